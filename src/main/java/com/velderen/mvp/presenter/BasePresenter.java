package com.velderen.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.velderen.mvp.view.MvpView;

import java.util.Timer;

/**
 * Base of every presenter: keeps the attached view, a main-thread Handler for posting view
 * updates from network or Timer threads, and the Timer some presenters use for delayed results.
 * The view is attached by ActivityDelegateImp / FragmentDelegateImp right after the presenter is
 * created, before the screen's initView runs.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * 主线程Handler: runnables posted here run on the UI thread, whatever thread posts them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 延时任务计时器, created by the subclasses when they need one; cancelled in onDestroy.
     */
    protected Timer timer;

    private V mvpView;

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
    }

    /**
     * @return 当前绑定的View, null once the view is detached
     */
    public V getMvpView() {
        return mvpView;
    }

    /**
     * Drops the pending Timer task and the runnables still queued on mHandler, then releases the
     * view, so nothing reaches a screen that is gone.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        detachView();
    }
}
