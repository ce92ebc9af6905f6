package com.welvolor.app.view;

/**
 * A search result page as SearchRecordPresenterImpl sees it: progress, the recorded reply, or the error.
 */
public interface SearchRecordView {
    void showProgress();

    void hideProgress();

    void searchRecord(String record);

    void showErrorInfo(Exception e);
}
