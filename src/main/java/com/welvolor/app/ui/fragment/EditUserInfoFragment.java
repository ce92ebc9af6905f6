/*
 * Lets the user edit their profile: nickname, gender, intro and avatar. initView fills the form
 * from the profile cached under "userinfo_bean". initData reads the cached gender again, and the
 * sex field decides which of the three gender tiles updataUI highlights. Tapping the avatar hands
 * off to another screen by broadcast, and UpdataUi loads the new avatar URL from shared
 * preferences into headUrl. Saving posts all four values in one "User.Intro.Setting" action; only
 * a reply with code 0 copies name, gender and avatar into the NIM user profile and sends the
 * refresh and close broadcasts.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.UserInfoBean;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.SoftKeyBoardListener;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EditUserInfoFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Tag passed with each request made through OkHttpUtils.asyncPost.
     */
    private static final String PAGE_NAME = "EditUserInfo";
    RelativeLayout rlBack;
    AppTextView tvTitle;
    AppTextView tvBill;
    RelativeLayout rlTitleBar;
    HeadImageView ivHead;
    EditText edName;
    private FrameLayout fl_icon_mars, fl_icon_venus, fl_icon_icon_gender;
    private ImageView iv_icon_icon_mars, iv_icon_venus, iv_icon_gender;
    EditText edPersonalInfo;
    private View view_keyboard;
    private ScrollView scroll_view;
    /**
     * True only while the intro field holds focus; the keyboard listener reads it so that only
     * that field gets the bottom padding and the scroll to the end.
     */
    private boolean edPersonalInfoB = false;
    private TextView tv_nickname, tv_gender, tv_profile;

    /**
     * Gender code shared by the tiles, updataUI and the save request: 1 highlights the mars tile,
     * 0 the venus tile, and any other value the third tile, which clicks set to 2.
     */
    private int sex;
    /**
     * Avatar URL sent on save and pushed to NIM; it comes from the cached profile in initView and
     * is replaced in UpdataUi.
     */
    private String headUrl;
    /**
     * When no profile is cached this is null, so the form stays empty and headUrl stays null until
     * UpdataUi runs.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void initData() {
        // Reads the same cache as initView; if nothing is cached, sex keeps whatever it holds,
        // which for a fresh fragment is 0 and so highlights the venus tile.
        UserInfoBean obj = (UserInfoBean) SPUtil.getObj("userinfo_bean");
        if (obj != null) {
            sex = obj.getData().getData().getGender();
        }
        updataUI();
    }

    @Override
    public void initView() {

        initFindView();
        // Every profile field sits two levels down, reached through getData().getData().
        userInfoBean = (UserInfoBean) SPUtil.getObj("userinfo_bean");

        tv_nickname.setText(VIDEOLang.getString("nick_name", GetLangUtils.getLang(R.string.nick_name)));
        tv_gender.setText(VIDEOLang.getString("sex", GetLangUtils.getLang(R.string.sex)));
        tv_profile.setText(VIDEOLang.getString("personal_info", GetLangUtils.getLang(R.string.personal_info)));
        tvTitle.setText(VIDEOLang.getString("my_profile", GetLangUtils.getLang(R.string.my_profile)));
        tvBill.setText(VIDEOLang.getString("save", GetLangUtils.getLang(R.string.save)));
        edName.setHint(VIDEOLang.getString("set_nickname", GetLangUtils.getLang(R.string.set_nickname)));
        tvBill.setVisibility(View.VISIBLE);
        // Shows a Done key for the intro field; the listener below returns false for every action,
        // so the editor's default handling of that key still runs.
        edPersonalInfo.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edPersonalInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                return false;
            }
        });

        if (userInfoBean != null) {

            sex = userInfoBean.getData().getData().getGender();
            updataUI();

            // Pre-fills both text fields from the cache; saveUserInfo sends these values unless
            // the user changes them.
            edName.setText(userInfoBean.getData().getData().getName());
            edPersonalInfo.setText(userInfoBean.getData().getData().getIntro());
            headUrl = userInfoBean.getData().getData().getAvatar();
            // Loads the avatar center-cropped through GlideCircleTransform, with the sub_title
            // colour as the border colour; the default face shows while loading and if loading
            // fails.
            Glide.with(DemoCache.getContext())
                    .load(userInfoBean.getData().getData().getAvatar())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.v1_defaultface)
                            .placeholder(R.drawable.v1_defaultface)
                            .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))//边框色
                    .into(ivHead);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar text setting is applied again whenever this
        // screen returns.
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvBill = (AppTextView) view.findViewById(R.id.tv_bill);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        ivHead = (HeadImageView) view.findViewById(R.id.iv_head);
        edName = (EditText) view.findViewById(R.id.ed_name);
        fl_icon_mars = (FrameLayout) view.findViewById(R.id.fl_icon_mars);
        fl_icon_venus = (FrameLayout) view.findViewById(R.id.fl_icon_venus);
        fl_icon_icon_gender = (FrameLayout) view.findViewById(R.id.fl_icon_icon_gender);
        iv_icon_icon_mars = (ImageView) view.findViewById(R.id.iv_icon_icon_mars);
        iv_icon_venus = (ImageView) view.findViewById(R.id.iv_icon_venus);
        iv_icon_gender = (ImageView) view.findViewById(R.id.iv_icon_gender);
        edPersonalInfo = (EditText) view.findViewById(R.id.ed_personal_info);
        view_keyboard = view.findViewById(R.id.view_keyboard);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_profile = (TextView) view.findViewById(R.id.tv_profile);
        // One listener serves every clickable view; onClick tells them apart by view id.
        rlBack.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvBill.setOnClickListener(this);
        fl_icon_mars.setOnClickListener(this);
        fl_icon_venus.setOnClickListener(this);
        fl_icon_icon_gender.setOnClickListener(this);
        edPersonalInfo.setHint(VIDEOLang.getString("set_personalsign", GetLangUtils.getLang(R.string.set_personalsign)));

        edPersonalInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edPersonalInfoB = true;
                } else {
                    edPersonalInfoB = false;
                }
            }
        });
        // Fetched once and changed in place by both keyboard callbacks, so only the spacer's
        // height changes.
        final RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) view_keyboard.getLayoutParams();

        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(final int height) {
                // Pad the bottom by the keyboard height so the intro field stays visible
                if (edPersonalInfoB) {
                    Params.height = height;
                    view_keyboard.setLayoutParams(Params);
                    // Posted so the scroll runs after the layout pass that applies the new spacer
                    // height; scrolling at once would stop at the old bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }

            @Override
            public void keyBoardHide(final int height) {
                // Collapses the spacer on every hide, whichever field had focus.
                Params.height = 0;
                view_keyboard.setLayoutParams(Params);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back sends only the close broadcast; nothing is posted, so unsaved edits are
                // dropped.
                mContext.sendBroadcast(new Intent().setAction("edituserinfofragment_rem"));
                break;
            case R.id.tv_bill:
                saveUserInfo();
                break;
            case R.id.fl_icon_mars:
                // Each tile sets sex and repaints all three tiles at once; the value reaches the
                // server only when Save is tapped.
                sex = 1;
                updataUI();
                break;
            case R.id.fl_icon_venus:
                sex = 0;
                updataUI();
                break;
            case R.id.fl_icon_icon_gender:
                sex = 2;
                updataUI();
                break;
            case R.id.iv_head:
                // Stores -1000 under "saveobjint" before the broadcast; a new avatar URL is loaded
                // into this screen by UpdataUi, from "saveobjstring".
                SPUtil.putInt("saveobjint", -1000);
                mContext.sendBroadcast(new Intent().setAction("selectcoverfragment_add"));
                break;
        }
    }

    //修改性别
    private void updataUI() {
        // Each branch sets all three backgrounds, so exactly one tile looks selected whatever the
        // previous state; a sex of 2 falls through to the last branch.
        if (sex == 1) {
            fl_icon_mars.setBackground(getResources().getDrawable(R.drawable.edituserinfo1_select));
            fl_icon_venus.setBackground(getResources().getDrawable(R.drawable.edituserinfo_no));
            fl_icon_icon_gender.setBackground(getResources().getDrawable(R.drawable.edituserinfo_no));
        } else if (sex == 0) {
            fl_icon_venus.setBackground(getResources().getDrawable(R.drawable.edituserinfo2_select));
            fl_icon_mars.setBackground(getResources().getDrawable(R.drawable.edituserinfo_no));
            fl_icon_icon_gender.setBackground(getResources().getDrawable(R.drawable.edituserinfo_no));
        } else {
            fl_icon_icon_gender.setBackground(getResources().getDrawable(R.drawable.edituserinfo3_select));
            fl_icon_mars.setBackground(getResources().getDrawable(R.drawable.edituserinfo_no));
            fl_icon_venus.setBackground(getResources().getDrawable(R.drawable.edituserinfo_no));
        }
    }

    //保存编辑信息
    private void saveUserInfo() {

        // The progress dialog stays up until one of the two callbacks dismisses it.
        netDialog.show();

        List<PostBean.ActionsBean> list = new ArrayList<>();

        List<PostBean.ActionsBean.QueryBean> list1 = new ArrayList<>();

        PostBean.ActionsBean bean = new PostBean.ActionsBean();

        bean.setId(1);

        bean.setName("User.Intro.Setting");

        // Entries go out in the order name, avatar, intro, gender; name and intro are trimmed, so
        // "  abc " is sent as "abc".
        list1.add(new PostBean.ActionsBean.QueryBean("name", edName.getText().toString().trim()));

        list1.add(new PostBean.ActionsBean.QueryBean("avatar", headUrl));

        list1.add(new PostBean.ActionsBean.QueryBean("intro", edPersonalInfo.getText().toString().trim()));

        // The raw code 0, 1 or 2 is sent, not a NIM gender value.
        list1.add(new PostBean.ActionsBean.QueryBean("gender", sex));

        bean.setQuery(list1);

        list.add(bean);

        // All four fields travel as one action with id 1, and the reply alone decides whether the
        // local profile is updated.
        OkHttpUtils.getInstance().asyncPost(true, 1, list, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                // If HasResult is false nothing is shown and the form stays open; a code of 1 only
                // shows the server message.
                SaveBean bean = DecodeGsonUtils.DecodeData(result, SaveBean.class);
                if (bean.isHasResult()) {
                    com.welvolor.app.utils.T.showToast("" + bean.getData().getMsg() + "");
                    if (bean.getData().code == 1) {
                    } else if (bean.getData().code == 0) {
                        //保存完成以后，更新本地云信资料
                        try {
                            // Copies the saved values into NIM: sex 0 maps to FEMALE, 1 to MALE
                            // and any other value to UNKNOWN; the intro is not part of this
                            // update.
                            Map<UserInfoFieldEnum, Object> map = new HashMap<>(1);
                            map.put(UserInfoFieldEnum.Name, edName.getText().toString().trim());
                            if (sex == 0) {
                                map.put(UserInfoFieldEnum.GENDER, GenderEnum.FEMALE.getValue());
                            } else if (sex == 1) {
                                map.put(UserInfoFieldEnum.GENDER, GenderEnum.MALE.getValue());
                            } else {
                                map.put(UserInfoFieldEnum.GENDER, GenderEnum.UNKNOWN.getValue());
                            }
                            map.put(UserInfoFieldEnum.AVATAR, headUrl);
                            NIMClient.getService(UserService.class).updateUserInfo(map);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Tells other screens to reload the profile, then closes this one; the
                        // order keeps the refresh ahead of the close.
                        mContext.sendBroadcast(new Intent().setAction("updata.userinfo"));
                        mContext.sendBroadcast(new Intent().setAction("edituserinfofragment_rem"));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
                // After a failed request the form stays open with its entries, so the user can
                // save again.
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
            }
        });
    }

    @Override
    protected void UpdataUi() {
        super.UpdataUi();
        // headUrl takes whatever is stored under "saveobjstring", so the next save sends that URL
        // even though initView loaded a different one.
        headUrl = SPUtil.getString("saveobjstring", "");
        Glide.with(DemoCache.getContext())
                .load(headUrl)
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.v1_defaultface)
                        .placeholder(R.drawable.v1_defaultface)
                        .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))//边框色
                .into(ivHead);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edituserinfo;
    }

    /**
     * Gson shape of the save reply: HasResult gates all handling, and Data carries the code and
     * message; Title is mapped but not read here.
     */
    class SaveBean {

        @SerializedName("Data")
        private DataBean Data;
        @SerializedName("HasResult")
        private boolean HasResult;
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

        public class DataBean {

            @SerializedName("code")
            private int code;
            @SerializedName("msg")
            private String msg;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
