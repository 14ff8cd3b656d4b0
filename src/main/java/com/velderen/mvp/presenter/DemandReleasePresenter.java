/*
 * Lists the user's published supply/demand items page by page and ends a published item, both
 * through DemandReleaseModel. The model callback is set only in getMyReleaseSupdem, so endSupdem
 * depends on a list request having been made. An ending result is either an Integer code, which is
 * mapped to a message, or a BaseJavaBean whose success shows a fixed message.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.DemandReleaseBean;
import com.velderen.mvp.contract.DemandReleaseContract;
import com.velderen.mvp.model.DemandReleaseModel;

public class DemandReleasePresenter extends BasePresenter<DemandReleaseContract.IDemandReleaseView>
        implements DemandReleaseContract.IDemandReleasePresenter, DemandReleaseContract.onGetData {

    private DemandReleaseContract.IDemandReleaseView view;
    private DemandReleaseModel model = new DemandReleaseModel();
    /**
     * True until the first list request, so the loading indicator is shown only for that first
     * request on this presenter instance.
     */
    private boolean isFrist = true;

    @Override
    public void getMyReleaseSupdem(int page) {
        if (view == null) {
            view = getMvpView();
        }
        if (isFrist) {
            view.showLoading();
            isFrist = false;
        }
        model.setCallBack(this);
        model.getMyReleaseSupdem(page);
    }

    @Override
    public void endSupdem(String supdemid) {
        model.endSupdem(supdemid);
    }

    @Override
    public void getMyReleaseSupdemResult(Object result) {
        if (view == null) {
            view = getMvpView();
        }
        if (!(result instanceof Integer)) {
            DemandReleaseBean releaseBean = (DemandReleaseBean) result;
            if (releaseBean.getStatus() == 200) {
                view.getMyReleaseSupdemSuccess(releaseBean);
            }
        }
        // Called for every result, so later pages hide the loading indicator even though their
        // requests never showed it.
        view.hideLoading();
    }

    @Override
    public void endSupdemResult(Object result) {
        if (result instanceof Integer) {
            switch ((Integer) result) {
                // Code 500 is handled alongside the 1000x codes; unlisted codes show nothing.
                case 500:
                    view.endSupdemFailure("服务器错误");
                    break;
                case 10001:
                    view.endSupdemFailure("此条需求不存在");
                    break;
                case 10002:
                    view.endSupdemFailure("需求已违规,无法结束");
                    break;
                case 10003:
                    view.endSupdemFailure("此需求已失效,无法结束,请重新发布");
                    break;
            }
        } else {
            BaseJavaBean baseJavaBean = (BaseJavaBean) result;
            if (baseJavaBean.isSuccess()) {
                view.endSupdemSuccess("需求已结束");
            }
        }
    }
}
