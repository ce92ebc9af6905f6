/*
 * Signs a user in by posting a login action to the server, parsing the JSON reply, storing profile
 * values in SPUtil, then logging into the NIM IM SDK and finishing up in onFinish. State is shared
 * through static fields: each entry point overwrites the stored activity and dialog, and
 * loginStatus must store loginBean before the shared IM callback fires, because that callback and
 * onFinish read it. Control runs from Thirdlogin or ThirdloginOut through asyncPost to
 * loginStatus, then Nim.register or Nim.login, then the callback, and finally onFinish.
 */
package com.welvolor.app.base;

import android.app.Activity;
import android.content.Intent;

import com.welvolor.app.R;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.request.LoginOrRegisterBean;
import com.welvolor.app.bean.result.LoginBean;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.messagewidget.im.Nim;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * All state lives in static fields, so the instance handed out by setActivity carries nothing of
 * its own and later calls overwrite earlier activities and dialogs.
 */
public class LoginHelp {
    /**
     * The most recently passed activity; onFinish uses it to send the broadcast and possibly to
     * finish it.
     */
    private static Activity activitys;
    /**
     * Optional progress dialog; every dismissal checks for null, and Thirdlogin also checks before
     * showing it.
     */
    protected static LoadingDialog netDialogs;
    private static LoginHelp loginHelp;
    /**
     * Parsed server reply, written by loginStatus and later read by the IM callback and onFinish.
     */
    private static LoginBean loginBean;

    /**
     * Replaces the stored activity but leaves the current dialog in place, creating the shared
     * instance on first use.
     */
    public static LoginHelp setActivity(Activity activity) {
        activitys = activity;
        if (loginHelp == null) {
            loginHelp = new LoginHelp();
        }
        return loginHelp;
    }

    /**
     * Replaces both the activity and the dialog, so passing null clears a previously stored
     * dialog.
     */
    public static LoginHelp setActivity(Activity activity, LoadingDialog dialog) {
        activitys = activity;
        netDialogs = dialog;
        if (loginHelp == null) {
            loginHelp = new LoginHelp();
        }
        return loginHelp;

    }

