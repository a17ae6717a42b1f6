/*
 * Default SDK implementation held as a lazily created singleton. It keeps the activity passed to
 * initSDK and uses it for every toast, dialog and launched page, so initSDK must run first. Login
 * and pay open STSSAggGameActivity on a local asset page with request code 121, while logout and
 * exit confirm through dialogs and report result codes to STSSAggSdk. pay also stores its
 * parameters in mSTSSPayParams, which the background order request started by requestOrder later
 * reads.
 */
package com.valtevik.sdk.defaultSdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.order.STSSAggOrder;
import com.valtevik.sdk.order.STSSAggOrderUtils;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class STSSAggDefaultSDK {
    private static STSSAggDefaultSDK instance;
    private Activity aContext;
    private String account = null;
    private String openId;
    public  STSSPayParams mSTSSPayParams;

    public static STSSAggDefaultSDK getInstance() {
        if (instance == null) {
            instance = new STSSAggDefaultSDK();
        }
        return  instance;
    }

    public void initSDK(final Activity context) {
        aContext = context;
        STSSAggSdk.getInstance().onResult(1, "STSSAgg Sdk init success !");

        InitResult result = new InitResult(false);
        STSSAggSdk.getInstance().onInitResult(result);
    }

    @SuppressLint("ShowToast")
    public void login() {
        // An existing token only triggers a notice; the login page is opened in either case.
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        if(token != null){
            if(token.getToken()!= null) {
                Toast.makeText(aContext, "已经登录，请切换账号登陆",Toast.LENGTH_SHORT).show();
            }
        }
        String url = "file:///android_asset/fdsdk/html/login.html";
        Intent intent = new Intent( aContext, STSSAggGameActivity.class);
        intent.putExtra("url",url);
        // With request code 121, the page's result is delivered to the stored activity's
        // onActivityResult.
        aContext.startActivityForResult(intent,121);
    }

    public void logout() {
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        if(token != null && token.getToken()!= null){

            AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
            builder.setTitle("切换帐号");
            builder.setMessage("需要切换么？");
            builder.setCancelable(true);

            // The positive button is labelled cancel and does nothing; the neutral button carries
            // the confirm action.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });

            builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    STSSAggSdk.dLog("STSSAggSdkDefaultSDK","Logout interface");
                    // Confirming reports code 8 first and then calls onLogout.
                    STSSAggSdk.getInstance().onResult(8, "CODE_LOGOUT_SUCCESS!");
                    STSSAggSdk.getInstance().onLogout();
                }
            });
            builder.show();

        }else{
            Toast.makeText(aContext, "请先登录",Toast.LENGTH_SHORT).show();
        }
    }

	public boolean submitExtraData(STSSUserExtraData extraData) {
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        if(token == null || token.getToken() == null) {
            Toast.makeText(aContext, "请先登录",Toast.LENGTH_SHORT).show();
        }
		// The return value depends only on extraData being non-null; a missing login only shows a
		// toast.
		return extraData != null;
	}

    public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setTitle("提示(sdk)");
        builder.setMessage("是否退出游戏？");
        builder.setCancelable(true);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        // As in logout, confirmation sits on the neutral button and reports code 33 before
        // onExitResult.
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                STSSAggSdk.dLog("STSSAggSdkDefaultSDK","exit interface");
                STSSAggSdk.getInstance().onResult(33, "CODE_EXIT_SUCCESS!");
                STSSAggSdk.getInstance().onExitResult();
            }
        });
        builder.show();
    }

    public void pay(STSSPayParams data) {
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        // Both a token object and its token string are required; if either is missing, the same
        // not-logged-in toast is shown.
        if(token != null) {
            if (token.getToken() != null) {
                if(data == null) {
                    Toast.makeText(aContext, "支付数据为空，请检查数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before the page opens because ReqOrderTask reads these parameters from
                // this field instead of receiving them.
                mSTSSPayParams = data;

                // The total is unit price times quantity: price 6.5 and buy count 2 give 13.0,
                // passed on as the string 13.0. A non-numeric price or count throws
                // NumberFormatException here.
                final float money = Float.parseFloat(mSTSSPayParams.getPrice())*Integer.parseInt(mSTSSPayParams.getBuyNum());

                String url = "file:///android_asset/fdsdk/html/payCenter.html";
                Intent intent = new Intent( aContext, STSSAggGameActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("price",money+"");
                intent.putExtra("subject",data.getProductDesc());
                intent.putExtra("account",data.getRoleName());
                aContext.startActivityForResult(intent,121);

            }else{
                Toast.makeText(aContext, "还没登陆，请先登陆", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(aContext, "还没登陆，请先登陆", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestOrder(final RequestCallBack callBack) {
        final String url = STSSAggSdk.getInstance().getURL("qnAgg_url_order");
        // The order URL is read on the calling thread; the task is created and executed on the
        // main thread, where AsyncTask's execute is meant to be called.
        STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ReqOrderTask reqOrderTask = new ReqOrderTask(url, callBack);
                reqOrderTask.execute();
            }
        });

    }
    private class ReqOrderTask extends AsyncTask<String, RequestCallBack, STSSAggOrder> {
        String url;
        RequestCallBack mCallBack;

        public ReqOrderTask() {
        }

        public ReqOrderTask(String url, RequestCallBack requestCallBack) {
            this.url = url;
            this.mCallBack = requestCallBack;
        }

        @Override
        protected void onProgressUpdate(RequestCallBack... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected STSSAggOrder doInBackground(String... params) {
            // Uses the parameters saved by the most recent pay call; if pay never ran they are
            // null.
            return STSSAggOrderUtils.getOrder(url, mSTSSPayParams, null);
        }
        @Override
        protected void onPostExecute(STSSAggOrder aggOrder) {

            // A null order reports -1 with no data.
            if (aggOrder != null) {
                Map<String, Object> order = new HashMap<>();
                order.put("order_code", aggOrder.getOrder());
                order.put("call_back", aggOrder.getCallBack());
                order.put("extension", aggOrder.getExtension());
                // Success reports PAYREQUEST's ordinal, 1, with the order code, callback and
                // extension wrapped as JSON.
                mCallBack.onResult(RequestType.PAYREQUEST.ordinal(), new JSONObject(order));
            } else {
                mCallBack.onResult(-1, null);
            }
        }
    }

    /**
     * Result codes come from declaration order, so reordering these constants changes the values
     * callers receive.
     */
    enum RequestType {
        LOGINREQUEST,
        PAYREQUEST,
    }
}
