/*
 * Shows the signed-in user's favor list in a paged RecyclerView and lets the user remove or re-add
 * each entry. initData reads a one-shot mode flag from SPUtil. loadAllData then builds a single
 * User.Favor.List action into actionsBeanList and posts it. The reply is parsed by action id and
 * appended to itemsBeanList, which the adapter shares, and the next page number is kept in pi for
 * the load-more listener. Row taps and the back button do no navigation here: they write values
 * into SPUtil and send broadcasts for other components, while toggling an entry posts its own Del
 * or Add action and updates only that row.
 */
package com.welvolor.app.ui.fragment.favorfanslist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class MineFavorFragment extends BaseFragment implements View.OnClickListener {
    private static final String PAGE_NAME = "MineFavorChannel";
    private RelativeLayout rlBack;
    private AppTextView atvTitleBarTitle;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private LRecyclerView rvFanList;
    /**
     * Chooses how a failed request is shown: true, set by the full load, swaps in the error page;
     * false, set by load more, only shows a toast.
     */
    private boolean showNetErrorView;
    private CollectionAdapter collectionAdapter;
    /**
     * Backing list shared with CollectionAdapter; replies are appended here and this class never
     * clears it.
     */
    private List<FansList.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    //Post 提交参数列表
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Id given to the list action; the reply JSON is keyed by this id as a string, so the key "1"
     * selects the list result.
     */
    private static final int ACTION_USER_FAVOR_LIST = 1;
    /**
     * Page number sent as "pi"; it starts at 1 and is replaced by the server's next value while
     * hasMore holds.
     */
    private int pi = 1;
    private boolean hasMore;
    /**
     * Size of itemsBeanList after the last parsed page.
     */
    private int objCount;
    /**
     * Counts add or remove toggles that reached onSuccess while this fragment lives.
     */
    private int remCount = 0;
    /**
     * Mode read once in initData: 2 shows the add/remove toggle and message icon on each row, and
     * any other value shows the right arrow instead.
     */
    private int isMineFragment;


    @Override
    public void initView() {
        initFindView();
        collectionAdapter = new CollectionAdapter(mContext, itemsBeanList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionAdapter);
        rvFanList.setAdapter(lRecyclerViewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvFanList.setLayoutManager(layoutManager);
        rvFanList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvFanList.setFooterViewHint(VIDEOLang.getString("global_loading", GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded", GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error", GetLangUtils.getLang(R.string.net_error)));
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rows with id 0 are ignored; otherwise the id is handed over through SPUtil under
                // "saveobj" and a broadcast asks a receiver to open the detail, so the save must
                // come before the broadcast.
                if (itemsBeanList.get(position).getId() != 0) {
                    FragBean bean = new FragBean();
                    bean.setId(itemsBeanList.get(position).getId());
                    SPUtil.saveObj("saveobj", bean);
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                }

            }
        });
        // Pull-to-refresh is off, so the list only grows through load more.
        rvFanList.setPullRefreshEnabled(false);
        rvFanList.setLoadMoreEnabled(true);
        rvFanList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is set only by a parsed reply, so before the first reply it is false and
                // reaching the end just shows the all-loaded footer.
                if (hasMore) {
                    loadMineFavorListData();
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
        rlBack = view.findViewById(R.id.rl_back);
        atvTitleBarTitle = view.findViewById(R.id.atv_titleBar_title);
        rlLoading = view.findViewById(R.id.rl_loading);
        rlNetError = view.findViewById(R.id.rl_net_error);
        rvFanList = view.findViewById(R.id.rv_fan_list);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    private class CollectionAdapter extends RecyclerViewAdapterHelper<FansList.DataBean.ItemsBean> {

        public CollectionAdapter(Context mContext, List<FansList.DataBean.ItemsBean> list) {
            super(mContext, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_collection_recyclerview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Defaults for a recycled row (arrow hidden, toggle shown), which the mode branch
            // below then overrides.
            viewHolder.iv_right.setVisibility(View.GONE);
            viewHolder.iv_remove.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(mList.get(position).getName());
            viewHolder.tv_time.setText(mList.get(position).getLogintime());
            viewHolder.rl_remove.setVisibility(View.VISIBLE);
            if (isMineFragment == 2) {
                viewHolder.iv_right.setVisibility(View.GONE);
                viewHolder.iv_remove.setVisibility(View.VISIBLE);
                ILog.e("mList.get(position).isAdd()", "" + mList.get(position).isAdd());
                // isAdd true means the entry is currently followed, so the delete icon is shown;
                // false shows the add icon.
                if (mList.get(position).isAdd()) {
                    viewHolder.iv_remove.setBackground(getResources().getDrawable(R.mipmap.icon_deluser));
                } else {
                    viewHolder.iv_remove.setBackground(getResources().getDrawable(R.mipmap.v1_leftmenu_yaoqings));
                }
                // The message button is hidden when the entry's IM account is the empty string.
                viewHolder.iv_sendmsg.setVisibility(mList.get(position).getImacc().equals("") ? View.GONE : View.VISIBLE);
            } else {
                viewHolder.iv_remove.setVisibility(View.GONE);
                viewHolder.iv_right.setVisibility(View.VISIBLE);
            }
            viewHolder.rl_sendmsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is stored in SPUtil under "account" before the broadcast, so the
                    // receiver reads it from there.
                    SPUtil.putString("account", mList.get(position).getImacc());
                    mContext.sendBroadcast(new Intent().setAction("nimmessagefragment_add"));
                }
            });
            viewHolder.rl_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's current isAdd flag; userFavorRem sends the opposite action.
                    userFavorRem(position, ((ViewHolder) holder).iv_remove, mList.get(position).isAdd());
                }
            });
            Glide.with((Context) mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions()
                    .centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error(R.mipmap.v1_defaultface_gray)
                    .transform(new GlideCircleTransform(mContext, 1, getResources().getColor(R.color.sub_title)))).into(viewHolder.img_header);
            // Gender 1 and 2 each pick their own icon; any other value, 0 included, falls back to
            // icon_venus.
            int gender = mList.get(position).getGender();
            if (gender == 1) {
                viewHolder.iv_sex.setBackgroundResource(R.mipmap.icon_mars);
            } else if (gender == 2) {
                viewHolder.iv_sex.setBackgroundResource(R.mipmap.icon_gender);
            } else {
                viewHolder.iv_sex.setBackgroundResource(R.mipmap.icon_venus);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_header;
            private TextView tv_name;
            private TextView tv_time;
            private ImageView iv_sendmsg;
            private ImageView iv_remove;
            private ImageView iv_right;
            private ImageView iv_sex;
            private FrameLayout rl_sendmsg;
            private FrameLayout rl_remove;

            public ViewHolder(View view) {
                super(view);
                this.img_header = (ImageView) view.findViewById(R.id.img_header);
                this.tv_name = (TextView) view.findViewById(R.id.tv_name);
                this.tv_time = (TextView) view.findViewById(R.id.tv_time);
                this.iv_sendmsg = (ImageView) view.findViewById(R.id.iv_sendmsg);
                this.iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
                this.iv_right = (ImageView) view.findViewById(R.id.iv_right);
                this.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
                this.rl_sendmsg = (FrameLayout) view.findViewById(R.id.rl_sendmsg);
                this.rl_remove = (FrameLayout) view.findViewById(R.id.rl_remove);
            }
        }
    }

    @Override
    protected void initData() {
        // Reads the mode and at once resets the stored value to -1, so it applies to this opening
        // only and a later opening without a new value sees -1.
        isMineFragment = SPUtil.getInt("minefragment", -1);
        ILog.e("initData", "initData ___________" + isMineFragment);
        SPUtil.putInt("minefragment", -1);
        atvTitleBarTitle.setText(VIDEOLang.getString("my_friends", GetLangUtils.getLang(R.string.my_friends)));
        loadAllData();
    }

    /**
     * 请求所有数据
     */
    private void loadAllData() {
        // Full load: a failure shows the error page rather than a toast.
        showNetErrorView = true;
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        //清除请求需要的数据
        clearActionParam();
        //封装请求需要的数据
        setMineFavorListParam();
        //调接口获取数据
        loadGetData();
    }

    /**
     * Same request as loadAllData, but without the loading overlay and with showNetErrorView
     * false. Neither path resets pi or clears itemsBeanList, so each reply is appended after the
     * rows already shown.
     */
    private void loadMineFavorListData() {
        //加载更多数据，失败时不显示错误页
        showNetErrorView = false;
        //清除请求需要的数据
        clearActionParam();
        //封装请求需要的数据
        setMineFavorListParam();
        //调接口获取数据
        loadGetData();
    }

    /**
     * 清除请求需要的数据
     */
    private void clearActionParam() {
        // The list is emptied before each request so only one list action is posted.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 封装用户的关注列表请求参数
     */
    private void setMineFavorListParam() {
        PostBean.ActionsBean mineFavorBean = new PostBean.ActionsBean();
        mineFavorBean.setId(ACTION_USER_FAVOR_LIST);
        mineFavorBean.setName("User.Favor.List");
        List<PostBean.ActionsBean.QueryBean> queryMineFavorBeanList = new ArrayList<>();
        // Query: the signed-in user's id from SPUtil (0 when absent), type 6 and the current page.
        queryMineFavorBeanList.add(new PostBean.ActionsBean.QueryBean("id", SPUtil.getInt("userid", 0)));
        queryMineFavorBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 6));
        queryMineFavorBeanList.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        mineFavorBean.setQuery(queryMineFavorBeanList);
        actionsBeanList.add(mineFavorBean);
    }


    /**
     * 调接口获取数据
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ILog.e("用户信息 1111 :  ", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // Keys are action ids; a non-numeric key throws NumberFormatException,
                        // which is handled by the catch below.
                        if (ACTION_USER_FAVOR_LIST == Integer.valueOf(key)) {
                            FansList fansList = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), FansList.class);
                            // When hasResult is false nothing in the list changes, and the
                            // overlays are still cleared after the loop.
                            if (fansList.isHasResult()) {
                                if (fansList.getData().getItems() != null && fansList.getData().getItems().size() > 0) {
                                    itemsBeanList.addAll(fansList.getData().getItems());
                                }
                                // Example: the first request sends pi=1; a reply with hasMore true
                                // and next 2 stores pi=2, so the next load more asks for page 2.
                                // hasMore false fixes the footer at all-loaded.
                                hasMore = fansList.getData().isHasMore();
                                if (hasMore) {
                                    pi = fansList.getData().getNext();
                                    rvFanList.setNoMore(false);
                                } else {
                                    rvFanList.setNoMore(true);
                                }
                                collectionAdapter.notifyDataSetChanged();
                                objCount = itemsBeanList.size();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a full load a parse failure shows the error page and returns before the
                    // overlays are cleared; during load more it falls through.
                    if (showNetErrorView) {
                        rlLoading.setVisibility(View.GONE);
                        rlNetError.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Runs even when a later page failed to parse, so the loading and error views never
                // stay up after a reply arrives.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("MineFavorFragment", e.toString());
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                    // Keeps load more active with pi unchanged, so reaching the end again requests
                    // the same page.
                    rvFanList.setNoMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Closing is left to whatever receives this broadcast.
                mContext.sendBroadcast(new Intent().setAction("minefavorfragment_rem"));
                break;
            // Tapping the error page reruns the full load with the current pi.
            case R.id.rl_net_error:
                //加载所有数据
                loadAllData();
                break;
        }
    }

    private void userFavorRem(final int position, final ImageView iv_remove, final boolean add) {
        // The id is read when the row is tapped and passed through to the request.
        final int favorId = itemsBeanList.get(position).getId();
        // Only removal asks for confirmation; re-adding posts at once.
        if (add) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(GetLangUtils.getLang(R.string.prompt));
            builder.setMessage(VIDEOLang.getString("remove_friend", GetLangUtils.getLang(R.string.remove_friend)));
            builder.setPositiveButton(GetLangUtils.getLang(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadNet(add, position, iv_remove, favorId);

                        }
                    });
            builder.setNegativeButton(GetLangUtils.getLang(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            loadNet(add, position, iv_remove, favorId);
        }
    }

    private void loadNet(final boolean add, final int pos, final ImageView iv_remove, int favorId) {
        netDialog.show();
        List<PostBean.ActionsBean.QueryBean> queryMineFavorBeanList = new ArrayList<>();
        // This local list shadows the field, so the toggle request leaves the list request's
        // actions untouched.
        List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
        actionsBeanList.clear();
        PostBean.ActionsBean mineFavorBean = new PostBean.ActionsBean();
        mineFavorBean.setId(1);
        // add true means the entry is currently followed, so Del is sent; false sends Add. Type 6
        // matches the list query.
        if (add) {
            mineFavorBean.setName("User.Favor.Del");
        } else {
            mineFavorBean.setName("User.Favor.Add");
        }
        queryMineFavorBeanList.add(new PostBean.ActionsBean.QueryBean("id", favorId));
        queryMineFavorBeanList.add(new PostBean.ActionsBean.QueryBean("ft", 6));
        mineFavorBean.setQuery(queryMineFavorBeanList);
        actionsBeanList.add(mineFavorBean);
        OkHttpUtils.getInstance().asyncPost(true, 1, actionsBeanList, "MineFavor", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                remCount++;
                // The flag is flipped and the passed icon is swapped directly, without
                // notifyDataSetChanged; each icon set here is the one onBind picks for the new
                // flag.
                itemsBeanList.get(pos).setAdd(!add);
                if (add) {
                    T.showToast(VIDEOLang.getString("delete_success", GetLangUtils.getLang(R.string.delete_success)));
                    iv_remove.setBackground(getResources().getDrawable(R.mipmap.v1_leftmenu_yaoqings));
                } else {
                    T.showToast(VIDEOLang.getString("followed_successfully", GetLangUtils.getLang(R.string.followed_successfully)));
                    iv_remove.setBackground(getResources().getDrawable(R.mipmap.icon_deluser));
                }
                netDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                // On error the flag and icon stay as they were.
                netDialog.dismiss();
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells another component to refresh whenever this view is destroyed.
        mContext.sendBroadcast(new Intent().setAction("refresh_mine_fragment"));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mine_favor;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }
}
