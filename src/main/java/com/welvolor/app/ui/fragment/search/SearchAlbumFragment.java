/*
 * Shows album results for a search query in a pull-up paging list, and opens an album when a row
 * is tapped. A search starts from newInstance or refreshData, which store the query, reset the
 * page index and set isClear. loadAllData or loadSearchAlbum then rebuild the single "Search.List"
 * action in actionsBeanList, and loadGetData posts it through OkHttpUtils. The callback decodes
 * the entry keyed by the action id, replaces or extends albumsBeanList, keeps hasMore and next for
 * the next pull-up, and refreshes ItemAdapter. The static instance and the fields str, next,
 * hasMore and isClear are shared by all of these paths.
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
import com.welvolor.app.bean.result.SearchAlbum;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.presenter.SearchRecordPresenterImpl;
import com.welvolor.app.ui.customview.PullUpLoadMoreListView;
import com.welvolor.app.utils.DecodeGsonUtils;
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

/**
 筛选专辑
 */
public class SearchAlbumFragment extends BaseFragment implements SearchRecordView {

    /**
     * Bundle key under which newInstance stores the query and onCreate reads it back.
     */
    public static final String DATA = "data";
    /**
     * Id given to the request action; the response object is keyed by this id as a string, which
     * is how the callback finds the matching entry.
     */
    private static final int ACTION_SEARCH_LIST = 1;//搜索列表
    /**
     * Backing list shared with ItemAdapter; it is emptied only when the first result of a new
     * search arrives, and otherwise grows page by page.
     */
    private List<SearchAlbum.DataBean.ItemsBean> albumsBeanList = new ArrayList<>();
    private PullUpLoadMoreListView list_view;
    private String searchQuery;
    private String searchAction = "searchclick";
    private String searchType = "album";
    private SearchRecordPresenterImpl searchRecordPresenter;
    /**
     * Whether the last result reported more pages; the pull-up listener reads it to choose between
     * another request and noMoreData.
     */
    private boolean hasMore;
    /**
     * Page index sent as pi; refreshData resets it to 0, and the callback replaces it with the
     * server's next value only while hasMore is true.
     */
    private int next;
    /**
     * Current query text, sent as s and recorded by searchRecord.
     */
    private String str;
    /**
     * Set by refreshData so the next successful result replaces the list instead of appending to
     * it; the callback resets it after clearing.
     */
    private boolean isClear;
    public static final String PAGE_NAME = "SearchAlbum";
    private ItemAdapter itemAdapter;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_no_data;
    private RelativeLayout rl_no_net;
    /**
     * Id of the last tapped album, sent with the search record.
     */
    private int searchID;
    /**
     * Single instance reused by newInstance; nothing in this class resets it.
     */
    private static SearchAlbumFragment searchAlbumFragment;

