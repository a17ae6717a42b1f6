/*
 * A base callback whose default onResult only writes the code and JSON object to the debug log.
 */
package com.valtevik.sdk.defaultSdk;

import com.valtevik.sdk.STSSAggSdk;

import org.json.JSONObject;

/**
 * Result of a default-SDK request: the request type's ordinal and the answer's data.
 */
public class RequestCallBack {

    public void onResult(int code, JSONObject jsonObj) {
        STSSAggSdk.dLog("RequestCallBack", "result " + code + " " + jsonObj);
    }
}
