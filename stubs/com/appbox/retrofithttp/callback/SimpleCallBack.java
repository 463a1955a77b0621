/*
 * A small replacement of the outside HTTP client library: the callback of a request, called on the
 * main looper with the response body (a String) or the error.
 */
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack {

    public abstract void onSuccess(Object o);

    public abstract void onError(ApiException e);
}
