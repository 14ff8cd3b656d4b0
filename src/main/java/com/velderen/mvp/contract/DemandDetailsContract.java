package com.velderen.mvp.contract;

import com.velderen.bean.DemandDetailsBean;
import com.velderen.bean.ShareBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

/**
 * Demand details: loading, signing up, following, sharing and collecting.
 */
public interface DemandDetailsContract {

    interface IDemandDetailsView extends MvpView {

        /**
         * 获取一条需求信息
         *
         * @param datasBean
         * @param isUpdate
         */
        void obtainOneSupdemSuccess(DemandDetailsBean.DatasBean datasBean, boolean isUpdate);

        /**
         * Failure reports only the server message.
         */
        void obtainOneSupdemFailure(String stateMessage);

        /**
         * 用户报名一条需求
         *
         * @param stateMessage
         */
        void enrollOneSupdemSuccess(String stateMessage);

        /**
         * Sign-up failure is reported separately from success.
         */
        void enrollOneSupdemFailure(String stateMessage);

        /**
         * 用户之间的关注和取消关注回调
         *
         * @param stateMessage
         */
        void userFollowSuccess(String stateMessage);

        /**
         * @param shareBean
         * @param platform    type:1-微信好友/2-朋友圈
         */
        void shareSupdemidSuccess(ShareBean shareBean, String platform);

        /**
         * 收藏需求回调
         *
         * @param stateMessage
         */
        void collectSupdemSuccess(String stateMessage);

    }

    interface IDemandDetailsPresenter extends MvpPresenter<IDemandDetailsView> {

        /**
         * 获取一条需求信息
         *
         * @param supdemId 一条需求信息的id
         */
        void obtainOneSupdem(String supdemId, boolean isUpdate);

        /**
         * 用户之间的关注和取消关注
         *
         * @param userId   当前用户id
         * @param targetId 变化的用户id
         */
        void userFollow(String userId, String targetId);

        /**
         * 用户报名一条需求
         *
         * @param demandId
         * @param userId
         */
        void enrollOneSupdem(String demandId, String userId);

        /**
         * 分享需求
         *
         * @param supdemid 需求id
         * @param type     type:1-微信好友/2-朋友圈
         */
        void shareSupdemid(String supdemid, String type);

        /**
         * 收藏需求
         *
         * @param supdemId 需求id
         * @param userId   用户id
         */
        void collectSupdem(String supdemId, String userId);
    }

    /**
     * Raw responses; some carry request values through.
     */
    interface onGetData {

        /**
         * isUpdate is echoed from obtainOneSupdem so the view can tell a refresh from a first
         * load.
         */
        void obtainOneSupdemResult(Object response, boolean isUpdate);

        void userFollowResult(Object response);

        void enrollOneSupdemResult(Object response);

        /**
         * platform is echoed from shareSupdemid: 1 WeChat friend, 2 Moments.
         */
        void shareSupdemidResult(Object response, String platform);

        void collectSupdemResult(Object response);

    }
}
