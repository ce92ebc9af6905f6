/*
 * Shows a paged list of users and lets the user tick several of them, then shares to the IM
 * accounts of the ticked users. initView binds the views and the adapter, and initData starts the
 * first load. Each load rebuilds one "User.Favor.List" action with the current page number pi and
 * posts it. The response callback appends items to itemsBeanList, which the adapter reads
 * directly, then updates hasMore, pi and the footer, and switches between the loading, empty and
 * error layouts. Tapping a row toggles its bean's select flag and its account in imacc, and the
 * send button passes imacc to AppShareFriends.shareSong with requestCallback.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.FansList;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.messagewidget.im.AppShareFriends;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nimlib.sdk.RequestCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 分享给好友
 */

public class ShareFriendsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to asyncPost alongside each request.
     */
    private static final String PAGE_NAME = "MyFriends";
    //请求码
    private static final int ACTION_USER_FAVOR_LIST = 1;
    //返回、标题
    private RelativeLayout rlBack;
    /**
     * Title text is set in initData, not in initFindView.
     */
    private AppTextView atvTitleBarTitle;
    private TextView atv_titleBar_send;
    //空布局,加载布局,网络异常
    private RelativeLayout rlLoading, rlNetError, rl_has_no_data;

    //CollectionAdapter
    private CollectionAdapter collectionAdapter;
    /**
     * Wraps collectionAdapter; the list view holds this wrapper, so refreshes must be notified
     * through it.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    //RecyclerView
    private LRecyclerView rvFanList;
    /**
     * The same instance is handed to the adapter, so it is only ever appended to, never replaced;
     * each successful page adds its items to the end.
     */
    private List<FansList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();

    //已选好友的云信账号
    private ArrayList<String> imacc = new ArrayList<>();

    //分页加载数据
    private boolean hasMore;

    //分页请求标记
    private int pi = 1;

    //网络请求参数组
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    //标记刷新显示
    private boolean showNetErrorView;
    //标记当前数据数量
    private int objCount;

    /**
     * Starts at 1 and becomes 2 after the first successful share, so later successes skip the
     * toast, dialog dismissal and broadcast.
     */
    private int remFragmentStatus = 1;

    //    发送消息回调
    RequestCallback requestCallback = new RequestCallback<Void>() {
        @Override
        public void onSuccess(Void param) {
            // Only the first success reaches this block; afterwards remFragmentStatus is 2.
            if (remFragmentStatus == 1) {
                netDialog.dismiss();
                T.showToast(VIDEOLang.getString("share_success", GetLangUtils.getLang(R.string.share_success)));
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_rem"));
                ILog.e("onSuccess", "分享成功");
                remFragmentStatus = 2;
            }
        }

        @Override
        public void onFailed(int code) {
            // Failure dismisses the dialog whatever remFragmentStatus is, so the user can press
            // send again.
            netDialog.dismiss();
            T.showToast(VIDEOLang.getString("share_failed", GetLangUtils.getLang(R.string.share_failed)));

        }

        @Override
        public void onException(Throwable exception) {
            // The exception's own message is shown as the toast text.
            netDialog.dismiss();
            T.showToast(exception.getMessage());
        }
    };

    private int remCount = 0;

    @Override
    public int bindLayout() {
        // The layout must contain every id looked up in initFindView.
        return R.layout.activity_mine_favor;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    @Override
    public void initView() {
        // Views must be bound first because initAdapterData configures rvFanList.
        initFindView();
        initAdapterData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    /**
     * 绑定视图对象
     */
    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);

        atvTitleBarTitle = (AppTextView) view.findViewById(R.id.atv_titleBar_title);

        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);

        rl_has_no_data = (RelativeLayout) view.findViewById(R.id.rl_has_no_data);

        rvFanList = (LRecyclerView) view.findViewById(R.id.rv_fan_list);

        atv_titleBar_send = (TextView) view.findViewById(R.id.atv_titleBar_send);
        // The send button is made visible here and handled in onClick under its id.
        atv_titleBar_send.setVisibility(View.VISIBLE);
        atv_titleBar_send.setOnClickListener(this);

        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        TextView tvHasNoData = (TextView) view.findViewById(R.id.tv_has_no_data);
        tvHasNoData.setText(VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));
        atv_titleBar_send.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
    }

    @Override
    protected void initData() {
        atvTitleBarTitle.setText(VIDEOLang.getString("my_friends", GetLangUtils.getLang(R.string.my_friends)));
        // Starts the first page with the full loading view and full-screen error handling.
        loadAllData();
    }

    /**
     * 加载页面所有数据,可刷新
     */
    private void loadAllData() {
        // When true, a failed request shows the full error layout; load-more sets it false so
        // failures only show a toast.
        showNetErrorView = true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // actionsBeanList is a field reused by every request, so without clearing, each new
        // request would also carry the previous action.
        clearActionParam();
        setMineFavorListParam();
        loadGetData();
    }

    /**
     * 加载更多
     */
    private void loadMineFavorListData() {
        // Same request as loadAllData, but with no loading overlay, and errors end up in the
        // footer and a toast.
        showNetErrorView = false;
        clearActionParam();
        setMineFavorListParam();
        loadGetData();
    }

    /**
     * 清空网络请求参数
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 网络请求参数封装
     */
    private void setMineFavorListParam() {
        //收藏列表请求
        PostBean.ActionsBean mineFavorListAB = new PostBean.ActionsBean();
        // The server echoes this id as the response key, which loadGetData matches to find this
        // action's result.
        mineFavorListAB.setId(ACTION_USER_FAVOR_LIST);
        mineFavorListAB.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> favorListABQueryList = new ArrayList<>();
        // The user id comes from SPUtil with 0 as its default, and pi is 1 for the first request,
        // then the server's next value.
        favorListABQueryList.add(new PostBean.ActionsBean.QueryBean("id", SPUtil.getInt("userid", 0)));
        favorListABQueryList.add(new PostBean.ActionsBean.QueryBean("ft", 6));
        favorListABQueryList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        mineFavorListAB.setQuery(favorListABQueryList);

        actionsBeanList.add(mineFavorListAB);
    }

    /**
     * 请求好友列表并刷新页面
     */
    private void loadGetData() {
        // Posts every action in actionsBeanList as one request; the callback handles each keyed
        // result.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The result is a JSON object keyed by action id as a string, e.g. {"1":
                    // {...}} for ACTION_USER_FAVOR_LIST.
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that is not a number throws here; the catch below skips the
                        // remaining keys.
                        if (ACTION_USER_FAVOR_LIST == Integer.valueOf(key).intValue()) {
                            FansList fansList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FansList.class);
                            // Only a result that has data updates the list, paging and footer.
                            if (fansList.isHasResult()) {
                                if (fansList.getData().getItems() != null && fansList.getData().getItems().size() > 0) {
                                    itemsBeanList.addAll(fansList.getData().getItems());
                                }
                                // Example: the first request sends pi=1, and a reply with hasMore
                                // true and next 2 sets pi=2, so the next load-more asks for page
                                // 2. With hasMore false, the footer shows the all-loaded state.
                                hasMore = fansList.getData().isHasMore();
                                if (hasMore) {
                                    pi = fansList.getData().getNext();
                                    rvFanList.setNoMore(false);
                                } else {
                                    rvFanList.setNoMore(true);
                                }
                                lRecyclerViewAdapter.notifyDataSetChanged();
                                objCount = itemsBeanList.size();
                            }
                            // The empty view depends on the whole accumulated list, so an empty
                            // later page does not hide rows already shown.
                            if (itemsBeanList != null && itemsBeanList.size() > 0) {
                                rl_has_no_data.setVisibility(View.GONE);
                                // Skips showing the empty view for this key.
                                continue;
                            }
                            rl_has_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on a first load returns here with the error layout shown;
                    // during load-more it falls through and just hides the loading layout.
                    if (showNetErrorView) {
                        rlLoading.setVisibility(View.GONE);
                        rlNetError.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Any response that arrives ends the loading state, except when a first load fails
                // to parse.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("ShareFriendsFragment", e.toString());
                // Errors on the first load replace the page with the error layout, which can be
                // tapped to retry.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    // Resets the footer out of its no-more state so another scroll can trigger
                    // load-more again.
                    rvFanList.setNoMore(false);
                }
            }
        });
    }

    private void initAdapterData() {
        // The adapter reads itemsBeanList by reference, so rows appended in loadGetData appear
        // after notifyDataSetChanged.
        collectionAdapter = new CollectionAdapter(mContext, itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionAdapter);
        rvFanList.setAdapter(lRecyclerViewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvFanList.setLayoutManager(linearLayoutManager);
        // Colours for the footer's loading, all-loaded and error states, matching the three hints
        // set next.
        rvFanList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvFanList.setFooterViewHint(
                VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error))
        ); //设置底部加载提示
        // Only load-more is used; there is no pull-to-refresh path.
        rvFanList.setPullRefreshEnabled(false);//禁用下拉刷新
        rvFanList.setLoadMoreEnabled(true);//设置是否需要加载更多功能
        rvFanList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without more pages the request is skipped and the footer stays in its all-loaded
                // state.
                if (hasMore) {
                    loadMineFavorListData();
                } else {
                    rvFanList.setNoMore(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("sharefriendsfragment_rem"));

                break;
            case R.id.rl_net_error:
                // Retries with the current pi value and appends to the existing list.
                loadAllData();
                break;
            case R.id.atv_titleBar_send:
                // Nothing happens with no friend selected; otherwise the dialog stays up until
                // requestCallback dismisses it.
                if (imacc.size() != 0) {
                    netDialog.show();
                    AppShareFriends.shareSong(imacc, requestCallback);
                }
                break;


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (remCount != 0) {
            SPUtil.putInt("saveobjint", remCount);
            mContext.sendBroadcast(new Intent().setAction("updata.userinfo"));
        }
    }

    /**
     * 好友列表适配器
     */
    private class CollectionAdapter extends RecyclerViewAdapterHelper<FansList.DataBean.ItemsBean> {

        public CollectionAdapter(Context context, List<FansList.DataBean.ItemsBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.share_frinds_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);

            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The local imacc shadows the fragment's list, so the click handler below names the
            // list through ShareFriendsFragment.this.
            final FansList.DataBean.ItemsBean itemsBean = mList.get(position);
            final String imacc = itemsBean.getImacc();

            ((ViewHolder) holder).tv_name.setText(itemsBean.getName());
            ((ViewHolder) holder).tv_time.setText(itemsBean.getLogintime());
            // Placeholder and error both use the default face, so a missing or failed avatar looks
            // the same.
            Glide.with((Context) mContext).load(mList.get(position).getAvatar())
                    .apply(new RequestOptions().centerCrop().
                            placeholder(R.mipmap.v1_defaultface).
                            error(R.mipmap.v1_defaultface)
                            .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(((ViewHolder) holder).img_header);

            int gender = mList.get(position).getGender();
            // Gender 1 and 2 get their own icons, and any other value, including 0, falls to the
            // third.
            if (gender == 1) {
                ((ViewHolder) holder).iv_sex.setBackgroundResource(R.mipmap.icon_mars);
            } else if (gender == 2) {
                ((ViewHolder) holder).iv_sex.setBackgroundResource(R.mipmap.icon_gender);
            } else {
                ((ViewHolder) holder).iv_sex.setBackgroundResource(R.mipmap.icon_venus);
            }

            ((ViewHolder) holder).iv_select.setBackgroundResource(itemsBean.isSelect()
                    ? R.mipmap.share_select_true : R.mipmap.share_select_no);

            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rows without an account only show a toast and cannot be selected.
                    if (imacc.equals("")) {
                        T.showToast(VIDEOLang.getString("imacc_null", GetLangUtils.getLang(R.string.imacc_null)));
                    } else {
                        // The selection lives on the bean, so a recycled row is redrawn correctly
                        // from isSelect; here the icon is also set directly without notifying the
                        // adapter.
                        if (itemsBean.isSelect()) {
                            ((ViewHolder) holder).iv_select.setBackgroundResource(R.mipmap.share_select_no);
                            itemsBean.setSelect(false);
                            ShareFriendsFragment.this.imacc.remove(itemsBean.getImacc());
                        } else {
                            ((ViewHolder) holder).iv_select.setBackgroundResource(R.mipmap.share_select_true);
                            itemsBean.setSelect(true);
                            ShareFriendsFragment.this.imacc.add(itemsBean.getImacc());
                        }
                    }
                }
            });
        }

        /**
         * Caches the row's child views so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_header;
            private TextView tv_name;
            private TextView tv_time;
            private ImageView iv_select;
            private ImageView iv_sex;

            public ViewHolder(View view) {
                super(view);
                img_header = (ImageView) view.findViewById(R.id.img_header);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_select = (ImageView) view.findViewById(R.id.iv_select);
                iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            }
        }
    }
}
