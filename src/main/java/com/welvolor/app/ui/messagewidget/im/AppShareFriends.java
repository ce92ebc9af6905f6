/*
 * Sends a shared song, held as a LinkAttachment, to friends as custom peer-to-peer IM messages.
 * The list form rebuilds the attachment from JSON saved in SPUtil under "save_obj_song"; the
 * single form takes it as an argument. Both forms clear that saved entry, so a saved share is sent
 * only once.
 */
package com.welvolor.app.ui.messagewidget.im;

import com.welvolor.app.R;
import com.welvolor.app.utils.ILog;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class AppShareFriends extends BaseAction {


    protected AppShareFriends(int titleId, int iconResId) {
        super(titleId, iconResId);
    }

    @Override
    public void onClick() {

    }

    /**
     * Each account gets its own message carrying the same attachment, and the callback is set on
     * each send, so it fires once per account.
     */
    public static void shareSong( ArrayList<String> accounts , RequestCallback requestCallback) {
        // The saved JSON must be read before the next line empties the entry, or the share would
        // be lost.
        String content = SPUtil.getString("save_obj_song");
        SPUtil.putString("save_obj_song","");// 清除已保存的分享音乐
        SPUtil.getString("save_obj_song_content");
        ILog.e("obj  22222 ,",""+content);
        Gson gson = new Gson();
        LinkAttachment attachment = gson.fromJson(content,LinkAttachment.class);

        for (String account : accounts) {
            IMMessage message = MessageBuilder.createCustomMessage(
                    account, SessionTypeEnum.P2P, VIDEOLang.getString("message_share",GetLangUtils.getLang(R.string.message_share)), attachment);
            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(requestCallback);
        }
    }

    /**
     * Sends through sendMessage instead of MsgService directly, so no callback is attached here.
     */
    public static void shareSong( String account , LinkAttachment attachment) {
        SPUtil.putString("save_obj_song","");// 清除已保存的分享音乐
        SPUtil.getString("save_obj_song_content");
        IMMessage message = MessageBuilder.createCustomMessage(
                account, SessionTypeEnum.P2P, VIDEOLang.getString("message_share",GetLangUtils.getLang(R.string.message_share)), attachment);
        sendMessage(message);
    }
}
