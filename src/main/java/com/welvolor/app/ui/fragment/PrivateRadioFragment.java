/*
 * Shows the user's private radio stations in a list, seeded from a serialized DataBean passed in
 * the arguments, and lets the user play, configure, rename, delete or create them. Tapping a row
 * writes the choice to SPUtil storage, posts a VideoInfo on EventBus and sends broadcasts so other
 * screens can react. A row's "more" button saves that row's position, id and name in fields, which
 * the popup, rename and delete flows then read. Reload, rename and delete share one
 * actionsBeanList: each flow clears it, adds one numbered action and posts it through OkHttpUtils,
 * and loadGetData dispatches the JSON reply by those numbers.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.DelPrivateRadio;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DensityUtil;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The fragment is the click listener for both popups and the ViewInterface that receives each
 * popup's inflated layout through getChildView.
 */
public class PrivateRadioFragment extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    /**
     * Page name sent with every request made through OkHttpUtils.
     */
    private static final String PAGE_NAME = "PrivateRadio";
    /**
     * Assigned by getInstance, so it holds the most recently created instance.
     */
    public static PrivateRadioFragment privateRadioFragment;
    /**
     * Also used as the argument key under which the serialized DataBean is stored and read back.
     */
    public static final String TAG = "PrivateRadioData";
    private PrivateRadio.DataBean dataBean;
    private ListView lv;
    private PrivateRadioAdapter privateRadioAdapter;
    private VideoInfo videoInfo;
    private LoadingDialog dialog;
    /**
     * Action ids sent with each request. The reply JSON uses them as keys (for example, key "2"
     * carries the delete result), so they must stay distinct.
     */
    private static final int ACTION_USER_RADIO_LIST = 1;
    private static final int ACTION_USER_RADIO_DEL = 2;
    private static final int ACTION_USER_RADIO_RENAME = 3;
    /**
     * Adapter position of the row whose "more" button was last tapped. The delete and rename
     * replies use it to find the row to change.
     */
    private int clikeMorePosition;
    private PopupWindow mShowMorePrivateRadioPopWindow;
    private TextView tv_name, tv_setting, tv_rename, tv_delete, tv_input_sheet_name, tv_size, tv_cancel, tv_submit;

    private PopupWindow mShowEditSheetNamePopWindow;
    private EditText edit_text;
    /**
     * Id and name of that row. moreName is replaced by the typed text when a rename is submitted,
     * before the request is built.
     */
    private int moreID;
    private String moreName;

    /**
     * Backing list shared with the adapter by reference. Change it in place, then call
     * notifyDataSetChanged.
     */
    private List<PrivateRadio.DataBean.ItemsBean> itemBeanList = new ArrayList<>();

    /**
     * Actions for the next request. Each load method clears it and rebuilds it.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    /**
     * initView reads the bean back from these arguments, so a fragment created without this
     * factory has no arguments to read.
     */
    public static PrivateRadioFragment getInstance(PrivateRadio.DataBean myPlayListBean) {
        privateRadioFragment = new PrivateRadioFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, myPlayListBean);
        privateRadioFragment.setArguments(bundle);
        return privateRadioFragment;
    }

    /**
     * Builds and shows a new dialog on every call. The back key may cancel it, but a touch outside
     * may not.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(getActivity())
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been created or when it is already hidden.
     */
    private void closeLoadingPopWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_private_radio;
    }

    @Override
    public void initView() {
        // Clearing first keeps a repeated initView from duplicating the rows taken from the
        // arguments.
        itemBeanList.clear();
        // Assumes the arguments hold a DataBean with a non-null item list under TAG.
        dataBean = (PrivateRadio.DataBean) getArguments().getSerializable(TAG);
        itemBeanList.addAll(dataBean.getItems());
        lv = (ListView) view.findViewById(R.id.lv);
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_private_radio_view, null);
        AppTextView tv_footer = footerView.findViewById(R.id.tv_footer);
        tv_footer.setText(VIDEOLang.getString("create_radio", GetLangUtils.getLang(R.string.create_radio)));
        privateRadioAdapter = new PrivateRadioAdapter(mContext, itemBeanList);
        // The footer is added before setAdapter, so it becomes the last list position.
        lv.addFooterView(footerView);
        lv.setAdapter(privateRadioAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer sits right after the last item and opens the "create radio" page
                if (position == itemBeanList.size()) {
                    // For example, with 3 rows, positions 0 to 2 are radios and 3 is the footer.
                    // Id 0 and an empty name describe a new radio, saved with the current count
                    // before the broadcast is sent.
                    FragBean data = new FragBean();
                    data.setId(0);
                    data.setName("");
                    data.setCount(itemBeanList.size());
                    SPUtil.saveObj("private_radio", data);

                    mContext.sendBroadcast(new Intent().setAction("radiosettingfragment_add"));

                } else {
                    // Only proceeds when Iutils.isFastClick returns true; otherwise the tap is
                    // ignored.
                    if (Iutils.isFastClick()) {
                        // Resets the stored fm id to -1 and the fm tag to empty, then broadcasts
                        // refresh_radio_item before the private radio is posted.
                        SPUtil.putInt("fm_id", -1);
                        SPUtil.putString("fm_tag", "");
                        mContext.sendBroadcast(new Intent("refresh_radio_item"));

                        // Type 4, the row's id and name, and the stored radio language and type
                        // are posted on EventBus to any VideoInfo subscriber.
                        videoInfo = new VideoInfo();
                        videoInfo.setType(4);
                        videoInfo.setObjID(itemBeanList.get(position).getId());
                        videoInfo.setObjName(itemBeanList.get(position).getName());
                        videoInfo.setRadioLang(SPUtil.getInt("radio_lang"));
                        videoInfo.setRadioType(SPUtil.getInt("radio_type"));
                        EventBus.getDefault().post(videoInfo);


                        // Saves a copy holding only id, name, logo and cover as the last listened
                        // radio. The delete reply later compares the deleted row's id against it.
                        PrivateRadio.DataBean.ItemsBean itemsBean = new PrivateRadio.DataBean.ItemsBean();
                        itemsBean.setId(itemBeanList.get(position).getId());
                        itemsBean.setName(itemBeanList.get(position).getName());
                        itemsBean.setLogo(itemBeanList.get(position).getLogo());
                        itemsBean.setCover(itemBeanList.get(position).getCover());
                        SPUtil.saveObj("last_listen_private_radio", itemsBean);

                        // Stores the name before broadcasting updata_private_radio_name. The
                        // successful rename path repeats this pair.
                        SPUtil.putString("private_radio_name", itemBeanList.get(position).getName());

                        mContext.sendBroadcast(new Intent().setAction("updata_private_radio_name"));
                    }
                }
            }
        });
    }

    /**
     * Reloads the list without a loading dialog, unlike delete and rename. It is called from
     * refreshPrivateRadioListData.
     */
    private void loadAllData() {
        clearActionParam();
        setPrivateRadioParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * The list action sends an empty query list.
     */
    private void setPrivateRadioParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_RADIO_LIST);
        actionsBean.setName("User.Radio.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Shows the loading dialog. It is closed by the matching reply branch, by the catch block, or
     * by onError.
     */
    private void loadDelPrivateRadio() {
        loadingPopWindow();
        clearActionParam();
        setDelPrivateRadioParam();
        loadGetData();
    }

    /**
     * Delete sends only the id saved from the tapped row.
     */
    private void setDelPrivateRadioParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_RADIO_DEL);
        actionsBean.setName("User.Radio.Del");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", moreID));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    private void loadRenamePrivateRadio() {
        loadingPopWindow();
        clearActionParam();
        setRenamePrivateRadioParam();
        loadGetData();
    }

    /**
     * Rename sends the row id and the new name. onClick has already set moreName from the edit
     * box.
     */
    private void setRenamePrivateRadioParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_USER_RADIO_RENAME);
        actionsBean.setName("User.Radio.Rename");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", moreID));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("name", moreName));
        actionsBean.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean);
    }

    /**
     * Posts the current actions. On success, each key of the reply object is parsed as an int and
     * compared with every action id, so one reply can carry several results. Any exception,
     * including one from a non-numeric key, is printed and closes the loading dialog.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (ACTION_USER_RADIO_LIST == Integer.valueOf(key)) {
                            PrivateRadio privateRadio = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), PrivateRadio.class);
                            // The rows are replaced only when the result flag is set and at least
                            // one item came back. An empty or missing list leaves the current rows
                            // in place.
                            if (privateRadio.isHasResult() && privateRadio.getData() != null && privateRadio.getData().getItems() != null && privateRadio.getData().getItems().size() > 0) {
                                itemBeanList.clear();
                                itemBeanList.addAll(privateRadio.getData().getItems());
                                privateRadioAdapter.notifyDataSetChanged();
                            }
                        }
                        if (ACTION_USER_RADIO_DEL == Integer.valueOf(key)) {
                            // The dialog closes before decoding, so it does not stay up when the
                            // reply fails.
                            closeLoadingPopWindow();
                            DelPrivateRadio delPrivateRadio = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), DelPrivateRadio.class);
                            if (delPrivateRadio.isHasResult() && delPrivateRadio.getData() != null) {
                                // Code 0 means success. The server message is toasted whatever the
                                // code.
                                if (delPrivateRadio.getData().getCode() == 0) {
                                    PrivateRadio.DataBean.ItemsBean privateRadioDeleteBean = (PrivateRadio.DataBean.ItemsBean) SPUtil.getObj("last_listen_private_radio");
                                    // If the deleted row is the saved last-listened radio (same
                                    // id, and that id is above 0), the saved entry becomes one
                                    // with id 0, the deleted id goes to radio_id, and
                                    // delete_private_radio_list is broadcast. This must run before
                                    // the removal, because it reads the row at clikeMorePosition.
                                    if (privateRadioDeleteBean!=null && privateRadioDeleteBean.getId()>0 &&itemBeanList.get(clikeMorePosition).getId()==privateRadioDeleteBean.getId() ){
                                        PrivateRadio.DataBean.ItemsBean itemsBean=new PrivateRadio.DataBean.ItemsBean();
                                        itemsBean.setId(0);
                                        SPUtil.saveObj("last_listen_private_radio",itemsBean);
                                        SPUtil.putInt("radio_id", itemBeanList.get(clikeMorePosition).getId());
                                        mContext.sendBroadcast(new Intent().setAction("delete_private_radio_list"));
                                    }
                                    // Removes by the stored position, so the list must not change
                                    // between the tap and the reply.
                                    itemBeanList.remove(clikeMorePosition);
                                    privateRadioAdapter.notifyDataSetChanged();
                                }
                                T.showToast(delPrivateRadio.getData().getMsg().toString());
                            }
                        }
                        if (ACTION_USER_RADIO_RENAME == Integer.valueOf(key)) {
                            closeLoadingPopWindow();
                            DelPrivateRadio renamePrivateRadio = DecodeGsonUtils.DecodeData(jsonObject.get(key).toString(), DelPrivateRadio.class);
                            if (renamePrivateRadio.isHasResult() && renamePrivateRadio.getData() != null) {
                                if (renamePrivateRadio.getData().getCode() == 0) {
                                    // Updates the row in place and pushes the new name to other
                                    // screens through storage and a broadcast, as a row tap does.
                                    itemBeanList.get(clikeMorePosition).setName(moreName);
                                    privateRadioAdapter.notifyDataSetChanged();

                                    SPUtil.putString("private_radio_name", moreName);
                                    mContext.sendBroadcast(new Intent().setAction("updata_private_radio_name"));
                                }
                                T.showToast(renamePrivateRadio.getData().getMsg().toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    closeLoadingPopWindow();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request only logs the error and closes the dialog; the list stays as it
                // was.
                ILog.e("PrivateRadioFragment", e.toString());
                closeLoadingPopWindow();
            }
        });
    }

    /**
     * Renders itemBeanList, reusing row views through a MyViewHolder kept in each view's tag.
     */
    private class PrivateRadioAdapter extends BaseAdapterHelper<PrivateRadio.DataBean.ItemsBean> {

        public PrivateRadioAdapter(Context mContext, List<PrivateRadio.DataBean.ItemsBean> mList) {
            super(mContext, mList);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            // A view is inflated and its children looked up only when no recycled view is offered.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = mInflater.inflate(R.layout.item_private_radio_list_view, null);
                holder.rl_more = convertView.findViewById(R.id.rl_more);
                holder.tv = convertView.findViewById(R.id.tv);
                holder.img_cover = convertView.findViewById(R.id.img_cover);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.tv.setText(mList.get(position).getName());
            // The logo is center-cropped and blurred with radius 30 into img_cover.
            Glide.with(mContext).load(mList.get(position).getLogo()).apply(new RequestOptions().centerCrop().transform(new BlurTransformation(30))).into(holder.img_cover);
            // A new listener is set on each bind, so a recycled view captures the position it now
            // shows.
            holder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row data must be stored before the popup opens, because
                    // initShowMorePrivateRadioPop reads moreName when the layout is inflated.
                    clikeMorePosition = position;
                    moreID = mList.get(position).getId();
                    moreName = mList.get(position).getName();
                    showMorePrivateRadioPop(lv);
                }
            });
            return convertView;
        }

        class MyViewHolder {
            ImageView img_cover;
            AppTextView tv;
            RelativeLayout rl_more;

        }
    }

    /**
     * Empty: the list is filled from the arguments in initView and reloaded through
     * refreshPrivateRadioListData.
     */
    @Override
    protected void initData() {
    }

    /**
     * Receives each popup's inflated layout and binds it by layout id. Other ids are ignored.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.layout_more_private_radio:
                initShowMorePrivateRadioPop(view);
                break;
            case R.layout.dialog_edit_sheet_name:
                initEditSheetNamePop(view);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first closes the "more" popup. This does nothing when it is not showing, as
        // with the cancel and submit buttons of the rename popup.
        closeMorePrivateRadioPop();
        switch (v.getId()) {
            case R.id.tv_setting:
                // Saves the row's id and name and sends the same broadcast as the footer, but with
                // the row's own id instead of 0.
                FragBean data = new FragBean();
                data.setId(moreID);
                data.setName(moreName);
                SPUtil.saveObj("private_radio", data);

                mContext.sendBroadcast(new Intent().setAction("radiosettingfragment_add"));
                break;
            case R.id.tv_rename:
                showEditSheetNamePop(lv);
                break;
            case R.id.tv_delete:
                showNormalDialog();
                break;
            case R.id.tv_cancel:
                mShowEditSheetNamePopWindow.dismiss();
                break;
            case R.id.tv_submit:
                // Empty input shows the placeholder toast and keeps the popup open. Otherwise the
                // name is stored, shown in the "more" popup's title, the popup is dismissed and
                // the rename is sent.
                if (edit_text != null && edit_text.getText().toString().length() > 0) {
                    moreName = edit_text.getText().toString();
                    tv_name.setText(moreName);
                    mShowEditSheetNamePopWindow.dismiss();
                    loadRenamePrivateRadio();
                } else {
                    T.showToast(VIDEOLang.getString("playlist_desc_placeholder", GetLangUtils.getLang(R.string.playlist_desc_placeholder)));
                }

                break;
        }
    }


    /**
     * A new popup is built only when none is showing, so repeated taps do not stack windows. It
     * opens full width at the bottom, dimming the background to 0.5.
     */
    private void showMorePrivateRadioPop(View view) {
        if (mShowMorePrivateRadioPopWindow == null || !mShowMorePrivateRadioPopWindow.isShowing()) {
            mShowMorePrivateRadioPopWindow = new MusicMorePopupWindow.Builder(mContext)
                    .setView(R.layout.layout_more_private_radio)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .setAnimationStyle(R.style.contextMenuAnim)
                    .create();
            mShowMorePrivateRadioPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called through getChildView when the "more" popup inflates. The labels come from VIDEOLang,
     * with the string resources as fallback.
     */
    private void initShowMorePrivateRadioPop(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        tv_setting = view.findViewById(R.id.tv_setting);
        tv_rename = view.findViewById(R.id.tv_rename);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_name.setText(moreName);
        tv_setting.setText(VIDEOLang.getString("setting", GetLangUtils.getLang(R.string.setting)));
        tv_rename.setText(VIDEOLang.getString("rename", GetLangUtils.getLang(R.string.rename)));
        tv_delete.setText(VIDEOLang.getString("delete", GetLangUtils.getLang(R.string.delete)));
        tv_setting.setOnClickListener(this);
        tv_rename.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    private void closeMorePrivateRadioPop() {
        if (mShowMorePrivateRadioPopWindow != null && mShowMorePrivateRadioPopWindow.isShowing()) {
            mShowMorePrivateRadioPopWindow.dismiss();
        }
    }

    /**
     * Asks for confirmation, showing the radio name. Only the positive button starts the delete;
     * the negative button just closes the dialog.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setTitle(VIDEOLang.getString("confirm_delete", GetLangUtils.getLang(R.string.confirm_delete)));
        normalDialog.setMessage(moreName);
        normalDialog.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadDelPrivateRadio();
                    }
                });
        normalDialog.setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Same show-once guard as the "more" popup. The width is the screen width less 30 dp, as
     * converted by DensityUtil.dp2px, and the popup is centered.
     */
    private void showEditSheetNamePop(View view) {
        if (mShowEditSheetNamePopWindow == null || !mShowEditSheetNamePopWindow.isShowing()) {
            mShowEditSheetNamePopWindow = new MusicMorePopupWindow.Builder(mContext)
                    .setView(R.layout.dialog_edit_sheet_name)
                    .setWidthAndHeight(screenWidth-DensityUtil.dp2px(mContext,30), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .create();
            mShowEditSheetNamePopWindow.showAtLocation(
                    view, Gravity.CENTER, 0, 0);
        }
    }

    private void initEditSheetNamePop(View view) {
        // The field starts with the current name, so submitting unchanged text sends a rename with
        // the same name.
        edit_text = (EditText) view.findViewById(R.id.et_title);
        edit_text.setHint(VIDEOLang.getString("enter_the_sheet_title", GetLangUtils.getLang(R.string.enter_the_sheet_title)));
        edit_text.setText(moreName);

        tv_input_sheet_name = view.findViewById(R.id.tv_input_sheet_name);
        tv_input_sheet_name.setText(VIDEOLang.getString("playlist_name", GetLangUtils.getLang(R.string.playlist_name)));
        tv_size = view.findViewById(R.id.tv_size);
        // The counter starts at the name's length: "Jazz" shows 4.
        tv_size.setText(moreName.length() + "");
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_submit.setText(VIDEOLang.getString("submit", GetLangUtils.getLang(R.string.submit)));
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, spaces included, after each edit; clearing the field
                // shows 0.
                tv_size.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The IME Go action only hides the keyboard and consumes the event. It does not
                // submit; other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    hideKeyboard(edit_text);
                    return true;
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Hides the soft keyboard attached to the window of the given view.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Tells BaseFragment not to add padding to this page.
     */
    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    /**
     * Runs the base refresh first, then reloads the list from the server.
     */
    @Override
    protected void refreshPrivateRadioListData() {
        super.refreshPrivateRadioListData();
        loadAllData();
    }
}
