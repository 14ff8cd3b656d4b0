/*
 * MVP contract for the city picker: the presenter requests the city list, onGetData takes the raw
 * response, and the view gets the cities as a list of strings.
 */
package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.List;

public interface CityChooseContract {



    interface ICityChooseView extends MvpView {

        /**
         * 获取城市列表返回的数据
         * @param cityList
         */
        void getSupdemCitySuccess(List<String> cityList);
    }

    interface ICityChoosePresenter extends MvpPresenter<ICityChooseView> {

        /**
         * 获取城市列表
         *
         */
        void getSupdemCity();
    }


    interface onGetData {

        void getSupdemCityResult(Object response);
    }


}
