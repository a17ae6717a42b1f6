/*
 * Reports init success, or failure with a message describing why.
 */
package com.galtenix.sdk.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(String msg);
}
