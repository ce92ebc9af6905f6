/*
 * Shows playlist-sheet results for a search query in a pull-up paging list, and opens a sheet when
 * a row is tapped. newInstance reuses one static instance, which onDestroy releases; each call
 * runs refreshData, which resets paging and starts a request at once. loadAllData or
 * loadSearchSheet rebuild the single "Search.List" action, and loadGetData posts it. The callback
 * merges the decoded items into sheetsBeanList and keeps hasMore and next for the next pull-up.
 * initData loads on its own only when no new search is pending and nothing is loaded yet.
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
import com.welvolor.app.bean.result.SearchSheet;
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

public class SearchSheetFragment extends BaseFragment implements SearchRecordView {
    public static final String DATA = "data";
    /**
     * Action id; the response entry for this request comes back under this id as a string key.
     */
    private static final int ACTION_SEARCH_LIST = 1;//搜索列表
    /**
     * Backing list shared with ItemAdapter; it is replaced on the first result of a new search and
     * extended on later pages.
     */
    private List<SearchSheet.DataBean.ItemsBean> sheetsBeanList=new ArrayList<>();
    private PullUpLoadMoreListView list_view;
    private String searchQuery;
    private String searchAction="searchclick";
    private String searchType="sheet";
    private SearchRecordPresenterImpl searchRecordPresenter;
    /**
     * Last reported hasMore, read by the pull-up listener.
     */
    private boolean hasMore;
    /**
     * Page index sent as pi; 0 after refreshData, and afterwards the server's next value while
     * more pages exist.
     */
    private int next;
    private String str;
    /**
     * True from refreshData until the first successful result clears the old rows; initData also
     * reads it to tell whether a search is already on its way.
     */
    private boolean isClear;
    private static final String PAGE_NAME = "SearchSheet";
    private ItemAdapter itemAdapter;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_no_data;
    private RelativeLayout rl_no_net;
    /**
     * Id of the last tapped sheet, sent with the search record.
     */
    private int searchID;
    /**
     * newInstance reuses this one instance for every search until it is destroyed.
     */
    private static SearchSheetFragment searchSheetFragment;


    /**
     * Cleared and refilled with one action before every post.
     */
    private List<PostBean.ActionsBean> actionsBeanList=new ArrayList<>();


    /**
     * 加载歌单信息
     */
    private void loadAllData() {
        // refreshData can run before initView, so rl_loading may still be null; the panel is then
        // simply not shown.
        if (rl_loading!=null){
            rl_loading.setVisibility(View.VISIBLE);
        }
        // Without clearing, each load would add one more action to the same list.
        clearActionParam();
        setSearchSheetParam();
        loadGetData();
    }

    /**
     * 请求参数置空
     */
    private void clearActionParam() {
        if (actionsBeanList != null) actionsBeanList.clear();
    }

    /**
     * 歌单搜索
     */
    private void loadSearchSheet() {
        // Pull-up paging path: the same request with the current next, without the full-screen
        // loading panel.
        clearActionParam();
        setSearchSheetParam();
        loadGetData();
    }

    /**
     * 封装参数
     */
    private void setSearchSheetParam() {
        PostBean.ActionsBean actionBean=new PostBean.ActionsBean();
        actionBean.setId(ACTION_SEARCH_LIST);
        actionBean.setName("Search.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList=new ArrayList<>();
        // s carries the query and pi the page index; st is fixed at 4 here, while the album search
        // sends 3.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("s",str));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi",next));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("st",4));
        actionBean.setQuery(queryBeanList);
        actionsBeanList.add(actionBean);
    }

    /**
     * 网络请求
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request temp, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Keys are action ids; only id 1 is handled, and a non-numeric key makes
                    // Integer.valueOf throw into the catch.
                    Iterator iter = json.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        switch (Integer.valueOf(key)){
                            case ACTION_SEARCH_LIST://搜索列表
                                SearchSheet searchSheet= DecodeGsonUtils.DecodeData(json.get(key).toString(), SearchSheet.class);
                                // Results without hasResult change nothing.
                                if (searchSheet.isHasResult()){
                                    // Clearing happens only once a new search answers, so the old
                                    // rows stay visible until then.
                                    if (isClear) {
                                        sheetsBeanList.clear();
                                        isClear=false;
                                    }
                                    if (searchSheet.getData().getItems()!=null&&searchSheet.getData().getItems().size()>0) {
                                        sheetsBeanList.addAll(searchSheet.getData().getItems());
                                    }
                                    // Example: hasMore=true with next=3 makes the next pull-up
                                    // send pi=3; with hasMore=false, next keeps its old value and
                                    // the listener calls noMoreData.
                                    hasMore=searchSheet.getData().isHasMore();
                                    if (hasMore) {
                                        next=searchSheet.getData().getNext();
                                    }
                                    // Empty state is judged on the whole accumulated list.
                                    if (sheetsBeanList==null||sheetsBeanList.size()<=0){
                                        rl_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_no_data.setVisibility(View.GONE);
                                    }
                                    itemAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Decoding or view errors end the list's load state here; the loading panel is
                    // hidden after the catch either way.
                    e.printStackTrace();
                    if (list_view!=null){
                        list_view.loadComplete();
                    }
                }
                // Runs after both the handled and the failed paths, so the loading panel never
                // stays up after a response.
                if (rl_loading!=null){
                    rl_loading.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Request temp, Exception e) {
                // A network failure keeps the current rows; only the panel is hidden and a
                // localized message is shown.
                if (rl_loading!=null){
                    rl_loading.setVisibility(View.GONE);
                }
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * This returns the same fragment until it is destroyed. Each call starts a new search with s before the
     * arguments are replaced.
     */
    public static SearchSheetFragment newInstance(String s) {
        if (searchSheetFragment==null){
            searchSheetFragment=new SearchSheetFragment();
        }
        // The request for s is already started before the arguments are replaced.
        searchSheetFragment.refreshData(s);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SearchSheetFragment.DATA, s);
        searchSheetFragment.setArguments(bundle);
        return searchSheetFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the query from the bundle that newInstance stored.
        str = getArguments().getString(DATA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the static reference while it still points at this fragment, so the next
        // newInstance then builds a new one.
        if (searchSheetFragment==this){
            searchSheetFragment=null;
        }
    }

    /**
     * 刷新数据
     * @param s
     */
    public void refreshData(String s) {
        // Resetting next to 0 restarts paging at the first page for the new query.
        str=s;
        isClear=true;
        next=0;
        // Loads at once, even before the view exists; unlike the album search it does not wait for
        // the adapter.
        loadAllData();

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
        // Panels and list from the inflated layout; the callbacks and initListView use these
        // references.
        rl_loading=(RelativeLayout)view.findViewById(R.id.rl_loading);
        rl_no_data=(RelativeLayout)view.findViewById(R.id.rl_no_data);
        rl_no_net=(RelativeLayout)view.findViewById(R.id.rl_no_net);
        list_view=(PullUpLoadMoreListView)view.findViewById(R.id.list_view);
    }

    /**
     * 记录搜索记录
     */
    private  void searchRecord(){
        // Sends the action, the type, the tapped id, the stored user id (0 when none is saved) and
        // the query to the presenter.
        searchQuery=str;
        searchRecordPresenter.searchRecord(searchAction,searchType,searchID, SPUtil.getInt("userid",0),searchQuery);
    }
    @Override
    protected void initData() {
        searchRecordPresenter=new SearchRecordPresenterImpl(this);
        // No load is started while a refreshData search is pending (isClear still true) or when
        // rows are already held, for example when the view is rebuilt for the reused instance.
        if (!isClear&&sheetsBeanList.isEmpty()){
            loadAllData();
        }
        initListView();
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // The adapter shares the list object that the callback fills, so notifyDataSetChanged
        // shows new rows.
        itemAdapter=new ItemAdapter(getActivity(),sheetsBeanList);
        list_view.setAdapter(itemAdapter);
        list_view.setInterface(new PullUpLoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                // Another page is requested only when the last result had hasMore.
                if (hasMore){
                    loadSearchSheet();
                } else {
                    list_view.noMoreData();
                }
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps whose position falls outside sheetsBeanList are ignored, which guards the
                // lookups below.
                if (position<sheetsBeanList.size()){
                    // searchID must be set before searchRecord reads it.
                    searchID=sheetsBeanList.get(position).getId();
                    searchRecord();
                    FragBean fragBean=new FragBean();
                    fragBean.setId(sheetsBeanList.get(position).getId());
                    // Only the sheet id is saved under "saveobj", and it is saved before the
                    // broadcast goes out.
                    SPUtil.saveObj("saveobj",fragBean);
                    mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
                }
            }
        });
    }

    /**
     * item适配器
     */
    private class ItemAdapter extends  BaseAdapterHelper<SearchSheet.DataBean.ItemsBean>{

        public ItemAdapter(Context context, List<SearchSheet.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder=null;
            // A new view gets a new holder; a reused view gives back the holder in its tag.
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
            holder.tv_time.setText(mList.get(position).getCreatedate());
            if (mList.get(position).getUser()!=null){
                holder.tv_artist_name.setText(mList.get(position).getUser().getName());
            } else {
                // An empty text keeps a reused row from showing the previous sheet's user name.
                holder.tv_artist_name.setText("");
            }
            // The default sheet image shows while the cover loads and when it fails.
            Glide.with((Context) mContext).load(mList.get(position).getCover()).apply(new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet)).into(holder.img_cover);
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
        return R.layout.fragment_search_sheet;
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
        // Shows the no-network panel and hides the loading and empty panels.
        rl_loading.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        rl_no_net.setVisibility(View.VISIBLE);
    }
}
