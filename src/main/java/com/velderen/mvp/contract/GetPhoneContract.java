/*
 * MVP contract for the dialed-numbers list: the presenter loads a page filtered by search text and
 * toggles follows, onGetData takes each raw response as Object, and the view gets a GetMyPhoneBean
 * or the follow message.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.GetMyPhoneBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface GetPhoneContract {

    interface IGetPhoneView extends MvpView {

        void getMyMobileSuccess(GetMyPhoneBean getMyPhoneBean);

        /**
         * 用户关注和取消关注回调
         *
         * @param stateMessage
         */
        void userFollowResult(String stateMessage);
    }

    interface IGetPhonePresenter extends MvpPresenter<IGetPhoneView> {

        /**
         * 获取我的拨号
         *
         * @param pageNo     页码
         * @param searchText 搜索内容
         */
        void getMyMobile(int pageNo, String searchText);

        /**
         * 用户之间的关注和取消关注
         *
         * @param userId   当前用户id
         * @param targetId 变化的用户id
         */
        void userFollow(String userId, String targetId);

    }

    interface onGetData {

        void getMyMobileResult(Object response);

        void userFollowResult(Object response);
    }
}
