/*
 * Builds a page address from the launching intent and loads it in a full-screen WebView with
 * JavaScript on. The activity is exposed to the page as js2java so the page can end it. The
 * WebView is created in onCreate and destroyed in onDestroy.
 */
package com.valtevik.sdk.identify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtevik.sdk.STSSAggSdk;

import java.net.URLEncoder;

/**
 * The real-name and anti-addiction page of the aggregation server. Extras: "url" of the page,
 * "fcm2" the page mode (1 real name, 2 play-time reminder) and "json" the user's anti-addiction
 * state; both are passed on to the page. The page closes itself through js2java.close().
 */
public class STSSAggGameIDActivity extends Activity {

    WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(this, "js2java");
        setContentView(mWebView);

        String url = getIntent().getStringExtra("url");
        StringBuilder page = new StringBuilder(url == null ? "" : url);
        // The mode is added as fcm, with '?' or '&' chosen by whether the url already has a query.
        // A url with no '?' and fcm2 2 gets "?fcm=2"; one that has a query gets "&fcm=2". Without
        // the extra, the mode is 1.
        page.append(page.indexOf("?") < 0 ? "?" : "&").append("fcm=").append(getIntent().getIntExtra("fcm2", 1));
        String json = getIntent().getStringExtra("json");
        if (json != null) {
            try {
                // The JSON is URL-encoded so its braces and quotes survive as one query value. An
                // encoding failure just drops this parameter.
                page.append("&json=").append(URLEncoder.encode(json, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        STSSAggSdk.wLog("STSSAggGameIDActivity", "url=" + page);
        mWebView.loadUrl(page.toString());
    }

    @JavascriptInterface
    public void close() {
        // JavaScript interface calls arrive on a background thread, so finish is moved to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity finishes tearing down, which releases the page
        // along with its js2java binding.
        mWebView.destroy();
        super.onDestroy();
    }
}
