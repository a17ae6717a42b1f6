/*
 * A write-only holder for title, content and url. Its toString prints all three and shows null for
 * any unset field.
 */
package com.valtevik.sdk.bean;

/**
 * What the game shares through the share plugin.
 */
public class STSSShareParams {

    private String title;
    private String content;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "{title=" + title + ", content=" + content + ", url=" + url + "}";
    }
}
