/*
 * Fetches a page of the user's deposit records through DepositRecordModel and hands the outcome to
 * the view. This presenter is registered as the model's callback on every request.
 */
package com.velderen.mvp.presenter;

import com.velderen.bean.DepositRecordBean;
import com.velderen.mvp.contract.DepositRecordContract;
import com.velderen.mvp.model.DepositRecordModel;

public class DepositRecordPresenter extends BasePresenter<DepositRecordContract.IDepositRecordView> implements DepositRecordContract.IDepositRecordPresenter, DepositRecordContract.onGetData
{

    private DepositRecordModel model = new DepositRecordModel();
    private DepositRecordContract.IDepositRecordView view;

    @Override
    public void getMyBondRecord(int page)
    {
        model.setCallBack(this);
        model.getMyBondRecord(page);
    }


    @Override
    public void getMyBondRecordResult(Object obj)
    {
        if (view == null) {
            view = getMvpView();
        }

        // Any Integer result shows the one generic failure message, whatever the code. A bean
        // reaches the view only with status 200; other statuses show nothing.
        if (obj instanceof Integer) {
            view.getMyBondRecordFailure("获取失败");
        } else {
            DepositRecordBean recordBean = (DepositRecordBean) obj;
            switch (recordBean.getStatus()) {
                case 200:
                    view.getMyBondRecordSuccess(recordBean);
                    break;
            }
        }
    }
}
