/*
 * Full-screen viewer for one profile picture: initView reads the image address from the launching
 * intent and loads it into a zoomable PhotoView through GlideUtils, and the back icon finishes the
 * activity.
 */
package com.velderen.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.velderen.base.BaseActivity;
import com.velderen.utils.GlideUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/*
* 个人头像大图
* **/
@ContentView(R.layout.activity_plus_head_img)
public class PlusIHeadmageActivity extends BaseActivity {

    @ViewInject(R.id.head_img_plus)
    PhotoView head_img_plus;
    @ViewInject(R.id.plus_headimg_toolbar)
    Toolbar mToolbar;
    @ViewInject(R.id.plus_headimg_back)
    ImageView plus_headimg_back;

    private String imgUrl;
    boolean isHiden = false;
    @Override
    protected void initView(){

        // Requires the intent to carry extras with the key headImgUrl; an empty address leaves the
        // view blank.
        imgUrl = getIntent().getExtras().getString("headImgUrl");
        if (!isEmpty(imgUrl)) {
            GlideUtils.getInstance().loadImage(this, imgUrl, head_img_plus);
        }
        setOnClikListener(plus_headimg_back);
        // The tap listener body is empty, so tapping the picture triggers nothing here.
        head_img_plus.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
             public void onViewTap(View view, float v, float v1) {
            }
        });

    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.plus_headimg_back:
                finish();
                break;
        }
    }

}
