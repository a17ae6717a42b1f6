/*
 * Download record saved as JSON; same is true only when version, URL and progress all match.
 */
package com.valtevik.sdk.updata;

public class DownLoadInfor {
    public String downloadUrl;
    public String versionCode;
    public String path;
    public int value;
    public boolean same(String vsString,String dString,int value){
        return vsString.equals(versionCode) && dString.equals(downloadUrl) && this.value == value;
    }
}
