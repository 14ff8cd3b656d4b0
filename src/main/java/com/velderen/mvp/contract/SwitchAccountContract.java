/*
 * Declares the account switch contract: checkToken sends a token together with its User, and
 * onGetData returns the raw result with that User so the result can be tied to the account
 * checked.
 */
package com.velderen.mvp.contract;

import com.velderen.db.User;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface SwitchAccountContract {

    interface ISwitchView extends MvpView{
        void checkTokenResult(Object o);
    }

    interface ISwitchPresenter extends MvpPresenter<ISwitchView>{
        void checkToken(String token, User user);
    }

    interface onGetData {
        void checkTokenResult(Object o, User user);
    }

}
