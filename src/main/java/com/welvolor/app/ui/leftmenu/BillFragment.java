/*
 * Shows the user's gold record as a paged list with pull-to-refresh. initView wires the views, an
 * adapter over itemsBeanList and the refresh and load-more listeners. initData posts a
 * User.Center.GoldRecord action carrying the page index pindex, and its callback appends or
 * replaces rows and updates the paging state. onRefresh and onLoadMore set pindex and isClear
 * before calling initData, and the callback reads both to decide whether to clear the list.
 * hasMore and the server's next value decide whether another page is fetched, and ItemAdapter
 * shows each record with a signed, coloured gold amount.
 */
package com.welvolor.app.ui.leftmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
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
 * Handles click, refresh and load-more callbacks itself, so all three share the paging fields
 * below; the back action reaches the host only as a broadcast.
 */
public class BillFragment extends BaseFragment implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener {

    private static final String PAGE_NAME = "Bill";

    RelativeLayout rlBack;
    AppTextView tvTitle;
    AppTextView tvBill;
    RelativeLayout rlTitleBar;
    RelativeLayout rlLoading;
    RelativeLayout rlNetError;
    IRecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance, so the callback changes it in place and
     * then notifies the adapter instead of handing over a new list.
     */
    private List<BillBean.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private ItemAdapter itemAdapter;

    private LoadMoreFooterView loadMoreFooterView;
    private int psize = 50;
    /**
     * Sent as the "pi" query value. It starts at 1 and is reset to 1 by onRefresh; after each
     * response with has_more set it takes the server's next value, so a response with next 2 makes
     * the following load-more ask for page 2.
     */
    private int pindex = 1;
    /**
     * Copied from each successful response; onLoadMore fetches only while it is true and otherwise
     * shows the end footer.
     */
    private boolean hasMore;
    /**
     * Stays false until the first response, so the first page is appended to the empty list. Every
     * response and onRefresh set it to true, and only onLoadMore sets it back to false.
     */
    private boolean isClear;

