/*
 * Carries one request's manager, context, params and callback. key and value are not set here and
 * are what ResponseHandler passes to the callback.
 */
package unnamed;

import android.content.Context;

public final class RequestMessage {
    ResultCallback callback;
    Context context;
    String key;
    public PageParams params;
    final NetRequestManager source;
    String value;

    public RequestMessage(NetRequestManager nm, Context context, PageParams params, ResultCallback callback) {
        this.source = nm;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }
}
