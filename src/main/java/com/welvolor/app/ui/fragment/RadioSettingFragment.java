/*
 * Lets the user choose setting items for a private radio station, grouped into categories, and
 * save them to a server. initView reads the stored radio and wires a category list on the left to
 * a two-column item grid on the right. initData then loads the categories with a "User.Radio.Info"
 * request and seeds hmap with the items the server marks as selected. Clicks in the grid update
 * hmap, which maps a category id to the ids selected in it, along with each category's count.
 * Confirm saves straight away, or first asks for a name in a popup when the radio has none; the
 * save posts hmap as a JSON-shaped string and sends refresh broadcasts. Back asks for confirmation
 * only after a grid click that has not yet been saved.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.RadioSettingLeftAdapter;
import com.welvolor.app.adapter.RadioSettingRightAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.bean.result.PrivateRadioDetail;
import com.welvolor.app.bean.result.RadioSettingBean;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DensityUtil;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the naming popup's buttons. It is also
 * the ViewInterface that MusicMorePopupWindow calls back to fill the naming popup's content.
 */
public class RadioSettingFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface {

    private RelativeLayout rl_back;
    private TextView tv_title, tv_backdes;
    private Button btn_confirm;
    private RecyclerView rv_left_item, rv_right_item;
    RadioSettingLeftAdapter leftAdapter;
    RadioSettingRightAdapter rightAdapter;
    /**
     * Categories from the last info response. The load replaces this list wholesale, and both
     * click handlers look categories up in it by position or by group id.
     */
    List<RadioSettingBean.DataBean> leftdata = new ArrayList<>();
    /**
     * Items of the category shown in the grid. The single-select branch clears flags on this list,
     * so it must stay the item list of the category named by groupid.
     */
    List<RadioSettingBean.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * groupid is the category shown on the right, childid is the item last clicked, and radioid is
     * taken from the stored FragBean in initView.
     */
    private int groupid, childid, radioid = 0;

    /**
     * An empty name means the radio has none yet, which makes confirm open the naming popup
     * instead of saving directly.
     */
    private String radioname = "";
    /**
     * Number of existing radios, used only to suggest a default name ending in this count plus
     * one.
     */
    private int radiocount = 0;

