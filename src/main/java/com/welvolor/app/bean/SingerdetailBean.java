package com.welvolor.app.bean;

import java.io.Serializable;

/**
 * The comment a message points at, handed to the comment page: object type and id, the commenter
 * (avatar, id, name), time, text and the quoted comment. Stored with SPUtil.saveObj, hence
 * Serializable.
 */
public class SingerdetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private int object_id;
    private boolean show_current_comment;
    private String header;
    private int header_id;
    private String name;
    private String time;
    private String comment;
    private int comment_id;
    private String reply_comment;

    public void setType(int type) {
        this.type = type;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public void setShow_current_comment(boolean show_current_comment) {
        this.show_current_comment = show_current_comment;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHeader_id(int header_id) {
        this.header_id = header_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setReply_comment(String reply_comment) {
        this.reply_comment = reply_comment;
    }
}