    private SearchAlbum.DataBean.ItemsBean itemsBean;
    /**
     * Actions sent with each request; before every post it is cleared and refilled with one
     * action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    /**
     * 加载专辑信息
     */
    private void loadAllData() {
        // rl_loading stays null until initView has run, so the panel is shown only once the views
        // exist.
        if (rl_loading!=null){
            rl_loading.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps one action per request; without it each load would add one more
        // Search.List action to the same list.
        clearActionParam();
        setSearchAlbumParam();
        loadGetData();
    }

    /**
     *请求参数置空
     */
    private void clearActionParam() {
        if (actionsBeanList != null) actionsBeanList.clear();
    }

    /**
     *加载专辑搜索
     */
    private void loadSearchAlbum() {
        // Used for pull-up paging: it sends the same request as loadAllData with the current next,
        // but does not show the full-screen loading panel.
        clearActionParam();
        setSearchAlbumParam();
        loadGetData();
    }

    /**
     *封装搜索专辑参数
     */
    private void setSearchAlbumParam() {
        PostBean.ActionsBean actionBean=new PostBean.ActionsBean();
        actionBean.setId(ACTION_SEARCH_LIST);
        actionBean.setName("Search.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList=new ArrayList<>();
        // Query pairs: s is the search text, pi the page index from next, and st is fixed at 3
        // here, while the sheet search sends 4.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("s",str));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi",next));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st",3));
        actionBean.setQuery(queryBeanList);
        actionsBeanList.add(actionBean);
    }

    /**
     * 请求接口
     */
    private void loadGetData() {
        // The callback below runs when the post completes and updates the list, paging state and
        // panels.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request temp, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Each top-level key is an action id. Only id 1 is handled; a key that is not
                    // a number makes Integer.valueOf throw, and the catch below takes it.
                    Iterator iter = json.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        switch (Integer.valueOf(key)){
                            case ACTION_SEARCH_LIST://搜索列表
                                SearchAlbum searchAlbum= DecodeGsonUtils.DecodeData(json.get(key).toString(), SearchAlbum.class);
                                // A result without hasResult leaves the list, paging state and
                                // panels unchanged.
                                if (searchAlbum.isHasResult()){
                                    // Clearing here, not in refreshData, keeps the old rows on
                                    // screen until the new search answers. Example: after
                                    // searching "a" then "b", the "a" rows stay until page 0 of
                                    // "b" arrives and replaces them.
                                    if (isClear) {
                                        albumsBeanList.clear();
                                        isClear=false;
                                    }
                                    if (searchAlbum.getData()!=null){
                                        if (searchAlbum.getData().getItems()!=null&&searchAlbum.getData().getItems().size()>0) {
                                            albumsBeanList.addAll(searchAlbum.getData().getItems());
                                        }
                                        // Example: a page answering hasMore=true and next=2 makes
                                        // the next pull-up send pi=2. hasMore=false leaves next as
                                        // it was, and the listener calls noMoreData instead.
                                        hasMore=searchAlbum.getData().isHasMore();
                                        if (hasMore) {
                                            next=searchAlbum.getData().getNext();
                                        }
                                        // The empty panel follows the whole accumulated list, not
                                        // only the latest page.
                                        if (albumsBeanList==null||albumsBeanList.size()<=0){
                                            rl_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_no_data.setVisibility(View.GONE);
                                        }
                                        itemAdapter.notifyDataSetChanged();
                                    }

                                }
                                // Runs for every handled entry, including one without a result, so
                                // the list's load state always ends.
                                list_view.loadComplete();
                                rl_loading.setVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Decoding and view errors end up here. The load state is still ended, and the
                    // loading panel is hidden after the catch.
                    e.printStackTrace();
                    list_view.loadComplete();
                }
                rl_loading.setVisibility(View.GONE);
            }
            @Override
            public void onError(Request temp, Exception e) {
                // On a network failure the current rows stay as they are; only the loading panel
                // is hidden and a localized message is shown, with the network_error resource as
                // the default text.
                rl_loading.setVisibility(View.GONE);
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * This always returns the same fragment. Each call sets up a new search with s before the
     * arguments are replaced; the request starts once the list has been set up.
     */
    public static SearchAlbumFragment newInstance(String s) {
        if (searchAlbumFragment==null){
            searchAlbumFragment=new SearchAlbumFragment();
        }
        // refreshData runs before setArguments, so str already holds the new query; the bundle
        // only matters when onCreate later reads it.
        searchAlbumFragment.refreshData(s);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SearchAlbumFragment.DATA, s);
        searchAlbumFragment.setArguments(bundle);
        return searchAlbumFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the query from the bundle that newInstance stored.
        str = getArguments().getString(DATA);
    }

    /**
     * 搜索更换数据
     * @param s
     */
    public void refreshData(String s) {
        // Resetting next to 0 restarts paging at the first page for the new query.
        str=s;
        isClear=true;
        next=0;
        // Before the list is set up, initData starts this search itself.
        if (itemAdapter!=null) {
            loadAllData();
        }
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    @Override
    public void initView() {
        // The panels and the list are looked up from the inflated layout here; the callbacks and
        // initListView depend on these references.
        rl_loading=(RelativeLayout)view.findViewById(R.id.rl_loading);
        rl_no_data=(RelativeLayout)view.findViewById(R.id.rl_no_data);
        rl_no_net=(RelativeLayout)view.findViewById(R.id.rl_no_net);
        list_view=(PullUpLoadMoreListView)view.findViewById(R.id.list_view);
    }

    /**
     * 记录搜索数据
     */
    private  void searchRecord(){
        // Sends the action, the type, the tapped id, the stored user id (0 when none is saved) and
        // the current query to the presenter.
        searchQuery=str;
        searchRecordPresenter.searchRecord(searchAction,searchType,searchID,SPUtil.getInt("userid",0),searchQuery);
    }

    @Override
    protected void initData() {
        // The presenter gets this fragment as its SearchRecordView, so it can report back through
        // the view methods below.
        searchRecordPresenter=new SearchRecordPresenterImpl(this);
        // itemAdapter is still null at this point, so refreshData calls made earlier only stored
        // the query, and this call loads it.
        loadAllData();
        initListView();
    }

    /**
     * 加载
     */
    private void initListView() {
        // The adapter wraps the same list object that the callback fills, so notifyDataSetChanged
        // is enough to show new rows.
        itemAdapter=new ItemAdapter(getActivity(),albumsBeanList);
        list_view.setAdapter(itemAdapter);
        list_view.setInterface(new PullUpLoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                // A pull-up requests another page only when the last result had hasMore; otherwise
                // the list is told there is nothing more.
                if (hasMore){
                    loadSearchAlbum();
                } else {
                    list_view.noMoreData();
                }
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps whose position falls outside albumsBeanList are ignored, which guards the
                // get calls below.
                if (position<albumsBeanList.size()){
                    // searchID must be set before searchRecord, which reads it.
                    searchID=albumsBeanList.get(position).getId();
                    searchRecord();
                    FragBean fragBean=new FragBean();
                    fragBean.setId(albumsBeanList.get(position).getId());
                    fragBean.setName(albumsBeanList.get(position).getName());
                    // The album's id and name are saved under "saveobj" before the broadcast is
                    // sent.
                    SPUtil.saveObj("saveobj",fragBean);
                    mContext.sendBroadcast(new Intent().setAction("albumdetailfragment_add"));
                }
            }
        });
    }

    /**
     * item适配器
     */
    private class ItemAdapter extends  BaseAdapterHelper<SearchAlbum.DataBean.ItemsBean>{

        public ItemAdapter(Context context, List<SearchAlbum.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder=null;
            // Rows are reused: a holder is built only for a new view, and otherwise it is taken
            // back from the tag.
            if (convertView==null){
                holder=new ItemViewHolder();
                convertView=mInflater.inflate(R.layout.item_search_album_listview,null);
                holder.img_cover=(ImageView)convertView.findViewById(R.id.img_cover);
                holder.tv_album_name=(TextView)convertView.findViewById(R.id.tv_album_name);
                holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                holder.tv_artist_name=(TextView)convertView.findViewById(R.id.tv_artist_name);
                convertView.setTag(holder);
            }else{
                holder=(ItemViewHolder) convertView.getTag();
            }
            holder.tv_album_name.setText(mList.get(position).getName());
            holder.tv_time.setText(mList.get(position).getPubdate());
            if (mList.get(position).getArtistBeanV2()!=null){
                holder.tv_artist_name.setText(mList.get(position).getArtistBeanV2().getName());
            } else {
                // Clearing the text keeps a reused row from showing the previous album's artist.
                holder.tv_artist_name.setText("");
            }
            // The default album image shows while the cover loads and when it fails.
            Glide.with((Context) mContext).load(mList.get(position).getCover())
                    .apply(new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.v1_default_album).error(R.mipmap.v1_default_album))
                    .into(holder.img_cover);
            return convertView;
        }
        class ItemViewHolder{
            private ImageView img_cover;
            private TextView tv_album_name;
            private TextView tv_time;
            private TextView tv_artist_name;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search_album;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void searchRecord(String string) {

    }

    @Override
    public void showErrorInfo(Exception e) {
        // Switches to the no-network panel and hides the loading and empty panels.
        rl_loading.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        rl_no_net.setVisibility(View.VISIBLE);
    }
}
