/*
 * Runs a paged search-record query through the model and reports it to a SearchRecordView. The
 * model's observable does its work on the IO scheduler and delivers on the Android main thread.
 * The view sees showProgress, then each result string, then hideProgress on completion, or the
 * error followed by hideProgress on failure.
 */
package com.welvolor.app.presenter;

import com.welvolor.app.model.IInfoModel;
import com.welvolor.app.model.InfoModelImpl;
import com.welvolor.app.view.SearchRecordView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchRecordPresenterImpl implements SearchRecordPresenter {
    private SearchRecordView searchRecordView;
    private IInfoModel mInfoModel;

    public SearchRecordPresenterImpl(SearchRecordView searchRecordView) {
        super();
        this.searchRecordView = searchRecordView;
        // Each presenter creates its own InfoModelImpl rather than receiving one.
        mInfoModel = new InfoModelImpl();
    }

    @Override
    public void searchRecord(String userId, String targetType, int pageNum, int pageSize, String accessToken) {
        mInfoModel.searchRecord(userId, targetType, pageNum, pageSize, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        searchRecordView.showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        searchRecordView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            searchRecordView.showErrorInfo((Exception) e);
                            // Needed because RxJava never calls onCompleted after onError.
                            searchRecordView.hideProgress();
                        } catch (Exception e1) {
                            throw e1;
                        }
                    }

                    @Override
                    public void onNext(String record) {
                        searchRecordView.searchRecord(record);
                    }
                });
    }

}
