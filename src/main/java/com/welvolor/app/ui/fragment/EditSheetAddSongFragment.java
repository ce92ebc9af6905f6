/*
 * Lets the user pick songs to add to a playlist, either from the play history or from a paged song
 * search. initView reads the ids in the "saveobj" FragBean into songIdList, and both result lists
 * pass through ListUtils helpers with those ids before display. initData posts a
 * "User.Play.History" action into itemItems. Sending from the search box posts "Song.Search"
 * actions page by page into itemsSearchBeans. Clicks on either list add or remove
 * MultiSelectMusicBean entries in addPlaylist. onDestroyView saves a non-empty addPlaylist as JSON
 * under "MultiSelectMusicBean" and broadcasts "editsheetaddsongfragment_save".
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvolor.app.R;
import com.welvolor.app.adapter.EditSheetAddSongAdapter;
import com.welvolor.app.adapter.EditSheetAddSongSearchAdapterLoad;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.CustomRecentlyPlayedSong;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.RecentlyPlayedSong;
import com.welvolor.app.bean.result.SearchBean;
import com.welvolor.app.ui.widget.LoadMoreFooterView;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.ListUtils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.MultiSelectMusicBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class EditSheetAddSongFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, com.aspsine.irecyclerview.OnLoadMoreListener {

    private EditText et_title;
    /**
     * Action id sent with both the history and the search request; response keys are parsed as
     * integers and compared with it to find that action's result.
     */
    private static final int ACTION_SONG_PLAYLIST = 1;
    private RecyclerView recyclerview;
    private ImageView rl_delete;
    private LinearLayout ll_history;
    private IRecyclerView recyclerview_search;
    private EditSheetAddSongAdapter editSheetAddSongAdapter;
    /**
     * Request body for the history call; initData empties it and then adds exactly one action to
     * it.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    private EditSheetAddSongSearchAdapterLoad adapter;
    /**
     * Backing list for the search adapter, which holds this same reference, so it is changed in
     * place and then followed by notifyDataSetChanged.
     */
    List<SearchBean.DataBean.ItemsBean> itemsSearchBeans = new ArrayList<>();
    /**
     * Songs picked in this session, in click order; onDestroyView persists them only when the list
     * is non-empty.
     */
    private ArrayList<MultiSelectMusicBean> addPlaylist = new ArrayList<>();
    MultiSelectMusicBean rembeans;
    /**
     * Ids read from the "saveobj" FragBean and passed to ListUtils.RemoveOverride and
     * RemoveOverrideSearch with every result before display.
     */
    private List<Integer> songIdList;
    private boolean isContains = false;
    /**
     * Raw history items, unfiltered; loadGetData only appends, so callers clear it before calling
     * initData to avoid repeats.
     */
    private List<CustomRecentlyPlayedSong> itemItems = new ArrayList<CustomRecentlyPlayedSong>();
    /**
     * Set by the delete button just before it empties the text, so the TextWatcher skips its own
     * history reload for that one change.
     */
    private boolean editIsClear = false;
    private List<PostBean.ActionsBean> actionsSearchBeanList = new ArrayList<>();
    private List<PostBean.ActionsBean.QueryBean> queryBeans = new ArrayList<>();
    /**
     * Page number sent as "pi"; 1 means a fresh search, and after each response it is replaced by
     * the server's next value.
     */
    private int index = 1;
    private boolean canLoadMore = true;//是不是可以加载更多
    private boolean hasMore = true;  //是否有更多数据
    private boolean isLoading;//是否正在加载数据
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * When true, the search response empties itemsSearchBeans before appending; onLoadMore sets it
     * false so later pages append.
     */
    private boolean isClear;

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_sheet_addsong;
    }

    @Override
    public void initView() {

        // Expects a FragBean saved under "saveobj" before this fragment's views are built; its
        // song ids drive all filtering below.
        FragBean saveobj = (FragBean) SPUtil.getObj("saveobj");
        songIdList = saveobj.getSongIdList();

        et_title = (EditText) view.findViewById(R.id.et_title);
        ll_history = (LinearLayout) view.findViewById(R.id.ll_history);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview_search = (IRecyclerView) view.findViewById(R.id.recyclerview_search);
        // The single onLoadMore method serves both implemented OnLoadMoreListener interfaces; this
        // registers it for paging the search list.
        recyclerview_search.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) recyclerview_search.getLoadMoreFooterView();

        view.findViewById(R.id.rl_back).setOnClickListener(this);
        view.findViewById(R.id.rl_delete).setOnClickListener(this);

        et_title.setHint(VIDEOLang.getString("playlist_search_song", GetLangUtils.getLang(R.string.playlist_search_song)));

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview_search.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter starts with itemItems, but loadGetData later hands it the filtered list
        // returned by RemoveOverride instead.
        editSheetAddSongAdapter = new EditSheetAddSongAdapter(itemItems, mContext);
        //绑定适配器
        editSheetAddSongAdapter.setData(itemItems);
        recyclerview.setAdapter(editSheetAddSongAdapter);
        recyclerview.setItemViewCacheSize(500);

        recyclerview_search.setItemViewCacheSize(500);

        adapter = new EditSheetAddSongSearchAdapterLoad(mContext, itemsSearchBeans);
        recyclerview_search.setIAdapter(adapter);

        // Send on the keyboard, or Enter on a hardware key, starts a new search from page 1;
        // returning true consumes the action.
        et_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A key press arrives as both ACTION_DOWN and ACTION_UP; acting only on the
                    // down event, or on IME actions with no event, runs one search per press.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Reset paging so setRecentlySearchPlayedParam clears old results and
                        // shows the progress dialog.
                        index = 1;
                        hasMore = true;
                        isLoading = false;
                        Search();
                    }
                    return true;
                }
                return false;
            }
        });

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text by hand goes back to history: itemItems is emptied, history is
                // reloaded and the search list is hidden.
                if (s.toString().equals("") && !editIsClear) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            itemItems.clear();
                            initData();
                            recyclerview_search.setVisibility(View.GONE);
                            ll_history.setVisibility(View.VISIBLE);
                        }
                    });

                }
                // setText("") calls afterTextChanged synchronously, so the delete button's flag is
                // consumed here by that same change and is back to false afterwards.
                if (editIsClear) {
                    editIsClear = !editIsClear;
                }
            }
        });

        // Keeps addPlaylist in step with taps on search results.
        adapter.setOnClicklistener(new EditSheetAddSongSearchAdapterLoad.onClicklistener() {
            @Override
            public void onClick(SearchBean.DataBean.ItemsBean searchBean) {
                int id = searchBean.getId();
                // When the tapped item's isShow() is true a new entry is appended; otherwise the
                // entry with the same id is removed.
                if (searchBean.isShow()) {
                    MultiSelectMusicBean multiSelectMusicBean = new MultiSelectMusicBean();
                    // Id, name and cover are copied only for a non-zero id; artist fields are
                    // copied only for a non-empty artist list, and the album is copied into a new
                    // Album.
                    if (searchBean.getId() != 0) {
                        multiSelectMusicBean.setId(searchBean.getId());
                        multiSelectMusicBean.setName(searchBean.getName());
                        multiSelectMusicBean.setCover(searchBean.getCover());
                    }
                    if (searchBean.getArtist() != null && searchBean.getArtist().size() > 0) {
                        multiSelectMusicBean.setArtist(searchBean.getArtist());
                        multiSelectMusicBean.setArtistName(searchBean.getArtistname());
                        multiSelectMusicBean.setArtistid(searchBean.getArtistid());
                    }
                    if (searchBean.getAlbum() != null) {
                        Album album = new Album();
                        album.setCover(searchBean.getAlbum().getCover());
                        album.setId(searchBean.getAlbum().getId());
                        album.setName(searchBean.getAlbum().getName());
                        multiSelectMusicBean.setAlbum(album);
                    }
                    addPlaylist.add(multiSelectMusicBean);
                    T.showToast(VIDEOLang.getString("playlist_song_added", GetLangUtils.getLang(R.string.playlist_song_added)));
                } else {
                    // The loop keeps the last entry whose id matches, so with ids 5, 7, 5 in
                    // addPlaylist rembeans ends at the third entry.
                    for (MultiSelectMusicBean multiSelectMusicBean : addPlaylist) {
                        if (multiSelectMusicBean.getId() == id) {
                            rembeans = multiSelectMusicBean;
                        }
                    }
                    addPlaylist.remove(rembeans);
                    T.showToast(VIDEOLang.getString("playlist_addsong_remove", GetLangUtils.getLang(R.string.playlist_addsong_remove)));

                }
            }
        });

        // Same add or remove logic as the search listener, applied to taps on history rows.
        editSheetAddSongAdapter.setOnClicklistener(new EditSheetAddSongAdapter.onClicklistener() {
            @Override
            public void onClick(CustomRecentlyPlayedSong customRecentlyPlayedSong) {
                int id = customRecentlyPlayedSong.getId();
                if (customRecentlyPlayedSong.isShow()) {
                    MultiSelectMusicBean multiSelectMusicBean = new MultiSelectMusicBean();
                    if (customRecentlyPlayedSong.getId() != 0) {
                        multiSelectMusicBean.setId(customRecentlyPlayedSong.getId());
                        multiSelectMusicBean.setName(customRecentlyPlayedSong.getName());
                        multiSelectMusicBean.setCover(customRecentlyPlayedSong.getCover());
                    }
                    if (customRecentlyPlayedSong.getArtist() != null && customRecentlyPlayedSong.getArtist().size() > 0) {
                        multiSelectMusicBean.setArtist(customRecentlyPlayedSong.getArtist());
                        multiSelectMusicBean.setArtistName(customRecentlyPlayedSong.getArtistname());
                        multiSelectMusicBean.setArtistid(customRecentlyPlayedSong.getArtistid());
                    }
                    if (customRecentlyPlayedSong.getAlbum() != null) {
                        Album album = new Album();
                        album.setCover(customRecentlyPlayedSong.getAlbum().getCover());
                        album.setId(customRecentlyPlayedSong.getAlbum().getId());
                        album.setName(customRecentlyPlayedSong.getAlbum().getName());
                        multiSelectMusicBean.setAlbum(album);
                    }
                    addPlaylist.add(multiSelectMusicBean);
                    T.showToast(VIDEOLang.getString("playlist_song_added", GetLangUtils.getLang(R.string.playlist_song_added)));
                } else {
                    for (MultiSelectMusicBean multiSelectMusicBean : addPlaylist) {
                        if (multiSelectMusicBean.getId() == id) {
                            rembeans = multiSelectMusicBean;
                        }
                    }
                    addPlaylist.remove(rembeans);
                    T.showToast(VIDEOLang.getString("playlist_addsong_remove", GetLangUtils.getLang(R.string.playlist_addsong_remove)));

                }
            }
        });
    }

    @Override
    protected void initData() {
        // The progress dialog shown here is dismissed in both callbacks of loadGetData.
        netDialog.show();
        clearActionParam();
        setRecentlyPlayedParam();
        loadGetData();
    }

    private void loadGetData() {
        // Posts the single history action; the string argument is passed through to OkHttpUtils
        // with the request.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "EditSheetAddSongFragment", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                netDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();

                    // The response is a JSON object keyed by action id, e.g. {"1": {...}} for the
                    // history action.
                    while (iterator.hasNext()) {
                        String next = iterator.next().toString();
                        // Integer.valueOf throws on a non-numeric key, which lands in the catch
                        // below and stops processing the remaining keys.
                        if (ACTION_SONG_PLAYLIST == Integer.valueOf(next)) {
                            RecentlyPlayedSong recentlyPlayedSong = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), RecentlyPlayedSong.class);
                            if (recentlyPlayedSong.isHasResult()) {
                                // History comes back in groups; every group's items are flattened
                                // into itemItems.
                                for (RecentlyPlayedSong.DataBean.ItemsBeanX itemsBeanBean : recentlyPlayedSong.getData().getItems()) {
                                    itemItems.addAll(itemsBeanBean.getItems());
                                }
                            }
                        }
                        // Runs once for every response key, giving the adapter the RemoveOverride
                        // result for itemItems and songIdList while itemItems keeps everything.
                        List<CustomRecentlyPlayedSong> m_customRecentlyPlayedSongs = ListUtils.RemoveOverride(itemItems, songIdList);
                        editSheetAddSongAdapter.setData(m_customRecentlyPlayedSongs);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // Failure leaves itemItems and the list unchanged and only shows the network error
                // toast.
                ILog.e("RecentlyPlayedFragment", e.toString());
                netDialog.dismiss();
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));

            }
        });
    }

    /**
     * Needed because setRecentlyPlayedParam appends; without clearing, each reload would send one
     * more history action.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds the one action, id 1 named "User.Play.History", that the history request carries.
     */
    private void setRecentlyPlayedParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_SONG_PLAYLIST);
        actionsBean.setName("User.Play.History");
        actionsBeanList.add(actionsBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard, then broadcasts "editsheetaddsongfragment_rem".
            case R.id.rl_back:
                hideInputMethod();
                mContext.sendBroadcast(new Intent().setAction("editsheetaddsongfragment_rem"));

                break;

            case R.id.rl_delete:
                // Must be set before setText so the synchronous watcher call skips its reload.
                editIsClear = true;
                et_title.setText("");
                // The history list is hidden only while search results are shown; in that case the
                // list is rebuilt here, otherwise the history is already visible.
                if (ll_history.getVisibility() == View.GONE) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editSheetAddSongAdapter.notifyDataSetChanged();
                            itemItems.clear();
                            initData();
                            recyclerview_search.setVisibility(View.GONE);
                            ll_history.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs every picked name and then the count.
        for (MultiSelectMusicBean multiSelectMusicBean : addPlaylist) {
            ILog.e("multiSelectMusicBean.getName()", multiSelectMusicBean.getName());
        }
        ILog.e("multiSelectMusicBean.getName()", addPlaylist.size() + "  ");

        // Nothing is saved or broadcast when no song was picked.
        if (addPlaylist.size() > 0) {
            String savemultiselect = new Gson().toJson(addPlaylist);
            SPUtil.saveObj("MultiSelectMusicBean", savemultiselect);

            hideInputMethod();

            mContext.sendBroadcast(new Intent().setAction("editsheetaddsongfragment_save"));
        }
    }

    /**
     * Uses the fragment view's window token; returns the result of hideSoftInputFromWindow, or
     * false when no InputMethodManager is available.
     */
    public Boolean hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
        return false;
    }

    /**
     * Both request lists are emptied because setRecentlySearchPlayedParam appends one action and
     * two query entries on every call; the history items are emptied as well.
     */
    private void Search() {
        itemItems.clear();
        actionsSearchBeanList.clear();
        queryBeans.clear();
        setRecentlySearchPlayedParam();
    }

    private void setRecentlySearchPlayedParam() {
        // Blank or whitespace-only text shows a toast and sends nothing.
        if (et_title.getText().toString().trim() != null && !et_title.getText().toString().trim().equals("")) {
            // Only page 1 clears old results and shows the dialog; later pages append under the
            // footer's loading state.
            if (index == 1) {
                itemsSearchBeans.clear();
                netDialog.show();
            }
            PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
            // "s" carries the text as typed, untrimmed, while the emptiness check above used the
            // trimmed text.
            queryBeans.add(new PostBean.ActionsBean.QueryBean("s", et_title.getText().toString()));
            queryBeans.add(new PostBean.ActionsBean.QueryBean("pi", index));
            actionsBean.setId(ACTION_SONG_PLAYLIST);
            actionsBean.setName("Song.Search");
            actionsBean.setQuery(queryBeans);
            actionsSearchBeanList.add(actionsBean);
            OkHttpUtils.getInstance().asyncPost(actionsSearchBeanList,
                    new OkHttpUtils.HttpCallBack() {
                        @Override
                        public void onSuccess(Request request, String result) {
                            netDialog.dismiss();
                            // Clearing isLoading on both success and error lets onLoadMore request
                            // the next page.
                            isLoading = false;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                Iterator iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String next = iterator.next().toString();
                                    if (ACTION_SONG_PLAYLIST == Integer.valueOf(next)) {
                                        //清空底部数据
                                        if (isClear) {
                                            // Clears only when isClear is set.
                                            itemsSearchBeans.clear();
                                        }
                                        SearchBean searchBean = DecodeGsonUtils.DecodeData(jsonObject.get(next).toString(), SearchBean.class);
                                        // Each page passes through RemoveOverrideSearch with
                                        // songIdList before being appended.
                                        List<SearchBean.DataBean.ItemsBean> m_searchBeans = ListUtils.RemoveOverrideSearch(searchBean.getData().getItems(), songIdList);
                                        itemsSearchBeans.addAll(m_searchBeans);
                                        // The server's hasMore and next drive paging: for example,
                                        // next = 3 makes the following onLoadMore send "pi" = 3.
                                        hasMore = searchBean.getData().isHasMore();
                                        index = searchBean.getData().getNext();

                                        // On the last page the footer shows its end state;
                                        // onLoadMore then does nothing because hasMore is false.
                                        if (!hasMore) {
                                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // Any parsed response switches the screen from the history to the
                                // search results.
                                ll_history.setVisibility(View.GONE);
                                recyclerview_search.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            netDialog.dismiss();
                            isLoading = false;
                            e.printStackTrace();
                            T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                        }
                    });
        } else {
            T.showToast("请输入搜索内容");
        }

    }

    @Override
    public void onLoadMore() {
        // Skips while a page is in flight, so repeated scroll callbacks do not send duplicate
        // requests.
        if (isLoading) {
            return;
        }
        if (hasMore) {
            isLoading = true;
            // Later pages append to the current results instead of replacing them.
            isClear = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            // Reuses Search with the index kept from the last response, so the next page is
            // requested.
            Search();
        }
    }
}
