/*
 * Receives WeChat open SDK callbacks and forwards a successful authorization code to a server.
 * onCreate builds the IWXAPI with the app ID from SDKUtils.sSDKInfo and passes it the launching
 * intent; onNewIntent does the same for later intents. Both routes deliver results to onResp.
 * onResp ends by closing the activity, and for a successful SendAuth response with a non-blank
 * code it first calls sendWxCode, whose HTTP callback reports the server result through toasts.
 */
package com.galtenix.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class SDKWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate. onNewIntent calls handleIntent on it without a null check, so it relies on
     * onCreate having run.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SDKUtils.sSDKInfo.getWxAppID(), false);
        // A failure while handling the launch intent is only printed, and finish is not called on
        // this path.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("SDKWXEntryActivity#onResp:" + resp.errCode + " : " + resp.getType());
        // Any non-OK code, such as a cancel or a denial, shows a toast and closes before the type
        // check.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShort("未授权");
            finish();
            return;
        }
        // Only an authorization response is cast and its code forwarded.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String wxCode = authResp.code;
            if (!Utils.isSpace(wxCode)) {
                LogUtils.e("SDKWXEntryActivity#onResp#code received");
                sendWxCode(wxCode);
            }
        }
        // Successful responses of other types also end here with no further action.
        finish();
    }

    private void sendWxCode(String code) {
        // The authorization code travels only inside the URL built by SDKGetUrlHelper.
        String requestUrl = SDKGetUrlHelper.getWeChatUrl(code);
        LogUtils.i("send wx code");
        Request request = Request.withUrl(requestUrl);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                String result = response.getString();
                String ret = JsonUtils.getString(result, "ret");
                String msg = JsonUtils.getString(result, "msg");
                // Success requires ret to be exactly the string "0", so a missing ret or any other
                // value counts as failure. msg is appended to the failure toast only when it is
                // not blank.
                if ("0".equals(ret)) {
                    ToastUtils.showShort("绑定成功");
                } else {
                    if (!Utils.isSpace(msg)) {
                        ToastUtils.showShort("绑定失败：" + msg);
                    } else {
                        ToastUtils.showShort("绑定失败");
                    }

                }
            }

            @Override
            public void onFailed(Exception e) {
                // Request failures show the generic failure toast without any server message.
                ToastUtils.showShort("绑定失败");
            }
        });
    }
}
