/*
 * MVP contract for the resource list: the presenter requests a filtered, paged list, the spinner
 * filter data and follow toggles. onGetData receives each raw response as Object, and the view
 * gets a ResourcesListBean, titled option lists for four filters, or a follow message.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.ResourcesListBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

import java.util.List;

public interface AllResourceContract {

    interface IAllResourceView extends MvpView {

        void getResourcesListSuccess(ResourcesListBean resourcesBean);

        /**
         * All four filter callbacks take a spinner title and its options, matching the single
         * getResourcesSpinner request.
         */
        void chooseCategory(String title, List<String> types);

        void realNameGuarante(String title, List<String> types);

        void personalStatus(String title, List<String> types);

        void intelligentSorting(String title, List<String> types);

        void userFollowSuccess(String stateMessage);
    }

    interface IAllResourcePresenter extends MvpPresenter<IAllResourceView> {

        /**
         * 获取资源列表
         *
         * @param type 筛选类型(area：地区筛选，keyword：关键词筛选)
         */
        void getResourcesList(String area, String type, String keyWorld, String address, String addressDetails, int pageNo);

        /**
         * 获取资源的公共Spinner筛选数据
         */
        void getResourcesSpinner();

        /**
         * 用户之间的关注和取消关注
         *
         * @param userId   当前用户id
         * @param targetId 变化的用户id
         */
        void userFollow(String userId, String targetId);
    }

    interface onGetData {

        void getResourcesListResult(Object response);

        void getResourcesSpinnerResult(Object response);

        void userFollowResult(Object response);
    }
}
