package com.velderen.mvp.contract;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.velderen.bean.UserInfoBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.io.File;

/**
 * Profile editing: loading and saving user info, locating and uploading images.
 */
public interface EditMainPageContract {

    interface IEditMainPage extends MvpView {

        /**
         * 获取当前用户信息
         *
         * @param datasBean
         */
        void getUserInfoSuccess(UserInfoBean.DatasBean datasBean);

        /**
         * 上传用户信息
         *
         * @param stateMessage
         */
        void uploadUserInfoSuccess(String stateMessage);

        /**
         * Failure passes the message to show: the server's, or 上传失败 for a failed image upload.
         */
        void uploadUserInfoFailure(String stateMessage);

        /**
         * type is the one given to updateFile: 1 avatar, 2 vehicle, 3 certificate, 4 demand image.
         */
        void updateImgResult(String imgUrl, int type);

        /**
         * Location is delivered as the raw AMap object.
         */
        void getCurrentAddressResult(AMapLocation aMapLocation);
    }

    interface IIEditMainPagePresenter extends MvpPresenter<IEditMainPage> {

        /**
         * 获取当前用户信息
         */
        void getUserInfo();

        /**
         * 编辑主页面上传用户信息
         *
         * @param userName  用户昵称
         * @param age       年龄
         * @param sex       性别
         * @param label     签名标签( , 隔开)
         * @param job       职业
         * @param company   单位
         * @param email     邮箱
         * @param wechat    微信号码
         * @param signature 个性签名
         * @param img       头像
         */
        void uploadUserInfo(String userName, String age, String sex, String label, String job, String company, String email, String wechat, String signature, String img, String provinceId, String cityId, String areaId, String address);

        /**
         * 获取当前地址
         *
         * @param context
         */
        void getCurrentAddress(Context context);

        /**
         * 更新图片
         *
         * @param file 图片文件
         * @param type 类型：类型 1-用户头像；2-用户车辆；3-用户证书； 4-供需图片
         */
        void updateFile(File file, int type);
    }

    interface onGetData {

        void getUserInfoResult(Object response);

        void uploadUserInfoResult(Object response);

        /**
         * type is carried through from updateFile so the result can be matched to its image slot.
         */
        void updateResult(Object response, int type);

        /**
         * Passes the AMap location on unchanged.
         */
        void getCurrentAddressResult(AMapLocation aMapLocation);
    }
}
