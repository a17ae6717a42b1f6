/*
 * Counts how many seconds a logged-in, non-adult player has played today and raises reminders when
 * that count reaches limits sent by the server. The count and the date it belongs to are kept per
 * user id as a small JSON string in the "UserTime" preferences, and are reloaded when the account
 * changes. A background date lookup sets the count back to zero when the cached date is older than
 * today. Resuming an activity starts a one-second Timer, which saves every 30 ticks and opens the
 * reminder screen at either limit. stopTimer saves the final count.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevik.sdk.adapter.STSSAggActivityCallbackAdapter;
import com.valtevik.sdk.identify.STSSAggGameIDActivity;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggTimeCalculation {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static STSSAggTimeCalculation instance = null;
	
	private Timer mTimer;
	
	/**
	 * Seconds counted for the current user and day. It is restored from the cache, cleared on a
	 * new day and raised by one on each timer tick.
	 */
	private int times = 0;
	
	/**
	 * time1 and time2 are the two reminder limits, read from positions 0 and 1 of identifyInfo's
	 * JSON array.
	 */
	private int time1 = 0;
	
	private int time2 = 0;
	
	private String userId;
	
	private String lastDate;
	
	private String currentDate;
	
	private JSONArray jsonArray;
	
	/**
	 * This runs while the object is being built, so the SDK's application must already be set
	 * before the first getInstance call.
	 */
	SharedPreferences sharedPreferences = STSSAggSdk.getInstance().getApplication().getSharedPreferences("UserTime", Activity.MODE_PRIVATE);
	
	public STSSAggTimeCalculation() {
		// The cache must be read first, because the date thread compares today against the
		// lastDate loaded here.
		getCacheData();
		getCurrentDate();
		setActivityCallback();
	}
	
	public static STSSAggTimeCalculation getInstance() {
		
		if (instance == null) {
			
			instance = new STSSAggTimeCalculation();
			
		}
		
		return instance;
		
	}
	
	private void getCacheData() {
		
		// With no token there is no user id to look up, so counting starts from zero with no known
		// date.
		if (STSSAggSdk.getInstance().getUToken() == null) {
			
			times = 0;
			
			lastDate = null;
			
		} else {
			
			userId = STSSAggSdk.getInstance().getUToken().getGame_uid();
			
			String dateData = sharedPreferences.getString("" + userId, null);

			if (dateData != null) {
				JSONObject dateJson;
				try {
					dateJson = new JSONObject(dateData);
					// The count is stored as a string, which is why it is parsed here.
					times = Integer.parseInt(dateJson.getString("times"));
					lastDate = dateJson.getString("date");
				} catch (Exception e) {
					// A malformed cached entry is treated like a missing one.
					times = 0;
					
					lastDate = null;
				}
				
			} else {
				
				times = 0;
				
				lastDate = null;
				
			}
			
		}
		
	}
	
	private void setActivityCallback() {
		
		STSSAggSdk.getInstance().setActivityCallback(new STSSAggActivityCallbackAdapter() {

			@Override
			public void onResume() {
					// The timer only starts once both the login token and the identify info have
					// arrived.
					if (STSSAggSdk.getInstance().tokenData != null && STSSAggSdk.getInstance().identifyInfo != null) {
						startTimer();
					}
			}
			
		});
		
	}
	
	/**
	 * Set to true by startTimer and set back to false by stopTimer.
	 */
	public static boolean timeStart = false;
	
	/**
	 * Runs off the main thread because Android refuses network calls there. The date from
	 * identifyInfo is used first; otherwise the response's Date header, or the device's clock when
	 * the site can't be reached, is formatted as yyyy-MM-dd.
	 */
	private void getCurrentDate() {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {//取网站日期
					long ld = System.currentTimeMillis();
					try {
						URL url = new URL("http://www.baidu.com");//取得资源对象
						URLConnection uc = url.openConnection();//生成连接对象
						uc.connect(); //发出连接
						ld = uc.getDate(); //取得网站日期时间
					} catch (Exception e) {
						e.printStackTrace();
					}

					Date date = new Date(ld);

					SimpleDateFormat dfDateFormat = new SimpleDateFormat("yyyy-MM-dd");

					// A date string from the server's identify info takes priority over the date
					// worked out above.
					currentDate = STSSAggSdk.getInstance().identifyInfo != null ? STSSAggSdk.getInstance().identifyInfo.getDateString() : null;
					
					if (currentDate == null || TextUtils.isEmpty(currentDate)) {
						
						currentDate = dfDateFormat.format(date);
						
					}
					
					STSSAggSdk.dLog("currentDate",  "日期：" + currentDate);
					STSSAggSdk.dLog("lastDate",  "日期：" + lastDate);
					
					// yyyy-MM-dd strings sort in date order, so a positive compareTo means a new
					// day and the count restarts.
					if (lastDate == null || currentDate.compareTo(lastDate) > 0) {
						
						STSSAggTimeCalculation.this.times = 0;
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
		
	}
	
	private Activity mActivity;
	
	/**
	 * Needs a non-null token and identify info. When identifyInfo.isSwitch() is false, nothing is
	 * scheduled.
	 */
	public void startTimer() {
		
		timeStart = true;
		
		mActivity = STSSAggSdk.getInstance().getContext();
		
		STSSAggSdk.dLog("FDTimeCalculation", "startTimer");
		
		String curUserId = STSSAggSdk.getInstance().getUToken().getGame_uid();
		
		if (STSSAggSdk.getInstance().identifyInfo.isSwitch()) {
			// 切换了账号时重新读取该账号的缓存时长
			if (!TextUtils.equals(userId, curUserId)) {
				userId = curUserId;
				getCacheData();
				// Fetching the date again applies the new-day reset to the lastDate that was just
				// loaded for this user.
				getCurrentDate();
			}
			setTimerTask();
		}
		
	}
	
	private void setTimerTask() {
		// The limits are read again on every call, even when a timer is already running.
		jsonArray = STSSAggSdk.getInstance().identifyInfo.getJsonArray();
		try {
			time1 = jsonArray.getInt(0);
			time2 = jsonArray.getInt(1);
			STSSAggSdk.dLog("FDTimeCalculation", "time1:" + time1);
			STSSAggSdk.dLog("FDTimeCalculation", "time2:" + time2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			STSSAggSdk.dLog("FDTimeCalculation", "setTimerTask");
			// Repeated resumes reuse the running timer, so ticks never double up.
			if (mTimer == null) {
				mTimer = new Timer();
				TimerTask task = new TimerTask() {
	
					@Override
					public void run() {
						if (STSSAggSdk.getInstance().identifyInfo.getIsAdult()) {
							stopTimer();
						} else {
							times++;
								STSSAggSdk.dLog("FDTimeCalculation", "数据统计:" + times);
								//播放中保存时间
								if (times%30 == 0) {
									// Saves on ticks 30, 60, 90 and so on, so an unsaved count
									// lags by at most 29 seconds.
									saveTime();
								}
								//到达防沉迷时间弹出提醒框
								if (times == time1 || times == time2 && !STSSAggSdk.getInstance().identifyInfo.getIsAdult()) {
									boolean createTime = STSSAggSdk.getInstance().identifyInfo.getCreateTime();
									boolean isSwitch = STSSAggSdk.getInstance().identifyInfo.getIsSwitch();
									boolean isAuth = STSSAggSdk.getInstance().identifyInfo.getIsAuth();
									boolean isAdult = STSSAggSdk.getInstance().identifyInfo.getIsAdult();
									boolean forceAuth = STSSAggSdk.getInstance().identifyInfo.getForceAuth();
									String json = 	"{\"createTime\":\""+ createTime +
													"\",\"isSwitch\":\""+ isSwitch +
													"\",\"isAuth\":\""+ isAuth +
													"\",\"isAdult\":\""+ isAdult +
													"\",\"forceAuth\":\""+ forceAuth + "\"}";
									STSSAggSdk.dLog("STSSAggSdk", "JSON:" + isAdult);
									Gson gson = new Gson();
									// Gson turns the string into a quoted JSON string literal, so
									// {"a":"b"} becomes "{\"a\":\"b\"}".
									String quotedJson = gson.toJson(json);
									startActivity(STSSAggSdk.getInstance().getURL("qnAgg_url_antiaddtion"), quotedJson);
								}
						}
					}
				};
				// The first tick comes after one second, and then one tick follows every second.
				mTimer.schedule(task, 1000, 1000);
			}
	}
	
	private void saveTime() {
		
		JSONObject jsonObject = new JSONObject();

		try {
			
			// Both values are written as strings, matching what getCacheData reads back.
			jsonObject.put("times", "" + times);
			
			jsonObject.put("date", currentDate);
			
		} catch (Exception e) {
			
		}
		
		String dateStr = jsonObject.toString();
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		// Prepending "" turns a null userId into the key "null".
		editor.putString("" + userId, dateStr);
		
		editor.commit();
		
	}
	
	private void startActivity(final String url, final String params) {
		// The timer task runs on the Timer's own thread, so the activity launch is posted to the
		// UI thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				STSSAggSdk.dLog("FDTimeCalculation", "未认证防沉迷提醒:"+times);
				Intent mIntent = new Intent(mActivity, STSSAggGameIDActivity.class);
				mIntent.putExtra("url", url);
				mIntent.putExtra("fcm2", 2);
				mIntent.putExtra("json", params);
				mActivity.startActivity(mIntent);
			}
		});
	}
	
	public void stopTimer() {
		
		// Does nothing when no timer is running, so a second call doesn't save again.
		if (mTimer != null) {
			
			timeStart = false;
			
			mTimer.cancel();
			
			mTimer = null;
		
			// Keeps the seconds counted since the last 30-tick save.
			saveTime();
			
		}
		
	}
	
}
