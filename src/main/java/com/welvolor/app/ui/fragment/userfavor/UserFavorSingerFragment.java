/*
 * Shows a channel's favorited singers as a paged list, fetched from the server one page at a time.
 * initView builds the list with a custom footer and load-more listener, and initData reads the
 * channel id and starts the first load. Each load empties the shared actionsBeanList, adds one
 * "User.Favor.List" action carrying the current page pi, and posts it. The callback decodes the
 * page, appends it to the adapter and updates hasMore and pi. The callback touches adapter,
 * recyclerview and rlLoading, so initView must have run before any response arrives.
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
import com.welvolor.app.bean.result.UserFavorSingerList;
import com.welvolor.app.decoration.SpacesItemDecoration;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBean;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class UserFavorSingerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed as the tag argument of every asyncPost call from this screen.
     */
    private static final String PAGE_NAME = "UserFavorSinger";//界面的名称

    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private XRecyclerView recyclerview;
    private LinearLayout llMain;

    private View footerView;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;

    private LoadAdapter adapter;

    private int channelID;

    /**
     * Holds only the most recently received page: it is cleared and refilled from each response,
     * then handed to the adapter.
     */
    private List<ArtistBean> itemsBeanXXList = new ArrayList<>();
    /**
     * Page index sent as the "pi" query value; starts at 1 and is replaced by the server's next
     * value whenever a response reports more data.
     */
    private int pi = 1;
    /**
     * Set only from a parsed response; it stays false until the first page arrives, so an early
     * load-more just marks the list as finished.
     */
    private boolean hasMore;
    /**
     * Chosen by whichever loader started the request: true makes onError show the full-screen
     * error view, false makes it show only a toast.
     */
    private boolean showNetErrorView;

    /**
     * Request body for a single post; it is cleared before each load, so every request carries
     * exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Id given to the list action; response keys are parsed as ints and matched against this
     * value.
     */
    private static final int ACTION_USER_FAVOR_LIST = 1;


    public static UserFavorSingerFragment getUserFavorSingerFragment(int channel_id){
        // Each call returns a new instance.
        UserFavorSingerFragment fragment = new UserFavorSingerFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("channel_id",channel_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

        initFindView();

        //加载更多的布局
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);

        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        // Toggles the footer's two child layouts. onSetNoMore ignores its noMore argument and
        // always shows the "no more data" layout.
        recyclerview.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);

            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(View.VISIBLE);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);

        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerview.addItemDecoration(decoration);

        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);

        // Appends whatever page is currently buffered; on a freshly created fragment the buffer is
        // still empty.
        adapter.appendToList(itemsBeanXXList);


        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragBean fragBean = new FragBean();
                // Positions come from getPosition() on the RecyclerView, which also counts
                // XRecyclerView's header row, so one is subtracted to index the adapter's list.
                fragBean.setId(adapter.getList().get(position - 1).getId());

                // Stored under "saveobj" before the broadcast is sent, so the saved id is already
                // in place when the broadcast goes out.
                SPUtil.saveObj("saveobj", fragBean);

                mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));//转到歌手详情

            }
        });

        // Makes XRecyclerView request more items when the list is within two items of its end.
        recyclerview.setLimitNumberToCallLoadMore(2);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {
                // Without more pages, no request is made and the footer is switched to its
                // finished state.
                if (hasMore) {
                    loadFavorSingerListData();
                } else {
                    recyclerview.setNoMore(true);
                }

            }
        });

    }


    private void initFindView() {
        // Reads from the view created from bindLayout's layout, so it must run after that layout
        // is inflated.
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);

        rlNetError.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        // Bundle.getInt yields 0 when the key is missing, so a fragment not built by the factory
        // queries channel 0.
        channelID = getArguments().getInt("channel_id");
        loadAllData();


    }


    /**
     * 加载所有数据
     */
    private void loadAllData(){
        // Initial load and retry: a visible loading overlay, and failures replace the screen with
        // the error view.
        showNetErrorView = true;

        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setFavorSingerListParam();
        loadGetData();

    }


    /**
     * 加载用户收藏的歌手
     */
    private void loadFavorSingerListData(){
        // Load-more path: the list stays on screen and failures produce only a toast.
        showNetErrorView = false;

        clearActionParam();
        setFavorSingerListParam();
        loadGetData();

    }


    /**清空装载的参数的集合**/
    private void clearActionParam(){
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }


    /**
     * 设置我的收藏歌手列表的请求参数
     */
    private void setFavorSingerListParam(){
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(ACTION_USER_FAVOR_LIST);
        action.setName("User.Favor.List");

        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        // For channel 5 on the first page this sends id=5, pi=1, ft=1.
        query.add(new PostBean.ActionsBean.QueryBean("id", channelID));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        query.add(new PostBean.ActionsBean.QueryBean("ft", 1));//收藏类型：歌手
        action.setQuery(query);

        actionsBeanList.add(action);
    }


    /**
     * 加载服务器返回的数据
     */
    private void loadGetData(){
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);

                    // The response maps action ids, as strings, to their results. Integer.valueOf
                    // throws on a non-numeric key, which lands in the catch below; ids other than
                    // the list action fall through the switch unused.
                    Iterator iterator = responseObject.keys();
                    while (iterator.hasNext()) {
                        String iteratorStr = iterator.next().toString();
                        int num = Integer.valueOf(iteratorStr);
                        switch (num) {

                            case ACTION_USER_FAVOR_LIST:
                                UserFavorSingerList userFavorArtist = DecodeGsonUtils.DecodeData(responseObject.get(iteratorStr).toString(), UserFavorSingerList.class);
                                // With no result, nothing is appended and hasMore and pi keep
                                // their previous values; only the empty-list check below still
                                // runs.
                                if (userFavorArtist.isHasResult()) {
                                    if (userFavorArtist.getData().getItems() != null && userFavorArtist.getData().getItems().size() > 0) {
                                        // The buffer is emptied first so that only the new page is
                                        // appended; for example, a second page of 10 singers
                                        // appends 10 rows after the first page.
                                        itemsBeanXXList.clear();
                                        itemsBeanXXList.addAll(userFavorArtist.getData().getItems());
                                        adapter.appendToList(itemsBeanXXList);

                                    }
                                    adapter.notifyDataSetChanged();

                                    // For example, a response with hasMore true and next 3 sets pi
                                    // to 3, so the next load-more requests page 3.
                                    hasMore = userFavorArtist.getData().isHasMore();
                                    if (hasMore) {
                                        pi = userFavorArtist.getData().getNext();
                                        recyclerview.loadMoreComplete();
                                    } else {

                                        recyclerview.setNoMore(true);
                                    }
                                }
                                // Also covers a first load that returns no singers, so the footer
                                // does not keep asking for pages.
                                if (adapter.getList() == null || adapter.getList().size() < 1) {//没有结果时也停止加载更多
                                    recyclerview.setNoMore(true);
                                }

                                break;


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Ends the load-more spinner when parsing fails; the overlays below are still
                    // hidden afterwards.
                    recyclerview.loadMoreComplete();
                }

                // Runs after every successful HTTP response, parsed or not, dismissing both the
                // loading overlay and any earlier error view.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);


            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("UserFavorSingerFragment", e.toString());

                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);

                } else {

                    recyclerview.loadMoreComplete();
                    // Looks up the localized "network_error" text, passing the string resource as
                    // the fallback.
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));

                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_net_error:
                // Retrying from the error view repeats the full initial load, including the
                // loading overlay.
                loadAllData();
                break;
        }
    }


    /**
     * Binds each ArtistBean to a row of listview_item and reports row taps to the listener set
     * through setItemClickListener.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<ArtistBean, LoadAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView username;
            TextView user_other_name;
            TextView new_music;
            ImageView userface;
            LinearLayout ll_play_new;
            RelativeLayout rl_more;
            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                // Gives each row a background drawable that changes when the row is clicked.
                itemView.setBackground(getResources().getDrawable(R.drawable.click_change_bg));

                username = (TextView) itemView.findViewById(R.id.username);
                user_other_name = (TextView) itemView.findViewById(R.id.user_other_name);
                new_music = (TextView) itemView.findViewById(R.id.new_music);
                userface = (ImageView) itemView.findViewById(R.id.userface);
                ll_play_new = (LinearLayout) itemView.findViewById(R.id.ll_play_new);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getPosition());
                }
            }
        }

        private RecyclerViewItemClickListener mItemClickListener;

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            mItemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
            return new ViewHolder(itemView, mItemClickListener);
        }

        @Override
        public void onBindItemViewHolder(ViewHolder holder, int position) {
            // Rows whose item id is 0 are blanked, not bound.
            if (getItem(position).getId() != 0) {
                try {
                    // The empty-string prefix turns a null name into the text "null" instead of
                    // throwing.
                    holder.username.setText("" + getItem(position).getName());

                    // 设置圆形头像加边框
                    Glide.with(mContext).load(getItem(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(
                            new GlideCircleTransform(getActivity(), 1, getResources().getColor(R.color.sub_title)))).into(holder.userface);

                    // INVISIBLE keeps the play area's space in the layout. rl_more gets a listener
                    // that does nothing, which makes it clickable, so taps on it do not reach the
                    // row and do not open the singer detail.
                    holder.ll_play_new.setVisibility(View.INVISIBLE);
                    holder.rl_more.setVisibility(View.VISIBLE);
                    holder.rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.username.setText("");
                // Cancels any pending avatar load so a recycled row does not later show an earlier
                // singer's image.
                Glide.with(mContext).clear(holder.userface);
                holder.userface.setImageResource(R.mipmap.v1_defaultface_gray);
            }

        }
    }

    @Override
    public int bindLayout() {
        // Layout inflated for this fragment; it must contain the ids looked up in initFindView.
        return R.layout.fragment_user_favor_singer;
    }


    @Override
    protected boolean isNeedPadding() {
        return false;
    }


    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }


}
