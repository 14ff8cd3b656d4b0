/*
 * Loads the current user's paged list of demands they have signed up for, and cancels a sign-up,
 * through DemandSignUpModel. The model reports back through the onGetData methods with either an
 * Integer code or a parsed bean, and each handler branches on that type first. The view is fetched
 * from getMvpView on the first list result and cached in a field for the later handlers.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandSignUpBean;
import com.velderen.mvp.contract.DemandSignUpContract;
import com.velderen.mvp.model.DemandSignUpModel;

public class DemandSignUpPresenter extends BasePresenter<DemandSignUpContract.IDemandSignUpView> implements DemandSignUpContract.IDemandSignUpPresenter, DemandSignUpContract.onGetData
{

    private DemandSignUpModel model = new DemandSignUpModel();
    private DemandSignUpContract.IDemandSignUpView view;

    @Override

    public void getMySignUpSupdem(int page)
    {
        // Registers this presenter as the model's callback so the page result comes back to
        // getMySignUpSupdemResult.
        model.setCallBack(this);
        model.getMySignUpSupdem(page);
    }

    @Override
    public void cancelEnrollOneSupdem(String supdemid)
    {
        model.cancelEnrollOneSupdem(supdemid);
    }

    @Override
    public void getMySignUpSupdemResult(Object obj)
    {
        if (view == null)
        {
            view = getMvpView();
        }

        // An Integer result carries no list, so nothing is shown. For a bean, only status 200
        // reaches the view; other statuses are dropped without feedback.
        if (!(obj instanceof Integer))
        {
            DemandSignUpBean bean = (DemandSignUpBean) obj;
            switch (bean.getStatus())
            {
                case 200:
                    view.getMySignUpSupdemSuccess(bean);
                    break;
            }
        }

    }

    @Override
    public void cancelEnrollOneSupdemResult(Object obj)
    {
        // Integer results are server codes mapped to user messages, e.g. 10011 when the demand is
        // already finished or closed. Codes not listed here give no feedback at all.
        if (obj instanceof Integer)
        {
            switch ((int) obj)
            {
                case 500:
                    view.cancelEnrollOneSupdemFailure("服务器错误,请待会儿重试");
                    break;
                case 10001:
                    view.cancelEnrollOneSupdemFailure("此需求不存在");
                    break;
                case 10004:
                    view.cancelEnrollOneSupdemFailure("您不能报名自己发布的需求");
                    break;
                case 10007:
                    view.cancelEnrollOneSupdemFailure("取消报名失败,请重试");
                    break;
                case 10011:
                    view.cancelEnrollOneSupdemFailure("需求已完成或已结束无法取消报名");
                    break;
            }
        } else
        {
            // A bean reports success only when isSuccess holds, and the server's own message text
            // is forwarded to the view.
            BaseJavaBean bean = (BaseJavaBean) obj;
            if (bean.isSuccess())
            {
                view.cancelEnrollOneSupdemSuccess(bean.msg);
            }

        }

    }
}
