/*
 * MVP contract for the paged browse history: the presenter fetches a page and toggles follows,
 * onGetData takes each raw response as Object, and the view gets a BorwseRecordBean or the follow
 * message.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.BorwseRecordBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface BrowseRecordContract {

    interface IBrowseRecordView extends MvpView {

        void getBrowseRecordSuccess(BorwseRecordBean borwseRecordBean);

        void userFollowSuccess(String stateMessage);
    }

    interface IBrowseRecordPresenter extends MvpPresenter<IBrowseRecordView> {

        /**
         * 获取浏览记录
         * @param pageNo
         */
        void getBrowseRecord(int pageNo);

        /**
         * 用户之间的关注和取消关注
         *
         * @param userId   当前用户id
         * @param targetId 变化的用户id
         */
        void userFollow(String userId, String targetId);


    }

    interface onGetData {

        void getBrowseRecordResult(Object response);

        void userFollowResult(Object response);
    }
}
