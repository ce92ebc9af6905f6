package com.netease.nim.uikit.api.custom.demo.language.lang;

/**
 * One language-file request for AsyncHttp: the URL, the timeout in seconds and the refresh time.
 */
public class URLModel {

    private String url;
    private int timeout;
    private int refreshTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }
}
