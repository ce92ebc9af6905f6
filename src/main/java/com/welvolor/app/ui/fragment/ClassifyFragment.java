/*
 * Shows the sheet tag categories as a ListView, and each row holds a grid RecyclerView of that
 * category's tags. initView picks the column count from the saved language and sets up the list
 * adapter. initData reads the language id from the saved FragBean and posts one "Home.Sheet.Tag"
 * action through OkHttpUtils. The reply is a JSON object keyed by action id; the entry for id 1 is
 * decoded into MusicAllClassify and loaded into the list. Tapping a tag saves a new FragBean under
 * "saveobj" and broadcasts "someclassfyfragment_add". The back row broadcasts
 * "classifyfragment_rem".
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.MusicAllClassify;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.floatwindow.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public int bindLayout() {
        return R.layout.activity_classify;
    }

    private ListView lv_classify;

    /**
     * Backing list shared with classifyAdapter. Rows appear only after reloadListView is called
     * with server data.
     */
    private List<MusicAllClassify.DataBean> tagsBeanList = new ArrayList<>();
    private ClassifyAdapter classifyAdapter;
    private LinearLayout.LayoutParams playContainParams;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_back;

    private int flag = 0;
    /**
     * Grid column count and cell width, both set in initView before any row is bound.
     */
    private int spanCount = 3;
    private int itemWidth;

    /**
     * Sent with the action list as the page identifier for the post.
     */
    private static final String PAGE_NAME = "AllSheetTag";

    /**
     * Used both as the request action id and as the response key matched in onSuccess.
     */
    private static final int ACTION_SHEET_LIST_TAG = 1;

    /**
     * Rebuilt on each load so that the request carries exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    private int tagid;
    private int langid;
    /**
     * loadAllData sets this to true, so onError shows its toast only when a load starts with it
     * false.
     */
    private boolean showNetErrorView;


    @Override
    public void initData() {
        // The id of the saved FragBean is treated as the language id. It is sent as the "lang"
        // query value and written back when a tag is picked.
        langid = ((FragBean) SPUtil.getObj("saveobj")).getId();
        loadAllData();
    }

    /**
     * 加载数据
     */
    private void loadAllData() {
        showNetErrorView = true;
        // The null check covers the case where the loading view is not yet bound.
        if (rl_loading != null) {
            rl_loading.setVisibility(View.VISIBLE);
        }
        loadMusicAllClassify();
    }

    /**
     * 加载所有分类
     */
    private void loadMusicAllClassify() {
        // Clearing comes first; otherwise repeated loads would send duplicate actions.
        clearActionParam();
        setSheetListTagParam();
        loadGetData();
    }

    /**
     * 清除Actions的参数
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置歌单分类标签参数
     */
    private void setSheetListTagParam() {
        // The action carries three name/value query pairs: dp, lang and ps.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SHEET_LIST_TAG);
        actionsBean.setName("Home.Sheet.Tag");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("dp", 1));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("lang", langid));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("ps", 6));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }


    /**
     * 跟服务器通讯
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String string) {
                try {
                    // Every top-level key must parse as an integer. A non-numeric key throws, the
                    // catch ends the loop early, and the loading view is still hidden afterwards.
                    JSONObject results = new JSONObject(string);
                    Iterator iterator = results.keys();
                    while (iterator.hasNext()) {
                        String keyStr = iterator.next().toString();
                        switch (Integer.valueOf(keyStr)) {
                            case ACTION_SHEET_LIST_TAG:
                                MusicAllClassify tagSheetListBean = DecodeGsonUtils.DecodeData(results.get(keyStr).toString(), MusicAllClassify.class);
                                // The language id is saved whenever the server reports a result,
                                // even an empty one. The list is reloaded only for non-empty data,
                                // so an empty reply keeps the previous rows.
                                if (tagSheetListBean.isHasResult()) {
                                    saveUserSettingLanguage(langid);
                                    if (tagSheetListBean.getData() != null && tagSheetListBean.getData().size() > 0) {
                                        classifyAdapter.reloadListView(tagSheetListBean.getData(), true);
                                    }
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block whether parsing succeeded or not.
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("ClassifyFragment", e.toString());
                rl_loading.setVisibility(View.GONE);
                if (!showNetErrorView) {
                    T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                }
            }
        });
    }


    private void saveUserSettingLanguage(int language) {
        SPUtil.putInt("sheet_lang_id", language);
    }

    private int getUserSettingLanguage() {
        // Returns -1 when no language has been saved yet.
        return SPUtil.getInt("sheet_lang_id", -1);
    }

    @Override
    public void initView() {
        // Saved language "ja" gives 2 columns, otherwise 3. For example, a screenWidth of 1080
        // gives cells 540 wide or 360 wide.
        if (SPUtil.getString("language", "").equals("ja")) {
            spanCount = 2;
            itemWidth = screenWidth / 2;
        } else {
            spanCount = 3;
            itemWidth = screenWidth / 3;
        }
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        lv_classify = (ListView) view.findViewById(R.id.lv_classify);
        // The cast assumes the ListView sits inside a LinearLayout; any other parent throws
        // ClassCastException.
        playContainParams = (LinearLayout.LayoutParams) lv_classify.getLayoutParams();
        classifyAdapter = new ClassifyAdapter(mContext, tagsBeanList);
        lv_classify.setAdapter(classifyAdapter);
        rl_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back row does nothing itself beyond this broadcast; what happens next
                // depends on the receivers of that action.
                mContext.sendBroadcast(new Intent().setAction("classifyfragment_rem"));
                break;
        }
    }


    /**
     * One ListView row per category, and each row gets a freshly built grid every time it is
     * bound.
     */
    private class ClassifyAdapter extends BaseAdapterHelper<MusicAllClassify.DataBean> {
        private List<MusicAllClassify.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();

        public ClassifyAdapter(Context context, List<MusicAllClassify.DataBean> mList) {
            super(context, mList);
        }

        private ClassifyRecyclerViewAdapter classifyRecyclerViewAdapter;

        @Override
        public View getItemView(final int position, View convtView, ViewGroup parent) {
            ViewHolder holder;
            if (convtView == null) {
                holder = new ViewHolder();
                convtView = mInflater.inflate(R.layout.item_all_classify_listview, null);
                holder.tv_tag = (TextView) convtView.findViewById(R.id.tv_tag);
                holder.rl_tag_title = (RelativeLayout) convtView.findViewById(R.id.rl_tag_title);
                holder.item_classify_rv = (RecyclerView) convtView.findViewById(R.id.item_classify_rv);
                // Dividers are added only when a row view is first inflated, so recycled rows do
                // not pile up decorations.
                RecyclerView.ItemDecoration decoration1 = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
                RecyclerView.ItemDecoration decoration2 = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
                ((DividerItemDecoration) decoration1).setDrawable(getResources().getDrawable(R.drawable.divider_color));
                ((DividerItemDecoration) decoration2).setDrawable(getResources().getDrawable(R.drawable.divider_color));
                holder.item_classify_rv.addItemDecoration(decoration1);
                holder.item_classify_rv.addItemDecoration(decoration2);
                convtView.setTag(holder);
            } else {
                holder = (ViewHolder) convtView.getTag();
            }
            // The grid list is the category's items with a header cell at index 0. The header uses
            // the category key as its name and the category id as key_id. So for items [A, B] the
            // grid holds [header, A, B], and grid position p maps to getItems().get(p - 1).
            itemsBeanList = new ArrayList<>();
            itemsBeanList.addAll(mList.get(position).getItems());
            MusicAllClassify.DataBean.ItemsBean allItemsBean = new MusicAllClassify.DataBean.ItemsBean();
            allItemsBean.setName(mList.get(position).getKey());
            allItemsBean.setKey_id(mList.get(position).getId());
            Log.d("flag", "" + flag);
            itemsBeanList.add(0, allItemsBean);

            // A new adapter and layout manager replace the old ones on every bind, using the
            // current spanCount.
            classifyRecyclerViewAdapter = new ClassifyRecyclerViewAdapter(mContext, itemsBeanList);
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(spanCount,
                    StaggeredGridLayoutManager.VERTICAL);
            holder.item_classify_rv.setLayoutManager(mLayoutManager);
            holder.item_classify_rv.setNestedScrollingEnabled(false);
            holder.item_classify_rv.setAdapter(classifyRecyclerViewAdapter);
            // The listener is set right after setAdapter, before the grid's layout pass creates
            // holders, which capture it at creation.
            classifyRecyclerViewAdapter.setItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position1) {
                    Log.d("position", position + "");
                    List<MusicAllClassify.DataBean.ItemsBean> itemBeanList = mList.get(position).getItems();
                    // position1 is expected to be at least 1 because the header is made
                    // non-clickable in onBindMyViewHolder. Tags with an empty name are ignored;
                    // for example, a tap at grid position 2 reads getItems().get(1).
                    if (!"".equals(itemBeanList.get(position1 - 1).getName())) {
                        tagid = mList.get(position).getItems().get(position1 - 1).getId();
                        // The saved FragBean is replaced whole, carrying the current language id
                        // along with the chosen tag id and name.
                        FragBean saveobj = new FragBean();
                        saveobj.setId(langid);
                        saveobj.setTag(tagid);
                        saveobj.setName(mList.get(position).getItems().get(position1 - 1).getName());
                        SPUtil.saveObj("saveobj", saveobj);
                        mContext.sendBroadcast(new Intent().setAction("someclassfyfragment_add"));
                    }
                }
            });

            return convtView;
        }

        class ViewHolder {
            TextView tv_tag;
            RelativeLayout rl_tag_title;
            RecyclerView item_classify_rv;
        }
    }


    /**
     * 子容器adapter
     */
    private class ClassifyRecyclerViewAdapter extends RecyclerViewAdapterHelper<MusicAllClassify.DataBean.ItemsBean> {

        /**
         * Passed into each ViewHolder when it is created, so a later change does not reach
         * existing holders.
         */
        private MyItemClickListener mItemClickListener;

        public ClassifyRecyclerViewAdapter(Context context, List<MusicAllClassify.DataBean.ItemsBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_recyclerview_category, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        /**
         * Every cell gets its name and the shared itemWidth. Only position 0, the header, also
         * gets an icon, a fixed height, padding, colors and no click handling.
         */
        @Override
        public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_name.setText("" + mList.get(position).getName());
            ViewGroup.LayoutParams params = viewHolder.rl_name.getLayoutParams();
            params.width = itemWidth;
            if (position == 0) {

                Drawable drawable = null;
                // Category ids 1, 2 and 3 select an icon; any other id leaves the header without
                // one.
                switch (mList.get(position).getKey_id()) {
                    case 1:
                        drawable = getResources().getDrawable(R.drawable.v1_sheetico_1);
                        break;
                    case 2:
                        drawable = getResources().getDrawable(R.drawable.v1_sheetico_2);
                        break;
                    case 3:
                        drawable = getResources().getDrawable(R.drawable.v1_sheetico_3);
                        break;
                }
                // The header height is dip2px of 110 plus one pixel.
                params.height = SystemUtils.dip2px(mContext, 110) + 1;
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                viewHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                viewHolder.tv_name.setPadding(0, SystemUtils.dip2px(mContext, 12), 0, SystemUtils.dip2px(mContext, 12));
                viewHolder.tv_name.setCompoundDrawablePadding(SystemUtils.dip2px(mContext, 12));
                viewHolder.tv_name.setTextColor(getResources().getColor(R.color.color_8fc5d7));
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.background_all));
                // This overrides the clickable state set by setOnClickListener in the ViewHolder,
                // so taps on the header are not delivered.
                holder.itemView.setClickable(false);
            }
        }


        public void setItemClickListener(MyItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_name;
            private RelativeLayout rl_name;

            private MyItemClickListener mListener;

            public ViewHolder(View view, MyItemClickListener mListener) {
                super(view);
                this.mListener = mListener;
                view.setOnClickListener(this);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Forwards the grid position, where 0 is the header cell; the row listener
                    // subtracts 1 to index the category's items.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    /**
     * The position passed in is the grid position, including the header at 0.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
