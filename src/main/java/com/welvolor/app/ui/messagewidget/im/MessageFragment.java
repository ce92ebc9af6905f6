/*
 * Shows a one-to-one IM chat with the account saved under SPUtil "account" and sends text to it.
 * initView reads the account, titles the page, gives the adapter an empty list and registers
 * incomingObserver. initData, which needs the account and adapter that initView sets, asks for up
 * to HISTORY_LIMIT past messages and clears the unread count. History, live arrivals and sent
 * messages all pass through addMessage, which drops duplicates by uuid and keeps the list in time
 * order. ChatAdapter draws text rows itself and hands attachment rows to a reflectively built view
 * holder that each RowHolder caches. onDestroy unregisters the observer.
 */
package com.welvolor.app.ui.messagewidget.im;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with the IM account saved under SPUtil "account": its conversation, messages as they
 * arrive, and a text field to send; shared cards are drawn by the view holder registered for their
 * attachment (SessionHelper: CustomImgHolder). Opening it marks the conversation read.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed as the limit of the history query, so at most 100 past messages are shown.
     */
    private static final int HISTORY_LIMIT = 100;

    /**
     * Empty string when nothing was saved; send() then returns early, and the observer matches no
     * session.
     */
    private String account;
    private RecyclerView rvChat;
    private EditText etMessage;
    private ChatAdapter adapter;

    /**
     * Final, so the same instance is given to register in initView and unregister in onDestroy; a
     * different instance would leave the first one registered.
     */
    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Each batch can mix conversations; only the ones for this account are shown. The
            // unread count is cleared only when at least one matched, so other chats keep their
            // unread counts.
            boolean ours = false;
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId())) {
                    addMessage(message);
                    ours = true;
                }
            }
            if (ours) {
                NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_nim_message;
    }

    @Override
    public void initView() {
        // The default makes account non-null here, so the equals calls later do not need null
        // checks on it.
        account = SPUtil.getString("account", "");
        TextView tvTitle = view.findViewById(R.id.tv_title);
        rvChat = view.findViewById(R.id.rv_chat);
        etMessage = view.findViewById(R.id.et_message);
        TextView tvSend = view.findViewById(R.id.tv_send);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvSend.setText(VIDEOLang.getString("send", GetLangUtils.getLang(R.string.send)));
        etMessage.setHint(VIDEOLang.getString("chat_input_hint", GetLangUtils.getLang(R.string.chat_input_hint)));
        // The title falls back to the account id when there is no user info or its name is null or
        // empty; with a name "Ann" the title is "Ann", with "" it is the account.
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        tvTitle.setText(user != null && user.getName() != null && !user.getName().equals("") ? user.getName() : account);
        // Starts empty; every row is added by addMessage.
        adapter = new ChatAdapter(new ArrayList<IMMessage>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short chat at the bottom of the list, next to the input.
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(adapter);
        // Registered before the history query starts, so a message can arrive before or after the
        // history; addMessage's uuid check keeps it from appearing twice.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    /**
     * Shows the latest messages of the conversation and marks it read.
     */
    @Override
    protected void initData() {
        // The result comes back through the callback after initView has returned; a failure is
        // only logged, and the list stays as live messages left it.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, HISTORY_LIMIT)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> history) {
                        // Each message goes through addMessage, so the list ends in time order
                        // whatever order the history list comes in.
                        for (IMMessage message : history) {
                            addMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ILog.e("nim MessageFragment", "history failed " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ILog.e("nim MessageFragment", "history " + exception);
                    }
                });
        // Runs right after the query is started, without waiting for its result.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    /**
     * Adds message in time order, once (history and arrivals may overlap), and scrolls to the end.
     */
    private void addMessage(IMMessage message) {
        // The adapter's own backing list is changed in place, and each insert is reported with
        // notifyItemInserted so the view stays in step.
        List<IMMessage> data = adapter.getData();
        for (IMMessage shown : data) {
            // Compares by uuid, so a message already shown, from history or from an arrival, is
            // not added again.
            if (shown.getUuid().equals(message.getUuid())) {
                return;
            }
        }
        // Walks back from the end past every later message. With times [10, 20, 30] and a new 25:
        // at starts at 3, 30 > 25 gives 2, 20 is not > 25, so 25 goes in at index 2. A message
        // with the same time as an existing one goes after it.
        int at = data.size();
        while (at > 0 && data.get(at - 1).getTime() > message.getTime()) {
            at--;
        }
        data.add(at, message);
        adapter.notifyItemInserted(at);
        // Always scrolls to the last row, even when the new message went in earlier in the list.
        rvChat.scrollToPosition(data.size() - 1);
    }

    private void send() {
        // Trimmed, so input made only of spaces counts as empty and is not sent.
        String text = etMessage.getText().toString().trim();
        if (text.equals("") || account.equals("")) {
            return;
        }
        // Final so the callback can add this same object, whose uuid then matches if the message
        // is seen again.
        final IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        // The field is cleared and the message shown only on success; on failure the text stays in
        // the field and a toast is shown.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                etMessage.setText("");
                addMessage(message);
            }

            @Override
            public void onFailed(int code) {
                ILog.e("nim MessageFragment", "send failed " + code);
                T.showToast(VIDEOLang.getString("send_failed", GetLangUtils.getLang(R.string.send_failed)));
            }

            @Override
            public void onException(Throwable exception) {
                ILog.e("nim MessageFragment", "send " + exception);
                T.showToast(VIDEOLang.getString("send_failed", GetLangUtils.getLang(R.string.send_failed)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back only sends these two broadcasts; the fragment does not remove itself here.
                mContext.sendBroadcast(new Intent().setAction("nimmessagefragment_rem"));
                mContext.sendBroadcast(new Intent().setAction("nimmessagefragment_rem_upmessageitem"));
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base class tears down, so the observer does not keep adding rows
        // to a destroyed view.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    /**
     * One row per message, on the right when sent and on the left when received: the text, or the
     * content of the view holder registered for its attachment.
     */
    private class ChatAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

        ChatAdapter(List<IMMessage> data) {
            super(data);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses one layout whatever the viewType; onBindViewHolder picks between text
            // and card.
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nim_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            RowHolder holder = (RowHolder) viewHolder;
            IMMessage message = data.get(position);
            // Outgoing messages sit at the end with the sent colours; all others sit at the start
            // with the received colours.
            boolean sent = message.getDirect() == MsgDirectionEnum.Out;
            holder.llRow.setGravity(sent ? Gravity.END : Gravity.START);
            MsgViewHolderBase card = cardFor(holder, message);
            // Exactly one of the card frame and the text view is visible in a row.
            holder.flCard.setVisibility(card != null ? View.VISIBLE : View.GONE);
            holder.tvText.setVisibility(card != null ? View.GONE : View.VISIBLE);
            if (card != null) {
                View content = card.bind(holder.flCard, message);
                // When the card's view already has a parent, here flCard from an earlier bind of a
                // reused card, it is not added again, which would fail on a view that already has
                // a parent.
                if (content.getParent() == null) {
                    holder.flCard.addView(content);
                }
            } else {
                holder.tvText.setText(message.getContent());
                holder.tvText.setBackgroundResource(sent ? R.color.chat_bubble_sent : R.color.chat_bubble_received);
                holder.tvText.setTextColor(getResources().getColor(sent ? R.color.chat_text_sent : R.color.chat_text_received));
            }
        }

        /**
         * The row's view holder for the message's attachment, made anew when the registered class
         * differs; null for a text message or an attachment without one.
         */
        private MsgViewHolderBase cardFor(RowHolder holder, IMMessage message) {
            // A message without an attachment, or one whose attachment class gives no holder
            // class, gets null, and the row shows the text instead.
            Class<? extends MsgViewHolderBase> type = message.getAttachment() == null ? null
                    : NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
            if (type == null) {
                return null;
            }
            // A recycled row keeps its card when the class matches. Otherwise the old card's views
            // are removed first so they do not stay in the frame under the new card.
            if (holder.card == null || holder.card.getClass() != type) {
                holder.flCard.removeAllViews();
                try {
                    // The registered class must have a public constructor taking
                    // BaseMultiItemFetchLoadAdapter. If it has none, the exception leaves card
                    // null and the row falls back to text.
                    holder.card = type.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.card = null;
                }
            }
            return holder.card;
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llRow;
        private final TextView tvText;
        private final FrameLayout flCard;
        /**
         * Null until the row first binds a message with a registered attachment holder, then
         * reused across binds.
         */
        private MsgViewHolderBase card;

        RowHolder(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.ll_row);
            tvText = itemView.findViewById(R.id.tv_text);
            flCard = itemView.findViewById(R.id.fl_card);
        }
    }
}
