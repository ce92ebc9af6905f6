/*
 * Shows a paged list of users for one object, fetched with a single batched POST action and
 * appended page by page into a RecyclerView. initData reads the object's id, ft and count saved
 * under the "saveobj" key, sets the title and starts the first load; reaching the list's end loads
 * further pages while the server reports more. Each request clears the shared actionsBeanList and
 * refills it with one action carrying id, ft and the current page pi. The response handler then
 * appends items, advances pi and sets the footer state. Tapping a row saves its id under the same
 * key and broadcasts an intent; the back button broadcasts another.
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

/**
 * 粉丝列表
 */

public class FollowChannelFragment extends BaseFragment implements View.OnClickListener {


    //返回
    private RelativeLayout rlBack;
    //标题
    private AppTextView atvTitleBarTitle;
    //列表数据
    private List<FansList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Action id sent with the request; the response JSON is keyed by this id as a string, so the
     * key "1" selects the list payload.
     */
    private static final int ACTION_USER_FAVOR_LIST = 1;
    /**
     * Shared by every request: cleared and refilled just before each post, so it holds exactly one
     * action when loadGetData sends it.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private static final String PAGE_NAME = "FollowChannel";//后台标识
    /**
     * True on the first load and on retry, false on load-more; decides whether a failure shows the
     * full-screen error view or only a toast.
     */
    private boolean showNetErrorView;//显示网络错误页面
    /**
     * Page number sent as "pi"; starts at 1 and is replaced by the server's next value after each
     * successful response that reports more pages.
     */
    private int pi = 1;
    //是否有下一页
    private boolean hasMore;
    //加载中
    private RelativeLayout rlLoading;
    //网络错误
    private RelativeLayout rlNetError;

    private CollectionAdapter collectionAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    public static final String OBJ_FT = "obj_ft";
    public static final String OBJ_ID = "obj_id";
    public static final String OBJ_NAME = "obj_name";
    public static final String OBJ_COUNT = "obj_count";
    /**
     * Filled from the saved FragBean in initData; objID and objFT go into every request as the id
     * and ft query values, while objCount only feeds the title.
     */
    private int objID;
    private int objFT;
    private int objCount;
    private String objName;
    //粉丝列表
    private LRecyclerView rvFanList;

    @Override
    public void initView() {
        initFindView();
        // The adapter is built over itemsBeanList; loadGetData appends to that same list and then
        // notifies the wrapper, so the list must keep its identity rather than be reassigned.
        collectionAdapter = new CollectionAdapter(getActivity(), itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionAdapter);
        rvFanList.setAdapter(lRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvFanList.setLayoutManager(manager);

        // Footer colors and three hint texts, for loading, all loaded and error, each taken from
        // VIDEOLang with a string resource as fallback.
        rvFanList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvFanList.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));

