/*
 * Registers an IM account with the server through MyOkHttpClient, then logs into the NIM SDK via
 * NimUIKit using the account and token carried by the ImBean. One register overload hands the
 * login outcome to the caller's RequestCallback. The other handles login itself: on success it
 * applies the notification settings, stores the SDK-returned account and token in SPUtil, and
 * reports to the server through ServiceSave. Both overloads check the network first; without it
 * they show a toast and return.
 */
package com.welvolor.app.ui.messagewidget.im;

import android.util.Log;

import com.welvolor.app.R;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.ImBean;
import com.welvolor.app.content.ApiContent;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.PublicInit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nim.uikit.preference.Preferences;
import com.netease.nim.uikit.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Nim {

    /**
     * Registers and then logs in, passing the login result to callback. When the network is
     * unavailable, callback is never invoked. Transport failures reach callback.onException.
     */
    public static void register(final RequestCallback<LoginInfo> callback, final ImBean bean) {
        if (!NetworkUtil.isNetAvailable(PublicInit.getContext())) {
            ToastHelper.showToast(PublicInit.getContext(), R.string.network_is_not_available);
            return;
        }

        MyOkHttpClient.getInstance().asyncPost(bean, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Log.e("register,onError:", (request.body()).toString()+":"+e.toString());
                callback.onException(e);
            }

            @Override
            public void onSuccess(Request request, String response) {
                ILog.e("register,onSuccess:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 417 leads to login only when desc contains "already register";
                    // otherwise nothing is called and callback never gets a result. Code 200 and
                    // every other code both go on to login, so for example a code of 500 is logged
                    // and login still runs.
                    if (code == 417) {
                        if (jsonObject.getString("desc").contains("already register")) {
                            login(bean, callback);
                        }
                    } else if (code == 200) {
                        login(bean, callback);
                    } else {
                        ILog.e("register", "注册成功回调 但是状态码不是注册成功");
                        login(bean, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the overload above, transport errors are only logged, and the login result is handled
     * internally by login(ImBean).
     */
    public static void register(final ImBean bean) {

        if (!NetworkUtil.isNetAvailable(PublicInit.getContext())) {
            ToastHelper.showToast(PublicInit.getContext(), R.string.network_is_not_available);
            return;
        }

        MyOkHttpClient.getInstance().asyncPost(bean, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Log.d("register", e.toString());

            }

            @Override
            public void onSuccess(Request request, String response) {
                ILog.e("register", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // This overload checks 414 rather than 417 before logging in on "already
                    // register". Any code other than 200 or 414 is only logged, with no login.
                    if (code == 414) {
                        if (jsonObject.getString("desc").contains("already register")) {
                            login(bean);
                        }
                    } else if (code == 200) {
                        login(bean);
                    } else {
                        ILog.e("register", "注册成功回调 但是状态码不是注册成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On success it first applies the notification settings, then stores the account and token
     * returned by the SDK under "interim_acc" and "interim_TOKEN", then notifies the server.
     * onFailed and onException only log, and no caller is told of the failure.
     */
    public static void login(final ImBean bean) {
        LoginInfo info = new LoginInfo(bean.getAcc(), bean.getToken());

        NimUIKit.login(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                ILog.e("nim login", "login success");

                initNotificationConfig();

                bean.isReg();
                SPUtil.putString("interim_acc", param.getAccount());
                SPUtil.putString("interim_TOKEN", param.getToken());

                ServiceSave();
            }

            @Override
            public void onFailed(int code) {
                if (code == 302 || code == 404) {
                    ILog.e("nim login", "login onFailed " + code);
                } else {
                    ILog.e("nim login", "login onFailed" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ILog.e("nim login", "login onException " + exception);
            }
        });
    }

    /**
     * Hands the caller's callback straight to NimUIKit, so on this path no notification setup,
     * SPUtil storage or ServiceSave call happens unless the caller does it.
     */
    public static void login(ImBean bean, RequestCallback<LoginInfo> callback) {
        LoginInfo info = new LoginInfo(bean.getAcc(), bean.getToken());

        NimUIKit.login(info, callback);
    }

    /**
     * 保存登录信息
     */
    private static void saveLoginInfo(final String account, final String token) {
        ILog.e("saveLoginInfo", "login saveLoginInfo " + account);
        ILog.e("saveLoginInfo", "login saveLoginInfo token");
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }


    /**
     * Applies the stored notification on/off switch first, then the status bar configuration.
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 初始化免打扰
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // When nothing is stored yet, the DemoCache config is saved as well as applied, so later
        // calls read the stored one.
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(config);
        }
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * 保存游客Id和Token通知 服务器
     */
    public static void ServiceSave() {

        // Sends a list holding one action, id 1, named APP_IM_GUEST_SAVE. The response is only
        // logged and errors are only printed, so nothing is retried.
        List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();
        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(1);
        bean.setName(ApiContent.APP_IM_GUEST_SAVE);
        actionsBeanList.add(bean);
        OkHttpUtils.getInstance()
                .asyncPost(actionsBeanList
                        , new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSuccess(Request request, String response) {
                                ILog.e("ServiceSave  ", response);
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                e.printStackTrace();
                            }
                        });
    }

}
