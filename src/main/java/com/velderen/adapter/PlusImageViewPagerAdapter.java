package com.velderen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velderen.utils.GlideUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen, zoomable images (PlusImageActivity). The adapter shares the activity's list, so
 * after the activity removes an image notifyDataSetChanged rebuilds every page.
 */
public class PlusImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> imgList;

    public PlusImageViewPagerAdapter(Context mContext, ArrayList<String> imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // 图片地址或本地路径
        GlideUtils.getInstance().loadImage(mContext, imgList.get(position), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a deleted image does not stay on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
