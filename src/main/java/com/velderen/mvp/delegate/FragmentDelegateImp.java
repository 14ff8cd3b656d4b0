package com.velderen.mvp.delegate;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

/**
 * Fragment-side MVP delegate: when the fragment creates its view it has the fragment build its
 * presenter and binds the fragment (as its view) to it; on destroy it unbinds the view.
 */
public class FragmentDelegateImp<P extends MvpPresenter<V>, V extends MvpView> implements FragmentDelegate {

    private FragmentMvpDelegateCallback<P, V> mDelegateCallback;

    public FragmentDelegateImp(FragmentMvpDelegateCallback<P, V> delegateCallback) {
        this.mDelegateCallback = delegateCallback;
    }

    /**
     * createPresenter stores the presenter in the fragment (BaseMvpFragment.mPresenter), so it is
     * ready before the fragment's initView.
     */
    @Override
    public void onCreateView() {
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
