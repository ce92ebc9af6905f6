/*
 * Signs the user in with Facebook and hands the resulting profile to the app's own third-party
 * login. initData registers a Facebook callback. Tapping the Facebook image or the login button
 * starts the login, and its result comes back through onActivityResult into callbackManager. On
 * success, getFacebookInfo fetches the name and email with a Graph request, stores them with the
 * Facebook id in loginOrRegisterBean, saves the bean and calls LoginHelp.Thirdlogin. loginStatus
 * sets the shared loginBean field; the IM callback and onFinish read it to finish the IM login,
 * push the profile fields and close the screen.
 */
package com.welvolor.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseActivity;
import com.welvolor.app.base.LoginHelp;
import com.welvolor.app.bean.request.LoginOrRegisterBean;
import com.welvolor.app.bean.result.LoginBean;
import com.welvolor.app.ui.messagewidget.im.Nim;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.T;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppButton;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAGE_NAME = "Login";
    RelativeLayout rlBack;
    AppTextView tvTitle;

    AppTextView tvBill;

    RelativeLayout rlTitleBar;
    FrameLayout flBottom;
    AppButton btLogin;

    ImageView imgFaceBook;
    ImageView imgGoogle;

    //facebook登陆需要的
    private CallbackManager callbackManager;
    /**
     * Created fresh in faceBookApi and filled in getFacebookInfo. It is saved under
     * "loginOrRegisterBean" for the login step.
     */
    private LoginOrRegisterBean loginOrRegisterBean;
    /**
     * These four fields keep their values between login attempts. If Profile is null on a later
     * attempt, the avatar from an earlier one is kept.
     */
    private String faceName;
    private String faceAvatar;
    private String email;
    private String fbuid;

    /**
     * Set only by loginStatus and read by callback and onFinish, so those two depend on
     * loginStatus having run first.
     */
    LoginBean loginBean;

    @Override
    protected void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (AppTextView) findViewById(R.id.tv_title);
        tvBill = (AppTextView) findViewById(R.id.tv_bill);


        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        flBottom = (FrameLayout) findViewById(R.id.fl_bottom);

        imgFaceBook = (ImageView) findViewById(R.id.img_face_book);
        imgGoogle = (ImageView) findViewById(R.id.img_google);
        btLogin = (AppButton) findViewById(R.id.bt_login);

        // Each label takes its text from VIDEOLang by key, with the bundled string resource passed
        // as the second argument.
        tvTitle.setText(VIDEOLang.getString("login", GetLangUtils.getLang(R.string.login)));
        ((TextView) findViewById(R.id.tv_facebook)).setText(VIDEOLang.getString("facebook", GetLangUtils.getLang(R.string.facebook)));
        ((TextView) findViewById(R.id.tv_login_tips)).setText(VIDEOLang.getString("login_tips", GetLangUtils.getLang(R.string.login_tips)));
        ((TextView) findViewById(R.id.tv_login_des)).setText(VIDEOLang.getString("login_des", GetLangUtils.getLang(R.string.login_des)));
        btLogin.setText(VIDEOLang.getString("other_login", GetLangUtils.getLang(R.string.other_login)));
        rlBack.setOnClickListener(this);

        imgFaceBook.setOnClickListener(this);
        btLogin.setOnClickListener(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_activity_login;
    }

    @Override
    protected void setValueWithLanguage() {

    }

    @Override
    protected void initData() {
        //登陆
        faceBookApi();


    }

    /**
     * facebook 登陆
     */
    private void faceBookApi() {
        loginOrRegisterBean = new LoginOrRegisterBean();
        //登陆
        callbackManager = CallbackManager.Factory.create();
        // onActivityResult forwards Facebook results to this callbackManager, which then calls
        // exactly one of the three methods below.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token supplies the Facebook user id. The name and email come from a
                        // separate Graph request.
                        getFacebookInfo(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        T.showToast(VIDEOLang.getString("login_canceled",GetLangUtils.getLang(R.string.login_canceled)));
                    }

                    @Override
                    public void onError(FacebookException e) {
                        T.showToast("facebook_account_oauth_Error");
                        ILog.e("loginactivity", "e: " + e);
                        //授权异常且已有登录令牌时先注销
                        if (e instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });

    }

    /**
     * The Facebook user id is stored before the Graph request, so the fbid is in place even if
     * that request returns nothing.
     */
    public void getFacebookInfo(AccessToken accessToken) {
        fbuid = accessToken.getUserId();
        SPUtil.putString("userFbid", fbuid);
        loginOrRegisterBean.setFbid(fbuid);
        // The profile is read once here and captured by the callback. If it is null, faceAvatar is
        // not refreshed.
        final Profile profile = Profile.getCurrentProfile();
        //fbinfo
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        // optString returns an empty string for a missing key, so the checks below
                        // leave a field unset. For example, an object without "email" sets only
                        // the name and avatar.
                        if (object != null) {
                            faceName = object.optString("name");
                            email = object.optString("email");
                            if (profile != null) {
                                // Asks for a picture URI sized 100 by 100 pixels.
                                faceAvatar = profile.getProfilePictureUri(100, 100).toString();
                            }
                            if (faceName != null && !"".equals(faceName)) {
                                loginOrRegisterBean.setName(faceName);
                            }
                            if (faceAvatar != null && !"".equals(faceAvatar)) {
                                loginOrRegisterBean.setAvatar(faceAvatar);
                            }
                            if (email != null && !"".equals(email)) {
                                loginOrRegisterBean.setEmail(email);
                            }
                        }
                        // This runs whether or not the Graph call returned an object, so the login
                        // goes ahead with at least the fbid.
                        SPUtil.saveObj("loginOrRegisterBean", loginOrRegisterBean);
                        //登陆
                        LoginHelp.Thirdlogin(NewLoginActivity.this, netDialog);

                    }

                });

        // The request runs asynchronously. Saving and login happen in the callback above once it
        // completes.
        request.executeAsync();
    }

    /**
     * 处理返回的数据
     *
     * @param result
     */
    private void loginStatus(String result) {
        // Expects the reply to contain a data section with an im part, because both are read
        // without checks below.
        loginBean = DecodeGsonUtils.DecodeData(result, LoginBean.class);
        SPUtil.putInt("userid", loginBean.getData().getId());
        SPUtil.putString("userName", loginBean.getData().getName());
        // 更新imid
        NimUIKit.logout();
        if (loginBean.getData().getIm().isReg()) {
            Nim.register(callback, loginBean.getData().getIm());
        } else {
            Nim.login(loginBean.getData().getIm(), callback);
        }
    }

    /**
     * Shared result handler for both Nim paths. Every outcome ends in onFinish, so the screen
     * closes even when the IM login fails.
     */
    RequestCallback callback = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo param) {
            // The account and token go to Preferences. Nim.ServiceSave runs only on the
            // registration path.
            Preferences.saveUserAccount(param.getAccount());
            Preferences.saveUserToken(param.getToken());
            ILog.e("homeactivity :   :", "onSuccess");
            if (loginBean.getData().getIm().isReg()) {
                Nim.ServiceSave();
            }
            onFinish();
        }

        @Override
        public void onFailed(int code) {
            onFinish();
            ILog.e("homeactivity :   :", "onFailed");
        }

        @Override
        public void onException(Throwable exception) {
            onFinish();
            ILog.e("homeactivity :   :", "exception" + exception.getMessage());
        }
    };

    /**
     * Pushes the name, gender and avatar from loginBean to the IM user profile. It then dismisses
     * the progress dialog, resets "saveobjint" to 0, broadcasts "updata.userinfo" and finishes. A
     * NullPointerException from missing data is caught, so the screen still closes.
     */
    private void onFinish() {
        //刷新个人信息 没有创建应该报错
        try {
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
            fields.put(UserInfoFieldEnum.Name, loginBean.getData().getName());
            fields.put(UserInfoFieldEnum.GENDER, loginBean.getData().getGender());
            fields.put(UserInfoFieldEnum.AVATAR, loginBean.getData().getAvatar());
            NIMClient.getService(UserService.class).updateUserInfo(fields);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (netDialog.isShowing()) {
            netDialog.dismiss();
        }
        SPUtil.putInt("saveobjint", 0);
        sendBroadcast(new Intent().setAction("updata.userinfo"));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the Facebook callback never fires, because the login result arrives
        // as an activity result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_face_book:
            case R.id.bt_login:
                // Both views start the same login with only the public_profile read permission.
                // The outcome reaches the callback registered in faceBookApi.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;
        }
    }

}
