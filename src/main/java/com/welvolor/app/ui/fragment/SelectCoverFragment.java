/*
 * Lets the user pick a cover image from a paged grid with four columns, loaded from the server and
 * filtered by a group and tag chosen in a separate tag list. initData wires both lists, then
 * requests the tag tree and the first page of covers. Tag clicks, pull-to-refresh and load-more
 * all go back through loadSelectSheetCover, which reads the shared fields group, tag and pindex
 * and uses isClear to decide between replacing and appending itemsList. A grid tap stores the
 * chosen index in currentPosition, and the save button writes that item's string to SPUtil and
 * sends two broadcasts.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.welvolor.app.R;
import com.welvolor.app.adapter.SheetCoverTagAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SheetCover;
import com.welvolor.app.bean.result.SheetCoverTag;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
 * Acts as its own click, refresh and load-more listener, so onClick, onRefresh and onLoadMore
 * below are the handlers registered on the views in initData.
 */
public class SelectCoverFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private static final String PAGE_NAME = "SelectCover";
    public static final int RESULT_CODE = 1001;
    public static final String TYPE = "type";


    private LinearLayout ll_main, ll_filter;
    private RelativeLayout rl_back, rl_save, rl_no_net, rl_loading, rl_no_data;
    private ImageView img_arrow;
    private TextView tv_filter;
    private PopupWindow mPopWindow;
    private IRecyclerView recycler_view;
    private LoadMoreFooterView loadMoreFooterView;
    private List<String> itemsList = new ArrayList<>();
    /**
     * Index into itemsList of the chosen cover; -1 means none is chosen, which the save button
     * rejects with a toast. It is reset to -1 when a new tag filter is picked.
     */
    private int currentPosition = -1;
    private TextView tv_title;
    private SelectCoverAdapter selectCoverAdapter;
    private LinearLayout.LayoutParams commentParams;
    private int screenHeight, screenWidth;
    private boolean keyboardShowOnlyOnce, lineFloatViewHide, keyboardHideOnlyOnce;
    /**
     * Page number sent as "pi". After each non-empty page that has more results it becomes the
     * server's next value; for example, page 1 answering next 2 makes the following load-more ask
     * for pi 2.
     */
    private int pindex = 1;
    public static final String SELECT_COVER = "select_cover";
    public static final String SAVE_SELECT_COVER = "save_elect_cover";
    private LoadingDialog dialog;
    /**
     * group and tag are the filter sent with every cover request; both start at 0 and are replaced
     * by the tag list's click handler.
     */
    private int selectGroupPositionID = 0, selectItemPositionID = 0, tag = 0, group = 0;
    /**
     * When true, the next non-empty response replaces itemsList and scrolls to the top instead of
     * appending. An empty response with it set also clears the list and the selection.
     */
    private boolean isClear;
    /**
     * Read from SPUtil in initView and compared with SETTING_DATA in initData to choose the title.
     */
    private int type;
    private AppTextView tv_has_no_data;
    public static final int SETTING_DATA = -1000;
    public static final int CREATE_OR_EDIT = -2000;
    private RecyclerView recyclerview;
    private SheetCoverTagAdapter adapter;
    /**
     * Tag tree shown by SheetCoverTagAdapter; its select flags are rewritten on each tag click.
     */
    List<SheetCoverTag.DataBean> data = new ArrayList<>();

    /**
     * Builds a new dialog on each call and keeps only the latest one in dialog, so
     * closeLoadingPopWindow can dismiss only that one.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();

    }

    private void closeLoadingPopWindow() {
        // Null check covers the case where no dialog has been created yet.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    @Override
    public void initView() {

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A missing value defaults to 0, which matches neither SETTING_DATA nor CREATE_OR_EDIT, so
        // the default title stays.
        type = SPUtil.getInt("saveobjint", 0);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
    }

    @Override
    public void onResume() {
        super.onResume();

        Iutils.setBarTextColor(getActivity(), false);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_cover;
    }

    /**
     * Posts one Sheet.Cover action with id 1, carrying the current group, tag and pindex. Response
     * keys are parsed as integers, and only key 1, matching the id set here, is handled. Callers
     * set isClear and pindex first, because the callback reads them when it merges the page.
     */
    private void loadSelectSheetCover() {

        List<PostBean.ActionsBean.QueryBean> querys = new ArrayList<>();
        List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("Sheet.Cover");
        querys.add(new PostBean.ActionsBean.QueryBean("group", group));
        querys.add(new PostBean.ActionsBean.QueryBean("tag", tag));
        querys.add(new PostBean.ActionsBean.QueryBean("pi", pindex));
        actionsBean.setQuery(querys);
        actionsBeanList.add(actionsBean);
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String test) {
                ILog.e("onSuccess", "___" + test);
                try {
                    JSONObject jo = new JSONObject(test);
                    Iterator iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that is not a number throws NumberFormatException, which lands in
                        // the catch below and shows the network error toast.
                        switch (Integer.valueOf(key)) {
                            case 1:

                                SheetCover sheetCover = DecodeGsonUtils.DecodeData(jo.get(key).toString(), SheetCover.class);
                                // If the data object itself is missing, this line throws and is
                                // handled by the catch. An empty or null item list shows the
                                // no-data view, and on a new filter or refresh it also empties the list.
                                if (sheetCover.getData().getItems() != null && sheetCover.getData().getItems().size() > 0) {
                                    rl_no_data.setVisibility(View.GONE);
                                    if (isClear) {
                                        itemsList.clear();
                                        recycler_view.scrollToPosition(0);
                                    }
                                    itemsList.addAll(sheetCover.getData().getItems());
                                    selectCoverAdapter.notifyDataSetChanged();
                                    // When hasMore is true the footer stays hidden and pindex
                                    // moves to the next page; otherwise the footer shows THE_END.
                                    if (sheetCover.getData().isHasMore()) {
                                        pindex = sheetCover.getData().getNext();
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                    } else {
                                        //没数据

                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

                                    }
                                } else {
                                    if (isClear) {
                                        itemsList.clear();
                                        currentPosition = -1;
                                        selectCoverAdapter.notifyDataSetChanged();
                                    }
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }
                                // Reached from both branches, so the refresh spinner, loading view
                                // and dialog are cleared whether or not items came back.
                                recycler_view.setRefreshing(false);
                                rl_loading.setVisibility(View.GONE);
                                closeLoadingPopWindow();
                                break;
                        }
                    }

                } catch (Exception e) {
                    // A parse or decode failure leaves itemsList as it was and only resets the
                    // loading indicators before the toast.
                    e.printStackTrace();
                    closeLoadingPopWindow();
                    rl_loading.setVisibility(View.GONE);
                    ILog.e("111111111111", "_______" + e.getMessage());
                    recycler_view.setRefreshing(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request shows the no-data view without touching itemsList and leaves
                // pindex unchanged, so the next attempt asks for the same page.
                rl_loading.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
                recycler_view.setRefreshing(false);
                closeLoadingPopWindow();
                ILog.e("2222222222222222222", "_______" + e.getMessage());
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
    }

    /**
     * Looks up the views, then wires the cover grid and the tag list before starting both
     * requests. The adapters must exist before loadHeadTag and loadSelectSheetCover run, because
     * the callbacks of those requests notify them.
     */
    @Override
    protected void initData() {
        ll_main = view.findViewById(R.id.ll_main);
        ll_filter = view.findViewById(R.id.ll_filter);
        tv_filter = view.findViewById(R.id.tv_filter);
        rl_back = view.findViewById(R.id.rl_back);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_save = view.findViewById(R.id.rl_save);
        img_arrow = view.findViewById(R.id.img_arrow);
        tv_title = view.findViewById(R.id.tv_title);
        tv_has_no_data = view.findViewById(R.id.tv_has_no_data);
        tv_has_no_data.setText(VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));
        // type is set in initView; if that has not run, it is still 0 and the default title stays.
        if (type == SETTING_DATA) {
            tv_title.setText(VIDEOLang.getString("please_select_header", GetLangUtils.getLang(R.string.please_select_header)));
        }

        recycler_view = view.findViewById(R.id.recycler_view);

        selectCoverAdapter = new SelectCoverAdapter(mContext, itemsList);
        // Four columns; onBindMyViewHolder makes each cell a quarter of the screen width tall.
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The footer comes from IRecyclerView and is cast to LoadMoreFooterView, whose status the
        // request callbacks and onLoadMore set.
        loadMoreFooterView = (LoadMoreFooterView) recycler_view.getLoadMoreFooterView();

        recycler_view.setIAdapter(selectCoverAdapter);
        recycler_view.setOnRefreshListener(this);
        recycler_view.setOnLoadMoreListener(this);
        selectCoverAdapter.setItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the list's two header rows come before the items
                currentPosition = position - 2;
                // A full rebind hides the old check mark and shows the new one. For example,
                // tapping list position 5 sets currentPosition to 3, the fourth cover in
                // itemsList.
                selectCoverAdapter.notifyDataSetChanged();
            }
        });
        rl_back.setOnClickListener(this);
        rl_save.setOnClickListener(this);
        rl_no_net.setOnClickListener(this);
        ll_filter.setOnClickListener(this);


        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SheetCoverTagAdapter(mContext, data);
        recyclerview.setAdapter(adapter);
        adapter.setOnitemClick(new SheetCoverTagAdapter.OnitemClick() {
            @Override
            public void onClick(int group_id, int tag_id) {
                // A new filter restarts at page 1 and, through isClear below, replaces the list
                // instead of appending to it.
                pindex = 1;
                group = group_id;
                tag = tag_id;

                ILog.e("setOnitemClick ", group_id + "___________" + tag_id);

                // First clears every select flag in all groups, then sets the flag only on entries
                // whose group id equals group_id and whose tag equals tag_id, so only the tapped
                // tag shows as chosen unless the tree repeats it.
                for (SheetCoverTag.DataBean re : data) {
                    for (SheetCoverTag.DataBean.ListBean sub : re.getList()) {
                        sub.setSelect(false);
                    }
                }

                for (SheetCoverTag.DataBean re : data) {
                    if (re.getGroup().getId() == group_id) {
                        for (SheetCoverTag.DataBean.ListBean sub : re.getList()) {
                            if (sub.getTag() == tag_id) {
                                sub.setSelect(true);
                            }
                        }
                    }
                }
                // The old index would point into a list that is about to be replaced.
                currentPosition = -1;
                adapter.setData(data);
                isClear = true;
                loadSelectSheetCover();
            }
        });

        // The two requests are independent; the first covers load with group and tag both 0,
        // before any tag is chosen.
        loadHeadTag();

        loadSelectSheetCover();


    }

    /**
     * Posts a single Sheet.TagTree action and appends the returned groups to data without clearing
     * it first; initData calls it once.
     */
    private void loadHeadTag() {
        List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("Sheet.TagTree");
        actionsBeanList.add(actionsBean);

        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String test) {
                try {
                    JSONObject jo = new JSONObject(test);
                    Iterator iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        switch (Integer.valueOf(key)) {
                            case 1:
                                SheetCoverTag tag = DecodeGsonUtils.DecodeData(jo.get(key).toString(), SheetCoverTag.class);
                                // When hasResult is false nothing is added, but setData still
                                // refreshes the tag list with whatever data holds.
                                if (tag.isHasResult()) {
                                    data.addAll(tag.getData());
                                }
                                adapter.setData(data);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures here only show a toast and hide the loading view; the tag list
                    // stays empty and the grid keeps using group and tag 0.
                    rl_loading.setVisibility(View.GONE);
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    ILog.e("3333333333333333", "_______" + e.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                rl_loading.setVisibility(View.GONE);
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                ILog.e("44444444444444444", "_______" + e.getMessage());
            }
        });

    }

    /**
     * Runs only when the footer allows it and the grid is not empty. isClear false makes the
     * callback append the page at pindex, which the previous response moved forward.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore() && selectCoverAdapter.getItemCount() > 0) {
            isClear = false;
            // loading more
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadSelectSheetCover();
        }
    }

    @Override
    public void onRefresh() {
        // Requests pi 0 with the current group and tag; on success the list is replaced. The
        // footer is hidden right after the request is posted.
        isClear = true;
        pindex = 0;
        loadSelectSheetCover();
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Back only sends selectcoverfragment_rem; the save path below sends the same
            // broadcast after storing the choice.
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("selectcoverfragment_rem"));
                break;
            case R.id.rl_no_net:
                // Retry reuses the current filter, page and isClear value.
                loadSelectSheetCover();
                break;

            case R.id.ll_filter:
                break;

            case R.id.rl_save:

                //判断是否有选择头像
                if (currentPosition < 0) {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("please_select_cover", GetLangUtils.getLang(R.string.please_select_cover)));
                } else {
                    //图片
                    SPUtil.putString("saveobjstring", itemsList.get(currentPosition));
                    SPUtil.putString(SELECT_COVER, itemsList.get(currentPosition));
                    SPUtil.putBoolean(SAVE_SELECT_COVER, true);
                    mContext.sendBroadcast(new Intent().setAction("updata.userinfo"));
                    mContext.sendBroadcast(new Intent().setAction("selectcoverfragment_rem"));

                }
                break;
        }
    }

    /**
     * Sets the alpha of the host activity's window, where 1 is opaque and lower values fade it; it
     * calls getActivity(), so the fragment must be attached.
     */
    public void setBackgroundAlpha(float f) {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        lp.alpha = f;

        getActivity().getWindow().setAttributes(lp);

    }

    /**
     * Clears the selection and reloads with the current filter and pindex, replacing the list when
     * the response has items.
     */
    private void selectOneCover() {
        isClear = true;
        currentPosition = -1;
        loadSelectSheetCover();


    }

    /**
     * Grid adapter over cover strings. Each cell loads its string with Glide and shows rl_check
     * only when the bound position equals currentPosition.
     */
    private class SelectCoverAdapter extends RecyclerViewAdapterHelper<String> {

        private MyItemClickListener mItemClickListener;
        /**
         * Captured when the adapter is created and used for every cell's height.
         */
        private int screamWidth = getResources().getDisplayMetrics().widthPixels;

        public SelectCoverAdapter(Context context, List<String> data) {
            super(context, data);

        }

        public void setItemClickListener(MyItemClickListener myItemClickListener) {
            this.mItemClickListener = myItemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_select_cover_recyclerview, parent, false);
            ViewHolder holder = new ViewHolder(view, mItemClickListener);
            return holder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is a quarter of the screen width; for example, a screen 1080 px wide gives
            // cells 270 px tall.
            layoutParams.height = screamWidth / 4;
            viewHolder.rl_img.setLayoutParams(layoutParams);

            // Center-cropped; the default sheet image shows while loading and again if the load
            // fails.
            Glide.with(mContext)
                    .load(mList.get(position))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_default_sheet)
                            .error(R.mipmap.v1_default_sheet)
                    ).into(viewHolder.img_cover);

            if (currentPosition == position) {
                viewHolder.rl_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rl_check.setVisibility(View.GONE);
            }

        }

        /**
         * Holds the cell's views and forwards taps on the whole item to the listener it was given
         * at creation.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private MyItemClickListener mListener;
            ImageView img_cover;
            RelativeLayout rl_img, rl_check;

            public ViewHolder(View itemView, MyItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                itemView.setOnClickListener(this);
                img_cover = itemView.findViewById(R.id.img_cover);
                rl_img = itemView.findViewById(R.id.rl_img);
                rl_check = itemView.findViewById(R.id.rl_check);


            }

            @Override
            public void onClick(View v) {
                // The listener is captured in the constructor, so a holder made before
                // setItemClickListener ran keeps null. initData sets the listener right after
                // creating the adapter.
                if (mListener != null) {
                    // getPosition gives the holder's position in the list, which the fragment's
                    // listener shifts down by two.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    /**
     * Callback from the grid's holders to the fragment, carrying the tapped view and its list
     * position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
