/*
 * Receives either the body of a 2xx answer or the failure.
 */
package com.galtenix.sdk.util.http;

/**
 * Both methods are called on the main thread.
 */
public interface ResponseCallback {
    void onResponse(Response response);

    void onFailed(Exception e);
}
