// Stand-in for com.zaaach.citypicker.model.City (CityPicker 2.0.x), which is not served here.
package com.zaaach.citypicker.model;

/**
 * 城市：名称、省份和城市编码。
 */
public class City {
    private String name;
    private String province;
    private String code;

    public City(String name, String province, String code) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }
}
