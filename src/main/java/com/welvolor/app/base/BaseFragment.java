/*
 * Base class for the app's fragments. onCreate takes the activity as context, copies the screen
 * size into static fields, registers a broadcast receiver for a fixed list of action strings and
 * builds a loading dialog. Each received action calls a protected hook that is empty here or only
 * logs, so subclasses override the hooks they need. The view is inflated once and reused, initView
 * runs at once and initData 300 ms later, and status bar and bottom padding are applied in
 * onCreateView. EventBus handlers re-translate the view or refresh content on the main thread.
 */
package com.welvolor.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.app.bean.ContentUIEvent;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.netease.nim.uikit.api.custom.demo.language.ClassEvent;
import com.netease.nim.uikit.api.custom.demo.language.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {


    public Context mContext;
    private boolean isPrepared;
    protected boolean isVisible;
    protected View view;
    private LoadingDialog.Builder loadBuilder;
    protected LoadingDialog netDialog;
    /**
     * Static, so every fragment shares these values and each onCreate overwrites them.
     */
    public static int screenWidth;
    public static int screenHeight;
    private MyReceiver recevier;
    private IntentFilter intentFilter;

    /**
     * 设置跟随系统语言变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        // Re-translates this fragment's cached view first, then the subclass hook refreshes the
        // values it sets in code.
        ViewUtils.updateViewLanguage(view);
        setValueWithLanguage();
    }

    /**
     * 收到内容界面事件时刷新界面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentEvent(ContentUIEvent event) {
        setContentUI();

    }

    /**
     * The default only logs. The set_content_ui_refresh_data broadcast also reaches this method.
     */
    protected void setContentUI() {
        ILog.e("setContentUI  ", "收到");
    }

    public abstract int bindLayout();

    public abstract void initView();

    protected abstract void initData();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getActivity returns the hosting
        // activity here.
        mContext = getActivity();
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        recevier = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("fragment_rem_updata");
        intentFilter.addAction("updata.userinfo");
        intentFilter.addAction("refresh_radio_item");
        intentFilter.addAction("set_content_ui_refresh_data");
        intentFilter.addAction("refresh_ranking_collection_data");
        intentFilter.addAction("refresh_collection_fragment");
        intentFilter.addAction("nimmessagefragment_rem_upmessageitem");
        intentFilter.addAction("refresh_mine_fragment");
        intentFilter.addAction("refresh_fans_fragment");
        intentFilter.addAction("updatacontentdata");
        intentFilter.addAction("pauseNewFindFragVideo");
        intentFilter.addAction("editsheetaddsongfragment_save");
        intentFilter.addAction("updataEditSheetDetailData");
        intentFilter.addAction("delEditSheetDetailData");
        intentFilter.addAction("refresh_private_radio_list");
        intentFilter.addAction("delete_private_radio_list");

        // Registered on the activity context and unregistered in onDestroy. The two calls must
        // stay paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        mContext.registerReceiver(recevier, intentFilter);

        //加载进度条    可以在具体fragment中重新赋值
        loadBuilder = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false);
        netDialog = loadBuilder.create();

    }

    protected void UpdataUi() {

    }

    protected void UpdataUiMessageItem() {

    }

    protected void UpdataPlayList() {

        ILog.e("1111111111", "1111111111111");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(recevier);
    }

    /**
     * Tests the action against each string in a series of separate ifs, so only the hook for that
     * action runs. Every hook is empty here unless a subclass overrides it.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("fragment_rem_updata") || action.equals("updata.userinfo")) {
                UpdataUi();
            }
            if (action.equals("bar_color")) {
                setBarColor();
            }

            if (action.equals("refresh_radio_item")) {
                updateRadioItemView();//电台界面加载新数据
            }
            if (action.equals("set_content_ui_refresh_data")) {
                setContentUI();
            }

            if (action.equals("refresh_ranking_collection_data")) {
                //排行榜收藏歌曲, 歌曲收藏界面应该更新
                updataRankingCollection();
            }

            if (action.equals("refresh_collection_fragment")) {
                refreshCollection();
            }
            if (action.equals("nimmessagefragment_rem_upmessageitem")) {
                UpdataUiMessageItem();
            }
            if (action.equals("refresh_mine_fragment")) {
                //刷新主页我的界面
                refreshMineFrag();
            }

            if (action.equals("refresh_fans_fragment")) {
                //刷新主页关注界面
                refreshFansFrag();
            }
            if (action.equals("updatacontentdata")) {
                updataContentData();
            }
            if (action.equals("pauseNewFindFragVideo")) {
                //暂停新发现界面的视频
                pauseNewFindFragVideo();
            }
            if (action.equals("editsheetaddsongfragment_save")) {
                UpdataPlayList();
            }
            if (action.equals("updataEditSheetDetailData")) {
                updataEditSheetDetailData();
            }
            if (action.equals("delEditSheetDetailData")) {
                delPlayList();
            }
            if (action.equals("refresh_private_radio_list")) {
                refreshPrivateRadioListData();
            }
            if (action.equals("delete_private_radio_list")) {
                deletePrivateRadio();
            }
        }
    }

    protected void pauseNewFindFragVideo() {

    }

    protected void updataEditSheetDetailData() {

    }

    protected void delPlayList() {

    }

    protected void refreshCollection() {

    }

    protected void refreshPrivateRadioListData() {//私人电台列表数据更新

    }

    protected void deletePrivateRadio() {
    }

    protected void setValueWithLanguage() {

    }

    protected void refreshMineFrag() {

    }

    protected void refreshFansFrag() {

    }

    protected void updataRankingCollection() {
        //排行榜ranking收藏歌曲回传数据

    }

    protected void updateRadioItemView() {
        //电台界面加载完数据

    }

    protected boolean isNeedPadding() {
        return true;
    }

    protected boolean isNeedPaddingBottom() {
        return true;
    }

    protected void setBarColor() {

    }

    protected void updataContentData() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so a rebuilt view hierarchy reuses it and
        // skips initView and initData. Because the layout is inflated with a null parent, the
        // layout_ attributes of its root are not applied.
        if (view == null) {
            view = inflater.inflate(bindLayout(), null);
            initView();
            // The Handler is bound to the main looper, since onCreateView runs on the main thread.
            // initData therefore runs 300 ms after initView, after this method has returned the
            // view.
            new Handler().postDelayed(new Runnable() {//预加载
                @Override
                public void run() {
                    initData();
                }
            }, 300);
        }
        // Top padding is the status bar height when isNeedPadding is true. Bottom padding is
        // screenWidth/4*9/16: for a 1080-pixel width, 1080/4 = 270, 270*9 = 2430, and 2430/16 =
        // 151 pixels. Both hooks default to true; when both are false, the padding is left
        // untouched.
        if (isNeedPaddingBottom()) {
            if (isNeedPadding()) {
                view.setPadding(0, Iutils.getStatusBarHeight(mContext), 0, screenWidth / 4 * 9 / 16);
            } else {
                view.setPadding(0, 0, 0, screenWidth / 4 * 9 / 16);
            }
        } else {
            if (isNeedPadding()) {
                view.setPadding(0, Iutils.getStatusBarHeight(mContext), 0, 0);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready, then calls lazyLoad, which returns early unless the fragment is
        // also visible.
        isPrepared = true;
        lazyLoad();

    }

    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    private void onVisible() {

        lazyLoad();
    }

    /**
     * 加载数据
     */
    private void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
        // Becoming invisible clears isPrepared, so lazyLoad stays blocked until onActivityCreated
        // sets it again.
        isPrepared = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every fragment whose receiver is still registered runs refreshCollection, including this
        // one, which stays registered until onDestroy.
        mContext.sendBroadcast(new Intent().setAction("refresh_collection_fragment"));
    }
}
