/*
 * Lets the user edit an existing playlist's name and intro, view and change its cover, and save
 * all three to the server in one post. initView fills the fields from a FragBean stored under
 * "saveobj" in SPUtil and binds the views. The form is marked dirty (canSave) as soon as either
 * text changes, and also when UpdataUi reads a new cover string from SPUtil. The name is edited in
 * a popup whose Cancel and Submit clicks route back through onClick and only update local state.
 * Save builds a single User.Playlist.ModifyInfo action and posts it; a zero result code sets
 * needRefresh, so onDestroyView writes the edited values back under "saveobj" and broadcasts
 * "updataEditSheetDetailData".
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SuccessOrFail;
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
import com.netease.nim.uikit.api.custom.demo.language.AppEditText;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class EditSheetDetailFragment extends BaseFragment implements View.OnClickListener, MusicMorePopupWindow.ViewInterface {
    private LinearLayout ll_main;
    private RelativeLayout rl_back, rl_cover, rl_name, rl_label;
    private ImageView img_sheet_cover;
    private AppTextView atv_save, atv_change_cover, atv_name, atv_context, atv_character_string_count;
    private AppTextView tv_title, tv_name;
    private AppEditText et_context;
    /**
     * Becomes true on any edit of the intro or name text and when UpdataUi picks up a cover. While
     * it is false, Save skips the network call and reports success straight away.
     */
    private boolean canSave;
    /**
     * Stays 0 unless the stored sheet detail has a non-zero id; it is sent as the "id" query
     * value.
     */
    private int sheet_id;
    private String sheet_name;
    private LoadingDialog dialog;
    private static final String PAGE_NAME = "EditPlayListDetail";
    /**
     * Reused across saves: it is cleared and then refilled with exactly one action before each
     * post.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
    /**
     * Serves as the action id in the request and as the key looked up in the response JSON.
     */
    private static final int ACTION_USER_PLAYLIST_MODIFYINFO = 1;
    /**
     * Set only after the server confirms a save; onDestroyView checks it to persist and announce
     * the new values.
     */
    private boolean needRefresh;
    private List<Integer> tagList = new ArrayList<>();

    /**
     * sheet_info defaults to an empty string so the text and count set in initView have a value
     * when the stored intro is null; sheet_cover has no default and can stay null.
     */
    private String sheet_cover, sheet_info = "";

    /**
     * Creates a fresh dialog on each call and keeps only the latest in the field, so
     * closeLoadingPopWindow dismisses just that one. The dialog can be cancelled with Back but not
     * by touching outside it.
     */
    private void loadingPopWindow() {
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing, so both the success and
     * error paths call it without checks.
     */
    private void closeLoadingPopWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * An empty public constructor lets the framework re-create the fragment.
     */
    public EditSheetDetailFragment() {
    }

    @Override
    public void initView() {
        // Each value below is copied only when present (non-zero id, non-null strings), so the
        // field defaults survive missing data.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");
        if (fragBean.getSheetDetail().getId() != 0) {
            sheet_id = fragBean.getSheetDetail().getId();
        }
        if (fragBean.getSheetDetail().getCover() != null) {
            sheet_cover = fragBean.getSheetDetail().getCover();
        }
        if (fragBean.getSheetDetail().getIntro() != null) {
            sheet_info = fragBean.getSheetDetail().getIntro();
        }
        if (fragBean.getSheetDetail().getName() != null) {
            sheet_name = fragBean.getSheetDetail().getName();
        }
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
        rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
        rl_label = (RelativeLayout) view.findViewById(R.id.rl_label);
        img_sheet_cover = (ImageView) view.findViewById(R.id.img_sheet_cover);
        atv_save = (AppTextView) view.findViewById(R.id.atv_save);
        atv_save.setText(VIDEOLang.getString("save", GetLangUtils.getLang(R.string.save)));
        tv_title = (AppTextView) view.findViewById(R.id.tv_title);
        tv_title.setText(VIDEOLang.getString("playlist_editing", GetLangUtils.getLang(R.string.playlist_editing)));
        atv_change_cover = (AppTextView) view.findViewById(R.id.atv_change_cover);
        atv_change_cover.setText(VIDEOLang.getString("playlist_change_cover", GetLangUtils.getLang(R.string.playlist_change_cover)));
        atv_name = (AppTextView) view.findViewById(R.id.atv_name);
        atv_name.setText(VIDEOLang.getString("playlist_name", GetLangUtils.getLang(R.string.playlist_name)));
        atv_context = (AppTextView) view.findViewById(R.id.atv_context);
        atv_context.setText(VIDEOLang.getString("playlist_desc", GetLangUtils.getLang(R.string.playlist_desc)));
        tv_name = (AppTextView) view.findViewById(R.id.tv_name);
        et_context = (AppEditText) view.findViewById(R.id.et_context);
        et_context.setHint(VIDEOLang.getString("has_no_intro", GetLangUtils.getLang(R.string.has_no_intro)));
        // The text is filled before the watcher is added below, so loading the stored intro does
        // not set canSave.
        et_context.setText(sheet_info);
        atv_character_string_count = (AppTextView) view.findViewById(R.id.atv_character_string_count);
        // Shows the starting character count; for example, an intro of "Hello" shows 5.
        atv_character_string_count.setText("" + sheet_info.length());
        Glide.with(mContext).load(sheet_cover).apply(new RequestOptions().placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet).centerCrop()).into(img_sheet_cover);
        tv_name.setText(sheet_name);

        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts the whole text on each change rather than adding the delta, so pastes
                // and deletions keep the count exact.
                atv_character_string_count.setText("" + s.toString().length());
                canSave = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clicks on these views go to onClick, which dispatches on view id.
        rl_back.setOnClickListener(this);
        rl_cover.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        atv_save.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    /**
     * The order matters. The spinner opens first, then the list is emptied so an earlier save's
     * action is not posted again, and then the one action is built and sent.
     */
    private void loadSaveMySheetDetail() {
        loadingPopWindow();
        clearActionParam();
        setSaveMySheetDetailParam();
        loadGetData();
    }

    private void clearActionParam() {
        if (actionsBeanList != null)
            actionsBeanList.clear();
    }

    private void setSaveMySheetDetailParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();

        // This id is what loadGetData later matches against the response keys.
        actionsBean.setId(ACTION_USER_PLAYLIST_MODIFYINFO);
        actionsBean.setName("User.Playlist.ModifyInfo");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        // Name, cover and intro are sent whether changed or not. This page does not load or edit
        // the tags, so they are sent only when some were chosen, and the server keeps its own.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("id", Integer.valueOf(sheet_id)));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("name", sheet_name));
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("cover", sheet_cover));
        // The intro is read from the edit box at save time, not from sheet_info, so text typed
        // since loading is included.
        queryBeanList.add(new PostBean.ActionsBean.QueryBean("intro", et_context.getText().toString()));
        if (!tagList.isEmpty())
            queryBeanList.add(new PostBean.ActionsBean.QueryBean("tags", tagList));
        actionsBean.setQuery(queryBeanList);

        actionsBeanList.add(actionsBean);

    }

    private void loadGetData() {
        // PAGE_NAME is passed along with the action list; the callback below runs when the post
        // completes.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    // The response is a JSON object whose keys are action ids as strings, such as
                    // {"1": {...}}. Each key is parsed to an int, and only key 1 is decoded.
                    JSONObject mObject = new JSONObject(result);
                    Iterator iterator = mObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A non-numeric key throws here and lands in the catch block, which closes
                        // the spinner and shows the failure toast.
                        int keyId = Integer.valueOf(key).intValue();
                        if (ACTION_USER_PLAYLIST_MODIFYINFO == keyId) {
                            String jsonStr = mObject.get(key).toString();
                            SuccessOrFail successOrFail = DecodeGsonUtils.DecodeData(jsonStr, SuccessOrFail.class);
                            // When hasResult is false, no toast is shown; the spinner is still
                            // closed after the loop.
                            if (successOrFail.isHasResult()) {
                                // Code 0 counts as success: the flag is set for onDestroyView, a
                                // toast confirms, and "editsheetdetailfragment_rem" is broadcast.
                                if (successOrFail.getData().getCode() == 0) {
                                    needRefresh = true;
                                    T.showToast(VIDEOLang.getString("save_success", GetLangUtils.getLang(R.string.save_success)));
                                    EditSheetDetailFragment.this.mContext.sendBroadcast(new Intent().
                                            setAction("editsheetdetailfragment_rem"));
                                } else {
                                    T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
                                }
                            }
                        }
                    }
                    // Reached after scanning every key, whether or not key 1 was present.
                    closeLoadingPopWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeLoadingPopWindow();
                    T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network failure leaves needRefresh unchanged, so nothing is written back on
                // destroy.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                closeLoadingPopWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atv_save:
                // With no edits there is nothing to send, so the same success toast and broadcast
                // are used without a request, and needRefresh stays false.
                if (canSave) {
                    loadSaveMySheetDetail();
                } else {
                    T.showToast(VIDEOLang.getString("save_success", GetLangUtils.getLang(R.string.save_success)));
                    mContext.sendBroadcast(new Intent().setAction("editsheetdetailfragment_rem"));
                }
                break;
            case R.id.rl_back:
                mContext.sendBroadcast(new Intent().setAction("editsheetdetailfragment_rem"));
                break;
            case R.id.rl_cover:
                // This only broadcasts "selectcoverfragment_add". This class changes sheet_cover
                // solely in UpdataUi, from SPUtil key "saveobjstring".
                mContext.sendBroadcast(new Intent().setAction("selectcoverfragment_add"));
                break;
            case R.id.rl_name:
                showEditSheetNamePop(ll_main);
                break;
            // tv_cancel and tv_submit belong to the name popup. Their clicks arrive here because
            // both the popup builder and initEditSheetNamePop are given this fragment as the
            // listener.
            case R.id.tv_cancel:
                mShowEditSheetNamePopWindow.dismiss();
                break;
            case R.id.tv_submit:
                // Any non-empty text is accepted, including one made only of spaces. The new name
                // changes local state and the label only, and it reaches the server with the next
                // Save.
                if (edit_text != null && edit_text.getText().toString().length() > 0) {
                    sheet_name = edit_text.getText().toString();
                    tv_name.setText(sheet_name);
                    mShowEditSheetNamePopWindow.dismiss();
                } else {
                    T.showToast(VIDEOLang.getString("playlist_desc_placeholder", GetLangUtils.getLang(R.string.playlist_desc_placeholder)));
                }
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.dialog_edit_sheet_name:
                initEditSheetNamePop(view);
                break;
        }
    }

    private PopupWindow mShowEditSheetNamePopWindow;

    /**
     * Returns early while a name popup is already showing, so a second tap does not stack another.
     */
    private void showEditSheetNamePop(View view) {
        if (mShowEditSheetNamePopWindow != null && mShowEditSheetNamePopWindow.isShowing())
            return;
        // The width is the screen width less a 30dp margin; for example, a 1080px screen where
        // 30dp is 90px gives a 990px popup. The background dim level is 0.5.
        mShowEditSheetNamePopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.dialog_edit_sheet_name)
                .setWidthAndHeight(screenWidth - DensityUtil.dp2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        mShowEditSheetNamePopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private EditText edit_text;
    private TextView tv_input_sheet_name, tv_size, tv_cancel, tv_submit;

    /**
     * Binds the popup's views each time one is built. edit_text then refers to the newest popup's
     * box, which hideInputMethod also uses.
     */
    private void initEditSheetNamePop(View view) {
        edit_text = (EditText) view.findViewById(R.id.et_title);
        edit_text.setHint(VIDEOLang.getString("enter_the_sheet_title", GetLangUtils.getLang(R.string.enter_the_sheet_title)));
        // Prefilled before the watcher is attached, so showing the current name does not set
        // canSave.
        edit_text.setText(sheet_name);
        tv_input_sheet_name = (TextView) view.findViewById(R.id.tv_input_sheet_name);
        tv_input_sheet_name.setText(VIDEOLang.getString("playlist_name", GetLangUtils.getLang(R.string.playlist_name)));
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)));
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setText(VIDEOLang.getString("submit", GetLangUtils.getLang(R.string.submit)));

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length of the name being typed.
                tv_size.setText("" + s.length());
                // Typing here marks the form dirty even if the popup is then cancelled.
                canSave = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the editor action id equals 2, the keyboard is hidden and the event is
                // consumed; other actions fall through to default handling.
                if (actionId == 2) {
                    hideInputMethod();
                    return true;
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void UpdataUi() {
        // canSave is forced true because the cover may have changed without any text edit.
        super.UpdataUi();
        canSave = true;
        // Reads the cover from SPUtil key "saveobjstring" and reloads the image, using the default
        // sheet image as both placeholder and error image.
        sheet_cover = SPUtil.getString("saveobjstring", "");
        Glide.with(DemoCache.getContext()).load(sheet_cover)
                .apply(new RequestOptions().centerCrop().error(R.mipmap.v1_default_sheet).placeholder(R.mipmap.v1_default_sheet))
                .into(img_sheet_cover);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden whether or not a save happened.
        hideInputMethod();
        if (needRefresh) {
            ILog.e("onDestroyView", "EditSheetDetailFragment");
            // Runs only after a confirmed save. The name (taken from the label, which follows
            // submitted names), cover and intro are written under "saveobj" with tag 1, and then
            // "updataEditSheetDetailData" is broadcast.
            FragBean saveobj = new FragBean();
            saveobj.setName(tv_name.getText().toString());
            saveobj.setCover(sheet_cover);
            saveobj.setInfo(et_context.getText().toString());
            saveobj.setTag(1);
            SPUtil.saveObj("saveobj", saveobj);
            mContext.sendBroadcast(new Intent().setAction("updataEditSheetDetailData"));
        }
    }

    /**
     * Returns false when the input method service is unavailable.
     */
    public Boolean hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the name popup's window token while that popup is attached, else the fragment
            // root's. Returns whether the keyboard was actually hidden.
            View target = (edit_text != null && edit_text.getWindowToken() != null) ? edit_text : view;
            return imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_sheet_detail;
    }

    /**
     * Nothing is loaded here; all setup happens in initView from stored data.
     */
    @Override
    protected void initData() {

    }
}