        //添加item点击事件监听
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows whose id is 0 are ignored. Otherwise the id is saved under "saveobj", the
                // same key initData reads, replacing the object this fragment was opened with, and
                // the broadcast lets its receiver act on that id.
                if (itemsBeanList.get(position).getId()!=0){
                    FragBean fragBean = new FragBean();
                    fragBean.setId( itemsBeanList.get(position).getId());
                    SPUtil.saveObj("saveobj",  fragBean);

                    Intent intent2 = new Intent();
                    intent2.setAction("channeldetailfragment_add");
                    mContext.sendBroadcast(intent2);
                }

            }
        });
        // Only load-more is enabled, so new data arrives only by appending pages, never by a pull
        // refresh.
        rvFanList.setPullRefreshEnabled(false);
        rvFanList.setLoadMoreEnabled(true);
        rvFanList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore comes from the last successful response. Example: page 1 returns hasMore
                // true and next 2, so this scroll posts pi 2 and appends its items; once hasMore
                // is false, the footer switches to all loaded instead of requesting again.
                if (hasMore) {
                    loadFavorData();
                } else {
                    rvFanList.setNoMore(true);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so the status bar text color is set whenever this fragment
        // becomes visible again.
        Iutils.setBarTextColor(getActivity(), false);
    }

    /**
     * 初始化控件
     */
    private void initFindView() {
        // view is the layout inflated from bindLayout; initView calls this method first because
        // every later step uses these fields.
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        atvTitleBarTitle = (AppTextView) view.findViewById(R.id.atv_titleBar_title);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rvFanList = (LRecyclerView) view.findViewById(R.id.rv_fan_list);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Expects a FragBean already stored under "saveobj" before this runs; its count is
        // formatted into the title string. objName is only defaulted to an empty string here.
        FragBean fragBean=(FragBean) SPUtil.getObj("saveobj");
        objID =fragBean.getId();
        objFT=fragBean.getFt();
        objCount=fragBean.getCount();
        if (objName == null) {
            objName = "";
        }
        atvTitleBarTitle.setText(String.format(VIDEOLang.getString("the_num_of_follow",GetLangUtils.getLang(R.string.the_num_of_follow)), objCount));
        loadAllData();
    }

    /**
     * 加载数据
     */
    private void loadAllData() {
        // First-load path: errors here show the full-screen error view, and the loading overlay
        // stays up until a response arrives.
        showNetErrorView = true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setFavorParam();
        loadGetData();
    }

    /**
     * 加载粉丝列表
     */
    private void loadFavorData() {
        // Load-more path: the overlays are left alone, and a failure shows only a toast.
        showNetErrorView = false;
        clearActionParam();
        setFavorParam();
        loadGetData();
    }

    /**
     * 清空总的参数
     */
    private void clearActionParam() {
        // Clearing first keeps exactly one action in the list; without it each page request would
        // resend every earlier action as well.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置粉丝列表的参数
     */
    private void setFavorParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_FAVOR_LIST);
        actionsBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", objID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", objFT));
        // pi is read when the action is built, so the page requested is the one set by the
        // previous successful response.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));//当前页码
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * 粉丝列表数据请求
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // Integer.valueOf throws on a key that is not a number, which lands in the
                        // catch below; numeric keys other than 1 are skipped.
                        if (ACTION_USER_FAVOR_LIST == Integer.valueOf(key)) {
                            FansList data = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FansList.class);
                            // When hasResult is false, nothing is appended and hasMore and pi keep
                            // their old values, yet the overlays are still hidden after the try
                            // block.
                            if (data.isHasResult()) {
                                if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    itemsBeanList.addAll(data.getData().getItems());
                                }
                                hasMore = data.getData().isHasMore();
                                if (hasMore) {
                                    // Only a response that reports more pages advances pi, so a
                                    // failed or empty page leaves the next request on the same
                                    // page.
                                    pi = data.getData().getNext();
                                    rvFanList.setNoMore(false);
                                } else {
                                    rvFanList.setNoMore(true);
                                }
                                lRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On the first load a parse failure shows the error view and returns, so the
                    // lines after the catch cannot hide it again; on load-more it falls through
                    // and only hides the overlays.
                    if (showNetErrorView) {
                        rlLoading.setVisibility(View.GONE);
                        rlNetError.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // This runs after the catch, so the loading and error overlays are hidden on every
                // successful HTTP response, except when a first load fails to parse.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("FansFragment", e.toString());
                // Transport failure: the first load shows the error page, while load-more shows a
                // toast and reopens the footer; pi is unchanged, so the next scroll asks for the
                // same page again.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error",GetLangUtils.getLang(R.string.network_error)));
                    rvFanList.setNoMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_back) {
        //调用关闭当前碎片
            Intent intent = new Intent();
            // The fragment itself does nothing else on back; the receiver of this action does the
            // work described above.
            intent.setAction("followchannelfragment_rem");
            mContext.sendBroadcast(intent);

        } else if (i == R.id.rl_net_error) {
            // Retry repeats the first-load path with the current pi and keeps the items already in
            // itemsBeanList.
            loadAllData();

        }

    }

    @Override
    public int bindLayout() {
        // This layout becomes view, which initFindView searches for its widgets.
        return R.layout.activity_favor_channel;
    }

    private class CollectionAdapter extends RecyclerViewAdapterHelper<FansList.DataBean.ItemsBean> {

        public CollectionAdapter(Context context, List<FansList.DataBean.ItemsBean> listItem) {
            super(context, listItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {

            View view = mInflater.inflate(R.layout.item_collection_recyclerview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateMyViewHolder only ever returns this ViewHolder type.
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_name.setText(mList.get(position).getName());
            viewHolder.tv_time.setText(mList.get(position).getLogintime());
            // The same gray face is shown while the image loads and when it fails; the avatar is
            // center-cropped and then drawn round, with a 1-wide ring in the sub_title color.
            Glide.with(mContext).load(mList.get(position).getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.v1_defaultface_gray)
                            .error(R.mipmap.v1_defaultface_gray)
                            .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))
                    )
                    .into(viewHolder.img_header);
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_header;
            private TextView tv_name;
            private TextView tv_time;

            public ViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder here, so binding only sets text and images.
                img_header = ((ImageView) itemView.findViewById(R.id.img_header));
                tv_name = ((TextView) itemView.findViewById(R.id.tv_name));
                tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
            }
        }
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        // Tells BaseFragment that this layout needs no bottom padding.
        return false;
    }


}
