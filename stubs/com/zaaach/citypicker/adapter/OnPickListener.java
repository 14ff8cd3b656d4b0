// Stand-in for com.zaaach.citypicker.adapter.OnPickListener (CityPicker 2.0.x), which is not served here.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/**
 * 城市选择器的回调。
 */
public interface OnPickListener {

    /**
     * 选中了一个城市后调用；选择器被取消时 position 为 -1、data 为 null。
     *
     * @param position 所选行在列表中的位置（0 为定位城市，其后为热门城市）
     * @param data     所选城市
     */
    void onPick(int position, City data);

    /**
     * 没有定位城市时点击定位一栏，请求重新定位。
     */
    void onLocate();
}
