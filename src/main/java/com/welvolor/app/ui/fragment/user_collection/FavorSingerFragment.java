/*
 * Shows the current user's favourited singers as a paged list and lets the user drop a singer from
 * it through a bottom popup menu. Each request is a batch of actions built into actionsBeanList,
 * posted by loadGetData, and answered with a JSON object keyed by action id, which the success
 * callback routes to the list branch or the removal branch. The page cursor pi and hasMore carry
 * paging state between load-more calls. A row's more button stores selectPosition, currentSingerID
 * and userName before the popup opens, and the popup's cancel entry reads them to build the
 * removal request.
 */
package com.welvolor.app.ui.fragment.user_collection;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.FavorAdd;
import com.welvolor.app.bean.result.FavorSinger;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 收藏的歌手
 */
public class FavorSingerFragment extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {
    /**
     * Tag attached to every request from this page, so onDestroyView can cancel them all at once.
     */
    private static final String PAGE_NAME = "FavorSinger";

    /**
     * Action ids sent with each request; the response object's keys are these ids written as
     * strings.
     */
    private static final int ACTION_FAVOR_SINGER_LIST = 1;
    private static final int ACTION_USER_FAVOR_ADD = 2;

    /**
     * The same list instance is handed to the adapter, so appending a page or removing a row here
     * changes what is displayed.
     */
    private List<FavorSinger.DataBean.ItemsBean> favorSingerListBeanList = new ArrayList<>();

    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rl_has_no_data;
    private RelativeLayout rlNetError;

    private LRecyclerView rvSingerList;

    private FavorSingerAdapter favorSingerAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * True only during a full load: onError then shows the full-screen error view instead of a
     * toast.
     */
    private boolean showNetErrorView;
    private boolean hasMore;//是否还有下一页
    /**
     * Written by a row's more button together with selectPosition and userName, and read when the
     * popup's cancel entry is tapped.
     */
    private int currentSingerID;
    private LoadingDialog dialog;
    private int selectPosition;
    /**
     * Reused across requests: cleared and refilled before every send, so each request carries
     * exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Page number sent with the list action; starts at 1 and is replaced by the server's next
     * value while more pages exist.
     */
    private int pi = 1;
    private LinearLayout llMain;
    private PopupWindow mPopWindow;
    private TextView tv_user_name;
    private LinearLayout ll_cancel_follow;
    private LinearLayout ll_send_message;
    private LinearLayout ll_set_remark;
    private String userName;


    @Override
    public int bindLayout() {
        return R.layout.activity_favor_singer;
    }

    /**
     * Builds a new dialog on each call, replacing any earlier reference; it can be cancelled with
     * back but not by touching outside.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true).setCancelOutside(false).create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        // The dialog exists only after a removal request, yet this method runs after every
        // response, hence the null check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void initView() {
        initFindView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSingerList.setLayoutManager(layoutManager);
        // The three footer hints cover loading, everything loaded and a network error, each looked
        // up by key with a string resource as fallback.
        rvSingerList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvSingerList.setFooterViewHint(
                VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
        favorSingerAdapter = new FavorSingerAdapter(getActivity(), favorSingerListBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(favorSingerAdapter);
        rvSingerList.setAdapter(lRecyclerViewAdapter);
        // Rows whose id is 0 are ignored; otherwise the singer id is stored under "saveobj" and a
        // broadcast asks a receiver elsewhere to open the singer detail.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (favorSingerListBeanList.get(position).getId() != 0) {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(favorSingerListBeanList.get(position).getId());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }

            }
        });
        // Pull-to-refresh is off, so new data arrives only through load-more or a full reload.
        rvSingerList.setPullRefreshEnabled(false);
        rvSingerList.setLoadMoreEnabled(true);
        rvSingerList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While hasMore is true, the next page is requested with the current pi; otherwise
                // the footer switches to the "all loaded" state.
                if (hasMore) {
                    loadFavorSheetListData();
                } else {
                    rvSingerList.setNoMore(true);
                }
            }
        });

        MobclickAgent.onEvent(mContext, "collection_singer");

    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rl_has_no_data = (RelativeLayout) view.findViewById(R.id.rl_has_no_data);
        rvSingerList = (LRecyclerView) view.findViewById(R.id.rv_singer_list);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        TextView tv_has_no_data = view.findViewById(R.id.tv_has_no_data);
        tv_has_no_data.setText(VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));
        TextView tv_title = view.findViewById(R.id.tv_title);
        // The title comes from the object saved under "saveobj": a null or empty name falls back
        // to the localized default title.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        if (fragBean.getName() == null || "".equals(fragBean.getName()))
            tv_title.setText(VIDEOLang.getString("favorite_artist", GetLangUtils.getLang(R.string.favorite_artist)));
        else
            tv_title.setText(fragBean.getName());

        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Full load: shows the loading overlay and routes failures to the error view. Neither pi nor
     * the list is reset here, so results are appended to what is already shown.
     */
    private void loadAllData() {
        showNetErrorView = true;
        if (rlLoading != null)
            rlLoading.setVisibility(View.VISIBLE);
        clearActionParam();
        setFavorSheetListParam();
        loadGetData();
    }

