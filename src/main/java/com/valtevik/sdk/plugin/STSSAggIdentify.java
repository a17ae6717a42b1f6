/*
 * Gives the SDK one entry point for identity verification and for the player's verification
 * status. init asks PluginFactory for plugin 7 and falls back to the built-in
 * com.valtevik.sdk.identify.STSSAggIdentify. isSupport and identify tolerate a missing plugin, but
 * isIdentify and isAudlt call it directly, so init must run first. getIdentifyInfo sends a signed
 * request for the current user, game and channel, and hands the reply to the main thread.
 * parseAuthResult stores the parsed IdentifyInfo on the shared STSSAggSdk instance and may start
 * the STSSAggTimeCalculation timer.
 */
package com.valtevik.sdk.plugin;

import android.text.TextUtils;

import com.valtevik.sdk.PluginFactory;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.STSSAggTimeCalculation;
import com.valtevik.sdk.identify.IdentifyInfo;
import com.valtevik.sdk.qnInterface.ISTSSAggIdentify;
import com.valtevik.sdk.utils.HttpParamsUtils;
import com.valtevik.sdk.utils.ReqResult;
import com.valtevik.sdk.utils.RequestParams;
import com.valtevik.sdk.utils.RequestTask;
import com.valtevik.sdk.utils.STSSAggJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggIdentify {

    private static STSSAggIdentify instance;
    private ISTSSAggIdentify identifyPlugin;

    private STSSAggIdentify() {
    }

    /**
     * Created on first call; every caller then shares the instance and its plugin.
     */
    public static STSSAggIdentify getInstance() {
        if (instance == null) {
            instance = new STSSAggIdentify();
        }
        return instance;
    }

    public void init() {
        identifyPlugin = (ISTSSAggIdentify)PluginFactory.getInstance().initPlugin(7);
        if(identifyPlugin == null){
            identifyPlugin = new com.valtevik.sdk.identify.STSSAggIdentify(STSSAggSdk.getInstance().getContext());
        }
    }

    public boolean isSupport(String methodName) {
        if (identifyPlugin == null) {
            return false;
        }
        return identifyPlugin.isSupportMethod(methodName);
    }

    public void identify() {
        if (identifyPlugin != null) {
            identifyPlugin.identify();
        }
    }

    public boolean isIdentify() {
        return identifyPlugin.isIdentify();
    }

    public boolean isAudlt() {
        return identifyPlugin.isAudlt();
    }

    /**
     * getUToken must already hold a logged-in user, because its game uid is read to build the
     * request.
     */
    public void getIdentifyInfo(){
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("pid", "" + STSSAggSdk.getInstance().getCurrChannel());
        dataMap.put("userID", "" + STSSAggSdk.getInstance().getUToken().getGame_uid());
        dataMap.put("gameId", "" + STSSAggSdk.getInstance().getGame_id());
        HttpParamsUtils.getQnAggSdkVersionParms(dataMap);
        // The map is rebuilt in key order before hashing, so the MD5 sign covers the fields in a
        // fixed order. The sign is added afterwards, so it is not part of its own input.
        dataMap = STSSAggJsonUtils.sortMapByKey(dataMap);
        String sign = STSSAggJsonUtils.reqDataMD5(dataMap);
        dataMap.put("sign", sign);
        RequestParams params = new RequestParams(dataMap, STSSAggSdk.getInstance().getURL("qnAgg_url_getrninfo"));
        RequestTask rt = new RequestTask(new ReqResult() {

            @Override
            public void requestResult(final String result) {
                // Parsing is posted to the main thread, so identifyInfo is replaced and the timer
                // started there, not on the request thread.
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        parseAuthResult(result);
                    }
                });
            }
        });
        rt.execute(params);
    }

    private void parseAuthResult(String authResult) {
        // A null or empty reply returns early and keeps any earlier identifyInfo.
        if (authResult == null || TextUtils.isEmpty(authResult)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(authResult);
            int state = jsonObj.getInt("code");
            // Any code other than 1 is only logged, and identifyInfo stays unchanged.
            if (state != 1) {
                STSSAggSdk.eLog("STSSAggSdk", "auth failed. the state is " + state);
            } else {
                JSONObject jsonData = jsonObj.getJSONObject("data");
                // All seven fields are read before the assignment, so a missing or mistyped field
                // throws JSONException, which is caught below, and the old identifyInfo is kept.
                STSSAggSdk.getInstance().identifyInfo = new IdentifyInfo(
                        jsonData.getInt("createTime"), jsonData.getInt("isSwitch"), jsonData.getInt("isAuth"),
                        jsonData.getInt("isAdult"), jsonData.getInt("forceAuth"), jsonData.getJSONArray("interval"), jsonData.getString("time"));

                // The timer starts only when the switch is on and the user is not an adult.
                if (STSSAggSdk.getInstance().identifyInfo.getIsSwitch() && !STSSAggSdk.getInstance().identifyInfo.getIsAdult())
                    STSSAggTimeCalculation.getInstance().startTimer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
