/*
 * Routes payment requests to a pay plugin that init gets from PluginFactory as plugin 2, falling
 * back to STSSAggDefaultPay. orderAndPay records the API call and drops parameters that fail
 * isRight. On the main thread it then either pays directly (channel 1) or first creates an order
 * through STSSAggOrderTask. pay reports the purchase to analytics when supported, then hands the
 * parameters to the plugin.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.PluginFactory;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.defaultSdk.STSSAggDefaultPay;
import com.valtevik.sdk.order.STSSAggOrderTask;
import com.valtevik.sdk.qnInterface.ISTSSAggPay;
import com.valtevik.sdk.utils.STSSAggCheckUtils;

import java.net.URLEncoder;

public class STSSAggPay {

	private static STSSAggPay instance;
	private ISTSSAggPay payPlugin;

	private STSSAggPay() {

	}

	public static STSSAggPay getInstance() {
		if (instance == null) {
			instance = new STSSAggPay();
		}
		return instance;
	}
	public STSSPayParams params  = null;
	public void init() {
		payPlugin = (ISTSSAggPay)PluginFactory.getInstance().initPlugin(2);
		if(payPlugin == null){
		    payPlugin = new STSSAggDefaultPay();
		}
	}

	public boolean isSupport(String methodName) {
		if (payPlugin == null) {
			return false;
		}
		return payPlugin.isSupportMethod(methodName);
	}

	public void orderAndPay(final STSSPayParams data) {
		STSSAggCheckUtils.getInstance().setApiList("orderAndPay");
		if (data.isRight()) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					String pid = STSSAggSdk.getInstance().getCurrChannel();
					 // The channel string must parse as an integer. Channel 1 skips server
					 // ordering and pays at once.
					 if(Integer.parseInt(pid)==1) {
				        	STSSAggPay.getInstance().pay(data);
				        }else {
				        	String orderUrl = STSSAggSdk.getInstance().getURL("qnAgg_url_order");
				    		String signInfo = getOrderExtension();
				    		// A null extension reaches the order task as null. If encoding fails,
				    		// the unencoded string is sent.
				    		if(signInfo!=null) {
				    			try {
									signInfo = URLEncoder.encode(signInfo,"UTF-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
				    		}
				    		STSSAggOrderTask orderTask = new STSSAggOrderTask(orderUrl,signInfo);
				    		orderTask.execute(data);
				        }
				
					
				}
			});

		}
	}

	public void pay(final STSSPayParams data){
		if (payPlugin != null) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					if(STSSAggAnalytics.getInstance().isSupport("buy")) {
						// Price and buy count are parsed from strings, so both must be numeric
						// whenever analytics supports "buy".
						float money = Float.valueOf(data.getPrice());
						int num = Integer.valueOf(data.getBuyNum());
				    	STSSAggAnalytics.getInstance().buy(data.getProductName(), num, money);
					}
					payPlugin.pay(data);
				}
			});

		}
	}

	public String getOrderExtension() {
		if (payPlugin == null) {
			return null;
		}
		return payPlugin.getOrderExtension();
	}

}
