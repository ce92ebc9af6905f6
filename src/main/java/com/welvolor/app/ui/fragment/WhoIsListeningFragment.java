/*
 * Shows a paged list of the users listening to one song, whose id comes from the FragBean stored
 * under "saveobj". initView wires up the list, the footer and the listeners, and initData starts
 * the first request. Each request clears actionsBeanList, adds one "Song.Listening" action with
 * the song id and page index pi, and posts it through OkHttpUtils. The callback appends the
 * returned items to itemsBeanList, which the adapter shares, and updates hasMore and pi so that
 * scrolling to the end fetches the next page. showNetErrorView decides whether a failure shows the
 * full-screen error view (first load or retry) or only a toast (load-more).
 */
package com.welvolor.app.ui.fragment;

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
import com.welvolor.app.bean.result.SongListening;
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

public class WhoIsListeningFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout rlBack;
    private AppTextView atvTitleBarTitle;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private LRecyclerView rvList;
    /**
     * Read from the stored FragBean in initView and sent as the "id" query of every request.
     */
    private int songID;
    /**
     * Set from each successful response; load-more only sends a request while this is true.
     */
    private boolean hasMore;
    private WhoIsListeningAdapter whoIsListeningAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is enough to show a new page; nothing clears it, so pages pile up in
     * arrival order.
     */
    private List<SongListening.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * True for the initial load and the retry from the error view, false for load-more requests.
     */
    private boolean showNetErrorView;
    /**
     * Request body; it is rebuilt before every request so that it holds exactly one action.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * The response JSON is keyed by action id as a string, and the callback matches keys against
     * this value.
     */
    private static final int ACTION_SONG_LISTENING = 1;
    /**
     * Page index, starting at 1 and replaced by the response's next value while more pages exist;
     * for example, the first request sends pi=1, and a reply with next=2 makes the following
     * load-more send pi=2.
     */
    private int pi = 1;
    private static final String PAGE_NAME = "WhoIsListening";

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);//title 颜色
    }

    @Override
    public void initView() {
        // The FragBean must already be saved under "saveobj" before this fragment opens, because
        // its id is read here without a null check.
        FragBean frag = (FragBean) SPUtil.getObj("saveobj");
        songID = frag.getId();
        // Must run before the title is set, since it assigns atvTitleBarTitle.
        initFindView();
        // The title is replaced only by a non-empty name; otherwise the layout's own text stays.
        if(frag.getName() != null && !"".equals(frag.getName())) {
            atvTitleBarTitle.setText(frag.getName());
        }
        whoIsListeningAdapter = new WhoIsListeningAdapter(getActivity(), itemsBeanList);
        // The wrapper adapter is the one set on the list and notified after each page.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(whoIsListeningAdapter);
        rvList.setAdapter(lRecyclerViewAdapter);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(gridLayoutManager);
        // Footer texts for the loading, all-loaded and error states each use the VIDEOLang string,
        // falling back to the local string resource.
        rvList.setFooterViewColor(R.color.sub_title, R.color.sub_title, R.color.transparent);
        rvList.setFooterViewHint(VIDEOLang.getString("loading",GetLangUtils.getLang(R.string.global_loading)),
                VIDEOLang.getString("global_allloaded",GetLangUtils.getLang(R.string.global_allloaded)),
                VIDEOLang.getString("net_error",GetLangUtils.getLang(R.string.net_error)));

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with id 0 do nothing; for any other row the user id overwrites the FragBean
                // under "saveobj", the same key this fragment read its song id from, before the
                // broadcast is sent.
                if(itemsBeanList.get(position).getId() != 0){
                    FragBean fragBean = new FragBean();
                    fragBean.setId(itemsBeanList.get(position).getId());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                }
            }

        });

        rvList.setPullRefreshEnabled(false);
        rvList.setLoadMoreEnabled(true);
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last response reported no more pages, only the footer is switched to
                // its no-more state and no request is sent.
                if(hasMore){
                    loadWhoIsListeningData();
                }else {
                    rvList.setNoMore(true);
                }
            }
        });
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        atvTitleBarTitle = (AppTextView) view.findViewById(R.id.atv_titleBar_title);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rvList = (LRecyclerView) view.findViewById(R.id.rv_list);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadAllData();
    }

    /**
     * Shows the loading overlay, if the view exists, and marks failures to use the full-screen
     * error view.
     */
    private void loadAllData() {
        showNetErrorView = true;
        if(rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setWhoIsListeningParam();
        loadGetData();
    }

    /**
     * Load-more path: no overlay is shown, and a failure only shows a toast.
     */
    private void loadWhoIsListeningData() {
        showNetErrorView = false;

        clearActionParam();
        setWhoIsListeningParam();
        loadGetData();
    }

    /**
     * Without this clear, each load would add another Song.Listening action to the same request.
     */
    private void clearActionParam() {
        if(actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * pi is read at call time, so the page requested is whatever the last response set.
     */
    private void setWhoIsListeningParam() {
        PostBean.ActionsBean whoIsListeningActionsBean = new PostBean.ActionsBean();
        whoIsListeningActionsBean.setId(ACTION_SONG_LISTENING);
        whoIsListeningActionsBean.setName("Song.Listening");
        List<PostBean.ActionsBean.QueryBean> queryBeen = new ArrayList<PostBean.ActionsBean.QueryBean>();
        queryBeen.add(new PostBean.ActionsBean.QueryBean("id", songID));
        queryBeen.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        whoIsListeningActionsBean.setQuery(queryBeen);
        actionsBeanList.add(whoIsListeningActionsBean);
    }

    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList,PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Each key is parsed with Integer.valueOf; a non-numeric key throws, the catch
                    // below skips the remaining keys, and the views are still hidden afterwards.
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        Object next = keys.next();
                        if(ACTION_SONG_LISTENING == Integer.valueOf(next.toString())) {
                            //处理数据
                            SongListening songListening = DecodeGsonUtils.DecodeData(jsonObject.get(next.toString()).toString(), SongListening.class);
                            // Only a response with a result changes the list, hasMore or pi;
                            // otherwise the state stays as it was.
                            if(songListening.isHasResult()) {
                                if(songListening.getData().getItems() != null && songListening.getData().getItems().size() > 0) {
                                    itemsBeanList.addAll(songListening.getData().getItems());
                                }
                                hasMore = songListening.getData().isHasMore();
                                // With more pages, pi moves to the server's next index and the
                                // footer is reset so that load-more can fire again.
                                if(hasMore){
                                    pi = songListening.getData().getNext();
                                    rvList.setNoMore(false);
                                }else{
                                    rvList.setNoMore(true);
                                }
                                lRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every successful callback, including one whose parsing failed, so the
                // overlay never stays up after a reply.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("WhoIsListeningFragment", e.toString());
                // On the first load, an error replaces the loading overlay with the error view,
                // whose tap calls loadAllData again.
                if(showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    // Leaves the footer ready to load more; pi is unchanged, so the next scroll
                    // requests the same page again.
                    rvList.setNoMore(false);
                    T.showToast(VIDEOLang.getString("network_error",
                            GetLangUtils.getLang(R.string.network_error)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back action only sends a broadcast; whatever receives it decides how the
                // fragment is removed.
                mContext.sendBroadcast(new Intent().setAction("whoislisteningfragment_rem"));

                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_who_is_listening;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    /**
     * Binds each listener's name, login time, avatar and gender icon; mList is the fragment's
     * itemsBeanList.
     */
    private class WhoIsListeningAdapter extends RecyclerViewAdapterHelper<SongListening.DataBean.ItemsBean> {


        /**
         * 初始化 RecyclerViewAdapterHelper
         *
         * @param context 上下文
         * @param list    数据源
         */
        public WhoIsListeningAdapter(Context context, List<SongListening.DataBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            //实例化展示的view
            View v = mInflater.inflate(R.layout.item_collection_recyclerview, parent, false);
            //实例化viewholder
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder myHolder = (ViewHolder) holder;
            myHolder.tv_name.setText(mList.get(position).getName());
            myHolder.tv_time.setText(mList.get(position).getLogintime());
            // This fragment hides the send-message icon and shows the right arrow; iv_remove is
            // left as the layout sets it.
            myHolder.iv_sendmsg.setVisibility(View.GONE);
            myHolder.iv_right.setVisibility(View.VISIBLE);
            // The avatar is centre-cropped into a circle with a 1-unit border in the sub_title
            // color, and the default face is shown while loading and on error.
            Glide.with((Context) mContext).load(mList.get(position).getAvatar()).apply(new RequestOptions()
                    .centerCrop().placeholder(R.mipmap.v1_defaultface_gray)
                    .error(R.mipmap.v1_defaultface_gray)
                    .transform(new GlideCircleTransform(mContext, 1, WhoIsListeningFragment.this.getResources().getColor(R.color.sub_title))))
                    .into(myHolder.img_header);
            int gender = mList.get(position).getGender();

            // Gender 1 and 2 each get their own icon, and any other value, including 0, falls
            // through to icon_venus.
            if (gender == 1) {
                myHolder.iv_sex.setBackgroundResource(R.mipmap.icon_mars);
            }else  if(gender == 2) {
                myHolder.iv_sex.setBackgroundResource(R.mipmap.icon_gender);
            } else {
                myHolder.iv_sex.setBackgroundResource(R.mipmap.icon_venus);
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

            public ViewHolder(View itemView) {
                super(itemView);
                img_header = (ImageView) itemView.findViewById(R.id.img_header);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_sendmsg = (ImageView) itemView.findViewById(R.id.iv_sendmsg);
                iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
                iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
                iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            }
        }
    }

}
