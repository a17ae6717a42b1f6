/*
 * Builds and sends the signed order request, then turns the server's JSON reply into an
 * STSSAggOrder. getOrder needs a token with a non-null value and non-empty pay data. It signs a
 * map of identity fields plus the pay data, then posts commonKeys plus the pay data and the sign.
 * parseOrderResult reads the reply. Every failure path, including caught exceptions, returns null,
 * which the task treats as no order.
 */
package com.valtevik.sdk.order;

import android.widget.Toast;

import com.valtevik.sdk.SDKTools;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.utils.STSSAggHttpUtils;
import com.valtevik.sdk.utils.STSSAggJsonUtils;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class STSSAggOrderUtils {


    public static STSSAggOrder getOrder(String url, final STSSPayParams data,String orderExt) {
        STSSAggOrder order=null;
        try {
            STSSUToken tokenInfo = STSSAggSdk.getInstance().getUToken();
            if (null != tokenInfo && null != tokenInfo.getToken()) {
                if (null != data && null != data.toMap() && data.toMap().size() > 0) {
                    // The signed map and the posted map are built separately. Game and channel
                    // ids, user ids, IMEI and os go into the signature here, while the posted body
                    // gets commonKeys instead.
                    Map<String, String> signParams = new HashMap<>();
                    signParams.put("game_id",STSSAggSdk.getInstance().getGame_id()+"");
                    signParams.put("channel_id",STSSAggSdk.getInstance().getCurrChannel());
                    signParams.put("game_uid",tokenInfo.getGame_uid());
                    signParams.put("channel_uid",tokenInfo.getChannel_uid());
                    signParams.put("imei", SDKTools.getIMEI(STSSAggSdk.getInstance().getContext()));
                    signParams.put("os","1");
                    signParams.putAll(data.toMap());
                    // Keys are sorted before hashing, so the signature does not depend on HashMap
                    // iteration order.
                    String signStr = STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMapByKey(signParams));
                    Map<String, String> params = STSSAggJsonUtils.commonKeys();
                    // Pay data is added after commonKeys, so a pay field with the same key
                    // replaces the common value.
                    params.putAll(data.toMap());
                    params.put("sign",signStr);
                    STSSAggSdk.dLog("STSSAggSdk", "Pay request params is " + params.toString());
                    String orderResult = STSSAggHttpUtils.httpPost(url, params);
                    STSSAggSdk.wLog("STSSAggSdk", "The order result is " + orderResult);
                    order = parseOrderResult(orderResult);
                }
            }else{
                STSSAggSdk.eLog("STSSAggSdk", "The user now not logined. the token is null");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return order;
    }

    private static STSSAggOrder parseOrderResult(String orderResult){
        STSSAggOrder order=null;
        try {
            JSONObject jsonObj = new JSONObject(orderResult);
            // A code of 1 means success. Any other code shows the server's msg in a toast on the
            // main thread and returns null.
            int state=jsonObj.getInt("code");
            if (state!=1){ //不成功
                final String msg=jsonObj.getString("msg");
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(STSSAggSdk.getInstance().getContext(), "获取订单号失败---->"+msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                JSONObject jsonData=jsonObj.getJSONObject("data");
                // A missing data object, or any missing one of its three string keys, throws and
                // is caught, giving null. Orders built here always get payWay 1.
                order = new STSSAggOrder(jsonData.getString("order_code"),jsonData.getString("call_back"),jsonData.getString("extension"),1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return order;
    }
}
