/*
 * Reports a phone binding: the message and number, or a failure message.
 */
package com.galtenix.sdk.callback;

public interface BindPhoneCallback {
    void onSuccess(String msg, String phoneNumber);

    void onFailed(String msg);
}
