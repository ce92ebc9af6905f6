/*
 * Shows artist search results in a pull-up-to-load list and records which artist the user picks. A
 * keyword goes in through newInstance or refreshData, which reset paging and start a request. Each
 * request builds one "Search.List" action in actionsBeanList and posts it through OkHttpUtils
 * under PAGE_NAME. The response is parsed by action id and merged into artistBeanList, which backs
 * ItemAdapter. The isClear, next and hasMore fields carry state between requests: isClear decides
 * whether the response replaces or appends, and next and hasMore drive the following page. Tapping
 * a row logs the choice through the presenter, stores the artist and sends a broadcast.
 */
package com.welvolor.app.ui.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SearchSinger;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.presenter.SearchRecordPresenterImpl;
import com.welvolor.app.ui.customview.PullUpLoadMoreListView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.welvolor.app.view.SearchRecordView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class SearchSingerFragment extends BaseFragment implements SearchRecordView {

    /**
     * Argument key for the search keyword; newInstance writes it and onCreate reads it back.
     */
    public static final String DATA = "data";

    /**
     * Page name passed with every request to OkHttpUtils.asyncPost.
     */
    public static final String PAGE_NAME = "SearchArtist";

    /**
     * Static holder that newInstance reuses, so every caller gets the same fragment.
     */
    private static SearchSingerFragment searchSingerFragment;

    private PullUpLoadMoreListView list_view; //歌手
    private List<SearchSinger.DataBean.ItemsBean> artistBeanList = new ArrayList<>();
    private ItemAdapter itemAdapter;
    private String searchKeyword;//搜索关键词
    /**
     * True while a fresh search is pending, so its first response replaces the list; false when
     * results should be appended, as after a pull-up load.
     */
    private boolean isClear;

    private SearchRecordPresenterImpl searchRecordPresenter;
    private String searchAction = "searchclick";
    private String searchType = "artist";
    private int searchID;
    private String searchQuery;

    private RelativeLayout rl_loading;
    private RelativeLayout rl_no_data;
    private RelativeLayout rl_no_net;

    private static final int ACTION_SEARCH_LIST = 1;
    /**
     * hasMore and next come from the last successful response. next is sent as the "pi" query
     * value and restarts at 0 for each new keyword.
     */
    private boolean hasMore;
    private int next;
    /**
     * Reused action list; it is cleared before each request, so only one action is sent at a time.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    /**
     * Keeps a single shared instance: each call reuses it, restarts the search with the new
     * keyword and updates the keyword in its arguments. Before the view exists, the loading-layout null check in
     * loadAllData lets this run.
     */
    public static SearchSingerFragment newInstance(String searchKeyword) {
        if (searchSingerFragment == null) {
            searchSingerFragment = new SearchSingerFragment();
        }
        searchSingerFragment.refreshData(searchKeyword);
        Bundle bundle = searchSingerFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            searchSingerFragment.setArguments(bundle);
        }
        bundle.putSerializable(DATA, searchKeyword);
        return searchSingerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always puts a String under DATA before returning, so getString reads it back
        // here.
        searchKeyword = getArguments().getString(DATA);
    }

    public void refreshData(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        // Setting isClear before loading makes the first response wipe the previous keyword's rows
        // instead of appending to them.
        isClear = true;
        next = 0;                 //从第一页开始搜索
        loadAllData();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search_singer;
    }

    @Override
    public void initView() {
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        rl_no_net = (RelativeLayout) view.findViewById(R.id.rl_no_net);
        list_view = (PullUpLoadMoreListView) view.findViewById(R.id.list_view);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void searchRecord(String key) {      //搜索记录
    }

    /**
     * Reports the tapped artist: action "searchclick", type "artist", the searchID set by the
     * click handler, the stored user id (0 if none) and the current keyword.
     */
    private void searchRecord() {
        searchQuery = searchKeyword;
        searchRecordPresenter.searchRecord(searchAction, searchType, searchID, SPUtil.getInt("userid", 0), searchQuery);
    }

    @Override
    public void showErrorInfo(Exception e) {
        // Presenter failure: hides loading and no-data and shows the no-network layout, then ends
        // any pending load-more.
        rl_loading.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        rl_no_net.setVisibility(View.VISIBLE);
        list_view.loadComplete();
    }

    @Override
    protected void initData() {
        // 初始化presenter
        searchRecordPresenter = new SearchRecordPresenterImpl(this);
        initListView();
        // If isClear is still true, the request started by refreshData has not been applied yet,
        // so no second one is sent. Otherwise an empty list means nothing is shown, so data is
        // loaded now that the views exist.
        if (!isClear && artistBeanList.isEmpty()) {
            loadAllData();
        }
    }

    private void initListView() {
        // 设置适配器
        itemAdapter = new ItemAdapter(getActivity(), artistBeanList);
        list_view.setAdapter(itemAdapter);

        list_view.setInterface(new PullUpLoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                // A pull-up load appends, so isClear must be false before the request's response
                // is handled.
                isClear = false;
                if (hasMore) {
                    loadSearchArtist();
                } else {
                    // With hasMore false, next keeps its last value and no further page is
                    // requested.
                    list_view.noMoreData();
                }
            }
        });

        //点击事件
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips any position with no matching entry in artistBeanList.
                if (position < artistBeanList.size()) {
                    // searchID must be set first because searchRecord() reads the field, not a
                    // parameter.
                    searchID = artistBeanList.get(position).getId();
                    searchRecord();
                    FragBean fragBean1 = new FragBean();
                    fragBean1.setId(artistBeanList.get(position).getId());
                    fragBean1.setName(artistBeanList.get(position).getName());
                    fragBean1.setCover(artistBeanList.get(position).getAvatar());
                    // The artist's id, name and avatar are stored under "saveobj" before the
                    // "singerdetailfragment_add" broadcast goes out.
                    SPUtil.saveObj("saveobj", fragBean1);
                    mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
                }
            }
        });
    }

    // 获取所有数据
    private void loadAllData() {
        // rl_loading is null until initView runs, which happens when newInstance refreshes before
        // the view is built.
        if(rl_loading != null){
            rl_loading.setVisibility(View.VISIBLE);
        }

        // 清空接口协议字段
        clearActionParam();

        //歌手
        setSearchArtistParam();
        // 获取网络数据
        loadGetData();
    }

    // 清空绑定字段
    private void clearActionParam() {
        // Clearing first keeps earlier actions from being sent again with the new one.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    // 获取歌手
    private void loadSearchArtist() {
        // 清空接口协议字段
        clearActionParam();
        //歌手
        setSearchArtistParam();
        // 获取网络数据
        loadGetData();
    }

    // 设置歌手搜索参数
    private void setSearchArtistParam() {
        // Builds the single action with id ACTION_SEARCH_LIST, the id that onSuccess matches in
        // the response. Its query carries the keyword as "s", the page value next as "pi" and the
        // constant 1 as "st".
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SEARCH_LIST);
        actionsBean.setName("Search.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean = new PostBean.ActionsBean.QueryBean("s", searchKeyword);
        queryBeanList.add(queryBean);
        PostBean.ActionsBean.QueryBean queryBean2 = new PostBean.ActionsBean.QueryBean("pi", next);
        queryBeanList.add(queryBean2);
        PostBean.ActionsBean.QueryBean queryBean4 = new PostBean.ActionsBean.QueryBean("st", 1);
        queryBeanList.add(queryBean4);
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    private void loadGetData() {

        // Both entry points, loadAllData and loadSearchArtist, end here; they differ only in
        // whether the loading overlay is shown first.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject2 = new JSONObject(result);
                    // The response object is keyed by action id as text; only the key equal to
                    // ACTION_SEARCH_LIST is handled. A non-numeric key makes Integer.valueOf
                    // throw, which lands in the catch below.
                    Iterator iterator = jsonObject2.keys();
                    while (iterator.hasNext()) {
                        String json_key = iterator.next().toString();
                        if (ACTION_SEARCH_LIST == Integer.valueOf(json_key)) {
                            SearchSinger searchSinger = DecodeGsonUtils.DecodeData(jsonObject2.get(json_key).toString(), SearchSinger.class);
                            // Cleared only on the first response of a new search, even one with
                            // no result, so the old rows stay visible until data
                            // arrives.
                            if (isClear) {
                                artistBeanList.clear();//执行清空，避免划到底刷新的时候数据重复叠加
                                isClear = false;
                                itemAdapter.notifyDataSetChanged();
                            }
                            // When the response reports no result, the list and visibility layouts
                            // stay as they are, but loadComplete still ends the load.
                            if (searchSinger.isHasResult()) {
                                if (searchSinger.getData().getItems() != null && searchSinger.getData().getItems().size() > 0) {
                                    artistBeanList.addAll(searchSinger.getData().getItems());//加载更多不需要清空
                                }
                                // For example: a new keyword sends pi=0, and the reply replaces
                                // the rows and, if it has more, sets next from getNext(). The next
                                // pull-up sends pi=next with isClear false, so its items are
                                // appended.
                                hasMore = searchSinger.getData().isHasMore();
                                if (hasMore) {
                                    next = searchSinger.getData().getNext();
                                }
                                //列表为空时显示无数据
                                if (artistBeanList == null || artistBeanList.size() <= 0) {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    rl_no_data.setVisibility(View.GONE);
                                    rl_no_net.setVisibility(View.GONE);
                                }

                                itemAdapter.notifyDataSetChanged();
                            }
                            //歌手加载更多完毕
                            list_view.loadComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (list_view != null) {
                        list_view.loadComplete();
                    }
                }
                // Runs after both the parsed and the failed-parse paths, so the overlay never
                // stays up after a reply.
                if (rl_loading != null) {
                    rl_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (rl_loading != null) {
                    rl_loading.setVisibility(View.GONE);
                }
                // Uses the translated "network_error" text, with the string resource as the
                // fallback; the load-more state is left unchanged here.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    // 歌手Adapter
    private class ItemAdapter extends BaseAdapterHelper<SearchSinger.DataBean.ItemsBean> {

        public ItemAdapter(Context context, List<SearchSinger.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated only when convertView is null, and its
            // holder is kept in the view's tag for later reuse.
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.item_search_artist_listview, null);
                holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
                holder.tv_singer_name = (TextView) convertView.findViewById(R.id.tv_singer_name);
                holder.tv_song_count = (TextView) convertView.findViewById(R.id.tv_song_count);
                holder.tv_album_count = (TextView) convertView.findViewById(R.id.tv_album_count);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // 设置歌手名
            holder.tv_singer_name.setText(mList.get(position).getName());

            // The string concatenation means setText gets a CharSequence; a raw int would be read
            // as a string resource id.
            holder.tv_song_count.setText("" + mList.get(position).getSongcount());


            holder.tv_album_count.setText("" + mList.get(position).getAlbumcount());
            // Loads the avatar cropped into a circle, with the same default face as placeholder
            // and error image. The transform gets the value 1 and the sub_title color.
            Glide.with((Context) mContext)
                    .load(mList.get(position).getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_defaultface_gray)
                            .error(R.mipmap.v1_defaultface_gray)
                            .transform(new GlideCircleTransform(getActivity(), 1, getResources().getColor(R.color.sub_title))))
                    .into(holder.img_header);
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ItemViewHolder {
            public ImageView img_header;//歌手头像
            public TextView tv_singer_name;//歌手名
            public TextView tv_song_count;//歌曲数量
            public TextView tv_album_count;//专辑数量
        }

    }
}
