/*
 * Downloads a language zip from the URL in the launching intent and unpacks it into the app's
 * external "lang" directory on a background thread. initData reads the "url" and "md5" extras and
 * starts a thread that calls downloadZip with a 100-second timeout. downloadZip streams the
 * entries one at a time and passes each name through resolveEntry, which keeps every target path
 * inside that directory. The md5 is stored under "key.langmd5" and updateLang(true) runs only
 * after every entry has been written. Any IOException along the way ends in updateLang(false)
 * instead.
 */
package com.welvolor.app.ui;

import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseActivity;
import com.welvolor.app.utils.ILog;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LoadLangZipActivity extends BaseActivity {
    @Override
    protected void initView() {
        TextView textView = findViewById(R.id.apptext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_loadlang;
    }

    @Override
    protected void setValueWithLanguage() {

    }

    @Override
    protected void initData() {
        // The extras are captured as final locals so the Runnable can use them. The network and
        // file work then runs off the main thread, where Android does not allow network calls.
        final String url = getIntent().getStringExtra("url");
        final String md5 = getIntent().getStringExtra("md5");
        ILog.e("LoadLangZipActivity url", url);
        ILog.e("LoadLangZipActivity md5", md5);
        //开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                //下载文件
                downloadZip(url, 100,md5);
            }
        }).start();
    }

    /**
     * 下载语言包并解压
     *
     * @param urlPath  文件路径url地址
     * @param timeout  超时时间（秒）
     * @param md5      解压完成后保存的语言包md5
     */
    public void downloadZip(String urlPath, int timeout,String md5) {
        byte[] buffer = new byte[1024];
        ZipInputStream zipInputStream = null;
        try {
            URL url = new URL(urlPath);
            // timeout is in seconds but both timeouts take milliseconds, so the 100 passed from
            // initData becomes 100000 ms for the connect and for each read.
            URLConnection conn = url.openConnection();
            //设置超时时间
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            //得到输入流
            InputStream inputStream = conn.getInputStream();
            // Entries are read in order straight from the network stream. If the download breaks
            // partway through, the IOException arrives mid-loop and the files already written stay
            // on disk.
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;

            File file1 = new File(getExternalFilesDir("lang").toString());

            ILog.e("下载路径  :  " ,file1+"");
            if (!file1.exists()) {

                file1.mkdir();


            }

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                // Directory entry names end with a slash, so "fonts/" becomes "fonts" before it is
                // resolved and created together with any missing parents.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File folder = resolveEntry(file1, fileName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    // A file entry can come before its directory entry, or have none at all, so
                    // the parent folders are made here as well.
                    File file = resolveEntry(file1, zipEntry.getName());
                    // createNewFile does not create parent folders, so the parent is created
                    // first.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    // The finally closes each output file even when a read fails, before the
                    // exception reaches the outer catch.
                    try {
                        int len;
                        //读取（字节）字节到缓冲区
                        while ((len = zipInputStream.read(buffer)) > 0) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
            // This is reached only when the loop finishes without an IOException. The md5 is
            // stored exactly as it came in the intent.
            SPUtil.putString("key.langmd5", md5);
            updateLang(true);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        updateLang(false);
    }
    /**
     * Builds the target for an entry name and throws IOException unless its canonical path is the
     * base directory itself or lies beneath it. For a base of /x/lang, the name "../a" resolves to
     * /x/a and is rejected. Adding the separator before startsWith also rejects a sibling such as
     * /x/language. The exception aborts the whole extraction through the catch in downloadZip.
     */
    private static File resolveEntry(File baseDir, String name) throws IOException {
        File target = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return target;
    }

    /**
     * Called with true after a full extraction and with false after a failure. It asks VIDEOLang
     * for "server_client_id", passing the app-name resource text as the second argument.
     */
    private void updateLang(boolean isFlag) {
        //更新语言
        VIDEOLang.getString("server_client_id", GetLangUtils.getLang(R.string.app_name));
    }

}
