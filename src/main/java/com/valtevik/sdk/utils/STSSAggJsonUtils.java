/*
 * Helpers for the SDK's request and response payloads. commonKeys gathers the game, channel,
 * device and version fields sent with requests, plus the user token fields once a token exists.
 * map2string and jsonObjectInsertToMap convert between flat string maps and JSON. sortMapByKey and
 * reqDataMD5 build the request signature: an MD5 over key=value pairs, followed by the app key.
 * resultMessage unwraps a server reply and returns its "data" object only when "code" is 1.
 */
package com.valtevik.sdk.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtevik.sdk.SDKTools;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class STSSAggJsonUtils {
    
    public static Map<String, String> commonKeys() {
	Map<String, String> data = new HashMap<String, String>();
	data.put("game_id", STSSAggSdk.getInstance().getGame_id() + "");
	data.put("channel_id", STSSAggSdk.getInstance().getCurrChannel());
	data.put("client_id", STSSAggSdk.getInstance().getLogicChannel() + "");
	data.put("ad_id", STSSAggSdk.getInstance().getADChannel() + "");
	data.put("imei", SDKTools.getIMEI(STSSAggSdk.getInstance().getContext()));
	data.put("android_id", SDKTools.getAndroidId(STSSAggSdk.getInstance().getContext()));
	data.put("sdkVersionCode", STSSAggSdk.getInstance().getSDKVersionCode());
	data.put("sdkVersionName", STSSAggSdk.getInstance().getSDKVersionName());
	data.put("versionCode", STSSAggSdk.getInstance().getVersionCode() + "");
	data.put("packetVersion", STSSAggSdk.getInstance().getPacketVersion());
	data.put("subId", STSSAggSdk.getInstance().getSubId() + "");
	data.put("device", SDKTools.getDeviceInfor());
	data.put("os", "1");
	// 添加token信息
	STSSUToken utoken = STSSAggSdk.getInstance().getUToken();
	// The user fields are added only once a token string exists; otherwise they are left out
	// rather than sent empty.
	if ((utoken != null) && (utoken.getToken() != null)) {
	    data.put("game_uid", utoken.getGame_uid());
	    data.put("channel_uid", utoken.getChannel_uid());
	    data.put("token", utoken.getToken());
	}
	return data;
    }
    
    /**
     * 判断字符串是不是json字符串数据,及<code>String</code>是否为<code>JSONObject</code>
     * 
     * @param text 字符串文本
     * @return true: json , false: not json
     */
    public static boolean isJson(String text) {
	boolean result = false;
	// Returns true only when the text parses as a JSON object. null and exactly "{}" return false,
	// and array text fails the parse.
	if (text != null && !text.equals("{}")) {
	    try {
		new JSONObject(text);
		result = true;
	    } catch (JSONException ex) {
		result = false;
	    }
	}
	return result;
    }
    
    /**
     * 转换Map=>jsonString
     */
    public static String map2string(Map<String, String> jsondatas) {
	// json 字符串
	JSONObject json = new JSONObject();
	for (String key : jsondatas.keySet()) {
	    String json_value = jsondatas.get(key);
	    if (json_value != null) {
		// A value holding both square brackets is parsed and nested as an array, and one holding
		// both braces as an object. For example, "[1,2]" becomes a real array. If that parse
		// fails, the key is left out of the output; null values are skipped.
		if ((json_value.contains("[")) && (json_value.contains("]"))) {
		    try {
			JSONArray valuearray = new JSONArray(json_value);
			json.put(key, valuearray);
		    } catch (JSONException e) {
			e.printStackTrace();
		    }
		} else if ((json_value.contains("{")) && (json_value.contains("}"))) {
		    try {
			JSONObject valuejson = new JSONObject(json_value);
			json.put(key, valuejson);
		    } catch (JSONException e) {
			e.printStackTrace();
		    }
		} else {
		    try {
			json.put(key, jsondatas.get(key).toString());
		    } catch (JSONException e) {
			e.printStackTrace();
		    }
		}
	    }
	}
	return json.toString();
    }
    
    /**
     * <pre>
     *  jsonObject 转为 Map
     * </pre>
     * 
     * @param m 
     * @param o void
     */
    public static void jsonObjectInsertToMap(Map<String, String> m, JSONObject o) {
	// Integer values are stored as decimal text and every other value through getString. An
	// exception ends the copy silently, leaving the keys already inserted in m.
	try {
	    if (o != null) {
		@SuppressWarnings("rawtypes")
		Iterator i = o.keys();
		while (i.hasNext()) {
		    String key = String.valueOf(i.next());
		    Object de = o.get(key);
		    if (de instanceof Integer) {
			int value = o.getInt(key);
			m.put(key, value + "");
		    } else {
			m.put(key, o.getString(key));
		    }
		}
	    }
	} catch (Exception e) {
	    
	}
    }
    
    /**
     * <pre>
     * 根据key对map排序
     * </pre>
     * 
     * @param map
     * @return Map<String,String>
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
	// Returns null, not an empty map, for null or empty input. The TreeMap orders keys by
	// String.compareTo, which gives reqDataMD5 a stable order.
	if (map == null || map.isEmpty()) {
	    return null;
	}
	
	Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
	    @Override
	    public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	    }
	});
	
	sortMap.putAll(map);
	return sortMap;
    }
    
    /**
     * <pre>
     * 字符串MD5校验和
     * </pre>
     * 
     * @param data
     * @return String
     */
    public static String reqDataMD5(Map<String, String> data) {
	// Signs the pairs in the map's own iteration order, so callers pass a sorted map. For example,
	// {a=1, b=2} becomes "a=1&b=2&key=<appKey>", hashed and lowercased. The log cuts the text at
	// the last "key=" so the app key is masked.
	Set<String> keys = data.keySet();
	StringBuilder sb = new StringBuilder();
	for (String key : keys) {
	    sb.append(key + "=" + data.get(key) + "&");
	}
	sb.append("key=" + STSSAggSdk.getInstance().getAppKey());
	// 日志中不输出appKey
	STSSAggSdk.dLog(STSSAggJsonUtils.class.toString(), "签名原串：" + sb.substring(0, sb.lastIndexOf("key=")) + "key=***");
	return EncryptUtils.md5(sb.toString()).toLowerCase();
    }
    
    /**
     * <pre>
     * 解析客户端请求结果
     * </pre>
     * 
     * @param result
     * @return JSONObject
     */
    public static JSONObject resultMessage(String result) {
	// Returns null for empty or non-object text. When "data" is an array, it is only logged and
	// null is returned. When "data" is an object, it is returned only if "code" is 1; otherwise a
	// toast shows the code and the data's "msg", and null is returned. Any exception also gives
	// null.
	if (TextUtils.isEmpty(result)) {
	    return null;
	}
	JSONObject jsonData = null;
	
	if (isJson(result)) {
	    
	    try {
		JSONObject requsetObject = new JSONObject(result);
		int state = requsetObject.getInt("code");
		
		Object childData = new JSONTokener(requsetObject.getString("data")).nextValue();
		if (childData instanceof JSONArray) {
		    
		    STSSAggSdk.dLog("data type", "JSONArray");
		    JSONArray dataArray = null;
		    dataArray = requsetObject.getJSONArray("data");
		    STSSAggSdk.eLog("详情", "state：" + state + " >>> msg:" + (dataArray != null ? dataArray.toString() : "null"));
		} else if (childData instanceof JSONObject) {
		    STSSAggSdk.dLog("data type", "JSONObject");
		    jsonData = requsetObject.getJSONObject("data");
		    if (state == 1) {
			if (jsonData == null) {
			    Toast.makeText(STSSAggSdk.getInstance().getContext(), "返回数据为空！", Toast.LENGTH_SHORT).show();
			    jsonData = null;
			}
		    } else {
			Toast.makeText(
				STSSAggSdk.getInstance().getContext(),
				"错误码：" + state + ", 错误信息：" + jsonData.getString("msg"), Toast.LENGTH_SHORT).show();
			jsonData = null;
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
		jsonData = null;
	    }
	} else {
	    jsonData = null;
	}
	return jsonData;
    }
    
}
