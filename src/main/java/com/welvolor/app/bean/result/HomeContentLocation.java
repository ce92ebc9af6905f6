package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of App.ContentLocation: the content regions to choose from. The screens also cache
 * it with SPUtil.saveObj, so it is Serializable.
 */
public class HomeContentLocation implements Serializable {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One region: key is sent as the envelope's content, value is its label, select marks
     * the current one.
     */
    public static class DataBean implements Serializable {

        @SerializedName("key")
        private int key;
        @SerializedName("value")
        private String value;
        @SerializedName("select")
        private boolean select;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
