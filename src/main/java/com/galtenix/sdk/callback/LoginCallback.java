/*
 * Reports login success with its LoginData, or failure with a message.
 */
package com.galtenix.sdk.callback;

import com.galtenix.sdk.bean.LoginData;

public interface LoginCallback {
    void onSuccess(LoginData loginData);

    void onFailed(String msg);
}
