// Stand-in for com.zaaach.citypicker.model.HotCity (CityPicker 2.0.x), which is not served here.
package com.zaaach.citypicker.model;

/**
 * 热门城市，显示在选择器的“热门城市”一栏。
 */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
