package com.welvolor.app.bean;

import java.util.List;

/**
 * The request envelope of the main API: device and user fields plus the list of actions asked
 * for. OkHttpUtils fills it and sends it as Gson JSON; the field names are the JSON keys.
 */
public class PostBean {

    private String pn;
    private int dev_mod;
    private int store;
    private int uid;
    private String os_ver;
    private int ver;
    private String dev_name;
    private String dev_type;
    private CcBean cc;
    private List<ActionsBean> actions;
    private String dev_id;

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setDev_mod(int dev_mod) {
        this.dev_mod = dev_mod;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    /**
     * Content settings: the chosen content location key (-1 when none) and the UI language code.
     */
    public static class CcBean {

        private int content;
        private String lang;

        public CcBean(int content, String lang) {
            this.content = content;
            this.lang = lang;
        }
    }

    /**
     * One action: its id in this request (the reply is keyed by it), its name and its query.
     */
    public static class ActionsBean {

        private int id;
        private String name;
        private List<QueryBean> query;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuery(List<QueryBean> query) {
            this.query = query;
        }

        /**
         * One query parameter. The value goes out as its runtime JSON type (number, string,
         * array); a null value leaves the key out.
         */
        public static class QueryBean {

            private String key;
            private Object value;

            public QueryBean(String key, Object value) {
                this.key = key;
                this.value = value;
            }
        }
    }
}
