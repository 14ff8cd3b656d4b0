/*
 * Fetches one page of reliability log entries through CredibilityModel and forwards the whole
 * ReliabilityLogBean to the view when its status is 200. An Integer result is treated as an error
 * and ignored, as is any other status. No loading indicator is shown or hidden here.
 */
package com.velderen.mvp.presenter;

import com.velderen.bean.ReliabilityLogBean;
import com.velderen.mvp.contract.CredibilityContract;
import com.velderen.mvp.model.CredibilityModel;

public class CredibilityPresenter extends BasePresenter<CredibilityContract.ICredibilityView> implements
        CredibilityContract.ICredibilityPresenter, CredibilityContract.onGetData {

    private CredibilityContract.ICredibilityView view;
    private CredibilityModel model = new CredibilityModel();

    @Override
    public void getReliabilityLog(int page) {
        model.setCallBack(this);
        model.getReliabilityLog(page);
    }

    @Override
    public void getReliabilityLogResult(Object result) {
        if (view == null) {
            view = getMvpView();
        }
        if (!(result instanceof Integer)) {
            ReliabilityLogBean bean = (ReliabilityLogBean) result;
            if (bean.getStatus() == 200) {
                view.getReliabilityLogSuccess(bean);
            }
        }
    }
}
