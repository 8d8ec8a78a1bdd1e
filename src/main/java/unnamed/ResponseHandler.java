/*
 * Delivers a finished RequestMessage on the main looper, so the callback runs on the UI thread. If
 * its params are the very object held as the manager's listener, it also dismisses dialogs and
 * clears that listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResponseHandler extends Handler {
    final NetRequestThread owner;

    ResponseHandler(NetRequestThread owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        RequestMessage rm = (RequestMessage) msg.obj;
        if (rm.callback != null) {
            rm.callback.onResult(rm.key, rm.value);
        }
        if (rm.params == this.owner.manager.listener) {
            DialogUtil.dismissAll();
            this.owner.manager.listener = null;
        }
    }
}
