/*
 * Implements IInfoModel by building a Retrofit client on each call and delegating to the
 * RetrofitInterface service it creates. getData goes to the v2 host with the v2 OkHttp client,
 * while the other four calls go to the statistics host with the default OkHttp client. Both hosts
 * are read from system properties and fall back to built-in defaults. The scalars converter turns
 * each response into a plain String and the RxJava adapter wraps it in an Observable, so a request
 * only runs once a caller subscribes.
 */
package com.welvolor.app.model;

import com.welvolor.app.helper.OkHttp3Helper;
import com.welvolor.app.service.RetrofitInterface;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;

public class InfoModelImpl implements IInfoModel {

    /**
     * Hold the most recently built clients; both getters overwrite them on every call and never
     * read them back, so no client is reused between requests.
     */
    private static Retrofit v2Retrofit;
    private static Retrofit statisticsRetrofit;

    private static Retrofit getV2RetrofitInstance() {
        // Setting welvolor.v2.url changes the host for getData only; Retrofit rejects a base URL
        // that does not end with a slash.
        v2Retrofit = new Retrofit.Builder().baseUrl(System.getProperty("welvolor.v2.url", "http://app.music-service.example/")).client(OkHttp3Helper.getV2OkHttpSingletonInstance()).addConverterFactory(ScalarsConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        return v2Retrofit;
    }
    private static Retrofit getStatisticsInstance() {
        statisticsRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("welvolor.statistics.url", "http://stat.music-service.example/")).client(OkHttp3Helper.getOkHttpSingletonInstance()).addConverterFactory(ScalarsConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        return statisticsRetrofit;
    }

    @Override
    public Observable<String> getData(RequestBody requestBody) {
        RetrofitInterface retrofitInterface = getV2RetrofitInstance().create(RetrofitInterface.class);
        return retrofitInterface.getData(requestBody);
    }

    @Override
    public Observable<String> submitFMSongInCorrect(String songId, int type, int reason) {
        RetrofitInterface retrofitInterface = getStatisticsInstance().create(RetrofitInterface.class);
        return retrofitInterface.submitFMSongInCorrect(songId, type, reason);
    }

    @Override
    public Observable<String> searchRecord(String deviceId, String guestId, int userId, int status, String keyword) {
        RetrofitInterface retrofitInterface = getStatisticsInstance().create(RetrofitInterface.class);
        return retrofitInterface.searchRecord(deviceId, guestId, userId, status, keyword);
    }

    @Override
    public Observable<String> search(String keyword, int repair, String platform) {
        RetrofitInterface retrofitInterface = getStatisticsInstance().create(RetrofitInterface.class);
        return retrofitInterface.search(keyword, repair, platform);
    }

    @Override
    public Observable<String> play(String songId, int status, int repair, String platform) {
        RetrofitInterface retrofitInterface = getStatisticsInstance().create(RetrofitInterface.class);
        return retrofitInterface.play(songId, status, repair, platform);
    }

}
