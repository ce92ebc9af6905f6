/*
 * Declares a single search call taking a word, type and user ID.
 */
package com.welvolor.app.presenter;

public interface SearchPresenter {
    void search(String word, int type, String userID);
}
