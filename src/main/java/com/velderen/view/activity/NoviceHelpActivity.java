/*
 * Shows five help pages in a parallax ViewPager, reusing the navigation adapter, with an end
 * button on the last page that closes the screen. The activity registers itself as page listener,
 * but its three callbacks do nothing, so paging keeps no extra state.
 */
package com.velderen.view.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.velderen.R;
import com.velderen.adapter.NavigationViewpagerAdapter;
import com.velderen.base.BaseActivity;
import com.velderen.view.custom.ParallaxViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_novicehelp)
public class NoviceHelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    @ViewInject(R.id.novice_help_viewpager) private ParallaxViewPager novice_help_viewpager ;
    /**
     * Pages in display order; the end button is looked up inside the fifth page, so that page must
     * stay the last one added.
     */
    private List<View> viewList ;

    @Override
    protected void initView() {

        viewList = new ArrayList<>() ;
        View v1 = LayoutInflater.from(this).inflate(R.layout.view_help1 , null) ;
        View v2 = LayoutInflater.from(this).inflate(R.layout.view_help2 , null) ;
        View v3 = LayoutInflater.from(this).inflate(R.layout.view_help3 , null) ;
        View v4 = LayoutInflater.from(this).inflate(R.layout.view_help4 , null) ;
        View v5 = LayoutInflater.from(this).inflate(R.layout.view_help5 , null) ;
        viewList.add(v1) ;
        viewList.add(v2) ;
        viewList.add(v3) ;
        viewList.add(v4) ;
        viewList.add(v5) ;
        novice_help_viewpager.setAdapter(new NavigationViewpagerAdapter(viewList));
        novice_help_viewpager.setOnPageChangeListener(this);

        // Looked up in v5 rather than through the activity, since the button lives in that
        // inflated page's own layout.
        Button end = (Button) v5.findViewById(R.id.help_guide_end) ;
        setOnClikListener(end);
    }


    @Override
    protected void widgetClick(int id) {
        switch (id){
            // Only the end button is registered for clicks, so this is the sole case handled.
            case R.id.help_guide_end:
                finish();
                break ;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
