/*
 * Hosts a tabbed discover screen and a drop-down picker for the content region. initView builds
 * seven localized tabs over a ViewPager whose adapter is sized from the tab count, then wires the
 * region bar and the search bar. The region list is fetched from the server by loadcontent and
 * kept in clangBeanList, and later calls open a full-screen, top-aligned dialog that stacks one
 * TextView per region. Picking a region stores its key and label in SPUtil and broadcasts a
 * refresh. Each way of closing the picker except cancel slides the rows up, then clears rl and
 * textViews, dismisses the dialog and makes the region bar clickable again.
 */
package com.welvolor.app.ui.fragment.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.FindfragmentAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.HomeContentLocation;
import com.welvolor.app.ui.wheelview.Common;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    public static int INVISIBLE_ITEM_COUNT = 10;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FindfragmentAdapter adapter;
    private String[] titles;
    /**
     * Single shared instance handed out by newInstance; it lives in a static field, so later calls
     * return the same fragment with its fields intact.
     */
    private static FindFragment findFragment;
    private TextView tv_content_name;
    private TextView testtext;
    private LinearLayout ll_root;
    private LinearLayout ll_setting_content;
    private RelativeLayout rl_search;
    private RelativeLayout home_head;
    /**
     * Region entries from the server. An empty list makes loadcontent fetch, and a non-empty one
     * makes it open the picker. Row view ids are indexes into this list.
     */
    private List<HomeContentLocation.DataBean> clangBeanList = new ArrayList<>();
    /**
     * Rows of the open picker in the order they were added, so index 0 holds the last region. It
     * is cleared when the picker closes so the next opening starts empty.
     */
    private List<TextView> textViews = new ArrayList<>();

    /**
     * Creates the fragment on the first call; every later call returns that same object.
     */
    public static FindFragment newInstance() {
        if (null == findFragment) {
            findFragment = new FindFragment();
        }
        return findFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // initViewPager needs both views found here, and it also calls initContentView, so all
        // wiring happens during initView.
        initViewPager();
    }

    @Override
    protected void initData() {

    }

    //初始化viewpager
    private void initViewPager() {
        // Each tab label is looked up by key in VIDEOLang, with the localized string resource
        // passed along as the fallback.
        titles = new String[]{
                 VIDEOLang.getString("discover_feed", GetLangUtils.getLang(R.string.discover_feed)), VIDEOLang.getString("new_song", GetLangUtils.getLang(R.string.new_song)),
                VIDEOLang.getString("hot_song", GetLangUtils.getLang(R.string.hot_song)), VIDEOLang.getString("cover_song", GetLangUtils.getLang(R.string.cover_song)),
                VIDEOLang.getString("remix_song", GetLangUtils.getLang(R.string.remix_song)), VIDEOLang.getString("live_song", GetLangUtils.getLang(R.string.live_song)),
                VIDEOLang.getString("mashup_song", GetLangUtils.getLang(R.string.mashup_song))
        };

        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
            ILog.e("titles_______",title);
        }

        // The adapter receives the tab count, seven here, so the pager has one page per tab added
        // above.
        adapter = new FindfragmentAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse,
        // which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Choosing any tab other than the first sends a pause broadcast, so video playing
                // on the first page stops.
                if(tab.getPosition() != 0) {
                    mContext.sendBroadcast(new Intent().setAction("pauseNewFindFragVideo"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initContentView();
    }


    @Override
    protected void setContentUI() {
        // Refreshes the pager pages; it relies on initView having created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setValueWithLanguage() {

    }


    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }

    @Override
    protected void updataContentData() {  //更新数据
        super.updataContentData();

        // The label exists only after initContentView, so an earlier call skips it. The text is
        // the value saved when a region was loaded or chosen.
        if(tv_content_name != null) {
            tv_content_name.setText(SPUtil.getString("updatacontentdata", ""));
        }
    }


    private void initContentView() {
        tv_content_name = (TextView) view.findViewById(R.id.tv_content_name);
        ll_setting_content = (LinearLayout) view.findViewById(R.id.ll_setting_content);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        home_head = (RelativeLayout) view.findViewById(R.id.home_head);

        rl_search.setOnClickListener(this);
        ll_setting_content.setOnClickListener(this);

        // Runs the first fetch right away, so the label can be filled before the user taps the
        // bar.
        loadcontent();

    }

    //获取内容
    public void loadcontent() {
        // A filled list opens the picker. Otherwise this call only requests the list and sets the
        // label, and the picker opens on a later call.
        if(clangBeanList != null && clangBeanList.size() >0) {
            initContentLocationChoiceDialog();
        }else {    //后台获取国家
            // Builds a single action request with id 1 and no query; the reply is keyed by that
            // id, which onSuccess matches.
            final List<PostBean.ActionsBean> list = new ArrayList<>();
            list.clear();
            PostBean.ActionsBean clang = new PostBean.ActionsBean();
            clang.setId(1);
            clang.setName("App.ContentLocation");
            List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
            clang.setQuery(queryBeanList);
            list.add(clang);
            OkHttpUtils.getInstance().asyncPost(list, "SuperMain", new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(Request call, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String strJsonTitle = iterator.next().toString();
                            // Keys are action ids. A non-numeric key throws NumberFormatException,
                            // which the catch below absorbs and which ends the loop.
                            int title = Integer.valueOf(strJsonTitle);
                            if (1 == title) {
                                HomeContentLocation homeContentLocation = DecodeGsonUtils.DecodeData(jsonObject.get(strJsonTitle).toString(), HomeContentLocation.class);
                                // Only a reply that has a result replaces the list. The bean
                                // flagged as selected sets the label and is saved under
                                // updatacontentdata, and if several are flagged, the last one
                                // wins.
                                if (homeContentLocation.isHasResult()) {
                                    clangBeanList = homeContentLocation.getData();
                                    for (HomeContentLocation.DataBean dataBean : clangBeanList) {
                                        if (dataBean.isSelect()) {
                                            tv_content_name.setText(dataBean.getValue());
                                            SPUtil.putString("updatacontentdata", dataBean.getValue());
                                        }
                                    }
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
    }

    private void initContentLocationChoiceDialog() {
        // Shared by every row built below; each row adds its rule to this same object.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout rl = new RelativeLayout(mContext);
        //设置文字高度
        int viewHeight = Common.dip2px(mContext, 72);
        // -1 means no region key has been stored yet, and in that case the loop below is skipped.
        final int content = SPUtil.getInt("content", -1);
        if(clangBeanList != null && clangBeanList.size() > 0 && content != -1) {
            for (int i = 0; i < clangBeanList.size(); i++) {
                if (clangBeanList.get(i).getKey() == content) {
                    SPUtil.putInt("content", clangBeanList.get(i).getKey());
                }
            }
        }
        //窗体
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_popupwindows_layout, null,false);

        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);

        final Dialog dialog = new Dialog(mContext, R.style.style_dialog);
        dialog.setContentView(view);
        dialog.show();
        //设置按钮不可点击
        ll_setting_content.setClickable(false);
        //dialog的返回监听
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                rl.removeAllViews();
            }
        });
        //返回键收起列表并关闭dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                // Back while the dialog is showing is consumed by returning true, so the dialog
                // does not close at once: the rows slide up and cleanup runs after 400 ms. Any
                // other key returns false and gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog.isShowing()) {
                        for (int i = 0; i < textViews.size(); i++) {
                            // Row i moves up by (count - i) * 250 px. With three rows, child 0
                            // (the lowest row) moves 750 px and child 2 moves 250 px, so lower
                            // rows travel farther.
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -(textViews.size() - i) * 250);
                            translateAnimation.setDuration(600);
                            rl.getChildAt(i).startAnimation(translateAnimation);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl.removeAllViews();
                                textViews.clear();
                                dialog.dismiss();
                                //dialog消失后设置按钮可以点击
                                ll_setting_content.setClickable(true);
                            }
                        }, 400);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        // The dialog window spans the full screen width and height, sits at the top and uses the
        // AnimTop window animation.
        Window dialogWindow = dialog.getWindow();
        //设置dialog在布局中的位置
        dialogWindow.setGravity(Gravity.TOP);
        //设置dialog的动画效果
        dialogWindow.setWindowAnimations(R.style.AnimTop);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.height = Iutils.getScreenHeight();  // 高度
        dialogWindow.setAttributes(lp);

        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Walks the list from last to first, so the last region is added first at the bottom and
        // each following row goes above the previous one. Row ids equal the list index so clicks
        // can find their bean.
        for (int i = clangBeanList.size() - 1; i >= 0; i--) {
            if (i == clangBeanList.size() - 1) {
                final TextView textView = new TextView(mContext);
                //设置文字所处位置
                textView.setTranslationY(-((clangBeanList.size() - i) * viewHeight-Iutils.getStatusBarHeight(mContext)));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textView.setLayoutParams(params);
                if (clangBeanList.get(i).isSelect()) {
                    textView.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_selectarea_selected));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_contentlocation_select));
                }
                textView.setId(i);
                textView.setText(clangBeanList.get(i).getValue() + "");
                textView.setPadding(0, 50, 0, 0);
                textView.setGravity(Gravity.CENTER);
                textViews.add(textView);
                rl.addView(textView);
            } else {
                // Anchors this row above the row added just before it, found by that row's id.
                params.addRule(RelativeLayout.ABOVE, textViews.get(textViews.size() - 1).getId());
                final TextView textView = new TextView(mContext);
                textView.setId(i);
                //设置文字所处位置
                textView.setTranslationY(-((clangBeanList.size() - i) * viewHeight-Iutils.getStatusBarHeight(mContext)));
                textView.setLayoutParams(params);
                if (clangBeanList.get(i).isSelect()) {
                    textView.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_selectarea_selected));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_contentlocation_select));
                }
                textView.setText(clangBeanList.get(i).getValue() + "");
                textView.setPadding(0, 50, 0, 0);
                textView.setGravity(Gravity.CENTER);

                rl.addView(textView);
                textViews.add(textView);
            }
        }
        //控件的真实高度
        int realHeight = rl.getHeight();
        // Lifts the whole block by the screen height less (count + 1) row heights. For example, a
        // 1920 px screen with three 216 px rows gives -(1920 - 864) = -1056 px.
        rl.setTranslationY(-(Iutils.getScreenHeight() - (textViews.size() + 1) * viewHeight));
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every selection flag and sets only the tapped one, found by the view
                    // id that equals its list index. The whole list is then saved under
                    // App.ContentLocation.
                    for (HomeContentLocation.DataBean dataBean : clangBeanList) {
                        dataBean.setSelect(false);
                    }
                    clangBeanList.get(v.getId()).setSelect(true);
                    tv_content_name.setText(clangBeanList.get(v.getId()).getValue());

                    HomeContentLocation homeContentLocation = new HomeContentLocation();
                    homeContentLocation.setData(clangBeanList);
                    SPUtil.saveObj("App.ContentLocation", homeContentLocation);
                    // Only a key that differs from the stored one updates storage and broadcasts
                    // updatacontentdata. Both branches store the key and the label; when userid is
                    // 0, the label is also kept under contentLocations.
                    if(clangBeanList.get(v.getId()).getKey() != SPUtil.getInt("content", -1)) {
                        if (SPUtil.getInt("userid", 0) != 0) {
                            SPUtil.putInt("content", clangBeanList.get(v.getId()).getKey());
                            tv_content_name.setText(clangBeanList.get(v.getId()).getValue());
                            SPUtil.putString("updatacontentdata", clangBeanList.get(v.getId()).getValue());
                        } else {
                            SPUtil.putString("contentLocations", clangBeanList.get(v.getId()).getValue());
                            SPUtil.putInt("content", clangBeanList.get(v.getId()).getKey());
                            tv_content_name.setText(clangBeanList.get(v.getId()).getValue());
                            SPUtil.putString("updatacontentdata", clangBeanList.get(v.getId()).getValue());
                        }

                        mContext.sendBroadcast(new Intent().setAction("updatacontentdata"));
                    }

                    for (int i = 0; i < textViews.size(); i++) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -(textViews.size() - i) * 250);
                        translateAnimation.setDuration(600);
                        rl.getChildAt(i).startAnimation(translateAnimation);
                    }
                    // The 600 ms delay matches the slide duration before the rows and the dialog
                    // are removed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl.removeAllViews();
                            textViews.clear();
                            dialog.dismiss();
                            //dialog消失后设置按钮可以点击
                            ll_setting_content.setClickable(true);
                        }
                    }, 600);
                }
            });
        }

        // Rows fall into place in reverse order when rl is first laid out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        rl.setLayoutAnimation(controller);
        ll_root.addView(rl);
        // Tapping the backdrop closes the picker the same way the back key does.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < textViews.size(); i++) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -(textViews.size() - i) * 250);
                    translateAnimation.setDuration(600);
                    rl.getChildAt(i).startAnimation(translateAnimation);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl.removeAllViews();
                        textViews.clear();
                        dialog.dismiss();
                        //dialog消失后设置按钮可以点击
                        ll_setting_content.setClickable(true);
                    }
                }, 400);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The region bar runs loadcontent again, which fetches or opens the picker; the search bar
        // only sends a broadcast.
        switch (v.getId()) {
            case R.id.ll_setting_content:
                loadcontent();
                break;
            case R.id.rl_search:
                mContext.sendBroadcast(new Intent().setAction("singersearchfragment_add"));
                break;
        }
    }

}
