/*
 * Holds a purchase's product id, product name and extension, set through setters only, with no
 * getters or other logic.
 */
package com.valtevik.sdk;

/**
 * The pay result handed to the game.
 */
public class PayResult {

    private String productID;
    private String productName;
    private String extension;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
