/*
 * Sends game-side player data to the aggregation server. submitData checks that a login token and
 * non-empty data exist, then builds an MD5 signature over the game, channel, device and user
 * identifiers merged with the data fields. It posts the common keys, the signature and the data
 * fields to the submit URL through an asynchronous RequestTask. The reply comes back through the
 * ReqResult callback, is moved to the main thread, and parseSubmitResult only logs the outcome, so
 * the caller never receives a result.
 */
package com.valtevik.sdk.subData;

import android.text.TextUtils;

import com.valtevik.sdk.SDKTools;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.utils.ReqResult;
import com.valtevik.sdk.utils.RequestParams;
import com.valtevik.sdk.utils.RequestTask;
import com.valtevik.sdk.utils.STSSAggJsonUtils;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class STSSAggSubmitData {
    /**
     *上传游戏数据接口
     */
    public static void submitData(STSSUserExtraData data){
        try{
            //从STSSAggSdk管理类获取授权信息
            STSSUToken SDKToken = STSSAggSdk.getInstance().getUToken();
            // Returns silently when there is no token, the token string is empty, or the data has
            // no fields; toMap is called several times, so it must give the same fields on every
            // call.
            if(SDKToken == null || TextUtils.isEmpty(SDKToken.getToken()) || data == null || data.toMap() == null || data.toMap().size() <= 0){
                return;
            }

            //签名逻辑
            Map<String, String> singParams = new HashMap<>();
            // The signed map holds game, channel, device and user ids, but only the data fields
            // join reqData below, so the signature covers values that are not in the request body.
            singParams.put("game_id", STSSAggSdk.getInstance().getGame_id() + "");
            singParams.put("channel_id", STSSAggSdk.getInstance().getCurrChannel());
            singParams.put("imei", SDKTools.getIMEI(STSSAggSdk.getInstance().getContext()));
            singParams.put("game_uid", SDKToken.getGame_uid());
            singParams.put("channel_uid", SDKToken.getChannel_uid());
            // A data key that matches one of the id keys above overwrites that id in the signed
            // map.
            singParams.putAll(data.toMap());
            // Keys are sorted before hashing, so the signature does not depend on HashMap
            // iteration order.
            String sign = STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMapByKey(singParams));

            //构造请求参数map
            Map<String, String> reqData = STSSAggJsonUtils.commonKeys();
            reqData.put("sign", sign);
            // Data fields are added after the signature, so a data key named sign would replace
            // it.
            reqData.putAll(data.toMap());

            STSSAggSdk.wLog("submitExtraData", "request params is " + reqData.toString());

            //构造请求参数
            RequestParams params = new RequestParams(reqData, STSSAggSdk.getInstance().getURL("qnAgg_url_submit"));

            //向服务端发起请求
            RequestTask requestTask = new RequestTask(new ReqResult() {
                @Override
                public void requestResult(String result) {
                    // The RequestTask callback may not run on the UI thread, so the result is
                    // posted to the main thread before it is logged and parsed.
                    STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //请求结果处理，解析服务返回结果
                            STSSAggSdk.wLog("submitExtraData", " The submit result is " + result);
                            parseSubmitResult(result);
                        }
                    });
                }
            });
            requestTask.execute(params);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 处理服务端返回的上传数据结果消息，并输出结果日志
     * @param orderResult 服务端返回的上传数据结果消息
     */
    private static void parseSubmitResult(String orderResult) {
        // A null or empty reply is ignored without logging.
        if (!TextUtils.isEmpty(orderResult)) {
            try {
                JSONObject jsonObj = new JSONObject(orderResult);
                int state = jsonObj.getInt("code");
                // Only code 1 counts as success; a missing code or msg throws, and the catch below
                // only prints the stack trace.
                if (state == 1) {
                	STSSAggSdk.eLog("submitExtraData", "STSSAggSdk SubmitExtraData is success ！" + jsonObj.getString("msg"));
                }else{
                    STSSAggSdk.eLog("submitExtraData", "STSSAggSdk SubmitExtraData is fail ！code is " + state + ", msg is " + jsonObj.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
