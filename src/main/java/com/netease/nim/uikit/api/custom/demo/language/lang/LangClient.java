/*
 * Keeps the active translation table in a static JSONObject and fills it from stored text or raw
 * resources. getJS loads it on first use: it reads the "language" preference (default "EN"),
 * lowercases it, and takes that entry from the JSON stored under "language_from_service". The
 * setLang overloads replace the table directly. init chooses a language code once, while none is
 * stored, by matching the device country against lang/langconfig.txt. The cached table stays until
 * setLang replaces it, so changing the stored language alone doesn't change getJS.
 */
package com.netease.nim.uikit.api.custom.demo.language.lang;

import android.text.TextUtils;

import com.welvolor.app.utils.ILog;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LangClient {

    private static JSONObject jsLang;
    public static JSONObject getJS() {
        // If loading fails, jsLang stays null and null is returned, so every later call tries the
        // load again.
        if(jsLang == null){
            try {
                String key = SPUtil.getString("language","EN");
                String txt = getLangTxt(key.toLowerCase());
                jsLang = new JSONObject(txt);
                return jsLang;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            return jsLang;
        }
        return null;
    }

    public static void setLang(int resourceId){
        // The whole raw resource is read as text. Empty text or a parse failure leaves the current
        // table in place.
        InputStream stream = DemoCache.getContext().getResources().openRawResource(resourceId);
        String txt = writeLang(stream);
        if (!TextUtils.isEmpty(txt)){
            try{
                jsLang = new JSONObject(txt);
                ILog.e("LangClient", "设置成功");
            }catch (Exception e){
                ILog.e("LangClient", "设置失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * The key is lowercased before lookup, so "EN" reads the "en" entry. listener must be
     * non-null.
     */
    public static void setLang(String key,InitLangInterface listener){
        String langText = LangClient.getLangTxt(key.toLowerCase());
        if (!TextUtils.isEmpty(langText)){
            try{
                jsLang = new JSONObject(langText);
                listener.setLangSuccess();
            }catch (JSONException e){
                listener.setLangFailed();
                e.printStackTrace();
            }
        }else{
            listener.setLangFailed();
        }
    }

    public static void init() {
        String key = SPUtil.getString("language", "");
        // A stored language stops detection, so only the first run without a key does any work.
        if (!TextUtils.isEmpty(key)) return;
        String country = DemoCache.getContext().getResources().getConfiguration().locale.getCountry();
        try {
            String txt = getConfigTxt();
            if (TextUtils.isEmpty(txt)) return;
            JSONArray array = new JSONArray(txt);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String includes = jsonObject.getString("includes");
                // Substring match: country "CN" matches an "includes" of "CN,TW". The first
                // matching entry wins, and no match leaves the preference unset.
                if (includes.indexOf(country) > -1) {
                    String langkey = jsonObject.getString("langkey");
                    SPUtil.putString("language", langkey);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface InitLangInterface {
        // 切换语言成功
        void setLangSuccess();
        void setLangFailed();
    }

    public static void writeLang(String key,InitLangInterface readListener){
    }

    public static String getConfigTxt(){
        String txt="";
        try{
            // The same "lang" folder under the files directory that ILang extracts downloaded
            // packages into.
            File txtFile = new File(DemoCache.getContext().getFilesDir()+"/"+"lang/langconfig.txt");
            if (txtFile.exists()){
                FileInputStream inputStream =new FileInputStream(txtFile);
                if(inputStream!=null){
                    InputStreamReader streamReader=new InputStreamReader(inputStream);
                    BufferedReader reader= new BufferedReader(streamReader);
                    String line="";
                    while ((line=reader.readLine())!=null){
                        txt+=line+"\n";
                    }
                    inputStream.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return txt;
    }

    public static String getLangTxt(String key){
        // Expects a JSON object whose value under each lowercase language code is the table as a
        // JSON string. Any parse error or missing key returns "".
        String text = SPUtil.getString("language_from_service");
        try {
            JSONObject object = new JSONObject(text);
            return object.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void saveValue(String value,String key) {
    }

    /**
     * Reads the whole stream into text, adding "\n" after each line, and closes it on success. A
     * null stream returns "".
     */
    public static String writeLang(InputStream stream) {
        try {
            if (stream==null) return "";
            String txt="";
            InputStreamReader streamReader=new InputStreamReader(stream);
            BufferedReader reader= new BufferedReader(streamReader);
            String line="";
            while ((line=reader.readLine())!=null){
                txt+=line+"\n";
            }
            stream.close();
            return txt;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
