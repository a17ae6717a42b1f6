/*
 * One round trip: auth assembles and signs the request and sends it through RequestTask, then
 * parseAuthResult maps the answer's code and data fields onto an STSSUToken.
 */
package com.valtevik.sdk.verify;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.ReqResult;
import com.valtevik.sdk.utils.RequestParams;
import com.valtevik.sdk.utils.RequestTask;
import com.valtevik.sdk.utils.STSSAggJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks a channel login with the aggregation server and hands the resulting token to the SDK.
 */
public class STSSAggSdkVerify {

    /**
     * Posts commonKeys() and the channel's login values (uid, user_name or username, token or
     * password) with their sign to qnAgg_url_auth. The answer becomes the token given to
     * STSSAggSdk.onAuthResult on the main thread; an unreadable answer or a code other than 1
     * gives a token that is not isSuc().
     */
    public static void auth(Map<String, String> loginResult) {
        // A copy, so adding game_id and channel_id for the sign leaves the caller's map unchanged.
        Map<String, String> signParams = new HashMap<>(loginResult);
        signParams.put("game_id", STSSAggSdk.getInstance().getGame_id() + "");
        signParams.put("channel_id", STSSAggSdk.getInstance().getCurrChannel());
        String sign = STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMapByKey(signParams));

        Map<String, String> reqData = STSSAggJsonUtils.commonKeys();
        // Login values are added after commonKeys, so they replace any common key of the same
        // name, and sign is put last so it wins over any sign in loginResult.
        reqData.putAll(loginResult);
        reqData.put("sign", sign);

        RequestParams params = new RequestParams(reqData, STSSAggSdk.getInstance().getURL("qnAgg_url_auth"));
        new RequestTask(new ReqResult() {
            @Override
            public void requestResult(String result) {
                STSSAggSdk.wLog("STSSAggSdkVerify", "The auth result is " + result);
                STSSAggSdk.getInstance().onAuthResult(parseAuthResult(result));
            }
        }).execute(params);
    }

    static STSSUToken parseAuthResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 1) {
                JSONObject data = json.getJSONObject("data");
                // game_uid and token are required, and a missing one throws into the catch, while
                // a missing channel_uid becomes an empty string.
                return new STSSUToken(data.getString("game_uid"), data.optString("channel_uid"), data.getString("token"));
            }
            STSSAggSdk.eLog("STSSAggSdkVerify", "auth failed: " + json.optString("msg"));
        } catch (Exception e) {
            // Also reached for a null answer from a failed request, since it cannot be parsed.
            STSSAggSdk.eLog("STSSAggSdkVerify", "auth answer unreadable: " + result);
        }
        return new STSSUToken();
    }
}
