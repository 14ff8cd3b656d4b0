/*
 * Binds a phone number to a wechatid. requestVerCode asks BindNumberModel for a verification code,
 * and bindPhoneNumber submits the number, code and wechatid; both show the loading state first.
 * The model answers through responseVerCode and bindResult, which act 1500 ms later on the
 * inherited handler and hide loading at the end. A bind reply with status 200 or 201 is stored by
 * save, which updates the User row with the same userid or inserts a new one. It then copies the
 * token, userid and binding number into CurrentUserDb.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.BindPhoneNmber;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.BindNumberContract;
import com.velderen.mvp.model.BindNumberModel;

import java.util.List;

public class BindNumberPresenter extends BasePresenter<BindNumberContract.IBindView> implements BindNumberContract.IBindPresenter,BindNumberContract.onGetData{
    private BindNumberModel model;
    private BindNumberContract.IBindView view;

    public BindNumberPresenter() {
        model=new BindNumberModel();
    }


    @Override
    public void requestVerCode(String phonenumber) {
        if (view==null){
            view=getMvpView();
        }
        view.showLoading();
        // The listener is set before each request so the model can report back through
        // responseVerCode or bindResult.
        model.setListener(this);
        model.requestVerCode(phonenumber);
    }


    @Override
    public void bindPhoneNumber(String phoneNumber, String verCode,String wechatid) {
        if (view==null){
            view=getMvpView();
        }
        view.showLoading();
        model.setListener(this);
        model.bindPhoneNumber(phoneNumber,verCode,wechatid);
    }


    @Override
    public <T> void bindResult(final T obj, final String phoneNumber){
        if (view==null){
            view=getMvpView();
        }
        // The 1500 ms delay keeps the loading state visible for at least that long before the
        // outcome is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (obj instanceof Integer){
                    // Codes map to a wrong code, an expired code, failed authorization and a
                    // number already bound; other codes show nothing but still hide loading.
                    switch ((int)obj){
                        case 10001:
                            view.bindFail("验证码错误");
                            break;
                        case 10002:
                            view.bindFail("验证码已过期");
                            break;
                        case 10003:
                            view.bindFail("微信授权失败");
                            break;
                        case 10004:
                            view.bindFail("该手机号已被绑定");
                            break;
                    }
                }else {
                    BindPhoneNmber response = (BindPhoneNmber) obj;
                    // 200 means the number is bound and a login password still has to be set, and
                    // 201 means the user is logged in. Both store the same data; other statuses
                    // store nothing.
                    switch (response.getStatus()) {
                        case 200:
                            view.bindSuccess("请设置登录密码");
                            save(response,phoneNumber);
                            break;
                        case 201:
                            view.loginSuccess("登录成功");
                            save(response,phoneNumber);
                            break;
                    }
                }
                view.hideLoading();
            }
        },1500);
    }

    @Override
    public void responseVerCode(Object obj) {
        if (view==null){
            view=getMvpView();
        }
        final BaseJavaBean response= (BaseJavaBean) obj;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()){
                    view.responseVerCode("验证码获取成功");
                }else {
                    // On failure only status 10001 yields a message; any other failed status just
                    // hides loading.
                    if (response.status==10001){
                        view.responseVerCode("验证码获取失败");
                    }
                }
                view.hideLoading();
            }
        },1500);
    }

    private void save(BindPhoneNmber response, String bindingNumber) {
        DbManagement mDbManagement=DbManagement.getInstance();
        List<User> list=mDbManagement.queryAll(User.class);
        // The first row whose userid matches is updated and the method returns, so at most one row
        // changes and no insert happens.
        for (User user:list){
            if (response.getDatas().getUserid().equals(user.getUserid())){
                save(mDbManagement,"token",response.getDatas().getToken(),user.getId());
                save(mDbManagement,"userid",response.getDatas().getUserid(),user.getId());
                save(mDbManagement,"bindingNumber",bindingNumber,user.getId());
                mDbManagement.update(CurrentUserDb.class,"token",response.getDatas().getToken());
                mDbManagement.update(CurrentUserDb.class,"userid",response.getDatas().getUserid());
                mDbManagement.update(CurrentUserDb.class,"bindingNumber",bindingNumber);
                return;
            }
        }
        // Reached only when no row matched, e.g. on an empty table, so a new userid gets exactly
        // one row.
        User u=new User();
        u.setToken(response.getDatas().getToken());
        u.setUserid(response.getDatas().getUserid());
        u.setBindingNumber(bindingNumber);
        mDbManagement.save(u);
        mDbManagement.update(CurrentUserDb.class,"token",response.getDatas().getToken());
        mDbManagement.update(CurrentUserDb.class,"userid",response.getDatas().getUserid());
        mDbManagement.update(CurrentUserDb.class,"bindingNumber",bindingNumber);
    }
    /**
     * Writes one column of the User row whose id column equals id.
     */
    private void save(DbManagement mDbManagement,String key,String value,int id){
        mDbManagement.update(User.class,key,value,"id","=",id);
    }
}
