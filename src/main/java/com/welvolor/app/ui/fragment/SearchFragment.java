/*
 * Runs a search screen: a text box that fetches typeahead suggestions as the user types, a search
 * history stored in a database, hot-search tags from the server, recently viewed YouTube items
 * read from preferences, an optional banner ad, and a four-tab pager of result fragments. initData
 * uses views that initView looks up, then creates the presenter, the history manager and the tab
 * titles, binds the two list adapters and the text watcher, and starts the network loads. The
 * keyboard search action, the search button, the Google row, tags, history rows and suggestions
 * all commit a query through loadSearchData. That method asks the presenter to search, rebuilds
 * the pager with the query as an argument, and re-stores the query in history. Network callbacks
 * refill shared lists (hotsDataList, stringList1) and then refresh the views that show them.
 */
package com.welvolor.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.SearchYoutubeAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.request.SearchRecordListBean;
import com.welvolor.app.bean.result.SearchData;
import com.welvolor.app.bean.result.SearchHots;
import com.welvolor.app.bean.result.SearchSong;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.presenter.SearchPresenterImpl;
import com.welvolor.app.searchpackage.OkHelp;
import com.welvolor.app.sqliste.searchrecord.SearchRecordManager;
import com.welvolor.app.ui.customview.FlowLayout;
import com.welvolor.app.ui.customview.MyListView;
import com.welvolor.app.ui.fragment.search.SearchAlbumFragment;
import com.welvolor.app.ui.fragment.search.SearchMusicFragment;
import com.welvolor.app.ui.fragment.search.SearchSheetFragment;
import com.welvolor.app.ui.fragment.search.SearchSingerFragment;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.welvolor.app.view.SearchView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements View.OnClickListener, SearchView {

    /**
     * Bundle key under which initViewPager hands the current query text to each result fragment.
     */
    public static final String DATA = "data";
    private RelativeLayout rl_loading;
    private RelativeLayout rl_back;
    private RelativeLayout rl_search;
    private LinearLayout ll_hot_search;
    private List<String> hotsDataList = new ArrayList<>();
    private TextView tv_hot_search;
    private FlowLayout flow_layout;
    private RelativeLayout rl_search_record;
    private RelativeLayout rl_clear_hint;
    private TextView tv_clear_record;
    private EditText et_search;
    private static final int NO_EDTI_CONTENT = 0;   //搜索框没有内容
    private static final int HAS_EDTI_CONTENT = 1;  //搜索框有内容
    private LinearLayout ll_no_edit_content;
    private LinearLayout ll_has_edit_content;
    private TextView tv_search_content;
    private MyListView list_view_no_content;
    private MyListView list_view_has_content;
    private List<String> stringList = new ArrayList<>();
    /**
     * Suggestion strings filled by startSearch and shown by hasContentListViewAdapter; each
     * response clears the list and refills it in place.
     */
    private List<String> stringList1 = new ArrayList<>();
    private SearchRecordManager searchRecordManager;
    /**
     * History rows for the record list. initData replaces this field with the list from getAll,
     * and later updates clear and refill that same object so the adapter built over it sees the
     * change.
     */
    private List<SearchRecordListBean> searchRecordListBeanList = new ArrayList<>();
    /**
     * One reused bean. loadSearchData sets its content before the exists/delete/insert steps, and
     * the row delete button overwrites it with the tapped row.
     */
    private SearchRecordListBean searchRecordListBean;
    private boolean isExist;
    private SearchRecordListViewAdapter searchRecordListViewAdapter;
    private HasContentListViewAdapter hasContentListViewAdapter;
    private TabLayout tab_search;
    private ViewPager view_pager_search;
    private MyAdapter myAdapter;
    private String[] titles;
    private List<SearchData.DataBean.ArtistBean> artistBeanList = new ArrayList<>();
    private List<SearchData.DataBean.SongBean> songBeanList = new ArrayList<>();
    private List<SearchData.DataBean.AlbumsBean> albumsBeanList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private SearchPresenterImpl searchPresenter;
    /**
     * Action name sent to the presenter with every search.
     */
    private String searchAction = "search";
    private String searchQuery;
    private int searchID;
    private SearchSheetFragment searchSheetFragment;
    private SearchAlbumFragment searchAlbumFragment;
    private SearchSingerFragment searchSingerFragment;
    private SearchMusicFragment searchMusicFragment;
    private TextView tv_search_historytags;
    private ScrollView scroll_view;
    private LinearLayout ll_main;
    private LinearLayout ll_after_search;
    private static final String PAGE_NAME = "Search";
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Id given to request actions. The server's JSON reply is keyed by this id as text, and
     * loadGetData and getYoutubeKey both match it with Integer.valueOf; both requests use 1.
     */
    private static final int ACTION_HOT_SEARCH = 1;
    private LinearLayout ll_search_frag;

    /**
     * Plain-text suggestion rows; a recycled row view keeps its holder in the view tag, so
     * findViewById runs only when a row is first inflated.
     */
    private class HasContentListViewAdapter extends BaseAdapterHelper<String> {

        public HasContentListViewAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder = null;
            try {
                if (null == convertView) {
                    myViewHolder = new MyViewHolder();
                    convertView = mInflater.inflate(R.layout.item_has_content_listview_search_frag, null);
                    myViewHolder.tv_search_content = convertView.findViewById(R.id.tv_search_content);
                    convertView.setTag(myViewHolder);
                } else {
                    myViewHolder = (MyViewHolder) convertView.getTag();
                }
                myViewHolder.tv_search_content.setText(mList.get(position));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class MyViewHolder {
            TextView tv_search_content;
        }
    }

    /**
     * History rows, each with its own delete icon. A delete goes through the database and then
     * reloads the whole list from getAll, so the rows shown match what is stored.
     */
    private class SearchRecordListViewAdapter extends BaseAdapterHelper<SearchRecordListBean> {

        public SearchRecordListViewAdapter(Context context, List<SearchRecordListBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder = null;
            if (null == convertView) {
                myViewHolder = new MyViewHolder();
                convertView = mInflater.inflate(R.layout.item_search_record_listview, null);
                myViewHolder.img_clear_record = convertView.findViewById(R.id.img_clear_record);
                myViewHolder.tv_search_content = convertView.findViewById(R.id.tv_search_content);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            myViewHolder.tv_search_content.setText(mList.get(position).getContent());

            // A new listener is attached on every bind, so the captured position always matches
            // the row now shown in a recycled view.
            myViewHolder.img_clear_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        searchRecordListBean = searchRecordListBeanList.get(position);
                        searchRecordManager.delete(searchRecordListBean);
                        // Cleared and refilled rather than reassigned, so the list object given to
                        // this adapter's constructor holds the fresh rows.
                        searchRecordListBeanList.clear();
                        searchRecordListBeanList.addAll(searchRecordManager.getAll());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Hides the whole history block once the last row is deleted.
                    if (null != searchRecordListBeanList && searchRecordListBeanList.size() > 0) {
                        rl_search_record.setVisibility(View.VISIBLE);
                    } else {
                        rl_search_record.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }


        class MyViewHolder {
            ImageView img_clear_record;
            TextView tv_search_content;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search;
    }

    /**
     * Views of the recently viewed YouTube section, filled in initView from preferences.
     */
    LinearLayout ll_youtube;
    TextView tv_youtubelist, tv_youtube;
    RecyclerView rv_youtube;
    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        rl_loading = view.findViewById(R.id.rl_loading);
        ll_search_frag = view.findViewById(R.id.ll_search_frag);
        rl_ad = view.findViewById(R.id.rl_ad);
        rl_ad_container = view.findViewById(R.id.rl_ad_container);
        // The ad entry is read from preferences under key "36"; a banner is built only when an
        // entry is found. rl_ad and rl_ad_container are looked up first because addFaceBookAD adds
        // the view to one and toggles the other.
        ad_below_hot_search = SPUtil.getADsBean(getContext(), "36");
        if (ad_below_hot_search != null && !"".equals(ad_below_hot_search)) {
            addFaceBookAD(ad_below_hot_search);
        }
        ll_main = view.findViewById(R.id.ll_main);
        ll_after_search = view.findViewById(R.id.ll_after_search);
        scroll_view = view.findViewById(R.id.scroll_view);
        ll_no_edit_content = view.findViewById(R.id.ll_no_edit_content);
        ll_has_edit_content = view.findViewById(R.id.ll_has_edit_content);
        rl_back = view.findViewById(R.id.rl_back);
        rl_search = view.findViewById(R.id.rl_search);
        tv_hot_search = view.findViewById(R.id.tv_hot_search);
        ll_hot_search = view.findViewById(R.id.ll_hot_search);
        flow_layout = view.findViewById(R.id.flow_layout);
        rl_search_record = view.findViewById(R.id.rl_search_record);
        rl_clear_hint = view.findViewById(R.id.rl_clear_hint);
        // The clear button starts hidden; the text watcher shows it once non-blank text is typed.
        rl_clear_hint.setVisibility(View.INVISIBLE);
        tv_clear_record = view.findViewById(R.id.tv_clear_record);
        tv_search_content = view.findViewById(R.id.tv_search_content);
        et_search = view.findViewById(R.id.et_search);
        // Called only after et_search is assigned, because forceOpenSoftKeyboard requests focus on
        // it.
        forceOpenSoftKeyboard(getActivity());

        tab_search = view.findViewById(R.id.tab_search);
        view_pager_search = view.findViewById(R.id.view_pager_search);
        list_view_no_content = view.findViewById(R.id.list_view_no_content);
        list_view_has_content = view.findViewById(R.id.list_view_has_content);

        ll_google_hotsearch = view.findViewById(R.id.ll_google_hotsearch);

        tv_search_historytags = view.findViewById(R.id.tv_search_historytags);

        ll_google_hotsearch.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_clear_record.setOnClickListener(this);
        rl_clear_hint.setOnClickListener(this);
        ll_main.setOnClickListener(this);
        rl_search.setOnClickListener(this);

        // Each label is looked up by key in VIDEOLang together with the matching bundled string
        // resource.
        et_search.setHint(VIDEOLang.getString("search_hint", GetLangUtils.getLang(R.string.search_hint)));
        tv_hot_search.setText(VIDEOLang.getString("search_hottags", GetLangUtils.getLang(R.string.search_hottags)));
        tv_clear_record.setText(VIDEOLang.getString("search_clearhistory", GetLangUtils.getLang(R.string.search_clearhistory)));
        tv_search_historytags.setText(VIDEOLang.getString("search_historytags", GetLangUtils.getLang(R.string.search_historytags)));

        ll_youtube = view.findViewById(R.id.ll_youtube);
        tv_youtubelist = view.findViewById(R.id.tv_youtubelist);
        tv_youtube = view.findViewById(R.id.tv_youtube);
        rv_youtube = view.findViewById(R.id.rv_youtube);

        tv_youtube.setText(VIDEOLang.getString("search_history_youtube", GetLangUtils.getLang(R.string.search_history_youtube)));
        tv_youtubelist.setText(VIDEOLang.getString("see_more", GetLangUtils.getLang(R.string.see_more)));
        // Stored JSON array of YouTube items; an empty string means nothing was saved, and the
        // section stays hidden.
        String string = SPUtil.getString("youtube_bean", "");
        if (!string.equals("")) {

            Gson gson = new Gson();
            List<SearchSong.DataBean.ItemsBean> list = gson.fromJson(string, new TypeToken<List<SearchSong.DataBean.ItemsBean>>() {
            }.getType());
            ll_youtube.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

            rv_youtube.setLayoutManager(layoutManager);
            // Reversed before display, e.g. stored items A, B, C are shown as C, B, A.
            Collections.reverse(list);
            rv_youtube.setAdapter(new SearchYoutubeAdapter(mContext, list, false));
            // The see-more link appears only with three or more items, e.g. 2 items hide it and 3
            // show it.
            if (list.size() > 2) {
                tv_youtubelist.setVisibility(View.VISIBLE);
            } else {
                tv_youtubelist.setVisibility(View.GONE);
            }
        } else {
            ll_youtube.setVisibility(View.GONE);
        }
        tv_youtubelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a broadcast is sent; whichever receiver handles this action opens the full
                // list.
                mContext.sendBroadcast(new Intent().setAction("youtubelistfragment_add"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    /**
     * Runs when the host shows or hides this fragment without recreating it. Showing resets it to
     * an empty query with the history list and the keyboard up, and hiding closes the keyboard.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Binds a fresh history adapter over the current list before the text is cleared.
            initSearchRecordListView();
            // Clearing the text runs afterTextChanged, which switches the screen back to the
            // history layout.
            et_search.setText("");
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
            forceOpenSoftKeyboard(getActivity());
        } else {
            closeInputMethod();

        }
    }

    /**
     * Ad entry loaded in initView; while it is null the ad views are left unchanged.
     */
    private GlobalAD.DataBean ad_below_hot_search;

    /**
     * 清空旧的Fragment，用新的搜索结果Fragment填充ViewPager
     */
    private void initViewPager() {
        fragmentList.clear();
        searchMusicFragment = new SearchMusicFragment();
        searchSingerFragment = new SearchSingerFragment();
        searchAlbumFragment = new SearchAlbumFragment();
        searchSheetFragment = new SearchSheetFragment();
        // One Bundle is shared by all four fragments, and each reads the query under DATA.
        Bundle bundle = new Bundle();
        bundle.putString(DATA, et_search.getText().toString());
        searchMusicFragment.setArguments(bundle);
        searchSingerFragment.setArguments(bundle);
        searchAlbumFragment.setArguments(bundle);
        searchSheetFragment.setArguments(bundle);
        // Insertion order must match titles (song, singer, album, sheet), since MyAdapter pairs
        // them by index.
        fragmentList.add(searchMusicFragment);
        fragmentList.add(searchSingerFragment);
        fragmentList.add(searchAlbumFragment);
        fragmentList.add(searchSheetFragment);
        // A new adapter is made for every search, so the pager builds new result fragments for the
        // new query instead of reusing those from the last one.
        myAdapter = new MyAdapter(getChildFragmentManager());
        view_pager_search.setAdapter(myAdapter);
        tab_search.setupWithViewPager(view_pager_search);
        // The limit equals titles.length, i.e. 4, so every result page stays alive when the user
        // switches tabs.
        view_pager_search.setOffscreenPageLimit(titles.length);

    }

    /**
     * 进行搜素
     */
    private void loadSearchData() {
        search();       //调用搜素数据的逻辑方法
        //加载ViewPager
        initViewPager();
        // Losing focus makes the focus listener close the keyboard before the results view is
        // shown.
        et_search.clearFocus();

        scroll_view.setVisibility(View.GONE);
        ll_after_search.setVisibility(View.VISIBLE);

        // Emptied before the database update; if any step of that update throws, the list stays
        // empty and the history block is hidden below.
        searchRecordListBeanList.clear();

        try {
            searchRecordListBean.setContent(et_search.getText().toString());
            // An identical stored entry is deleted and then inserted again, so a repeated query is
            // kept once, as a fresh insert.
            isExist = searchRecordManager.existOrNot(searchRecordListBean);
            if (isExist) {
                searchRecordManager.delete(searchRecordListBean);
            }
            searchRecordManager.insert(searchRecordListBean);
            searchRecordListBeanList.addAll(searchRecordManager.getAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断搜素集合里面有没有内容来做响应显示
        if (null != searchRecordListBeanList && searchRecordListBeanList.size() > 0) {
            rl_search_record.setVisibility(View.VISIBLE);
        } else {
            rl_search_record.setVisibility(View.GONE);
        }
        searchRecordListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化搜索ListView中有内容的显示---由用户输入内容时出现
     */
    private void initHasContentListView() {
        // The adapter is built over stringList1 itself, which startSearch later refills in place
        // before notifying.
        hasContentListViewAdapter = new HasContentListViewAdapter(getActivity(), stringList1);
        list_view_has_content.setAdapter(hasContentListViewAdapter);
        list_view_has_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText here also triggers the text watcher, so a suggestion request goes out
                // along with the search.
                et_search.setText("" + stringList1.get(position));
                loadSearchData();//加载搜索数据
            }
        });
    }

    /**
     * 初始化输入框
     */
    private void initEditText() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-blank text shows the clear button and copies the trimmed text into
                // tv_search_content; text that is only spaces hides the button.
                if (!"".equals(charSequence.toString().trim()) && charSequence.toString().trim() != null) {
                    tv_search_content.setText(et_search.getText().toString().trim());
                    rl_clear_hint.setVisibility(View.VISIBLE);
                } else {
                    rl_clear_hint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves non-blank text sends a suggestion request with the
                // untrimmed text, e.g. typing "ab" sends one for "a" and then one for "ab". Each
                // response clears and refills the same list, so the one that arrives last is what
                // shows. setText calls from tags, history and suggestions pass through here too.
                if (editable.toString().trim().isEmpty()) {
                    showWitchLayout(NO_EDTI_CONTENT);
                } else {
                    showWitchLayout(HAS_EDTI_CONTENT);
                    startSearch(editable.toString());
                }
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box leaves the results and returns to the scroll view with history
                // or suggestions.
                if (hasFocus) {
                    scroll_view.setVisibility(View.VISIBLE);
                    ll_after_search.setVisibility(View.GONE);
                } else {
                    closeInputMethod();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the editor action. Only the search action does any work;
                // actions not listed here return false and are left to default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NONE:
                        return true;
                    case EditorInfo.IME_ACTION_GO:
                        return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        return true;
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Blank or space-only input shows a toast instead of searching.
                        if (!"".equals(et_search.getText().toString().trim()) && et_search.getText().toString().trim() != null) {
                            // Records an analytics event only for searches started from the
                            // keyboard action.
                            MobclickAgent.onEvent(mContext, "search");
                            loadSearchData();
                        } else {
                            T.showToast(VIDEOLang.getString("please_entry_search_content", GetLangUtils.getLang(R.string.please_entry_search_content)));
                        }
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * 打开键盘并让输入框获取焦点
     *
     * @param context
     */
    public void forceOpenSoftKeyboard(Context context) {
        // toggleSoftInput flips the current keyboard state, so calling it while the keyboard is
        // already up can hide it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
    }

    /**
     * 关闭键盘
     */
    public void closeInputMethod() {
        try {
            // The try/catch lets this run from onDestroy and onDetach, where the activity may
            // already be gone.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            // isActive() with no argument reports whether any view is using the input method, not
            // whether the keyboard is on screen.
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户未输入显示搜素历史，输入显示下拉框
     *
     * @param witch 0---表示无输入       1---表示有输入
     */
    private void showWitchLayout(int witch) {
        // 0 shows history, 1 shows suggestions; any other value changes nothing.
        if (witch == 0) {
            ll_no_edit_content.setVisibility(View.VISIBLE);
            ll_has_edit_content.setVisibility(View.GONE);
        }
        if (witch == 1) {
            ll_no_edit_content.setVisibility(View.GONE);
            ll_has_edit_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化搜索记录的数据
     */
    private void initSearchRecordListView() {
        // Builds a new adapter over the current history list on every call. If the list or
        // mContext is null, it takes the activity as context and starts from a new empty list.
        if (null != searchRecordListBeanList && null != mContext) {
            searchRecordListViewAdapter = new SearchRecordListViewAdapter(mContext, searchRecordListBeanList);
        } else {
            mContext = getActivity();
            searchRecordListBeanList = new ArrayList<>();
            searchRecordListViewAdapter = new SearchRecordListViewAdapter(mContext, searchRecordListBeanList);
        }
        list_view_no_content.setAdapter(searchRecordListViewAdapter);
        list_view_no_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Searches the tapped history text right away; the search re-inserts it into
                // history.
                et_search.setText(searchRecordListBeanList.get(i).getContent());
                loadSearchData();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter gets this fragment as its SearchView, and getSearch and showErrorInfo are
        // the callbacks it uses.
        searchPresenter = new SearchPresenterImpl(this);

        //数据库管理实例，对应的bean类实例化
        searchRecordManager = new SearchRecordManager(getActivity());
        searchRecordListBean = new SearchRecordListBean();


        // Four titles in the same order as fragmentList in initViewPager; MyAdapter.getPageTitle
        // reads them by position.
        titles = new String[4];
        titles[0] = VIDEOLang.getString("song", GetLangUtils.getLang(R.string.song));
        titles[1] = VIDEOLang.getString("singer", GetLangUtils.getLang(R.string.singer));
        titles[2] = VIDEOLang.getString("album", GetLangUtils.getLang(R.string.album));
        titles[3] = VIDEOLang.getString("sheet", GetLangUtils.getLang(R.string.sheet));

        try {
            //从数据库取出搜素记录的数据集合，并设置界面加载
            searchRecordListBeanList = searchRecordManager.getAll();
            if (null != searchRecordListBeanList && searchRecordListBeanList.size() > 0) {
                rl_search_record.setVisibility(View.VISIBLE);
            } else {
                rl_search_record.setVisibility(View.GONE);
            }
            searchRecordListViewAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: history adapter, then the suggestion adapter, then the text watcher that
        // feeds it, then the network loads.
        initSearchRecordListView();
        initHasContentListView();
        initEditText();
        loadAllData();

    }

    /**
     * 加载界面的所有数据
     */
    private void loadAllData() {
        // The spinner is hidden again by either callback in loadGetData.
        if (null != rl_loading) {
            rl_loading.setVisibility(View.VISIBLE);
        }
        // actionsBeanList is rebuilt to hold exactly one hot-words action before it is posted.
        clearActionParam();
        setHotSearchParam();
        //设置热搜标签数据
        loadGetData();
        //获取youtube key
        getYoutubeKey();
    }

    /**
     * 清除集合参数
     */
    private void clearActionParam() {
        if (null != actionsBeanList) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置热搜标签参数
     */
    private void setHotSearchParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_HOT_SEARCH);
        actionsBean.setName("Search.HotWords");
        // An empty query list sends the action with no parameters.
        actionsBean.setQuery(new ArrayList<>());
        actionsBeanList.add(actionsBean);
    }

    /**
     * 加载热搜数据
     */
    private void loadHotSearch() {
        clearActionParam();     //清空集合中的对象
        setHotSearchParam();    //添加一个Action数据
        loadGetData();          //加载网络获取数据
    }

    /**
     * 加载Get数据
     */
    private void loadGetData() {
        // The reply is a JSON object keyed by action id, and only the entry for id 1 is parsed.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "Search", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that is not a number makes Integer.valueOf throw; the catch below
                        // then ends parsing and no later keys are read.
                        if (ACTION_HOT_SEARCH == Integer.valueOf(key)) {
                            SearchHots searchHots = DecodeGsonUtils.
                                    DecodeData(jsonObject.get(key).toString(), SearchHots.class);
                            // With a result, a non-empty list shows and redraws the tags, and an
                            // empty list hides the block. Without a result, the block is hidden
                            // and the server message is toasted, or a generic failure text if that
                            // message is null or empty.
                            if (searchHots.isHasResult()) {
                                if (null != searchHots.getData() && searchHots.getData().size() > 0) {
                                    ll_hot_search.setVisibility(View.VISIBLE);
                                    hotsDataList.clear();
                                    hotsDataList.addAll(searchHots.getData());
                                    initFlowLayout();
                                } else {
                                    ll_hot_search.setVisibility(View.GONE);
                                }
                            } else {
                                ll_hot_search.setVisibility(View.GONE);
                                if (null != searchHots.getMessage() && !"".equals(searchHots.getMessage())) {
                                    T.showToast(searchHots.getMessage());
                                } else {
                                    T.showToast(VIDEOLang.getString("request_data_failed", GetLangUtils.getLang(R.string.request_data_failed)));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The spinner is hidden after parsing, whether or not it threw.
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, Exception ex) {
                rl_loading.setVisibility(View.GONE);
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
            }
        });
    }

    /**
     * Gson shape of the key reply; only HasResult and Data are read, and the first Data entry is
     * stored as the key.
     */
    class YtbKet {

        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Title")
        private String Title;
        @SerializedName("Ads")
        private Object Ads;
        @SerializedName("Message")
        private Object Message;
        @SerializedName("Data")
        private List<String> Data;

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

        public List<String> getData() {
            return Data;
        }

        public void setData(List<String> Data) {
            this.Data = Data;
        }
    }

    /**
     * Result data from the presenter is not used here; the result tabs get only the query through
     * DATA.
     */
    @Override
    public void getSearch(String data) {

    }

    /**
     * 初始化热搜标签
     */
    private void initFlowLayout() {
        flow_layout.removeAllViews();       //此方法会删除flow中添加的所有view
        for (int i = 0; i < hotsDataList.size(); i++) {
            // Final copy of i for the click listener, so each tag searches its own text.
            final int finalI = i;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_flow_layout, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(hotsDataList.get(i));
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_search.setText(hotsDataList.get(finalI));
                    loadSearchData();
                }
            });
            flow_layout.addView(view);
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main:
                et_search.clearFocus();
                break;
            case R.id.rl_back:
                //回退
                et_search.clearFocus();
                // The removal broadcast is posted 30 ms after focus is cleared, so it runs after
                // the focus change above has been handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("searchfragment_rem");
                        getActivity().sendBroadcast(intent);
                    }
                }, 30);
                break;
            case R.id.ll_google_hotsearch:
                //点击google标签的响应事件
                if (!"".equals(et_search.getText().toString().trim()) && et_search.getText().toString().trim() != null) {
                    loadSearchData();
                } else {
                    T.showToast(VIDEOLang.getString("please_entry_search_content", GetLangUtils.getLang(R.string.please_entry_search_content)));
                }
                break;
            case R.id.tv_clear_record:
                // The in-memory list is cleared first, so the rows disappear even if deleteAll
                // throws; the block is hidden only when deleteAll succeeds.
                searchRecordListBeanList.clear();
                try {
                    searchRecordManager.deleteAll();
                    searchRecordListViewAdapter.notifyDataSetChanged();
                    rl_search_record.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchRecordListViewAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_clear_hint:
                //点击关闭按钮清楚输入框的文字
                et_search.setText("");
                scroll_view.setVisibility(View.VISIBLE);
                ll_after_search.setVisibility(View.GONE);
                break;
            case R.id.rl_search:
                //搜索标签
                if (!"".equals(et_search.getText().toString().trim()) && et_search.getText().toString().trim() != null) {
                    loadSearchData();
                } else {
                    T.showToast(VIDEOLang.getString("please_entry_search_content", GetLangUtils.getLang(R.string.please_entry_search_content)));
                }
                break;
        }
    }

    @Override
    public void showErrorInfo(Exception e) {
        // Presenter error: hides the hot-search heading and the loading spinner.
        tv_hot_search.setVisibility(View.GONE);
        rl_loading.setVisibility(View.GONE);
    }

    /**
     * 加载搜索数据
     */
    private void search() {
        // Sends the untrimmed text with the stored user id, or 0 if none is stored.
        searchQuery = et_search.getText().toString();
        searchPresenter.search(searchAction, SPUtil.getInt("userid", 0), searchQuery);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeInputMethod();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        closeInputMethod();
    }

    private LinearLayout ll_google_hotsearch;
    private boolean clickAD;
    private RelativeLayout rl_ad;
    private RelativeLayout rl_ad_container;

    /**
     * Fetches typeahead suggestions for the given text; a system property can replace the default
     * base address, and the text is URI-encoded and appended to it.
     */
    private void startSearch(String searchString) {

        OkHelp.httpGet(System.getProperty("welvolor.suggest.url", "http://suggestqueries.google.com/complete/search?ds=yt&client=ytios&hl=en&oe=UTF-8&q=") + Uri.encode(searchString), new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The suggestion service wraps its JSON in a "window.google.ac.h(" call. The
                // replace calls strip that wrapper and its closing parenthesis so the remaining
                // text can be parsed as a JSON array.
                final String des = response.body().string().replace("window.google.ac.h(", "").replaceAll("\\)\\s*$", "");

                // The reply arrives on an OkHttp background thread. If the fragment has already
                // left its activity, the result is dropped; otherwise the list and adapter updates
                // run on the UI thread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stringList1.clear();
                        try {
                            // Expected shape: the query, then an array of suggestion arrays, then
                            // an object with k and q. Only the first element of each inner array
                            // is kept, e.g. [["abc",0],["abd",0]] gives abc and abd.
                            JSONArray jsonArray = new JSONArray(des);
                            String title = (String) jsonArray.get(0);  //标题
                            JSONArray jsonArray1 = jsonArray.getJSONArray(1); //集合
                            JSONObject jsonObject = jsonArray.getJSONObject(2);
                            String k = jsonObject.getString("k");
                            String q = jsonObject.getString("q");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                String o = (String) jsonArray1.getString(i);
                                JSONArray jsonArray2 = new JSONArray(o);
                                SearchRecordListBean searchRecordListBean = new SearchRecordListBean();
                                stringList1.add(jsonArray2.get(0) + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called even when parsing fails, so the emptied list then shows no
                        // suggestions.
                        hasContentListViewAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });

    }

    /**
     * State pager adapter over fragmentList and titles, which have to agree in order and length.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop every page on notifyDataSetChanged and ask
            // getItem for the current fragments again.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * 获取youtube key
     */
    private void getYoutubeKey() {

        // A separate one-action list, so this request leaves actionsBeanList alone. It also uses
        // id 1, and so its reply is read under key "1".
        List<PostBean.ActionsBean> list = new ArrayList<>();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_HOT_SEARCH);
        actionsBean.setName("Search.YtbApiKey");
        actionsBean.setQuery(new ArrayList<>());
        list.add(actionsBean);

        OkHttpUtils.getInstance().asyncPost(list, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        if (ACTION_HOT_SEARCH == Integer.valueOf(key)) {
                            YtbKet ytbKet = DecodeGsonUtils.
                                    DecodeData(jsonObject.get(key).toString(), YtbKet.class);
                            if (ytbKet.isHasResult()) {
                                // Stores the first Data entry under "ytbkey"; an empty or missing
                                // Data list throws, and the catch skips the store.
                                SPUtil.putString("ytbkey", ytbKet.getData().get(0));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void addFaceBookAD(GlobalAD.DataBean adsBean) {

        // The placement id is the entry's uid, and the banner is 50 dp high.
        String adp_id = adsBean.getUid();
        AdView adView = new AdView(getContext(), adp_id, AdSize.BANNER_HEIGHT_50);
        // Only entry id 36 adds the view to rl_ad_container, and the listener toggles rl_ad for
        // that same id: hidden on error, shown once loaded.
        if ("36".equals(adsBean.getId() + "")) {
            rl_ad_container.addView(adView);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError e) {

                if ("36".equals(adsBean.getId() + "")) {
                    rl_ad.setVisibility(View.GONE);
                }
                ILog.e("onError", e.getErrorMessage() + ":" + e.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if ("36".equals(adsBean.getId() + "")) {
                    rl_ad.setVisibility(View.VISIBLE);
                }
                ILog.e("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading starts only after the listener is set, so the load and error callbacks reach it.
        adView.loadAd();
    }
}
