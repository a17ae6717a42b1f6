package com.valtevik.sdk.bean;

/**
 * What the game shares through the share plugin.
 */
public class STSSShareParams {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "{title=" + title + ", content=" + content + ", url=" + url + "}";
    }
}
