/*
 * Shows a city picker with a fixed list of five hot cities and the last stored location, then
 * closes itself. initView starts the presenter's supported-city request. It then reads the
 * province, city name and city code, each from its own SharedPreferences store keyed by the same
 * name. These go with the hot list to CityUtils.cityChoose on the support fragment manager. A
 * picked city opens MenuActivity with its name under "cityName", and both picker callbacks finish
 * this activity.
 */
package com.velderen.view.activity;

import android.os.Bundle;

import com.velderen.mvp.contract.CityChooseContract;
import com.velderen.mvp.presenter.CityChoosePresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.CityUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_city_choose)
public class CityChooseActivity extends BaseMvpActivity<CityChoosePresenter, CityChooseContract.ICityChooseView> implements CityChooseContract.ICityChooseView {

    private ArrayList hotCities;

    @Override
    protected CityChoosePresenter CreatePresenter() {
        return new CityChoosePresenter();
    }

    @Override
    protected void initView() {
        mPresenter.getSupdemCity();
        // Each value falls back to an empty string when nothing has been stored yet.
        String province = (String) SharedPreferencesUtil.getInctance("province").get("province", "");
        String currentCity = (String) SharedPreferencesUtil.getInctance("currentCity").get("currentCity", "");
        String cityCoode = (String) SharedPreferencesUtil.getInctance("cityCoode").get("cityCoode", "");

        hotCities = new ArrayList<>();
        // Each entry takes the city name, the province and a city code, in that order.
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));


        CityUtils.cityChoose(hotCities, province, currentCity, cityCoode, new OnPickListener() {
            @Override
            public void onPick(int position, City data) {
                Bundle bundle = new Bundle();
                // A null pick opens nothing, but the activity still finishes below.
                if (data != null) {
                    bundle.putString("cityName", data.getName());
                    $startActivity(MenuActivity.class, bundle);
                }
                CityChooseActivity.this.finish();
            }

            @Override
            public void onLocate() {
                // Choosing to locate only closes this screen; no city is passed on.
                CityChooseActivity.this.finish();
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void getSupdemCitySuccess(List<String> cityList) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
