/*
 * Shows a singer's albums in a paged list. The first page is a SingerAlbumList passed in the
 * arguments, and later pages come from further "Album.List" requests. initView builds the header,
 * footer and adapter, copies the seed page into itemsBeanXXList, and records hasMore and the next
 * page number pi. Scrolling near the end, tapping a sort label and tapping the error view each
 * rebuild actionsBeanList and post it through loadGetData. The response callback decodes the entry
 * keyed by the action id, appends to or replaces itemsBeanXXList according to isClear, and refills
 * the adapter from that whole list. Tapping an album saves its id, name and cover and sends a
 * broadcast.
 */
package com.welvolor.app.ui.fragment.singer;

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
import com.welvolor.app.bean.result.SingerAlbumList;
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
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 歌手专辑 fragment
 */
public class SingerAlbumListFragment extends BaseFragment implements View.OnClickListener {
    private XRecyclerView recyclerview;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private int singerID;
    /**
     * Holds every album shown so far, across pages. The adapter is emptied and refilled from this
     * list after each change, so item clicks also read from it.
     */
    private List<SingerAlbumList.DataBean.ItemsBean> itemsBeanXXList = new ArrayList<>();
    private LoadAdapter adapter;
    private SingerAlbumList singerAlbumList;
    private static final String PAGE_NAME = "SingerDetail_AlbumList";
    /**
     * Serves both as the id of the posted action and as the response key whose value gets decoded.
     */
    private static final int ACTION_ARTIST_ALBUM_LIST = 1;
    private View headerView;
    private View footerView;
    /**
     * Sort value sent with each request: 0 for new (the default) and 1 for hot, set by
     * showSortData.
     */
    private int sort;
    private boolean hasMore;
    /**
     * Page number for the next request. It starts at 1, goes back to 1 on a sort change, and is
     * otherwise replaced by the next value the server returns.
     */
    private int pi = 1;
    /**
     * Holds the actions for one request; it is cleared and refilled with a single Album.List
     * action before each post.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    public static final String SINGER_ALBUM_LIST = "singer_album_list";
    /**
     * When true, the next successful response replaces itemsBeanXXList instead of appending to it.
     * showSortData and onRefresh set it, and onLoadMore clears it.
     */
    private boolean isClear;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;
    private AppTextView tv_hot;
    private AppTextView tv_new;

    @Override
    protected void initData() {
        // Reads the id stored by getSingerAlbumListFragment; a missing key yields 0.
        singerID = getArguments().getInt("singer_id");
    }

    /**
     * Builds the fragment with the singer id and the first page of albums in its arguments;
     * initView expects both entries to be present.
     */
    public static SingerAlbumListFragment getSingerAlbumListFragment(int singerID, SingerAlbumList singerAlbumList){
        SingerAlbumListFragment singerAlbumListFragment = new SingerAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("singer_id", singerID);
        bundle.putSerializable(SINGER_ALBUM_LIST, singerAlbumList);
        singerAlbumListFragment.setArguments(bundle);
        return singerAlbumListFragment;
    }

