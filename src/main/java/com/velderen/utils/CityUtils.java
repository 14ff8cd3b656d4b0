/*
 * Opens the third-party city picker through the given fragment manager with animation turned off.
 * The picker is prefilled with a located city built from the current city, province and city code,
 * and with the given hot city list. The chosen city is reported through the supplied pick
 * listener.
 */
package com.velderen.utils;

import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/**
 * @describe 城市工具类
 */
public class CityUtils {
    /**
     * 显示城市选择器(关闭动画)
     *
     * @param manager
     * @param province
     * @param currentCity
     */
    public static void cityChoose(List<HotCity> data, String province, String currentCity, String cityCode, OnPickListener listener,
                                  FragmentManager manager) {
        CityPicker.getInstance()
                .setFragmentManager(manager)
                .enableAnimation(false)
                .setLocatedCity(new LocatedCity(currentCity, province, cityCode))
                .setHotCities(data)
                .setOnPickListener(listener)
                .show();
    }

}
