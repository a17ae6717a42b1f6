/*
 * Shows a non-cancellable dialog that displays either a privacy policy or a user agreement page in
 * a WebView, with a header button that toggles between the two. Which page shows is kept in shared
 * preferences under polices_agreement_flag, so the choice persists across dialog instances.
 * getTargetUrl and getTargetTitle both read that flag, and chanePolicesAgreementStatus flips it.
 * Both URLs get company meta-data and the application name appended as a query string in the
 * constructor. The reject and agree buttons both dismiss the dialog without storing anything.
 */
package com.valtevik.sdk.defaultSdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevik.sdk.SDKTools;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.LogUtils;
import com.valtevik.sdk.utils.STSSAggAppSPreferencesUtils;
import com.valtevik.sdk.utils.STSSAggMResource;

import java.util.HashMap;
import java.util.Map;

public class STSSAggPolicesAgreementsDialog extends Dialog {
	
	/**
	 * Class.toString yields "class " followed by the full class name, which is used as the log
	 * tag.
	 */
	private String TAG = STSSAggPolicesAgreementsDialog.class.toString();
	
	private Context mContext;
	private String polices_url = "https://cdn.sdk-docs.example/privacy.html";
	private String agreement_url = "https://cdn.sdk-docs.example/agreement.html";
	private WebView webView;
	private Button btn_agreement;
	private Button btn_reject;
	private TextView tv_right;
	
	private TextView tv_title;
	private Button btn_privacy_Policy;
	private Button btn_user_agreement;


	public STSSAggPolicesAgreementsDialog(Context context) {
		// The style is looked up by name at runtime; if it is not found, getIdentifier returns 0.
		super(context,context.getResources().getIdentifier( "stss_pluginDialogStyle",  "style", context.getPackageName()));
		mContext = context;

		// When the current channel equals the string "5", both base URLs are swapped before the
		// query string is appended.
		if(STSSAggSdk.getInstance().getCurrChannel().equals("5")){
			polices_url = "https://cdn.channel-docs.example/privacy.html";
			agreement_url = "https://cdn.channel-docs.example/agreement.html";
		}

		// context is cast to Activity, so the dialog must be built with an Activity or this throws
		// ClassCastException.
		String paramStr = "gs="+SDKTools.getMetaData(STSSAggSdk.getInstance().getApplication(),"company")+"&cp="+SDKTools.getApplicationName((Activity) context);

		LogUtils.e("参数",paramStr);

		// The URLs are instance fields, so the query string is appended once per dialog.
		polices_url+="?"+paramStr;
		agreement_url+="?"+paramStr;

		LogUtils.e("参数","polices_url="+ polices_url);
		LogUtils.e("参数","agreement_url="+ agreement_url);

		View view = LayoutInflater.from(STSSAggSdk.getInstance().getApplication()).inflate(STSSAggMResource.getIdByName(mContext, "layout", "stss_agg_policies_agreements"), null);
		// getDimension returns pixels as a float, which is truncated to int for the fixed dialog
		// size.
		int dialogWidth =(int) STSSAggSdk.getInstance().getApplication().getResources().getDimension(STSSAggMResource.getIdByName(mContext, "dimen", "stss_px_1024"));
		int dialogHeight =(int) STSSAggSdk.getInstance().getApplication().getResources().getDimension(STSSAggMResource.getIdByName(mContext, "dimen", "stss_px_960"));
		this.setContentView(view, new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
		// With both settings false, the back key and outside touches cannot close the dialog; only
		// the two buttons can.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		
		tv_title = (TextView) findViewById(STSSAggMResource.getIdByName(mContext, "id", "stss_tv_title"));
		tv_right = (TextView) findViewById(STSSAggMResource.getIdByName(mContext, "id", "stss_tv_right"));

		// The flag is flipped first so that the title, button text and URL read afterwards reflect
		// the newly selected page.
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				chanePolicesAgreementStatus();

				Map<String,String> targetMap = getTargetTitle();

				tv_title.setText(targetMap.get("title"));
				tv_right.setText(targetMap.get("btnText"));

				String targetUrl = getTargetUrl();
				webView.loadUrl(targetUrl);
			}
		});

		webView = (WebView) findViewById(STSSAggMResource.getIdByName(mContext, "id", "stss_webview"));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		// 设置是否支持Javascript
		webSettings.setJavaScriptEnabled(true);
		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置打开页面时不自动获取焦点
		webSettings.setNeedInitialFocus(false);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setTextZoom(100);

		// Returning true makes link clicks inside the page do nothing; the dialog's own loadUrl
		// calls still load.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}
		});

		// An exception while loading is printed only, and the dialog still shows with whatever was
		// set.
		try {
			Map<String,String> targetMap = getTargetTitle();

			tv_title.setText(targetMap.get("title"));
			tv_right.setText(targetMap.get("btnText"));

			String targetUrl = getTargetUrl();

			webView.loadUrl(targetUrl);
			Log.e(TAG, "加载协议页面");
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		btn_reject = (Button) findViewById(STSSAggMResource.getIdByName(mContext, "id", "stss_btn_reject"));
		btn_reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mdismiss();
			}
		});
		btn_agreement = (Button) findViewById(STSSAggMResource.getIdByName(mContext, "id", "stss_btn_agreement"));
		btn_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mdismiss();
				
			}
		});
	}

	private String getTargetUrl(){
		// Defaults to "polices" when no value has been stored yet.
		String polices_agreement_flag = STSSAggAppSPreferencesUtils.getString(STSSAggSdk.getInstance().getApplication(),"polices_agreement_flag","polices");
		if(polices_agreement_flag.equals("polices")){
			return polices_url;
		}else{
			return agreement_url;
		}
	}

	/**
	 * The title names the page being shown and the button names the other one. For example, flag
	 * "polices" gives the stss_polices string as the title and the stss_agreement string as the
	 * button text.
	 */
	private Map<String,String> getTargetTitle(){
		Map<String,String> titleMap = new HashMap<String,String>();
		String policesStr = STSSAggMResource.getStringByName(STSSAggSdk.getInstance().getApplication(), "string", "stss_polices");
		String agreementStr  = STSSAggMResource.getStringByName(STSSAggSdk.getInstance().getApplication(), "string", "stss_agreement");

		String title;
		String btnText;

		String polices_agreement_flag = STSSAggAppSPreferencesUtils.getString(STSSAggSdk.getInstance().getApplication(),"polices_agreement_flag","polices");
		if(polices_agreement_flag.equals("polices")){
			title = policesStr;
		}else{
			title = agreementStr;
		}

		if(polices_agreement_flag.equals("polices")){
			btnText = agreementStr;
		}else{
			btnText = policesStr;
		}

		titleMap.put("title", title);
		titleMap.put("btnText", btnText);

		return titleMap;
	}

	/**
	 * Any stored value other than "polices" becomes "polices", so an unexpected value resets the
	 * flag to the policy page.
	 */
	private void chanePolicesAgreementStatus(){
		String polices_agreement_flag = STSSAggAppSPreferencesUtils.getString(STSSAggSdk.getInstance().getApplication(),"polices_agreement_flag","polices");

		if(polices_agreement_flag.equals("polices")){
			polices_agreement_flag = "agreement";
		}else{
			polices_agreement_flag = "polices";
		}

		STSSAggAppSPreferencesUtils.setString(STSSAggSdk.getInstance().getApplication(),"polices_agreement_flag", polices_agreement_flag);
	}

	private void mdismiss(){
		this.dismiss();
	}


}
