/*
 * Shows a paged list of the albums a user has favorited for one channel, in an XRecyclerView that
 * loads the next page when the user scrolls near the bottom. initData reads the channel id and
 * calls loadAllData, which shows a full-screen loading view. Scrolling calls
 * loadFavorAlbumListData instead, which reports failures with a toast rather than the error
 * layout. Both paths rebuild actionsBeanList into one "User.Favor.List" action and post it through
 * OkHttpUtils. The response callback updates the shared pi cursor, hasMore and itemsBeanList.
 * Tapping a row saves that album and sends the "albumdetailfragment_add" broadcast.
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
import com.welvolor.app.bean.result.UserFavorAlbumList;
import com.welvolor.app.decoration.SpacesItemDecoration;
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

public class UserFavorAlbumFragment extends BaseFragment implements View.OnClickListener{
    private static final int ACTION_USER_FAVOR_LIST = 1;
    private RelativeLayout rlLoading,rlNetError;
    private XRecyclerView recyclerview;
    /**
     * pi is the page cursor sent as the "pi" query value. It starts at 1 and is replaced by the
     * response's next value whenever the server reports more data.
     */
    private int channelID,pi=1;
    /**
     * Holds only the most recent page. Each successful response clears it and refills it before
     * handing it to adapter.appendToList, so it is not the full list shown on screen.
     */
    private List<UserFavorAlbumList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private LoadAdapter adapter;
    /**
     * showNetErrorView chooses the failure UI: the error layout for the first load or a retry, a
     * toast for load-more. hasMore gates whether onLoadMore sends another request.
     */
    private boolean showNetErrorView,hasMore;
    private View footerView;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;

    /**
     * Request body for OkHttpUtils. It is cleared and refilled before every request, so exactly
     * one action is sent each time.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private static final String PAGE_NAME = "UserFavorAlbum";

    public static UserFavorAlbumFragment getUserFavorAlbumFragment(int channelID) {
        // Each call returns a new instance. The channel id goes into the arguments so it is
        // restored when the fragment is recreated.
        UserFavorAlbumFragment fragment = new UserFavorAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", channelID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        initFindView();

        // Footer inflated with no parent. The callbacks below toggle its two children between the
        // loading row and the no-more-data row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);

        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new SpacesItemDecoration(10));
        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);
        adapter.appendToList(itemsBeanList);
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //弹出专辑详情
                FragBean fragBean=new FragBean();
                // Subtracting one maps the clicked holder position onto adapter.getList(), so the
                // row at position 1 reads index 0.
                UserFavorAlbumList.DataBean.ItemsBean item = adapter.getList().get(postion-1);
                fragBean.setId(item.getId());
                fragBean.setName(item.getName());
                fragBean.setCover(item.getCover());
                // The album is stored under "saveobj" before the broadcast goes out, so it is
                // already saved when the broadcast is sent.
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
            }
        });
        //距底部还剩2项时触发加载更多
        recyclerview.setLimitNumberToCallLoadMore(2);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {//有更多数据
                    loadFavorAlbumListData();
                } else {
                    // No request is sent once the server has said there is no more data. The
                    // footer just switches to its no-more state.
                    recyclerview.setNoMore(true);
                }
            }
        });

    }

    private void initFindView() {
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        // Tapping the error layout retries through onClick, which runs the full loadAllData path
        // again.
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Bundle.getInt returns 0 when "channel_id" is absent, so the factory method is what
        // supplies a real id.
        channelID = getArguments().getInt("channel_id");
        loadAllData();
    }

    private void loadAllData() {
        // First load or retry: a failure shows the error layout instead of a toast.
        showNetErrorView=true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setFavorAlbumListParam();
        loadGetData();
    }

    private void loadFavorAlbumListData() {
        // Load-more: a failure keeps the list visible and shows a toast instead.
        showNetErrorView = false;
        clearActionParam();
        setFavorAlbumListParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds the query from the current field values: id is channelID, pi is the cursor from the
     * last response, and ft is a constant 3. Changing pi before this call changes which page is
     * requested.
     */
    private void setFavorAlbumListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_LIST);
        actionsBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", channelID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 3));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {

            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        // Each response key is parsed as an action id. A non-numeric key throws
                        // here and lands in the catch below, which leaves the list unchanged.
                        int retID = Integer.valueOf(key);
                        if (ACTION_USER_FAVOR_LIST == retID) {
                            UserFavorAlbumList userFavorAlbumList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), UserFavorAlbumList.class);
                            if (userFavorAlbumList.isHasResult()) {
                                // An empty or null page appends nothing, but the adapter is still
                                // notified and hasMore is still read.
                                if (userFavorAlbumList.getData().getItems() != null && userFavorAlbumList.getData().getItems().size() > 0) {
                                    itemsBeanList.clear();
                                    itemsBeanList.addAll(userFavorAlbumList.getData().getItems());
                                    adapter.appendToList(itemsBeanList);
                                }
                                adapter.notifyDataSetChanged();
                                hasMore = userFavorAlbumList.getData().isHasMore();
                                if (hasMore) {//有更多数据
                                    // Only a response that reports more data moves the cursor
                                    // forward. For example, next = 2 makes the following load-more
                                    // request send pi = 2.
                                    pi = userFavorAlbumList.getData().getNext();
                                    recyclerview.loadMoreComplete();
                                } else {
                                    recyclerview.setNoMore(true);
                                }
                            }
                            // An empty adapter forces the no-more footer even when the server set
                            // hasMore.
                            if (adapter.getList() == null || adapter.getList().size() < 1) {
                                recyclerview.setNoMore(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or decode failure ends the footer's loading state, so the user can
                    // scroll to trigger the load again.
                    recyclerview.loadMoreComplete();
                }
                // Both overlays are hidden after any successful HTTP response, even if parsing
                // failed.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("UserFavorSheetFragment", e.toString());
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                }else{
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)) );
                    recyclerview.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_net_error:
                loadAllData();
                break;
        }
    }

    /**
     * Row adapter built on BaseLoadMoreRecyclerAdapter, which supplies getItem, getList and
     * appendToList. Clicks are forwarded from each ViewHolder to mItemClickListener.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<UserFavorAlbumList.DataBean.ItemsBean, LoadAdapter.ViewHolder> {

        private RecyclerViewItemClickListener mItemClickListener;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tv_album_name;
            private ImageView img_cover;
            private ImageView img_cd;
            private RelativeLayout rl_img;
            private TextView tv_time;
            private TextView tv_song_num;
            private TextView tv_song_num_colon;

            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                tv_album_name = (TextView) itemView.findViewById(R.id.tv_album_name);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                img_cd=(ImageView) itemView.findViewById(R.id.img_cd);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_song_num = (TextView) itemView.findViewById(R.id.tv_song_num);
                tv_song_num_colon = (TextView) itemView.findViewById(R.id.tv_song_num_colon);
            }

            @Override
            public void onClick(View v) {
                // 将点击事件连接到item上
                if (mListener != null) {
                    // getPosition gives the holder's position within the adapter that
                    // XRecyclerView wraps. The click listener in initView compensates for this
                    // with its minus one.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public LoadAdapter() {
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_frag, parent, false);
            // The listener is captured when the holder is created. setItemClickListener must
            // therefore run before any rows are created, or those holders keep a null listener and
            // ignore clicks.
            return new ViewHolder(itemView, mItemClickListener);
        }

        @Override
        public void onBindItemViewHolder(ViewHolder holder, int position) {
            // The colon label is set outside the try, so it appears even when the rest of the
            // binding fails.
            holder.tv_song_num_colon.setText(VIDEOLang.getString("song_num_colon",GetLangUtils.getLang(R.string.song_num_colon)));
            try {
                holder.tv_album_name.setText(getItem(position).getName() + "");
                holder.tv_time.setText(getItem(position).getPubdate());
                holder.tv_song_num.setText(getItem(position).getSongcount() + "");

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                // The cover container is a square a quarter of screenWidth wide. For example, a
                // width of 1080 px gives 270 × 270. The cast assumes the row's parent is a
                // LinearLayout; otherwise the catch below skips the remaining steps.
                params1.width = screenWidth / 4;
                params1.height = screenWidth / 4;
                holder.rl_img.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.img_cd.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The disc image matches the cover's height and keeps its own width.
                params2.height = screenWidth / 4;
                holder.img_cd.setLayoutParams(params2);

                // The default album image is used both while loading and when the cover URL fails.
                Glide.with(mContext).load(getItem(position).getCover()).apply(new RequestOptions().centerCrop().
                        placeholder(R.mipmap.v1_default_album).error(R.mipmap.v1_default_album)).into(holder.img_cover);
            } catch (Exception e) {
                // Text set before the failure stays on the row. Views after the failing step keep
                // whatever a recycled holder last showed.
                e.printStackTrace();
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_user_favor_album;
    }

    @Override
    protected boolean isNeedPadding() {
        // This fragment opts out of the extra padding that BaseFragment applies through these two
        // flags.
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }
}
