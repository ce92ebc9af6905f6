/*
 * Retrofit endpoint definitions that return RxJava Observables of raw response strings. Four
 * methods post form-encoded fields to the host root and pick the operation with the act field;
 * getData posts a raw body to api/v2.
 */
package com.welvolor.app.service;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RetrofitInterface {

    /**
     * A leading slash resolves against the host root, ignoring any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<String> search(
            @Field("act") String act,
            @Field("userid") int userid,
            @Field("query") String query
           );

    @FormUrlEncoded
    @POST("/")
    Observable<String> searchRecord(
            @Field("act") String act,
            @Field("type") String type,
            @Field("id") int id,
            @Field("userid") int userid,
            @Field("query") String query
    );

    @FormUrlEncoded
    @POST("/")
    Observable<String> submitFMSongInCorrect(
            @Field("act") String act,
            @Field("songid") int songid,
            @Field("tagid") int tagid
    );

    @FormUrlEncoded
    @POST("/")
    Observable<String> play(
            @Field("act") String act,
            @Field("id") int id,
            @Field("userid") int userid,
            @Field("type") String type
    );

    /**
     * Without a leading slash, this path is appended to the base URL's path.
     */
    @POST("api/v2")
    Observable<String> getData(@Body RequestBody request);
}
