/*
 * Loads the message-home rows with one batched POST through OkHttpUtils and keeps them in rows,
 * the list shared with MessageHeadAdapter. It also takes the customer-service IM account from the
 * row whose id is IM_ROW_ID. After each successful load, refreshImRow asks the NIM SDK for recent
 * contacts to fill that row's last message, unread count and time, and recentObserver keeps the
 * row current afterwards. Row taps are handed on by storing data in SPUtil and sending a broadcast
 * action. loadRows runs on first data, when the state text is tapped, when the tab is shown again
 * and when the user changes.
 */
package com.welvolor.app.ui.fragment.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.UserMessageHome;
import com.welvolor.app.content.ApiContent;
import com.welvolor.app.ui.messagewidget.MessageHeadAdapter;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The Message tab: the user's message lists (User.Message.Home rows: system, subscriptions,
 * comments) and, in the row with id 8, the IM chat with customer service and its last message.
 */
public class MessageFragment extends BaseFragment {

    /** Row id of the customer-service chat; the other row ids are the list types of MessageDesFragment. */
    public static final int IM_ROW_ID = 8;
    /**
     * Also used as the key of this action's result in the response object.
     */
    private static final int ACTION_MESSAGE_HOME = 1;
    private static final String PAGE_NAME = "Message";

    private TextView tvState;
    private MessageHeadAdapter adapter;
    /**
     * The same list instance is given to the adapter here and again through setData, so it is
     * changed in place.
     */
    private final List<UserMessageHome.DataBean> rows = new ArrayList<>();
    /** IM account of the customer-service row (its message field); "" while unknown. */
    private String imAccount = "";

    /** Keeps the IM row in step with that conversation (sent, received, read). */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            // Only the conversation with imAccount changes the row; other contacts in the same
            // batch are skipped.
            for (RecentContact contact : contacts) {
                if (contact.getContactId().equals(imAccount)) {
                    showImRow(contact);
                }
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvState = view.findViewById(R.id.tv_state);
        RecyclerView rvMessage = view.findViewById(R.id.rv_message);
        tvTitle.setText(VIDEOLang.getString("message", GetLangUtils.getLang(R.string.message)));
        adapter = new MessageHeadAdapter(rows);
        adapter.setItemClickListener(new MessageHeadAdapter.onItemClick() {
            @Override
            public void onClick(int id, String title, int position) {
                openRow(id, title);
            }
        });
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        rvMessage.setAdapter(adapter);
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRows();
            }
        });
        // Registered here with true and removed with false in onDestroy; until then every
        // recent-contact change reaches recentObserver.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
    }

    @Override
    protected void initData() {
        loadRows();
    }

    /**
     * The IM row opens the chat with its account; every other row opens its message list, whose
     * type is the row id.
     */
    private void openRow(int id, String title) {
        if (id == IM_ROW_ID) {
            // While no account is known (rows not loaded yet, or the row had no message), tapping
            // the IM row does nothing.
            if (!imAccount.equals("")) {
                SPUtil.putString("account", imAccount);
                mContext.sendBroadcast(new Intent().setAction("nimmessagefragment_add"));
            }
        } else {
            // The list page reads this FragBean back from "saveobj", so the row id becomes its
            // message type and the row title its page title.
            FragBean fragBean = new FragBean();
            fragBean.setMsgType(id);
            fragBean.setName(title);
            SPUtil.saveObj("saveobj", fragBean);
            mContext.sendBroadcast(new Intent().setAction("messagedesfragment_add"));
        }
    }

    private void loadRows() {
        // The loading text appears only on an empty list; a reload with rows already shown keeps
        // them visible.
        if (rows.isEmpty()) {
            showState(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)));
        }
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(ACTION_MESSAGE_HOME);
        action.setName(ApiContent.USER_MESSAGE_HOME);
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.add(action);
        OkHttpUtils.getInstance().asyncPost(actions, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    // The response is keyed by action id; if "1" is missing, getJSONObject throws,
                    // the exception is caught below, and the old rows stay.
                    JSONObject part = new JSONObject(result).getJSONObject(String.valueOf(ACTION_MESSAGE_HOME));
                    UserMessageHome home = DecodeGsonUtils.DecodeData(part.toString(), UserMessageHome.class);
                    // A response with no result or null data keeps the previous rows unchanged.
                    if (home.isHasResult() && home.getData() != null) {
                        rows.clear();
                        rows.addAll(home.getData());
                        // Reset first so an account from an earlier load does not survive; if
                        // several rows have id 8 with a message, the last one wins.
                        imAccount = "";
                        for (UserMessageHome.DataBean row : rows) {
                            if (row.getId() == IM_ROW_ID && row.getMessage() != null) {
                                imAccount = row.getMessage();
                            }
                        }
                        adapter.setData(rows);
                        // Run after setData, so the row description is written into the new data.
                        refreshImRow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after parse failures as well: an empty list shows no_message,
                // otherwise the state text is hidden.
                showState(rows.isEmpty() ? VIDEOLang.getString("no_message", GetLangUtils.getLang(R.string.no_message)) : null);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("MessageFragment", e.toString());
                // With rows already shown, a failed reload is only logged and the list stays as it
                // was.
                if (rows.isEmpty()) {
                    showState(VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
                }
            }
        });
    }

    /**
     * Shows text over the list (loading, empty, network error: a tap reloads), or hides it for null.
     */
    private void showState(String text) {
        tvState.setVisibility(text == null ? View.GONE : View.VISIBLE);
        tvState.setText(text);
    }

    /**
     * Reads the customer-service conversation from the IM's recent contacts; with none (or no IM
     * log-in) the row shows its introduction.
     */
    private void refreshImRow() {
        // Cleared before querying, so a conversation from an earlier account or load does not
        // linger on the row.
        adapter.setCustomDes("", 0, "");
        if (imAccount.equals("")) {
            return;
        }
        // The query is asynchronous; on failure or exception it only logs, and the row stays
        // cleared.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                for (RecentContact contact : contacts) {
                    if (contact.getContactId().equals(imAccount)) {
                        showImRow(contact);
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                ILog.e("MessageFragment", "recent contacts failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                ILog.e("MessageFragment", "recent contacts " + exception);
            }
        });
    }

    private void showImRow(RecentContact contact) {
        // Formatted in the device locale at each call; a message from 5 March at 14:05 shows
        // "03-05 14:05", and a null content shows as "".
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(contact.getTime()));
        adapter.setCustomDes(contact.getContent() == null ? "" : contact.getContent(), contact.getUnreadCount(), time);
    }

    /** Each return to the tab reloads the rows and their unread counts. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter is null until initView runs, so hide and show changes before that load
        // nothing.
        if (!hidden && adapter != null) {
            loadRows();
        }
    }

    /** Another user signed in or out. */
    @Override
    protected void UpdataUi() {
        if (adapter != null) {
            loadRows();
        }
    }

    /** A chat page closed. */
    @Override
    protected void UpdataUiMessageItem() {
        if (adapter != null) {
            refreshImRow();
        }
    }

    @Override
    public void onDestroy() {
        // Removed before super so the SDK stops calling this inner observer, which holds this
        // fragment, once the fragment is destroyed.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroy();
    }
}
