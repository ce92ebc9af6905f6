/*
 * Sends the app's API requests through one shared OkHttp client and delivers decrypted responses
 * on the main thread. The JSON post methods wrap a list of actions in a PostBean with device, user
 * and locale fields read from SPUtil, then post it to the address chosen by getBaseUrl; the
 * statistics method posts a plain form to a separate host. Every response goes through
 * StringCallBack, which decrypts the body with DesUtils and checks that it parses as a JSON object
 * or array. It then passes on the whole text or, in filter mode, only the value under the key
 * matching the requested action id. The filter flag and action id live on the singleton and are
 * copied into each callback when its call is built.
 */
package com.welvolor.app.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.welvolor.app.bean.BaseUrlBean;
import com.welvolor.app.bean.PostBean;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {
    /**
     * Both hosts can be replaced through JVM system properties; otherwise the defaults given here
     * are used.
     */
    private static final String BASE_URL = System.getProperty("welvolor.api.url", "https://app.music-api.example/api/v2");
    private static final String STATISTICS_HOST = System.getProperty("welvolor.stat.url", "http://stat.music-api.example/");

    /**
     * Static so the static cancelTag can reach it, but it is only assigned in the private
     * constructor, so getInstance must have run before cancelTag(Object) is called.
     */
    private static OkHttpClient okHttpClient;
    private static OkHttpUtils myOkHttpClient;
    private Handler handler;
    /**
     * Set by each post method and copied into a new StringCallBack right away; the response
     * handler reads that copy, so a later post changing this field does not affect calls already
     * queued.
     */
    private boolean isFilter = false;
    private int ACTION_TYPE = 1;
    /**
     * Replaced from storage on every getBaseUrl call.
     */
    private List<BaseUrlBean> baseUrlBeanList = new ArrayList<>();

    /**
     * Both methods are run on the main thread through handler.
     */
    public interface HttpCallBack {
        public abstract void onError(Request request, Exception e);

        public abstract void onSuccess(Request request, String result);
    }

    private OkHttpUtils() {
        // BODY level logs the headers and full bodies of every request and response through
        // HttpLogger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Main-looper handler used to move every callback off OkHttp's background threads.
        handler = new Handler(Looper.getMainLooper());
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 10, TimeUnit.MINUTES))
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * Double-checked lazy singleton; the first call builds the shared client.
     */
    public static OkHttpUtils getInstance() {
        if (myOkHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                if (myOkHttpClient == null) {
                    myOkHttpClient = new OkHttpUtils();
                }
            }
        }
        return myOkHttpClient;
    }

    /**
     * The url is used exactly as given and is not joined to BASE_URL.
     */
    public void asyncGet(String url, HttpCallBack httpCallBack) {
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .url(url).build();
        okHttpClient.newCall(request).enqueue(new StringCallBack(request, httpCallBack));
    }

    public void asyncPost(List<PostBean.ActionsBean> requestData, HttpCallBack httpCallBack) {
        // Turns off filter mode so the callback built below hands back the whole decrypted
        // response.
        isFilter = false;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), buildFormJsonData(requestData));
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .url(getBaseUrl()).post(body).build();
        okHttpClient.newCall(request).enqueue(new StringCallBack(request, httpCallBack));
    }

    public void asyncPost(List<PostBean.ActionsBean> requestData, String tag, HttpCallBack httpCallBack) {
        isFilter = false;
        // Same as the plain post, but the tag is written into the body as pn and also attached to
        // the request, so cancelTag(tag) can find this call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), buildFormJsonData(requestData, tag));
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .url(getBaseUrl()).post(body).tag(tag).build();
        okHttpClient.newCall(request).enqueue(new StringCallBack(request, httpCallBack));
    }

    /**
     * Uses the stored list of server addresses only when it is non-empty and the stored userGrade
     * is exactly 10; the entry at select_base_url_position is then taken, e.g. position 2 picks
     * the third address. Every other case falls back to BASE_URL.
     */
    private String getBaseUrl() {
        String base;
        baseUrlBeanList = ((List<BaseUrlBean>) SPUtil.getObj("base_url"));
        if (baseUrlBeanList != null && baseUrlBeanList.size() > 0) {
            int position;
            if (SPUtil.getInt("userGrade", 0) == 10) {
                // The stored position is used as is, so it must lie within the list.
                position = SPUtil.getInt("select_base_url_position", 0);
                base = baseUrlBeanList.get(position).getUrl();
            } else {
                base = BASE_URL;
            }
        } else {
            base = BASE_URL;
        }
        ILog.e("BASE_URL", base);
        return base;
    }

    /**
     * @param isFilter 是否需要过滤数据
     * @param actionId 指定的actionId
     * @param actions  请求体参数
     * @param tag      请求标签
     * @param callBack 回调
     */
    public void asyncPost(boolean isFilter, int actionId, List<PostBean.ActionsBean> actions, String tag, HttpCallBack callBack) {
        // Set on the singleton just before the StringCallBack below copies them, e.g. isFilter
        // true with actionId 3 makes the callback deliver only the response's "3" member. The tag
        // goes only into the body as pn; the request itself carries no tag, so cancelTag cannot
        // match this call.
        this.isFilter = isFilter;
        this.ACTION_TYPE = actionId;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), buildFormJsonData(actions, tag));
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .url(getBaseUrl()).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new StringCallBack(request, callBack));
    }

    /**
     * Builds the envelope shared by all JSON posts: fixed dev_mod, store and ver values, the
     * stored user id (0 when absent), OS version, device name and model, a content and language
     * pair (defaulting to -1 and "zh"), the actions, and a device id. The device id needs the
     * Context stored by PublicInit.init.
     */
    private String buildFormJsonData(List<PostBean.ActionsBean> requestData) {
        PostBean postBean = new PostBean();
        postBean.setDev_mod(1);
        postBean.setStore(1);
        postBean.setUid(SPUtil.getInt("userid", 0));
        postBean.setOs_ver(SystemUtil.getDeviceAndroidVersion());
        postBean.setVer(135);
        postBean.setDev_name(SystemUtil.getDeviceDevice());
        postBean.setDev_type(SystemUtil.getDeviceModel());
        postBean.setCc(new PostBean.CcBean(SPUtil.getInt("content", -1), SPUtil.getString("language", "zh")));
        postBean.setActions(requestData);
        postBean.setDev_id(DeviceUtils.getUniqueId(PublicInit.getContext()));
        // Serializes once for the log and again for the body.
        ILog.e("Actions", new Gson().toJson(postBean));
        return new Gson().toJson(postBean);
    }

    /**
     * Identical to the one-argument form, except that pn carries the tag.
     */
    private String buildFormJsonData(List<PostBean.ActionsBean> requestData, String tag) {
        PostBean postBean = new PostBean();
        postBean.setPn(tag);
        postBean.setDev_mod(1);
        postBean.setStore(1);
        postBean.setUid(SPUtil.getInt("userid", 0));
        postBean.setOs_ver(SystemUtil.getDeviceAndroidVersion());
        postBean.setVer(135);
        postBean.setDev_name(SystemUtil.getDeviceDevice());
        postBean.setDev_type(SystemUtil.getDeviceModel());
        postBean.setCc(new PostBean.CcBean(SPUtil.getInt("content", -1), SPUtil.getString("language", "zh")));
        postBean.setActions(requestData);
        postBean.setDev_id(DeviceUtils.getUniqueId(PublicInit.getContext()));
        ILog.e("Actions", new Gson().toJson(postBean));
        return new Gson().toJson(postBean);
    }

    /**
     * Posts the key/value pairs as form fields to STATISTICS_HOST; the response still passes
     * through the same decrypting callback as the API calls.
     */
    public void asyncPostStatistics(Map<String, String> body, HttpCallBack httpCallBack) {
        isFilter = false;
        RequestBody requestBody = buildFormData(body);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .url(STATISTICS_HOST)
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new StringCallBack(request, httpCallBack));
    }

    /**
     * Bridges OkHttp's Callback to HttpCallBack. Its constructor copies the filter settings from
     * the singleton, so each call keeps the settings that held when it was built.
     */
    class StringCallBack implements Callback {
        private HttpCallBack httpCallBack;
        private Request request;
        private boolean isFilter;
        private int ACTION_TYPE;

        public StringCallBack(Request request, HttpCallBack callBack) {
            this.request = request;
            this.httpCallBack = callBack;
            this.isFilter = OkHttpUtils.this.isFilter;
            this.ACTION_TYPE = OkHttpUtils.this.ACTION_TYPE;
        }

        @Override
        public void onFailure(Call call, final IOException exception) {
            ILog.e("onFailure  : ", "onFailure 错误");
            if (httpCallBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpCallBack.onError(request, exception);
                    }
                });
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Reads the whole body as one string, which also closes it, so the body is read only
            // this once.
            String text = response.body().string();

            try {
                DesUtils desUtils = new DesUtils();
                // A failure while decrypting falls through to the outer catch and is reported
                // through onError.
                String decryptStr = desUtils.decrypt(text);
                ILog.e("11111111111", "_______" + decryptStr);
                // isJSONValid has already posted onError when the text is not JSON, so nothing
                // more happens on that path.
                if (isJSONValid(httpCallBack, request, decryptStr)) {
                    if (httpCallBack != null) {
                        if (isFilter) {
                            // Clears only this callback's copy, not the singleton's field.
                            isFilter = false;
                            try {
                                // 只回调与ACTION_TYPE对应的那部分数据
                                JSONObject jsonObject = new JSONObject(decryptStr);
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next().toString();
                                    if (ACTION_TYPE == (Integer.valueOf(key))) {
                                        final String isFilterResult;
                                        isFilterResult = jsonObject.get(key).toString();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                httpCallBack.onSuccess(request, isFilterResult);
                                            }
                                        });
                                    }
                                }
                            } catch (final Exception e) {
                                ILog.e("OkHttpUtils  异常:", e.getMessage());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        httpCallBack.onError(request, e);

                                    }
                                });
                                e.printStackTrace();
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    httpCallBack.onSuccess(request, decryptStr);
                                }
                            });
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                if (httpCallBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpCallBack.onError(request, e);
                        }
                    });
                }
            }
        }
    }

    /**
     * A null map yields an empty form body; an entry whose add throws has its stack trace printed
     * and is left out, and the remaining entries are still sent.
     */
    private RequestBody buildFormData(Map<String, String> postBody) {
        FormBody.Builder builder = new FormBody.Builder();
        if (postBody != null) {
            for (Map.Entry<String, String> entry : postBody.entrySet()) {
                try {
                    ILog.d("buildFormData", "key::" + entry.getKey() + "--value::" + entry.getValue());
                    builder.add(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. Only when both parses fail
     * does it post onError with the array parse exception and return false.
     */
    public boolean isJSONValid(final HttpCallBack httpCallBack, final Request request, final String json2) {
        try {
            new JSONObject(json2);
        } catch (final JSONException ex) {
            try {
                new JSONArray(json2);
            } catch (final JSONException ex1) {
                if (httpCallBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpCallBack.onError(request, ex1);
                        }
                    });
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Cancels queued and running calls whose request tag equals tag. Of the methods here, only the
     * tagged two-argument asyncPost attaches a tag, so only its calls can match; a null tag does
     * nothing.
     */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Same tag matching, but against the dispatcher of the client passed in.
     */
    public static void cancelTag(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Cancels every queued and running call on the shared client; each enqueued call that is
     * cancelled then reaches onFailure, so its callback sees onError.
     */
    public void cancelAll() {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }
    public static void cancelAll(OkHttpClient client) {
        if (client == null) {
            return;
        }

        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }
    /**
     * Routes the logging interceptor's lines to ILog debug output.
     */
    private class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            ILog.d("HttpLogInfo", message);
        }
    }
}
