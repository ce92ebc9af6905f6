/*
 * Declares five remote calls, each returning an RxJava Observable of the raw String response;
 * getData takes a prebuilt request body, while the others take plain parameters.
 */
package com.welvolor.app.model;

import okhttp3.RequestBody;

import rx.Observable;

public interface IInfoModel{
    Observable<String> search(String keyword, int repair, String platform);
    Observable<String> searchRecord(String deviceId, String guestId, int userId, int status, String keyword);
    Observable<String>getData(RequestBody requestBody);
    Observable<String> submitFMSongInCorrect(String songId, int type, int reason);
    Observable<String> play(String songId, int status, int repair, String platform);
}
