package com.velderen.mvp.contract;

import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.io.File;

/**
 * Publishing a new demand or editing one of mine, with image upload.
 */
public interface ReleaseAnnouncementContract {

    interface IReleaseAnnouncement extends MvpView {

        /**
         * @param url 上传后的图片地址
         */
        void updateFileSuccess(String url);

        /**
         * @param supdemid 新发布的需求id
         */
        void releaseSupdemSuccess(String supdemid);

        void releaseSupdemFailure(String failure);

        /**
         * Editing reports only a message, on success or on failure.
         */
        void modifySupdemResult(String msg);
    }

    interface IReleaseAnnounPresenter extends MvpPresenter<IReleaseAnnouncement> {

        /**
         * 上传图片
         */
        void updateFile(File file);

        /**
         * 发布需求
         */
        void releaseSupdem(String title, String types, String mode, String starttime,
                           String address, String supdemlongitude, String supdemlatitude,
                           String requirement, String name, String contact, String counts,
                           String imgs, String endtime, String card);

        /**
         * 修改需求
         */
        void modifySupdem(String supdemid, String title, String types, String mode, String starttime,
                          String address, String supdemlongitude, String supdemlatitude,
                          String requirement, String name, String contact, String counts,
                          String imgs, String endtime, String card);
    }

    /**
     * Raw responses for the three presenter requests.
     */
    interface onGetData {

        void updateFileResult(Object response);

        void releaseSupdemResult(Object response);

        void modifySupdemResult(Object response);
    }
}
