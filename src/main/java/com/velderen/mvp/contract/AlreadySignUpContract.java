package com.velderen.mvp.contract;

import com.velderen.bean.AlreadySignUpBean;
import com.velderen.bean.GetUserMobile;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

/**
 * Screen for demands the user has signed up to, with rejecting, revealing the phone number and
 * following.
 */
public interface AlreadySignUpContract {

    interface IAlreadySignUpView extends MvpView {

        void getMyEnrollSupdemDetailedSuccess(AlreadySignUpBean alreadySignUpBean);

        /**
         * 需求不合适
         * 1:取消
         * 2:拉黑
         *
         * @param stateMessage
         */
        void demandNotSuitableSuccess(String stateMessage, int type);

        /**
         * Failure carries no type, so the view cannot tell a failed cancel from a failed block.
         */
        void demandNotSuitableFailure(String stateMessage);

        /**
         * 获取用户手机号
         */
        void getUserMobileSuccess(GetUserMobile.DatasBean data);

        /**
         * 用户关注和取消关注回调
         *
         * @param stateMessage
         */
        void userFollowResult(String stateMessage);
    }

    interface IAlreadySignUpPresenter extends MvpPresenter<IAlreadySignUpView> {

        /**
         * 获取一条需求信息
         *
         * @param pageNo  页码
         * @param type    选择的类型(0:需求，1:安排)
         * @param keyWord 搜索关键词
         */
        void getMyEnrollSupdemDetailed(int pageNo, String type, String keyWord);

        /**
         * 需求不合适
         * 1:取消
         * 2:拉黑
         *
         * @param demandId       用户id
         * @param enrollSupdemId 需求id
         * @param type           1:取消，2:拉黑
         */
        void demandNotSuitable(String demandId, String enrollSupdemId, int type);

        /**
         * 获取用户手机号
         *
         * @param userId       用户id
         * @param enrollSudemId 需求id
         */
        void demandGetMobile(String userId, String enrollSudemId);

        /**
         * 用户之间的关注和取消关注
         *
         * @param userId   当前用户id
         * @param targetId 变化的用户id
         */
        void userFollow(String userId, String targetId);
    }

    /**
     * Raw responses for the presenter requests above.
     */
    interface onGetData {

        void getMyEnrollSupdemDetailedResult(Object response);

        /**
         * type (1 cancel, 2 block) is carried through from demandNotSuitable so the result can be
         * told apart.
         */
        void demandNotSuitableResult(Object response, int type);

        /**
         * Result of demandGetMobile; the view receives it as getUserMobileSuccess.
         */
        void demandGetMobileResult(Object response);

        void userFollowResult(Object response);
    }
}
