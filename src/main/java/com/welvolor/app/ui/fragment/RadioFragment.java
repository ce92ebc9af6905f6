/*
 * Shows a radio screen whose tabs and pages come from a server, plus a side popup that filters
 * them by language and type. initData reads the saved lang and type, loadAllData queues two
 * actions (the radio list and the filter terms) in actionsBeanList, and loadGetData posts them in
 * one request whose reply is a JSON object keyed by action id. A radio list reply rebuilds the
 * TabLayout and ViewPager in initViewPager, and a terms reply fills langBeanList and typeBeanList
 * and shows the filter entry. Confirming the popup saves the chosen ids and requests only the
 * radio list again.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.RadioType;
import com.welvolor.app.ui.customview.FlowLayout;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.netease.nim.uikit.api.custom.demo.bean.Radio;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * One onClick handles both the buttons on the page and the reset and confirm buttons inside the
 * filter popup, since initShowSelectTypePop and the popup builder both register this fragment as
 * the listener.
 */
public class RadioFragment extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {
    /**
     * 电台列表
     */
    private static final int ACTION_RADIO_LIST = 1;
    /**
     * 电台主题
     */
    private static final int ACTION_HOME_RADIO_TERM = 2;
    /**
     * popwindow
     */
    private PopupWindow showSelectTypePopWindow;
    /**
     * 从后台获取到的所有 tab标签
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * tab对应的 fragment
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * TabLayout
     */
    private TabLayout tab;
    /**
     * TabLayout tabitem
     */
    private TextView tv_tab;
    /**
     * ViewPager
     */
    private ViewPager vpRadio;
    /**
     * ViewPageradapter
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Kept so initViewPager can remove the previous listener before adding a new one; each rebuild
     * would otherwise stack another listener on the same TabLayout.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Kept for the same reason as tabSelectedListener, so that each ViewPager rebuild leaves
     * exactly one page listener attached.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * 用来记录历史播放 tab的下标
     */
    private int tagPosition;
    /**
     * 判断是否是第一次进入当前fragment
     */
    private boolean first = true;
    /**
     * 需要传递到后台的接口返回的数据 bean
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * 语言 默认为-1
     */
    private int lang = -1;
    /**
     * 默认电台主题
     */
    private int type = 0;
    /**
     * 请求的页面名称
     */
    private static final String PAGE_NAME = "Radio";
    /**
     * 语言列表
     */
    private List<RadioType.DataBean.LangBean> langBeanList = new ArrayList<>();
    /**
     * 类型列表
     */
    private List<RadioType.DataBean.TypeBean> typeBeanList = new ArrayList<>();
    /**
     * selectLangID
     */
    private int selectLangID;
    /**
     * selectTypeID
     */
    private int selectTypeID;
    /**
     * Sends the close broadcast when tapped.
     */
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    /**
     * Shown when a request fails or its reply can't be parsed; a tap on it runs the full load
     * again.
     */
    private RelativeLayout rlNetError;
    /**
     * Stays hidden until a terms reply leaves both filter lists non-empty, so tapping it can't
     * open the popup with nothing to select.
     */
    private RelativeLayout rlType;
    /**
     * 键值对
     */
    public static final String TAG = "data";
    /**
     * 正在加载的对话框
     */
    private LoadingDialog dialog;
    private boolean refresh;
    /**
     * FlowLayout  语言标签布局
     */
    private FlowLayout flow_layout_content;
    /**
     * FlowLayout  类型标签布局
     */
    private FlowLayout flow_layout_version;
    /**
     * 确定
     */
    private AppTextView tv_confirm;
    /**
     * 重置
     */
    private AppTextView tv_reset;
    /**
     * 内容地区
     */
    private AppTextView tv_content_area;
    /**
     * 选中的语言下标
     */
    private int finalILang;
    /**
     * 选中的类型下标
     */
    private int finalIType;
    /**
     * Set by the reset button so that the next setDataToSelectTypePop keeps selectLangID and
     * selectTypeID as reset instead of reading the saved ids; that method clears the flag right
     * after checking it.
     */
    private boolean resetting;

