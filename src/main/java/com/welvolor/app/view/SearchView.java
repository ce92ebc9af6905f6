package com.welvolor.app.view;

/**
 * The search page as SearchPresenterImpl sees it: the reply text of a search, or the error.
 */
public interface SearchView {
    void getSearch(String data);

    void showErrorInfo(Exception e);
}
