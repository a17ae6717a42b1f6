/*
 * Holds one order returned by the order server (order code, raw extension string, callback value
 * and payment way), which the order task copies into the pay parameters.
 */
package com.valtevik.sdk.order;

public class STSSAggOrder {
    private String order;
    private String extension;
    private int payWay;
    private String callBack;



    /**
     * The callback is the second argument and the extension the third, unlike the field order;
     * parseOrderResult passes them in this order.
     */
    public STSSAggOrder(String order, String callBack, String ext, int payWay) {
        this.order = order;
        this.extension = ext;
        this.payWay = payWay;
        this.callBack = callBack;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }


    public String getCallBack() {
        return callBack;
    }
}
