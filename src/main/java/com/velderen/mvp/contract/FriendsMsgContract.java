/*
 * MVP contract for the followed-users list: the presenter loads a page filtered by a search
 * keyword and unfollows a user by id. onGetData takes raw responses, and the view gets a
 * MyFollowBean, a failure message, or the unfollow message.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.MyFollowBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface FriendsMsgContract {

    interface IFriendsMsgView extends MvpView {

        void getMyFollowSuccess(MyFollowBean myFollowBean);

        void getMyFollowFailure(String stateMessage);

        void cancelFollowSuccess(String stateMessage);
    }

    interface IFriendsMsgPresenter extends MvpPresenter<IFriendsMsgView> {

        /**
         * 获取我的关注
         *
         * @param pageNo  页码
         * @param keyWord 搜索内容
         */
        void getMyFollow(int pageNo, String keyWord);

        /**
         * 取消关注
         *
         * @param targetId 要取消的用户id
         */
        void cancelFollow(String targetId);
    }

    interface onGetData {

        void getMyFollowResult(Object response);

        void cancelFollowResult(Object response);
    }
}
