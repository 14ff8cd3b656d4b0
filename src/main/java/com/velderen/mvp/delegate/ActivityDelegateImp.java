package com.velderen.mvp.delegate;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

/**
 * Activity-side MVP delegate: on create it has the activity build its presenter and binds the
 * activity (as its view) to it; on destroy it unbinds the view.
 */
public class ActivityDelegateImp<P extends MvpPresenter<V>, V extends MvpView> implements ActyvityDelegate {

    private ActivityMvpDelegateCallback<P, V> mDelegateCallback;

    public ActivityDelegateImp(ActivityMvpDelegateCallback<P, V> delegateCallback) {
        this.mDelegateCallback = delegateCallback;
    }

    /**
     * createPresenter stores the presenter in the activity (BaseMvpActivity.mPresenter), so it is
     * ready before the activity's initView.
     */
    @Override
    public void onCreate() {
        P presenter = mDelegateCallback.createPresenter();
        if (presenter != null) {
            presenter.attachView(mDelegateCallback.getMvpView());
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        P presenter = mDelegateCallback.getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