    /**
     * 解析json数据，遍历获取的loginstatus
     *
     * @param result
     */
    public static void loginStatus(String result) {
        ILog.e("这是测试 result", result);
        try {
            JSONObject obj = new JSONObject(result);
            // Each key is parsed as an integer action id, and only key 1 is handled, matching the
            // id given to the request actions. For example, {"1":{...}} decodes the inner object
            // into LoginBean. A non-numeric key throws NumberFormatException, which lands in the
            // catch below.
            Iterator<String> mky = obj.keys();
            while (mky.hasNext()) {
                String next = mky.next().toString();
                if (1 == Integer.valueOf(next)) {
                    loginBean = DecodeGsonUtils.DecodeData(obj.get(next).toString(), LoginBean.class);
                    SPUtil.putInt("userid", loginBean.getData().getId());
                    SPUtil.putString("userName", loginBean.getData().getName());

                    SPUtil.putInt("userGrade", loginBean.getData().getGrade());

                    /**
                     * 登录
                     */
                    NimUIKit.logout();
                    // The isReg flag chooses Nim.register over Nim.login; both report to the
                    // shared callback.
                    if (loginBean.getData().getIm().isReg()) {
                        Nim.register(callback, loginBean.getData().getIm());
                    } else {
                        Nim.login(loginBean.getData().getIm(), callback);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or data failure closes the dialog and shows the login error toast. The IM
            // callback is not reached on this path, so onFinish does not run.
            ILog.e("loginhelp :   :", e.getMessage());
            e.printStackTrace();
            if (netDialogs != null && netDialogs.isShowing())
                netDialogs.dismiss();
            T.showToast(VIDEOLang.getString("login_error", GetLangUtils.getLang(R.string.login_error)));
        }
    }

    /**
     * Pushes the name, gender and avatar to the NIM user profile, closes the dialog, resets
     * "saveobjint" to 0 and broadcasts "updata.userinfo". The activity is finished only when its
     * simple class name is NewLoginActivity.
     */
    private static void onFinish() {
        try {
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
            fields.put(UserInfoFieldEnum.Name, loginBean.getData().getName());
            fields.put(UserInfoFieldEnum.GENDER, loginBean.getData().getGender());
            fields.put(UserInfoFieldEnum.AVATAR, loginBean.getData().getAvatar());

            NIMClient.getService(UserService.class).updateUserInfo(fields);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }


        if (netDialogs != null) {
            if (netDialogs.isShowing())
                netDialogs.dismiss();
        }
        SPUtil.putInt("saveobjint", 0);
        activitys.sendBroadcast(new Intent().setAction("updata.userinfo"));

        if (activitys.getClass().getSimpleName().equals("NewLoginActivity"))
            activitys.finish();
        else if (activitys.getClass().getSimpleName().equals("SuperMainActivity")) {
            ILog.e("SuperMainActivity 登录", "SuperMainActivity登录");
        }

    }

    /**
     * onFinish runs on success, failure and exception alike, so the UI is released even when the
     * IM login does not succeed.
     */
    private static RequestCallback callback = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // The IM account and token are persisted for later sessions.
            Preferences.saveUserAccount(loginInfo.getAccount());
            Preferences.saveUserToken(loginInfo.getToken());
            ILog.e("homeactivity :   :", "onSuccess" + loginInfo.getToken() + "---------" + loginInfo.getAccount());
            // ServiceSave follows only the registration path.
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
        public void onException(Throwable throwable) {
            onFinish();
            ILog.e("homeactivity :   :", "exception" + throwable.getMessage());
        }
    };

    /**
     * Same as the two-argument form, but with no dialog.
     */
    public static void Thirdlogin(Activity activity) {
        Thirdlogin(activity, null);
    }

    /**
     * 第三方登录
     *
     * @param activity
     * @param dialog
     */
    public static void Thirdlogin(Activity activity, LoadingDialog dialog) {
        ILog.e("LoginHelp", "Thirdlogin");
        activitys = activity;
        netDialogs = dialog;
        if (netDialogs != null)
            netDialogs.show();
        // Profile fields come from an object cached under "loginOrRegisterBean".
        LoginOrRegisterBean loginOrRegisterBean = (LoginOrRegisterBean) SPUtil.getObj("loginOrRegisterBean");

        List<PostBean.ActionsBean.QueryBean> queryBean = new ArrayList<>();
        List<PostBean.ActionsBean> actionsBeen = new ArrayList<>();
        actionsBeen.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        // Id 1 is the key loginStatus looks up in the reply.
        actionsBean.setId(1);
        actionsBean.setName("User.Third.Login");

        queryBean.add(new PostBean.ActionsBean.QueryBean("fbid", loginOrRegisterBean.getFbid()));
        // gpid is always sent empty; only the fbid identifies the account here.
        queryBean.add(new PostBean.ActionsBean.QueryBean("gpid", ""));
        queryBean.add(new PostBean.ActionsBean.QueryBean("name",loginOrRegisterBean.getName()));
        queryBean.add(new PostBean.ActionsBean.QueryBean("avatar",loginOrRegisterBean.getAvatar()));
        // The stored FCM token is sent, or an empty string if none was saved.
        queryBean.add(new PostBean.ActionsBean.QueryBean("token", SPUtil.getString("fcm_token_id","")));

        actionsBean.setQuery(queryBean);
        actionsBeen.add(actionsBean);
        // The activity's simple class name is passed along with the request.
        OkHttpUtils.getInstance().asyncPost(false, 1, actionsBeen, activitys.getClass().getSimpleName(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ILog.e("LoginHelp", "Thirdlogin" + result);
                loginStatus(result);
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error closes the dialog and shows the toast without calling onFinish,
                // so the activity stays open.
                if (netDialogs != null) {
                    if (netDialogs.isShowing())
                        netDialogs.dismiss();
                }
                e.printStackTrace();
                T.showToast(VIDEOLang.getString("login_error", GetLangUtils.getLang(R.string.login_error)));
            }
        });
    }

    /**
     * 第三方退出登录
     *
     * @param activity
     * @param dialog
     */
    public static void ThirdloginOut(Activity activity, LoadingDialog dialog) {
        activitys = activity;
        netDialogs = dialog;
        // Unlike Thirdlogin, this calls show without a null check, so a dialog must be supplied.
        netDialogs.show();
        List<PostBean.ActionsBean.QueryBean> queryBean = new ArrayList<>();
        List<PostBean.ActionsBean> actionsBeen = new ArrayList<>();
        actionsBeen.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        // Posts a "User.Login" action carrying only the FCM token, under the same action id 1.
        actionsBean.setName("User.Login");

        queryBean.add(new PostBean.ActionsBean.QueryBean("token", SPUtil.getString("fcm_token_id","")));
        actionsBean.setQuery(queryBean);
        actionsBeen.add(actionsBean);
        OkHttpUtils.getInstance().asyncPost(false, 1, actionsBeen, activitys.getClass().getSimpleName(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // The reply takes the same loginStatus path as a third-party login.
                loginStatus(result);
            }

            @Override
            public void onError(Request request, Exception e) {
                ILog.e("ThirdloginOut", e.getMessage());
                e.printStackTrace();
                if (netDialogs != null && netDialogs.isShowing())
                    netDialogs.dismiss();
                T.showToast(VIDEOLang.getString("login_error", GetLangUtils.getLang(R.string.login_error)));
            }
        });
    }
}
