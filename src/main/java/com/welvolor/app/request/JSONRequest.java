/*
 * Builds OkHttp request bodies for the app's API calls. A caller obtains an instance through
 * create(Context), then calls one builder method per request. Nearly every method serializes its
 * bean to a JSON string with fastjson and stores that string as the "data" field of an envelope
 * that putJsonObjectTotal fills with stored user, location and device values. It then passes the
 * envelope through DecodeGsonUtils.EncodeData and wraps the resulting string as an
 * application/json body. The Context lives in a static field shared by all instances, and the
 * envelope object is mutated in place on each call. submitFMSongInCorrect is the exception: it
 * sends the bean's JSON alone.
 */
package com.welvolor.app.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welvolor.app.bean.request.AddToSheetList;
import com.welvolor.app.bean.request.AppErrorBean;
import com.welvolor.app.bean.request.BaseBean;
import com.welvolor.app.bean.request.ChangePassWordBean;
import com.welvolor.app.bean.request.CreateSheetBean;
import com.welvolor.app.bean.request.FeedBackBean;
import com.welvolor.app.bean.request.ID;
import com.welvolor.app.bean.request.IDArray;
import com.welvolor.app.bean.request.IDList;
import com.welvolor.app.bean.request.List;
import com.welvolor.app.bean.request.LoginOrRegisterBean;
import com.welvolor.app.bean.request.Radio;
import com.welvolor.app.bean.request.SendFCMTokenIDBean;
import com.welvolor.app.bean.request.SetUILanguageBean;
import com.welvolor.app.bean.request.SettingAccountBean;
import com.welvolor.app.bean.request.SheetCoverBean;
import com.welvolor.app.bean.request.SheetList;
import com.welvolor.app.bean.request.SingerBean;
import com.welvolor.app.bean.request.SortIDList;
import com.welvolor.app.bean.request.StrBean;
import com.welvolor.app.bean.request.SubmitCommentBean;
import com.welvolor.app.bean.request.SubmitFMSongInCorrectBean;
import com.welvolor.app.bean.request.TypeList;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DeviceUtils;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JSONRequest {
    /**
     * 源数据
     */
    private JSONObject jsonObject;

    /**
     * Envelope reused across calls on the same instance; each run of putJsonObjectTotal with a
     * context set overwrites the same seven keys, including data.
     */
    private JSONObject jsonObjectTotal;

    private BaseBean baseBean;

    /**
     * Static, so the most recent create(Context) call decides the context for every instance,
     * including ones made earlier.
     */
    private static Context mContext;

    /**
     * Each call returns a fresh instance with empty JSON objects, but first replaces the shared
     * static context. Passing null makes later envelopes from any instance skip all stored fields.
     */
    public static JSONRequest create(Context context){
        mContext = context;
        return create(new JSONObject(), new JSONObject(), new BaseBean());
    }

    /**
     * The public create always passes newly built, non-null objects here, so the constructor's
     * null checks cannot fire through that path.
     */
    private static JSONRequest create(final JSONObject json,final JSONObject jsonTotal,
                                      BaseBean personBean){
        return new JSONRequest(json,jsonTotal,personBean);
    }

    /**
     * Rejects null JSON objects with NullPointerException; the BaseBean argument is stored without
     * a check.
     */
    private JSONRequest(JSONObject json,final JSONObject jsonTotal, final BaseBean personBean){
        if(json == null){
            throw new NullPointerException("json == null");
        }
        if(jsonTotal == null){
            throw new NullPointerException("jsonTotal == null");
        }
        this.jsonObject = json;
        this.jsonObjectTotal = jsonTotal;
        this.baseBean = personBean;
    }

    /**
     * Fills the envelope and returns the same object it mutated. When mContext is null nothing is
     * put, so the result is empty for a fresh instance, or still holds the previous call's fields,
     * including the old data.
     */
    private JSONObject putJsonObjectTotal(String data){
        if (mContext != null) {
            // Stored values come from SPUtil with fallbacks: an empty string for postname, 0 for
            // userid and 0.0f for each coordinate.
            jsonObjectTotal.put("postname", SPUtil.getString("postname", ""));
            // Longitude comes first: stored values 12.5f and 3.25f give "12.5,3.25", and with
            // nothing stored the result is "0.0,0.0".
            jsonObjectTotal.put("coordinate", SPUtil.getFloat("Longitude", 0.0f) + "," + SPUtil.getFloat("Latitude", 0.0f));
            // Before any user ID has been stored, for example at login or register, this sends 0.
            jsonObjectTotal.put("userid", SPUtil.getInt("userid", 0));
            // The bean's JSON goes in as a string value, so it is nested as quoted text rather
            // than as a JSON object.
            jsonObjectTotal.put("data", data);
            // mode and version are fixed literals, sent unchanged with each enveloped request.
            jsonObjectTotal.put("mode", 1);
            // This call needs the static context, which is why the whole block is guarded by the
            // null check above.
            jsonObjectTotal.put("appid", DeviceUtils.getUniqueId(mContext));
            jsonObjectTotal.put("version", "135");
        }
        return jsonObjectTotal;
    }


    public RequestBody getSinger(SingerBean data) {

        RequestBody body;
        // Order matters: the bean is serialized, the envelope is filled with it, and only then is
        // the whole envelope encoded. The encoded string is produced immediately, so a body
        // already returned does not change when a later call rewrites the shared envelope.
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        // With a MediaType and a String, OkHttp encodes the text using the charset named in the
        // media type, here UTF-8.
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * Same pipeline as getSinger; only the bean type differs, and fastjson serializes whatever
     * properties the ID bean exposes.
     */
    public RequestBody getRanking(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getRadio(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getClassifyMusic(SheetList data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getSingerDetail(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getSingerAllMusic(TypeList data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getSingerAllAlbum(SortIDList data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getMusicListDetail(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * Takes no bean: data is the literal "{}", an empty JSON object as text, while the envelope
     * fields are filled as usual.
     */
    public RequestBody getUILanguage() {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal("{}"));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * Builds exactly the same body as getUILanguage, given unchanged stored values.
     */
    public RequestBody getContentLanguage() {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal("{}"));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getAlbumDetail(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * login and register serialize the same LoginOrRegisterBean type through the same envelope, so
     * equal beans yield equal bodies.
     */
    public RequestBody login(LoginOrRegisterBean data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody register(LoginOrRegisterBean data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getMusicAllClassify(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getSimilarSinger(SortIDList data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }


    /**
     * List here is the app's request bean imported from the bean package, not java.util.List, and
     * it is serialized as a JSON object.
     */
    public RequestBody getFindNewSongs(List data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getFindHotSongs(List data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getFindCoverSongs(List data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getFindMixSongs(List data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getFindLiveSongs(List data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getFindSkewerSongs(List data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * The chain of bean serialization, envelope, EncodeData and UTF-8 JSON body is the same for
     * each enveloped builder from here on.
     */
    public RequestBody getSelectSheetCover(SheetCoverBean data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody createSheet(CreateSheetBean data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getTargetUserSheets(ID data) {

        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody getChannel(ID data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }
    /**
     * Error reports go through the same envelope, so they also carry the stored user, location and
     * device fields.
     */
    public RequestBody sendAppError(AppErrorBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody setIDList(IDList data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody addToSheetList(AddToSheetList data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody searchData(StrBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody setUILanguage(SetUILanguageBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * The IDArray bean is serialized into data like any other; the envelope does not depend on its
     * contents.
     */
    public RequestBody deleteSheetList(IDArray data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody settingAccount(SettingAccountBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * Feedback carries the same stored userid and coordinate as other requests; with no context
     * set, only an empty or stale envelope is encoded.
     */
    public RequestBody sendFeedBack(FeedBackBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody changePassWord(ChangePassWordBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody submitComment(SubmitCommentBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    public RequestBody sendFCMTokenID(SendFCMTokenIDBean data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    /**
     * Last enveloped builder; it shares the same static context and mutable envelope as the
     * methods above.
     */
    public RequestBody getRadioSong(Radio data) {
        RequestBody body;
        String e = DecodeGsonUtils.EncodeData(putJsonObjectTotal(JSONObject.toJSONString(data)));
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), e);
        return body;
    }

    // Sent as plain JSON, without the wrapping envelope or encoding
    public RequestBody submitFMSongInCorrect(SubmitFMSongInCorrectBean data) {
        RequestBody body;
        // Neither putJsonObjectTotal nor EncodeData runs here, so only the bean's own fields are
        // sent, and the static context is not needed.
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(data));
        return body;
    }
}
