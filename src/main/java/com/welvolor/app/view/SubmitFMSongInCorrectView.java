package com.welvolor.app.view;

/**
 * A page reporting a wrong radio song, as SubmitFMSongInCorrectPresenterImpl sees it.
 */
public interface SubmitFMSongInCorrectView {
    void showProgress();

    void hideProgress();

    void submitFMSongInCorrect(String result);

    void showErrorInfo(Exception e);
}
