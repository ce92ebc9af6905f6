/*
 * Shows a filterable, paged list of singers: a header with four horizontal selector rows (area,
 * type, tag, sort), a letter index bar, and a list that loads more rows at its end. Every request
 * is one batched POST built from actionsBeanList. loadAllData queues the five filter-list actions
 * plus the singer-list action, while loadSingerListData queues only the singer-list action. The
 * reply is a JSON object keyed by action id, and loadGetData sends each key to the matching list
 * and adapter. The fields area, at, tag, sort, letter, ps and pi hold the current filter and
 * paging state, isClear decides whether a reply replaces or extends the list, and row taps leave
 * this screen through broadcasts and an EventBus post.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.Singer;
import com.welvolor.app.bean.result.SingerArea;
import com.welvolor.app.bean.result.SingerLetter;
import com.welvolor.app.bean.result.SingerSort;
import com.welvolor.app.bean.result.SingerTag;
import com.welvolor.app.bean.result.SingerType;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.welvolor.app.ui.customview.LetterIndexView;
import com.welvolor.app.ui.customview.LoadMoreListView;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransformUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Post请求获取数据
 */
public class SingerFragment extends BaseFragment implements LetterIndexView.LetterCallBack, View.OnClickListener {

    /**
     * Page name passed to OkHttpUtils.asyncPost with every batch this fragment sends.
     */
    private static final String PAGE_NAME = "SingerList";

    /**
     * Backing list handed to areaHorizontalRecyclerViewAdapter when it is built; loadGetData
     * clears and refills this same list object and then notifies the adapter, so it must never be
     * reassigned.
     */
    private List<SingerArea.DataBean> areaBeanList = new ArrayList<>();// 地址列表
    private List<SingerType.DataBean> typeBeanList = new ArrayList<>();// 类型
    private List<SingerTag.DataBean> tagBeanList = new ArrayList<>();// 标签
    private List<SingerSort.DataBean> sortBeanList = new ArrayList<>();// 排序
    /**
     * Singer rows shown by myAdapter; the list item click handler and the new-song click handler
     * both index straight into this list, so it must stay in step with what the adapter shows.
     */
    private List<ArtistBeanV2> listBeanList = new ArrayList<>();// 歌手
    /**
     * Letters from the server, turned into an array for letterIndexView each time a letter reply
     * arrives.
     */
    private List<String> letterList = new ArrayList<>();// 字母

    /**
     * The batch of actions for the next POST; clearActionParam empties it before each rebuild so
     * that actions from an earlier request are not sent again.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();// 请求参数

    private RecyclerView rv_area;// 地址RecyclerView
    private AreaHorizontalRecyclerViewAdapter areaHorizontalRecyclerViewAdapter;// 地址适配器
    private RecyclerView rv_type;// 类型
    private TypeHorizontalRecyclerViewAdapter typeHorizontalRecyclerViewAdapter;
    private RecyclerView rv_tag;// 标签
    private TagHorizontalRecyclerViewAdapter tagHorizontalRecyclerViewAdapter;
    private RecyclerView rv_sort;// 排序
    private SortHorizontalRecyclerViewAdapter sortHorizontalRecyclerViewAdapter;

    private LoadMoreListView listView;
    private AppTextView showLetterInCenter;
    private MyAdapter myAdapter;
    private LetterIndexView letterIndexView;
    /**
     * Taken from each singer-list reply; the load-more listener asks for another page only while
     * it is true.
     */
    private boolean hasMore;//是否能够加载更多

    /**
     * Action ids sent with each request; the reply object uses the same ids as its keys, and
     * loadGetData compares them with Integer.valueOf(key), so each id must stay unique.
     */
    private static final int ACTION_ARTIST_FILTER_AREA = 2;// 歌手 - 地区列表
    private static final int ACTION_ARTIST_FILTER_TYPE = 6;// 歌手 - 类别列表
    private static final int ACTION_ARTIST_FILTER_TAG = 5;// 歌手 - 分类列表
    private static final int ACTION_ARTIST_FILTER_SORT = 4;// 歌手 - 筛选列表
    private static final int ACTION_ARTIST_FILTER_LETTER = 3;// 歌手 - 字母列表
    private static final int ACTION_ARTIST_LIST= 1;// 歌手列表
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError;
    private RelativeLayout rlBack;

