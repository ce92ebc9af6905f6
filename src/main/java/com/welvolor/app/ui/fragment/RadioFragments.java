/*
 * Builds the radio screen: a swipeable pager whose first tab holds the user's own radio and whose
 * other tabs each hold one radio category, with a text indicator row above it and a side popup
 * that filters by language and type. A load queues request actions in actionsBeanList and sends
 * them as one async post. The JSON response is keyed by action id, and each section fills its own
 * state: the category list, the filter options, and the private radio title and data. The pager is
 * rebuilt once both the category section and the private section have arrived. Filter choices are
 * saved through SPUtil under "radio_lang" and "radio_type" and reused as query values on the next
 * load.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.bean.result.RadioType;
import com.welvolor.app.ui.customview.FlowLayout;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DensityUtil;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.netease.nim.uikit.api.custom.demo.bean.Radio;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the back, retry and filter buttons and the popup's reset and
 * confirm buttons, and as the popup's view callback.
 */
public class RadioFragments extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    private static final String PAGE_NAME = "Radio";
    private TextView tv_tab;
    private PopupWindow showSelectTypePopWindow;
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlNetError, rlType;
    private FlowLayout flow_layout_content, flow_layout_version;
    private AppTextView tv_reset, tv_confirm, tv_content_area, tv_version;
    private boolean refresh;
    /**
     * Set by the reset button so the next setDataToSelectTypePop keeps the first-item IDs it was
     * given instead of reloading the saved ones; that method clears it again.
     */
    private boolean resetting;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Positions in langBeanList and typeBeanList picked in the popup; confirm turns them back into
     * IDs.
     */
    private int selectLangIndex;
    private int selectTypeIndex;
    /**
     * IDs used only to decide which chip is drawn highlighted when the popup's chips are rebuilt.
     */
    private int selectLangID;
    private int selectTypeID;
    private LinearLayout linear_indicator;
    /**
     * Title of the first tab, taken from the private radio response.
     */
    private String tabFirst;
    /**
     * Private radio data passed to the first tab's fragment; kept from the last response that had
     * data.
     */
    private PrivateRadio.DataBean dataBean;
    private LoadingDialog dialog;

    /**
     * Builds a new dialog on every call and keeps only the latest in the field, so
     * closeLoadingPopWindow can reach only that one.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false).create();
        dialog.show();
    }

    /**
     * Null-safe; dismisses only a dialog that is still showing.
     */
    private void closeLoadingPopWindow() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Finds the screen's views and registers this fragment for the back, retry and filter clicks;
     * the Umeng event "radio" is recorded each time this runs.
     */
    @Override
    public void initView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlNetError = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
        linear_indicator = (LinearLayout) view.findViewById(R.id.linear_indicator);
        TextView tv_titlename = (TextView) view.findViewById(R.id.tv_titlename);
        tv_titlename.setText(VIDEOLang.getString("radio", GetLangUtils.getLang(R.string.radio)));
        rlBack.setOnClickListener(this);
        rlNetError.setOnClickListener(this);
        rlType.setOnClickListener(this);
        MobclickAgent.onEvent(mContext, "radio");
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    @Override
    protected void initData() {
        // Restores the saved filter. The fallbacks -1 and 0 equal the fields' initial values, so a
        // first launch sends lang -1 and type 0.
        lang = SPUtil.getInt("radio_lang", -1);
        type = SPUtil.getInt("radio_type", 0);
        loadAllData();
    }

    /**
     * The action list is shared by every load, so it must be emptied before a new request is built
     * or older actions would be sent again.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Full load used at start and on retry: it shows the inline loading layout and requests all
     * three sections, including the filter options.
     */
    private void loadAllData() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        clearActionParam();
        setRadioParam();
        setRadioTypeParam();
        setPrivateRadioParam();
        loadGetData();
    }

    /**
     * Reload after a filter change: it shows the loading dialog instead of the inline layout and
     * leaves out the filter-options action, so langBeanList and typeBeanList keep their current
     * entries.
     */
    private void refreshRadioData() {
        loadingPopWindow();
        clearActionParam();
        setRadioParam();
        setPrivateRadioParam();
        loadGetData();
    }

    /**
     * 设置接口参数
     */
    private void setRadioParam() {
        // The id given here comes back as the response key that loadGetData matches; the query
        // carries the current lang and type filter.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_RADIO_LIST);
        actionsBean.setName("Home.Radio.List");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBeanLang = new PostBean.ActionsBean.QueryBean("lang", lang);
        PostBean.ActionsBean.QueryBean queryBeanType = new PostBean.ActionsBean.QueryBean("type", type);

        queryBeanList.add(queryBeanLang);
        queryBeanList.add(queryBeanType);

        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * 设置电台类型接口参数
     */
    private void setRadioTypeParam() {
        // Filter options need no query, so an empty list is sent.
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_HOME_RADIO_TERM);
        actionsBean.setName("Home.Radio.Term");
        actionsBean.setQuery(new ArrayList<PostBean.ActionsBean.QueryBean>());
        actionsBeanList.add(actionsBean);
    }

    /**
     * 设置获取用户电台接口参数
     */
    private void setPrivateRadioParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_RADIO_LIST);
        actionsBean.setName("User.Radio.List");

        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // Asks for the user's radio with "pi" set to 0.
        PostBean.ActionsBean.QueryBean queryBeanPi = new PostBean.ActionsBean.QueryBean("pi", 0);
        queryBeanList.add(queryBeanPi);

        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Posts the queued actions under the tag "Radio". Either callback hides the inline loading
     * layout and closes the dialog; an error or any exception while parsing shows the retry layout
     * instead of content.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "Radio", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                ILog.e("RadioFragment", e.toString());
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.VISIBLE);
                closeLoadingPopWindow();
            }

            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Every key must be a numeric action id; a non-numeric key makes
                    // Integer.valueOf throw, which the catch below turns into the error view.
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String id = keys.next().toString();
                        if (ACTION_RADIO_LIST == Integer.valueOf(id)) {
                            Radio basicEntity = DecodeGsonUtils.DecodeData(jsonObject.get(id).toString(), Radio.class);
                            // The list is replaced only when the section has a result with at
                            // least one entry, so an empty answer leaves the previous categories
                            // in place.
                            if (basicEntity.isHasResult()) {
                                if (basicEntity.getData() != null && basicEntity.getData().size() > 0) {
                                    dataBeanList.clear();
                                    dataBeanList.addAll(basicEntity.getData());
                                }
                            }
                            // The two flags gate the rebuild so the pager is built only once both
                            // the category and private sections are present. On the first response
                            // both flags start false: if key 1 comes before key 3, key 1 only sets
                            // loadNormalRadio, and key 3 sees it and builds. In the reverse order,
                            // key 1 does the build. The flags keep their values into the next
                            // response.
                            if (loadPrivateRadio) {
                                initViewPager();
                                loadPrivateRadio = false;
                            }
                            loadNormalRadio = true;
                        }
                        if (ACTION_HOME_RADIO_TERM == Integer.valueOf(id)) {
                            RadioType radioTypeEntity = DecodeGsonUtils.DecodeData(jsonObject.get(id).toString(), RadioType.class);
                            if (radioTypeEntity.isHasResult()) {
                                // Each options list is replaced only when its new list is
                                // non-empty; the popup needs both lists to be non-empty before it
                                // opens.
                                if (radioTypeEntity.getData().getLang() != null && radioTypeEntity.getData().getLang().size() > 0) {
                                    langBeanList.clear();
                                    langBeanList.addAll(radioTypeEntity.getData().getLang());
                                }
                                if (radioTypeEntity.getData().getType() != null && radioTypeEntity.getData().getType().size() > 0) {
                                    typeBeanList.clear();
                                    typeBeanList.addAll(radioTypeEntity.getData().getType());
                                }
                            }
                        }
                        if (ACTION_USER_RADIO_LIST == Integer.valueOf(id)) {
                            PrivateRadio basicEntity = DecodeGsonUtils.DecodeData(jsonObject.get(id).toString(), PrivateRadio.class);
                            if (basicEntity.isHasResult()) {
                                // The title is taken from any section with a result, while the
                                // data is replaced only when it is not null.
                                tabFirst = basicEntity.getTitle();
                                if (basicEntity.getData() != null) {
                                    dataBean = basicEntity.getData();
                                }
                            }
                            if (loadNormalRadio) {
                                initViewPager();
                                loadNormalRadio = false;
                            }
                            loadPrivateRadio = true;
                        }
                    }

                } catch (Exception e) {
                    // Any parse or decode failure lands here and shows the retry layout, even if
                    // some sections were already applied.
                    e.printStackTrace();
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.VISIBLE);
                    closeLoadingPopWindow();
                    return;
                }
                // Reached only when every key was handled without an exception.
                rlLoading.setVisibility(View.GONE);
                rlNetError.setVisibility(View.GONE);
                closeLoadingPopWindow();
            }
        });
    }

    private ViewPager vpRadio;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private int tagPosition;

    /**
     * Rebuilds tabs, pages, indicator and adapter from scratch using the current tabFirst,
     * dataBean and dataBeanList. For example, three categories give four tabs: the private tab at
     * 0 and the categories at 1 to 3.
     */
    private void initViewPager() {
        vpRadio = null;
        viewPagerAdapter = null;
        linear_indicator.removeAllViews();
        vpRadio = (ViewPager) view.findViewById(R.id.vp_radio);
        tagPosition = 0;
        tabList.clear();
        fragmentList.clear();
        // The private tab is always first, which is why position 0 hides the filter button.
        tabList.add(tabFirst);
        fragmentList.add(PrivateRadioFragment.getInstance(dataBean));
        for (int i = 0; i < dataBeanList.size(); i++) {
            tabList.add(dataBeanList.get(i).getKey());
            fragmentList.add(RadioItemFragment.getInstance(dataBeanList.get(i)));
        }

        // Restores the tab whose title equals the saved "fm_tag". If several titles match, the
        // last one wins; if none match, the pager opens at 0.
        for (int i = 0; i < tabList.size(); i++) {
            if (SPUtil.getString("fm_tag", "").equals(tabList.get(i))) {
                tagPosition = i;
            }
        }

        // One plain TextView per tab, padded 20dp on each side; setLInearIndicatorTitle styles
        // them later.
        for (String tab : tabList) {
            TextView textView = new TextView(mContext);
            textView.setText(tab);
            textView.setPadding(DensityUtil.dip2px(mContext, 20), 0, DensityUtil.dip2px(mContext, 20), 0);
            linear_indicator.addView(textView);
        }

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        vpRadio.setAdapter(viewPagerAdapter);
        // The limit equals the page count, so every page stays alive once created, for example all
        // four pages in the three-category case.
        vpRadio.setOffscreenPageLimit(fragmentList.size());
        // The current item is set before the listener below is added, so the initial page never
        // reaches onPageSelected. Its title highlight is applied by hand further down, and rlType
        // is set for it here.
        vpRadio.setCurrentItem(tagPosition);
        rlType.setVisibility(tagPosition == 0 ? View.GONE : View.VISIBLE);
        // The same ViewPager view is found again on each rebuild, so the old listener is removed
        // first to keep each page change from reaching several listeners.
        if (pageChangeListener != null) {
            vpRadio.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setLInearIndicatorTitle(position);
                if (position == 0) {
                    rlType.setVisibility(View.GONE);
                } else {
                    rlType.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vpRadio.addOnPageChangeListener(pageChangeListener);

        // Applies the restored tab's highlight and makes each indicator title select its page.
        // Selecting a page by click also triggers onPageSelected, which applies the same highlight
        // again and updates rlType.
        if (linear_indicator.getChildCount() != 0) {
            setLInearIndicatorTitle(tagPosition);
            int childCount = linear_indicator.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final int position = i;
                linear_indicator.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLInearIndicatorTitle(position);
                        vpRadio.setCurrentItem(position);
                    }
                });
            }
        }
    }

    /**
     * Styles the indicator titles: the one at position gets the twenty_sp size in pixels and the
     * accent color, and the rest get fourteen_sp and the half-transparent color. A position
     * outside the range leaves every title unselected.
     */
    private void setLInearIndicatorTitle(int position) {
        int childCount = linear_indicator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView linear = (TextView) linear_indicator.getChildAt(i);
            if (i == position) {
                linear.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.twenty_sp));
                linear.setTextColor(getResources().getColor(R.color.color_66ccff));
            } else {
                linear.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fourteen_sp));
                linear.setTextColor(getResources().getColor(R.color.black_half_transparent));
            }
        }
    }

    /**
     * Same two styles as the indicator, applied to a TabLayout tab. The tab must have a custom
     * view containing tv_tab, and the found view is stored in the field tv_tab.
     */
    private void updateTabView(TabLayout.Tab tab, boolean selected) {
        tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        if (selected) {
            tv_tab.setSelected(true);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.twenty_sp));
            tv_tab.setTextColor(getResources().getColor(R.color.color_66ccff));
        } else {
            tv_tab.setSelected(false);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fourteen_sp));
            tv_tab.setTextColor(getResources().getColor(R.color.black_half_transparent));
        }
    }

    /**
     * Dispatches clicks for both the screen and the filter popup, since this fragment is
     * registered as the listener for both.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Sends a broadcast with the action "radiofragment_rem" and does nothing else
                // here.
                mContext.sendBroadcast(new Intent().setAction("radiofragment_rem"));
                break;
            case R.id.rl_net_error:
                loadAllData();
                break;
            case R.id.rl_type:
                // The popup's chips and its reset use index 0 of both lists, so it opens only
                // after the filter options have loaded with entries.
                if (langBeanList.isEmpty() || typeBeanList.isEmpty()) {
                    break;
                }
                showSelectTypePop(vpRadio);
                break;
            case R.id.tv_reset:
                // Reset selects the first language and type and redraws the chips; nothing is
                // saved until confirm.
                resetting = true;
                selectLangID = langBeanList.get(0).getId();
                selectTypeID = typeBeanList.get(0).getId();
                setDataToSelectTypePop();
                break;
            case R.id.tv_confirm:
                refresh = true;
                // Turns the chosen positions into IDs for the next query and saves them, then
                // reloads the list and private sections with the new filter.
                this.lang = langBeanList.get(selectLangIndex).getId();
                this.type = typeBeanList.get(selectTypeIndex).getId();
                SPUtil.putInt("radio_lang", langBeanList.get(selectLangIndex).getId());
                SPUtil.putInt("radio_type", typeBeanList.get(selectTypeIndex).getId());
                closeSelectTypePop();
                refreshRadioData();
                break;
        }
    }

    /**
     * Called by the popup builder with its inflated layout; only the select-type layout is set up
     * here.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.layout_radio_select_type:
                initShowSelectTypePop(view);
                break;
        }
    }

    /**
     * Does nothing while the popup is already showing. Otherwise it builds a new right-side panel
     * two thirds of the screen wide (720 px on a 1080 px screen), full height, with a 0.5
     * background level.
     */
    private void showSelectTypePop(View parent) {
        if (showSelectTypePopWindow != null && showSelectTypePopWindow.isShowing()) {
            return;
        }

        showSelectTypePopWindow = new MusicMorePopupWindow.Builder(getActivity())
                .setView(R.layout.layout_radio_select_type)
                .setWidthAndHeight(screenWidth * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.fromRightAnim)
                .create();
        showSelectTypePopWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
    }

    /**
     * Filter options from the response; each is replaced only by a non-empty list, as described in
     * loadGetData.
     */
    private List<RadioType.DataBean.LangBean> langBeanList = new ArrayList<>();
    private List<RadioType.DataBean.TypeBean> typeBeanList = new ArrayList<>();

    /**
     * Binds and labels the popup's views each time a popup is built, then draws the chips.
     */
    private void initShowSelectTypePop(View view) {
        flow_layout_content = (FlowLayout) view.findViewById(R.id.flow_layout_content);
        flow_layout_version = (FlowLayout) view.findViewById(R.id.flow_layout_version);
        tv_reset = (AppTextView) view.findViewById(R.id.tv_reset);
        tv_confirm = (AppTextView) view.findViewById(R.id.tv_confirm);
        tv_content_area = (AppTextView) view.findViewById(R.id.tv_content_area);
        tv_version = (AppTextView) view.findViewById(R.id.tv_version);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_reset.setText(VIDEOLang.getString("reset", GetLangUtils.getLang(R.string.reset)));
        tv_confirm.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
        tv_content_area.setText(VIDEOLang.getString("content_area", GetLangUtils.getLang(R.string.content_area)));
        tv_version.setText(VIDEOLang.getString("type", GetLangUtils.getLang(R.string.type)));
        setDataToSelectTypePop();
    }

    /**
     * Both lists must be non-empty: the SPUtil fallbacks read index 0 even when a saved value
     * exists, because Java evaluates arguments before the call.
     */
    private void setDataToSelectTypePop() {
        if (!resetting) {
            // With nothing saved, the first item's ID is used as the selection.
            selectLangID = SPUtil.getInt("radio_lang", langBeanList.get(0).getId());
            selectTypeID = SPUtil.getInt("radio_type", typeBeanList.get(0).getId());
        }
        resetting = false;
        // Maps the IDs back to positions, with the last match winning. If an ID matches no item,
        // the index keeps its previous value (0 at first) while no chip is drawn highlighted.
        for (int i = 0; i < langBeanList.size(); i++) {
            if (selectLangID == langBeanList.get(i).getId()) {
                selectLangIndex = i;
            }
        }
        for (int i = 0; i < typeBeanList.size(); i++) {
            if (selectTypeID == typeBeanList.get(i).getId()) {
                selectTypeIndex = i;
            }
        }

        /**
         * 内容分区
         */
        flow_layout_content.removeAllViews();
        // Holds this build's chips so a tap can restyle its whole group; each rebuild starts a
        // fresh list.
        final List<TextView> textViewContent = new ArrayList<>();
        for (int i = 0; i < langBeanList.size(); i++) {
            final int position = i;
            View flow_layout = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_filter_tag_flow, null);
            TextView textView = (TextView) flow_layout.findViewById(R.id.tv_content);
            textView.setText(langBeanList.get(i).getName());

            // The highlight is chosen by ID, not by index.
            if (langBeanList.get(i).getId() == selectLangID) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.title_custom));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.title));
            }

            // A tap restyles every chip in the group, highlights the tapped one and records its
            // position; the filter is applied only on confirm.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < textViewContent.size(); i++) {
                        textViewContent.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                        textViewContent.get(i).setTextColor(mContext.getResources().getColor(R.color.title));
                    }
                    textViewContent.get(position).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                    textViewContent.get(position).setTextColor(mContext.getResources().getColor(R.color.title_custom));
                    selectLangIndex = position;
                }
            });
            textViewContent.add(textView);
            flow_layout_content.addView(flow_layout);
        }

        /**
         * 类型
         */
        flow_layout_version.removeAllViews();
        // Same chip logic as the language group, driving selectTypeIndex.
        final List<TextView> textViewVersion = new ArrayList<>();
        for (int i = 0; i < typeBeanList.size(); i++) {
            final int position = i;
            View flow_layout = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_filter_tag_flow, null);
            TextView textView = (TextView) flow_layout.findViewById(R.id.tv_content);
            textView.setText(typeBeanList.get(i).getName());

            if (typeBeanList.get(i).getId() == selectTypeID) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.title_custom));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.title));
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < textViewVersion.size(); i++) {
                        textViewVersion.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_bg));
                        textViewVersion.get(i).setTextColor(mContext.getResources().getColor(R.color.title));
                    }
                    textViewVersion.get(position).setBackground(mContext.getResources().getDrawable(R.drawable.flow_layout_item_select_bg));
                    textViewVersion.get(position).setTextColor(mContext.getResources().getColor(R.color.title_custom));
                    selectTypeIndex = position;
                }
            });
            textViewVersion.add(textView);
            flow_layout_version.addView(flow_layout);
        }
    }

    /**
     * Safe to call when no popup exists or it is already closed.
     */
    private void closeSelectTypePop() {
        if (showSelectTypePopWindow != null && showSelectTypePopWindow.isShowing()) {
            showSelectTypePopWindow.dismiss();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_radios;
    }

    /**
     * Holds no copies: it reads fragmentList and tabList directly, and initViewPager refills them
     * before attaching a new adapter. getItem returns the prebuilt fragments, so each page object
     * comes from those lists.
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

    private ViewPagerAdapter viewPagerAdapter;

    /* ================= 接口参数===================== */
    public static final String TAG = "data";
    /**
     * These ids are sent in the request and come back as the response's keys.
     */
    private static final int ACTION_RADIO_LIST = 1; // 电台列表
    private static final int ACTION_HOME_RADIO_TERM = 2; // 电台筛选
    private static final int ACTION_USER_RADIO_LIST = 3; // 用户电台
    private List<Radio.DataBean> dataBeanList = new ArrayList<>();
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    /**
     * Current query filter values, replaced from SPUtil in initData and by confirm.
     */
    private int lang = -1;
    private int type = 0;
    /**
     * Flags that let the category and private sections of a response wait for each other before
     * the pager is built.
     */
    private boolean loadNormalRadio; // 加载普通电台
    private boolean loadPrivateRadio; // 加载私人电台
    private boolean first = true;

    @Override
    protected boolean isNeedPadding() {
        return true;
    }
}
