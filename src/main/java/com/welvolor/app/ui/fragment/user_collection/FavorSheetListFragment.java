/*
 * Shows a paged list of sheets fetched from the server with the "User.Favor.List" action and
 * appends each page to one list. initView wires the LRecyclerView, its item and more-button clicks
 * and the load-more listener; initData then runs loadAllData. Every request follows the same
 * order: clearActionParam empties actionsBeanList, setFavorSheetListParam adds one action carrying
 * uid, pi and ft, and loadGetData posts it. The callback appends items, moves pi and hasMore
 * forward, and uses showNetErrorView to pick between the full error view and a toast. The title is
 * read from the object stored under "saveobj", and an item click overwrites that same key before
 * broadcasting.
 */
package com.welvolor.app.ui.fragment.user_collection;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.CollectionFragRecyclerViewAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.UserSheetList;
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.utils.DecodeGsonUtils;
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

/**
 * 歌单
 */
public class FavorSheetListFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private RelativeLayout rl_has_no_data;

    private LRecyclerView lrvFavorSheetList;

    private CollectionFragRecyclerViewAdapter collectionFragRecyclerViewAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    //服务器请求参数
    private static final int ACTION_FAVOR_SHEET_LIST = 1;
    private static final String PAGE_NAME = "FavorSheet";

    //网络请求相关参数
    private boolean showNetErrorView;

    //列表数据与分页状态
    private List<UserSheetList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Page index sent as the "pi" query. It starts at 1 and is only ever replaced by the server's
     * getNext() value, so a retry requests the current page again rather than page 1.
     */
    private int pi = 1;
    /**
     * Stays false until a successful response says otherwise. The load-more listener reads it to
     * choose between fetching and showing the no-more footer.
     */
    private boolean hasMore;
    //请求所需要传参Action的list集合
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_favor_sheet_list;
    }

    @Override
    public void initView() {
        initFindView();

        //LRecyclerView 绑定
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        lrvFavorSheetList.setLayoutManager(manager);
        // The adapter receives itemsBeanList itself. Later pages are added with addAll on that
        // list, followed by notifyDataSetChanged on the wrapping LRecyclerViewAdapter.
        collectionFragRecyclerViewAdapter = new CollectionFragRecyclerViewAdapter(mContext, itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionFragRecyclerViewAdapter);
        lrvFavorSheetList.setAdapter(lRecyclerViewAdapter);
        lrvFavorSheetList.setPullRefreshEnabled(false);
        lrvFavorSheetList.setLoadMoreEnabled(true);

        //item Click
        collectionFragRecyclerViewAdapter.setOnClickMoreListener(new MoreClickListener() {
            @Override
            public void onClickMore(View itemView, int position) {
                // The more-button callback indexes the list with the position exactly as reported.
                T.showToast(itemsBeanList.get(position).getName());
            }
        });

        collectionFragRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                FragBean bean = new FragBean();
                // The item-click callback subtracts one from the reported position before
                // indexing, so position 1 reads the first item.
                bean.setId(itemsBeanList.get(position - 1).getId());
                // Replaces the object under "saveobj" with a bean that has only its id set. The
                // broadcast then hands control to whatever receiver listens for
                // "sheetdetailfragment_add".
                SPUtil.saveObj("saveobj", bean);
                mContext.sendBroadcast(new Intent().setAction("sheetdetailfragment_add"));

            }
        });

        //加载更多监听
        lrvFavorSheetList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is set by the previous response. Before the first successful response it
                // is false, so load-more only marks the list as finished.
                if (hasMore) {
                    loadFavorSheetListData();
                } else {
                    lrvFavorSheetList.setNoMore(true);
                }

            }
        });

        MobclickAgent.onEvent(mContext, "collection_myplaylist");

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
        rl_has_no_data = (RelativeLayout) view.findViewById(R.id.rl_has_no_data);
        lrvFavorSheetList = (LRecyclerView) view.findViewById(R.id.lrv_favor_sheet_list);


        TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        // Depends on an object having been saved under "saveobj" before this view is built. A
        // non-empty name becomes the title; otherwise the localized default is used.
        FragBean fragBean= (FragBean) SPUtil.getObj("saveobj");

        if (fragBean.getName()!=null&&!"".equals(fragBean.getName())){
            tv_title.setText(fragBean.getName());
        }else {
            // VIDEOLang supplies the text for the key, and the string resource is passed as the
            // fallback.
            tv_title.setText(VIDEOLang.getString("favorite_sheet", GetLangUtils.getLang(R.string.favorite_sheet)));
        }
        ((TextView)view.findViewById(R.id.tv_has_no_data)).setText( VIDEOLang.getString("has_no_data", GetLangUtils.getLang(R.string.has_no_data)));

        // Both the back bar and the error view route to onClick.
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        loadAllData();

    }

    //加载所有数据
    private void loadAllData() {
        // Initial load and retries use true, so a failure replaces the screen with the error view.
        showNetErrorView = true;

        clearActionParam();
        setFavorSheetListParam();

        loadGetData();
    }

    //加载更多
    private void loadFavorSheetListData() {
        // Load-more uses false, so a failure only shows a toast and keeps the items already
        // listed.
        showNetErrorView = false;
        clearActionParam();
        setFavorSheetListParam();
        loadGetData();

    }

    //第一步：清除actionBeanList的数据，清除上一次的没用数据
    private void clearActionParam() {
        // Each request sends only the current action, because the previous one is removed first.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    //第二步：actionBeanList封装请求的参数
    private void setFavorSheetListParam() {
        //最终外面封装的请求的参数对象
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        // This id is the key the response object is searched for in onSuccess.
        actionsBean.setId(ACTION_FAVOR_SHEET_LIST);
        actionsBean.setName("User.Favor.List");
        //需要携带的参数不确定，可能有a b两个参数，所以类型设为list
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<PostBean.ActionsBean.QueryBean>();
        // Falls back to uid 0 when no "userid" has been stored.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("uid", SPUtil.getInt("userid", 0)));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 4));

        actionsBean.setQuery(queryBeanList);

        actionsBeanList.add(actionsBean); //加入请求集合，作为请求参数
    }


    //第三步：请求信息,获取数据
    private void loadGetData() {
        // Posts the action list, tagged with PAGE_NAME, and handles the reply in the two callbacks
        // below.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {

                    //解析主要数据
                    JSONObject jsonobject = new JSONObject(result);
                    // The response object is keyed by action id as text. A key that is not numeric
                    // makes Integer.valueOf throw, and the catch block then treats the whole reply
                    // as an error.
                    Iterator iterator = jsonobject.keys();
                    while (iterator.hasNext()) {

                        //获取key值
                        String key = iterator.next().toString();
                        //判断key值
                        if (ACTION_FAVOR_SHEET_LIST == Integer.valueOf(key)) {
                            UserSheetList userSheetList = DecodeGsonUtils.DecodeData(jsonobject.get(key).toString(), UserSheetList.class);
                            // When there is no result, the loading footer is closed and the paging
                            // state is left unchanged.
                            if (userSheetList.isHasResult()) {
                                //添加数据源之前，判断数据源是否为空
                                if (userSheetList.getData().getItems() != null && userSheetList.getData().getItems().size() > 0) {
                                    itemsBeanList.addAll(userSheetList.getData().getItems());
                                    //通知进行数据源的刷新
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                }
                                //头部和尾部的隐藏和消失
                                lrvFavorSheetList.refreshComplete(20);
                                //判断是否还有数据
                                hasMore = userSheetList.getData().isHasMore();
                                // Example: a reply with hasMore true and next 3 sets pi to 3, so
                                // the next scroll to the bottom requests page 3.
                                if (hasMore) {
                                    pi = userSheetList.getData().getNext();
                                    lrvFavorSheetList.setNoMore(false);
                                } else {
                                    //没有更多数据
                                    lrvFavorSheetList.setNoMore(true);
                                }

                            } else {
                                lrvFavorSheetList.refreshComplete(20);
                            }
                        }

                        //无数据时显示空视图
                        if (itemsBeanList.size() < 1) {
                            // Runs for each key in the reply, so the empty view reflects all items
                            // collected so far and not just this page.
                            rl_has_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_has_no_data.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    // Any parse or cast failure lands here. On an initial load it shows the error
                    // view and returns early; on load-more it falls through and hides both
                    // overlays.
                    e.printStackTrace();
                    lrvFavorSheetList.refreshComplete(20);
                    if (showNetErrorView) {
                        rlLoading.setVisibility(View.GONE);
                        rlNetError.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                //展示界面
                rlLoading.setVisibility(View.GONE);
                // Reached after every success, and after a load-more parse failure, to reveal the
                // list.
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("MySheetListFragment", e.toString());
                // For transport failures, the same flag decides between the full error view and a
                // toast.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    lrvFavorSheetList.refreshComplete(20);
                    // Sets the footer back to not-finished so another scroll can retry the same
                    // page.
                    lrvFavorSheetList.setNoMore(false);

                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back does not pop anything here; it sends "favorsheetlistfragment_rem" for a
                // receiver to handle.
                mContext.sendBroadcast(new Intent().setAction("favorsheetlistfragment_rem"));


                break;
            case R.id.rl_net_error:
                // A retry reuses the current pi and appends to any items already in the list.
                loadAllData();
                break;
        }

    }
}
