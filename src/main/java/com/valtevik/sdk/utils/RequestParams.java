/*
 * Holds a POST address and its form parameters for RequestTask; both fields are public and stored
 * as given.
 */
package com.valtevik.sdk.utils;

import java.util.Map;

public class RequestParams {

    public Map<String, String> params;
    public String reqAddress;


    public RequestParams( Map<String, String> requestParams,String reqAdd) {
        this.params = requestParams;
        this.reqAddress = reqAdd;
    }

}
