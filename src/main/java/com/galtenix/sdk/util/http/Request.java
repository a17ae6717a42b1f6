/*
 * An immutable holder of one URL, created only through withUrl.
 */
package com.galtenix.sdk.util.http;

/**
 * A GET request of the SDK's HTTP client.
 */
public class Request {

    private final String url;

    private Request(String url) {
        this.url = url;
    }

    public static Request withUrl(String url) {
        return new Request(url);
    }

    public String getUrl() {
        return url;
    }
}
