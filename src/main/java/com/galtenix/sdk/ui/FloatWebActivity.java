/*
 * A WebView activity with JavaScript enabled. The opener sets the static sUrl before starting it,
 * onCreate takes the URL and clears the field, and onDestroy frees the WebView before asking
 * FloatWindowModule to show the ball.
 */
package com.galtenix.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;

/**
 * 悬浮球网页
 * <p>
 * Shows sUrl once, or the float home page when none is set. The float ball, hidden while the
 * page is open, shows again when it closes.
 */
public class FloatWebActivity extends Activity {

    public static String sUrl;

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null, empty or whitespace-only sUrl falls back to the home page.
        String url = Utils.isSpace(sUrl) ? SDKGetUrlHelper.getWebUrl() : sUrl;
        // Clearing the field means a later start that sets no URL gets the home page, not the
        // previous one.
        sUrl = null;
        LogUtils.i("FloatWebActivity#url: " + url);

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        mWebView.destroy();
        FloatWindowModule.show();
        super.onDestroy();
    }
}