    /**
     * Load-more request; a failure here produces only a toast and leaves the list in place.
     */
    private void loadFavorSheetListData() {
        showNetErrorView = false;
        clearActionParam();
        setFavorSheetListParam();
        loadGetData();
    }

    /**
     * Removal request: a blocking loading dialog stays up until either callback closes it.
     */
    private void loadFavorSingerDeleteData() {
        showNetErrorView = false;
        loadingPopWindow();
        clearActionParam();
        setFavorAlbumAddParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null)
            actionsBeanList.clear();
    }


    /**
     * List action: uid is the stored user id, read with 0 as the fallback argument; pi selects the
     * page; ft is 1, the same value the removal action sends.
     */
    private void setFavorSheetListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_FAVOR_SINGER_LIST);
        actionsBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> queryList = new ArrayList<>();
        queryList.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid", 0)));
        queryList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        queryList.add(new PostBean.ActionsBean.QueryBean("ft", 1));
        actionsBean.setQuery(queryList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Removal action, carrying the id of the singer chosen through the popup; a code of 0 in its
     * response removes the row.
     */
    private void setFavorAlbumAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> queryList = new ArrayList<>();
        queryList.add(new PostBean.ActionsBean.QueryBean("id", currentSingerID));
        queryList.add(new PostBean.ActionsBean.QueryBean("ft", 1));
        actionsBean.setQuery(queryList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // Posts the current batch tagged with PAGE_NAME, so onDestroyView can cancel it.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Each key is parsed as an int and compared with the action ids. For
                        // example, a response {"1":{...}} enters only the list branch. A key that
                        // is not a number throws and lands in the catch below.
                        if (ACTION_FAVOR_SINGER_LIST == Integer.valueOf(key)) {
                            FavorSinger favorSinger = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorSinger.class);
                            // Only when the server reports a result are items appended and hasMore
                            // and pi updated; otherwise the paging state is left as it was.
                            if (favorSinger.isHasResult()) {
                                if (favorSinger.getData().getItems() != null && favorSinger.getData().getItems().size() > 0) {
                                    favorSingerListBeanList.addAll(favorSinger.getData().getItems());
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                }

                                hasMore = favorSinger.getData().isHasMore();
                                if (hasMore) {
                                    pi = favorSinger.getData().getNext();
                                    rvSingerList.setNoMore(false);
                                } else {
                                    rvSingerList.setNoMore(true);
                                }
                            }
                            // Ends the footer's loading state on every list response, whether or
                            // not it had a result.
                            rvSingerList.refreshComplete(20);
                            lRecyclerViewAdapter.notifyDataSetChanged();
                            // An empty list after a list response keeps load-more from being
                            // offered again.
                            if (favorSingerListBeanList.size() == 0) {
                                rvSingerList.setNoMore(true);
                            }
                        }

                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(key)) {
                            FavorAdd sheetAddBean = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorAdd.class);
                            if (sheetAddBean.isHasResult()) {
                                int code = sheetAddBean.getData().getCode();
                                if (code == 0) {
                                    // Removes the row recorded when the more button was tapped, so
                                    // selectPosition must still point at the same row when the
                                    // response arrives.
                                    favorSingerListBeanList.remove(selectPosition);
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                                }
                            } else {
                                T.showToast(VIDEOLang.getString("delete_fail", GetLangUtils.getLang(R.string.delete_fail)));
                            }
                        }
                        // Runs after every key, showing the empty placeholder whenever the shared
                        // list has no rows.
                        if (favorSingerListBeanList.size() < 1) {
                            rl_has_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_has_no_data.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Any parse or cast failure ends the footer's loading state and shows a
                    // network-error toast.
                    e.printStackTrace();
                    rvSingerList.refreshComplete(20);
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
                // The overlays are hidden and the dialog closed on every success callback, whether
                // or not parsing succeeded.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("FavorSingerFragment", e.toString());
                // A failed full load swaps the loading overlay for the error view, which retries
                // through onClick when tapped. A failed load-more or removal shows a toast
                // instead, and setNoMore(false) lets load-more be tried again.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    rvSingerList.refreshComplete(20);
                    rvSingerList.setNoMore(false);
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
                closeLoadingPopWindow();
            }
        });
    }

    /**
     * Handles clicks for the back button, the error view and the popup's cancel entry; back only
     * broadcasts, leaving removal of this page to a receiver elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("favorsingerfragment_rem"));
                break;
            case R.id.ll_cancel_follow:
                // The popup is dismissed before the removal request starts, so the loading dialog
                // is not shown over it.
                mPopWindow.dismiss();
                loadFavorSingerDeleteData();
                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
        }
    }

    /**
     * Called by the popup once its layout is inflated, so the popup's child views are bound only
     * after the builder has created them.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_window_singer_more: {
                initSingerMorePop(view);
                break;
            }
            default:
                break;
        }
    }

    private void showSingerMorePop(View view) {
        // Prevents stacking a second popup while one is visible. The popup is anchored to the
        // bottom of llMain, and the rest of the screen is dimmed to level 0.5.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        mPopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.pop_window_singer_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();

        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The name shown is the userName captured from the row whose more button opened this popup.
     */
    private void initSingerMorePop(View view) {
        ll_cancel_follow = (LinearLayout) view.findViewById(R.id.ll_cancel_follow);
        ll_send_message = (LinearLayout) view.findViewById(R.id.ll_send_message);
        ll_set_remark = (LinearLayout) view.findViewById(R.id.ll_set_remark);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(userName);
        ll_cancel_follow.setOnClickListener(this);
        ll_send_message.setOnClickListener(this);
        ll_set_remark.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests tagged PAGE_NAME, so their callbacks do not touch views after
        // they are destroyed.
        OkHttpUtils.cancelTag(PAGE_NAME);
    }

    /**
     * mList in this adapter is the fragment's favorSingerListBeanList, passed in at construction.
     */
    private class FavorSingerAdapter extends RecyclerViewAdapterHelper<FavorSinger.DataBean.ItemsBean> {

        public FavorSingerAdapter(Context context, List<FavorSinger.DataBean.ItemsBean> objects) {
            super(context, objects);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.item_collection_singerlist_frag, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Holders are recycled, so rows with id 0 explicitly clear the image request, default
            // the avatar, blank the name and drop the click listener. Without this they would keep
            // another singer's data.
            if (mList.get(position).getId() != 0) {
                // Loads the avatar center-cropped into a circle with a border drawn in the
                // sub_title colour, using the default face while loading and on error.
                Glide.with(mContext)
                        .load(mList.get(position).getAvatar())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.v1_defaultface)
                                .error(R.mipmap.v1_defaultface)
                                .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))
                        )
                        .into(((ViewHolder) holder).img_cover);
                ((ViewHolder) holder).tv_singer_name.setText(mList.get(position).getName());

                ((ViewHolder) holder).rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed at bind time. The selection uses it both to read this
                        // row's data now and to remove the row later.
                        selectPosition = position;
                        currentSingerID = mList.get(position).getId();
                        userName = mList.get(position).getName();
                        showSingerMorePop(llMain);
                    }
                });
            } else {
                Glide.with(mContext).clear(((ViewHolder) holder).img_cover);
                ((ViewHolder) holder).img_cover.setImageResource(R.mipmap.v1_defaultface);
                ((ViewHolder) holder).tv_singer_name.setText("");
                ((ViewHolder) holder).rl_more.setOnClickListener(null);
            }

        }

        /**
         * Caches the row's views at creation, so binding needs no repeated findViewById calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_cover;
            TextView tv_singer_name;
            TextView tv_song_count;
            RelativeLayout rl_more;

            public ViewHolder(View itemView) {
                super(itemView);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                tv_singer_name = (TextView) itemView.findViewById(R.id.tv_singer_name);
                tv_song_count = (TextView) itemView.findViewById(R.id.tv_song_count);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            }
        }

    }
}
