/*
 * Reports logout success, or failure with a message describing why.
 */
package com.galtenix.sdk.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailed(String msg);
}
