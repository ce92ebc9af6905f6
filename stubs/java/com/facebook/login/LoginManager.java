package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook login SDK (com.facebook.login.LoginManager): signs in the one local
 * account named by the system property `facebook.account.id` (its name from
 * `facebook.account.name`), and cancels when that property is not set. The result goes on the main
 * thread through the CallbackManager given to registerCallback.
 */
public class LoginManager {

    /** Request code of the log-in result, as the real SDK's log-in screen uses. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    private static final String EXTRA_ERROR = "com.facebook.login.ERROR";
    private static final String EXTRA_AUTHORIZATION_ERROR = "com.facebook.login.AUTHORIZATION_ERROR";

    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Routes log-in results given to callbackManager to callback. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        synchronized (this) {
            this.callbackManager = callbackManager;
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return onLoginResult(resultCode, data, callback);
                    }
                });
    }

    /**
     * Starts a log-in. There is no log-in screen here: the result for the local account is handed
     * to the registered CallbackManager on the main thread.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager target;
        synchronized (this) {
            target = callbackManager;
        }
        if (target == null) {
            return;
        }
        final Intent data = new Intent();
        final int resultCode;
        String userId = System.getProperty("facebook.account.id");
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (!FacebookSdk.isInitialized()) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_ERROR, "The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        } else if (userId == null || userId.isEmpty()) {
            resultCode = Activity.RESULT_CANCELED;
        } else if (current != null && !userId.equals(current.getUserId())) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_AUTHORIZATION_ERROR, "User logged in as different Facebook user.");
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_USER_ID, userId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data);
            }
        });
    }

    /** Forgets the current token and profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return true;
        }
        if (data.hasExtra(EXTRA_AUTHORIZATION_ERROR)) {
            callback.onError(new FacebookAuthorizationException(data.getStringExtra(EXTRA_AUTHORIZATION_ERROR)));
            return true;
        }
        if (data.hasExtra(EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            return true;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !userId.equals(token.getUserId())) {
            token = new AccessToken(UUID.randomUUID().toString(), userId);
        }
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(userId, System.getProperty("facebook.account.name")));
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
