/*
 * Receives Firebase instance ID token refreshes and stores the new token in shared preferences
 * under "fcm_token_id", together with a true "fcm_token_id_changed" flag.
 */
package com.welvolor.app.service;

import com.welvolor.app.utils.ILog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

public class NoticeFCMIdService extends FirebaseInstanceIdService {



    // 在这里接收令牌，此方法会在令牌自动生成的时候调用，或是在更新令牌的时候调用。
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        ILog.e("FireBaseIdService", "Refreshed token: " + refreshedToken);
        SPUtil.putBoolean("fcm_token_id_changed", true);
        SPUtil.putString("fcm_token_id", refreshedToken);
    }
}
