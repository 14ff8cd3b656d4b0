/*
 * Backs the member centre: it loads the user's info, changes their status and fetches share data
 * through a MemCenterModel that calls back into this presenter. A successful info load is shown,
 * then written into CurrentUserDb through DbManagement with one update per key. Status codes 1005
 * and 202 give the same failure messages whether they arrive as an Integer or inside the bean.
 * Status changes hide their loading bar after a 1500 ms delay posted to mHandler.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ShareBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MemCenterContract;
import com.velderen.mvp.model.MemCenterModel;

import java.util.List;

/**
 * 会员中心的逻辑实现
 */
public class MemCenterPresenter extends BasePresenter<MemCenterContract.IMemberView> implements MemCenterContract.IMemberPresenter, MemCenterContract.onGetData {
    private MemCenterContract.IMemberView view;
    private MemCenterModel model = new MemCenterModel();

    @Override
    public void getUserInfo(String token) {
        if (view == null) view = getMvpView();
        // This object is registered as the listener here; setUserStatus and sharePersonOrApp do
        // not set it themselves.
        model.setListener(this);
        model.getUserInfo(token);
    }
    @Override
    public void getUserInfoResult(Object obj) {
        if (view == null) view = getMvpView();
        // Integer replies other than 1005 and 202 are dropped without any view call.
        if (obj instanceof Integer) {
            switch ((int) obj) {
                case 1005:
                    view.getUserInfoFailure("请设置登录密码");
                    break;
                case 202:
                    view.getUserInfoFailure("未绑定手机号");
                    break;
                default:
                    break;
            }
        } else {
            UserInfoBean info = (UserInfoBean) obj;
            if (info.getStatus() == 200) {
                view.getUserInfoSuccess(info);
                // Saving happens only on status 200, and only after the view has been given the
                // bean.
                saveDb(info);
            } else if (info.getStatus() == 1005) {
                view.getUserInfoFailure("请设置登录密码");
            } else if (info.getStatus() == 202) {
                view.getUserInfoFailure("未绑定手机号");
            }

        }
    }

    @Override
    public void setUserStatus(String status) {
        view.showLoading();
        model.setUserStatus(status);
    }

    @Override
    public void setUserStatusResult(final Object obj) {
        // The result waits 1500 ms before reaching the view, and hideLoading runs whether or not
        // the reply was a success.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(obj instanceof Integer)) {
                    BaseJavaBean bean = (BaseJavaBean) obj;
                    if (bean.isSuccess()) view.setUserStatusSuccess(bean.msg);
                }
                view.hideLoading();
            }
        }, 1500);
    }

    @Override
    public void sharePersonOrApp(final String userid, final String type) {
        model.sharePersonOrApp(userid, type);
    }

    @Override
    public void sharePersonOrAppResult(Object obj, String userid, String type) {
        if (!(obj instanceof Integer)) {
            ShareBean shareBean = (ShareBean) obj;
            // userid and type go back to the view unchanged, alongside the share bean.
            if (shareBean.getStatus() == 200)
                view.sharePersonOrAppSuccess(shareBean, userid, type);
        }
    }

    /**
     * Writes the current user's fields into CurrentUserDb with one update per key, turning numeric
     * fields into text by string concatenation.
     */
    private void saveDb(UserInfoBean info) {
        DbManagement mDbManagement = DbManagement.getInstance();
        String userid = "userid";
        save(mDbManagement, userid, info.getDatas().getId() + "");
        String headImgUrl = "headImgUrl";
        save(mDbManagement, headImgUrl, info.getDatas().getImg());
        String nickName = "nickName";
        save(mDbManagement, nickName, info.getDatas().getNickname());
        String gender = "gender";
        save(mDbManagement, gender, info.getDatas().getSex());
        String type = "type";
        save(mDbManagement, type, info.getDatas().getType());
        String authentication = "enterpriseAuthentication";
        save(mDbManagement, authentication, info.getDatas().getEnterpriseAuthentication() + "");
        String storeAuthentication = "storeAuthentication";
        save(mDbManagement, storeAuthentication, info.getDatas().getStoreAuthentication() + "");
        String bondAuthentication = "bondAuthentication";
        save(mDbManagement, bondAuthentication, info.getDatas().getBondAuthentication());
        String idAuthentication = "idAuthentication";
        save(mDbManagement, idAuthentication, info.getDatas().getIdAuthentication());
        String isVip = "isVip";
        save(mDbManagement, isVip, info.getDatas().getIs_vip());
        String reliability = "reliability";
        save(mDbManagement, reliability, info.getDatas().getReliability() + "");
        String score = "score";
        save(mDbManagement, score, info.getDatas().getScore() + "");
        // Each label is followed by a comma, so labels a and b are stored as "a,b," and an empty
        // list as an empty string.
        StringBuffer sb = new StringBuffer();
        List<String> labels = info.getDatas().getLabels();
        for (String str : labels) {
            sb.append(str + ",");
        }
        String labels1 = "labels";
        save(mDbManagement, labels1, sb.toString());
        String introduce = "introduce";
        save(mDbManagement, introduce, info.getDatas().getMyprofile());
        String attention = "attention";
        save(mDbManagement, attention, info.getDatas().getAttention());
        String hits = "hits";
        save(mDbManagement, hits, info.getDatas().getHits());

        // The getphone count is stored under obtainMobileCount and the mobile number under
        // bindingNumber, so these key names differ from the bean getters.
        String obtainMobileCount = "obtainMobileCount";
        save(mDbManagement, obtainMobileCount, info.getDatas().getGetphone() + "");
        String bindingp = "bindingNumber";
        save(mDbManagement, bindingp, info.getDatas().getMobile());
    }

    /**
     * Every save is an update on CurrentUserDb, with the key passed as primaryKey and the value as
     * the new content.
     */
    private void save(DbManagement mDbManagement, String primaryKey, String name) {
        mDbManagement.update(CurrentUserDb.class, primaryKey, name);
    }
}
