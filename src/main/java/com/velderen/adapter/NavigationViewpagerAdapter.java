/*
 * Feeds a ViewPager with prebuilt page views. instantiateItem attaches the view at that position
 * and returns it as the page key, isViewFromObject matches by identity, and destroyItem detaches
 * the view again.
 */
package com.velderen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the first-launch guide and of the novice help: each page is one ready-made view.
 */
public class NavigationViewpagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public NavigationViewpagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent, so destroyItem must have removed it before the same
        // page is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
