/*
 * Shows the signed-in user's playlists in a paged LRecyclerView with a "create sheet" header row,
 * and lets the user create a playlist from a popup. initView wires the adapter, header and
 * load-more; initData starts the first page. Every request goes through the same path: clear
 * actionsBeanList, add one action, then loadGetData posts it and handles the JSON reply by
 * matching each key against the action ids. The shared fields pi, hasMore and needClear carry
 * paging state between replies. A successful create saves the new id, broadcasts it, and reloads
 * the list from page 1, replacing the old items.
 */
package com.welvolor.app.ui.fragment.user_collection;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.CollectionFragRecyclerViewAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.CreatePlaylist;
import com.welvolor.app.bean.result.UserSheetList;
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DensityUtil;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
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

public class MySheetListFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface{
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    /**
     * True only for the first load or a retry from the error view, so a failure then shows the
     * full-screen error view instead of a toast.
     */
    private boolean showNetErrorView;
    private UserSheetList.DataBean.ItemsBean itemsBean;
    private List<UserSheetList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private CollectionFragRecyclerViewAdapter collectionFragRecyclerViewAdapter;
    private static final String PAGE_NAME = "MySheetList";
    private LRecyclerView lrv_my_sheet_list;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LinearLayout ll_create_new_sheet;
    private TextView atv_new_sheet;
    private EditText edit_text;
    private TextView tv_size;
    private TextView tv_new_sheet;
    private TextView tv_cancel;
    private TextView tv_submit;
    private PopupWindow mShowCreateNewSheetPopWindow;
    /**
     * Page number sent as "pi"; starts at 1, is advanced to the server's "next" value after each
     * reply with more items, and is reset to 1 before a full reload.
     */
    private int pi = 1;
    /**
     * Set from the last list reply; onLoadMore only requests another page while this is true.
     */
    private boolean hasMore;
    private LoadingDialog dialog;
    /**
     * Action ids double as the keys of the JSON reply, which is how loadGetData tells a list
     * result from a create result.
     */
    private static final int ACTION_MY_SHEET_LIST = 1;
    private static final int ACTION_CREATE_PLAYLIST = 2;
    /**
     * One reusable request body: each load clears it and adds exactly one action before posting.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * When true, the next list reply replaces itemsBeanList instead of appending; it is reset to
     * false after every list reply, so later load-more pages append.
     */
    private boolean needClear;

    /**
     * Builds a new dialog on each call and overwrites the field, so closeLoadingPopWindow only
     * dismisses the most recent one; back can cancel it, touching outside cannot.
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_sheet_list;
    }

    @Override
    public void initView() {
        initFindView();
        // The header row is inflated without a parent and then forced to screenWidth, so it spans
        // the list width.
        View lrv = LayoutInflater.from(mContext).inflate(R.layout.my_sheet_list_header_add_new_sheet, null);
        ll_create_new_sheet = lrv.findViewById(R.id.ll_create_new_sheet);
        atv_new_sheet = lrv.findViewById(R.id.atv_new_sheet);
        atv_new_sheet.setText(VIDEOLang.getString("create_sheet", GetLangUtils.getLang(R.string.create_sheet)));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_create_new_sheet.getLayoutParams();
        layoutParams.width = screenWidth;
        ll_create_new_sheet.setLayoutParams(layoutParams);
        ll_create_new_sheet.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        lrv_my_sheet_list.setLayoutManager(linearLayoutManager);
        collectionFragRecyclerViewAdapter = new CollectionFragRecyclerViewAdapter(mContext, itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionFragRecyclerViewAdapter);
        lRecyclerViewAdapter.addHeaderView(lrv);
        lrv_my_sheet_list.setAdapter(lRecyclerViewAdapter);
        // Paging only grows at the bottom; there is no pull-to-refresh, so full reloads come from
        // create success or updataEditSheetDetailData.
        lrv_my_sheet_list.setPullRefreshEnabled(false);
        lrv_my_sheet_list.setLoadMoreEnabled(true);
        collectionFragRecyclerViewAdapter.setOnClickMoreListener(new MoreClickListener() {
            @Override
            public void onClickMore(View view, int position) {
                T.showToast(itemsBeanList.get(position).getName());
            }
        });
        collectionFragRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragBean fragBean = new FragBean();
                // The reported position is reduced by 2 before indexing itemsBeanList, so position
                // 2 maps to the first playlist; the chosen id is stored under "saveobj" and a
                // broadcast asks the detail screen to open it.
                fragBean.setId(itemsBeanList.get(position - 2).getId());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(new Intent().setAction("playlistdetailfragment_add"));
            }
        });
        lrv_my_sheet_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no more pages the footer is switched to its no-more state instead of
                // sending a request.
                if (hasMore) {
                    loadMySheetListData();
                } else {
                    lrv_my_sheet_list.setNoMore(true);
                }
            }
        });
        MobclickAgent.onEvent(mContext, "collection_playlist");
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        lrv_my_sheet_list = (LRecyclerView) view.findViewById(R.id.lrv_my_sheet_list);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        // The title comes from the object stored under "saveobj"; a null or empty name falls back
        // to the localized default playlist title.
        if (fragBean.getName() ==null||"".equals(fragBean.getName())){
            tvTitle.setText(VIDEOLang.getString("self_playlist", GetLangUtils.getLang(R.string.self_playlist)));
        }else {
            tvTitle.setText(fragBean.getName());
        }

        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Differs from loadMySheetListData only in arming the full-screen error view for failures.
     */
    private void loadAllData() {
        showNetErrorView = true;
        clearActionParam();
        setMySheetListParam();
        loadGetData();
    }

