/*
 * Declares one call submitting an FM song ID and type with a token.
 */
package com.welvolor.app.presenter;

public interface SubmitFMSongInCorrectPresenter {
    void submitFMSongInCorrect(String accessToken, int FMSongId, int type);
}
