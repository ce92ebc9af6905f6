/*
 * Stores and reads app settings through Android SharedPreferences, using a Context that
 * initContext keeps only through a WeakReference, so initContext must run before any method that
 * calls getContent. The typed put methods all pass through putObject, which picks the editor call
 * from the value's runtime type and commits synchronously, and the getters read back with fixed
 * defaults. Bitmaps are kept as Base64 text of a PNG, and arbitrary objects as Base64 text of Java
 * serialization, read and written through a static SharedPreferences cached on first use. The Gson
 * methods ignore the configurable file name and use the files "ad" and "clang".
 */
package com.netease.nim.uikit.api.custom.demo.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvolor.app.utils.ILog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SPUtil {

    /**
     * File name used by getEditor, putBitmap and getBitmap on every call; setSaveFileName changes
     * it for later lookups, but the cached sp field keeps whatever file was current when it was
     * first filled.
     */
    private static String PREFERENCE_NAME = "preferences_file";//保存文件的名字
    /**
     * Held weakly so this class does not keep the Context alive; once the referent is collected,
     * get() returns null and every preference lookup through getContent fails.
     */
    private static WeakReference<Context> mContext;

    private SPUtil() {
    }

    public final static String SP_AD = "ad";

    public final static String SP_CLANG = "clang";

    /**
     * Must be called before any method that reaches getContent; passing the application Context
     * keeps the referent reachable for the life of the process.
     */
    public static void initContext(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public static Context getContent() {
        return mContext.get();
    }

    public static boolean putString(String key, String value) {
        return putObject(key, value);
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = getEditor();
        return sp.getString(key, defValue);
    }

    public static boolean putInt(String key, int value) {
        return putObject(key, value);
    }

    /**
     * A missing key yields -1, so callers cannot tell a stored -1 from an absent entry; getLong
     * and getFloat behave the same way.
     */
    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return getEditor().getInt(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        return putObject(key, value);
    }

    public static long getLong(String key) {
        return getLong(key, -1L);
    }

    public static long getLong(String key, long defValue) {
        return getEditor().getLong(key, defValue);
    }

    public static boolean putFloat(String key, float value) {
        return putObject(key, value);
    }

    public static float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public static float getFloat(String key, float defValue) {
        return getEditor().getFloat(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return putObject(key, value);
    }

    public static boolean putStringSet(String key, Set<String> value) {
        return putObject(key, value);
    }

    /**
     * Returns null when the key has never been written, which addSetValue and removeSetValue treat
     * as a reason to do nothing.
     */
    public static Set<String> getStringSet(String key) {
        return getEditor().getStringSet(key, null);
    }

    /**
     * Only updates a set that already exists: with no stored set, or when the value is already
     * present, nothing is written. The stored set is copied into a new HashSet before adding, so
     * the instance handed out by SharedPreferences is not modified. Example: stored {"a"},
     * addSetValue(key, "b") commits {"a","b"}; calling it again with "b" writes nothing.
     */
    public static void addSetValue(String key, String value) {
        Set<String> songSet = getStringSet(key);
        if (songSet != null && !songSet.contains(value)) {
            songSet = new HashSet<>(songSet);
            songSet.add(value);
            putStringSet(key, songSet);
        }
    }

    /**
     * Mirror of addSetValue: writes a copy without the value only when the set exists and contains
     * it; removing the last element stores an empty set, not null.
     */
    public static void removeSetValue(String key, String value) {
        Set<String> songSet = getStringSet(key);
        if (songSet != null && songSet.contains(value)) {
            songSet = new HashSet<>(songSet);
            songSet.remove(value);
            putStringSet(key, songSet);
        }
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getEditor().getBoolean(key, defValue);
    }

    /**
     * commit() blocks until the file is written; its boolean result is dropped here and in clear.
     */
    public static void remove(String key) {
        SharedPreferences.Editor sp = getEditor().edit();
        sp.remove(key);
        sp.commit();
    }

    /**
     * Empties only the file currently named by PREFERENCE_NAME; the "ad" and "clang" files stay
     * untouched.
     */
    public static void clear() {
        SharedPreferences.Editor sp = getEditor().edit();
        sp.clear();
        sp.commit();
    }

    /**
     * Dispatches on the boxed runtime type. A value of any other type, for example a Double, puts
     * nothing, yet commit still runs and its result is returned. Any Set is cast to Set<String>
     * without checking its elements.
     */
    private static boolean putObject(String key, Object object) {
        SharedPreferences.Editor sp = getEditor().edit();
        if (object instanceof Integer) {
            sp.putInt(key, (int) object);
        } else if (object instanceof String) {
            sp.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            sp.putBoolean(key, (boolean) object);
        } else if (object instanceof Float) {
            sp.putFloat(key, (float) object);
        } else if (object instanceof Long) {
            sp.putLong(key, (long) object);
        } else if (object instanceof Set) {
            sp.putStringSet(key, (Set<String>) object);
        }
        // commit writes synchronously and returns whether the write reached storage; every typed
        // put method returns this value.
        return sp.commit();
    }

    /**
     * Returns the SharedPreferences, not an Editor, looked up again on each call so that a changed
     * PREFERENCE_NAME takes effect at once; callers call edit() on it to write.
     */
    public static SharedPreferences getEditor() {
        return getContent().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置保存文件的名字
     *
     * @param name
     */
    public static void setSaveFileName(String name) {
        PREFERENCE_NAME = name;
    }


    /**
     * Throws IllegalArgumentException for an empty key before looking at the bitmap; a null or
     * recycled bitmap then returns false without writing.
     */
    public static boolean putBitmap(String key, Bitmap bitmap) {
        SharedPreferences sp = getContent().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        //3.参数检查
        paraCheck(sp, key);

        if (bitmap == null || bitmap.isRecycled()) return false;

        //使用PNG也就是无损模式进行压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 is ignored and the pixels round-trip
        // exactly through getBitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64.DEFAULT wraps lines every 76 characters, and Base64.decode in getBitmap accepts
        // those line breaks.
        String bitmapString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, bitmapString);
        return editor.commit();
    }

    /**
     * Returns defaultBitmap when the key is absent or empty, or when decodeStream cannot make an
     * image from the stored bytes and returns null; an empty key throws IllegalArgumentException.
     */
    public static Bitmap getBitmap(String key, Bitmap defaultBitmap) {
        SharedPreferences sp = getContent().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        //3.参数检查
        paraCheck(sp, key);

        String bitmapString = sp.getString(key, "");
        if (TextUtils.isEmpty(bitmapString)) return defaultBitmap;

        byte[] base64Data = Base64.decode(bitmapString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Data);
        Bitmap bitmap = BitmapFactory.decodeStream(bais);
        return bitmap != null ? bitmap : defaultBitmap;
    }

    /**
     * 参数检查
     *
     * @param sp
     * @param key
     */
    private static void paraCheck(SharedPreferences sp, String key) {
        // Both checks throw IllegalArgumentException with no message, so only the stack trace
        // shows which one failed.
        if (sp == null) throw new IllegalArgumentException();
        if (TextUtils.isEmpty(key)) throw new IllegalArgumentException();
    }


    /**
     * Filled on the first saveObj or getObj call and never reset, so those methods keep using the
     * file named at that moment even after setSaveFileName.
     */
    private static SharedPreferences sp = null;


    /*
    * SaveObj
    *保存对象
    * */
    public static void saveObj(String Key, Object object) {


        // Only the first call resolves the file; later calls reuse the cached instance.
        if (sp == null)
            sp = getContent().getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
        // 保存对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Declared outside the try so the finally block can close it.
        ObjectOutputStream oos = null;
        // The object and everything it references must implement Serializable; otherwise
        // writeObject throws, the exception is only logged below, and any earlier value under the
        // key stays in place.
        try {
            oos = new ObjectOutputStream(baos);
            // 然后将得到的字符数据装载到ObjectOutputStream
            oos.writeObject(object);
            // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject
            // 方法可以还原它
            // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
            String productBase64 = new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT));
            // 编码完成，将该String保存至preference
            // (过程和保存一个key-value对的储存无异)
            SPUtil.sp.edit().putString(Key, productBase64).commit();
        } catch (Exception e) {
            // The caller gets no signal that the write failed.
            ILog.d("IOExceptioncun", e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                ILog.d("IOExceptioncun1", e.toString());
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns null when the key is absent or empty, or when decoding or deserialization fails; the
     * caller must cast the result to the saved type.
     */
    public static Object getObj(String key) {

        if (SPUtil.sp == null)
            SPUtil.sp = getContent().getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);

        String productRead = sp.getString(key, null);
        if (TextUtils.isEmpty(productRead))
            return null;
        // 创建字节输入流
        byte[] redStr = productRead.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                redStr, Base64.DEFAULT));
        // 然后将其还原成 Object 对象。
        ObjectInputStream ois = null;
        Object productRequestRead = null;
        // readObject needs the saved class on the classpath with a compatible serialVersionUID; a
        // mismatch throws, is logged, and leaves the result null.
        try {
            ois = new ObjectInputStream(bais);
            // 然后调用 readObject() 方法从流上读取数据并还原对象

            productRequestRead = ois.readObject();
            ois.close();
        } catch (Exception e) {
            ILog.d("IOExceptionqu", e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                ILog.d("IOExceptionqu2", e.toString());
                e.printStackTrace();
            }
        }
        // A null result therefore means either that nothing is stored or that the read failed.
        return productRequestRead;

    }


    /**
     * Same as saveObj(String, Object), except that the given Context is used when the shared sp
     * cache is still empty; once the cache is filled, the argument is ignored.
     */
    public static void saveObj(Context context, String Key, Object object) {


        if (sp == null)
            sp = context.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
        // 保存对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // 然后将得到的字符数据装载到ObjectOutputStream
            oos.writeObject(object);
            // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject
            // 方法可以还原它
            // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
            String productBase64 = new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT));
            // 编码完成，将该String保存至preference
            // (过程和保存一个key-value对的储存无异)
            SPUtil.sp.edit().putString(Key, productBase64).commit();
        } catch (Exception e) {
            ILog.d("IOExceptioncun", e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                ILog.d("IOExceptioncun1", e.toString());
                e.printStackTrace();
            }
        }

    }


    /**
     * Same as getObj(String), but fills the sp cache from the given Context when it is empty;
     * after that the Context is not used.
     */
    public static Object getObj(Context context, String key) {

        if (SPUtil.sp == null)
            SPUtil.sp = context.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);

        String productRead = sp.getString(key, null);
        if (TextUtils.isEmpty(productRead))
            return null;
        // 创建字节输入流
        byte[] redStr = productRead.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                redStr, Base64.DEFAULT));
        // 然后将其还原成 Object 对象。
        ObjectInputStream ois = null;
        Object productRequestRead = null;
        try {
            ois = new ObjectInputStream(bais);
            // 然后调用 readObject() 方法从流上读取数据并还原对象

            productRequestRead = ois.readObject();
            ois.close();
        } catch (Exception e) {
            ILog.d("IOExceptionqu", e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                ILog.d("IOExceptionqu2", e.toString());
                e.printStackTrace();
            }
        }
        return productRequestRead;

    }


    /**
     * Same effect as remove(String), but declared as an instance method.
     */
    public void removekey(String key) {
        SharedPreferences.Editor sp = getEditor().edit();
        sp.remove(key);
        sp.commit();
    }

    /**
     * Reads JSON from the "ad" preference file. A missing key makes sp.getString return null,
     * which Gson turns into a null result, and malformed JSON throws JsonSyntaxException to the
     * caller.
     */
    public static GlobalAD.DataBean getADsBean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_AD, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<GlobalAD.DataBean>() {
        }.getType();
        GlobalAD.DataBean dataBean = gson.fromJson(sp.getString(key, null), type);
        return dataBean;
    }

    /**
     * Serializes data to JSON and commits it synchronously; getADsBean reads it back with the same
     * key.
     */
    public static void setADsBean(Context context, String key, GlobalAD.DataBean data) {
        SharedPreferences sp = context.getSharedPreferences(SP_AD, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        sp.edit().putString(key, gson.toJson(data)).commit();
    }

    /**
     * The list lives under the key "clang" inside the file "clang"; the result is null if it was
     * never saved.
     */
    public static List<ClangBean> getClangBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CLANG, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type List<ClangBean>, so Gson builds
        // ClangBean objects instead of generic maps.
        Type type = new TypeToken<List<ClangBean>>() {
        }.getType();
        List<ClangBean> clangBean = gson.fromJson(sp.getString(SP_CLANG, null), type);
        return clangBean;
    }

    /**
     * Replaces the whole stored list; there is no per-element update.
     */
    public static void setClangBean(Context context, List<ClangBean> clangBean) {
        SharedPreferences sp = context.getSharedPreferences(SP_CLANG, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        sp.edit().putString(SP_CLANG, gson.toJson(clangBean)).commit();
    }

}
