/*
 * Marker interface that ties the shared presenter/view delegate callback contract to activities.
 */
package com.velderen.mvp.delegate;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface ActivityMvpDelegateCallback<P extends MvpPresenter, V extends MvpView> extends BaseDelegateCallback<P, V>{

}
