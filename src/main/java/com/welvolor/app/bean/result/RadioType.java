/*
 * Maps the Home.Radio.Term reply, filled by Gson: Data holds two filter lists, lang and type,
 * whose entries are id and name pairs. Every field is read through getters only, with nothing set
 * after parsing.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Radio.Term: the language and type filters of the radio page.
 */
public class RadioType {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * Null when the key is missing. LangBean and TypeBean have the same shape but are separate
         * classes, so entries of the two lists cannot be mixed up.
         */
        @SerializedName("lang")
        private List<LangBean> lang;
        @SerializedName("type")
        private List<TypeBean> type;

        public List<LangBean> getLang() {
            return lang;
        }

        public List<TypeBean> getType() {
            return type;
        }

        public static class LangBean {

            /**
             * A missing key reads as 0.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class TypeBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
