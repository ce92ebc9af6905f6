/*
 * Registers an IM account through the app's shared request helper, OkHttpUtils. asyncPost puts acc
 * and token into the query of a single action with id 1 and the register action name, posts it
 * under page "IM", and unwraps the reply. The reply is read as a JSON object keyed by action id.
 * Only a part whose HasResult is true and that has a Data object reaches the caller's onSuccess,
 * as Data's JSON text; every other outcome reaches onError as an IOException. getInstance creates
 * one shared instance on first call, under a lock.
 */
package com.welvolor.app.ui.messagewidget.im;

import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.ImBean;
import com.welvolor.app.content.ApiContent;
import com.welvolor.app.utils.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the IM account registration: posts the account and token as App.IM.Register through
 * OkHttpUtils (same envelope, host and DES) and hands back that action's Data, {code, desc}.
 */
public class MyOkHttpClient {

    /**
     * Also the key of this action's part in the reply: String.valueOf(1) gives "1".
     */
    private static final int ACTION_REGISTER = 1;
    private static final String PAGE_NAME = "IM";
    private static MyOkHttpClient instance;

    public interface HttpCallBack {
        void onSuccess(Request request, String response);

        void onError(Request request, IOException e);
    }

    public static synchronized MyOkHttpClient getInstance() {
        if (instance == null) {
            instance = new MyOkHttpClient();
        }
        return instance;
    }

    /**
     * A reply without Data (HasResult false) comes back as an error carrying its Message.
     */
    public void asyncPost(ImBean bean, final HttpCallBack callBack) {
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("acc", bean.getAcc()));
        query.add(new PostBean.ActionsBean.QueryBean("token", bean.getToken()));
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(ACTION_REGISTER);
        action.setName(ApiContent.APP_IM_REGISTER);
        action.setQuery(query);
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.add(action);
        OkHttpUtils.getInstance().asyncPost(actions, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                JSONObject part = null;
                try {
                    // When the reply is not a JSON object, part stays null and the caller gets an
                    // error with an empty message.
                    part = new JSONObject(result).optJSONObject(String.valueOf(ACTION_REGISTER));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null when the part is missing, HasResult is false or absent, or Data is not an
                // object; all of these go to onError.
                JSONObject data = part != null && part.optBoolean("HasResult") ? part.optJSONObject("Data") : null;
                if (data != null) {
                    callBack.onSuccess(request, data.toString());
                } else {
                    String message = part != null ? part.optString("Message", "") : "";
                    callBack.onError(request, new IOException(ApiContent.APP_IM_REGISTER + " failed " + message));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Other exception types are wrapped so that the caller's onError, which takes only
                // IOException, can receive them.
                callBack.onError(request, e instanceof IOException ? (IOException) e : new IOException(e));
            }
        });
    }
}
