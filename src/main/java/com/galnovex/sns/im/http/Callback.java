/*
 * Receives a request's outcome: the IOException through onError, or the Response through
 * onSuccess.
 */
package com.galnovex.sns.im.http;

import java.io.IOException;

public interface Callback {
	void onError(Request request, IOException e);
	void onSuccess(Response response);
}
