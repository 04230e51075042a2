/*
 * Stand-in for okhttputils' StringCallback (that library is not served here). Both methods are
 * called on the Android main thread; id is the request id, always 0 here.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    /** Network failure, a non-2xx answer or a malformed URL. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx answer as text. */
    public abstract void onResponse(String response, int id);
}
