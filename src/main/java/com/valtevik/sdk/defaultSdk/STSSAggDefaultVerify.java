/*
 * Shows a simulated login or payment confirmation in an AlertDialog and reports the outcome to the
 * STSSAggSdk singleton through onResult, onLoginResult and onPayResult. verify and payVerify each
 * build a Handler that parses a JSON reply carrying a code field, then call showView, which builds
 * the dialog whose buttons report results themselves. State is kept in static fields. payVerify
 * must store sSTSSPayParams before showView reads it for the pay layout. dialogs holds the last
 * dialog whose positive button was pressed, so the Handlers can close it. setDialog flips a
 * dialog's private showing flag by reflection to control whether a button press closes it.
 */
package com.valtevik.sdk.defaultSdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggDefaultVerify {

	/**
	 * Set to true only by the verify Handler when a login reply has code 1; nothing here resets it
	 * to false.
	 */
	public static Boolean isLogin=false;
	/**
	 * Type values compared with the type argument. Any value other than VERIFY_LOGIN gets the pay
	 * layout in showView, which reads sSTSSPayParams.
	 */
	public static int VERIFY_LOGIN = 1;
	public static int VERIFY_PAY = 2;
	/**
	 * Assigned only by payVerify; verify leaves whatever an earlier pay call stored.
	 */
	public static STSSPayParams sSTSSPayParams = null; 
	/**
	 * Written in the positive-button listener. If it is still null when a Handler calls setDialog,
	 * the NullPointerException is caught there and nothing happens.
	 */
	public static DialogInterface dialogs;

	/**
	 * 开启模拟登陆验证页面，type:验证类型：VERIFY_LOGIN:登陆;VERIFY_PAY:支付
	 */
	public static void verify(final String url, final int type) {
		// A Handler built with no Looper binds to the calling thread's Looper, so verify must run
		// on a thread that has one, such as the main thread.
		Handler handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				// A null obj does nothing. A non-String obj throws ClassCastException, which the
				// JSONException catch below does not cover.
				String result = (String)msg.obj;
		        try {
					if (result != null) {
						JSONObject json = new JSONObject(result);
						// A missing or non-integer code throws JSONException, which is caught and
						// only printed, so nothing is reported.
						if (json.getInt("code") == 1) {//请求成功
							// Restores the showing flag so the last dialog can be closed normally.
							setDialog(dialogs, true);
							if(type==VERIFY_LOGIN){//登陆成功
				
								isLogin=true;
								String uid = json.getJSONObject("data").getString("uid");
								String name = null;
								try {
									// getBytes uses the platform default charset and the bytes are
									// decoded as UTF-8, so the text is unchanged on a UTF-8
									// default; the name is only logged.
									name = new String(json.getJSONObject("data").getString("name").getBytes(), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								STSSAggSdk.getInstance().onResult(4, "STSSAggSdk login success");
								STSSAggSdk.wLog("STSSAggSdk", "登录成功："+"uid="+uid+",name="+name);
							}
						}else {
							// Any code other than 1 reports 5, whatever the type; only the toast
							// text depends on type.
							STSSAggSdk.getInstance().onResult(5,"STSSAggSdk login fail");
							Toast.makeText(STSSAggSdk.getInstance().getContext(), type==VERIFY_LOGIN?"登录失败":"支付失败", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		showView(type, handler, url);
	}

	
	public static void payVerify(final String url, final int type,final STSSPayParams data) {
		// Must be stored before showView, because the pay layout reads this static field rather
		// than the data argument.
		sSTSSPayParams = data;
		Handler handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				String result = (String)msg.obj;
		        try {
					if (result != null) {
						JSONObject json = new JSONObject(result);
						if (json.getInt("code") == 1) {//请求成功
							setDialog(dialogs, true);
							if(type==VERIFY_PAY){//支付成功
								String orderId = json.getJSONObject("data").getString("orderId");
								String productName = null;
								try {
									productName = new String(json.getJSONObject("data").getString("productName").getBytes(), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// onResult(10) fires before payAccount and money are read. A reply
								// lacking either still reports 10, but the JSONException then
								// skips the toast and onPayResult.
								STSSAggSdk.getInstance().onResult(10,"STSSAggSdk pay success");
								String payAccount = json.getJSONObject("data").getString("payAccount");
								String money = json.getJSONObject("data").getString("money");
								Toast.makeText(STSSAggSdk.getInstance().getContext(), "支付成功"+"update："+"orderId="+orderId+"  productName="+productName+"  payAccount="+payAccount+"  money="+money, Toast.LENGTH_LONG).show();
								// Product id and extension come from the caller's params, while
								// the product name comes from the reply.
								PayResult pr = new PayResult();
								pr.setProductID(data.getProductId());
								pr.setProductName(productName);
								pr.setExtension(data.getExtension());
								STSSAggSdk.getInstance().onPayResult(pr);
							}
						}else {
							// Any non-1 code reports 11.
							STSSAggSdk.getInstance().onResult(11,"STSSAggSdk pay fail");
							Toast.makeText(STSSAggSdk.getInstance().getContext(), type==VERIFY_LOGIN?"登录失败":"支付失败", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		showView(type, handler, url);
	}

	
	
	/**
	 * 组件界面
	 * @param type 类型
	 */
	private static void showView(final int type,final Handler handler, final String url) {
		LinearLayout layout = new LinearLayout(STSSAggSdk.getInstance().getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pixel margins of 40 on the left, top and right and 10 at the bottom; the same params
		// object is reused for every child.
		layoutParams.setMargins(40, 40, 40, 10);
		final EditText etName = new EditText(STSSAggSdk.getInstance().getContext());
		final EditText etPsw = new EditText(STSSAggSdk.getInstance().getContext());
		if(type==VERIFY_LOGIN){
			etName.setText("test");
			etPsw.setText("123456");
			// The password field is added before the name field, so it appears above it.
			layout.addView(etPsw, layoutParams);
			layout.addView(etName, layoutParams);
		}else {
			etName.setText("商品："+sSTSSPayParams.getProductName());
			etPsw.setText("角色名："+sSTSSPayParams.getRoleName());
			
			final EditText etMoney = new EditText(STSSAggSdk.getInstance().getContext());
		    // Unit price times quantity. For example, price "6.0" and buyNum "2" give 12.0, shown
		    // as 价格￥12.0. Non-numeric strings throw NumberFormatException, which is not caught
		    // here.
		    float price=Float.valueOf(sSTSSPayParams.getPrice())*Integer.valueOf(sSTSSPayParams.getBuyNum());
			etMoney.setText("价格￥"+price);
			layout.addView(etPsw, layoutParams);
			layout.addView(etName, layoutParams);
			layout.addView(etMoney, layoutParams);
			// The fields are display only; in pay mode they cannot be edited.
			etName.setEnabled(false);
			etPsw.setEnabled(false);
			etMoney.setEnabled(false);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(STSSAggSdk.getInstance().getContext());
		builder.setView(layout)
				.setTitle(type==VERIFY_LOGIN?"用户登录":"支付")
				.setPositiveButton(type==VERIFY_LOGIN?"确定":"支付", new DialogInterface.OnClickListener() {  
	          @Override  
	          public void onClick(DialogInterface dialog, int which) { 
	        	  // Saved so the Handlers can later close this dialog through setDialog.
	        	  dialogs = dialog;
	        	  // Only etName is checked. In pay mode its text always starts with the 商品：
	        	  // prefix, so this check never fails there.
	        	  if(!TextUtils.isEmpty(etName.getText().toString())){
			        	  setDialog(dialog, true);
							Map<String, String> map = new HashMap<String, String>();
							if(type== VERIFY_LOGIN){
								// uid and username both take the name field's text.
								map.put("uid", etName.getText().toString());
								map.put("username", etName.getText().toString());
								map.put("password", etPsw.getText().toString());
								STSSAggSdk.getInstance().onResult(4, "STSSAggSdk login success");
								STSSAggSdk.wLog("STSSAggSdk", "登录成功："+"uid="+map.get("uid"));
								STSSAggSdk.getInstance().onLoginResult(map);
							}else if(type== VERIFY_PAY){
								STSSAggSdk.getInstance().onResult(10,"STSSAggSdk pay success");
								PayResult pr = new PayResult();
								pr.setProductID(sSTSSPayParams.getProductId());
								pr.setProductName(sSTSSPayParams.getProductName());
								pr.setExtension(sSTSSPayParams.getExtension());
								STSSAggSdk.getInstance().onPayResult(pr);
							}
	        	  }else{
	        		  // False makes the dismiss that follows the click see the dialog as already
	        		  // hidden, so it stays open for the user to correct the input.
	        		  setDialog(dialog, false);
	        		  Toast.makeText(STSSAggSdk.getInstance().getContext(), type==VERIFY_LOGIN?"用户名或密码不能为空":"商品名称或支付账户不能为空", Toast.LENGTH_LONG).show();
	        	  }
	          }  
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	          @Override  
	          public void onClick(DialogInterface dialog, int which) { 
					// Cancel always lets the dialog close before reporting 5 or 11.
					setDialog(dialog, true);
	        	  if(type == VERIFY_LOGIN){//登陆取消
	  				  STSSAggSdk.getInstance().onResult(5,"STSSAggSdk login failure!");
	        		  STSSAggSdk.wLog("STSSAggSdk", "模拟登陆失败");
	        	  }else if(type == VERIFY_PAY){//支付取消
	        		  STSSAggSdk.getInstance().onResult(11,"STSSAggSdk pay failure");
	        	  }
	          }  
		}).create().show();
	}
	
	
	/**
	 * 控制对话框点击按钮后是否关闭
	 * @param dialog 对话框
	 * @param isShow 为false时对话框保持显示
	 */
	public static void setDialog(DialogInterface dialog, Boolean isShow) {
		// The getClass() of an AlertDialog is AlertDialog, and its superclass Dialog declares the
		// private mShowing field, so setAccessible is required. A missing field or a null dialog
		// throws; the exception is printed and swallowed, and the dialog keeps its default close
		// behaviour.
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField(
			        "mShowing");
			field.setAccessible(true);
			// 通过反射修改mShowing变量
			field.set(dialog, isShow);
			} catch (Exception e) {
			e.printStackTrace();
	     }
	}

}
