/*
 * Shows a paged list of visitors for one object, whose id, type, count and name come from a
 * FragBean stored under "saveobj". initView sets up the list and its load-more listener, and
 * initData reads the stored bean, puts the count into the title and requests the first page. Both
 * loadAllData and loadVisitorData refill actionsBeanList with a single "User.Visitor.List" action
 * carrying the current pi, then post it. The callback appends the returned items, moves pi on to
 * the response's next page and updates the list footer. Going back and opening a visitor are done
 * by sending broadcasts, not by the fragment itself.
 */
package com.welvolor.app.ui.fragment.favorfanslist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.FansList;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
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

public class VisitorListFragment extends BaseFragment implements View.OnClickListener {


    public static final String OBJ_ID = "obj_id";
    public static final String OBJ_FT = "obj_ft";
    public static final String OBJ_COUNT = "obj_count";// 需要显示的数量
    public static final String OBJ_NAME = "obj_name";// 显示的名字


    /**
     * Passed to OkHttpUtils.asyncPost with every request as its page name.
     */
    private static final String PAGE_NAME = "VisitorList";

    private RelativeLayout rlBack;// 返回
    private AppTextView atvTitleBarTitle;// 标题
    private RelativeLayout rlLoading;// Loading图
    private RelativeLayout rlNetError;// 网络错误图
    private LRecyclerView rvFanList;// 访客人数列表

    private int objID;// id
    private int objFT;// 类别
    private int objCount;// 需要显示的数量
    private String objName;// 显示的名字

