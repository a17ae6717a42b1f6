/*
 * Hosts a full-screen WebView that runs HTML login and payment pages and exposes this Activity to
 * page JavaScript as js2java. The page calls login, pay, close and errorToast, which in turn call
 * STSSAggSdk and STSSAggDefaultSDK. onCreate builds the container and then loads the url extra.
 * Each time a page finishes, price, subject and account extras, if present, are pushed to the
 * page's payWay function and viewType becomes 1. All closing paths go through dismissView, which
 * destroys the WebView and reports a cancelled login only if neither a login payload nor pay data
 * was seen.
 */
package com.valtevik.sdk.defaultSdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggGameActivity extends Activity{

	/**
	 * Set only by login; non-null means the page has delivered a login payload.
	 */
	private JSONObject jsonData;
	/**
	 * 0 until onPageFinished finds a price extra, then 1.
	 */
	private int viewType = 0;
	static final String TAG = "STSSAggGameActivity";
	WebView mWebView;
	LinearLayout containerviewLayout;
	String loadUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, which setContainerView's result is
		// passed to on the next lines.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		View showWebView = setContainerView();
		setContentView(showWebView);

		// Reset so a new instance starts in the login state for dismissView's check.
		viewType=0;
		jsonData=null;
		
		String url = getIntent().getStringExtra("url");
		STSSAggSdk.wLog(TAG, "url="+url);
		mWebView.loadUrl(url);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private View setContainerView() {
		mWebView = new WebView(this); 
		// Exposes this Activity as js2java; on API 17 and later, pages can call only the
		// @JavascriptInterface methods.
		mWebView.addJavascriptInterface(this, "js2java");
		mWebView.requestFocusFromTouch();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(mViewClient);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDatabaseEnabled(true);
		// getDir creates a private "database" directory if it does not already exist.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);
		webSettings.setGeolocationEnabled(true);
		// 1024*1024*8 = 8,388,608 bytes, which is 8 MB.
		webSettings.setAppCacheMaxSize(1024*1024*8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		
		//新建布局容纳webview并填充屏幕
		containerviewLayout = new LinearLayout(this);
		containerviewLayout.setBackgroundColor(Color.TRANSPARENT);
		containerviewLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));  
		
		return containerviewLayout;
	}
	
	WebViewClient mViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			// Returning true for every url means the WebView never follows links itself. tel:
			// links go to an external app, asset pages are reloaded explicitly, and everything
			// else opens outside. A null view or empty url is consumed with no action.
			if (view != null && !TextUtils.isEmpty(url)){
				if(url.startsWith("tel:")){
					// 检查是拨打电话
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else if(url.startsWith("file:///android_asset/")){
					view.loadUrl(url);
				}else{
					// 外部网页交给浏览器打开，不在带有登录、支付接口的页面中加载
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Records the last finished page so onBackPressed can detect checkOrder.html.
			loadUrl = url;
			Intent intent = getIntent();
			// This runs after every page load, so each page in a pay session gets payWay called
			// again. The price is prefixed with ￥ before sending.
			if (intent.hasExtra("price")) {
				String subject=intent.getStringExtra("subject");
				String account=intent.getStringExtra("account");
				String price=intent.getStringExtra("price");
				setPayParams(subject, account, "￥"+price);
				viewType=1;
			}
		}
	};

	private void setPayParams(String subject, String account, String price) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("price", price);
			jsonObject.put("subject", subject);//商品名称
			jsonObject.put("account", account);//支付账户
			STSSAggSdk.dLog(TAG, "数据："+jsonObject.toString());
			// Passes the JSON text as a single-quoted string argument to the page's payWay
			// function.
			mWebView.loadUrl("javascript:payWay('" + jsonObject.toString()
					+ "');");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {		
		// A null loadUrl, meaning no page has finished yet, still allows closing.
		if(loadUrl == null || !loadUrl.endsWith("checkOrder.html")){
			// 订单确认页面禁用返回键
			dismissView();
		}
	}
	
	private void dismissView(){
		
		destroyWebView();
		
		// Closing after login or during pay reports nothing here; only an untouched login view
		// reports 5.
		if(viewType==0 && jsonData==null){
			STSSAggSdk.getInstance().onResult(5, "用户关闭登陆界面");
		}
		finish();

	}
	
	public void destroyWebView(){
		// The WebView is removed from its parent before destroy. The null checks make repeated
		// calls harmless once setContainerView has run.
		if(mWebView!=null && containerviewLayout!=null){
			
			containerviewLayout.removeAllViews();
			
			mWebView.destroy();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@JavascriptInterface
	public void login(final String params){

		// JavascriptInterface calls arrive on a WebView background thread, so the callbacks and
		// dismissView are posted to the main thread. A payload without username or password throws
		// JSONException, which is caught, so nothing is reported and the page stays open.
		try {
			this.jsonData=new JSONObject(params);
		    final String username =this.jsonData.getString("username");
		    final String password =this.jsonData.getString("password");
		    STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
		    	@Override
		    	public void run() {
		    		STSSAggSdk.getInstance().onResult(4, "STSSAggSdk login success");
		    		// The anonymous HashMap subclass is filled in its initializer; uid and
		    		// username both take the page's username.
		    		Map<String, String> qnUser = new HashMap<String, String>(){
		    			{
		    				put("uid", username);
		    				put("username", username);
		    				put("password", password);
		    			}
		    		};
		    		STSSAggSdk.getInstance().onLoginResult(qnUser);
		    		dismissView();
		    	}
		    });

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void pay(String jsonStr){
		// jsonStr is not read. On code 1 the callback loads the asset checkOrder page, which then
		// blocks the back key.
		STSSAggDefaultSDK.getInstance().requestOrder(new RequestCallBack() {
			@Override
			public void onResult(int code, JSONObject jsonObj) {
				super.onResult(code, jsonObj);
				if (code == 1) {
					String path = "file:///android_asset/fdsdk/html/checkOrder.html";
					mWebView.loadUrl(path);
				}
			}
		});
	}
	
	@JavascriptInterface
	public void close(){
		// Posted to the main thread because JavaScript calls arrive off it and dismissView touches
		// views.
		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				dismissView();
			}
		});
	}
	
	@JavascriptInterface
	public void errorToast(String errorToastStr){
		Toast.makeText(this, "错误提示:"+errorToastStr, Toast.LENGTH_SHORT).show();
	}
}
