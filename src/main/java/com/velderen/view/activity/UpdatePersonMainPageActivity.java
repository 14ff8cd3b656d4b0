/*
 * Screen that only inflates its layout and creates a MainPresenter; both loading callbacks do
 * nothing.
 */
package com.velderen.view.activity;

import com.velderen.mvp.presenter.MainPresenter;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.BaseMvpActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_update_main_page)
public class UpdatePersonMainPageActivity extends BaseMvpActivity {


    @Override
    protected MvpPresenter CreatePresenter() {
        return new MainPresenter();
    }

    /**
     * Left empty, so requests show no loading indicator here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