    @Override
    public void initView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvBill = (AppTextView) view.findViewById(R.id.tv_bill);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerView = (IRecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        tvTitle.setText(VIDEOLang.getString("gold_notes", GetLangUtils.getLang(R.string.gold_notes)));

        // The footer comes from the IRecyclerView, cast to the app's LoadMoreFooterView, and stays
        // hidden until a load-more or end-of-list state needs it.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

        itemAdapter = new ItemAdapter(mContext, itemsBeanList);
        recyclerView.setIAdapter(itemAdapter);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds a fresh one-action request on each call: action id 1 with a single pi query
        // carrying the current pindex.
        List<PostBean.ActionsBean> actionsBeen = new ArrayList<>();
        List<PostBean.ActionsBean.QueryBean> queryBeen = new ArrayList<>();
        actionsBeen.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("User.Center.GoldRecord");

        queryBeen.add(new PostBean.ActionsBean.QueryBean("pi", pindex));
        actionsBean.setQuery(queryBeen);
        actionsBeen.add(actionsBean);
        // isClear and pindex are read as they stand when the response arrives, not as they were
        // when the request was sent.
        OkHttpUtils.getInstance().asyncPost(true, 1, actionsBeen, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String s) {
                BillBean billBean = DecodeGsonUtils.DecodeData(s, BillBean.class);
                // When HasResult is false, the rows and paging fields stay as they were, but the
                // loading, error and refresh indicators below are still reset.
                if (billBean.isHasResult()) {
                    // A refresh (isClear true) replaces the rows and a load-more (isClear false)
                    // appends them: with 20 rows shown, a load-more returning 10 gives 30, while a
                    // refresh returning 10 leaves 10.
                    if (isClear) {
                        itemsBeanList.clear();
                    }
                    itemsBeanList.addAll(billBean.getData().getItems());
                    itemAdapter.notifyDataSetChanged();
                    hasMore = billBean.getData().isHasMore();
                    // pindex advances only while the server reports more pages, so once has_more
                    // is false it keeps the index of the last page fetched.
                    if (hasMore) {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        pindex = billBean.getData().getNext();
                    }
                    // A refresh that returns the last page shows the end footer straight away.
                    if (isClear && !hasMore) {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                    }
                }
                rlNetError.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                recyclerView.setRefreshing(false);
                isClear = true;
            }

            @Override
            public void onError(Request request, Exception e) {
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.VISIBLE);
                recyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // isClear is left as it was, so a retry from the error view repeats the same
                // kind of request and a failed load-more still appends.
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back does not close the fragment here; it sends a broadcast with action
                // billfragment_rem through the context, and the receiver handles it.
                mContext.sendBroadcast(new Intent().setAction("billfragment_rem"));
                break;
            case R.id.rl_net_error:
                // Retries the request; the error view stays visible until a successful response
                // hides it.
                initData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Starts again from the first page and replaces the list.
        pindex = 1;
        isClear = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Cleared before the hasMore check, so it stays false until the next response or refresh
        // even when no request is made here.
        isClear = false;
        if (hasMore) {
            // Shows the loading footer while the next page, at the pindex saved from the last
            // response, is fetched.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            initData();
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bill;
    }

    class BillBean {

        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Title")
        private String Title;
        @SerializedName("Data")
        private DataBean Data;
        @SerializedName("Ads")
        private Object Ads;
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
         * Payload of one page: items are its rows, and has_more and next drive the paging in the
         * callback.
         */
        public class DataBean {

            @SerializedName("has_more")
            private boolean hasMore;
            @SerializedName("next")
            private int next;
            @SerializedName("total")
            private int total;
            @SerializedName("items")
            private List<ItemsBean> items;

            public int getNext() {
                return next;
            }

            public void setNext(int next) {
                this.next = next;
            }

            public boolean isHasMore() {
                return hasMore;
            }

            public void setHasMore(boolean hasMore) {
                this.hasMore = hasMore;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One record: name and time are shown as received, and gold is a signed amount that
             * the adapter formats.
             */
            public class ItemsBean {

                @SerializedName("name")
                private String name;
                @SerializedName("time")
                private String time;
                @SerializedName("gold")
                private int gold;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }
            }
        }
    }

    /**
     * Callback for row taps, given the tapped view and the holder's position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * mInflater and mList come from RecyclerViewAdapterHelper; rows are read from mList by
     * position.
     */
    private class ItemAdapter extends RecyclerViewAdapterHelper<BillBean.DataBean.ItemsBean>{

        /**
         * Passed into each ViewHolder when it is created, so a listener set later reaches only
         * holders created after that; while it is null, row taps do nothing.
         */
        private MyItemClickListener mItemClickListener;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        public ItemAdapter(Context context, List<BillBean.DataBean.ItemsBean> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.item_bill_listview, parent, false);
            return new ViewHolder(itemView, mItemClickListener);
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_title.setText(mList.get(position).getName());
            // Positive amounts get a plus sign and red text, while zero and negative amounts show
            // as they are in green: 30 shows "+30" in red, and -15 and 0 show "-15" and "0" in
            // green.
            if(mList.get(position).getGold()>0){
                viewHolder.tv_consume.setText("+"+mList.get(position).getGold());
                viewHolder.tv_consume.setTextColor(Color.RED);
            }else{
                viewHolder.tv_consume.setText(""+mList.get(position).getGold());
                viewHolder.tv_consume.setTextColor(Color.GREEN);
            }
            viewHolder.tv_time.setText(mList.get(position).getTime());
        }

        public void setItemClickListener(MyItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        /**
         * 自定义ViewHolder
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_title;
            TextView tv_consume;
            TextView tv_time;
            TextView tv_sub_title;

            private MyItemClickListener mListener;

            public ViewHolder(View itemView, MyItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                // The whole row is the click target, and a tap is forwarded with the holder's
                // position.
                itemView.setOnClickListener(this);
                tv_title= (TextView) itemView.findViewById(R.id.tv_title);
                tv_consume= (TextView) itemView.findViewById(R.id.tv_consume);
                tv_time= (TextView) itemView.findViewById(R.id.tv_time);
                tv_sub_title= (TextView) itemView.findViewById(R.id.tv_sub_title);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }
}
