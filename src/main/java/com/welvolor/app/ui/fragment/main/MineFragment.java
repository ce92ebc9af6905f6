/*
 * Renders the signed-in user's profile screen and routes each menu row to another screen, mostly
 * by saving a parameter object through SPUtil and then broadcasting an action string that a
 * receiver outside this class acts on. Profile data comes from one asynchronous "User.Intro" post
 * tagged "Mine". Its callback fills the name, avatar, gender icon, signature and the two capped
 * counters, and keeps the decoded bean in userInfoBean for later use by UpdataUi. The stored
 * "loginOrRegisterBean" decides whether the bind row (rl_item0) or the logout row (rl_item9) is
 * visible. Logout clears the stored identity, resets the views and signs the chat SDK back in with
 * a stored interim account. A stored user grade of exactly 10 reveals a row for choosing an API
 * base URL from a fixed list.
 */
package com.welvolor.app.ui.fragment.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.adapter.MineFragmentAdapter;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.base.LoginHelp;
import com.welvolor.app.bean.BaseUrlBean;
import com.welvolor.app.bean.MineFragmentContentBean;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.request.LoginOrRegisterBean;
import com.welvolor.app.bean.result.UserInfoBean;
import com.welvolor.app.ui.NewLoginActivity;
import com.welvolor.app.ui.customview.ButtomDialogView;
import com.welvolor.app.ui.fragment.FeedBackFragment;
import com.welvolor.app.ui.fragment.WebViewFragment;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.demo.GlideCircleTransform;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    TextView tvName;
    HeadImageView imgHeader;
    ImageView ivGender;
    ImageView iv_logo;
    TextView etAutograph;
    FrameLayout flEdituserinfo;
    /**
     * Badges beside the follow and fans rows; every value written to them goes through
     * unreadCountShowRule.
     */
    private DropFake unread_number_tipright, unread_number_tipleft;
    private List<MineFragmentContentBean> listBean = new ArrayList<>();
    MineFragmentAdapter adapter;
    /**
     * Row containers. rl_item0 and rl_item9 are shown or hidden by login state, and
     * rl_change_base_url by the stored grade.
     */
    private RelativeLayout rl_itemright, rl_itemleft, rl_item0, rl_item1, rl_item2, rl_item3, rl_item4, rl_item5, rl_item6, rl_item7, rl_item8, rl_item9, rl_change_base_url;
    TextView tv_nameleft, tv_nameright, tv_my_list_givestar, tv_song_preference, tv_my_list_bandingaccount, tv_invite_friends, tv_feedback, tv_setting, tv_help, tv_about, tv_logout;
    /**
     * Set only in LoadUserInfo's success callback. UpdataUi reads it to adjust the counters
     * without a new request.
     */
    private UserInfoBean userInfoBean;
    /**
     * Signature text shown after the signature label, replaced by the blank-signature text when
     * the profile has none.
     */
    private String intro;
    /**
     * Rating sheet, built on the first rating tap and reused on every later tap.
     */
    ButtomDialogView dialogView;
    /**
     * Feedback sheet, built lazily in feedBackLog and reused.
     */
    ButtomDialogView feedBackdialogView;
    /**
     * Views inside the rating sheet's layout, bound once when dialogView is first built.
     */
    private TextView tv_tip, tv_yes, tv_no, tv_use_later;
    /**
     * Names listed in the base-URL chooser, rebuilt each time the chooser opens.
     */
    private String[] items;

    @Override
    public int bindLayout() {
        // Layout id handed to BaseFragment; initView looks up its children through the inherited
        // view field.
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // Each lookup must find its id in fragment_mine, because every result has its text or
        // listener set below without a null check.
        tvName = (TextView) view.findViewById(R.id.tv_name);
        imgHeader = (HeadImageView) view.findViewById(R.id.img_header);
        ivGender = (ImageView) view.findViewById(R.id.iv_gender);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        flEdituserinfo = (FrameLayout) view.findViewById(R.id.fl_edituserinfo);
        etAutograph = (TextView) view.findViewById(R.id.et_autograph);
        unread_number_tipright = (DropFake) view.findViewById(R.id.unread_number_tipright);
        unread_number_tipleft = (DropFake) view.findViewById(R.id.unread_number_tipleft);
        rl_itemright = (RelativeLayout) view.findViewById(R.id.rl_itemright);
        // The field is named rl_itemleft but the view id is rl_left_item, which is also the id
        // onClick matches on.
        rl_itemleft = (RelativeLayout) view.findViewById(R.id.rl_left_item);
        rl_item0 = (RelativeLayout) view.findViewById(R.id.rl_item0);
        rl_item1 = (RelativeLayout) view.findViewById(R.id.rl_item1);
        rl_item2 = (RelativeLayout) view.findViewById(R.id.rl_item2);
        rl_item3 = (RelativeLayout) view.findViewById(R.id.rl_item3);
        rl_item4 = (RelativeLayout) view.findViewById(R.id.rl_item4);
        rl_item5 = (RelativeLayout) view.findViewById(R.id.rl_item5);
        rl_item6 = (RelativeLayout) view.findViewById(R.id.rl_item6);
        rl_item7 = (RelativeLayout) view.findViewById(R.id.rl_item7);
        rl_item8 = (RelativeLayout) view.findViewById(R.id.rl_item8);
        rl_item9 = (RelativeLayout) view.findViewById(R.id.rl_item9);
        rl_change_base_url = (RelativeLayout) view.findViewById(R.id.rl_change_base_url);
        tv_nameleft = (TextView) view.findViewById(R.id.tv_nameleft);
        tv_nameright = (TextView) view.findViewById(R.id.tv_nameright);
        tv_my_list_givestar = (TextView) view.findViewById(R.id.tv_my_list_givestar);
        tv_song_preference = (TextView) view.findViewById(R.id.tv_song_preference);
        tv_my_list_bandingaccount = (TextView) view.findViewById(R.id.tv_my_list_bandingaccount);
        tv_invite_friends = (TextView) view.findViewById(R.id.tv_invite_friends);
        tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
        tv_setting = (TextView) view.findViewById(R.id.tv_setting);
        tv_help = (TextView) view.findViewById(R.id.tv_help);
        tv_about = (TextView) view.findViewById(R.id.tv_about);
        tv_logout = (TextView) view.findViewById(R.id.tv_logout);


        // Each label pairs a VIDEOLang key with the text GetLangUtils returns for the matching
        // string resource, the same pattern used for every visible string in this class.
        tv_nameleft.setText(VIDEOLang.getString("my_list_friends", GetLangUtils.getLang(R.string.my_list_friends)));
        tv_nameright.setText(VIDEOLang.getString("my_list_fans", GetLangUtils.getLang(R.string.my_list_fans)));

        tv_my_list_givestar.setText(VIDEOLang.getString("my_list_givestar", GetLangUtils.getLang(R.string.my_list_givestar)));
        tv_song_preference.setText(VIDEOLang.getString("song_preference", GetLangUtils.getLang(R.string.song_preference)));
        tv_my_list_bandingaccount.setText(VIDEOLang.getString("my_list_bandingAccount", GetLangUtils.getLang(R.string.my_list_bandingAccount)));

        tv_invite_friends.setText(VIDEOLang.getString("invite_friends", GetLangUtils.getLang(R.string.invite_friends)));
        tv_feedback.setText(VIDEOLang.getString("feedback", GetLangUtils.getLang(R.string.feedback)));
        tv_setting.setText(VIDEOLang.getString("setting", GetLangUtils.getLang(R.string.setting)));

        tv_help.setText(VIDEOLang.getString("help", GetLangUtils.getLang(R.string.help)));
        tv_about.setText(VIDEOLang.getString("about", GetLangUtils.getLang(R.string.about)));
        tv_logout.setText(VIDEOLang.getString("log_off", GetLangUtils.getLang(R.string.log_off)));


        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        rl_item0.setOnClickListener(this);
        rl_item1.setOnClickListener(this);
        rl_item2.setOnClickListener(this);
        rl_item3.setOnClickListener(this);
        rl_item4.setOnClickListener(this);
        rl_item5.setOnClickListener(this);
        rl_item6.setOnClickListener(this);
        rl_item7.setOnClickListener(this);
        rl_item8.setOnClickListener(this);
        rl_item9.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
        rl_itemleft.setOnClickListener(this);
        rl_itemright.setOnClickListener(this);
        flEdituserinfo.setOnClickListener(this);
        rl_change_base_url.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        // The bind row and the logout row are mutually exclusive; UpdataUi repeats this same check
        // when it reloads.
        LoginOrRegisterBean loginOrRegisterBean = (LoginOrRegisterBean) SPUtil.getObj("loginOrRegisterBean");
        if (loginOrRegisterBean == null) {
            rl_item0.setVisibility(View.VISIBLE);
            rl_item9.setVisibility(View.GONE);
        } else {
            rl_item9.setVisibility(View.VISIBLE);
            rl_item0.setVisibility(View.GONE);
        }
        // Runs after rl_change_base_url is bound, so the null checks inside isGrade pass and the
        // row gets its visibility.
        isGrade();
    }

    @Override
    protected void initData() {
        // A stored user id above 0 counts as signed in; the default is 0 and logout writes 0.
        // Otherwise the logout row is hidden, even when initView showed it.
        if (SPUtil.getInt("userid", 0) > 0) {
            LoadUserInfo();
        } else {
            rl_item9.setVisibility(View.GONE);

        }


    }

    @Override
    public void onClick(View v) {
        // A WebBean is built on every click, but only the invite, help and about rows fill it and
        // save it.
        WebViewFragment.WebBean webBean = new WebViewFragment.WebBean();
        switch (v.getId()) {
            case R.id.iv_logo:
                // The logo opens the login activity directly, with no login check.
                startActivity(new Intent().setClass(mContext, NewLoginActivity.class));

                break;
            case R.id.fl_edituserinfo://修改个人资料

                // StartActivityUtils.isLogin gates the broadcast; when it returns false nothing is
                // sent from here.
                if (StartActivityUtils.isLogin(getActivity())) {
                    mContext.sendBroadcast(new Intent().setAction("edituserinfofragment_add"));
                }
                break;
            case R.id.img_header://个人头像
                // The header tap saves the current user id under "saveobj" before broadcasting, so
                // the receiver can read it. There is no login check here, so the id can be the
                // default 0.
                FragBean fragBean2 = new FragBean();
                fragBean2.setId(SPUtil.getInt("userid", 0));
                SPUtil.saveObj("saveobj", fragBean2);
                mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                break;

            case R.id.rl_left_item://关注
                if (StartActivityUtils.isLogin(getActivity())) {
                    // "minefragment" is set to 2 before the follow list is requested, the same
                    // value the fans row writes.
                    SPUtil.putInt("minefragment", 2);
                    mContext.sendBroadcast(new Intent().setAction("minefavorfragment_add"));
                }
                break;
            case R.id.rl_itemright://粉丝
                if (StartActivityUtils.isLogin(getActivity())) {
                    // "saveobj" is shared by several routes and each one overwrites it. The fans
                    // route stores ft 6, the user id and an empty name for its receiver.
                    FragBean fragBean = new FragBean();
                    fragBean.setFt(6);
                    fragBean.setId(SPUtil.getInt("userid", 0));
                    fragBean.setName("");
                    SPUtil.saveObj("saveobj", fragBean);
                    SPUtil.putInt("minefragment", 2);
                    mContext.sendBroadcast(new Intent().setAction("fansfragment_add"));
                }
                break;
            case R.id.rl_item0://绑定账号/绑定FB
                // Binding goes to the same login activity the logo opens.
                bindFacebook();

                break;

            case R.id.rl_item1://给我们五星好评
                initBottonView();

                break;

            case R.id.rl_item2://歌曲偏好
                mContext.sendBroadcast(new Intent().setAction("songpreferencefragment_add"));
                break;
            case R.id.rl_item3://会员中心
                mContext.sendBroadcast(new Intent().setAction("vipcenterfragment_add"));
                break;
            case R.id.rl_item4://邀请好友
                // The page address carries the stored language (empty when unset) and the user id,
                // so language "en" with id 42 appends "?uilang=en&userid=42".
                String webUrl = "https://appsite.example/invite" + "?uilang=" + SPUtil.getString("language", "") + "&userid=" + SPUtil.getInt("userid", 0);//邀请好友地址
                webBean.setTitlename(VIDEOLang.getString("invite_friends", GetLangUtils.getLang(R.string.invite_friends)));
                webBean.setUrl(webUrl);
                SPUtil.saveObj("saveobj", webBean);
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_add"));
                break;
            case R.id.rl_item5://意见反馈
            // Feedback is opened by broadcast; the rating sheet's second button sends this same
            // action.
            mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_add"));
                break;
            case R.id.rl_item6://设置
                mContext.sendBroadcast(new Intent().setAction("settingfrgament_add"));
                break;
            case R.id.rl_item7://帮助
                webBean.setTitlename(VIDEOLang.getString("help", GetLangUtils.getLang(R.string.help)));
                // Help and about use fixed pages and follow the same save-then-broadcast order as
                // the invite row, so the web screen reads the bean that was just written.
                webBean.setUrl("https://appsite.example/info/help");
                SPUtil.saveObj("saveobj", webBean);
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_add"));
                break;
            case R.id.rl_item8://关于
                webBean.setTitlename(VIDEOLang.getString("about", GetLangUtils.getLang(R.string.about)));
                webBean.setUrl("https://appsite.example/Info/AboutUs");
                SPUtil.saveObj("saveobj", webBean);
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_add"));
                break;
            case R.id.rl_item9://退出登录
                // Logout only asks for confirmation here; the clearing happens in the dialog's
                // positive button.
                logoutPopWindow();
                break;
            case R.id.rl_change_base_url: {
                // Reachable only when isGrade has made this row visible.
                showChangeBaseUrlDialog();
            }
            break;
            default:
                break;
        }
    }

    private void bindFacebook() {
        // Binding simply starts NewLoginActivity; the rest of the flow is handled there.
        startActivity(new Intent().setClass(mContext, NewLoginActivity.class));

    }

    @Override
    protected void refreshMineFrag() {
        super.refreshMineFrag();
        // A refresh request from the base class always triggers a full profile reload.
        LoadUserInfo();
    }

    @Override
    protected void UpdataUi() {
        super.UpdataUi();
        // The grade row is re-evaluated first, then the stored "saveobjint" value chooses between
        // a local counter adjustment and a full reload.
        isGrade();
        // A nonzero value is subtracted from both counters and the key is reset to 0, so the next
        // call reloads. For example, fanscount 5 and value 2 show "3". This branch relies on
        // userInfoBean from an earlier successful load.
        int navcurrent = SPUtil.getInt("saveobjint", 0);
        if (navcurrent != 0) {
            SPUtil.putInt("saveobjint", 0);
            unread_number_tipleft.setText(unreadCountShowRule(userInfoBean.getData().getData().getFavorchannelcount() - navcurrent));
            unread_number_tipright.setText(unreadCountShowRule(userInfoBean.getData().getData().getFanscount() - navcurrent));
            ILog.e("UpdataUi", "1111111111");
        } else {
            ILog.e("UpdataUi", "2222222222");
            // With a zero value the profile is reloaded and the bind and logout rows are toggled
            // again from the stored login bean. The null checks skip the toggle when the rows are
            // not bound.
            LoadUserInfo();

            LoginOrRegisterBean loginOrRegisterBean = (LoginOrRegisterBean) SPUtil.getObj("loginOrRegisterBean");
            if (rl_item0 != null && rl_item9 != null) {
                if (loginOrRegisterBean == null) {
                    rl_item0.setVisibility(View.VISIBLE);
                    rl_item9.setVisibility(View.GONE);

                } else {
                    rl_item0.setVisibility(View.GONE);
                    rl_item9.setVisibility(View.VISIBLE);


                }
            }

        }


    }


    /**
     * Sends one action with id 1, named "User.Intro", with an empty query list. The "Mine" tag
     * lets onDestroyView cancel the request. netDialog stays up until one of the callbacks
     * dismisses it.
     */
    private void LoadUserInfo() {
        netDialog.show();
        List<PostBean.ActionsBean.QueryBean> lists = new ArrayList<>();//用户信息
        List<PostBean.ActionsBean> actionsBeans = new ArrayList<>();
        actionsBeans.clear();
        PostBean.ActionsBean text = new PostBean.ActionsBean();
        text.setId(1);
        text.setName("User.Intro");
        text.setQuery(lists);
        actionsBeans.add(text);
        OkHttpUtils.getInstance().asyncPost(actionsBeans, "Mine", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // The dialog is dismissed on entry to the callback, so it closes even when parsing
                // fails below.
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                try {
                    // The response is a JSON object keyed by action id, and only key 1 is handled.
                    // A non-numeric key makes Integer.valueOf throw, which the catch below
                    // absorbs, ending the loop.
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        int keyValue = Integer.valueOf(key);
                        if (1 == keyValue) {
                            String value = jsonObject.get(key).toString();
                            if (netDialog.isShowing()) {
                                netDialog.dismiss();
                            }
                            // The decoded bean is saved under "userinfo_bean" before the hasResult
                            // check, so an unsuccessful result is stored as well.
                            userInfoBean = DecodeGsonUtils.DecodeData(value, UserInfoBean.class);
                            SPUtil.saveObj("userinfo_bean", userInfoBean);
                            // Views are updated only when the result succeeded and the nested data
                            // object exists; otherwise they keep their previous values.
                            if (userInfoBean.isHasResult() && userInfoBean.getData().getData() != null) {
                                tvName.setText(userInfoBean.getData().getData().getName());
                                // The avatar loads into the header with a centre crop and a
                                // circular transform with width 1 in the sub_title colour. The
                                // gray default face is used both while loading and on error.
                                Glide.with(DemoCache.getContext())
                                        .load(userInfoBean.getData().getData().getAvatar())
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .error(R.mipmap.v1_defaultface_gray)
                                                .placeholder(R.mipmap.v1_defaultface_gray)
                                                .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                                        .into(imgHeader);
                                // Gender 0 shows the venus icon and 1 the mars icon; any other
                                // value shows the neutral icon.
                                int ng = userInfoBean.getData().getData().getGender();
                                if (ng == 0) {
                                    ivGender.setBackgroundResource(R.mipmap.icon_venus);
                                } else if (ng == 1) {
                                    ivGender.setBackgroundResource(R.mipmap.icon_mars);

                                } else {
                                    ivGender.setBackgroundResource(R.mipmap.icon_gender);
                                }
                                // A null or empty intro falls back to the localized
                                // blank-signature text.
                                if (userInfoBean.getData().getData().getIntro() == null || "".equals(userInfoBean.getData().getData().getIntro())) {
                                    intro = VIDEOLang.getString("blank_personalsign", GetLangUtils.getLang(R.string.blank_personalsign));
                                } else {
                                    intro = userInfoBean.getData().getData().getIntro();
                                }
                                // The signature label and the intro are joined with no separator
                                // added here.
                                etAutograph.setText(VIDEOLang.getString("my_list_personalsign", GetLangUtils.getLang(R.string.my_list_personalsign)) + intro);
                                // Both counters go through unreadCountShowRule, so 120 fans show
                                // as "99".
                                unread_number_tipleft.setText(unreadCountShowRule(userInfoBean.getData().getData().getFavorchannelcount()));
                                unread_number_tipright.setText(unreadCountShowRule(userInfoBean.getData().getData().getFanscount()));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // On failure the dialog is closed and the error printed; the views and
                // userInfoBean stay unchanged.
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
            }
        });


    }

    /**
     * 退出登录
     */

    private void logoutPopWindow() {
        // Confirmation dialog; the cancel button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("prompt", GetLangUtils.getLang(R.string.prompt)));
        builder.setMessage(VIDEOLang.getString("confirm_logout", GetLangUtils.getLang(R.string.confirm_logout)));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Facebook logout runs only when the SDK reports a current access token.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                // These writes undo the signed-in state: userid 0 is what initData tests, and a
                // null login bean is what the row toggles test.
                SPUtil.putString("userName", "");
                SPUtil.putInt("userid", 0);
                SPUtil.saveObj("loginOrRegisterBean", null);
                NimUIKit.logout();
                T.showToast(VIDEOLang.getString("log_off_success", GetLangUtils.getLang(R.string.log_off_success)));
                // The views are reset to the signed-out defaults without waiting for any request.
                tvName.setText("appsite");
                etAutograph.setText(VIDEOLang.getString("my_list_personalsign", GetLangUtils.getLang(R.string.my_list_personalsign)));
                unread_number_tipleft.setText(unreadCountShowRule(0));
                unread_number_tipright.setText(unreadCountShowRule(0));
                Glide.with(DemoCache.getContext())
                        .load(R.drawable.v1_defaultface)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.v1_defaultface)
                                .placeholder(R.drawable.v1_defaultface)
                                .transform(new GlideCircleTransform(DemoCache.getContext(), 1, DemoCache.getContext().getResources().getColor(R.color.sub_title))))
                        .into(imgHeader);
                ivGender.setBackgroundResource(R.mipmap.icon_gender);
                // After logout the logout row hides and the bind row shows, matching the null
                // login bean just saved.
                rl_item9.setVisibility(View.GONE);
                rl_item0.setVisibility(View.VISIBLE);
                // The confirm dialog is passed on so it closes only when the chat re-login
                // finishes. LoginHelp.ThirdloginOut is then called without waiting for that
                // result.
                onRestart(dialog);
                LoginHelp.ThirdloginOut(getActivity(), netDialog);

            }
        });
        builder.setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Logs the chat SDK in with the stored "interim_acc" and "interim_TOKEN", both defaulting to
     * empty. On success it resets "saveobjint" to 0 and broadcasts "updata.userinfo". On failure
     * or exception it only closes the dialog.
     */
    private void onRestart(final DialogInterface dialog) {
        String interim_acc = SPUtil.getString("interim_acc", "");
        String interim_TOKEN = SPUtil.getString("interim_TOKEN", "");
        ILog.e("退出登录临时账户  :", interim_acc);
        NimUIKit.login(new LoginInfo(interim_acc, interim_TOKEN), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                dialog.dismiss();
                SPUtil.putInt("saveobjint", 0);
                mContext.sendBroadcast(new Intent().setAction("updata.userinfo"));
            }

            @Override
            public void onFailed(int code) {
                dialog.dismiss();
            }

            @Override
            public void onException(Throwable exception) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Both LoadUserInfo and sendFeedBack tag their posts "Mine", so this cancels any of them still
     * running when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (netDialog.isShowing()) {
            netDialog.dismiss();
        }
        OkHttpUtils.cancelTag("Mine");

    }

    /**
     * Caps the counter text at 99: 150 gives "99" and 7 gives "7". Values below 99, negative ones
     * included, pass through unchanged, so -3 gives "-3".
     */
    protected String unreadCountShowRule(int unreadNumber) {
        unreadNumber = Math.min(unreadNumber, 99);
        return String.valueOf(unreadNumber);
    }

    private void initBottonView() {
        // The sheet and its listeners are built only once; later calls go straight to show.
        if (dialogView == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mine_bottomdialog, null);
            dialogView = new ButtomDialogView(mContext, view, true, true);
            tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            tv_yes = (TextView) view.findViewById(R.id.tv_yes);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            tv_use_later = (TextView) view.findViewById(R.id.tv_use_later);
            tv_yes.setText(VIDEOLang.getString("five_star", GetLangUtils.getLang(R.string.five_star)));
            tv_no.setText(VIDEOLang.getString("to_talk", GetLangUtils.getLang(R.string.to_talk)));
            tv_use_later.setText(VIDEOLang.getString("use_later", GetLangUtils.getLang(R.string.use_later)));
            tv_tip.setText(VIDEOLang.getString("my_list_givestar", GetLangUtils.getLang(R.string.my_list_givestar)));
            tv_use_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.dismiss();
                }
            });
            // The positive button recolours itself, calls Iutils.rateNow and closes the sheet.
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_yes.setBackgroundColor(mContext.getResources().getColor(R.color.title_bar_bg));
                    Iutils.rateNow(mContext);
                    dialogView.dismiss();
                }
            });
            // The negative button closes the sheet and opens feedback through the same broadcast
            // the feedback row uses.
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.dismiss();
                    mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_add"));
                }
            });

        }
        dialogView.show();
    }

    /**
     * 意见反馈表单
     */

    private void feedBackLog() {
        // The sheet is built once and reused, so typed text stays in the field between openings.
        if (feedBackdialogView == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mine_bottom_feedback, null);
            EditText ed_feedback = (EditText) view.findViewById(R.id.ed_feedback);
            view.findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only non-blank trimmed text is sent, and the sheet closes after sending;
                    // empty input leaves it open.
                    if (ed_feedback.getText().toString().trim() != null && !ed_feedback.getText().toString().trim().equals("")) {
                        sendFeedBack(ed_feedback.getText().toString().trim());
                        feedBackdialogView.dismiss();
                    }
                }
            });
            feedBackdialogView = new ButtomDialogView(mContext, view, true, true);
        }
        feedBackdialogView.show();
    }


    /**
     * Builds one action with id 1, named "User.FeedBack", with an empty email and the given
     * content. It is posted through the asyncPost overload that takes a flag and a number, under
     * the shared "Mine" tag.
     */
    private void sendFeedBack(String content) {
        List<PostBean.ActionsBean> actionsBeans = new ArrayList<>();
        actionsBeans.clear();
        PostBean.ActionsBean post = new PostBean.ActionsBean();
        post.setId(1);
        post.setName("User.FeedBack");
        List<PostBean.ActionsBean.QueryBean> post1 = new ArrayList<>();
        post1.add(new PostBean.ActionsBean.QueryBean("email", ""));
        post1.add(new PostBean.ActionsBean.QueryBean("content", content));
        post.setQuery(post1);
        actionsBeans.add(post);

        OkHttpUtils.getInstance().asyncPost(true, 1, actionsBeans, "Mine", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // Unlike LoadUserInfo, the whole response is decoded directly rather than looked
                // up by action id. The server message is shown only when hasResult is true.
                FeedBackFragment.NeedBackBean needBackBean = DecodeGsonUtils.DecodeData(result, FeedBackFragment.NeedBackBean.class);
                if (needBackBean.isHasResult()) {
                    T.showToast("" + needBackBean.getData().getMsg());
                }
                ILog.e("sendFeedBack  :　", "result  : " + result);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On failure the error is printed and logged, and nothing is shown to the user.
                e.printStackTrace();
                ILog.e("sendFeedBack  :　", "" + e.getMessage());
            }
        });

    }

    /**
     * Only a stored grade of exactly 10 shows the base-URL row; any other value, including the
     * default 0, hides it. The null checks let this run before initView has bound the row.
     */
    private void isGrade() {
        if (SPUtil.getInt("userGrade", 0) == 10) {
            if (rl_change_base_url != null) {
                rl_change_base_url.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_change_base_url != null) {
                rl_change_base_url.setVisibility(View.GONE);
            }
        }

    }

    private void showChangeBaseUrlDialog() {
        // The stored "base_url" list is rewritten before it is read, so the chooser always lists
        // the nine built-in entries.
        setBaseUrlBean();

        List<BaseUrlBean> urlBeans = (List<BaseUrlBean>) SPUtil.getObj("base_url");
        items = new String[urlBeans.size()];
        if (urlBeans != null && urlBeans.size() > 0) {
            for (int i = 0; i < urlBeans.size(); i++) {
                items[i] = urlBeans.get(i).getName();
            }
        }
        AlertDialog.Builder mQuitBtndialog = new AlertDialog.Builder(mContext);
        mQuitBtndialog.setTitle("请选择域名");

        // The checked entry is the stored position, defaulting to 0. Choosing saves only the
        // index, closes the chooser and broadcasts "updatacontentdata"; the URL itself is not read
        // here.
        mQuitBtndialog.setSingleChoiceItems(items, SPUtil.getInt("select_base_url_position", 0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SPUtil.putInt("select_base_url_position", which);
                dialogInterface.dismiss();
                mContext.sendBroadcast(new Intent().setAction("updatacontentdata"));

            }
        });
        mQuitBtndialog.show();

    }

    /**
     * Rebuilds the fixed list of base-URL entries and saves it under "base_url".
     */
    private void setBaseUrlBean() {
        List<BaseUrlBean> baseUrlBeans = new ArrayList<>();
        baseUrlBeans.clear();
        // urlName and url are parallel arrays: index i pairs a name with its URL, and the loop
        // runs over urlName.length, so both arrays must keep the same length.
        String[] urlName = {"线上默认", "线上欧洲", "线上米国", "线上日本", "app2", "app-partner", "本地", "ipv4", "ipv6"};
        String[] url = {"https://app.appsite.example/api/v2", "https://appeu.appsite.example/api/v2", "https://appus.appsite.example/api/v2", "https://appjp.appsite.example/api/v2","https://app2.appsite.example/api/v2","http://app.partner.example/api/v2", "https://lpp.appsite.example/api/v2", "http://ipv4.appsite.example/api/v2", "http://ipv6.appsite.example/api/v2"};
        for (int i = 0; i < urlName.length; i++) {
            BaseUrlBean baseUrlBean = new BaseUrlBean();
            baseUrlBean.setName(urlName[i]);
            baseUrlBean.setUrl(url[i]);
            // Only the entry at the stored position is marked selected, so a stored position of 2
            // marks the third entry and clears the rest.
            if (SPUtil.getInt("select_base_url_position", 0) == i) {
                baseUrlBean.setSelect(true);
            } else {
                baseUrlBean.setSelect(false);
            }
            baseUrlBeans.add(baseUrlBean);
        }
        // The whole list is saved again on every call, which keeps the select flags in step with
        // the stored position.
        SPUtil.saveObj("base_url", baseUrlBeans);
    }
}
