/*
 * Shows a paged two-column grid of playlists for one category, whose language id, tag and name are
 * read from the object stored under "saveobj". initView wires the grid, the pull-to-refresh and
 * load-more listeners and the hot/new sort labels, and initData starts the first load. Each load
 * rebuilds actionsBeanList as a single "Home.Sheet.List" action carrying sort, tag, pi and lang,
 * and posts it through OkHttpUtils. The callback parses the response keyed by action id and either
 * replaces or extends itemsBeanXList, depending on upOrDownRefresh, then updates pi and hasMore
 * for the next page. Item taps and the back button send broadcasts, and the play button posts a
 * VideoInfo on EventBus.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.ClassifyMusic;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideRoundTransformUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SomeClassifyFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "SomeClassify";
    private static final String PAGE_NAME = "SomeClassify";
    private RelativeLayout rl_back;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_no_data;
    private RelativeLayout rl_no_net;
    private TextView tv_hot;
    private TextView tv_new;
    private TextView tv_title;
    private TextView tv_no_playlist_data;
    private LRecyclerView rv_some_classify;
    private LinearLayout.LayoutParams playContainParams;
    private SomeClassifyAdapter someClassifyAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LoadingDialog dialog;
    private int mFoldedViewMeasureHeight;
    private int adCountPosition;
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Set to true by refresh and by a sort change, so the next successful page replaces
     * itemsBeanXList; load-more sets it to false, so the page is appended. Its default of false
     * makes the first load append to the empty list.
     */
    private boolean upOrDownRefresh;
    /**
     * Copied from the last successful page; when false, load-more sends no request and only shows
     * the "all loaded" footer.
     */
    private boolean hasMore;
    /**
     * True only for the first full-screen load: a failure then shows the no-net view, while
     * refresh, load-more and sort changes show a toast instead.
     */
    private boolean showNetErrorView;
    /**
     * Sent as the "sort" query value, HOT (1) or NEW (0); it starts at 0, so the first load asks
     * for NEW.
     */
    private int sort;
    /**
     * Page number sent as "pi": refresh and sort changes reset it to 1, and a page reporting more
     * data sets it to the server's next value.
     */
    private int tag;
    private int pi;
    private int adTotalCounts;
    private int adInsertIndex;
    private int adInsertCount;
    private int adSign;
    //分类下的歌单列表
    private List<ClassifyMusic.DataBean.ItemsBean> itemsBeanXList = new ArrayList<>();
    private int currentItemSize;
    private int currentPosition;
    /**
     * Used both as the id of the action sent and as the response key matched in onSuccess, so the
     * two must stay equal.
     */
    private static final int ACTION_SHEET_LIST = 1;
    private static final int HOT = 1;
    private static final int NEW = 0;
    private String title;
    private ClassifyMusic.DataBean.ItemsBean itemsBean;
    private String adunitid;
    private int lang;
    private List<NativeAd> nativeAdList = new ArrayList<>();
    private VideoInfo videoInfo;

    /**
     * Builds a new dialog on each call and replaces the field, so closeLoadingPopWindow can
     * dismiss only the most recent one; back can cancel it, but an outside touch cannot.
     */
    private void loadingPopWindow(){
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    private void closeLoadingPopWindow(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void initView() {
        // The FragBean id is sent as the "lang" query value, its tag as "tag", and its name
        // becomes the title.
        FragBean obj = (FragBean) SPUtil.getObj("saveobj");
        lang = obj.getId();
        tag = obj.getTag();
        title = obj.getName();
        rl_back = view.findViewById(R.id.rl_back);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        tv_hot = view.findViewById(R.id.tv_hot);
        tv_new = view.findViewById(R.id.tv_new);
        tv_no_playlist_data = view.findViewById(R.id.tv_no_playlist_data);
        rv_some_classify = view.findViewById(R.id.rv_some_classify);
        tv_new.setText(VIDEOLang.getString("best_new", GetLangUtils.getLang(R.string.best_new)));
        tv_hot.setText(VIDEOLang.getString("best_hot", GetLangUtils.getLang(R.string.best_hot)));
        tv_no_playlist_data.setText(VIDEOLang.getString("no_playlist_data", GetLangUtils.getLang(R.string.no_playlist_data)));
        playContainParams = (LinearLayout.LayoutParams) rv_some_classify.getLayoutParams();
        tv_title = view.findViewById(R.id.tv_title);
        // A null or empty name leaves the layout's own title text in place.
        if(title != null && !"".equals(title)){
            tv_title.setText(title);
        }
        // Two columns, with five_dp spacing applied below between both rows and columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
        rv_some_classify.setLayoutManager(gridLayoutManager);
        someClassifyAdapter = new SomeClassifyAdapter(mContext,itemsBeanXList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(someClassifyAdapter);
        rv_some_classify.setAdapter(lRecyclerViewAdapter);
        //设置底部加载颜色
        rv_some_classify.setFooterViewColor(R.color.transparent, R.color.sub_title ,R.color.transparent);
        // The footer texts are, in order, the loading, all-loaded and network-error hints.
        rv_some_classify.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)), VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)), VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
        int spacing = getResources().getDimensionPixelSize(R.dimen.five_dp);
        rv_some_classify.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, gridLayoutManager.getSpanCount(), getResources().getColor(R.color.transparent)));
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with id 0 do not respond to taps; any other row overwrites "saveobj" with
                // its id, replacing the object this fragment read in initView, before the
                // broadcast.
                if (0 != itemsBeanXList.get(position).getId()){
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanXList.get(position).getId());
                    SPUtil.saveObj("saveobj",fragBean);
                    mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
                }
            }
        });
        rv_some_classify.setPullRefreshEnabled(true);
        rv_some_classify.setLoadMoreEnabled(true);
        rv_some_classify.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts again from page 1 and replaces the current list when the response
                // arrives.
                pi = 1;
                upOrDownRefresh = true;
                loadSheetListData();
            }
        });
        rv_some_classify.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                upOrDownRefresh = false;
                // With no further pages, the listener only marks the footer as finished and sends
                // no request.
                if (hasMore){
                    loadSheetListData();
                }else {
                    rv_some_classify.setNoMore(true);
                }
            }
        });
        rl_back.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        MobclickAgent.onEvent(mContext,"playlist_child");
    }

    @Override
    protected void initData() {
        loadAllData();
    }

    private void loadAllData() {
        // Marks this load as the first one, so a network failure shows the full-screen no-net view
        // rather than a toast.
        showNetErrorView = true;
        if(rl_loading != null){
            rl_loading.setVisibility(View.VISIBLE);
        }
        // The action list is cleared before the single action is added, so each request carries
        // exactly one query; otherwise repeated loads would post a growing list of duplicate
        // actions.
        clearActionParam();
        setSheetListParam();
        loadGetData();
    }

    /**
     * Used by refresh, load-more and sort changes; failures here only raise a toast.
     */
    private void loadSheetListData() {
        showNetErrorView = false;
        clearActionParam();
        setSheetListParam();
        loadGetData();
    }

    private void clearActionParam(){
        if(actionsBeanList != null){
            actionsBeanList.clear();
        }
    }

    /**
     * Reads sort, tag, pi and lang at call time, so callers must set them before calling. For
     * example, after tapping hot, the query is sort=1, tag, pi=1, lang.
     */
    private void setSheetListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_LIST);
        actionsBean.setName("Home.Sheet.List");
        List<PostBean.ActionsBean.QueryBean> querybeanList = new ArrayList<>();
        querybeanList.add(new PostBean.ActionsBean.QueryBean("sort", sort));
        querybeanList.add(new PostBean.ActionsBean.QueryBean("tag", tag));
        querybeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        querybeanList.add(new PostBean.ActionsBean.QueryBean("lang", lang));
        actionsBean.setQuery(querybeanList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData(){
        OkHttpUtils.getInstance().asyncPost(actionsBeanList,PAGE_NAME,new OkHttpUtils.HttpCallBack(){

            @Override
            public void onSuccess(Request request, String response) {
                try {
                    // The response is a JSON object whose keys are action ids as strings; each
                    // value holds that action's result.
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()){
                        String jsonChildKey = iterator.next().toString();
                        // A non-numeric key makes Integer.valueOf throw. The catch below then
                        // skips any remaining keys, but still runs the view reset that follows it.
                        int newKey = Integer.valueOf(jsonChildKey);
                        switch (newKey){
                            case ACTION_SHEET_LIST:
                                ClassifyMusic classifyMusic = DecodeGsonUtils.DecodeData(jsonObject.get(jsonChildKey).toString(), ClassifyMusic.class);
                                // A response without a result leaves the list, pi and hasMore
                                // unchanged, so the next load-more repeats the same page.
                                if(classifyMusic.isHasResult()){
                                    // Replace mode clears the playlists, the ad list and the ad
                                    // position before adding the new page.
                                    if(upOrDownRefresh){
                                        itemsBeanXList.clear();
                                        nativeAdList.clear();
                                        adCountPosition = 0;
                                    }
                                    //没有数据为空
                                    List<ClassifyMusic.DataBean.ItemsBean> items = classifyMusic.getData().getItems();
                                    // An empty or missing page shows the no-data view only when the
                                    // list is empty, but still updates the counts and the hasMore
                                    // state below.
                                    if(items != null && items.size()>0){
                                        itemsBeanXList.addAll(classifyMusic.getData().getItems());
                                        rl_no_data.setVisibility(View.GONE);
                                    }else {
                                        // An empty page hides the no-data view when earlier pages
                                        // are still shown. It shows the view only when nothing is
                                        // left, such as after a refresh that returns no items.
                                        rl_no_data.setVisibility(itemsBeanXList.isEmpty() ? View.VISIBLE : View.GONE);
                                    }
                                    currentItemSize = itemsBeanXList.size();
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                    hasMore = classifyMusic.getData().isHasMore();
                                    // Only a page reporting more data moves pi forward and
                                    // re-enables load-more; otherwise the footer switches to
                                    // all-loaded.
                                    if (hasMore){
                                        pi = classifyMusic.getData().getNext();
                                        rv_some_classify.setNoMore(false);
                                        rv_some_classify.refreshComplete(20);
                                    }else {
                                        rv_some_classify.refreshComplete(20);
                                        rv_some_classify.setNoMore(true);
                                    }
                                }
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after every success callback, even one that failed to parse: it hides the
                // loading and no-net views and closes any sort-change dialog.
                rl_loading.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                closeLoadingPopWindow();
                rv_some_classify.refreshComplete(20);
            }

            @Override
            public void onError(Request request, Exception e) {
                // The error is logged, then reported either by the full-screen no-net view or by a
                // toast, depending on showNetErrorView.
                ILog.e("SomeClassifyFragment",e.toString());
                if(showNetErrorView){
                    rl_loading.setVisibility(View.GONE);
                    rl_no_net.setVisibility(View.VISIBLE);
                }else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
                closeLoadingPopWindow();
                // Only this path checks the list view for null before ending the refresh
                // animation.
                if(rv_some_classify != null){
                    rv_some_classify.refreshComplete(20);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Back does not pop the fragment itself; the broadcast is left for a receiver to
                // act on.
                mContext.sendBroadcast(new Intent().setAction("someclassfyfragment_rem"));
                break;
            case R.id.tv_hot:
                hotOrNew(HOT);
                break;
            case R.id.tv_new:
                hotOrNew(NEW);
                break;
        }
    }

    /**
     * Switches to replace mode, stores the chosen sort, restarts at page 1 and highlights the
     * chosen label with the title colour. It then shows the blocking dialog before loading, so the
     * dialog stays up until either callback closes it.
     */
    private void hotOrNew(int hotOrNew){
        upOrDownRefresh= true;
        sort = hotOrNew;
        pi = 1;
        // HOT and NEW are checked separately; any other value would change neither label's colour,
        // though it would still be sent as sort.
        if (HOT == hotOrNew){
            tv_hot.setTextColor(getResources().getColor(R.color.title));
            tv_new.setTextColor(getResources().getColor(R.color.sub_title));
        }
        if (NEW == hotOrNew){
            tv_hot.setTextColor(getResources().getColor(R.color.sub_title));
            tv_new.setTextColor(getResources().getColor(R.color.title));
        }
        loadingPopWindow();
        loadSheetListData();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_some_classify;
    }

    /**
     * Inflates one grid cell layout that holds both a playlist view and a native ad container;
     * only the playlist part is filled here.
     */
    private class SomeClassifyAdapter extends RecyclerViewAdapterHelper<ClassifyMusic.DataBean.ItemsBean> {

        public SomeClassifyAdapter(Context context, List<ClassifyMusic.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_music_frag_for_you_gridview, parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A row with id 0 only hides its playlist view, and its ad container's visibility is
            // left as it is. Other rows show the playlist view and hide the ad container, so
            // recycled cells are reset.
            if (0 != mList.get(position).getId()){
                ViewHolder holder1 = (ViewHolder) holder;
                holder1.ll_normal_item.setVisibility(View.VISIBLE);
                holder1.native_ad_container.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder1.rl_img.getLayoutParams();
                // Cover and frame are both made square at half the screen width; for example, a
                // 1080 px wide screen gives 540 x 540 cells.
                lp.width = screenWidth / 2;
                lp.height = screenWidth / 2;
                holder1.rl_img.setLayoutParams(lp);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder1.rl_cover_all.getLayoutParams();
                params.width = screenWidth / 2;
                params.height = screenWidth / 2;
                holder1.rl_cover_all.setLayoutParams(params);
                // The cover is cropped to fill the square with rounded corners, and the default
                // sheet image is shown while it loads or if it fails.
                Glide.with(mContext).load(mList.get(position).getCover())
                        .apply(new RequestOptions().placeholder(R.mipmap.v1_default_sheet)
                                .error(R.mipmap.v1_default_sheet).centerCrop()
                                .transform(new GlideRoundTransformUtils(mContext,2)))
                        .into(holder1.img_cover);
                holder1.tv_title.setText(mList.get(position).getName());
                holder1.tv_play_count.setText(mList.get(position).getPlaycount()+"");
                holder1.tv_sheet_songs_num.setText(mList.get(position).getSongcount() + "");
                // The listener uses the position captured at bind time and posts a VideoInfo of
                // type 1 with the playlist id; the fragment's videoInfo field is overwritten on
                // each tap.
                holder1.rl_play_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoInfo = new VideoInfo();
                        videoInfo.setType(1);
                        videoInfo.setObjID(mList.get(position).getId());
                        EventBus.getDefault().post(videoInfo);
                    }
                });
            } else {
                ((ViewHolder) holder).ll_normal_item.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up both the playlist views and the ad views once per inflated cell;
         * onBindMyViewHolder reads only the playlist views and the ad container.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView img_cover;
            private RelativeLayout rl_img;
            private TextView tv_title;
            private TextView tv_sheet_songs_num;
            private RelativeLayout rl_cover_all;
            private RelativeLayout rl_play_all;
            private TextView tv_play_count;
            //gone normal item/show ad item
            private LinearLayout ll_normal_item;
            private LinearLayout native_ad_container;
            private RelativeLayout rl_cover_all_ad;
            private RelativeLayout rl_img_ad;
            private TextView tv_ad_title;
            private TextView native_ad_social_context;
            private TextView tv_ad_tag;
            private MediaView nativeAdMedia;

            public ViewHolder(View itemView) {
                super(itemView);
                img_cover = itemView.findViewById(R.id.img_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_sheet_songs_num = itemView.findViewById(R.id.tv_sheet_songs_num);
                rl_cover_all = itemView.findViewById(R.id.rl_cover_all);
                rl_play_all = itemView.findViewById(R.id.rl_play_all);
                tv_play_count = itemView.findViewById(R.id.tv_play_count);
                rl_img = itemView.findViewById(R.id.rl_img_all);
                ll_normal_item = itemView.findViewById(R.id.ll_normal_item);
                native_ad_container = itemView.findViewById(R.id.native_ad_container);
                rl_cover_all_ad = itemView.findViewById(R.id.rl_cover_all_ad);
                rl_img_ad = itemView.findViewById(R.id.rl_img_ad);
                tv_ad_title = itemView.findViewById(R.id.tv_ad_title);
                native_ad_social_context = itemView.findViewById(R.id.native_ad_social_context);
                tv_ad_tag = itemView.findViewById(R.id.tv_ad_tag);
                nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
            }
        }
    }
}
