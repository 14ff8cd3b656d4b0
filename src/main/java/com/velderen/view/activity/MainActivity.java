/*
 * Test screen for a file download. A tap on btn has the presenter download a fixed image URL,
 * progress callbacks update the bar and text views, and the finished file is decoded into
 * download_img. showLoading and hideLoading are empty, so no dialog appears during the download.
 * Both title bar buttons only show toasts.
 */
package com.velderen.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velderen.mvp.contract.MainContract;
import com.velderen.mvp.presenter.MainPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseMvpActivity<MainPresenter, MainContract.IMainView> implements MainContract.IMainView{

    @ViewInject(R.id.download_img)
    ImageView download_img;
    @ViewInject(R.id.download_progress)
    ProgressBar download_progress;
    @ViewInject(R.id.download_progress_tv)
    TextView download_progress_tv;
    @ViewInject(R.id.download_current_tv)
    TextView download_current_tv;
    @ViewInject(R.id.download_conetent_tv)
    TextView download_conetent_tv;
    @ViewInject(R.id.btn)
    Button btn;
    @Override
    public MainPresenter CreatePresenter() {
        return new MainPresenter();
    }

    @Override
    public void initView() {
        setOnClikListener(btn);
    }

    @Override
    public void widgetClick(int id) {
        if(id==R.id.btn){
            // The only trigger for a download; the address is fixed in this method.
            String url="http://img.zcool.cn/community/0117e2571b8b246ac72538120dd8a4.jpg@1280w_1l_2o_100sh.jpg";
            mPresenter.downLoadFile(url);
        }
    }
    @Override
    public void showLoading() {

    }
    @Override
    public void hideLoading() {

    }

    @Override
    public void downLoadFileResult(File file) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and
        // setImageBitmap(null) then leaves the image view empty.
        Bitmap mBitmap= BitmapFactory.decodeFile(file.getAbsolutePath());
        download_img.setImageBitmap(mBitmap);
    }

    @Override
    public void progress(double totalSize, double currentSize, int progress, boolean done) {
        // progress is an integer percentage; for example 42 shows "42%" and moves the bar to 42.
        // Both sizes are shown as raw doubles, such as "1024.0", and done is not used here.
        download_progress_tv.setText(progress+"%");
        download_progress.setProgress(progress);
        download_current_tv.setText(""+currentSize);
        download_conetent_tv.setText(""+totalSize);
    }

    @Override
    public void setTitle() {
        // The left arrow only shows a toast here; it does not close the screen.
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.info("点击了返回");
                    }
                })
                .setMiddleTitleText("测试下载文件")
                .setRightText("完成")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.success("测试完成");
                    }
                })
                .build();
    }


}
