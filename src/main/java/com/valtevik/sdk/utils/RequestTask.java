/*
 * Runs one HTTP POST off the main thread through AsyncTask and delivers the response string to a
 * ReqResult callback on the main thread. When built with an Activity, it shows an indeterminate,
 * non-cancelable progress dialog in onPreExecute and dismisses it in onPostExecute; without one,
 * no UI is shown. Only the first RequestParams passed to execute is used.
 */
package com.valtevik.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.valtevik.sdk.STSSAggSdk;

/**
 * 网络请求异步任务
 */
public class RequestTask extends AsyncTask<RequestParams,Void,String> {

    private Activity taskActivity;
    private ReqResult reqResult;
    /**
     * Created only when the dialog is shown, and reset to null when it is hidden.
     */
    private ProgressDialog loadingActivity = null;


    public RequestTask(Activity activity,ReqResult res){
        this.taskActivity = activity;
        this.reqResult = res;
    }

    public RequestTask(ReqResult res){
        this.reqResult = res;
        this.taskActivity = null;
    }


    @Override
    protected void onPreExecute() {
        if(taskActivity != null){
            showProgressDialog( taskActivity,"正在请求服务器..." );
        }
    }

    @Override
    protected String doInBackground(RequestParams... requestParams) {

        String result = null;
        RequestParams rParams = requestParams[0];
        // An empty address returns null without sending a request. The callback still runs and
        // receives null.
        if(TextUtils.isEmpty( rParams.reqAddress )){

            return result;
        }

        // STSSAggHttpUtils.httpPost runs on the background thread, and its result goes unchanged
        // to onPostExecute.
        result = STSSAggHttpUtils.httpPost( rParams.reqAddress,rParams.params );
        STSSAggSdk.log("RequestTask","doInBackground\nurl：" + rParams.reqAddress + "\nparams" + rParams.params.toString()+"\nresult:"+result);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if(taskActivity != null){
            hideProgressDialog(taskActivity);
        }

        // Runs on the main thread for every outcome, including null, so implementations must
        // handle a null response.
        reqResult.requestResult( s );
    }

    private void showProgressDialog(Activity context, final String title) {
        try {
            if (loadingActivity == null) {
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
                // only isFinishing before showing the dialog on the activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                        loadingActivity = new ProgressDialog(context);
                        loadingActivity.setIndeterminate(true);
                        loadingActivity.setCancelable(false);
                        loadingActivity.setMessage(title);
                        loadingActivity.show();
                        return;
                    }
                } else if (context != null && !context.isFinishing()) {
                    loadingActivity = new ProgressDialog(context);
                    loadingActivity.setIndeterminate(true);
                    loadingActivity.setCancelable(false);
                    loadingActivity.setMessage(title);
                    loadingActivity.show();
                    return;
                }
                // Reached only when the activity is null, finishing or destroyed. The dialog stays
                // null, so hideProgressDialog does nothing.
                STSSAggSdk.eLog("RequestTask", "showProgressDialog -> Activity 为空，或已被销毁");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideProgressDialog(Activity context) {
        if (loadingActivity != null) {
            try {
                loadingActivity.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Cleared even if dismiss throws, so a later show creates a new dialog.
            loadingActivity = null;
        }
    }

}
