/*
 * Pages through a list of image addresses passed in the intent, starting at a given index, and can
 * remove images when the caller allows it. onPageSelected keeps the current index in mPosition,
 * and delete removes that entry. Every exit path, the back icon, the hardware back key and
 * deleting the last image, goes through back, which returns the possibly shortened list with
 * result code 11.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderen.adapter.PlusImageViewPagerAdapter;
import com.velderen.base.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 大图预览界面
 */
@ContentView(R.layout.activity_plus_img)
public class PlusImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.plus_back_plus_iv)
    private ImageView plus_back_plus_iv;
    @ViewInject(R.id.plus_position_del)
    private ImageView plus_position_del;
    @ViewInject(R.id.plus_plus_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.plus_position_tv)
    private TextView plus_position_tv;

    private PlusImageViewPagerAdapter adapter;
    private ArrayList<String> imgList;
    /**
     * Zero-based index of the page on screen; the counter shows it plus one.
     */
    private int mPosition;
    /**
     * Read from the hasDelete extra; decides whether the delete icon is shown.
     */
    private boolean hasDelete;
    @Override
    protected void initView() {
        imgList=getIntent().getStringArrayListExtra("img_list");
        mPosition=getIntent().getIntExtra("position",0);
        hasDelete=getIntent().getBooleanExtra("hasDelete",false);
        plus_position_del.setVisibility(hasDelete ? View.VISIBLE:View.GONE);
        setOnClikListener(plus_back_plus_iv,plus_position_del);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    protected void initData() {
        adapter=new PlusImageViewPagerAdapter(this,imgList);
        viewPager.setAdapter(adapter);
        // For position 0 of 4 images the counter reads 1/4.
        plus_position_tv.setText(mPosition+1+"/"+imgList.size());
        viewPager.setCurrentItem(mPosition);
    }

    @Override
    protected void widgetClick(int id) {
        if (id==R.id.plus_back_plus_iv){//返回
            back();
        }else if(id==R.id.plus_position_del){//删除选中的图片
            delete();
        }
    }
    //删除选中的图片
    private void delete() {
        // Example: deleting index 0 from three images leaves two, and setPosition shows 1/2 with
        // the pager on index 0, now the former second image.
        if(imgList!=null&&imgList.size()>0)
            imgList.remove(mPosition);
        // Removing the last remaining image closes the screen and hands back the empty list.
        if (imgList==null||imgList.size()<=0)
            back();
        setPosition();

    }
    //回传图片列表并关闭界面
    private void back() {
        // Reuses the launching intent as the result, so its original extras travel back with the
        // updated list.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("img_list",imgList);
        setResult(11, intent);
        finish();
    }
    //删除图片后刷新位置
    private void setPosition() {
        plus_position_tv.setText(mPosition+1+"/"+imgList.size());
        viewPager.setCurrentItem(mPosition);
        adapter.notifyDataSetChanged();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回按键监听
        // Consumed so the activity closes through back and the caller receives the list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Keeps mPosition on the visible page so a delete removes the image being viewed.
        this.mPosition=position;
        plus_position_tv.setText(position+1+"/"+imgList.size());
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
