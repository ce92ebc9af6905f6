package com.welvolor.app.presenter;

import com.welvolor.app.model.IInfoModel;
import com.welvolor.app.model.InfoModelImpl;
import com.welvolor.app.view.SearchView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Connects the model's search request to SearchView: the reply text goes to getSearch, a failure to showErrorInfo.
 */
public class SearchPresenterImpl implements SearchPresenter {
    private SearchView searchView;
    private IInfoModel mInfoModel;

    public SearchPresenterImpl(SearchView searchView) {
        super();
        this.searchView = searchView;
        mInfoModel = new InfoModelImpl();
    }

    @Override
    public void search(String word, int type, String userID) {
        // The request runs on the io scheduler; the view hears about it on the main thread.
        mInfoModel.search(word, type, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        searchView.showErrorInfo(e instanceof Exception ? (Exception) e : new Exception(e));
                    }

                    @Override
                    public void onNext(String result) {
                        searchView.getSearch(result);
                    }
                });
    }
}
