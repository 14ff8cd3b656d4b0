/*
 * Loads a paged, keyword-filtered GetMyPhoneBean list for the current user and follows users,
 * through GetPhoneModel. Only getMyMobile registers this presenter as the model's callback, so
 * follow results depend on that registration having run first.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetMyPhoneBean;
import com.velderen.mvp.contract.GetPhoneContract;
import com.velderen.mvp.model.GetPhoneModel;

public class GetPhonePresenter extends BasePresenter<GetPhoneContract.IGetPhoneView> implements GetPhoneContract.IGetPhonePresenter, GetPhoneContract.onGetData {
    private GetPhoneContract.IGetPhoneView view;
    private GetPhoneModel model = new GetPhoneModel();

    @Override
    public void getMyMobile(int page, String keyword) {
        model.setCallBack(this);
        model.getMyMobile(page, keyword);
    }

    @Override
    public void userFollow(String userid, String follow) {

        model.userFollow(userid, follow);
    }

    @Override
    public void getMyMobileResult(Object obj) {

        if (view == null) {
            view = getMvpView();
        }

        // Only a bean with status 200 reaches the view; Integer codes and other statuses show
        // nothing.
        if (!(obj instanceof Integer)) {
            GetMyPhoneBean phoneBean = (GetMyPhoneBean) obj;
            switch (phoneBean.getStatus()) {
                case 200:
                    view.getMyMobileSuccess(phoneBean);
                    break;
            }
        }
    }

    @Override
    public void userFollowResult(Object obj) {
        // Uses the view cached by getMyMobileResult. Only code 10004, following oneself, gets a
        // message, and a bean's message is shown when isSuccess holds.
        if (obj instanceof Integer) {
            switch ((int) obj) {
                case 10004:
                    view.userFollowResult("你不能关注自己");
                    break;
            }

        } else {
            BaseJavaBean bean = (BaseJavaBean) obj;
            if (bean.isSuccess()) {
                view.userFollowResult(bean.msg);
            }
        }

    }
}
