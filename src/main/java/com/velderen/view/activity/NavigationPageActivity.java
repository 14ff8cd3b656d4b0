/*
 * Shows a four-page introduction in a parallax ViewPager, with a row of dot indicators and a start
 * button on the last page. initView inflates the pages, builds one dot per page, registers the
 * activity as page listener and then sets the adapter. onPageSelected keeps exactly one filled
 * dot. onPageScrolled animates the start button in when the last page is reached and hides it
 * again when the user drags back. The button opens MenuActivity.
 */
package com.velderen.view.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velderen.R;
import com.velderen.adapter.NavigationViewpagerAdapter;
import com.velderen.base.BaseActivity;
import com.velderen.utils.AnimUtils;
import com.velderen.view.custom.ParallaxViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_navigation)
public class NavigationPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @ViewInject(R.id.navigation_viewpager) private ParallaxViewPager navigation_viewpager ;
    @ViewInject(R.id.navigation_viewPoints) private ViewGroup navigation_viewPoints ;

    /**
     * Pages in display order; its size also sizes the dot array, so adding a page here adds a dot.
     */
    private List<View> viewList ;
    private Button navigation_start ;           //开始按钮
    private ImageView[] pointImgViews ;

    /**
     * Guard so the show animation runs once per arrival on the last page instead of on every
     * scroll callback.
     */
    private boolean isFrist = true ;                 //判断是否是第一次进入来设置显示/隐藏开始按钮
    @Override
    public void initView() {

        viewList = new ArrayList<>() ;
        View v1 = LayoutInflater.from(this).inflate(R.layout.view_navigation1 , null) ;
        View v2 = LayoutInflater.from(this).inflate(R.layout.view_navigation2 , null) ;
        View v3 = LayoutInflater.from(this).inflate(R.layout.view_navigation3 , null) ;
        View v4 = LayoutInflater.from(this).inflate(R.layout.view_navigation4 , null) ;

        //获取viewPager最后一个view的开始按钮
        navigation_start = (Button) v4.findViewById(R.id.navigation_start);

        viewList.add(v1) ;
        viewList.add(v2) ;
        viewList.add(v3) ;
        viewList.add(v4) ;

        //初始化小圆点数组
        pointImgViews = new ImageView[viewList.size()] ;

        //在ViewGroup中添加4个小圆点
        for (int i = 0 ; i < viewList.size() ; i++){
            ImageView pointImgView = new ImageView(this);
            // ViewGroup.LayoutParams takes pixels, so each dot is 40x40 px with 12 px padding on
            // the left and right.
            pointImgView.setLayoutParams(new ViewGroup.LayoutParams(40 , 40));         //设置小圆点的size
            pointImgView.setPadding(12 , 0 , 12 , 0);
            pointImgViews[i] = pointImgView ;

            // Page 0 is shown first, so only its dot starts filled.
            if (i == 0){
                pointImgViews[i].setImageResource(R.mipmap.circle_indicator_solid);
            }else{
                pointImgViews[i].setImageResource(R.mipmap.circle_indicator_stroke);
            }

            navigation_viewPoints.addView(pointImgViews[i]);
        }

        //第一步：设置关联的ViewPager Listener
        navigation_viewpager.setOnPageChangeListener(this);
        //第二步：Viewpager添加Adapter源
        navigation_viewpager.setAdapter(new NavigationViewpagerAdapter(viewList));

        setOnClikListener(navigation_start);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.navigation_start:
                $startActivity(MenuActivity.class);
                break ;
        }
    }

    /**
     * 处理页面的滑动监听
     * @param position                  索引
     * @param positionOffset            滑动百分比
     * @param positionOffsetPixels      滑动偏移量
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page as position. Position 3 therefore only
        // arrives once page 3 fills the screen; while the user drags from page 2 to 3 it stays 2.
        if (position == viewList.size() - 1 && isFrist){
            isFrist = false ;
            //抽取引导页(position = 3)的开始按钮显示动画
            AnimUtils.showAnim(navigation_start);
        }
        // The bound 2 is viewList.size() - 2 written as a literal. Dragging back from the last
        // page reports position 2, which hides the button and re-arms the animation.
        if (position <= 2) {
            isFrist = true ;
            navigation_start.setVisibility(View.GONE);            //不是最后一个页面时就隐藏开始按钮
        }
    }

    /**
     * 页面切换之后切换小圆点的状态
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Every dot is reset to the outline first and then the selected one is filled, so exactly
        // one dot is filled for any position in range.
        for (int i = 0; i < pointImgViews.length; i++) {
            pointImgViews[i].setImageResource(R.mipmap.circle_indicator_stroke);
            if (position == i){
                pointImgViews[i].setImageResource(R.mipmap.circle_indicator_solid);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
