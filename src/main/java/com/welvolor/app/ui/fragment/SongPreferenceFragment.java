/*
 * Shows a three-column grid of song preference tags fetched from the server, lets the user pick
 * some, and posts the chosen tag ids back. initView looks up the views and binds the adapter to
 * the shared dataBeanList, which the list request in initData later fills. The adapter's click
 * callback copies its current selection into savebeans and slides the save button in the first
 * time. saveData turns savebeans into a single "tags" query on a "User.Preferences.Save" action.
 * Both the back button and a successful save broadcast "songpreferencefragment_rem"; initData
 * needs the views that initView finds, so it must run after it.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.SongPreferenceAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SongPreferenceBean;
import com.welvolor.app.utils.AnimationUtil;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class SongPreferenceFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Page label passed with both the list request and the save request.
     */
    private static final String PAGE_NAME = "SongPreference";
    private String TAG = SongPreferenceFragment.class.getSimpleName();
    private RelativeLayout rlBack;
    private RelativeLayout rlTitleBar;
    private RecyclerView recycler;
    private SongPreferenceAdapter adapter;
    private TextView tvError;
    private ProgressBar progressBar;
    /**
     * The adapter is created with this same list instance, and the list response appends to it
     * rather than replacing it.
     */
    private List<SongPreferenceBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Tag ids the user has selected, rebuilt from the adapter's full selection on every click and
     * read only by saveData.
     */
    private List<Integer> savebeans = new ArrayList<>();
    private TextView tvSave;
    /**
     * Keeps the save button's show animation to one run per round of edits; reset after a
     * successful save so the next selection shows it again.
     */
    private boolean tvSaveIsShow;
    private FrameLayout rlLoading;
    private AppTextView title;

    @Override
    public void initView() {
        initFindView();
        recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new SongPreferenceAdapter(dataBeanList);
        recycler.setAdapter(adapter);
        adapter.setOnclickListener(new SongPreferenceAdapter.onItemclickListener() {
            @Override
            public void onclick(List<Integer> list) {
                // Clear-then-addAll because the adapter hands over its whole current selection
                // each time, not just the tapped item; appending would duplicate ids.
                savebeans.clear();
                savebeans.addAll(list);
                if (!tvSaveIsShow) {
                    AnimationUtil.showView(tvSave);
                    tvSaveIsShow = true;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(),false);
    }

    private void initFindView() {
        rlLoading = (FrameLayout) view.findViewById(R.id.rl_loading);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        tvError = (TextView) view.findViewById(R.id.tv_error);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        title = (AppTextView) view.findViewById(R.id.title);
        title.setText(VIDEOLang.getString("song_preference", GetLangUtils.getLang(R.string.song_preference)));
        rlBack.setOnClickListener(this);
        tvError.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSave.setText(VIDEOLang.getString("save", GetLangUtils.getLang(R.string.save)));

    }

    @Override
    protected void initData() {
        // Puts the screen back into the loading state, so a retry from the error text starts with
        // the error hidden.
        progressBar.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        // One action with id 1 named "User.Preferences.List" and no query parameters.
        List<PostBean.ActionsBean> list = new ArrayList<>();
        list.clear();
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(1);
        bean.setName("User.Preferences.List");
        list.add(bean);
        OkHttpUtils.getInstance().asyncPost(true, 1, list, PAGE_NAME, new OkHttpUtils.HttpCallBack() {

            @Override
            public void onSuccess(Request request, String response) {
                ILog.e(TAG, response);
                // The loading overlay is hidden on every successful response, whether or not it
                // has a result.
                rlLoading.setVisibility(View.GONE);
                SongPreferenceBean bean = DecodeGsonUtils.DecodeData(response, SongPreferenceBean.class);
                // A response whose HasResult is false leaves the grid hidden and the list
                // unchanged.
                if (bean.isHasResult()) {
                    dataBeanList.addAll(bean.getData());
                    recycler.setVisibility(View.VISIBLE);
                    adapter.setDataBeanList(dataBeanList);
                }
            }

            @Override
            public void onError(Request request, Exception id) {
                // The error text doubles as the retry button, since onClick routes tv_error back
                // to initData.
                progressBar.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.network_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error:
                initData();
                break;
            case R.id.tv_save:
                saveData();

                break;
            case R.id.rl_back:
                // Back does not pop anything here; it only sends this broadcast action.
                mContext.sendBroadcast(new Intent().setAction("songpreferencefragment_rem"));
                break;
        }
    }

    private void saveData() {
        // Copies the boxed ids into an int array so Arrays.toString can format them; with selected
        // ids 3, 7 and 12 the value becomes "[3, 7, 12]", and an empty selection gives "[]".
        int[] tags = new int[savebeans.size()];
        for (int i = 0; i < savebeans.size(); i++) {
            tags[i] = savebeans.get(i);
        }
        List<PostBean.ActionsBean> list = new ArrayList<>();
        List<PostBean.ActionsBean.QueryBean> querybeanList = new ArrayList<>();
        list.clear();
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(1);
        bean.setName("User.Preferences.Save");
        // The whole selection travels as one "tags" query string rather than one entry per id.
        querybeanList.add(new PostBean.ActionsBean.QueryBean("tags", Arrays.toString(tags)));
        bean.setQuery(querybeanList);
        list.add(bean);
        OkHttpUtils.getInstance().asyncPost(true, 1, list, PAGE_NAME, new OkHttpUtils.HttpCallBack() {

            @Override
            public void onSuccess(Request request, String response) {
                SaveBean saveBean = DecodeGsonUtils.DecodeData(response, SaveBean.class);
                // Only HasResult is checked; a false result shows nothing and leaves the save
                // button visible so the user can try again.
                if (saveBean.HasResult) {
                    T.showToast(VIDEOLang.getString("save_success", GetLangUtils.getLang(R.string.save_success)));
                    tvSaveIsShow = false;
                    AnimationUtil.hideView(tvSave);
                    // The broadcast is posted 500 ms later instead of sent at once, so it follows
                    // the toast and the button's hide animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mContext.sendBroadcast(new Intent().setAction("songpreferencefragment_rem"));
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(Request request, Exception id) {
                // Network failure keeps the selection and the visible button, so pressing save
                // again resends the same tags.
                T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
                ILog.e(TAG, id.getMessage());
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_songpreferencr;
    }

    /**
     * Gson target for the save response; saveData reads only HasResult, the other fields are just
     * mapped from their JSON keys.
     */
    class SaveBean {

        @SerializedName("Ads")
        private Object Ads;
        @SerializedName("Data")
        private DataBean Data;
        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Message")
        private Object Message;
        @SerializedName("Title")
        private String Title;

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
         * Maps the nested "Data" object, which carries a single integer "code".
         */
        public class DataBean {

            @SerializedName("code")
            private int code;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }
}