    private void loadMySheetListData() {
        showNetErrorView = false;
        clearActionParam();
        setMySheetListParam();
        loadGetData();
    }

    /**
     * Shows the loading dialog, which both onSuccess and onError close.
     */
    private void loadCreatePlaylist() {
        loadingPopWindow();
        showNetErrorView = false;
        clearActionParam();
        setCreateNewPlaylistParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    private void setMySheetListParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_MY_SHEET_LIST);
        actionsBean.setName("User.Playlist.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // The user id is read from preferences with 0 as the default, paired with the current page
        // number.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid", 0)));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void setCreateNewPlaylistParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_CREATE_PLAYLIST);
        actionsBean.setName("User.Playlist.Create");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // The playlist name is taken from the popup's text field, so this must run after
        // initCreateNewSheetPop has bound edit_text; the new playlist starts with an empty song
        // list.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("name", edit_text.getText().toString()));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("songs", new ArrayList<>()));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // The reply is a JSON object keyed by action id; a key that is not numeric makes
        // Integer.valueOf throw, which lands in the catch block and only ends the list's refresh
        // state.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (ACTION_MY_SHEET_LIST == Integer.valueOf(key)) {
                            UserSheetList userSheetList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), UserSheetList.class);
                            if (userSheetList.isHasResult()) {
                                // needClear is true after a create or an edit, so the fresh page 1
                                // replaces the old items instead of being appended after them.
                                if (needClear) {
                                    itemsBeanList.clear();
                                }
                                if (userSheetList.getData().getItems() != null && userSheetList.getData().getItems().size() > 0) {
                                    itemsBeanList.addAll(userSheetList.getData().getItems());
                                }
                                lRecyclerViewAdapter.notifyDataSetChanged();
                                lrv_my_sheet_list.refreshComplete(20);
                                // Only when the server reports more items is pi moved to its
                                // "next" value; otherwise pi keeps its last value and the footer
                                // shows no more.
                                hasMore = userSheetList.getData().isHasMore();
                                if (hasMore) {
                                    pi = userSheetList.getData().getNext();
                                    lrv_my_sheet_list.setNoMore(false);
                                } else {
                                    lrv_my_sheet_list.setNoMore(true);
                                }
                            } else {
                                lrv_my_sheet_list.refreshComplete(20);
                            }
                            // Reset even when the reply had no result, so a failed reload does not
                            // clear the list on a later page.
                            needClear = false;
                        }
                        if (ACTION_CREATE_PLAYLIST == Integer.valueOf(key)) {
                            CreatePlaylist createPlaylist = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), CreatePlaylist.class);
                            if (createPlaylist.isHasResult()) {
                                // Code 0 means the playlist was created; any other code only shows
                                // the server's message when it is non-empty, leaving the popup
                                // open for another try.
                                if (createPlaylist.getData().getCode() == 0) {
                                    if (mShowCreateNewSheetPopWindow!= null){
                                        mShowCreateNewSheetPopWindow.dismiss();
                                    }
                                    FragBean fragBean = new FragBean();
                                    // The new playlist's id is saved and broadcast the same way as
                                    // tapping an existing item, so the detail screen opens on it.
                                    fragBean.setId(createPlaylist.getData().getNewid());
                                    SPUtil.saveObj("saveobj", fragBean);
                                    mContext.sendBroadcast(new Intent().setAction("playlistdetailfragment_add"));
                                    needClear = true;
                                    pi = 1;
                                    // Starts a new list request from inside this callback;
                                    // clearActionParam empties the shared action list before the
                                    // list action is added.
                                    loadMySheetListData();
                                } else {
                                    if (createPlaylist.getMessage() != null && !"".equals(createPlaylist.getMessage())  ) {
                                        T.showToast(createPlaylist.getMessage().toString());
                                    }
                                }
                            } else {
                                if (createPlaylist.getMessage() != null && !"".equals(createPlaylist.getMessage())) {
                                    T.showToast(createPlaylist.getMessage().toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lrv_my_sheet_list.refreshComplete(20);
                }
                // Runs after every successful HTTP reply, whatever its content, so the loading
                // dialog and both overlays are always cleared here.
                closeLoadingPopWindow();
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                closeLoadingPopWindow();
                ILog.e("MySheetListFragment", e.toString());
                if (showNetErrorView) {//首次进入页面的进度条消失
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    lrv_my_sheet_list.refreshComplete(20);
                    lrv_my_sheet_list.setNoMore(false);
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the header row, the back and error views, and the popup's two buttons, which are
        // pointed at this listener in initCreateNewSheetPop.
        switch (v.getId()) {
            case R.id.ll_create_new_sheet:
                showCreateNewSheetPop(lrv_my_sheet_list);
                break;
            case R.id.rl_back:
                // Going back is left to whoever receives this broadcast; the fragment does not
                // close itself.
                mContext.sendBroadcast(new Intent().setAction("mysheetlistfragment_rem"));
                break;
            case R.id.rl_net_error:
                // Retrying from the error view repeats the first load, including the full-screen
                // error handling.
                loadAllData();
                break;
            case R.id.tv_cancel:
                // The cancel button only exists inside the popup, so the popup field is already
                // set when this runs.
                mShowCreateNewSheetPopWindow.dismiss();
                break;
            case R.id.tv_submit:
                // Any name of length 1 or more is sent, including whitespace; an empty field shows
                // the placeholder text as a toast instead.
                if (edit_text != null && edit_text.getText().toString().length() > 0) {
                    loadCreatePlaylist();
                } else {
                    T.showToast(VIDEOLang.getString("playlist_desc_placeholder", GetLangUtils.getLang(R.string.playlist_desc_placeholder)));
                }
                break;
        }
    }

    /**
     * Called by MusicMorePopupWindow with the inflated popup view; only the create-sheet layout is
     * handled, and that is what binds the fields used by the submit path.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.dialog_create_sheet:
                initCreateNewSheetPop(view);
                break;

        }
    }

    private void showCreateNewSheetPop(View parent) {
        // Stops a second popup from opening while one is already on screen.
        if (mShowCreateNewSheetPopWindow != null && mShowCreateNewSheetPopWindow.isShowing()) {
            return;
        }

        // The popup is 30dp narrower than the screen, wraps its content in height, dims the
        // background to half and closes on outside touches.
        mShowCreateNewSheetPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.dialog_create_sheet)
                .setWidthAndHeight(screenWidth - DensityUtil.dp2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();

        mShowCreateNewSheetPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void initCreateNewSheetPop(View contentView) {
        edit_text = contentView.findViewById(R.id.et_title);
        tv_new_sheet = contentView.findViewById(R.id.tv_new_sheet);
        tv_size = contentView.findViewById(R.id.tv_size);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_submit = contentView.findViewById(R.id.tv_submit);
        tv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
        tv_new_sheet.setText(VIDEOLang.getString("create_sheet", GetLangUtils.getLang(R.string.create_sheet)));
        tv_submit.setText(VIDEOLang.getString("submit", GetLangUtils.getLang(R.string.submit)));

        edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count, e.g. "5" after five characters are typed.
                tv_size.setText("" + s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Reloads from page 1 and replaces the list, with the loading dialog shown until the reply
     * arrives.
     */
    @Override
    protected void updataEditSheetDetailData() {
        loadingPopWindow();
        needClear = true;
        pi = 1;
        loadMySheetListData();
    }
}
