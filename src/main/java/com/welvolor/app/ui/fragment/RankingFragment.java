/*
 * Fetches ranking data with a single batched POST and shows it in two linked lists: a RecyclerView
 * of ranking headers and a ListView with the items of the selected header. initData calls
 * loadAllData, which rebuilds the request actions and posts them. The success callback fills
 * rankingList (header rows) and itemsBeanList (visible items) in place and then notifies both
 * adapters. A header click swaps the ListView contents, and position 1 always means the saved
 * collection held in myCollectionListBean. An item click stores a FragBean through SPUtil and
 * sends a broadcast.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.rankingupdataadapter.RankingUpDataBean;
import com.welvolor.app.adapter.rankingupdataadapter.RankingUpdataAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.RankingUpdate;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.RankingUpdateItem;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class RankingFragment extends BaseFragment implements View.OnClickListener {

    private static final String PAGE_NAME = "Ranking";
    /**
     * Id of the only action posted; the response JSON is keyed by action id, and only this key is
     * parsed.
     */
    private static final int ACTION_RANK_LIST = 1;
    public static final String TOP_LIST_COVER = "top_list_cover";
    public static final String TOP_LIST_NAME = "top_list_name";
    public static final String TOP_LIST_PUBDATE = "top_list_pubdate";
    public static final String TOP_LIST_ID = "top_list_id";
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private RecyclerView elv;
    /**
     * Last parsed response entries; entries 0 and 1 become the first two header rows, and entry 1
     * also seeds the collection.
     */
    private List<RankingUpdate.DataBean> Data;
    private RankingUpdataAdapter rankingUpdataAdapter;
    //listview的属性
    private List<RankingUpdateItem> itemsBeanList = new ArrayList<>();//用来展示放内部items的内容
    /**
     * Collection items: filled from response entry 1 on load, replaced from SPUtil in
     * updataRankingCollection, and attached to every FragBean on item click.
     */
    private List<RankingUpdateItem> myCollectionListBean = new ArrayList<>();
    private ListView lv;
    private MyListViewAdapter myListViewAdapter;
    /**
     * The same list instance is handed to RankingUpdataAdapter, so header click positions index
     * directly into it.
     */
    List<RankingUpDataBean> rankingList = new ArrayList<>();//用来展示headerview的内容

    /**
     * Request actions; cleared and refilled before each load so a retry does not post the action
     * twice.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private boolean isCollectionSelect = false;
    /**
     * Last header position clicked, starting at 0; updataRankingCollection refreshes the visible
     * list only when it is 1.
     */
    private int currentMyListViewPosition;
    private AppTextView atv_ranking;
    private List<RankingUpdateItem> myCollectionListBeanadd = new ArrayList<>();
    private List<RankingUpdateItem> myCollectionListBeanrem = new ArrayList<>();
    private AppTextView tv_ranking;

    @Override
    public void initView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        elv = (RecyclerView) view.findViewById(R.id.elv);
        atv_ranking = (AppTextView) view.findViewById(R.id.atv_ranking);
        tv_ranking = (AppTextView) view.findViewById(R.id.tv_ranking);
        lv = (ListView) view.findViewById(R.id.lv);
        // Each label uses the VIDEOLang text for its key, with the string resource passed as the
        // fallback.
        atv_ranking.setText(VIDEOLang.getString("no_collection_ranking", GetLangUtils.getLang(R.string.no_collection_ranking)));
        tv_ranking.setText(VIDEOLang.getString("ranking", GetLangUtils.getLang(R.string.ranking)));
        //RecyclerView的处理
        elv.setLayoutManager(new LinearLayoutManager(mContext));
        rankingUpdataAdapter = new RankingUpdataAdapter(rankingList, mContext);
        elv.setAdapter(rankingUpdataAdapter);
        ((SimpleItemAnimator) elv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The listener uses myListViewAdapter, which is assigned a few lines below; clicks arrive
        // only after initView finishes, so the field is set by then. subposition is not used.
        rankingUpdataAdapter.setItemCilck(new RankingUpdataAdapter.ItemOnclickListener() {
            @Override
            public void onClick(int position, int subposition) {
                currentMyListViewPosition = position;
                if (position == 1) {//等于是我的收藏
                    isCollectionSelect = true;
                    itemsBeanList.clear();
                    // An empty collection leaves itemsBeanList cleared and shows the atv_ranking
                    // placeholder instead.
                    if (myCollectionListBean != null && myCollectionListBean.size() > 0) {

                        atv_ranking.setVisibility(View.GONE);
                        itemsBeanList.addAll(myCollectionListBean);
                        // Scrolls back to the top so the newly shown list starts at its first
                        // item.
                        lv.setSelection(0);
                    } else {
                        atv_ranking.setVisibility(View.VISIBLE);
                    }
                } else {
                    isCollectionSelect = false;
                    atv_ranking.setVisibility(View.GONE);
                    // Any other header position copies that row's items into the shared list.
                    if (rankingList != null) {
                        itemsBeanList.clear();
                        itemsBeanList.addAll(rankingList.get(position).getItems());
                    }
                }
                // itemsBeanList is the adapter's own backing list, changed in place, so this
                // notify is the step that redraws it.
                myListViewAdapter.notifyDataSetChanged();
            }
        });
        //listview的处理
        myListViewAdapter = new MyListViewAdapter(mContext, itemsBeanList);
        lv.setAdapter(myListViewAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at index itemsBeanList.size(), so only real item rows build
                // a FragBean.
                if (position != itemsBeanList.size()) {//这里是因为设置了footview 所以不能跳转
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(position).getId());
                    fragBean.setName(itemsBeanList.get(position).getName());
                    fragBean.setCover(itemsBeanList.get(position).getLogo());
                    fragBean.setPubdate(itemsBeanList.get(position).getPubdate());
                    fragBean.setCollectionRankingList(myCollectionListBean);//这里不管是不是我的收藏都要补一句话
                    // The object is stored before the broadcast is sent, so whichever receiver
                    // handles rankingdetailfragment_add can already read it under "saveobj".
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("rankingdetailfragment_add"));
                }
            }
        });
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Also the retry path from the error view. The null check covers a call made before initView
     * has bound rlLoading.
     */
    private void loadAllData() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setRankListParam();
        loadGetData();
    }

    @Override
    protected void UpdataUi() {
        super.UpdataUi();
    }


    @Override
    protected void updataRankingCollection() {
        myCollectionListBean.clear();
        myCollectionListBean.addAll((List<RankingUpdateItem>)SPUtil.getObj("refresh_my_ranking_collection"));
        if (currentMyListViewPosition == 1) {
            atv_ranking.setVisibility(myCollectionListBean.isEmpty() ? View.VISIBLE : View.GONE);
            itemsBeanList.clear();
            itemsBeanList.addAll(myCollectionListBean);
            myListViewAdapter.notifyDataSetChanged();
        }
    }


    private void clearActionParam() {
        // Empties the action list before setRankListParam adds to it again.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    private void setRankListParam() {
        // A single "Rank.List" action with an empty query list, tagged with ACTION_RANK_LIST so
        // the reply can be matched.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_RANK_LIST);
        actionsBean.setName("Rank.List");
        actionsBean.setQuery(new ArrayList<>());
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // Both callbacks change overlay visibility: success hides both overlays, while a failure
        // or parse error shows rlNetError for retry.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(final Request request, String string) {
                ILog.e("onSuccess  result", string);
                try {
                    // Each top-level key is an action id as a string; a non-numeric key makes
                    // Integer.valueOf throw, and the catch then shows the error view.
                    JSONObject jsonObject = new JSONObject(string);
                    Iterator<?> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        int i = Integer.valueOf(key);
                        if (i == ACTION_RANK_LIST) {
                            RankingUpdate rankingUpdate = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), RankingUpdate.class);
                            // When there is no result, the lists stay as they were, but the
                            // overlays are still hidden after the loop.
                            if (rankingUpdate.isHasResult()) {
                                Data = rankingUpdate.getData();
                                rankingList.clear();
                                // Entries 0 and 1 each become one selectable row (dataType 1,
                                // itemType 2), with entry 0 pre-selected. Each later entry becomes
                                // a title row (itemType 1) followed by one row per sub (itemType
                                // 2, dataType 2). For example, three entries where the third has
                                // two subs give five rows: entry 0, entry 1, title, sub, sub.
                                for (int j = 0; j < Data.size(); j++) {
                                    RankingUpDataBean rankingUpDataBean = new RankingUpDataBean();
                                    if (j < 2) {
                                        if (j == 0) {
                                            rankingUpDataBean.setSelected(true);
                                        }
                                        rankingUpDataBean.setDataType(1);
                                        rankingUpDataBean.setItemType(2);
                                        rankingUpDataBean.setLogo(Data.get(j).getLogo());
                                        rankingUpDataBean.setName(Data.get(j).getName());
                                        rankingUpDataBean.setItems(Data.get(j).getItems());
                                        rankingList.add(rankingUpDataBean);
                                        // Entry 1 is the collection, matching the click handler's
                                        // position 1 check.
                                        if (j == 1) {
                                            myCollectionListBean.clear();
                                            myCollectionListBean.addAll(Data.get(j).getItems());//将我的收藏添加到内部
                                        }
                                    } else {
                                        rankingUpDataBean.setItemType(1);
                                        rankingUpDataBean.setName(Data.get(j).getName());
                                        rankingList.add(rankingUpDataBean);
                                        for (RankingUpdate.DataBean.SubsBean subsBean : Data.get(j).getSubs()) {
                                            RankingUpDataBean rankingUpDataBean1 = new RankingUpDataBean();
                                            rankingUpDataBean1.setItemType(2);
                                            rankingUpDataBean1.setDataType(2);
                                            rankingUpDataBean1.setLogo(subsBean.getLogo());
                                            rankingUpDataBean1.setItems(subsBean.getItems());
                                            rankingList.add(rankingUpDataBean1);
                                        }
                                    }
                                }
                                //内部数据的添加
                                itemsBeanList.clear();
                                // Shows the pre-selected first row's items by default. An empty
                                // Data makes get(0) throw, and the catch then shows the error
                                // view.
                                if (Data.get(0) != null) {
                                    itemsBeanList.addAll(rankingList.get(0).getItems());
                                }
                                // Passes the rebuilt header rows to the RecyclerView adapter.
                                rankingUpdataAdapter.setData(rankingList);
                                myListViewAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any exception from parsing or list building ends here; the return skips the
                    // success-path hiding of both overlays.
                    e.printStackTrace();
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                    return;
                }
                // Both overlays are hidden once parsing succeeds. A failed parse shows the retry
                // view from the catch above.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);

            }

            @Override
            public void onError(Request request, Exception e) {
                // A request failure hides the spinner and shows the tappable error view, whose
                // click calls loadAllData again.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back sends the "rankingfragment_rem" broadcast, and the error view reruns the whole
        // load.
        switch (v.getId()) {
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("rankingfragment_rem"));
                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ranking;
    }

    @Override
    protected boolean isNeedPadding() {
        return true;
    }

    /**
     * Renders each RankingUpdateItem from mList, which is the itemsBeanList passed in, so the
     * fragment's in-place edits show after a notify.
     */
    class MyListViewAdapter extends BaseAdapterHelper<RankingUpdateItem> {

        public MyListViewAdapter(Context context, List<RankingUpdateItem> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Inflates once per recycled view and caches its child views in the tag so later binds
            // skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rankingupdate_view, parent, false);
                holder = new MyViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
            // Integer math in this order: with screenWidth 1080, 1080/15 = 72 and 72*8 = 576 wide,
            // then 576*18/45 = 230 high after truncation.
            layoutParams.width = screenWidth / 15 * 8;
            layoutParams.height = screenWidth / 15 * 8 * 18 / 45;
            holder.img.setLayoutParams(layoutParams);//高度为宽度的2/5

            // Loads the logo center-cropped; the default ranking image shows while loading and on
            // failure.
            Glide.with(mContext).load(mList.get(position).getLogo())
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_ranks).error(R.mipmap.v1_default_ranks))
                    .into(holder.img);

            holder.tv_name.setText(mList.get(position).getName());
            holder.tv_time.setText(mList.get(position).getPubdate());

            return convertView;
        }

        /**
         * Caches one row's image and two text views.
         */
        class MyViewHolder {
            ImageView img;
            TextView tv_name, tv_time;
        }
    }

}
