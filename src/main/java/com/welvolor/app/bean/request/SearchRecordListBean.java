package com.welvolor.app.bean.request;

/**
 * One row of the search history that SearchRecordManager keeps.
 */
public class SearchRecordListBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
