package com.welvolor.app.bean.request;

import java.io.Serializable;

/**
 * The Facebook account a login uses: its id, name, avatar and e-mail. Kept with SPUtil.saveObj,
 * hence Serializable.
 */
public class LoginOrRegisterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fbid;
    private String name;
    private String avatar;
    private String email;

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
