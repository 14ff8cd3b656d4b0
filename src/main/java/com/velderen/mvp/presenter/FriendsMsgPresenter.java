/*
 * Loads a paged, keyword-filtered list of the users the current user follows, and cancels a
 * follow, both through FriendsMsgModel with this presenter as the listener. List results reach the
 * view after a one-second delay on mHandler. Only bean results produce view calls.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.MyFollowBean;
import com.velderen.mvp.contract.FriendsMsgContract;
import com.velderen.mvp.model.FriendsMsgModel;

public class FriendsMsgPresenter extends BasePresenter<FriendsMsgContract.IFriendsMsgView>
        implements FriendsMsgContract.IFriendsMsgPresenter, FriendsMsgContract.onGetData {


    private FriendsMsgContract.IFriendsMsgView view;
    private FriendsMsgModel model = new FriendsMsgModel();
    /**
     * Set after the first list request so the loading indicator appears only then; later pages and
     * searches load without it. Nothing in this presenter resets it.
     */
    private boolean isFrist;


    @Override
    public void getMyFollow(int page, String keyword) {
        if (view == null) {

            view = getMvpView();
        }

        if (!isFrist) {
            view.showLoading();
            isFrist = true;
        }
        model.setListener(this);
        model.getMyFollow(page, keyword);
    }

    @Override
    public void getMyFollowResult(final Object obj) {
        if (view == null) {
            view = getMvpView();
        }


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(obj instanceof Integer)) {
                    MyFollowBean myFollowBean = (MyFollowBean) obj;
                    view.getMyFollowSuccess(myFollowBean);
                }

                // hideLoading runs on every list result, including later ones where no indicator
                // was shown.
                view.hideLoading();
            }
        }, 1000);

    }

    @Override
    public void cancelFollow(String userid) {
        model.setListener(this);
        model.cancelFollow(userid);
    }

    @Override
    public void cancelFollowResult(Object obj) {
        if (view == null) {
            view = getMvpView();
        }

        // Integer codes and beans that fail isSuccess give no feedback.
        if (!(obj instanceof Integer)) {
            BaseJavaBean bean = (BaseJavaBean) obj;
            if (bean.isSuccess()){
                view.cancelFollowSuccess(bean.msg);
            }
        }
    }
}
