/*
 * Fetches an order number off the main thread before a payment starts. onPreExecute shows a
 * non-cancelable spinner on the SDK's activity. doInBackground calls STSSAggOrderUtils.getOrder
 * with the stored url and extension. onPostExecute hides the spinner and hands the result to
 * onGotOrder, which copies the order fields into the same STSSPayParams given to execute and
 * starts the payment on the main thread. A null order ends the flow with no payment.
 */
package com.valtevik.sdk.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.plugin.STSSAggPay;

import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggOrderTask extends AsyncTask<STSSPayParams,Void,STSSAggOrder> {

    private STSSPayParams mSTSSPayParams;

    private ProgressDialog loadingDialog=null;

    private String url;

    private String orderExt;

    public STSSAggOrderTask(String url,String ext) {
        this.url=url;
        this.orderExt=ext;
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog(STSSAggSdk.getInstance().getContext(),"正在获取订单号...");
    }

    @Override
    protected STSSAggOrder doInBackground(STSSPayParams... payinfos) {
        // Only the first argument is used. It is kept in a field because onPostExecute receives
        // only the order.
        mSTSSPayParams=payinfos[0];
        return STSSAggOrderUtils.getOrder(url,mSTSSPayParams,orderExt);
    }

    @Override
    protected void onPostExecute(STSSAggOrder order) {
        hideProgressDialog(STSSAggSdk.getInstance().getContext());
        onGotOrder(mSTSSPayParams,order);
    }

    private void showProgressDialog(Activity context,String title){
        // The null check keeps a repeated call from stacking a second dialog.
        if (loadingDialog == null){
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(title);
            loadingDialog.show();
        }
    }
    private void hideProgressDialog(Activity context) {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {

            }
            // Cleared even when dismiss throws, so the next show builds a fresh dialog.
            loadingDialog=null;
        }
    }

    private void onGotOrder(final STSSPayParams params, final STSSAggOrder order) {
        STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (order!=null){
                    if(null != order){
                        STSSAggSdk.wLog("STSSAggSdk","订单号:"+order.getOrder());
                        STSSAggSdk.wLog("STSSAggSdk","扩展数据:"+order.getExtension());
                        String ext=order.getExtension();
                        params.setOrderID(order.getOrder());
                        // payWay is an int on the order but a string on the params, so the
                        // empty-string concatenation converts it; for example, 1 becomes "1".
                        params.setPayWay(order.getPayWay()+"");
                        params.setExtension(ext);
                        params.setCallBack(order.getCallBack());
                        try {
                            // The extension is parsed as a JSON object with a notifyUrl string. A
                            // JSONException here only leaves the notify url unset, and the payment
                            // below still runs.
                            JSONObject jsonRes = new JSONObject(ext);
                            params.setPayNotifyUrl(jsonRes.getString("notifyUrl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    STSSAggPay.getInstance().pay(params);
                }
            }
        });
    }
}
