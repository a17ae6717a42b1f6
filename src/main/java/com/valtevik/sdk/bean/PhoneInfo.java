/*
 * A plain bean with one mutable field, the IMEI, exposed through a getter and setter.
 */
package com.valtevik.sdk.bean;

/**
 * The device id kept in phone_info.json.
 */
public class PhoneInfo {

    private String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

}