    @Override
    public void initView() {
        // Reads the radio chosen elsewhere from SPUtil under "private_radio". The cast and the
        // getters below assume that object was stored before this fragment is shown.
        FragBean f = (FragBean) SPUtil.getObj("private_radio");
        radioid = f.getId();
        radioname = f.getName();
        radiocount = f.getCount();
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        rv_left_item = (RecyclerView) view.findViewById(R.id.rv_left_item);
        rv_right_item = (RecyclerView) view.findViewById(R.id.rv_right_item);
        rv_left_item.setLayoutManager(new LinearLayoutManager(mContext));
        // Items are laid out two per row in a vertical grid.
        rv_right_item.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));

        // Both adapters start on empty lists; LoadRadioInfo later gives them the parsed data
        // through setData.
        leftAdapter = new RadioSettingLeftAdapter(leftdata);
        rightAdapter = new RadioSettingRightAdapter(items);

        btn_confirm.setOnClickListener(this);

        rv_right_item.setAdapter(rightAdapter);
        rv_left_item.setAdapter(leftAdapter);
        leftAdapter.setOnClick(leftonItemClick);
        rightAdapter.setOnClick(rightonItemClick);

        // Texts here come from a VIDEOLang lookup by key, with the Android string resource as the
        // fallback.
        tv_title.setText(VIDEOLang.getString("private_radio", GetLangUtils.getLang(R.string.private_radio)));
    }

    @Override
    protected void initData() {
        LoadRadioInfo();
    }

    /**
     * Sends a single action with id 1, "User.Radio.Info", and the radio id as its query through
     * OkHttpUtils' batched post. The response is a JSON object keyed by action id, so the callback
     * only handles key 1.
     */
    private void LoadRadioInfo() {
        // Both callbacks dismiss this progress dialog if it is still showing.
        netDialog.show();
        List<PostBean.ActionsBean.QueryBean> list = new ArrayList<>();
        List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
        actionsBeanList.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("User.Radio.Info");
        list.add(new PostBean.ActionsBean.QueryBean("id", radioid));
        actionsBean.setQuery(list);
        actionsBeanList.add(actionsBean);
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "radiosetting", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ILog.e("LoadRadioInfo", result);
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                // Any parse failure is caught and only printed, which leaves the lists and
                // adapters as they were; this includes a key that is not a number, which makes
                // Integer.valueOf throw.
                try {
                    JSONObject json = new JSONObject(result);
                    Iterator<?> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        if (1 == Integer.valueOf(key)) {
                            RadioSettingBean data = DecodeGsonUtils.DecodeData(json.get(key).toString(), RadioSettingBean.class);
                            // leftdata now points to the decoded list, but leftAdapter keeps
                            // showing its old list until setData is called below.
                            leftdata = data.getData();
                            // For each category, counts the items the server marks as selected and
                            // appends their ids to hmap under the category id. A later save
                            // therefore sends them back unless the user changes them.
                            for (RadioSettingBean.DataBean dataBean : leftdata) {
                                int trueCount = 0;
                                for (RadioSettingBean.DataBean.ItemsBean itemsBean : dataBean.getItems()) {
                                    if (itemsBean.isSelect()) {
                                        //默认选中
                                        trueCount++;
                                        // Appending copies the ids into an array one element
                                        // longer. For example, category 7 holding [3] plus item 5
                                        // becomes [3, 5].
                                        int[] initData = hmap.get(dataBean.getId());
                                        if (initData != null && initData.length > 0) {
                                            //数组扩容
                                            int[] newData = new int[initData.length + 1];
                                            for (int j = 0; j < initData.length; j++) {
                                                newData[j] = initData[j];
                                            }
                                            newData[newData.length - 1] = itemsBean.getId();
                                            hmap.put(dataBean.getId(), newData);
                                        } else {
                                            //集合为空时
                                            int[] newData = new int[]{itemsBean.getId()};
                                            hmap.put(dataBean.getId(), newData);
                                        }
                                    }
                                }
                                // The count is kept on the category bean for the left adapter to
                                // display.
                                dataBean.setSelectCount(trueCount);
                            }
                            // Shows the first category by default. An empty data list throws here
                            // and ends in the catch block, with both adapters unchanged.
                            groupid = leftdata.get(0).getId();
                            items = leftdata.get(0).getItems();
                            leftAdapter.setData(leftdata);
                            rightAdapter.setData(items);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Switching category only changes which items the grid shows and which group later grid clicks
     * apply to; hmap is left untouched.
     */
    RadioSettingLeftAdapter.OnItemClick leftonItemClick = new RadioSettingLeftAdapter.OnItemClick() {
        @Override
        public void onCkick(int position) {
            items = leftdata.get(position).getItems();
            groupid = leftdata.get(position).getId();
            rightAdapter.setData(items);
        }
    };
    /**
     * Called by the grid with the clicked item id and whether that item is now checked. It marks
     * the screen as changed so that back asks first, then updates hmap and the count of the
     * category named by groupid.
     */
    RadioSettingRightAdapter.OnItemClick rightonItemClick = new RadioSettingRightAdapter.OnItemClick() {
        @Override
        public void onCkick(final int id, boolean isCkick) {
            isShowBackPop = true;
            childid = id;
            // Walks the categories from the end looking for the one whose id equals groupid, and
            // keeps looping after a match.
            for (int i = leftdata.size() - 1; i >= 0; i--) {
                if (leftdata.get(i).getId() == groupid) {
                    if (leftdata.get(i).isMulti()) {
                        //多选
                        if (isCkick) {
                            //点击选中状态
                            leftdata.get(i).setSelectCount(leftdata.get(i).getSelectCount() + 1);
                            int[] initData = hmap.get(groupid);
                            if (initData != null && initData.length > 0) {
                                //数组扩容
                                int[] newData = new int[initData.length + 1];
                                for (int j = 0; j < initData.length; j++) {
                                    newData[j] = initData[j];
                                }
                                newData[newData.length - 1] = childid;
                                hmap.put(groupid, newData);
                            } else {
                                //集合为空时
                                int[] newData = new int[]{childid};
                                hmap.put(groupid, newData);
                            }
                        } else {
                            //取消选中状态
                            int[] initData = hmap.get(groupid);
                            if (initData != null && initData.length > 0) {
                                //数组缩容
                                int r = 0;
                                int[] newData = new int[initData.length - 1];
                                for (int j = 0; j < initData.length; j++) {
                                    if (initData[j] != childid) {
                                        newData[r++] = initData[j];
                                    }
                                }
                                hmap.put(groupid, newData);
                            } else {
                                //集合为空时
                                int[] newData = new int[]{childid};
                                hmap.put(groupid, newData);
                            }
                            leftdata.get(i).setSelectCount(leftdata.get(i).getSelectCount() - 1);
                        }
                        // Multi-select refreshes only the left list, so its counts update; the
                        // grid is not rebuilt.
                        leftAdapter.setData(leftdata);
                    } else {
                        //单选
                        if (isCkick) {
                            // Single-select replaces the group's ids with just the clicked one and
                            // unchecks every other item in the shown list, then refreshes both
                            // lists.
                            leftdata.get(i).setSelectCount(1);

                            int[] newData = new int[]{childid};
                            hmap.put(groupid, newData);

                            for (RadioSettingBean.DataBean.ItemsBean itemsBean : items) {
                                if (itemsBean.getId() != childid) {
                                    itemsBean.setSelect(false);
                                }
                            }
                        } else {
                            // Unchecking in single-select empties the group's array. The empty
                            // array stays in hmap and is sent as [] on save.
                            leftdata.get(i).setSelectCount(leftdata.get(i).getSelectCount() - 1);
                            int[] newData = new int[0];
                            hmap.put(groupid, newData);
                        }
                        leftAdapter.setData(leftdata);
                        rightAdapter.setData(items);
                    }
                }
            }
        }
    };

    /**
     * Selected item ids per category id, which is the state RadioSaveInfo serialises. It is filled
     * by the initial load and changed only by grid clicks.
     */
    HashMap<Integer, int[]> hmap = new HashMap<>();
    /**
     * Reused buffer of "key":[ids] fragments, cleared at the start of each save.
     */
    ArrayList<String> postdata = new ArrayList<>();

    /**
     * Handles the back area, confirm, and the naming popup's submit and cancel, which
     * initCreateNewSheetPop wires to this fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPopup();
                break;
            case R.id.btn_confirm:
                // With no name yet, confirm opens the naming popup, and the popup's submit comes
                // back through the tv_submit case.
                if (radioname.equals("")) {
                    showCreateNewSheetPop(btn_confirm);
                } else {
                    RadioSaveInfo();
                }
                break;
            case R.id.tv_submit:
                RadioSaveInfo();
                break;
            case R.id.tv_cancel:
                mShowCreateNewSheetPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the naming popup if one was built, takes the typed name when the radio has none, and
     * posts "User.Radio.Save" with the id, the name and the serialised selections.
     */
    private void RadioSaveInfo() {
        if (mShowCreateNewSheetPopWindow != null) {
            mShowCreateNewSheetPopWindow.dismiss();
        }
        // Returns without saving when the radio is unnamed and the typed name is blank after
        // trimming.
        if (radioname.equals("") && edit_text != null && edit_text.getText().toString().trim().equals("")) {
            return;
        }
        if (radioname.equals("")) {
            radioname = edit_text.getText().toString().trim();
        }
        netDialog.show();
        // 拼接动作标签参数
        postdata.clear();
        // Each entry becomes a quoted key followed by Arrays.toString of its ids, in HashMap
        // iteration order. For example, {7=[3, 5], 9=[2]} yields "7":[3, 5] and "9":[2].
        for (Map.Entry entry : hmap.entrySet()) {
            int[] value = (int[]) entry.getValue();
            postdata.add("\"" + entry.getKey() + "\":" + Arrays.toString(value));
        }
        // 拼接请求数据
        StringBuffer sp = new StringBuffer();
        // Joins the fragments with commas inside braces. The example above gives {"7":[3,
        // 5],"9":[2]}, and an empty hmap gives {}.
        sp.append("{");
        for (int i = 0; i < postdata.size(); i++) {
            if (i != postdata.size() - 1) {
                sp.append(postdata.get(i) + ",");
            } else {
                sp.append(postdata.get(i));
            }
        }
        sp.append("}");

        List<PostBean.ActionsBean.QueryBean> list = new ArrayList<>();
        List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
        actionsBeanList.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("User.Radio.Save");
        list.add(new PostBean.ActionsBean.QueryBean("id", radioid));
        list.add(new PostBean.ActionsBean.QueryBean("name", radioname));
        // The setting value is sent as the single string built above, not as a nested object.
        list.add(new PostBean.ActionsBean.QueryBean("setting", sp.toString()));
        actionsBean.setQuery(list);
        actionsBeanList.add(actionsBean);


        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "radiosetting", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ILog.e("rightonItemClick4444444444444", result + "___");
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    Iterator<?> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        if (1 == Integer.valueOf(key)) {
                            PrivateRadioDetail privateRadioDetail = DecodeGsonUtils.DecodeData(json.get(key).toString(), PrivateRadioDetail.class);
                            // A true result clears the changed flag, so back no longer asks for
                            // confirmation.
                            if (privateRadioDetail.isHasResult()) {
                                isShowBackPop = false;
                                T.showToast(VIDEOLang.getString("save_success", GetLangUtils.getLang(R.string.save_success)));
                                // The block below runs only when Iutils.isFastClick() returns
                                // true. It resets the stored fm id and tag, posts a type-4
                                // VideoInfo for the saved radio on the EventBus, stores the radio
                                // as the last listened private radio, and broadcasts its name.
                                if (Iutils.isFastClick()) {
                                    SPUtil.putInt("fm_id", -1);
                                    SPUtil.putString("fm_tag", "");
                                    mContext.sendBroadcast(new Intent("refresh_radio_item"));
                                    videoInfo = new VideoInfo();
                                    videoInfo.setType(4);
                                    videoInfo.setObjID(privateRadioDetail.getData().getId());
                                    videoInfo.setObjName(privateRadioDetail.getData().getName());
                                    videoInfo.setRadioLang(SPUtil.getInt("radio_lang"));
                                    videoInfo.setRadioType(SPUtil.getInt("radio_type"));
                                    EventBus.getDefault().post(videoInfo);

                                    PrivateRadio.DataBean.ItemsBean bean = new PrivateRadio.DataBean.ItemsBean();
                                    bean.setId(privateRadioDetail.getData().getId());
                                    bean.setName(privateRadioDetail.getData().getName());
                                    bean.setLogo(privateRadioDetail.getData().getLogo());
                                    bean.setCover(privateRadioDetail.getData().getCover());
                                    SPUtil.saveObj("last_listen_private_radio", bean);
                                    SPUtil.putString("private_radio_name", privateRadioDetail.getData().getName());
                                    mContext.sendBroadcast(new Intent().setAction("updata_private_radio_name"));
                                }
                                // These two broadcasts go out on every successful save.
                                // "radiosettingfragment_rem" is the same action the back paths
                                // send.
                                mContext.sendBroadcast(new Intent().setAction("refresh_private_radio_list"));
                                mContext.sendBroadcast(new Intent().setAction("radiosettingfragment_rem"));
                            } else {
                                T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_radiosetting;
    }

    /**
     * Views of whichever dialog_create_sheet popup was built last. The naming popup and the back
     * popup both assign edit_text, tv_new_sheet, tv_size, tv_cancel and tv_submit.
     */
    private VideoInfo videoInfo;
    private EditText edit_text;
    private TextView tv_new_sheet;
    private TextView tv_size;
    private TextView tv_cancel;
    private TextView tv_submit;
    private PopupWindow mShowCreateNewSheetPopWindow;

    /**
     * 创建电台
     */
    private void showCreateNewSheetPop(View parent) {
        // Does nothing while the popup is already showing; otherwise it builds a fresh popup on
        // each call.
        if (mShowCreateNewSheetPopWindow != null && mShowCreateNewSheetPopWindow.isShowing()) {
            return;
        }
        // The width is the screen width less 30 dp. MusicMorePopupWindow hands the inflated view
        // to getChildView below, together with the layout id.
        mShowCreateNewSheetPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.dialog_create_sheet)
                .setWidthAndHeight(screenWidth - DensityUtil.dp2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();

        mShowCreateNewSheetPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void initCreateNewSheetPop(View view) {
        edit_text = (EditText) view.findViewById(R.id.et_title);
        tv_new_sheet = (TextView) view.findViewById(R.id.tv_new_sheet);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        tv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
        tv_new_sheet.setText(VIDEOLang.getString("rename", GetLangUtils.getLang(R.string.rename)));
        tv_submit.setText(VIDEOLang.getString("submit", GetLangUtils.getLang(R.string.submit)));
        edit_text.setHint(VIDEOLang.getString("name", GetLangUtils.getLang(R.string.name)));
        // Prefills the name with the "home_radio" text plus radiocount + 1. For example, a user
        // with 2 radios gets a name ending in 3.
        edit_text.setText(VIDEOLang.getString("home_radio", GetLangUtils.getLang(R.string.name)) + (radiocount + 1));
        // tv_size shows the current character count, and the watcher below keeps it up to date as
        // the text changes.
        tv_size.setText(edit_text.getText().toString().length() + "");
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_size.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Cancel and submit are routed to onClick above.
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the naming layout is filled here; the back popup supplies its own ViewInterface.
        switch (layoutResId) {
            case R.layout.dialog_create_sheet:
                initCreateNewSheetPop(view);
                break;
            default:
                break;
        }
    }

    /**
     * Back confirmation popup, built once and then reused on later back presses.
     */
    MusicMorePopupWindow popupWindow;
    /**
     * Set by any grid click and cleared by a successful save.
     */
    private boolean isShowBackPop = false;
    private RelativeLayout rl_inputdes;

    /**
     * With no unsaved clicks, back sends "radiosettingfragment_rem" at once. Otherwise it shows a
     * confirmation popup: its confirm sends the same broadcast, and its cancel only closes the
     * popup.
     */
    public void onBackPopup() {
        if (!isShowBackPop) {
            mContext.sendBroadcast(new Intent().setAction("radiosettingfragment_rem"));
            return;
        }
        // A popup built earlier is shown again as it is, without rebuilding its views.
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            return;
        }
        // Reuses the naming layout, hiding the name field and its input row and showing a
        // description line in their place.
        popupWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.dialog_create_sheet)
                .setWidthAndHeight(screenWidth - DensityUtil.dp2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(new MusicMorePopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        edit_text = (EditText) view.findViewById(R.id.et_title);
                        tv_backdes = (TextView) view.findViewById(R.id.tv_backdes);
                        rl_inputdes = (RelativeLayout) view.findViewById(R.id.rl_inputdes);
                        tv_backdes.setVisibility(View.VISIBLE);
                        edit_text.setVisibility(View.GONE);
                        rl_inputdes.setVisibility(View.GONE);

                        tv_new_sheet = (TextView) view.findViewById(R.id.tv_new_sheet);
                        tv_size = (TextView) view.findViewById(R.id.tv_size);
                        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
                        tv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
                        tv_new_sheet.setText(VIDEOLang.getString("warmTip", GetLangUtils.getLang(R.string.warmTip)));
                        tv_submit.setText(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)));
                        edit_text.setHint(VIDEOLang.getString("name", GetLangUtils.getLang(R.string.name)));
                        tv_backdes.setHint(VIDEOLang.getString("radio_cancel_confirm", GetLangUtils.getLang(R.string.radio_cancel_confirm)));
                        edit_text.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                tv_size.setText(s.length() + "");
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        tv_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming leaves without saving: it only closes the popup and
                                // sends the same broadcast as a back press with no changes.
                                popupWindow.dismiss();
                                mContext.sendBroadcast(new Intent().setAction("radiosettingfragment_rem"));
                            }
                        });
                    }
                })
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