    @Override
    public void initView() {
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        // The seed page is dereferenced below without a null check, so the SINGER_ALBUM_LIST entry
        // has to be in the arguments.
        singerAlbumList = (SingerAlbumList) getArguments().getSerializable(SINGER_ALBUM_LIST);
        // The header must exist before addHeaderView below; building it also wires up the two sort
        // labels.
        initHeaderView();
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.addHeaderView(headerView);
        // The footer's two rows follow the loading state: the spinner row shows while a page
        // loads, and the no-more row shows only once setNoMore(true) is called.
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
                ll_no_more_data.setVisibility(noMore ? View.VISIBLE : View.GONE);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);
        // The list is still empty here; the seed page is copied in further down, after the
        // listeners are set.
        adapter.appendToList(itemsBeanXXList);
        // Holders copy this listener in their constructor, so it has to be set before any rows are
        // created; a listener set later would not reach existing rows.
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragBean singerAlbumlistFrag = new FragBean();
                // Subtracting 2 converts the holder position, which also counts the rows the
                // recycler view places before the albums (including the header added above), into
                // an index in itemsBeanXXList.
                singerAlbumlistFrag.setId(itemsBeanXXList.get(position - 2).getId());
                singerAlbumlistFrag.setName(itemsBeanXXList.get(position - 2).getName());
                singerAlbumlistFrag.setCover(itemsBeanXXList.get(position - 2).getCover());
                // The chosen album is handed over through SPUtil under the key saveobj, and the
                // broadcast signals receivers of albumdetailfragment_add; both strings must match
                // the receiving side.
                SPUtil.saveObj("saveobj", singerAlbumlistFrag);
                mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
            }
        });

        // Load more is requested once scrolling comes within two items of the end.
        recyclerview.setLimitNumberToCallLoadMore(2);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only flips isClear; no request is started from here.
                isClear = true;
            }

            @Override
            public void onLoadMore() {
                isClear = false;
                // When there is no further page, the footer switches to the no-more row instead of
                // posting a request.
                if (hasMore) {
                    loadSingerAlbumListData();
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });

        // Copies the seed page in after clearing both the list and the adapter, so the rows are
        // not duplicated. A null or empty item list shows the no-more footer at once.
        if (singerAlbumList.getData().getItems() != null && singerAlbumList.getData().getItems().size() > 0) {
            itemsBeanXXList.clear();
            adapter.clear();
            itemsBeanXXList.addAll(singerAlbumList.getData().getItems());
            adapter.appendToList(itemsBeanXXList);
            adapter.notifyDataSetChanged();
            recyclerview.setNoMore(false);
        } else {
            recyclerview.setNoMore(true);
        }
        // Example: a seed with hasMore true and next 2 sets pi to 2, so the first scroll-triggered
        // request asks for page 2.
        hasMore = singerAlbumList.getData().isHasMore();
        if (hasMore) {
            pi = singerAlbumList.getData().getNext();
        } else {
            recyclerview.setNoMore(true);
        }
        // The seed page is already shown, so both overlays start hidden.
        rlLoading.setVisibility(View.GONE);
        rlNetError.setVisibility(View.GONE);
        rlNetError.setOnClickListener(this);
    }

    private void initHeaderView(){
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_singer_album_list_frag, null);
        tv_hot = (AppTextView) headerView.findViewById(R.id.tv_hot);
        tv_new = (AppTextView) headerView.findViewById(R.id.tv_new);
        tv_new.setText(VIDEOLang.getString("best_new", GetLangUtils.getLang(R.string.best_new)));
        tv_hot.setText(VIDEOLang.getString("best_hot", GetLangUtils.getLang(R.string.best_hot)));
        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_singer_album_list;
    }

    @Override
    protected boolean isNeedPadding() {return false;}

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<SingerAlbumList.DataBean.ItemsBean, LoadAdapter.ViewHolder> {
        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * The screen width is read once, when the adapter is built. Each cover box is a square a
         * quarter of that width, for example 270 by 270 px on a 1080 px wide screen.
         */
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        @Override
        public void onBindItemViewHolder(final ViewHolder holder, int position) {
            // This label is set outside the try, so it still shows when the item data below
            // throws.
            holder.tv_song_num_colon.setText(VIDEOLang.getString("song_num_colon", GetLangUtils.getLang(R.string.song_num_colon)));
            // Any exception while binding is printed and swallowed, which can leave that row
            // partly filled.
            try {
                holder.tv_album_name.setText("" + getItem(position).getName());
                holder.tv_time.setText(getItem(position).getPubdate());
                holder.tv_song_num.setText("" + getItem(position).getSongcount());
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
                para.width = screenWidth / 4;
                para.height = screenWidth / 4;
                holder.rl_img.setLayoutParams(para);
                // The disc image keeps its natural width but matches the cover's height.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img_cd.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = screenWidth / 4;
                holder.img_cd.setLayoutParams(params);
                // The default album image shows while the cover loads and replaces a cover that
                // fails to load.
                Glide.with(mContext).load(getItem(position).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_album).error(R.mipmap.v1_default_album)).into(holder.img_cover);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public LoadAdapter() {
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_frag, parent, false);
            // The holder keeps whatever listener is set at this moment.
            ViewHolder holder = new ViewHolder(view, mItemClickListener);
            return holder;
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RecyclerViewItemClickListener mListener;
            private TextView tv_song_num, tv_song_num_colon;
            private TextView tv_album_name;
            private TextView tv_time;
            private ImageView img_cover;
            private ImageView img_cd;
            private RelativeLayout rl_img;
            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                tv_album_name = (TextView) itemView.findViewById(R.id.tv_album_name);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                img_cd = (ImageView) itemView.findViewById(R.id.img_cd);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_song_num = (TextView) itemView.findViewById(R.id.tv_song_num);
                tv_song_num_colon = (TextView) itemView.findViewById(R.id.tv_song_num_colon);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes on the holder's own position, not an index into the data; the click
                    // handler converts it.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    /**
     * Used for retries and sort changes. It shows the loading overlay first, and that visibility
     * later decides whether a failure shows the error view.
     */
    private void loadAllData(){
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setSingerAlbumListParam();
        loadGetData();
    }

    /**
     * Used for paging. It sends the same request as loadAllData but leaves the overlay hidden, so
     * a failed page only ends the footer's loading state.
     */
    private void loadSingerAlbumListData(){
        clearActionParam();
        setSingerAlbumListParam();
        loadGetData();
    }

    /**
     * Clearing first keeps each post to a single action; otherwise actions from earlier requests
     * would be sent again.
     */
    private void clearActionParam(){
        if (actionsBeanList != null){
            actionsBeanList.clear();
        }
    }

    /**
     * Album.List
     */
    private void setSingerAlbumListParam(){
        // Builds one Album.List action whose query carries the singer id, sort and page. These
        // values are read at call time, so sort and pi must be updated before this runs.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_ARTIST_ALBUM_LIST);
        actionsBean.setName("Album.List");
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("id", singerID));
        query.add(new PostBean.ActionsBean.QueryBean("sort", sort));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(query);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData(){
        // The response is a JSON object keyed by action id; only the key equal to
        // ACTION_ARTIST_ALBUM_LIST is decoded.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that does not parse as an integer throws, which lands in the catch
                        // block below.
                        if (ACTION_ARTIST_ALBUM_LIST == Integer.valueOf(key)){
                            SingerAlbumList singerAlbumList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SingerAlbumList.class);
                            // With no result, neither the list nor any view changes, and the
                            // overlays keep their state.
                            if (singerAlbumList.isHasResult()){
                                if (singerAlbumList.getData().getItems() != null && singerAlbumList.getData().getItems().size() > 0) {
                                    // Example: while paging with 20 albums shown, a reply with 10
                                    // leaves 30. After a sort change isClear is true, so the 10
                                    // replace the 20.
                                    if (isClear) {
                                        itemsBeanXXList.clear();
                                    }
                                    // The adapter is emptied and refilled from the full list, so
                                    // it never holds the same album twice.
                                    adapter.clear();
                                    itemsBeanXXList.addAll(singerAlbumList.getData().getItems());
                                    adapter.appendToList(itemsBeanXXList);
                                }
                                // This runs even when the page had no items, so hasMore and pi
                                // still update.
                                adapter.notifyDataSetChanged();
                                hasMore = singerAlbumList.getData().isHasMore();
                                if (hasMore){
                                    pi = singerAlbumList.getData().getNext();
                                    // loadMoreComplete ends the footer's loading state so that a
                                    // later scroll can trigger the next page.
                                    recyclerview.loadMoreComplete();
                                }else {
                                    recyclerview.setNoMore(true);
                                }
                                rlLoading.setVisibility(View.GONE);
                                rlNetError.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerview.loadMoreComplete();
                    // Only a request that raised the overlay (a retry or sort change) switches to
                    // the error view; a failed page leaves the list as it is.
                    if (rlLoading.getVisibility() == View.VISIBLE) {
                        rlLoading.setVisibility(View.GONE);
                        rlNetError.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On failure a toast is shown, paging is released and a visible loading overlay
                // gives way to the error view. The list, pi and hasMore keep their previous
                // values.
                ILog.e("SingerAlbumListFrag", e.toString());
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                recyclerview.loadMoreComplete();
                if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick (View view){
        // The error view retries with the current sort, pi and isClear.
        switch (view.getId()) {
            case R.id.rl_net_error:
                loadAllData();
                break;
            case R.id.tv_new:
                showSortData(0);
                break;
            case R.id.tv_hot:
                showSortData(1);
                break;
        }
    }

    /**
     * Resets paging and marks the next response to replace the list, then highlights the chosen
     * label and reloads. Index 0 selects new and 1 selects hot; any other value keeps the old sort
     * and colors.
     */
    private void showSortData(int index){
        pi = 1;
        isClear = true;
        if (index == 0) {
            sort = index;
            tv_new.setTextColor(getResources().getColor(R.color.color_66ccff));
            tv_hot.setTextColor(getResources().getColor(R.color.color_999999));
        }
        if (index == 1) {
            sort = index;
            tv_new.setTextColor(getResources().getColor(R.color.color_999999));
            tv_hot.setTextColor(getResources().getColor(R.color.color_66ccff));
        }
        loadAllData();
    }
}
