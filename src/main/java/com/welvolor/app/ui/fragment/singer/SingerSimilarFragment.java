/*
 * Shows the similar-singer list for one singer, filled first from the list handed in through the
 * fragment arguments. It can also be reloaded by posting an "Artist.Alike" action carrying the
 * singer id. The factory stores the id and list in a Bundle, and initView reads the list, sets up
 * the XRecyclerView with a custom footer and fills the shared itemsBeanXXList and the adapter. A
 * tap on the error view runs loadAllData, which rebuilds actionsBeanList, posts it, and replaces
 * the list contents from the response. Tapping a row saves that singer's id and then sends a
 * broadcast.
 */
package com.welvolor.app.ui.fragment.singer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SingerSimilarList;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.refresh.BaseLoadMoreRecyclerAdapter;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class SingerSimilarFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private XRecyclerView recyclerview;
    private LoadAdapter adapter;
    private static final String PAGE_NAME = "SingerDetail_SimilarSinger";
    /**
     * Backing list that the item-click handler indexes into, so it must hold the same rows in the
     * same order as the adapter.
     */
    private List<SingerSimilarList.DataBean> itemsBeanXXList = new ArrayList<>();
    private static final int ACTION_ARTIST_ALIKE = 1;// 相似歌手
    /**
     * Request actions for the post; it is cleared and rebuilt on each reload so earlier actions
     * are never sent twice.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    public static final String SINGER_SIMILAR_LIST = "singer_similar_list";
    private SingerSimilarList singerSimilarList;
    /**
     * Read from the "singer_id" argument in initData; setSingerSimilarListParam puts it into the
     * query, so a reload needs it set first.
     */
    private int singerID;
    private View footerView;
    private LinearLayout ll_loading;
    private LinearLayout ll_no_more_data;
    /**
     * Only the id and the serialized list go into the arguments; initView and initData read them
     * back under the same keys.
     */
    public static SingerSimilarFragment getSingerSimilarFragment(int mSingerID, SingerSimilarList mSingerSimilarList) {
        SingerSimilarFragment singerSimilarFragment = new SingerSimilarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("singer_id", mSingerID);
        bundle.putSerializable(SINGER_SIMILAR_LIST, mSingerSimilarList);
        singerSimilarFragment.setArguments(bundle);    /*将bundle对象seArg*/
        return singerSimilarFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_singer_similar;
    }

    @Override
    public void initView() {

        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);

        // The list comes from the arguments, so fragments not built by getSingerSimilarFragment
        // have no data here.
        singerSimilarList = (SingerSimilarList) getArguments().getSerializable(SINGER_SIMILAR_LIST);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, null);
        ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
        ll_no_more_data = (LinearLayout) footerView.findViewById(R.id.ll_no_more_data);

        // Pull-to-refresh is off, and load-more stays on only so the footer can show its loading
        // and no-more states.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                // While loading, the spinner row shows and the no-more row hides; onSetNoMore
                // below swaps them back.
                ll_loading.setVisibility(View.VISIBLE);
                ll_no_more_data.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {
            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                // For example, setNoMore(false) hides both rows, while setNoMore(true) leaves only
                // the no-more row visible.
                ll_loading.setVisibility(View.GONE);
                ll_no_more_data.setVisibility(noMore ? View.VISIBLE : View.GONE);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new LoadAdapter();
        recyclerview.setAdapter(adapter);
        // At this point the list is still empty, so this only attaches the adapter to the backing
        // list; the real rows are added further down.
        adapter.appendToList(itemsBeanXXList);
        adapter.setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                FragBean bean= new FragBean();

                // Subtracts one because the reported click position is one slot ahead of the list
                // index, so a click at position 1 reads element 0.
                bean.setId(itemsBeanXXList.get(position-1).getId());

                // The id is saved under "saveobj" before the broadcast below is sent, so it is
                // already stored when the broadcast goes out.
                SPUtil.saveObj("saveobj",bean);

                Intent intent = new Intent().setAction("singerdetailfragment_add");
                mContext.sendBroadcast(intent);
            }
        });
        // Load-more is requested once the list comes within the threshold of 2 items of its end.
        recyclerview.setLimitNumberToCallLoadMore(2);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // There is no paging: every similar singer arrives at once, so any load-more
                // request only marks the list as finished.
                recyclerview.setNoMore(true);
            }
        });
        // An empty or null data list skips the adapter fill and leaves the footer showing the
        // no-more row straight away.
        if(singerSimilarList.getData() != null && singerSimilarList.getData().size() > 0) {
            itemsBeanXXList.clear();
            adapter.clear();
            itemsBeanXXList.addAll(singerSimilarList.getData());
            adapter.appendToList(itemsBeanXXList);
            adapter.notifyDataSetChanged();
            // Hides both footer rows. Scrolling near the end then calls onLoadMore, which switches
            // the footer to no-more.
            recyclerview.setNoMore(false);
        } else {
            recyclerview.setNoMore(true);
        }

        // The passed-in data is shown at once, so neither the loading overlay nor the error
        // overlay is needed at startup.
        rlLoading.setVisibility(View.GONE);
        rlNetError.setVisibility(View.GONE);
        rlNetError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle data = getArguments();
        singerID = data.getInt("singer_id");
    }

    /**
     * Retry path reached only from a tap on the error view. It shows the loading overlay, rebuilds
     * the single action and posts it.
     */
    private void loadAllData() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam(); // 清楚上一次加载数据的参数
        setSingerSimilarListParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 相似歌手参数设置
     */
    private void setSingerSimilarListParam() {
        // Builds the one action, with id ACTION_ARTIST_ALIKE, that the response handler looks for
        // by the same id.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_ARTIST_ALIKE);
        actionsBean.setName("Artist.Alike");
        List<PostBean.ActionsBean.QueryBean> mQueryBeans = new ArrayList<>();
        // The query carries the singer id under the key "id".
        PostBean.ActionsBean.QueryBean queryBean = new PostBean.ActionsBean.QueryBean("id", singerID);
        mQueryBeans.add(queryBean);
        actionsBean.setQuery(mQueryBeans);
        actionsBeanList.add(actionsBean);
    }

    private void loadGetData() {
        // The callback's onSuccess reads the response and refills itemsBeanXXList and the adapter.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    Iterator<String> iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Response keys are action ids as strings, for example "1" for this
                        // action. A key that is not a number throws NumberFormatException, which
                        // the catch below swallows, ending the loop.
                        if (ACTION_ARTIST_ALIKE == Integer.valueOf(key)) {
                            SingerSimilarList mSingerSimilarList = DecodeGsonUtils.DecodeData(jo.get(key).toString(), SingerSimilarList.class);
                            // When hasResult is false nothing changes, including the loading
                            // overlay.
                            if (mSingerSimilarList.isHasResult()) {
                                // An empty result keeps the rows already shown, but the footer is
                                // still set to no-more below.
                                if(mSingerSimilarList.getData() != null && mSingerSimilarList.getData().size() > 0) {
                                    itemsBeanXXList.clear();
                                    adapter.clear();
                                    itemsBeanXXList.addAll(mSingerSimilarList.getData());
                                    adapter.appendToList(itemsBeanXXList);
                                }
                                adapter.notifyDataSetChanged();
                                recyclerview.setNoMore(true);

                                // The loading overlay is hidden only on this path; onError shows a
                                // toast but leaves both overlays as they are.
                                rlLoading.setVisibility(View.GONE);
                                rlNetError.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("SingerSimilarFrag", e.toString());
                // Uses the localized "network_error" text, with the string resource as the
                // default.
                T.showToast( VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_net_error:
                // The error view is the only id handled; a tap on it starts a full reload.
                loadAllData();
                break;
            default:
                break;
        }
    }


    /**
     * Adapter over SingerSimilarList.DataBean rows. The click listener is stored here and handed
     * to each ViewHolder when it is created, so setItemClickListener has to be called before rows
     * are built.
     */
    private class LoadAdapter extends BaseLoadMoreRecyclerAdapter<SingerSimilarList.DataBean, LoadAdapter.ViewHolder> {
        private RecyclerViewItemClickListener mItemClickListener;
        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_frag, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindItemViewHolder(ViewHolder holder, final int position) {
            // The label is set on every bind from the language table, with the string resource as
            // the default.
            holder.tv_song_num_colon.setText(VIDEOLang.getString("song_num_colon", GetLangUtils.getLang(R.string.song_num_colon)));
            try {
                holder.tv_name.setText(getItem(position).getName()+"");
                // The avatar is centre-cropped and drawn as a circle with a border in the
                // sub_title color. The grey default face is shown while loading and on failure.
                Glide.with(mContext).load(getItem(position).getAvatar()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_defaultface_gray).error( R.mipmap.v1_defaultface_gray).transform(new GlideCircleTransform(getActivity(), 1, getResources().getColor(R.color.sub_title)))).into(holder.img_cover);
                // The "more" area gets a click handler that does nothing, so taps on it still run
                // that listener.
                holder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }
        /**
         * Holds the row views and forwards a tap on the whole row to the adapter's listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_name;
            public ImageView img_cover;
            private RelativeLayout rl_more;
            public TextView tv_song_num_colon;
            private RecyclerViewItemClickListener mListener;
            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                itemView.setOnClickListener(this);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                tv_song_num_colon = (TextView) itemView.findViewById(R.id.tv_song_num_colon);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Passes the holder's position, which the fragment's handler shifts down by
                    // one before it indexes itemsBeanXXList.
                    mListener.onItemClick(view, getPosition());
                }
            }
        }
    }

    @Override
    protected boolean isNeedPadding() {
        // Both padding hooks return false, so BaseFragment is told that this fragment needs
        // neither padding.
        return false;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }
}
