/*
 * Shows a paged list of fans for a target whose id, type and count come from a FragBean saved in
 * preferences. initData reads that bean and calls loadAllData; loadAllData and the load-more path
 * loadCollectionData both rebuild one "User.Fans.List" action and post it through loadGetData.
 * Each successful reply is appended to itemsBeanList, which the inner CollectionAdapter renders.
 * Row taps, the back button, the chat button and view teardown each send a broadcast action
 * instead of calling another screen directly. When the one-shot "minefragment" flag is 2, rows
 * also show chat and follow controls, and a follow request updates the row's favorstate and
 * redraws the list.
 */
package com.welvolor.app.ui.fragment.favorfanslist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class FansFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlBack;
    private AppTextView atvTitleBarTitle;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;

    //业务相关
    private LRecyclerView rvFanList;
    /**
     * Backing list shared by reference with CollectionAdapter. Pages are only ever appended here,
     * so it grows with each successful load.
     */
    private List<FansList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Reusable request body. It is cleared and refilled before every list request, so a single
     * action is sent each time.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private CollectionAdapter collectionAdapter;
    /**
     * Wraps collectionAdapter to add the load-more footer. Every notify call in this file goes
     * through this wrapper rather than the inner adapter.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Action id sent with the request. The reply is a JSON object keyed by this id as a string, so
     * the key "1" selects the fans list.
     */
    private static final int ACTION_FANS_LIST = 1;

    /**
     * True for the first load and for retries from the error view, so a failure shows the
     * full-screen error overlay. False during load-more, so a failure only shows a toast.
     */
    private boolean showNetErrorView;

    /**
     * Copied from the last reply's hasMore. The load-more listener checks it before sending
     * another request.
     */
    private boolean hasMore;
    /**
     * Page index sent as the "pi" query. It starts at 1 and is replaced by the server's "next"
     * value whenever more pages exist.
     */
    private int pi = 1;

    /**
     * Copied from the "minefragment" preference in initData, which is then reset to -1, so the
     * value applies to one opening only. A value of 2 enables the chat and follow controls in each
     * row.
     */
    private int isMineFragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_collection;
    }

    private static final String PAGE_NAME = "Fans";

    private int objID;
    private int objFT;
    /**
     * Starts as the stored bean's count and is replaced by the server's total after each
     * successful reply. It feeds the title.
     */
    private int objCount;
    private String objName;

    public static final String OBJ_ID = "obj_id";
    public static final String OBJ_FT = "obj_ft";
    public static final String OBJ_COUNT = "obj_count";
    public static final String OBJ_NAME = "obj_name";

    @Override
    public void initView() {
        initFindView();
        collectionAdapter = new CollectionAdapter(getActivity(), itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionAdapter);
        rvFanList.setAdapter(lRecyclerViewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFanList.setLayoutManager(linearLayoutManager);
        rvFanList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvFanList.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)), VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)), VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));

        // Rows with id 0 are ignored. Otherwise the row's id is written under "saveobj", the same
        // key initData reads its target from, and a broadcast is sent.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (itemsBeanList.get(position).getId() != 0) {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(position).getId());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                }

            }
        });
        // Only appending is supported: pull-to-refresh is off, and load-more is on.
        rvFanList.setPullRefreshEnabled(false);
        rvFanList.setLoadMoreEnabled(true);
        rvFanList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A request is sent only when the last reply reported more pages. Otherwise the
                // footer is switched to its all-loaded state.
                if (hasMore) {
                    loadCollectionData();
                } else {
                    rvFanList.setNoMore(true);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        atvTitleBarTitle = (AppTextView) view.findViewById(R.id.atv_titleBar_title);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rvFanList = (LRecyclerView) view.findViewById(R.id.rv_fan_list);

        // The back area and the error overlay share onClick, which dispatches on the view id.
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Expects a FragBean under "saveobj" before the data loads. Its id and ft go into every
        // list request, and its count seeds the title.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        isMineFragment = SPUtil.getInt("minefragment",-1);
        // Resetting to -1 right after reading keeps a later opening from inheriting this value.
        SPUtil.putInt("minefragment",-1);
        objID = fragBean.getId();
        objFT = fragBean.getFt();
        objCount = fragBean.getCount();
        if (objName == null) {
            objName = "";
        }
        try {
            // The localized pattern is formatted with one int. A translation whose format
            // specifier does not match throws, and the catch leaves the title unchanged instead of
            // crashing.
            atvTitleBarTitle.setText(String.format(VIDEOLang.getString("the_num_of_followed", GetLangUtils.getLang(R.string.the_num_of_followed)), objCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAllData();
    }

    /**
     * Full load. It shows the loading overlay and routes failures to the error overlay. It does
     * not reset pi or the list, so a retry after a failed first page asks for pi 1 again.
     */
    private void loadAllData() {
        showNetErrorView = true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setCollectionParam();
        loadGetData();
    }

    /**
     * Load-more variant. There is no overlay, and failures become a toast, because rows are
     * already on screen.
     */
    private void loadCollectionData() {
        showNetErrorView = false;
        clearActionParam();
        setCollectionParam();
        loadGetData();
    }


    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds the fans-list action from objID, objFT and the current pi. For example, id 42, ft 3
     * and pi 2 give three query pairs in that order under action id 1.
     */
    private void setCollectionParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_FANS_LIST);
        actionsBean.setName("User.Fans.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", objID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ft", objFT));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Sends the prepared actions and handles the reply on the callback. Success hides both
     * overlays; failure is handled according to showNetErrorView.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ILog.e("loadGetData",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Walks every key in the reply. A key that is not numeric makes
                    // Integer.valueOf throw, and the outer catch then ends the loop.
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        int temp = Integer.valueOf(key);
                        switch (temp) {
                            case ACTION_FANS_LIST:
                                FansList fansList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FansList.class);
                                // A reply without a result leaves the list, pi and footer
                                // unchanged. The overlays are still hidden below.
                                if (fansList.isHasResult()) {
                                    objCount = fansList.getData().getTotal();
                                    try {
                                        atvTitleBarTitle.setText(String.format(VIDEOLang.getString("the_num_of_followed", GetLangUtils.getLang(R.string.the_num_of_followed)), objCount));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // An empty or missing item array adds nothing, but the total
                                    // and paging state are still updated.
                                    if (fansList.getData().getItems() != null && fansList.getData().getItems().size() > 0) {
                                        itemsBeanList.addAll(fansList.getData().getItems());
                                    }

                                    // Worked example: page 1 returns hasMore true and next 2, so
                                    // pi becomes 2 and the next scroll requests page 2. If hasMore
                                    // is false, pi stays as it is and the footer shows all loaded.
                                    hasMore = fansList.getData().isHasMore();
                                    if (hasMore) {
                                        pi = fansList.getData().getNext();
                                        rvFanList.setNoMore(false);
                                    } else {
                                        rvFanList.setNoMore(true);
                                    }
                                    lRecyclerViewAdapter.notifyDataSetChanged();
                                }
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after any success, including a reply that failed to parse, so the loading
                // overlay never stays up after a response.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);

            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("FansFragment", e.toString());
                // On the first load, failure swaps the loading overlay for the tappable error
                // overlay. During paging it shows a toast instead.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    // pi was not advanced, so the next scroll requests the same page again.
                    rvFanList.setNoMore(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Closing is done by broadcast; this fragment does not remove itself.
                mContext.sendBroadcast(new Intent().setAction("fansfragment_rem"));
                break;
            case R.id.rl_net_error:
                // Retrying from the error overlay repeats the full load, with the overlay
                // handling.
                loadAllData();
                break;
        }
    }

    private void loadNet(final ImageView iv_remove, int to_id) {
        netDialog.show();
        List<PostBean.ActionsBean.QueryBean> beanList = new ArrayList<>();
        List<PostBean.ActionsBean> actions = new ArrayList<PostBean.ActionsBean>();
        actions.clear();
        PostBean.ActionsBean resultg = new PostBean.ActionsBean();
        resultg.setId(1);
        resultg.setName("User.Favor.Add");
        beanList.add(new PostBean.ActionsBean.QueryBean("id", to_id));
        beanList.add(new PostBean.ActionsBean.QueryBean("ft", 6));
        resultg.setQuery(beanList);
        actions.add(resultg);

        OkHttpUtils.getInstance().asyncPost(true, 1, actions, "Fans", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                netDialog.dismiss();
                T.showToast(VIDEOLang.getString("followed_successfully", GetLangUtils.getLang(R.string.followed_successfully)));
                iv_remove.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                netDialog.dismiss();
            }
        });
    }

    /**
     * Binds FansList items to rows. It reads isMineFragment, lRecyclerViewAdapter and netDialog
     * from the enclosing fragment.
     */
    private class CollectionAdapter extends RecyclerViewAdapterHelper<FansList.DataBean.ItemsBean> {

        public CollectionAdapter(Context context, List<FansList.DataBean.ItemsBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_collection_recyclerview, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder themeHolder = (ViewHolder) holder;
            themeHolder.tv_name.setText(mList.get(position).getName());
            themeHolder.tv_time.setText(mList.get(position).getLogintime());
            // Chat and follow controls appear only when the one-shot flag is 2. In other cases the
            // chat area is made unclickable.
            if (isMineFragment == 2) {
                // The chat icon is hidden when the item's account string is empty.
                themeHolder.iv_sendmsg.setVisibility(mList.get(position).getImacc().equals("") ? View.GONE : View.VISIBLE);
                themeHolder.iv_right.setVisibility(View.GONE);

                themeHolder.rl_sendmsg.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  // The account is stored under "account" before the
                                                                  // broadcast, so the receiver can read it from
                                                                  // preferences.
                                                                  SPUtil.putString("account", mList.get(position).getImacc());
                                                                  mContext.sendBroadcast(new Intent().setAction("nimmessagefragment_add"));
                                                              }
                                                          }
                );
                // favorstate 0 shows the follow area and its icon. States 1 and 2 hide the follow
                // area.
                switch (mList.get(position).getFavorstate()) {
                    case 0:
                        themeHolder.rl_remove.setVisibility(View.VISIBLE);
                        themeHolder.iv_remove.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        themeHolder.rl_remove.setVisibility(View.GONE);
                        break;
                    case 2:
                        themeHolder.rl_remove.setVisibility(View.GONE);
                        break;
                }
            } else {
                themeHolder.rl_sendmsg.setClickable(false);
            }

            // Calls the adapter's own loadNet, which shadows the fragment's method of the same
            // name, with this row's id.
            themeHolder.rl_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNet(themeHolder.iv_remove, mList.get(position).getId());
                }
            });

            // The avatar is cropped to a circle with a border of width 1 in the sub_title color.
            // The default face is used while loading and on error.
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar()) //加载的图
                    .apply(new RequestOptions()
                            .centerCrop() //无论什么比例，填充整个布局
                            .placeholder(R.mipmap.v1_defaultface_gray) //占位图
                            .error(R.mipmap.v1_defaultface_gray)
                            .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title))))
                    .into(themeHolder.img_header);

            // Gender 1 uses icon_mars and 2 uses icon_gender. Every other value, including 0, uses
            // icon_venus.
            int sex = mList.get(position).getGender();
            if (sex == 1) {
                themeHolder.iv_sex.setBackgroundResource(R.mipmap.icon_mars);
            } else if (sex == 2) {
                themeHolder.iv_sex.setBackgroundResource(R.mipmap.icon_gender);
            } else {
                themeHolder.iv_sex.setBackgroundResource(R.mipmap.icon_venus);
            }
        }


        /**
         * Sends a "User.Favor.Add" action with the row's id and ft 6. The loading dialog is shown
         * before the request and dismissed on both success and error.
         */
        private void loadNet(final ImageView iv_remove, final int to_id) {
            ILog.e("loadNet", "loadNet");
            netDialog.show();
            //传值
            List<PostBean.ActionsBean.QueryBean> beanList = new ArrayList<>();
            List<PostBean.ActionsBean> actions = new ArrayList<PostBean.ActionsBean>();
            actions.clear();
            PostBean.ActionsBean resultg = new PostBean.ActionsBean();
            resultg.setId(1);
            resultg.setName("User.Favor.Add");
            beanList.add(new PostBean.ActionsBean.QueryBean("id", to_id));
            beanList.add(new PostBean.ActionsBean.QueryBean("ft", 6));
            resultg.setQuery(beanList);
            actions.add(resultg);

            OkHttpUtils.getInstance().asyncPost(true, 1, actions, "MineFavor", new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(Request request, String result) {
                    T.showToast(VIDEOLang.getString("followed_successfully", GetLangUtils.getLang(R.string.followed_successfully)));
                    iv_remove.setVisibility(View.GONE);
                    // Every item with the followed id is set to favorstate 1, so rebinding keeps
                    // the follow area hidden after the row scrolls away and back.
                    for (FansList.DataBean.ItemsBean item : mList) {
                        if (item.getId() == to_id) {
                            item.setFavorstate(1);
                        }
                    }
                    lRecyclerViewAdapter.notifyDataSetChanged();
                    netDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e) {
                    netDialog.dismiss();
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
            });
        }

        /**
         * Caches each row's views once, so binding does not repeat the findViewById lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;
            private TextView tv_time;
            private ImageView img_header;

            private ImageView iv_sendmsg;
            private ImageView iv_remove;
            private ImageView iv_right;
            private ImageView iv_sex;

            private FrameLayout rl_sendmsg;
            private FrameLayout rl_remove;

            public ViewHolder(View itemView) {
                super(itemView);
                img_header = (ImageView) itemView.findViewById(R.id.img_header);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_sendmsg = (ImageView) itemView.findViewById(R.id.iv_sendmsg);
                iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
                iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
                iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
                rl_sendmsg = (FrameLayout) itemView.findViewById(R.id.rl_sendmsg);
                rl_remove = (FrameLayout) itemView.findViewById(R.id.rl_remove);


            }
        }


    }

    //通道和发现详情的返回和刷新
    @Override
    protected void refreshFansFrag() {
        // Applies a follow-state change reported through the "transmit_channel_id" and
        // "favorstate" preferences. An id of 0 means there is nothing to apply.
        super.refreshFansFrag();
        int id = SPUtil.getInt("transmit_channel_id", 0);
        if (id!=0){
            if (itemsBeanList.size()>0){
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (id==itemsBeanList.get(i).getId()){
                        itemsBeanList.get(i).setFavorstate(SPUtil.getInt("favorstate",0));
                    }
                }
            }
        }
        // The null check covers calls made before initView has built the adapter.
        if (lRecyclerViewAdapter!=null){
            lRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only for ft 6, the same ft the follow request sends, does teardown broadcast a refresh.
        if(objFT==6){
            mContext.sendBroadcast(new Intent().setAction("refresh_mine_fragment"));
        }
    }
}
