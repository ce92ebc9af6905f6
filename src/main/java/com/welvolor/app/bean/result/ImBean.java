package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * The IM account part of a login reply: account and token, and whether the account has to
 * be registered first. It is also the payload of that registration.
 */
public class ImBean {

    @SerializedName("acc")
    private String acc;
    @SerializedName("token")
    private String token;
    @SerializedName("reg")
    private boolean reg;

    public String getAcc() {
        return acc;
    }

    public String getToken() {
        return token;
    }

    public boolean isReg() {
        return reg;
    }
}
