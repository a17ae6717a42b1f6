/*
 * A WebView activity for the pay page, with JavaScript and DOM storage enabled. Precondition: the
 * opener sets sUrl and SDKUtils.sUserPayData before starting it. onCreate registers the order with
 * OrderModule and starts it; onDestroy frees the WebView and calls start again.
 */
package com.galtenix.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtenix.sdk.module.OrderModule;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 支付网页
 * <p>
 * Shows the pay page sUrl for the order in SDKUtils.sUserPayData. The order is handed to
 * OrderModule, which polls its state while the page is open and checks it again at once when the
 * page closes; a paid order reaches the PayCallback.
 */
public class PayWebActivity extends Activity {

    /**
     * Unlike FloatWebActivity, this field is not cleared after it is read, so it keeps the last
     * pay URL.
     */
    public static String sUrl;

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("PayWebActivity#url: " + sUrl);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(sUrl);

        // The timestamp is whole seconds since the epoch: the milliseconds are divided by 1000 and
        // truncated, so 5500 ms becomes 5.
        OrderModule.addOrder(SDKUtils.sUserPayData.getOrderId(), (int) (System.currentTimeMillis() / 1000));
        OrderModule.start();
    }

    @Override
    protected void onDestroy() {
        // The WebView is freed before OrderModule.start runs, and super.onDestroy comes last.
        mWebView.destroy();
        OrderModule.start();
        super.onDestroy();
    }
}
