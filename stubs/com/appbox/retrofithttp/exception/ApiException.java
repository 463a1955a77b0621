/*
 * A small replacement of the outside HTTP client library: a failed request (no connection, non-2xx).
 */
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