    /**
     * area, at, tag, sort, letter, ps and pi are read by setSingerListParam at the moment a
     * request is built, so callers update them before calling loadSingerListData.
     */
    private int area;
    /**
     * Starts at -1 while area, tag and sort start at 0; these starting values are what the first
     * full load sends.
     */
    private int at = -1;
    private int tag;
    private int sort;
    /**
     * Reset to "#" by every filter tap and replaced by getLetter when a letter is chosen on the
     * index bar.
     */
    private String letter = "#";
    /**
     * Not assigned anywhere in this class, so every request sends 0 here.
     */
    private int ps;
    /**
     * Sent as "pi"; starts at 0, is set to 1 on each filter or letter change, and takes the
     * server's getNext() value after a reply that still has more rows.
     */
    private int pi;

    /**
     * Holds only the dialog most recently built by loadingPopWindow.
     */
    private LoadingDialog dialog;
    /**
     * True for the full load and false for list-only reloads; onError uses it to pick the full
     * error panel or a toast.
     */
    private boolean showNetErrorView;
    private RelativeLayout rl_search;

    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    /**
     * True after a filter or letter change and false for load-more; it decides whether the loading
     * dialog is shown and whether the reply replaces listBeanList or is appended to it.
     */
    private boolean isClear;

    /**
     * 弹出提示框
     */
    private void loadingPopWindow() {
        // A new dialog is built on every call and overwrites the field, so closeLoadingPopWindow
        // can only dismiss the one stored last.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * 关闭提示框
     */
    private void closeLoadingPopWindow() {
        // The null check covers screens where no dialog was ever made, since the full load and
        // load-more never call loadingPopWindow.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        listView = (LoadMoreListView) view.findViewById(R.id.list_view);
        showLetterInCenter = (AppTextView) view.findViewById(R.id.show_letter_in_center);
        letterIndexView = (LetterIndexView) view.findViewById(R.id.letter_index_view);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        ((TextView) view.findViewById(R.id.tv_titlename)).setText(VIDEOLang.getString("singer",GetLangUtils.getLang(R.string.singer)));

        // Registering this fragment as the callback routes letter picks to getLetter.
        letterIndexView.setVisibility(View.VISIBLE);
        letterIndexView.initLetterCallBack(this);
        // Must run after listView is found above, because initHeaderView adds the header and the
        // adapter to that list.
        initHeaderView();

        // Load-more sets isClear to false so the next page is appended; with no more pages it only
        // shows a toast and ends the list's loading state.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // 加载更多得数据
                isClear = false;
                if (hasMore){
                    loadSingerListData();
                } else {
                    T.showToast(VIDEOLang.getString("no_more_singer",GetLangUtils.getLang(R.string.no_more_singer)));
                    // Without this the list would keep its load-more state after the toast.
                    listView.setLoadCompleted();
                }
            }
        });

        // Gives the index bar the centered text view that it uses to show the current letter.
        letterIndexView.setTextViewDialog(showLetterInCenter);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
        rl_search.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(),false);
    }

    /**
     * 设置RecyclerView - Adapter
     */
    private void initHeaderView() {

        // 获取控件
        View view = View.inflate(getActivity(), R.layout.singer_headerview, null);
        // 地址
        rv_area = (RecyclerView) view.findViewById(R.id.rv_area);
        // The adapter shares areaBeanList, which stays empty until the first reply fills it.
        areaHorizontalRecyclerViewAdapter = new AreaHorizontalRecyclerViewAdapter(getActivity(), areaBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_area.setLayoutManager(manager);
        rv_area.setAdapter(areaHorizontalRecyclerViewAdapter);
        // Area tap: highlights the tapped item, stores its id, resets pi to 1 and letter to "#",
        // moves the index highlight back to the first letter, and reloads with isClear set so the
        // list is replaced. Other filters keep their values, so picking a type and then an area
        // sends both.
        areaHorizontalRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {

            /**
             * 根据位置选择不同的item
             * @param view
             * @param position
             */
            public void onItemClick(View view, int position) {

                isClear = true;
                areaHorizontalRecyclerViewAdapter.setTextBac(position);
                areaHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                // position comes from ViewHolder.getPosition() and indexes the same list the
                // adapter shows.
                area = areaBeanList.get(position).getId();
                pi = 1;
                letter = "#";
                letterIndexView.updateLetterIndexView(0);
                loadSingerListData();
            }
        });

        // 类别
        rv_type = (RecyclerView) view.findViewById(R.id.rv_type);
        typeHorizontalRecyclerViewAdapter = new TypeHorizontalRecyclerViewAdapter(getActivity(), typeBeanList);
        LinearLayoutManager manager_type = new LinearLayoutManager(getActivity());
        manager_type.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_type.setLayoutManager(manager_type);
        rv_type.setAdapter(typeHorizontalRecyclerViewAdapter);
        // Type tap follows the same steps as the area tap but writes the chosen id into at.
        typeHorizontalRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {

            /**
             * 根据位置选择不同的item
             * @param view
             * @param position
             */
            public void onItemClick(View view, int position) {

                isClear = true;
                typeHorizontalRecyclerViewAdapter.setTextBac(position);
                typeHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                at = typeBeanList.get(position).getId();
                pi = 1;
                letter = "#";
                letterIndexView.updateLetterIndexView(0);
                loadSingerListData();
            }
        });

        // 标签
        rv_tag = (RecyclerView) view.findViewById(R.id.rv_tag);
        tagHorizontalRecyclerViewAdapter = new TagHorizontalRecyclerViewAdapter(getActivity(), tagBeanList);
        LinearLayoutManager manager_tag = new LinearLayoutManager(getActivity());
        manager_tag.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tag.setLayoutManager(manager_tag);
        rv_tag.setAdapter(tagHorizontalRecyclerViewAdapter);
        // Tag tap follows the same steps and writes the chosen id into tag.
        tagHorizontalRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {

            /**
             * 根据位置选择不同的item
             * @param view
             * @param position
             */
            public void onItemClick(View view, int position) {

                isClear = true;
                tagHorizontalRecyclerViewAdapter.setTextBac(position);
                tagHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                tag = tagBeanList.get(position).getId();
                pi = 1;
                letter = "#";
                letterIndexView.updateLetterIndexView(0);
                loadSingerListData();
            }
        });

        // 排序
        rv_sort = (RecyclerView) view.findViewById(R.id.rv_sort);
        sortHorizontalRecyclerViewAdapter = new SortHorizontalRecyclerViewAdapter(getActivity(), sortBeanList);
        LinearLayoutManager manager_sort = new LinearLayoutManager(getActivity());
        manager_sort.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sort.setLayoutManager(manager_sort);
        rv_sort.setAdapter(sortHorizontalRecyclerViewAdapter);
        // Sort tap follows the same steps and writes the chosen id into sort.
        sortHorizontalRecyclerViewAdapter.setItemClickListener(new RecyclerViewItemClickListener() {

            /**
             * 根据位置选择不同的item
             * @param view
             * @param position
             */
            public void onItemClick(View view, int position) {

                isClear = true;
                sortHorizontalRecyclerViewAdapter.setTextBac(position);
                sortHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                sort = sortBeanList.get(position).getId();
                pi = 1;
                letter = "#";
                letterIndexView.updateLetterIndexView(0);
                loadSingerListData();
            }
        });
        // headerView
        listView.addHeaderView(view);
        myAdapter = new MyAdapter(getActivity(), listBeanList);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去headerView的位置
                int index = position - 1;
                if (index < 0 || index >= listBeanList.size()) {
                    return;
                }
                // The chosen singer id reaches the next screen only through this object saved
                // under "saveobj"; the broadcast Intent carries only an action and no extras.
                FragBean fragBean = new FragBean();
                fragBean.setId(listBeanList.get(index).getId());
                SPUtil.saveObj("saveobj",fragBean);
                mContext.sendBroadcast(new Intent().setAction("singerdetailfragment_add"));
            }
        });

    }

    @Override
    protected void initData() {
        // The first data load is a full load, so the filter rows, letters and first page all
        // arrive in one reply.
        loadAllData();
    }

    /**
     * Queues six actions in the order area, letter, sort, tag, type, singer list; loadGetData
     * handles them in the order of the reply's keys, not the order they were added.
     */
    private void loadAllData() {
        // Set so that a failed first load shows the full error panel instead of a toast.
        showNetErrorView = true;
        // The null check lets this run even when the loading panel has not been found yet.
        if (null != rlLoading) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // Clearing first stops actions from the last request being sent twice.
        clearActionParam();
        setAreaListParam();
        setLetterListParam();
        setSortListParam();
        setTagListParam();
        setTypeListParam();
        setSingerListParam();
        loadGetData();
    }
    /**
     * Reloads only the singer list; the dialog appears only for filter or letter changes, while
     * load-more relies on the list's own footer state.
     */
    private void loadSingerListData(){
        showNetErrorView = false;
        if (isClear) {
            loadingPopWindow();
        }
        // Clears out the filter actions a full load may have left, so only the singer-list action
        // is sent.
        clearActionParam();
        setSingerListParam();
        loadGetData();
    }

    /**
     * Empties the batch in place, keeping the same list object that the setters add to.
     */
    private void clearActionParam() {
        if (null != actionsBeanList) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置请求 - 地区列表参数
     */
    private void setAreaListParam() {

        // The filter-list actions send an empty query list; only the id and the name pick what the
        // server returns.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_FILTER_AREA);
        bean.setName("Artist.Filter.Area");
        bean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(bean);
    }

    /**
     * 设置请求 - 字母列表参数
     */
    private void setLetterListParam() {

        // Same shape as the area action, asking for the letter list.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_FILTER_LETTER);
        bean.setName("Artist.Filter.Letter");
        bean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(bean);
    }

    /**
     * 设置请求 - 排序列表参数
     */
    private void setSortListParam() {

        // Same shape, asking for the sort options.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_FILTER_SORT);
        bean.setName("Artist.Filter.Sort");
        bean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(bean);
    }

    /**
     * 设置请求 - 分类列表参数
     */
    private void setTagListParam() {

        // Same shape, asking for the tag options.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_FILTER_TAG);
        bean.setName("Artist.Filter.Tag");
        bean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(bean);
    }

    /**
     * 设置请求 - 类型列表参数
     */
    private void setTypeListParam() {

        // Same shape, asking for the type options.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_FILTER_TYPE);
        bean.setName("Artist.Filter.Type");
        bean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(bean);
    }

    /**
     * 设置请求 - 歌手列表参数
     */
    private void setSingerListParam() {

        // Builds the singer-list query from seven fields read right now; for example, after
        // tapping an area with id 5 the query sends area=5, pi=1 and letter "#" with the current
        // at, tag, sort and ps.
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(ACTION_ARTIST_LIST);
        bean.setName("Home.Artist.List");
        List<PostBean.ActionsBean.QueryBean> list = new ArrayList<>();
        list.add(new PostBean.ActionsBean.QueryBean("area", area));
        list.add(new PostBean.ActionsBean.QueryBean("at", at));
        list.add(new PostBean.ActionsBean.QueryBean("tag", tag));
        list.add(new PostBean.ActionsBean.QueryBean("sort", sort));
        list.add(new PostBean.ActionsBean.QueryBean("letter", letter));
        list.add(new PostBean.ActionsBean.QueryBean("ps", ps));
        list.add(new PostBean.ActionsBean.QueryBean("pi", pi));
        bean.setQuery(list);
        actionsBeanList.add(bean);
    }

    private void loadGetData() {
        // Sends whatever actions the batch holds and handles the reply in the callback below; both
        // branches hide loading UI at the end.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    // The reply must be a JSON object whose keys are action ids written as text; a
                    // key that is not a number makes Integer.valueOf throw, which jumps to the
                    // catch and skips the keys after it.
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String next = it.next().toString();
                        // Each filter block replaces its list only when the reply has a result and
                        // non-empty data; otherwise the earlier entries stay on screen.
                        if (ACTION_ARTIST_FILTER_AREA == Integer.valueOf(next)) {
                            SingerArea gsonData = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), SingerArea.class);
                            if (gsonData.isHasResult() && gsonData.getData() != null && gsonData.getData().size() > 0) {
                                areaBeanList.clear();// 地址列表
                                areaBeanList.addAll(gsonData.getData());
                                areaHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                        if (ACTION_ARTIST_FILTER_LETTER == Integer.valueOf(next)) {
                            SingerLetter gsonData = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), SingerLetter.class);
                            if (gsonData.isHasResult() && gsonData.getData() != null && gsonData.getData().size() > 0) {
                                letterList.clear();// 字母列表
                                letterList.addAll(gsonData.getData());

                                // The index bar gets a fresh array built from letterList, and its
                                // highlight is reset to the first letter.
                                letterIndexView.setLetters(letterList.toArray(new String[letterList.size()]));
                                letterIndexView.updateLetterIndexView(0);

                            }
                        }
                        if (ACTION_ARTIST_FILTER_SORT == Integer.valueOf(next)) {
                            SingerSort gsonData = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), SingerSort.class);
                            if (gsonData.isHasResult() && gsonData.getData() != null && gsonData.getData().size() > 0) {
                                sortBeanList.clear();// 排序列表
                                sortBeanList.addAll(gsonData.getData());
                                sortHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                        if (ACTION_ARTIST_FILTER_TAG == Integer.valueOf(next)) {
                            SingerTag gsonData = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), SingerTag.class);
                            if (gsonData.isHasResult() && gsonData.getData() != null && gsonData.getData().size() > 0) {
                                tagBeanList.clear();// 分类列表
                                tagBeanList.addAll(gsonData.getData());
                                tagHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                        if (ACTION_ARTIST_FILTER_TYPE == Integer.valueOf(next)) {
                            SingerType gsonData = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), SingerType.class);
                            if (gsonData.isHasResult() && gsonData.getData() != null && gsonData.getData().size() > 0) {
                                typeBeanList.clear();// 类型列表
                                typeBeanList.addAll(gsonData.getData());
                                typeHorizontalRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                        // The singer-list block runs on both full loads and list-only reloads.
                        if (ACTION_ARTIST_LIST == Integer.valueOf(next)) {
                            Singer gsonData = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), Singer.class);
                            // The list is cleared before hasResult is checked, so a filter change
                            // with no result leaves the list empty and shows the no-singer toast.
                            if (isClear){
                                listBeanList.clear();
                            }
                            if (gsonData.isHasResult()) {
                                // Rows are added only when items are present; when a replaced list
                                // arrives the view scrolls back to the top.
                                if (gsonData.getData().getItems() != null && gsonData.getData().getItems().size() > 0){
                                    listBeanList.addAll(gsonData.getData().getItems());
                                    if (isClear) {
                                        listView.smoothScrollToPosition(0);
                                    }
                                }

                                // hasMore controls the next load-more; for example, a reply with
                                // hasMore true and next 3 sets pi to 3 so the following load-more
                                // asks for that value, while hasMore false leaves pi as it is.
                                hasMore = gsonData.getData().isHasMore();
                                if (hasMore){
                                    pi = gsonData.getData().getNext();
                                }

                            } else {
                                T.showToast(VIDEOLang.getString("no_singer",GetLangUtils.getLang(R.string.no_singer)));
                            }
                            // Ends the load-more state and redraws the rows whether or not any
                            // were added.
                            listView.setLoadCompleted();
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every successful reply, even one that failed to parse, hiding the
                // full-screen loading and error panels and closing any dialog.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Logs the failure before choosing what to show.
                ILog.e("SingerFragment",e.toString());
                // A failed full load swaps the loading panel for the error panel, whose tap starts
                // a full reload; a failed list-only reload shows just a toast and keeps the rows
                // already shown.
                if (showNetErrorView) {
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                } else {
                    T.showToast(VIDEOLang.getString("network_error",GetLangUtils.getLang(R.string.network_error)));
                }
                // Ends the load-more state and closes the dialog on both error paths.
                listView.setLoadCompleted();
                closeLoadingPopWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and search are passed on as broadcasts, while a tap on the error panel repeats the
        // full load.
        switch (v.getId()) {
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("singerfragment_rem"));
                break;
            case R.id.rl_search:
                mContext.sendBroadcast(new Intent().setAction("singersearchfragment_add"));
                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
        }
    }

    /**
     * 地区 - Adapter
     */
    private class AreaHorizontalRecyclerViewAdapter extends RecyclerViewAdapterHelper<SingerArea.DataBean> {
        /**
         * The listener is handed to each holder when it is built, and currentPosition starts at 0,
         * so the first area is highlighted before any tap.
         */
        private RecyclerViewItemClickListener mItemClickListener;
        private int currentPosition;

        public AreaHorizontalRecyclerViewAdapter(Context context, List<SingerArea.DataBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            // Each item uses the horizontallistview_item layout and its tv_name text view.
            View view = mInflater.inflate(R.layout.horizontallistview_item, parent, false);
            // The listener is read when the holder is created, so setItemClickListener must run
            // before any holder exists; initHeaderView sets it right after setAdapter, while the
            // list is still empty.
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(mList.get(position).getName());
            // Only the row at currentPosition gets the selected color and background; every other
            // row is set back to normal, which a recycled view needs.
            if (currentPosition == position) {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title_custom));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_select_bg));
            } else {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_un_select_bg));
            }
        }

        /**
         * Only stores the index; the caller must call notifyDataSetChanged to repaint, as the
         * click handlers do.
         */
        private void setTextBac(int position) {
            this.currentPosition = position;
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView title;
            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                title = (TextView) itemView.findViewById(R.id.tv_name);
            }

            /**
             * 回调mListener
             *
             * @param v
             */
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder's current position to the fragment's handler, which uses
                    // it as an index into the shared list.
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    /**
     * 类型 - Adapter
     */
    private class TypeHorizontalRecyclerViewAdapter extends RecyclerViewAdapterHelper<SingerType.DataBean> {
        /**
         * Works like the area adapter, for the type list.
         */
        private RecyclerViewItemClickListener mItemClickListener;
        private int currentPosition;

        public TypeHorizontalRecyclerViewAdapter(Context context, List<SingerType.DataBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.horizontallistview_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(mList.get(position).getName());
            if (currentPosition == position) {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title_custom));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_select_bg));
            } else {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_un_select_bg));
            }
        }

        private void setTextBac(int position) {
            this.currentPosition = position;
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView title;
            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                title = (TextView) itemView.findViewById(R.id.tv_name);
            }

            /**
             * 回调mListener
             *
             * @param v
             */
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    /**
     * 标签 - Adapter
     */
    private class TagHorizontalRecyclerViewAdapter extends RecyclerViewAdapterHelper<SingerTag.DataBean> {
        /**
         * Works like the area adapter, for the tag list.
         */
        private RecyclerViewItemClickListener mItemClickListener;
        private int currentPosition;

        public TagHorizontalRecyclerViewAdapter(Context context, List<SingerTag.DataBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.horizontallistview_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(mList.get(position).getName());
            if (currentPosition == position) {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title_custom));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_select_bg));
            } else {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_un_select_bg));
            }
        }

        private void setTextBac(int position) {
            this.currentPosition = position;
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView title;
            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                title = (TextView) itemView.findViewById(R.id.tv_name);
            }

            /**
             * 回调mListener
             *
             * @param v
             */
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    /**
     * 排序 - Adapter
     */
    private class SortHorizontalRecyclerViewAdapter extends RecyclerViewAdapterHelper<SingerSort.DataBean> {

        private RecyclerViewItemClickListener mItemClickListener;
        /**
         * Starts at 0, so the first sort option is highlighted before any tap.
         */
        private int currentPosition = 0;

        public SortHorizontalRecyclerViewAdapter(Context context, List<SingerSort.DataBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.horizontallistview_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(mList.get(position).getName());
            if (currentPosition == position) {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title_custom));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_select_bg));
            } else {
                viewHolder.title.setTextColor(getResources().getColor(R.color.title));
                viewHolder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.singer_tag_un_select_bg));
            }
        }

        private void setTextBac(int position) {
            this.currentPosition = position;
        }


        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView title;
            private RecyclerViewItemClickListener mListener;

            public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
                super(itemView);
                mListener = listener;
                itemView.setOnClickListener(this);
                title = (TextView) itemView.findViewById(R.id.tv_name);
            }

            /**
             * 回调mListener
             *
             * @param v
             */
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setItemClickListener(RecyclerViewItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    /**
     * Adapter for the singer rows: it shows the name, the other name in parentheses, the avatar
     * cropped to a circle, and a new-song strip that starts playback through EventBus when tapped.
     */
    public class MyAdapter extends BaseAdapterHelper<ArtistBeanV2> {

        public MyAdapter(Context context, List<ArtistBeanV2> mList) {
            super(context, mList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Builds a holder only when no recycled view is given; otherwise it reuses the holder
            // stored in the view's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listview_item, null);
                holder = new ViewHolder();
                holder.username = (TextView) convertView.findViewById(R.id.username);
                holder.user_other_name = (TextView) convertView.findViewById(R.id.user_other_name);
                holder.userface = (ImageView) convertView.findViewById(R.id.userface);
                holder.new_music = (TextView) convertView.findViewById(R.id.new_music);
                holder.ll_play_new = (LinearLayout) convertView.findViewById(R.id.ll_play_new);
                holder.ll_normal_item = (LinearLayout) convertView.findViewById(R.id.ll_normal_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.username.setText(mList.get(position).getName());
            // A non-empty other name is shown in parentheses, so "X" becomes "(X)"; a null or
            // empty one clears the text, which a recycled row needs.
            if (mList.get(position).getOthername() != null && !"".equals(mList.get(position).getOthername())){
                holder.user_other_name.setText("(" + mList.get(position).getOthername() + ")");
            } else {
                holder.user_other_name.setText("");
            }
            // INVISIBLE rather than GONE keeps the strip's space, so rows with and without a new
            // song keep the same layout.
            if (mList.get(position).getNewsong() != null) {
                holder.ll_play_new.setVisibility(View.VISIBLE);
                holder.new_music.setText(mList.get(position).getNewsong().getName());
            } else {
                holder.ll_play_new.setVisibility(View.INVISIBLE);
            }
            // A new listener is set on every bind, replacing the one left from the row's earlier
            // position; it reads listBeanList at the position captured here.
            holder.ll_play_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the shared songBeanList, fills it with one song built from this row,
                    // and posts it inside a VideoInfo on the default EventBus.
                    songBeanList.clear();
                    videoInfo = new VideoInfo();
                    songBean = new SongBeanBIGSB();
                    songBean.setSongID(listBeanList.get(position).getNewsong().getId());
                    songBean.setSongName(listBeanList.get(position).getNewsong().getName());
                    songBean.setArtistID(listBeanList.get(position).getId());
                    songBean.setArtistName(listBeanList.get(position).getName());
                    songBeanList.add(songBean);
                    videoInfo.setSongIDList(songBeanList);
                    EventBus.getDefault().post(videoInfo);
                }
            });

            // The gray default face is used while loading and on failure, and the image is
            // center-cropped and then made circular.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.v1_defaultface_gray)
                    .error(R.mipmap.v1_defaultface_gray)
                    .centerCrop()
                    .transform(new GlideCircleTransformUtils(mContext));
            // Loads into the holder's image view, so a recycled row gets the new avatar request.
            Glide.with(mContext).load(mList.get(position).getAvatar()).apply(options).into(holder.userface);

            return convertView;
        }

        /**
         * Holds the row's child views so that a recycled row skips the findViewById calls.
         */
        class ViewHolder {
            ImageView userface;
            TextView username;
            TextView user_other_name;
            TextView new_music;
            LinearLayout ll_play_new;
            LinearLayout ll_normal_item;
        }

    }

    @Override
    public int bindLayout() {
        // The layout the base fragment inflates into view, which initView searches.
        return R.layout.activity_singer;
    }

    /**
     * 点击字母按字母筛选歌手
     * @param letter
     */
    @Override
    public void getLetter(String letter) {
        // A letter pick keeps area, type, tag and sort, resets pi to 1, and reloads with isClear
        // set so the list is replaced by that letter's singers.
        this.letter = letter;
        isClear = true;
        pi = 1;
        // Scrolls to the top at once, before the reply arrives, so the old rows show from the top
        // while loading.
        listView.smoothScrollToPosition(0);
        loadSingerListData();
    }
}
