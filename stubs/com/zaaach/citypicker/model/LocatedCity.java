// Stand-in for com.zaaach.citypicker.model.LocatedCity (CityPicker 2.0.x), which is not served here.
package com.zaaach.citypicker.model;

/**
 * 当前定位的城市，显示在选择器的“当前定位”一栏。
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
