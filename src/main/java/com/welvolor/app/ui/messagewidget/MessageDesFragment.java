/*
 * Reads the message type and title from the FragBean stored under "saveobj". It then pages through
 * User.Message.List with type and pi queries, appending each page's items to the list shared with
 * MessageDesAdapter. Requests from scrolling or from tapping the state text wait until the loading
 * flag is clear. hasMore and pi are taken from each response and decide whether reaching the last
 * item asks for another page. The back button and the state text share this fragment's onClick.
 */
package com.welvolor.app.ui.messagewidget;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.content.ApiContent;
import com.welvolor.app.ui.messagewidget.beans.MessageDes1Bean;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The messages of one kind (FragBean in "saveobj": msgType 1 system, 2 subscriptions, 3 comments,
 * and its name as title), paged from User.Message.List as the list is scrolled to its end.
 */
public class MessageDesFragment extends BaseFragment implements View.OnClickListener {

    private static final int ACTION_MESSAGE_LIST = 1;
    private static final String PAGE_NAME = "MessageDes";

    private TextView tvState;
    private LinearLayoutManager layoutManager;
    private MessageDesAdapter adapter;
    private final List<MessageDes1Bean.DataBean.ItemsBean> items = new ArrayList<>();
    private int msgType;
    /**
     * The page number to request next; it starts at 1 and is replaced by the server's next value
     * only after a successful response says there is more.
     */
    private int pi = 1;
    /**
     * Stays false until a response reports more, so scrolling before the first page arrives
     * requests nothing.
     */
    private boolean hasMore;
    private boolean loading;

    @Override
    public int bindLayout() {
        return R.layout.fragment_message_des;
    }

    @Override
    public void initView() {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvState = view.findViewById(R.id.tv_state);
        RecyclerView rvMessageDes = view.findViewById(R.id.rv_message_des);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        tvState.setOnClickListener(this);
        // Without a stored FragBean, msgType stays 0 and is still sent as the type, and the title
        // is not set.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        if (fragBean != null) {
            msgType = fragBean.getMsgType();
            tvTitle.setText(fragBean.getName());
        }
        adapter = new MessageDesAdapter(items, getActivity(), msgType);
        layoutManager = new LinearLayoutManager(mContext);
        rvMessageDes.setLayoutManager(layoutManager);
        rvMessageDes.setAdapter(adapter);
        rvMessageDes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page loads once the last item comes into view; for example, with 20
                // items, a last visible position of 19 calls loadPage.
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadPage();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadPage();
    }

    private void loadPage() {
        // Set before the request so that scrolling and a state tap cannot start a second one while
        // it runs.
        loading = true;
        if (items.isEmpty()) {
            showState(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)));
        }
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("type", msgType));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(ACTION_MESSAGE_LIST);
        action.setName(ApiContent.USER_MESSAGE_LIST);
        action.setQuery(query);
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.add(action);
        OkHttpUtils.getInstance().asyncPost(actions, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // Cleared first, so even when parsing fails below, a later scroll or tap can try
                // again.
                loading = false;
                try {
                    // Keyed by action id, as in the request.
                    JSONObject part = new JSONObject(result).getJSONObject(String.valueOf(ACTION_MESSAGE_LIST));
                    MessageDes1Bean bean = DecodeGsonUtils.DecodeData(part.toString(), MessageDes1Bean.class);
                    if (bean.isHasResult() && bean.getData() != null) {
                        if (bean.getData().getItems() != null) {
                            // Pages are appended, not replaced, so the list grows as each page
                            // arrives.
                            items.addAll(bean.getData().getItems());
                        }
                        hasMore = bean.getData().isHasMore();
                        // For example, hasMore true with next 3 makes the next request send pi =
                        // 3; when there is no more, pi keeps the page last requested.
                        pi = hasMore ? bean.getData().getNext() : pi;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure takes the network-error path: an empty list shows net_error
                    // and a filled one shows a toast. The return skips the empty-state text.
                    onError(request, e);
                    return;
                }
                showState(items.isEmpty() ? VIDEOLang.getString("no_message", GetLangUtils.getLang(R.string.no_message)) : null);
            }

            @Override
            public void onError(Request request, Exception e) {
                loading = false;
                ILog.e("MessageDesFragment", e.toString());
                // A failed first page leaves the tappable state text; a failed later page keeps
                // the list and shows a toast, and pi is unchanged, so the same page is asked for
                // again.
                if (items.isEmpty()) {
                    showState(VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("messagedesfragment_rem"));
                break;
            case R.id.tv_state:
                // Ignored while a request runs; otherwise it retries with the current pi.
                if (!loading) {
                    loadPage();
                }
                break;
        }
    }
}
