// Stand-in for com.zaaach.citypicker.CityPicker (CityPicker 2.0.x), which is not served here.
package com.zaaach.citypicker;

import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/**
 * 城市选择器入口：共享的实例在每次调用时重新配置，show() 在给定的 FragmentManager 上
 * 弹出 {@link CityPickerDialogFragment}。
 */
public class CityPicker {
    private static final String TAG = "CityPicker";
    private static final CityPicker INSTANCE = new CityPicker();

    private FragmentManager fragmentManager;
    private boolean enableAnim;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener onPickListener;

    private CityPicker() {
    }

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
        return this;
    }

    /**
     * 是否使用弹出动画
     */
    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    /**
     * 弹出选择对话框，替换掉之前仍在显示的那一个。
     */
    public void show() {
        if (fragmentManager == null) {
            throw new IllegalStateException("FragmentManager is null, call setFragmentManager() first");
        }
        CityPickerDialogFragment old = (CityPickerDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (old != null) {
            old.dismissAllowingStateLoss();
        }
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setup(locatedCity, hotCities, enableAnim, onPickListener);
        fragment.show(fragmentManager, TAG);
    }
}
