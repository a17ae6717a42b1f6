// Stand-in for the QuickSDK host framework: numbered extra functions of a channel adapter.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int methodType);

    boolean isFunctionSupported(int methodType);

    void callFunctionWithParams(Activity activity, int methodType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int methodType, BaseCallBack callBack, Object... params);
}