    /**
     * The adapter is built on this same list instance, so items appended here show up after
     * notifyDataSetChanged; the shown code never clears it.
     */
    private List<FansList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();// 访客列表
    /**
     * Holds the actions for one request; it is cleared and refilled before each post, so a request
     * carries exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private static final int ACTION_USER_VISITOR_LIST = 1; // 获取访客列表
    /**
     * Sent as the "pi" query value; when the response reports more data, it is replaced by the
     * response's next value.
     */
    private int pi = 1;// 页数，默认1
    private boolean hasMore;// 是否有更多数据
    /**
     * True for a full load and false for a load-more, so onError knows whether to show the
     * full-screen error view or only a toast.
     */
    private boolean showNetErrorView;// 是否显示NetErrorView
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private CollectionAdapter collectionAdapter;
    @Override
    public void onClick(View v) {
        // The back button only broadcasts "visitorlistfragment_rem", leaving removal of the
        // fragment to whatever receives it; tapping the error view runs the full load again with
        // the loading overlay.
        switch (v.getId()) {
            // 关闭页面
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("visitorlistfragment_rem"));

                break;


            // 加载页面
            case R.id.rl_net_error:
                loadAllData();
                break;

        }
    }

    @Override
    public void initView() {
        initFindView();

        collectionAdapter = new CollectionAdapter(getActivity(),itemsBeanList);
        // LRecyclerViewAdapter wraps the item adapter so LRecyclerView can add its loading footer.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionAdapter);
        rvFanList.setAdapter(lRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvFanList.setLayoutManager(manager);
        rvFanList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvFanList.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));

        //访客点击
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Entries with id 0 are not opened.
                if(itemsBeanList.get(position).getId() == 0){
                    return;
                }
                FragBean fragBean = new FragBean();
                fragBean.setId(itemsBeanList.get(position).getId());
                // Only the id is set, and it is saved under "saveobj", the same key initData
                // reads, so the stored bean now points at the tapped visitor before the detail
                // screen is requested by broadcast.
                SPUtil.saveObj("saveobj",fragBean);
                mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));

            }
        });

        // Pull-to-refresh is off, so paging only moves forward through load-more.
        rvFanList.setPullRefreshEnabled(false);
        // 设置加载监听
        rvFanList.setLoadMoreEnabled(true);
        rvFanList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore and pi are set by the previous response, so this requests exactly the
                // page that response named as next.
                if (hasMore) {
                    // 查询数据
                    loadVisitorData();
                } else {
                    rvFanList.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(),false);
    }

    private void initFindView() {

        rlBack = view.findViewById(R.id.rl_back);
        atvTitleBarTitle = view.findViewById(R.id.atv_titleBar_title);
        rlLoading = view.findViewById(R.id.rl_loading);
        rlNetError = view.findViewById(R.id.rl_net_error);
        rvFanList = view.findViewById(R.id.rv_fan_list);

        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This relies on a FragBean having already been saved under "saveobj" before the fragment
        // opens; its count fills the title's format string.
        FragBean bean =(FragBean) SPUtil.getObj("saveobj");
        objID = bean.getId();
        objFT = bean.getFt();
        objCount = bean.getCount();
        objName = bean.getName();

        if(objName ==null)objName = "";

        // 标题
        atvTitleBarTitle.setText(String.format(VIDEOLang.getString("the_num_of_visitor", GetLangUtils.getLang(R.string.the_num_of_visitor)), objCount));

        loadAllData();

    }

    /**
     * Full load: shows the loading overlay and marks failures for the full-screen error view.
     */
    private void loadAllData() {
        showNetErrorView = true;
        if (rlLoading != null) rlLoading.setVisibility(View.VISIBLE);
        clearActionParam();
        setVisitorParam();
        loadGetData();
    }

    /**
     * Load-more: no overlay, and a failure only shows a toast.
     */
    private void loadVisitorData() {
        showNetErrorView = false;
        clearActionParam();
        setVisitorParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) actionsBeanList.clear();
    }

    /**
     * Builds action id 1 with the query uid=objID and pi=current page, for example uid=42, pi=1 on
     * the first request.
     */
    private void setVisitorParam() {
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(ACTION_USER_VISITOR_LIST);
        action.setName("User.Visitor.List");
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("uid", objID));
        query.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        action.setQuery(query);
        actionsBeanList.add(action);
    }

    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    // The response is a JSON object keyed by action ids as strings, so key "1"
                    // holds the visitor list result.
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String next = iterator.next().toString();
                        // A key that is not a number throws NumberFormatException here; the catch
                        // below then skips any remaining keys.
                        Integer anInt = Integer.valueOf(next);
                        if (ACTION_USER_VISITOR_LIST == anInt) {
                            FansList fansList = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), FansList.class);
                            // Without a result, the list, pi and hasMore are left as they were.
                            if (fansList.isHasResult()) {
                                // Only a non-empty page is appended. For example, a first page
                                // with hasMore true and next 2 adds its items, sets pi to 2 and
                                // re-enables the footer, so the next scroll to the bottom sends
                                // pi=2.
                                if (fansList.getData().getItems() != null && fansList.getData().getItems().size() > 0)
                                    itemsBeanList.addAll(fansList.getData().getItems());
                                // 是否有更多内容
                                hasMore = fansList.getData().isHasMore();
                                if (hasMore) {
                                    // 设置页数
                                    pi = fansList.getData().getNext();
                                    rvFanList.setNoMore(false);
                                } else {
                                    rvFanList.setNoMore(true);
                                }
                                // 刷新适配器
                                lRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }


                    }
                } catch (Exception e) {
                    // Parse errors are only printed; nothing is shown to the user.
                    e.printStackTrace();
                }

                // This runs after both successful and failed parsing, so the overlays are hidden
                // whenever a response arrives.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("VisitorListFragment", e.toString());
                // On a full load the overlay is swapped for the tappable error view; otherwise the
                // list stays as it is.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    // setNoMore(false) keeps load-more active, so the next scroll retries the same
                    // pi.
                    rvFanList.setNoMore(false);
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        // Layout inflated for this fragment; it must contain the ids looked up in initFindView.
        return R.layout.activity_visitor_list;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    //访客列表
    private class CollectionAdapter extends RecyclerViewAdapterHelper<FansList.DataBean.ItemsBean> {

        public CollectionAdapter(Context context, List<FansList.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from item_collection_recyclerview, which must contain
            // img_header, tv_name and tv_time.
            View view = mInflater.inflate(R.layout.item_collection_recyclerview, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Shows the visitor's name and login time as given by the server, without formatting.
            viewHolder.tv_name.setText(mList.get(position).getName());
            viewHolder.tv_time.setText(mList.get(position).getLogintime());

            // The avatar is center-cropped and drawn as a circle with a sub_title-coloured border,
            // with the gray default face used while loading and on failure.
            Glide.with(mContext).load(mList.get(position).getAvatar())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(viewHolder.img_header);

        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_header;
            private TextView tv_time;
            private TextView tv_name;

            /**
             * Looks up the row views once so binding does not search the layout again.
             */
            public ViewHolder(View convertView) {
                super(convertView);
                img_header = convertView.findViewById(R.id.img_header);
                tv_name = convertView.findViewById(R.id.tv_name);
                tv_time = convertView.findViewById(R.id.tv_time);


            }

        }
    }


}