    /**
     * 打开进度条
     */
    private void loadingPopWindow() {
        // Builds a new dialog on each call and keeps it in dialog. It can be dismissed with back
        // but not by touching outside.
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * 关闭进度条
     */
    private void closeLoadingPopWindow() {
        // On the first load no dialog has been created, because loadAllData shows rlLoading
        // instead, so the null check lets the shared callback close whichever indicator is in use.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initView() {
        // Each of these four views is later changed from the request callback, so they must be
        // found before any reply arrives.
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
        rlType.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar text setting is applied again whenever the
        // fragment returns to the foreground.
        Iutils.setBarTextColor(getActivity(), false);
    }

    @Override
    protected void initData() {
        // Reads the saved filter before the first request so that the list query carries it.
        // Without a saved value, lang is -1 and type is 0.
        lang = SPUtil.getInt("radio_lang", -1);
        type = SPUtil.getInt("radio_type", 0);
        loadAllData();
    }

    /**
     * Both action builders append to actionsBeanList, so it must be emptied first or a retry would
     * post the same action twice.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 加载所有数据
     */
    private void loadAllData() {
        // 显示网络加载
        if (rlLoading != null) {
            // Full page loading view, used for the first load and for retries from the error view.
            rlLoading.setVisibility(View.VISIBLE);
        }
        // Queues both actions, so one reply both rebuilds the tabs and refills the filter lists.
        clearActionParam();
        setRadioParam();
        setRadioTypeParam();
        loadGetData();
    }

    /**
     * 刷新广播列表中的数据
     */
    private void refreshRadioData() {
        // Uses the dialog rather than rlLoading so the current tabs stay visible. Only the list
        // action is queued, so the filter lists from the earlier terms reply are reused.
        loadingPopWindow();
        clearActionParam();
        setRadioParam();
        loadGetData();
    }

    /**
     * 设置广播 tab标签页的参数
     */
    private void setRadioParam() {
        // Action id 1 becomes the key of this action's part of the reply, which is how onSuccess
        // matches it.
        PostBean.ActionsBean requestBean1 = new PostBean.ActionsBean();
        requestBean1.setId(ACTION_RADIO_LIST);
        requestBean1.setName("Home.Radio.List");
        List<PostBean.ActionsBean.QueryBean> queryBeans = new ArrayList<>();
        // The current lang and type fields are sent, so they must be updated before this runs; the
        // confirm handler sets them first.
        queryBeans.add(new PostBean.ActionsBean.QueryBean("lang", lang));
        queryBeans.add(new PostBean.ActionsBean.QueryBean("type", type));
        requestBean1.setQuery(queryBeans);
        actionsBeanList.add(requestBean1);
    }

    /**
     * 设置广播类型列表的参数
     */
    private void setRadioTypeParam() {
        // The terms action sends an empty query list and returns the language and type options for
        // the popup.
        PostBean.ActionsBean requestBean1 = new PostBean.ActionsBean();
        requestBean1.setId(ACTION_HOME_RADIO_TERM);
        requestBean1.setName("Home.Radio.Term");
        List<PostBean.ActionsBean.QueryBean> queryBeans = new ArrayList<>();
        requestBean1.setQuery(queryBeans);
        actionsBeanList.add(requestBean1);
    }

    /**
     * 请求数据
     */
    private void loadGetData() {
        // Posts every queued action in one request. Both callbacks hide rlLoading and close the
        // dialog, so either loading indicator ends on success and on failure.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A key that is not a number throws here. The catch below then skips any
                        // keys not yet read and shows the error view.
                        if (ACTION_RADIO_LIST == Integer.valueOf(key)) {
                            // Tabs are rebuilt only when the reply has a result and at least one
                            // item; otherwise the tabs shown before stay in place.
                            Radio radioData = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), Radio.class);
                            if (radioData.isHasResult()) {
                                if (radioData.getData() != null && radioData.getData().size() > 0) {
                                    initViewPager(radioData.getData());
                                }
                            }
                        }
                        if (ACTION_HOME_RADIO_TERM == Integer.valueOf(key)) {
                            RadioType radioTypeData = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), RadioType.class);
                            if (radioTypeData.isHasResult()) {
                                // Each list is replaced only when the reply has items for it, so
                                // an empty part of the reply keeps the previous options.
                                if (radioTypeData.getData().getLang() != null && radioTypeData.getData().getLang().size() > 0) {
                                    langBeanList.clear();
                                    langBeanList.addAll(radioTypeData.getData().getLang());
                                }
                                if (radioTypeData.getData().getType() != null && radioTypeData.getData().getType().size() > 0) {
                                    typeBeanList.clear();
                                    typeBeanList.addAll(radioTypeData.getData().getType());
                                }
                                // The filter entry appears only after a term reply with a result and
                                // once both lists hold items. This is what lets the popup read
                                // langBeanList and typeBeanList.
                                if (!langBeanList.isEmpty() && !typeBeanList.isEmpty()) {
                                    rlType.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse failure the error view is shown and the method returns early,
                    // so the hiding steps below don't run.
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                    closeLoadingPopWindow();
                    return;
                }
                // 隐藏网络加载
                rlLoading.setVisibility(View.GONE);
                // 隐藏加载失败
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network failure: the error view takes the place of the loading view; a tap on it
                // calls loadAllData.
                ILog.e("RadioFragment", e.toString());
                // 隐藏网络加载
                rlLoading.setVisibility(View.GONE);
                // 显示加载失败
                rlNetError.setVisibility(View.VISIBLE);
                closeLoadingPopWindow();
            }
        });
    }

    /**
     * 加载页面
     *
     * @param data
     */
    private void initViewPager(List<Radio.DataBean> data) {
        // 重置控件
        tab = null;
        // The views are looked up again and tagPosition is reset, so each rebuild starts from the
        // layout and the new data alone.
        vpRadio = null;
        viewPagerAdapter = null;
        // 实例化控件
        tab = (TabLayout) view.findViewById(R.id.tab);
        vpRadio = (ViewPager) view.findViewById(R.id.vp_radio);

        tagPosition = 0;

        // tabList and fragmentList are rebuilt together in the same order, because the adapter
        // takes page i from one and its title from the other.
        tabList.clear();
        // 清空子页面
        fragmentList.clear();
        for (int i = 0; i < data.size(); i++) {
            // 添加数据
            tabList.add(data.get(i).getKey());
            // 给每个子fragment添加数据
            fragmentList.add(RadioItemFragment.getInstance(data.get(i)));
        }

        // Selects the tab whose key equals the saved "fm_tag" string. When several keys match, the
        // last one wins; with no match, the first tab (0) is used.
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).equals(SPUtil.getString("fm_tag", ""))) {
                tagPosition = i;
            }
        }
        // 通过继承FragmentStatePagerAdapter实现
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        vpRadio.setAdapter(viewPagerAdapter);
        tab.setupWithViewPager(vpRadio);
        tab.setTabsFromPagerAdapter(viewPagerAdapter);
        // With the limit equal to the page count, every page stays alive once created. Example: 5
        // tabs give a limit of 5, so swiping never destroys a RadioItemFragment.
        vpRadio.setOffscreenPageLimit(fragmentList.size());
        // 设置要点播放的节目所在tab位置
        vpRadio.setCurrentItem(tagPosition);

        // 设置每个tab的自定义视图
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            // Every tab gets the custom layout, but only the tagPosition tab is styled here; the
            // others keep the layout's default look until a selection event runs updateTabView.
            final TabLayout.Tab tab1 = tab.getTabAt(i);
            tab1.setCustomView(R.layout.tablayout_item);

            // 设置要点播放的节目所在tab位置 选中时的样式
            if (i == tagPosition) {
                tab1.getCustomView().findViewById(R.id.tv_tab).setSelected(true);
                ((TextView) tab1.getCustomView().findViewById(R.id.tv_tab)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.twenty_sp));
                ((TextView) tab1.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_66ccff));
            }
            ((TextView) tab1.getCustomView().findViewById(R.id.tv_tab)).setText(data.get(i).getKey());
        }
        // Removes the listener from the last rebuild before adding a new one.
        if (tabSelectedListener != null) {
            tab.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears the style from every tab and then selects one, so exactly one tab is
                // highlighted whatever the previous state.
                int tabCount = RadioFragment.this.tab.getTabCount();
                for (int index = 0; index < tabCount; index++) {
                    TabLayout.Tab ctab = RadioFragment.this.tab.getTabAt(index);
                    updateTabView(ctab, false);
                }
                updateTabView(tab, true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tab.addOnTabSelectedListener(tabSelectedListener);

        if (pageChangeListener != null) {
            vpRadio.removeOnPageChangeListener(pageChangeListener);
        }
        // Applies the same styling when the user swipes pages, not only when a tab is tapped.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int tabCount = RadioFragment.this.tab.getTabCount();
                for (int index = 0; index < tabCount; index++) {
                    TabLayout.Tab ctab = RadioFragment.this.tab.getTabAt(index);
                    updateTabView(ctab, false);
                }
                TabLayout.Tab ctab = RadioFragment.this.tab.getTabAt(position);
                updateTabView(ctab, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vpRadio.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Styles one tab's text by state: selected uses the twenty_sp size and color_66ccff,
     * unselected uses fourteen_sp and black_half_transparent. Sizes are applied in pixels from
     * getDimensionPixelSize, so the dimension resources decide the scaling. The result is written
     * through the shared tv_tab field.
     */
    private void updateTabView(TabLayout.Tab tab, boolean selected)
    {
        tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        if (selected){
            tv_tab.setSelected(true);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.twenty_sp));
            tv_tab.setTextColor(getResources().getColor(R.color.color_66ccff));
        }
        else {
            tv_tab.setSelected(false);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.fourteen_sp));
            tv_tab.setTextColor(getResources().getColor(R.color.black_half_transparent));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back tap only sends the "radiofragment_rem" broadcast and doesn't close
                // anything itself.
                mContext.sendBroadcast(new Intent().setAction("radiofragment_rem"));
                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
            case R.id.rl_type:
                // The popup is anchored to vpRadio, which is null until a radio list reply has
                // built the pager.
                showSelectTypePop(vpRadio);
                break;
            case R.id.tv_confirm:
                // Turns the indexes chosen in the popup into ids. Example: lang ids [3, 5, 7] with
                // finalILang 1 give lang 5, which is both saved and sent by the next list request.
                refresh = true;
                lang = langBeanList.get(finalILang).getId();
                type = typeBeanList.get(finalIType).getId();
                // 保存选择的参数
                SPUtil.putInt("radio_lang", langBeanList.get(finalILang).getId());
                SPUtil.putInt("radio_type", typeBeanList.get(finalIType).getId());
                // 关闭弹窗
                closeSelectTypePop();
                //加载数据
                refreshRadioData();
                break;
            case R.id.tv_reset:
                // Reset selects the first language and type but saves nothing. The choice takes
                // effect only when confirm is tapped.
                selectLangID = langBeanList.get(0).getId();
                selectTypeID = typeBeanList.get(0).getId();
                resetting = true;
                // 设置数据初始化
                setDataToSelectTypePop();
                break;
            default:
                break;
        }
    }

    /**
     * 页面布局子view的监听事件
     *
     * @param view      view的根路径
     * @param layoutRes 布局资源id
     */
    @Override
    public void getChildView(View view, int layoutRes) {
        // Fills in the popup content only for the filter layout resource.
        if (layoutRes == R.layout.layout_radio_select_type) {
            initShowSelectTypePop(view);
        }
    }

    /**
     * 进入筛选界面
     *
     * @param view
     */
    private void showSelectTypePop(View view) {
        // Without a window already showing, a new popup is built each time, and the tag views are
        // built again from the current lists.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_radio_select_type, null);

        if (showSelectTypePopWindow != null && showSelectTypePopWindow.isShowing()) {
            return;
        }
        //通过自定义的Builder创建对象
        showSelectTypePopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(popView)
                .setWidthAndHeight((screenWidth) * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.fromRightAnim)
                .create();
        showSelectTypePopWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
        initShowSelectTypePop(popView);
    }


    /**
     * popupwindow初始化
     *
     * @param popView
     */
    private void initShowSelectTypePop(View popView) {
        // popu的控件
        flow_layout_content = (FlowLayout) popView.findViewById(R.id.flow_layout_content);
        flow_layout_version = (FlowLayout) popView.findViewById(R.id.flow_layout_version);
        // Both buttons send their taps to this fragment's onClick, which tells them apart by id.
        tv_reset = (AppTextView) popView.findViewById(R.id.tv_reset);
        tv_confirm = (AppTextView) popView.findViewById(R.id.tv_confirm);
        tv_content_area = (AppTextView) popView.findViewById(R.id.tv_content_area);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Each label uses the VIDEOLang text for its key and passes the matching string resource
        // as the fallback.
        tv_reset.setText(VIDEOLang.getString("reset", GetLangUtils.getLang(R.string.reset)));
        tv_confirm.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
        tv_content_area.setText(VIDEOLang.getString("content_area", GetLangUtils.getLang(R.string.content_area)));
        // 设置数据
        setDataToSelectTypePop();
    }

    /**
     * 设置数据
     */
    private void setDataToSelectTypePop() {
        // 设置默认值，语言和类型选择第一项
        if (!resetting) {
            // The saved ids win; the first item's id is only the fallback when nothing is saved.
            // This reads index 0, so it runs only once both lists have items.
            selectLangID = SPUtil.getInt("radio_lang", langBeanList.get(0).getId());
            selectTypeID = SPUtil.getInt("radio_type", typeBeanList.get(0).getId());
        }
        resetting = false;
        // Maps the selected ids to indexes for the confirm handler. If no id matches, the index
        // keeps its previous value (0 at first), so a saved id that is no longer offered is
        // replaced by that index on confirm.
        for (int i = 0; i < langBeanList.size(); i++) {
            if (selectLangID == langBeanList.get(i).getId()) {
                finalILang = i;
            }
        }
        for (int i = 0; i < typeBeanList.size(); i++) {
            if (selectTypeID == typeBeanList.get(i).getId()) {
                finalIType = i;
            }
        }

        // 要先移除所有子view
        flow_layout_content.removeAllViews();

        // Holds the tag views in list order, so a tap can restyle every tag and finalI indexes
        // both this list and langBeanList.
        final List<TextView> textViewContent = new ArrayList<>();
        for (int i = 0; i < langBeanList.size(); i++) {
            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_filter_tag_flow, null);
            TextView tvContent = (TextView) tagView.findViewById(R.id.tv_content);
            // 设置内容
            tvContent.setText(langBeanList.get(i).getName());
            // Highlights the tag whose id equals the selected id, using the same rule that set
            // finalILang above.
            if (langBeanList.get(i).getId() == selectLangID) {
                tvContent.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.title_custom));
            } else {
                tvContent.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.title));
            }
            final int finalI = i;
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < textViewContent.size(); j++) {
                        textViewContent.get(j).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                        textViewContent.get(j).setTextColor(mContext.getResources().getColor(R.color.title));
                    }
                    textViewContent.get(finalI).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                    textViewContent.get(finalI).setTextColor(mContext.getResources().getColor(R.color.title_custom));
                    // 赋值
                    finalILang = finalI;
                }
            });
            textViewContent.add(tvContent);
            // 添加标签
            flow_layout_content.addView(tagView);
        }

        // The type group follows the same build and selection steps as the language group, writing
        // to finalIType instead.
        flow_layout_version.removeAllViews();
        final List<TextView> textViewVersion = new ArrayList<>();
        for (int i = 0; i < typeBeanList.size(); i++) {
            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_filter_tag_flow, null);
            TextView tvContent = (TextView) tagView.findViewById(R.id.tv_content);
            // 设置内容
            tvContent.setText(typeBeanList.get(i).getName());
            if (typeBeanList.get(i).getId() == selectTypeID) {
                tvContent.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.title_custom));
            } else {
                tvContent.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                tvContent.setTextColor(mContext.getResources().getColor(R.color.title));
            }
            final int finalI = i;
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < textViewVersion.size(); j++) {
                        textViewVersion.get(j).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                        textViewVersion.get(j).setTextColor(mContext.getResources().getColor(R.color.title));
                    }
                    textViewVersion.get(finalI).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                    textViewVersion.get(finalI).setTextColor(mContext.getResources().getColor(R.color.title_custom));
                    // 赋值
                    finalIType = finalI;
                }
            });
            textViewVersion.add(tvContent);
            // 添加标签
            flow_layout_version.addView(tagView);
        }

    }

    /**
     * 关闭筛选界面
     */
    private void closeSelectTypePop() {
        // Closing only dismisses the window; the selected indexes stay as they are.
        if (showSelectTypePopWindow != null && showSelectTypePopWindow.isShowing()) {
            showSelectTypePopWindow.dismiss();
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_radio;
    }


    /**
     * viewpager 适配器
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }

    @Override
    protected boolean isNeedPadding() {
        // Returns true for the padding that BaseFragment checks.
        return true;
    }
}
