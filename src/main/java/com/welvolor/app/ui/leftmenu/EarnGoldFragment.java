/*
 * Shows the user's tasks with their gold amounts as one list divided into sections. initView wires
 * the views and an EarnGoldAdapter over the list field. initData shows the loading view and posts
 * a User.Center.TaskList action, and on success hands the decoded Data to arrangementList. That
 * method flattens the daily and newbie task lists into EarnGoldAdapterBean rows, with a type 1
 * header before each section that is present and a type 2 row for each task, then passes them to
 * the adapter. A failed request shows the error view, and tapping it calls initData again.
 */
package com.welvolor.app.ui.leftmenu;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.adapter.EarnGoldAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.OkHttpUtils;
import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Handles its own back and retry taps; there is no paging or refresh, so each load replaces the
 * whole list.
 */
public class EarnGoldFragment extends BaseFragment implements View.OnClickListener {

    private static final String PAGE_NAME = "EarnGold";

    AppTextView tvTitle;
    AppTextView tvBill;
    RelativeLayout rlTitleBar;
    RelativeLayout rlLoading;
    RelativeLayout rlNetError;
    RecyclerView recycler;
    /**
     * Flattened rows for the adapter, which receives this same instance at construction and again
     * from arrangementList.
     */
    private List<EarnGoldAdapterBean> list = new ArrayList<>();
    private EarnGoldAdapter adapter;

    @Override
    public void initView() {
        // The back view is only given a click listener and is not kept in a field.
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvBill = (AppTextView) view.findViewById(R.id.tv_bill);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rlNetError.setOnClickListener(this);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);

        tvTitle.setText(VIDEOLang.getString("earn_gold", GetLangUtils.getLang(R.string.earn_gold)));

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new EarnGoldAdapter(list);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Each call, including a retry from the error view, shows the loading view and hides the
        // error view before sending the request.
        rlLoading.setVisibility(View.VISIBLE);
        rlNetError.setVisibility(View.GONE);
        List<PostBean.ActionsBean> actionsBeen = new ArrayList<>();
        actionsBeen.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("User.Center.TaskList");

        actionsBeen.add(actionsBean);
        // The request carries only action id 1 and its name, with no query values.
        OkHttpUtils.getInstance().asyncPost(true, 1, actionsBeen, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String s) {
                // The indicators are reset before decoding, so they are hidden even when HasResult
                // is false; in that case the previous rows are left in place.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                EarnGoldBean earnGoldBean = DecodeGsonUtils.DecodeData(s, EarnGoldBean.class);
                if (earnGoldBean.isHasResult()) {
                    arrangementList(earnGoldBean.getData());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    //重新整理list
    private void arrangementList(EarnGoldBean.DataBean data) {
        // Clearing first makes each successful load replace the rows rather than add to them.
        list.clear();
        // A section is added only when its list is non-null, and an empty list still gets its
        // header with no task rows: two daily tasks and a null newbie list give three rows, the
        // repeatable header and two task rows.
        if(data.getDailytask()!=null){
            EarnGoldAdapterBean adapterBean_1 = new EarnGoldAdapterBean();
            // Header rows carry only type 1 and a localised name; gold and state keep their
            // defaults of 0 and false.
            adapterBean_1.setType(1);
            adapterBean_1.setName(VIDEOLang.getString("repeatable", GetLangUtils.getLang(R.string.repeatable)));
            list.add(adapterBean_1);
            for(EarnGoldBean.DataBean.DailytaskBean item : data.getDailytask()){
                EarnGoldAdapterBean adapterBean_2 = new EarnGoldAdapterBean();
                adapterBean_2.setName(item.getName());
                adapterBean_2.setGold(item.getGold());
                adapterBean_2.setState(item.isState());
                // Task rows copy name, gold and state from the server item and are marked type 2.
                adapterBean_2.setType(2);
                list.add(adapterBean_2);
            }
        }
        // Because of this ordering, the newbie section follows the daily section when both are
        // present.
        if(data.getNewbietask()!=null){
            EarnGoldAdapterBean adapterBean_1 = new EarnGoldAdapterBean();
            adapterBean_1.setType(1);
            adapterBean_1.setName(VIDEOLang.getString("newbie_task", GetLangUtils.getLang(R.string.newbie_task)));
            list.add(adapterBean_1);
            for(EarnGoldBean.DataBean.NewbietaskBean item : data.getNewbietask()){
                EarnGoldAdapterBean adapterBean_2 = new EarnGoldAdapterBean();
                adapterBean_2.setName(item.getName());
                adapterBean_2.setGold(item.getGold());
                adapterBean_2.setState(item.isState());
                adapterBean_2.setType(2);
                list.add(adapterBean_2);
            }
        }
        // Gives the rebuilt rows to the adapter, which already holds this same list instance from
        // initView.
        adapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back sends a broadcast with action earngoldfragment_rem through the context
                // instead of closing the fragment itself.
                mContext.sendBroadcast(new Intent().setAction("earngoldfragment_rem"));
                break;
            case R.id.rl_net_error:
                initData();
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_earn_gold;
    }

    public class EarnGoldBean {

        @SerializedName("Ads")
        private Object Ads;
        @SerializedName("Data")
        private DataBean Data;
        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Title")
        private String Title;
        @SerializedName("Message")
        private Object Message;

        public boolean isHasResult() {
            return HasResult;
        }

        public void setHasResult(boolean HasResult) {
            this.HasResult = HasResult;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public Object getAds() {
            return Ads;
        }

        public void setAds(Object Ads) {
            this.Ads = Ads;
        }

        public Object getMessage() {
            return Message;
        }

        public void setMessage(Object Message) {
            this.Message = Message;
        }

        /**
         * Holds the two task lists; either may be absent, and arrangementList skips a section
         * whose list is null.
         */
        public class DataBean {
            @SerializedName("newbietask")
            private List<NewbietaskBean> newbietask;
            @SerializedName("dailytask")
            private List<DailytaskBean> dailytask;

            public List<NewbietaskBean> getNewbietask() {
                return newbietask;
            }

            public void setNewbietask(List<NewbietaskBean> newbietask) {
                this.newbietask = newbietask;
            }

            public List<DailytaskBean> getDailytask() {
                return dailytask;
            }

            public void setDailytask(List<DailytaskBean> dailytask) {
                this.dailytask = dailytask;
            }

            /**
             * A newbie task from the server; arrangementList copies its name, gold and state into
             * a type 2 row.
             */
            public class NewbietaskBean {

                @SerializedName("name")
                private String name;
                @SerializedName("gold")
                private int gold;
                @SerializedName("state")
                private boolean state;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public boolean isState() {
                    return state;
                }

                public void setState(boolean state) {
                    this.state = state;
                }
            }

            /**
             * A daily task with the same fields as a newbie task but mapped by its own class; the
             * rows built from both kinds are alike.
             */
            public class DailytaskBean {

                @SerializedName("name")
                private String name;
                @SerializedName("gold")
                private int gold;
                @SerializedName("state")
                private boolean state;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public boolean isState() {
                    return state;
                }

                public void setState(boolean state) {
                    this.state = state;
                }
            }
        }
    }

    /**
     * Row model for the adapter, built in code rather than parsed from JSON: type 1 marks a
     * section header and type 2 a task, and gold and state are set only on task rows.
     */
    public class EarnGoldAdapterBean{
        private int type;
        private String name;
        private int gold;
        private boolean state;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }

}
