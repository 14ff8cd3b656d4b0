/*
 * Groups the three roles of the ID-card flow: a view told of results, a presenter that sends a
 * name and ID number or asks for a real-name check, and an onGetData callback that receives
 * untyped results.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface IDCardContract {

    interface IDCardView extends MvpView{
        void addFastMyCardSuccess(String trueName);
        void addFastMyCardEror(String msg);
        void checkIsRealNameSuccess(String trueName);
    }

    interface IDCardPresenter extends MvpPresenter<IDCardView>{
        void addFastMyCard(String trueName,String idcard);
        void checkIsRealName();
    }

    interface onGetData {
        void addFastMyCardResult(final Object objResult);
        void checkIsRealNameResult(final Object checkIsRealNameResultObj);
    }

}
