/*
 * Shows a paged list of favourited sheets for one channel id and reports which sheet the user
 * taps. initData reads the id from the arguments and calls loadAllData. That call, and each
 * load-more request, rebuilds a single request action carrying the id and the current page number,
 * then posts it with OkHttpUtils. The response callback fills the adapter, advances pi and
 * hasMore, and hides the loading and error overlays. The fields pi, hasMore and showNetErrorView
 * are shared between the request builders and the callback, and they decide the next page to ask
 * for and how a failure is shown.
 */
package com.welvolor.app.ui.fragment.userfavor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.UserFavorSheetList;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The response callback uses adapter and recyclerview, which are created in initView, so a
 * response must arrive after initView has run.
 */
public class UserFavorSheetFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlLoading;

    private RelativeLayout rlNetError;

    private XRecyclerView recyclerview;

    private LinearLayout ll_loading;  //正在加载的View

    /**
     * Holds only the items of the most recent successful page, because each response clears it
     * before refilling.
     */
    private List<UserFavorSheetList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();

    private LinearLayout ll_no_more_data;   //没有更多的View

    private LoadAdapter adapter;

    private View footerView;

    private int channelID;

    /**
     * Set to true by loadAllData and to false by loadFavorSingerListData, so that onError can tell
     * a first load from a page load.
     */
    private boolean showNetErrorView;  //显示是否是网络错误界面

    private static final int ACTION_USER_FAVOR_LIST = 1;

    /**
     * Sent as the "pi" query value and replaced by the server's "next" value while hasMore is
     * true. For example, a reply with next 2 makes the following load-more request send pi=2.
     */
    private int pi = 1;  //当前页码
    private boolean hasMore;  //是否有更多的数据

    private static final String PAGE_NAME = "UserFavorSheet";   //请求数据的pageName

    /**
     * Reused for every request, and rebuilt by clearActionParam followed by setFavorSheetListParam
     * so that it carries exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();



    /**
     * Each call returns a new instance. The channel id travels in the arguments so
     * initData can read it.
     */
    public static UserFavorSheetFragment getUserFavorSheetFragment(int channelId){
        UserFavorSheetFragment fragment = new UserFavorSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id",channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        initFindView();

        // The footer is inflated with no parent and then handed to XRecyclerView, which places it
        // below the items.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);

        // Pull-to-refresh is turned off, which is why onRefresh below is left empty.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // Shows the spinner row and hides the no-more row while a page is being fetched.
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean isNoMore) {
                // Ignores isNoMore and always switches the footer to the no-more row.
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(View.VISIBLE);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);
        // The adapter starts with the list as it is at this point, and responses later put each
        // page into it.
        adapter.appendToList(itemsBeanList);

        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//头部布局占一位
                FragBean frag_song_list = new FragBean();
                // The position handed in comes from the XRecyclerView, which counts its header
                // row, so the first sheet arrives as 1 and maps to index 0 of the adapter's list.
                frag_song_list.setId(adapter.getItem(position-1).getId());
                // The sheet id is stored under "saveobj" before the broadcast is sent, so whatever
                // handles "sheetdetailfragment_add" can already read the tapped sheet.
                SPUtil.saveObj("saveobj", frag_song_list);
                mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
            }
        });

        // Sets how close to the end of the list the user must scroll before XRecyclerView calls
        // onLoadMore.
        recyclerview.setLimitNumberToCallLoadMore(2);

        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // Only fetches while the last response reported more data. Otherwise it marks the
                // list as finished, which makes the footer show the no-more row.
                if(hasMore){
                    loadFavorSingerListData();
                }else{
                    recyclerview.setNoMore(true);
                }
            }
        });
    }

    private void initFindView() {
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);

        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Expects the fragment to have been built by getUserFavorSheetFragment, because only then
        // are there arguments holding "channel_id".
        channelID = getArguments().getInt("channel_id");

        loadAllData();
    }

    private void loadAllData(){
        showNetErrorView = true;

        // Guarded because the overlay is found in initView. The success and error callbacks use
        // rlLoading without this check.
        if(rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }

        clearActionParam();  //清空请求参数的列表 避免重复添加参数
        setFavorSheetListParam();
        loadGetData();
    }

    private void loadFavorSingerListData(){

        showNetErrorView = false;

        clearActionParam();  //清空请求参数的列表 避免重复添加参数
        setFavorSheetListParam();
        loadGetData();
    }


    /**
     * Empties the shared action list in place, so the request built next holds a single entry
     * rather than one per earlier request.
     */
    private void clearActionParam(){
        if(actionsBeanList != null) {
            actionsBeanList.clear();
        }

    }

    /**
     * The action id of 1 is echoed back by the server as the JSON key of its result, which is how
     * onSuccess finds this action's data. The query sends the channel id, the page number pi, and
     * a fixed "ft" value.
     */
    private void setFavorSheetListParam(){
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_LIST);
        actionsBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id",channelID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi",pi));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 4));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }


    //请求用户收藏的歌单列表
    private void loadGetData(){

        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                Iterator<String> keys;
                String key;
                try {
                    JSONObject jObj = new JSONObject(result);
                    keys = jObj.keys();
                    while (keys.hasNext()){
                        key = keys.next().toString();
                        // A reply of {"1": {...}} matches this action. A key that is not numeric
                        // makes Integer.valueOf throw, and the catch below handles that.
                        if(ACTION_USER_FAVOR_LIST == Integer.valueOf(key)) {   //获取用户收藏的歌单列表
                            UserFavorSheetList userFavorSheetList = DecodeGsonUtils.DecodeData(jObj.get(key).toString(),UserFavorSheetList.class);
                            if(userFavorSheetList.isHasResult()){

                                // An empty or missing items array leaves the displayed list as it
                                // was, while hasMore is still updated below.
                                if(userFavorSheetList.getData().getItems() != null && userFavorSheetList.getData().getItems().size() > 0){
                                    itemsBeanList.clear();
                                    itemsBeanList.addAll(userFavorSheetList.getData().getItems());
                                    adapter.appendToList(itemsBeanList);
                                }

                                adapter.notifyDataSetChanged();

                                hasMore = userFavorSheetList.getData().isHasMore();
                                if(hasMore){ //还有下一页数据
                                    // The page number comes from the server's "next" field rather
                                    // than being incremented here.
                                    pi = userFavorSheetList.getData().getNext();
                                    recyclerview.loadMoreComplete();
                                }else{
                                    recyclerview.setNoMore(true);
                                }

                            }

                            // When the adapter still holds nothing after the reply, the footer is
                            // switched to no-more so it does not keep waiting on an empty list.
                            if(adapter.getList() != null && adapter.getList().size() >= 1){

                            }else{
                                recyclerview.setNoMore(true);
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still ends the footer's loading state, so another load-more
                    // can fire.
                    recyclerview.loadMoreComplete();
                }

                // This runs even when parsing threw, because the catch above does not return, so
                // the overlays never stay up after a successful response.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("UserFavorSheetFragment",e.toString());
                // A failed first load or retry replaces the screen with the error panel, which is
                // tappable to retry. A failed page load keeps the list shown, stops the footer and
                // shows a toast.
                if(showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                }else{
                    recyclerview.loadMoreComplete();
                    // The message is looked up by key, with the string resource passed as the
                    // second argument.
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_net_error:
                // A retry reuses the current pi, so it asks again for whichever page was last
                // requested.
                loadAllData();
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_user_favor_sheet;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    /**
     * Holders take the click listener when they are created, so setItemClickListener has to be
     * called before the first holders are made. A holder made earlier keeps null and ignores taps.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<UserFavorSheetList.DataBean.ItemsBean, LoadAdapter.ViewHolder> {

        private RecyclerViewItemClickListener mItemClickListener;

        public LoadAdapter() {
            super();
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_favor_sheet_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindItemViewHolder(final ViewHolder holder, final int position) {
            // Items whose id is 0 are drawn blank with the default cover. Because holders are
            // recycled, the texts and any pending Glide load are cleared so a previous sheet's
            // content does not remain.
            if (!(((UserFavorSheetList.DataBean.ItemsBean)getItem(position)).getId() == 0)) {
                try {
                    holder.tv_sheet_name.setText(getItem(position).getName());
                    // The default sheet image shows while the cover loads and also replaces it if
                    // the load fails.
                    Glide.with(mContext).load(getItem(position).getCover())
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.mipmap.v1_default_sheet)
                                    .error(R.mipmap.v1_default_sheet)).into(holder.img_sheet_cover);
                    // The count is joined directly to the localised label. For example, 12
                    // followed by the label text gives "12" then the label with no separator.
                    holder.tv_song_count.setText(getItem(position).getSongcount()+VIDEOLang.getString("song_count", GetLangUtils.getLang(R.string.song_count)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.tv_sheet_name.setText("");
                holder.tv_song_count.setText("");
                Glide.with(mContext).clear(holder.img_sheet_cover);
                holder.img_sheet_cover.setImageResource(R.mipmap.v1_default_sheet);
            }
        }


        public void setItemClickListener(RecyclerViewItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RecyclerViewItemClickListener mListener;

            private ImageView img_sheet_cover;
            private TextView tv_sheet_name;
            private TextView tv_song_count;
            public ViewHolder(View view, RecyclerViewItemClickListener listener) {
                super(view);
                mListener = listener;
                itemView.setOnClickListener(this);
                // Gives each row a background that visually reacts to presses.
                itemView.setBackground(getResources().getDrawable(R.drawable.click_change_bg));

                img_sheet_cover = (ImageView)view.findViewById(R.id.img_sheet_cover);
                tv_sheet_name = (TextView)view.findViewById(R.id.tv_sheet_name);
                tv_song_count = (TextView)view.findViewById(R.id.tv_song_count);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder's layout position as the RecyclerView sees it, which the
                    // click handler in initView adjusts before indexing the adapter.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }
}
