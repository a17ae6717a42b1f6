/*
 * Builds the table of API and web-page addresses the SDK uses, stores it on STSSAggSdk, and then
 * starts the APK update initializer on the main thread. The API base is a fixed host unless
 * "stss_base_url" is configured. Page addresses use "stss_view_url", falling back to the API base.
 */
package com.valtevik.sdk.utils;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.updata.ApkUpdata;

import java.util.HashMap;
import java.util.Map;

public class STSSAggUrlUtils {

    /**
     * Created on the first call and then reused, so later calls overwrite the same keys.
     */
    private Map<String, String> address;

    public void getAllUrls() {
	if (address == null) {
	    address = new HashMap<String, String>();
	}

	// This value is only logged; it is not used to build any address.
	String addr = STSSAggSdk.getInstance().getURL("stss_url");
	STSSAggSdk.dLog("FDUrlUtils", addr);
	String url_api = "https://api.sdk-vendor.example/";
	if (STSSAggSdk.getInstance().getURL("stss_base_url") != null) {
	    url_api = STSSAggSdk.getInstance().getURL("stss_base_url");
	}
	String url_visual = url_api;
	if (STSSAggSdk.getInstance().getURL("stss_view_url") != null) {
	    url_visual = STSSAggSdk.getInstance().getURL("stss_view_url");
	}

	// 更新接口
	address.put("qnAgg_url_update", url_api + "unite/init_game");
	// 登录接口
	address.put("qnAgg_url_auth", url_api + "unite/login");
	// 充值接口
	address.put("qnAgg_url_order", url_api + "unite/submit_order");
	// 提交角色信息参数
	address.put("qnAgg_url_submit", url_api + "unite/role_up");
	// 获取可视化地址
	address.put("qnAgg_url_debSdk", url_api + "anysdk/AnySdk/getVisualUrl");

	// 实名认证
	address.put("qnAgg_url_nameauth", url_api + "anysdk/AnySdk/nameAuth");

	// 防沉迷信息
	address.put("qnAgg_url_getrninfo", url_api + "anysdk/AnySdk/antiAdd");

	// 可视化获取接口列表
	address.put("url_visual_api", url_api + "anysdk/Visual/");
	// 可视化登录页面
	address.put("qnAgg_url_login", url_visual + "fdsdk/html/login.html");

	// 可视化充值页面
	address.put("url_visual_order", url_visual + "fdsdk/html/payCenter.html");

	// 可视化充值完成页面
	address.put("url_visual_payfinish", url_visual + "fdsdk/html/checkOrder.html");

	// 实名认证、防沉迷页面
	address.put("qnAgg_url_realname", url_visual + "anysdkServer/dist/html/realName.html");
	address.put("qnAgg_url_antiaddtion", url_visual + "anysdkServer/dist/html/antiAdtion.html");

	STSSAggSdk.getInstance().setAddress(address);

	// The update init is queued only after the address map has been handed to the SDK.
	STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
	    @Override
	    public void run() {
		ApkUpdata.getInstance().init(STSSAggSdk.getInstance().getContext());
	    }
	});
    }

}
