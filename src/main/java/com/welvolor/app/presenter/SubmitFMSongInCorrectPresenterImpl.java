/*
 * Submits an FM song report through the model and mirrors its progress on a
 * SubmitFMSongInCorrectView. The request runs on the IO scheduler, with callbacks on the Android
 * main thread. The view gets showProgress at subscription, the result string from onNext, and
 * hideProgress after completion or after the error is shown.
 */
package com.welvolor.app.presenter;

import com.welvolor.app.model.IInfoModel;
import com.welvolor.app.model.InfoModelImpl;
import com.welvolor.app.view.SubmitFMSongInCorrectView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitFMSongInCorrectPresenterImpl implements SubmitFMSongInCorrectPresenter {

    private SubmitFMSongInCorrectView submitFMSongInCorrectView;
    private IInfoModel mInfoModel;

    public SubmitFMSongInCorrectPresenterImpl(SubmitFMSongInCorrectView submitFMSongInCorrectView) {
        super();
        this.submitFMSongInCorrectView = submitFMSongInCorrectView;
        // The model is created here, not injected, so each presenter holds its own InfoModelImpl.
        mInfoModel = new InfoModelImpl();
    }

    @Override
    public void submitFMSongInCorrect(String accessToken, int FMSongId, int type) {
        // Each call starts an independent subscription, and concurrent calls each toggle the same
        // view's progress indicator.
        mInfoModel.submitFMSongInCorrect(accessToken, FMSongId, type)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<String>() {
                      @Override
                      public void onStart() {
                          // Called on the subscribing thread before any scheduler switch.
                          super.onStart();
                          submitFMSongInCorrectView.showProgress();
                      }

                      @Override
                      public void onCompleted() {
                          submitFMSongInCorrectView.hideProgress();
                      }

                      @Override
                      public void onError(Throwable e) {
                          try {
                              submitFMSongInCorrectView.showErrorInfo((Exception) e);
                              // Required since onCompleted is skipped once onError fires.
                              submitFMSongInCorrectView.hideProgress();
                          } catch (Exception e1) {
                              throw e1;
                          }
                      }

                      @Override
                      public void onNext(String result) {
                          // The model's string is passed to the view as is, without parsing.
                          submitFMSongInCorrectView.submitFMSongInCorrect(result);
                      }
                  });
    }

}
