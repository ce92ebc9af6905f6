/*
 * Checks a server for a language package and downloads it when its checksum differs from the
 * stored one. pullLang posts a small JSON body through AsyncHttp, and zipInterface compares the
 * reply's "md5" with the value under KEY_MD5. If they match it reports updateLang(false);
 * otherwise it starts downloadZip on a new thread. downloadZip unpacks the zip into the files
 * directory's "lang" folder, then saves the checksum and reports updateLang(true). Callbacks from
 * downloadZip run on that worker thread.
 */
package com.netease.nim.uikit.api.custom.demo.language.lang;

import android.content.Context;
import android.content.res.Resources;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ILang {
    private ILangInterface langInterface;
    private Context context;
    private Resources resources;

    /**
     * DemoCache.getContext() must be non-null here, because context and resources are used later
     * for the files directory and error text.
     */
    public ILang(ILangInterface langInterface){
        this.langInterface= langInterface;
        context = DemoCache.getContext();
        resources = context.getResources();
    }

    /**
     * The url may hold several comma-separated addresses, which AsyncHttp tries in turn.
     */
    public static URLModel getModel(String url){
        URLModel model = new URLModel();
        model.setTimeout(10);
        model.setUrl(url);
        model.setRefreshTime(200);
        return model;
    }

    public void pullLang(String url){
        URLModel model = getModel(url);
        AsyncHttp http=new AsyncHttp(context,model,zipInterface);
        http.setParams(createParams());
        http.exec();
    }

    /**
     * Holds the checksum of the last package that was fully extracted.
     */
    public static final String KEY_MD5="key.langmd5";

    private AsyncHttp.AsyncHttpInterface zipInterface =new AsyncHttp.AsyncHttpInterface() {
        @Override
        public void requestSuccess(String msg) {
            try {
                JSONObject object=new JSONObject(msg);
                final String zipUrl=object.getString("url");
                final String localMD5=SPUtil.getString(KEY_MD5, "");
                final String retMD5=object.getString("md5");
                if (!localMD5.equals(retMD5)){
                    // requestSuccess runs on the main thread, so the download goes to its own
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadZip(zipUrl,10,retMD5);
                        }
                    }).start();
                }else{
                    langInterface.updateLang(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                langInterface.downFailed();
            }
        }

        @Override
        public void requestError(String msg) {
            langInterface.downFailed();
        }

        @Override
        public void netError() {

        }
    };

    public void downloadZip(String url, int timeoutDownload, String retMD5) {
        byte[] bs = new byte[1024];
        ZipInputStream inputStream = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(timeoutDownload * 1000);
            conn.setReadTimeout(timeoutDownload * 1000);

            inputStream = new ZipInputStream(conn.getInputStream());
            ZipEntry zipEntry;
            File file = new File(context.getFilesDir() + "/lang");
            if (!file.exists()) {
                file.mkdir();
            }
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String fname = zipEntry.getName();
                // 跳过解压到目录外的条目
                if (!new File(file, fname).getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    inputStream.closeEntry();
                    continue;
                }
                if (!zipEntry.isDirectory()) {
                    //单独一个文件
                    String fnames = file + File.separator + zipEntry.getName();
                    File fr = new File(fnames);
                    // Parent folders are created because an entry such as "a/b.txt" can come
                    // before its directory entry.
                    fr.getParentFile().mkdirs();
                    fr.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(fr);
                    try {
                        int rb;
                        // read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry.
                        while ((rb = inputStream.read(bs)) > 0) {
                            outputStream.write(bs, 0, rb);
                        }
                    } finally {
                        outputStream.close();
                    }
                } else {
                    // Drops the trailing slash of a directory entry, so "fonts/" becomes "fonts".
                    fname = fname.substring(0, fname.length() - 1);
                    File fd = new File(file + File.separator + fname);
                    if (!fd.exists()) {
                        fd.mkdirs();
                    }
                }

                inputStream.closeEntry();
            }
            inputStream.close();
            // The checksum is saved only after every entry is processed, so an interrupted
            // download is retried on the next pull.
            SPUtil.putString(KEY_MD5, retMD5);
            langInterface.updateLang(true);
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Goes through requestError so the failure reaches langInterface as downFailed.
            zipInterface.requestError(resources.getString(R.string.lan_b18));
        }
    }


    /**
     * The request body is the single-field JSON object below, or an empty body if building it
     * fails.
     */
    private String createParams() {
        try {
            DemoCache.getContext();
            JSONObject object = new JSONObject();
            object.put("zibanben", "1.0");
            return object.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
