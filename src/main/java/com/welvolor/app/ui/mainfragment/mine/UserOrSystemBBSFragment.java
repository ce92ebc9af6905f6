/*
 * Shows a chat-style message board screen whose rows are generated placeholders rather than loaded
 * messages. initView reads the stored user id and name from SPUtil and fills stringList with 20
 * entries. initData then binds the views, attaches ItemAdapter to that list and scrolls to the
 * last row. The adapter draws each row from its position alone, alternating between a received
 * message and a sent one. The send button only shows the typed text in a toast, and the back
 * button broadcasts an action for other code to handle.
 */
package com.welvolor.app.ui.mainfragment.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsavik.keyboard.ChatKeyboardLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
import com.welvolor.app.utils.ToastUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class UserOrSystemBBSFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ChatKeyboardLayout.OnChatKeyBoardListener {
    /**
     * Keys read from SPUtil in initView; other screens are expected to write the chosen user under
     * these same keys.
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_ID = "user_id";
    private RelativeLayout rl_back;
    private int userid;
    private ChatKeyboardLayout kv_bar;//聊天键盘布局容器
    private TextView tv_user_name;
    private String name;
    // 列表
    private IRecyclerView recycler_view;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Only the size of this list matters to the display: onBindMyViewHolder builds its text from
     * the position and never reads the strings.
     */
    private List<String> stringList = new ArrayList<>();
    private ItemAdapter itemAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_bbs;
    }

    @Override
    public void initView() {
        // Falls back to 0 when no id is stored.
        userid = SPUtil.getInt(USER_ID, 0);
        name = SPUtil.getString(USER_NAME);
        // Fixes the row count at 20; if no name is stored, string concatenation yields "null0",
        // "null1" and so on.
        for (int i = 0; i < 20; i++) {
            stringList.add(name + i);
        }
    }

    @Override
    protected void initData() {
        rl_back = view.findViewById(R.id.rl_back);
        kv_bar = view.findViewById(R.id.kv_bar);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        // A null or empty name shows the fixed "no nickname set" text instead.
        if (name != null && !"".equals(name)) {
            tv_user_name.setText(name);
        } else {
            tv_user_name.setText("此用户未设置昵称");
        }
        recycler_view = view.findViewById(R.id.recycler_view);
        // The cast requires the footer view configured on this IRecyclerView to be a
        // LoadMoreFooterView.
        loadMoreFooterView = (LoadMoreFooterView) recycler_view.getLoadMoreFooterView();
        // The adapter wraps stringList, which initView filled, so initView must run before this
        // method for the 20 rows to appear.
        itemAdapter = new ItemAdapter(mContext, stringList);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setIAdapter(itemAdapter);//设置Adapter
        recycler_view.setOnRefreshListener(this);
        recycler_view.setOnLoadMoreListener(this);
        // Load-more stays off, which matches the empty onLoadMore below.
        recycler_view.setLoadMoreEnabled(false);
        // Jumps to the last row (index 19), so the view opens at the bottom like a chat.
        recycler_view.scrollToPosition(stringList.size() - 1);
        itemAdapter.notifyDataSetChanged();
        kv_bar.setOnChatKeyBoardListener(this);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the refresh indicator is simply stopped as soon as it starts.
        recycler_view.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
    }

    //聊天键盘点击事件监听接口
    @Override
    public void onSendButtonClicked(String inputContent) {
        // Sending adds nothing to the list; the text only appears in a toast.
        ToastUtil.show(mContext, inputContent);
    }

    @Override
    public void onInputTextChanged(String inputContent) {

    }

    @Override
    public boolean onLeftIconClicked(View v) {
        return false;
    }

    @Override
    public boolean onRightIconClicked(View v) {
        return false;
    }

    @Override
    public void onRecordingAction(ChatKeyboardLayout.RecordingAction recordingAction) {

    }

    @Override
    public void onKeyboardHeightChanged(int height) {

    }

    @Override
    public void onUserDefEmoticonClicked(String emotionName, String emotionContent) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_back) {
            // Closing is left to whatever receiver listens for this action; the fragment does
            // nothing else on back.
            mContext.sendBroadcast(new Intent().setAction("userorsystembbsfragent_rem"));
        }
    }

    private class ItemAdapter extends RecyclerViewAdapterHelper<String> {
        public ItemAdapter(Context mContext, List<String> mDataList) {
            super(mContext, mDataList);
        }

        /**
         * Each holder copies this value when it is created, so a listener set afterwards never
         * reaches holders that already exist.
         */
        private MyItemClickListener mItemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_bbs_recyclerview, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHolder = (ViewHolder) holder;
            mHolder.tv_time.setText("时间" + position);
            // Even positions show the other party's bubble and odd positions show the user's own,
            // so row 0 is "他人留言0" and row 1 is "自己留言1". Both branches set both visibilities
            // because a recycled holder keeps whatever the previous row set.
            if (position % 2 == 0) {
                mHolder.ll_other_message.setVisibility(View.VISIBLE);
                mHolder.rl_message.setVisibility(View.GONE);
                mHolder.tv_other_content.setText("他人留言" + position);
            } else {
                mHolder.ll_other_message.setVisibility(View.GONE);
                mHolder.rl_message.setVisibility(View.VISIBLE);
                mHolder.tv_content.setText("自己留言" + position);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private MyItemClickListener mListener;
            private TextView tv_time;
            private LinearLayout ll_other_message;
            private ImageView img_other_header;
            private TextView tv_other_content;
            private RelativeLayout rl_message;
            private TextView tv_content;
            private ImageView img_header;

            public ViewHolder(View itemView, MyItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                itemView.setOnClickListener(this);
                tv_time = itemView.findViewById(R.id.tv_time);
                ll_other_message = itemView.findViewById(R.id.ll_other_message);
                img_other_header = itemView.findViewById(R.id.img_other_header);
                tv_other_content = itemView.findViewById(R.id.tv_other_content);
                rl_message = itemView.findViewById(R.id.rl_message);
                tv_content = itemView.findViewById(R.id.tv_content);
                img_header = itemView.findViewById(R.id.img_header);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the holder's position at the moment of the click; with no listener
                    // set, clicks are ignored.
                    mListener.onItemClick(v, this.getPosition());
                }
            }
        }

        public void setItemClickListener(MyItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }
}
