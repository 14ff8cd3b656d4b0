/*
 * Loads the list of cities for supply and demand items from CityChooseModel and hands the address
 * data to the view when the response status is 200. An Integer result, or any other status, leaves
 * the view unchanged.
 */
package com.velderen.mvp.presenter;

import com.velderen.bean.CityBean;
import com.velderen.mvp.contract.CityChooseContract;
import com.velderen.mvp.model.CityChooseModel;

public class CityChoosePresenter extends BasePresenter<CityChooseContract.ICityChooseView> implements
        CityChooseContract.ICityChoosePresenter, CityChooseContract.onGetData {

    private CityChooseContract.ICityChooseView view;
    private CityChooseModel model = new CityChooseModel();

    @Override
    public void getSupdemCity() {
        model.setCallBack(this);
        model.getSupdemCity();
    }

    @Override
    public void getSupdemCityResult(Object result) {
        if (view == null) {
            view = getMvpView();
        }
        if (!(result instanceof Integer)) {
            CityBean cityBean = (CityBean) result;

            if (cityBean.getStatus() == 200) {
                view.getSupdemCitySuccess(cityBean.getDatas().getAddress());
            }
        }
    }
}
