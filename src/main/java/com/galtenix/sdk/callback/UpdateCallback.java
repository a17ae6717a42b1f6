/*
 * Reports an update result with a message on success or failure.
 */
package com.galtenix.sdk.callback;

public interface UpdateCallback {
    void onSuccess(String msg);

    void onFailed(String msg);
}
