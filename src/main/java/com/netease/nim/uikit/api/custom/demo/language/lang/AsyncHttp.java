/*
 * Sends a form-encoded POST to one of several comma-separated addresses, tried in order, and
 * reports the parsed result through a callback interface. exec checks connectivity and picks the
 * address at the current index, then MyRequestTask runs post off the main thread. An empty reply
 * advances index and calls exec again, and the retry stops when the list is used up. A reply whose
 * JSON "status" is 200 goes to requestSuccess, and every other outcome goes to requestError. Call
 * setParams before exec, or the request body is empty.
 */
package com.netease.nim.uikit.api.custom.demo.language.lang;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttp {
    private URLModel model;
    private AsyncHttpInterface taskInterface;
    private String params = "";
    private String requestURL = "";
    private Context context;
    /**
     * Position in the model's comma-separated address list. It only grows, so one instance walks
     * the list once.
     */
    private int index = 0;

    public AsyncHttp(Context ctx, URLModel model, AsyncHttpInterface taskInterface) {
        this.model = model;
        this.taskInterface = taskInterface;
        this.context = ctx;
    }

    public void setContext(Context ctx){
        this.context = ctx;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * post 请求
     */
    private String post(String params) {
        HttpURLConnection connection = null;
        try {
            URL url;
            String[] hostArray = null;
            // A bar after the first character splits the entry, so "A|B" connects to A and sends B
            // as the Host header.
            if (requestURL.indexOf("|")>0){
                hostArray = requestURL.split("\\|");
                url = new URL(hostArray[0]);
            }else{
                url = new URL(requestURL);
            }

            connection = (HttpURLConnection) url.openConnection();

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content_Length", "" + params.getBytes().length);

            if (hostArray!=null){
                connection.setRequestProperty("Host", hostArray[1]);
            }

            // The model timeout is in seconds, so ILang's value of 10 gives 10000 ms for both the
            // connect and read limits.
            connection.setConnectTimeout(model.getTimeout() * 1000);
            connection.setReadTimeout(model.getTimeout() * 1000);
            connection.connect();

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(params.getBytes());
            out.flush();
            out.close(); // flush and close
            // readLine strips line breaks, so the lines are joined with no separator between them.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer sb = new StringBuffer("");
            String temp;
            while ((temp = reader.readLine()) != null) {
                sb.append(new String(temp.getBytes(), "utf-8"));
            }
            String result = sb.toString();
            reader.close();
            connection.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return "";
        }
    }

    /**
     * 执行 post 请求
     */
    public void exec() {
        // Without a network, netError is reported and index is left unchanged.
        if (isNetWorkConnected(context)) {
            if (model == null) {
                taskInterface.requestError(VIDEOLang.getString("lan_b18", GetLangUtils.getLang(R.string.lan_b18)));
                return;
            }
            String urls = model.getUrl();
            if (urls.equals("")) {
                taskInterface.requestError("");
                return;
            }
            String[] tmpUrls = urls.split(",");
            // With "a,b", index reaches 2 after two empty replies and the error is reported
            // instead of a third try.
            if (index == tmpUrls.length) {
                taskInterface.requestError(VIDEOLang.getString("lan_b18", GetLangUtils.getLang(R.string.lan_b18)));
                return;
            }
            requestURL = tmpUrls[index];
            // The AsyncTask runs post on a worker thread and delivers onPostExecute on the main
            // thread.
            new MyRequestTask().execute();
        } else {
            taskInterface.netError();
        }
    }


    /**
     * One task per attempt; each retry creates a new task through exec.
     */
    public class MyRequestTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = post(AsyncHttp.this.params);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {
                // 请求失败时换下一个地址重试
                super.cancel(true);
                // The retry goes back through exec, so it rechecks connectivity and the model
                // before the next address.
                index++;
                exec();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // A missing or non-numeric "status" throws JSONException, which the outer
                    // catch reports as lan_b14.
                    if (jsonObj.getInt("status") == 200) {
                        taskInterface.requestSuccess(result);
                    } else {
                        if (jsonObj.has("msg")){
                            try {
                                // "msg" may be a JSON object keyed by language code, and the
                                // stored "key.language" value (default "EN") picks the text. If
                                // "msg" isn't such an object or lacks that key, the raw "msg"
                                // string is reported.
                                JSONObject msgObj = new JSONObject(jsonObj.getString("msg"));
                                String key = SPUtil.getString("key.language", "EN");
                                taskInterface.requestError(msgObj.getString(key));
                            }catch (JSONException obj){
                                taskInterface.requestError(jsonObj.getString("msg"));
                            }
                        }else{
                            taskInterface.requestError(VIDEOLang.getString("lan_b18", GetLangUtils.getLang(R.string.lan_b18)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    taskInterface.requestError(VIDEOLang.getString("lan_b14", GetLangUtils.getLang(R.string.lan_b14)));
                }
            }
        }

    }

    /**
     * 请求返回接口
     */
    public interface AsyncHttpInterface {
        /**
         * 请求成功执行的方法
         */
        void requestSuccess(String msg);

        /**
         * 请求错误
         */
        void requestError(String msg);

        /**
         * 网络不可用
         */
        void netError();
    }

    /**
     * Returns true only when a context is given and an active network reports itself available.
     */
    private boolean isNetWorkConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
