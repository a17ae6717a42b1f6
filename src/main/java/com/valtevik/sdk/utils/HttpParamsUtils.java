/*
 * Adds the SDK version under "stss_version" to the caller's request parameter map in place. A null
 * map, or one that already has that key, is only logged as an error and left unchanged.
 */
package com.valtevik.sdk.utils;

import com.valtevik.sdk.STSSAggSdk;

import java.util.Map;

public class HttpParamsUtils {

    public static void getQnAggSdkVersionParms(Map<String,String> params){
        if(params == null){
            STSSAggSdk.eLog("getQnAggSdkVersionParms","params is null");
        }else{
            if(params.containsKey("stss_version")){
                STSSAggSdk.eLog("getQnAggSdkVersionParms","参数已经有stss_version了");
            }else{
                String versionName = STSSAggSdk.getInstance().getQnAggSdkVersion();
                params.put("stss_version",versionName);
            }
        }
    }

}
