/*
 * Shows a scrollable two-column grid of playlists under a header that holds a row of language
 * chips, a grid of tags and a hot/new sort toggle. Each load empties actionsBeanList, appends one
 * action descriptor per wanted query (ids 1 to 4), and sends them together in one asyncPost. The
 * JSON reply is keyed by those same ids, and each key is routed to code that refills a shared list
 * and notifies its adapter. The fields sort, lang, pi, tag, isClear and hasMore carry state
 * between clicks and replies: they supply the query values and decide whether a page replaces or
 * extends the grid. Moves to other screens happen by saving a FragBean under the key "saveobj" and
 * then sending a named broadcast.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SheetListData;
import com.welvolor.app.bean.result.SheetListLanguage;
import com.welvolor.app.bean.result.SheetListSort;
import com.welvolor.app.bean.result.SheetListTag;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MyGridView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideRoundTransformUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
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
 * Screen fragment whose navigation goes out through broadcasts such as "sheetdetailfragment_add"
 * and "sheetlistfragment_rem", not through fragment transactions in this class.
 */
public class SheetListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to every asyncPost call as the page name that goes with the request.
     */
    private static final String PAGE_NAME = "SheetList";
    RelativeLayout rlBack;
    RelativeLayout rlLoading;
    RelativeLayout rlNetError;
    LRecyclerView rvSheetList;

    private LinearLayout ll_all_category;
    private ImageView img_up_or_down;
    private RecyclerView rv_language;

    private TextView tv_hot;
    private TextView tv_new;
    private MyGridView gv_category;
    /**
     * The adapters are built over these same list objects, and the reply handler refills them with
     * clear and addAll before it notifies. Each list stays empty until its first reply arrives.
     */
    private List<SheetListLanguage.DataBean> langBeanList = new ArrayList<>();
    private List<SheetListTag.DataBean> tagBeanList = new ArrayList<>();
    private List<SheetListData.DataBean.ItemsBean> sheetListBeanList = new ArrayList<>();

    private ClassifyAdapter classifyAdapter;
    private LanguageRecyclerViewAdapter languageRecyclerViewAdapter;
    private GridViewAdapter gridViewAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Body of the next request. It is cleared and rebuilt by the set*Param methods before each
     * loadGetData call.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    //接口指令
    private static final int ACTION_SHEET_LIST_LANGUAGE = 1;
    /**
     * These ids are also the keys of the reply JSON object, which the handler matches through
     * Integer.valueOf.
     */
    private static final int ACTION_SHEET_LIST_TAG = 2;
    private static final int ACTION_SHEET_LIST_SORT = 3;
    private static final int ACTION_SHEET_LIST = 4;

    //按最新，最热查询
    private static final int HOT = 1;
    /**
     * Sent as the "sort" query value. sort starts at 0, so the first list request uses NEW.
     */
    private static final int NEW = 0;

    //排序，语言，页码，标签（歌单标签）,是否有更多，是否清除前面的列表
    private int sort;
    private int lang;
    /**
     * pi starts at 0, so the first request sends pi=0. A language or sort click sets it to 1, and
     * each reply that has more items sets it to the server's next page.
     */
    private int pi;
    private int tag;
    private boolean hasMore;
    /**
     * isClear starts false, so the first load appends to the still-empty grid and shows no loading
     * dialog.
     */
    private boolean isClear;
    /**
     * True only for the full load. On failure it picks the full-screen error layout over a toast
     * plus a footer reset.
     */
    private boolean showNetErrorView;

    /**
     * Replaced by a new dialog each time loadingPopWindow runs, so only the latest one can be
     * dismissed.
     */
    private LoadingDialog dialog;

    //加载进度条
    private void loadingPopWindow() {
        // Back can cancel the dialog, but a touch outside it cannot.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    private void closeLoadingPopWindow() {
        // 加载进度条结束
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initView() {
        // view is the inflated layout held by BaseFragment.
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rvSheetList = (LRecyclerView) view.findViewById(R.id.rv_sheet_list);

        // Two spans, so each playlist card fills half the width. ClassifyAdapter sizes its covers
        // to match.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvSheetList.setLayoutManager(gridLayoutManager);

        // initHeaderView must run first because it creates lRecyclerViewAdapter, tv_hot, tv_new
        // and ll_all_category, all of which are used below.
        try {
            initHeaderView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rvSheetList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        // Each label first tries VIDEOLang with a key and falls back to the string resource from
        // GetLangUtils. The header and the tabs follow the same pattern.
        rvSheetList.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)), VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)), VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));

        int spacing = getResources().getDimensionPixelSize(R.dimen.five_dp);
        // The decoration gets the span count (2) so the gaps are spread across both columns.
        rvSheetList.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, gridLayoutManager.getSpanCount(), getResources().getColor(R.color.transparent)));

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items with id 0 are ignored here, just as ClassifyAdapter hides them. The
                // position indexes sheetListBeanList directly.
                if (sheetListBeanList.get(position).getId() != 0) {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(sheetListBeanList.get(position).getId());
                    // The id is stored under the shared "saveobj" key before the broadcast goes
                    // out, so it is already saved when the broadcast is sent.
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));
                }
            }
        });

        // Only loading at the bottom is enabled. A fresh first page comes only from filter clicks
        // or the error retry.
        rvSheetList.setPullRefreshEnabled(false);
        rvSheetList.setLoadMoreEnabled(true);
        rvSheetList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more pages always append, and no loading dialog is opened for them.
                isClear = false;
                if (hasMore) {
                    loadSheetListData();
                } else {
                    // hasMore is false until a list reply sets it, so scrolling to the end before
                    // any reply only shows the all-loaded footer.
                    rvSheetList.setNoMore(true);
                }
            }
        });

        // All these views send their clicks to onClick below, which switches on the view id.
        tv_hot.setOnClickListener(this);
        tv_new.setOnClickListener(this);

        ll_all_category.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);

        TextView tv_classify_playlist = (TextView) view.findViewById(R.id.tv_classify_playlist);
        tv_classify_playlist.setText(VIDEOLang.getString("classify_playlist", GetLangUtils.getLang(R.string.classify_playlist)));

        // Counts one analytics event each time the view is set up.
        MobclickAgent.onEvent(mContext, "playlist");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the status-bar text color every time the fragment comes back to the foreground.
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initHeaderView() {
        // Inflated with no parent, because it is attached later as a header of
        // lRecyclerViewAdapter, not of a ViewGroup.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.classify_playlist_headerview, null, false);
        tv_hot = (TextView) headerView.findViewById(R.id.tv_hot);
        tv_new = (TextView) headerView.findViewById(R.id.tv_new);
        tv_new.setText(VIDEOLang.getString("best_new", GetLangUtils.getLang(R.string.best_new)));
        tv_hot.setText(VIDEOLang.getString("best_hot", GetLangUtils.getLang(R.string.best_hot)));
        img_up_or_down = (ImageView) headerView.findViewById(R.id.img_up_or_down);
        ll_all_category = (LinearLayout) headerView.findViewById(R.id.ll_all_category);
        rv_language = (RecyclerView) headerView.findViewById(R.id.rv_language);
        TextView tv_all_categories = (TextView) headerView.findViewById(R.id.tv_all_categories);
        tv_all_categories.setText(VIDEOLang.getString("all_categories", GetLangUtils.getLang(R.string.all_categories)));
        TextView tv_chosen_sheets = (TextView) headerView.findViewById(R.id.tv_chosen_sheets);
        tv_chosen_sheets.setText(VIDEOLang.getString("chosen_sheets", GetLangUtils.getLang(R.string.chosen_sheets)));
        // The chip adapter starts over the empty langBeanList and fills in when the reply for
        // action 1 arrives.
        languageRecyclerViewAdapter = new LanguageRecyclerViewAdapter(getActivity(), langBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_language.setLayoutManager(layoutManager);
        rv_language.setAdapter(languageRecyclerViewAdapter);
        // The listener is set before any chip exists, which matters because each holder keeps the
        // listener it was given when it was created.
        languageRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A new language restarts paging at page 1 in replace mode and moves the highlight
                // at once. Then only the tag and list actions are sent, not languages or sort.
                isClear = true;
                pi = 1;
                lang = langBeanList.get(pos).getId();
                languageRecyclerViewAdapter.setSelectItemPosition(pos);
                loadSheetTagAndSheetListData();
            }
        });

        gv_category = (MyGridView) headerView.findViewById(R.id.gv_category);
        gridViewAdapter = new GridViewAdapter(getActivity(), tagBeanList);
        gv_category.setAdapter(gridViewAdapter);
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragBean fragBean = new FragBean();
                // The tag screen gets the current language id together with the tag's id and name.
                // This grid's own query does not change.
                fragBean.setId(lang);
                fragBean.setTag(tagBeanList.get(position).getId());
                fragBean.setName(tagBeanList.get(position).getName());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("someclassfyfragment_add"));
            }
        });

        classifyAdapter = new ClassifyAdapter(getActivity(), sheetListBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(classifyAdapter);

        // The adapter is set on the list first, and then the header is added as the first row.
        rvSheetList.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
    }

    /**
     * Horizontal language chips. One position is drawn as selected and the rest as plain text.
     */
    private class LanguageRecyclerViewAdapter extends RecyclerViewAdapterHelper<SheetListLanguage.DataBean> {

        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * Defaults to 0, so the first chip looks selected before any click, while lang also starts
         * at 0.
         */
        private int selectItemPosition;

        public LanguageRecyclerViewAdapter(Context mContext, List<SheetListLanguage.DataBean> mList) {
            super(mContext, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.horizontallistview_item, parent, false);
            // The click listener is handed to the holder at creation time, not looked up later.
            return new LanguageRecyclerViewAdapter.MyViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = ((MyViewHolder) holder);
            myViewHolder.tv_name.setText(mList.get(position).getName());

            // The selected chip gets the title color and the selected background drawable. All
            // others get the sub-title color on a transparent background.
            if (selectItemPosition == position) {
                myViewHolder.tv_name.setTextColor(SheetListFragment.this.getResources().getColor(R.color.title_custom));
                myViewHolder.tv_name.setBackgroundDrawable(SheetListFragment.this.getResources().getDrawable(R.drawable.singer_tag_select_bg));
            } else {
                myViewHolder.tv_name.setTextColor(SheetListFragment.this.getResources().getColor(R.color.sub_title));
                myViewHolder.tv_name.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tv_name;
            private RecyclerViewItemClickListener mListener;

            public MyViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the holder's position, which the fragment's listener uses as an
                    // index into langBeanList.
                    mListener.onItemClick(v, this.getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public void setSelectItemPosition(int selectItemPosition) {
            this.selectItemPosition = selectItemPosition;
            // Rebinds every chip so the old one loses its highlight and the new one gains it.
            notifyDataSetChanged();
        }
    }

    /**
     * Binds playlist cards: cover, play count, song count and name.
     */
    private class ClassifyAdapter extends RecyclerViewAdapterHelper<SheetListData.DataBean.ItemsBean> {
        public ClassifyAdapter(Context mContext, List<SheetListData.DataBean.ItemsBean> mList) {
            super(mContext, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_music_frag_for_you_gridview, parent, false);
            return new ClassifyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Items with id 0 are not bound. ll_normal_item is hidden, and no cover or
            // text is set for them.
            if (mList.get(position).getId() == 0) {
                ((ClassifyAdapter.ViewHolder) holder).ll_normal_item.setVisibility(View.GONE);
                return;
            }
            ClassifyAdapter.ViewHolder viewHolder = ((ClassifyAdapter.ViewHolder) holder);
            viewHolder.ll_normal_item.setVisibility(View.VISIBLE);
            //动态设置封面区域的大小
            RelativeLayout.LayoutParams rl_img_params = (RelativeLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
            // Square cover of half the screen width. For example, screenWidth 1080 gives a 540 by
            // 540 cover, which matches the two-span grid.
            rl_img_params.width = screenWidth / 2;
            rl_img_params.height = screenWidth / 2;
            viewHolder.rl_img.setLayoutParams(rl_img_params);

            LinearLayout.LayoutParams rl_cover_all_params = (LinearLayout.LayoutParams) viewHolder.rl_cover_all.getLayoutParams();
            rl_cover_all_params.width = screenWidth / 2;
            rl_cover_all_params.height = screenWidth / 2;
            viewHolder.rl_cover_all.setLayoutParams(rl_cover_all_params);

            // Center-cropped cover with rounded corners (radius argument 2). The default sheet
            // image shows while loading and if loading fails.
            Glide.with(mContext).load(mList.get(position).getCover()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet).transform(new GlideRoundTransformUtils(mContext, 2))).into(viewHolder.img_cover);
            // Concatenating with "" turns the count into text, so setText does not treat the int
            // as a resource id.
            viewHolder.tv_play_count.setText("" + mList.get(position).getPlaycount());
            viewHolder.tv_sheet_songs_num.setText("" + mList.get(position).getSongcount());
            viewHolder.tv_title.setText(mList.get(position).getName());
            viewHolder.rl_play_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // item布局
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_sheet_songs_num;
            private TextView tv_title;
            private RelativeLayout rl_cover_all;
            private RelativeLayout rl_play_all;
            private TextView tv_play_count;
            private RelativeLayout rl_img;
            private LinearLayout ll_normal_item;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_sheet_songs_num = (TextView) itemView.findViewById(R.id.tv_sheet_songs_num);
                rl_cover_all = (RelativeLayout) itemView.findViewById(R.id.rl_cover_all);
                rl_play_all = (RelativeLayout) itemView.findViewById(R.id.rl_play_all);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img_all);
                ll_normal_item = (LinearLayout) itemView.findViewById(R.id.ll_normal_item);
            }

            private ImageView img_cover;
        }
    }

    /**
     * Tag grid adapter that uses the classic convertView recycling pattern.
     */
    private class GridViewAdapter extends BaseAdapterHelper<SheetListTag.DataBean> {
        public GridViewAdapter(Context context, List<SheetListTag.DataBean> mList) {
            super(context, mList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The layout is inflated and its holder stored in the view tag only for a fresh view.
            // Recycled views get their holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_grid_view_category, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(mList.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            private TextView title;
        }
    }

    @Override
    protected void initData() {
        // The first data load happens here, after the views have been set up.
        loadAllData();
    }

    //加载所有数据
    private void loadAllData() {
        // A full load shows the full-screen loading layout and, if it fails, the error layout
        // instead of a toast.
        showNetErrorView = true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // All four actions go into one request, in this order: languages, tags, sort, list.
        clearActionParam();
        setSheetListLanguageParam();
        setSheetListTagParam();
        setSheetListSortParam();
        setSheetListParam();
        loadGetData();
    }

    //根据语言加载标签和歌单列表
    private void loadSheetTagAndSheetListData() {
        // Partial loads report errors with a toast. The dialog appears only in replace mode, such
        // as after a language or sort click.
        showNetErrorView = false;
        if (isClear) {
            loadingPopWindow();
        }
        clearActionParam();
        // Tags are fetched again along with the list, because the tags depend on lang.
        setSheetListTagParam();
        setSheetListParam();
        loadGetData();
    }

    //加载歌单列表数据
    private void loadSheetListData() {
        showNetErrorView = false;
        if (isClear) {
            loadingPopWindow();
        }
        clearActionParam();
        // Only the list action is sent, using the current sort, lang, pi and tag.
        setSheetListParam();
        loadGetData();
    }

    private void clearActionParam() {
        // The field is created at declaration, so this only guards against it being null.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    //1.获取所有语言分类
    private void setSheetListLanguageParam() {
        // Requests the language list with an empty query.
        PostBean.ActionsBean actions = new PostBean.ActionsBean();
        actions.setId(ACTION_SHEET_LIST_LANGUAGE);
        actions.setName("Home.Sheet.Language");
        actions.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actions);
    }

    //2.获取某语言下所有标签
    private void setSheetListTagParam() {
        PostBean.ActionsBean actions = new PostBean.ActionsBean();
        actions.setId(ACTION_SHEET_LIST_TAG);
        actions.setName("Home.Sheet.Tag");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // Fixed dp and ps values go along with the current lang.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("dp", 0));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("lang", lang));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ps", 6));
        actions.setQuery(queryBeanList);
        actionsBeanList.add(actions);
    }

    //3.获取歌单排序
    private void setSheetListSortParam() {
        PostBean.ActionsBean actions = new PostBean.ActionsBean();
        actions.setId(ACTION_SHEET_LIST_SORT);
        actions.setName("Home.Sheet.Sort");
        actions.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actions);
    }

    //4.获取某语言、某标签下的歌单信息
    private void setSheetListParam() {
        // Builds the list query from all four state fields at the moment of the call, so state
        // must be set before this runs.
        PostBean.ActionsBean actions = new PostBean.ActionsBean();
        actions.setId(ACTION_SHEET_LIST);
        actions.setName("Home.Sheet.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("sort", sort));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("lang", lang));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        // tag is never assigned in this class, so every list request sends its initial value.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("tag", tag));//默认标签（0）
        actions.setQuery(queryBeanList);
        actionsBeanList.add(actions);
    }

    //加载数据
    private void loadGetData() {
        // One POST carries every queued action. The reply is a JSON object with one entry per
        // action id.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        // Each key is checked on its own, so a reply with any subset of the ids is
                        // handled key by key.
                        if (ACTION_SHEET_LIST_LANGUAGE == Integer.valueOf(key)) {
                            SheetListLanguage sheetListLanguage = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetListLanguage.class);

                            // The chips are replaced only when the reply has a non-empty list. An
                            // empty result keeps the old chips, yet the adapter is notified either
                            // way.
                            if (sheetListLanguage.isHasResult() == true) {
                                if (sheetListLanguage.getData() != null && sheetListLanguage.getData().size() > 0) {
                                    langBeanList.clear();
                                    langBeanList.addAll(sheetListLanguage.getData());
                                }
                            }
                            languageRecyclerViewAdapter.notifyDataSetChanged();

                        }
                        if (ACTION_SHEET_LIST_TAG == Integer.valueOf(key)) {
                            SheetListTag sheetListTag = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetListTag.class);

                            // The same rule applies to tags: an empty or missing result leaves the
                            // previous tags in the grid.
                            if (sheetListTag.isHasResult() == true) {
                                if (sheetListTag.getData() != null && sheetListTag.getData().size() > 0) {
                                    tagBeanList.clear();
                                    tagBeanList.addAll(sheetListTag.getData());
                                }
                            }
                            gridViewAdapter.notifyDataSetChanged();
                        }

                        if (ACTION_SHEET_LIST_SORT == Integer.valueOf(key)) {
                            SheetListSort sheetListSort = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetListSort.class);

                        }

                        if (ACTION_SHEET_LIST == Integer.valueOf(key)) {
                            SheetListData sheetListData = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), SheetListData.class);

                            if (sheetListData.isHasResult() == true) {
                                if (sheetListData.getData().getItems() != null && sheetListData.getData().getItems().size() > 0) {
                                    // In replace mode the grid is emptied only when the new page
                                    // has items. An empty first page after a filter change leaves
                                    // the old cards in place.
                                    if (isClear == true) {
                                        sheetListBeanList.clear();
                                    }
                                    sheetListBeanList.addAll(sheetListData.getData().getItems());
                                }
                                // hasMore and pi come from the reply. For example, after page 1
                                // with hasMore true and next 2, pi becomes 2 and the next
                                // load-more sends pi=2.
                                hasMore = sheetListData.getData().isHasMore();
                                if (hasMore == true) {
                                    pi = sheetListData.getData().getNext();
                                    rvSheetList.setNoMore(false);
                                } else {
                                    rvSheetList.setNoMore(true);
                                }
                            }
                            lRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both overlays are hidden after any reply, which also clears an earlier error
                // layout once a retry succeeds.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("SheetListFragment", e.toString());
                // Only the full load switches to the error layout. Tapping that layout runs
                // loadAllData again through onClick.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    // Resets the footer so that scrolling can trigger load-more again after a
                    // failed page.
                    rvSheetList.setNoMore(false);
                }
                closeLoadingPopWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all_category:
                // The full category screen receives only the current language id.
                FragBean fragBean = new FragBean();
                fragBean.setId(lang);
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("classifyfragment_add"));
                break;
            case R.id.rl_net_error:
                // Retries the full load of languages, tags, sort and list with the current state.
                loadAllData();
                break;
            case R.id.rl_back:
                // Asks the host to remove this screen. Nothing else happens here.
                mContext.sendBroadcast(new Intent().setAction("sheetlistfragment_rem"));
                break;
            case R.id.tv_hot:
                hotOrNew(HOT);
                break;
            case R.id.tv_new:
                hotOrNew(NEW);
                break;
            default:
                break;
        }
    }

    /**
     * Switching sort restarts paging at page 1 in replace mode, recolors the two labels to show
     * which one is active, and reloads only the list, with the loading dialog shown.
     */
    private void hotOrNew(int sortIndex) {
        sort = sortIndex;
        isClear = true;
        pi = 1;
        if (HOT == sort) {
            tv_hot.setTextColor(getResources().getColor(R.color.title));
            tv_new.setTextColor(getResources().getColor(R.color.sub_title));
        }
        if (NEW == sort) {
            tv_hot.setTextColor(getResources().getColor(R.color.sub_title));
            tv_new.setTextColor(getResources().getColor(R.color.title));
        }
        loadSheetListData();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sheet_list;
    }

    @Override
    protected boolean isNeedPadding() {
        return true;
    }

}
