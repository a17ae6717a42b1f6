// Stand-in for the QuickSDK host framework: the callback of an extend function.
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);
}
