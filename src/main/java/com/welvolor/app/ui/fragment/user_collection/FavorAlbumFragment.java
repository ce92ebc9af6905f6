/*
 * Shows the signed-in user's favourited albums (list type ft=3) as a paged list, and lets the user
 * remove one through a bottom popup. Every request goes through loadGetData. A loader first clears
 * the shared actionsBeanList, then adds one action built from fields such as pi or currentAlbumID,
 * and the JSON reply is read back keyed by that action's id. List replies append rows and advance
 * pi, while the removal reply drops the row at selectPosition. The showNetErrorView flag, set by
 * each loader, decides whether a failure shows the full error view or only a toast.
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
import com.welvolor.app.bean.result.FavorAlbum;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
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
 * 收藏的专辑列表
 */

public class FavorAlbumFragment extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    /**
     * Tag passed with every batched request to OkHttpUtils.asyncPost.
     */
    private final static String PAGE_NAME = "FavorAlbum";
    /**
     * Each action id is sent as the action's id and comes back as a top-level key of the reply
     * JSON, so the two ids must stay distinct.
     */
    private final static int ACTION_FAVOR_ALBUM_LIST = 1;
    private final static int ACTION_USER_FAVOR_ADD = 2;
    private RelativeLayout rlBack;
    private RelativeLayout rlNetError; //网络错误
    private RelativeLayout rlLoading;  //加载
    private RelativeLayout rl_has_no_data;
    private LRecyclerView rvAlbumList;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private FavorAlbumAdapter favorAlbumAdapter;
    /**
     * Rows behind the list: each list page is appended, and a successful removal drops one entry.
     */
    private List<FavorAlbum.DataBean.ItemsBean> favorAlbumListBeanList = new ArrayList<>();
    /**
     * Request buffer reused by every load; it is cleared before a new action is added, so each
     * request carries exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Copied from the last list reply; the load-more listener only fetches again while it is true.
     */
    private boolean hasMore;
    /**
     * True only for loadAllData, so a failed first load replaces the screen with the retry view,
     * while a failed page or removal only shows a toast.
     */
    private boolean showNetErrorView;
    /**
     * Blocking spinner created only by loadFavorAlbumDeleteData; it stays null if only list loads
     * have run.
     */
    private LoadingDialog dialog;
    /**
     * Page number sent as "pi". It starts at 1 and is replaced by the reply's next value; for
     * example, a reply with hasMore true and next 2 makes the following load-more ask for page 2.
     */
    private int pi = 1;
    private PopupWindow mPopWindow;
    private LinearLayout ll_send_message;
    private LinearLayout ll_set_remark;
    private LinearLayout ll_cancel_follow;
    private TextView tv_user_name;
    /**
     * These three fields are set together by a row's more-button click: the index removed on
     * success, the album id sent in the removal request, and the name shown in the popup.
     */
    private int selectPosition;
    private LinearLayout llMain;
    private int currentAlbumID;
    private String albumName;

    public FavorAlbumFragment() {
    }

    /**
     * Builds a fresh dialog on each call and shows it; it is cancelable, but not by touching
     * outside it.
     */
    private void loadingPopWindow(){
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * The null check is needed because the dialog exists only after a removal has started, yet
     * every reply path calls this.
     */
    private void closeLoadingPopWindow(){
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initView() {
        // Must run first, because every step below uses rvAlbumList, which it looks up.
        initFindView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvAlbumList.setLayoutManager(mLayoutManager);
        rvAlbumList.setFooterViewColor(R.color.sub_title, R.color.sub_title ,R.color.transparent);
        // Footer texts for the loading, all-loaded and error states, each looked up by key with a
        // resource string as fallback.
        rvAlbumList.setFooterViewHint(VIDEOLang.getString("global_loading",
                GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
        favorAlbumAdapter = new FavorAlbumAdapter(getActivity(), favorAlbumListBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(favorAlbumAdapter);
        rvAlbumList.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row with a non-zero id stores that id as a FragBean under "saveobj" and
                // broadcasts "albumdetailfragment_add". This is the same slot initFindView reads
                // for the title. A row with id 0 does nothing.
                if (favorAlbumListBeanList.get(position).getId() != 0) {
                    FragBean bean = new FragBean();
                    bean.setId(favorAlbumListBeanList.get(position).getId());
                    SPUtil.saveObj("saveobj", bean);
                    mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                }
            }
        });
        // Only paging is offered. Reaching the end either fetches page pi or marks the footer as
        // finished, depending on hasMore.
        rvAlbumList.setPullRefreshEnabled(false);
        rvAlbumList.setLoadMoreEnabled(true);
        rvAlbumList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadFavorAlbumData();
                } else {
                    rvAlbumList.setNoMore(true);
                }
            }
        });
        // Umeng analytics event recorded each time the view is set up.
        MobclickAgent.onEvent(mContext, "collection_album");
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initFindView(){
        rlBack = (RelativeLayout)view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout)view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout)view.findViewById(R.id.rl_net_error);
        rl_has_no_data = (RelativeLayout) view.findViewById(R.id.rl_has_no_data);
        rvAlbumList = (LRecyclerView)view.findViewById(R.id.rv_album_list);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        ((TextView) view.findViewById(R.id.tv_has_no_data))
                .setText(VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title comes from the FragBean stored under "saveobj"; a null or empty name falls
        // back to the localised default title.
        FragBean objs = (FragBean) SPUtil.getObj("saveobj");
        if(objs.getName() == null || "".equals(objs.getName())) {
            tv_title.setText(VIDEOLang.getString("favorite_album", GetLangUtils.getLang(R.string.favorite_album)));
        }else {
            tv_title.setText(objs.getName());
        }

        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Initial and retry load: shows the loading view and enables the full-screen error view before
     * requesting page pi.
     */
    private void loadAllData(){
        showNetErrorView = true;
        if (null!=rlLoading ) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setFavorAlbumParam();
        loadGetData();
    }

    /**
     * Load-more request for page pi; on failure the rows already loaded stay as they are.
     */
    private void loadFavorAlbumData(){
        showNetErrorView = false;
        clearActionParam();
        setFavorAlbumParam();
        loadGetData();
    }

    /**
     * Sends the removal for currentAlbumID behind the blocking dialog; the matching reply removes
     * the row at selectPosition.
     */
    private void loadFavorAlbumDeleteData(){
        showNetErrorView = false;
        loadingPopWindow();
        clearActionParam();
        setFavorAlbumAddParam();
        loadGetData();
    }

    private void clearActionParam(){
        if (actionsBeanList !=null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Query for one page: the user id stored under "userid" (0 if absent), page pi and list type
     * 3.
     */
    private void setFavorAlbumParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_FAVOR_ALBUM_LIST);
        actionsBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid", 0)));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        query.add(new PostBean.ActionsBean.QueryBean("ft", 3));
        actionsBean.setQuery(query);
        actionsBeanList.add(actionsBean);
    }

    /**
     * The removal action carries only the album id and the same list type 3.
     */
    private void setFavorAlbumAddParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_ADD);
        actionsBean.setName("User.Favor.Add");
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("id", currentAlbumID));
        query.add(new PostBean.ActionsBean.QueryBean("ft", 3));
        actionsBean.setQuery(query);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData(){
        // The reply is a JSON object whose keys are action ids as strings; each key is handled on
        // its own.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = String.valueOf(it.next());
                        // Integer.valueOf throws on a non-numeric key, and that lands in the catch
                        // below.
                        if (ACTION_FAVOR_ALBUM_LIST == Integer.valueOf(key)) {
                            FavorAlbum favorAlbum = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorAlbum.class);
                            // A reply without a result leaves the rows, hasMore and pi unchanged.
                            if (favorAlbum.isHasResult()) {
                                if (null!= favorAlbum.getData().getItems()&&favorAlbum.getData().getItems().size()>0) {
                                    favorAlbumListBeanList.addAll(favorAlbum.getData().getItems());
                                }
                                hasMore = favorAlbum.getData().isHasMore();
                                if (hasMore) {
                                    pi = favorAlbum.getData().getNext();
                                    rvAlbumList.setNoMore(false);
                                } else {
                                    rvAlbumList.setNoMore(true);
                                }
                            }
                            // Runs even when there is no result, so the footer always leaves its
                            // loading state.
                            rvAlbumList.refreshComplete(20);
                            lRecyclerViewAdapter.notifyDataSetChanged();
                            // An empty list marks the footer as finished, so it stops asking for
                            // more.
                            if (favorAlbumListBeanList.size() == 0) {
                                rvAlbumList.setNoMore(true);
                            }
                        }

                        if (ACTION_USER_FAVOR_ADD == Integer.valueOf(key)) {
                            FavorAdd favorAdd = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FavorAdd.class);
                            if (favorAdd.isHasResult()) {
                                // Only code 0 removes the row at selectPosition; any other code,
                                // or a missing result, gives the delete-failed toast instead.
                                if (favorAdd.getData().getCode() == 0) {
                                    favorAlbumListBeanList.remove(selectPosition);
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    T.showToast(VIDEOLang.getString("delete_fail",
                                            GetLangUtils.getLang(R.string.delete_fail)));
                                }
                            } else {
                                T.showToast(VIDEOLang.getString("delete_fail",
                                        GetLangUtils.getLang(R.string.delete_fail)));
                            }
                        }

                        // Re-checked after every key, so the empty view always matches the current
                        // row count.
                        if (favorAlbumListBeanList.size() < 1) {
                            rl_has_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_has_no_data.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure during the first load shows the error view and returns
                    // early; any other failure falls through to the common cleanup below.
                    e.printStackTrace();
                    rvAlbumList.refreshComplete(20);
                    if (showNetErrorView) {
                        rlLoading.setVisibility(View.GONE);
                        rlNetError.setVisibility(View.VISIBLE);
                        closeLoadingPopWindow();
                        return;
                    }
                }
                // Common exit: hides both the loading and error views and closes any removal
                // dialog.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("FavorAlbumFragment", e.toString());
                rlLoading.setVisibility(View.GONE);
                // A failed first load shows the retry view. A failed page or removal resets the
                // footer with setNoMore(false), so scrolling can try again, and shows a toast.
                if (showNetErrorView) {
                    rlNetError.setVisibility(View.VISIBLE);
                }else {
                    rvAlbumList.refreshComplete(20);
                    rvAlbumList.setNoMore(false);
                    T.showToast(VIDEOLang.getString("network_error",
                            GetLangUtils.getLang(R.string.network_error)));
                }
                closeLoadingPopWindow();
            }
        });
    }


    /**
     * Row adapter that binds each album's cover, name and more button.
     */
    private class FavorAlbumAdapter extends RecyclerViewAdapterHelper<FavorAlbum.DataBean.ItemsBean> {
        public FavorAlbumAdapter(Context context, List<FavorAlbum.DataBean.ItemsBean> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            // Rows reuse the item_collection_singerlist_frag layout.
            View v = mInflater.inflate(R.layout.item_collection_singerlist_frag,parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Rows with id 0 are cleared and get no more-button listener.
            if (mList.get(position).getId()!=0) {
                Glide.with(mContext)
                        .load(mList.get(position).getCover())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.v1_default_album).error(R.mipmap.v1_default_album))
                        .into(((ViewHolder)holder).img_cover);
                ((ViewHolder)holder).tv_singer_name.setText(mList.get(position).getName());
                ((ViewHolder)holder).tv_song_count.setText(mList.get(position).getName());
                ((ViewHolder)holder).rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup title and the removal request read these fields, so they must
                        // be set before showAlbumMorePop runs.
                        selectPosition = position;
                        currentAlbumID = mList.get(position).getId();
                        albumName = mList.get(position).getName();
                        showAlbumMorePop(llMain);
                    }
                });
            } else {
                // Clearing the Glide request stops a load started for this recycled row from
                // filling its cover later.
                Glide.with(mContext).clear(((ViewHolder) holder).img_cover);
                ((ViewHolder) holder).img_cover.setImageResource(R.mipmap.v1_default_album);
                ((ViewHolder) holder).tv_singer_name.setText("");
                ((ViewHolder) holder).tv_song_count.setText("");
                ((ViewHolder) holder).rl_more.setOnClickListener(null);
            }
        }

        /**
         * Holds the four row views, looked up once per inflated row.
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

    @Override
    public void onClick(View v) {
        // Handles the back button, the error view's retry and the popup's remove entry; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.rl_back:
                // Back is signalled by a broadcast and is not handled in this fragment.
                mContext.sendBroadcast(new Intent().setAction("favoralbumfragment_rem"));
                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
            case R.id.ll_cancel_follow:
                // The popup is closed before the removal starts, so only the loading dialog stays
                // on screen.
                mPopWindow.dismiss();
                loadFavorAlbumDeleteData();
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Popup callback that receives the inflated content; only the layout given to setView in
        // showAlbumMorePop is wired up.
        switch (layoutResId) {
            case R.layout.pop_window_singer_more:
                initAlbumMorePop(view);
                break;
        }
    }

    private void showAlbumMorePop(View view) {
        // This guard stops a second tap from replacing mPopWindow while a popup is still showing.
        if (mPopWindow != null && mPopWindow.isShowing())
            return;
        mPopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.pop_window_singer_more)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.contextMenuAnim)
                .create();
        // Anchored at the bottom, with the main layout as the parent view.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initAlbumMorePop(View view) {
        // Only the remove entry stays visible; the other two entries are hidden.
        ll_cancel_follow = (LinearLayout) view.findViewById(R.id.ll_cancel_follow);
        ll_send_message = (LinearLayout) view.findViewById(R.id.ll_send_message);
        ll_send_message.setVisibility(View.GONE);
        ll_set_remark = (LinearLayout) view.findViewById(R.id.ll_set_remark);
        ll_set_remark.setVisibility(View.GONE);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        // albumName was set by the row click that opened this popup.
        tv_user_name.setText(albumName);
        // The remove entry routes to this fragment's onClick, which starts the removal.
        ll_cancel_follow.setOnClickListener(this);
        ll_send_message.setOnClickListener(this);
        ll_set_remark.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        // Layout inflated for this fragment, holding the list, title, back button and the loading,
        // error and empty views.
        return R.layout.activity_favor_album;
    }
}
