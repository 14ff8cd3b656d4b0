/*
 * Runs the admin login. adminLogin shows the loading state and asks AdminModel to log in, with
 * this presenter as listener, and the model answers through loginResult. The reply is handled 3000
 * ms later on the inherited handler: an Integer is read as a server error code, and anything else
 * is cast to VerCodeLoginBean. On status 200 the view is told of success, and updateData writes
 * the token, user id and binding number into the local User table and the CurrentUserDb record.
 * The loading state is hidden at the end of every delayed run.
 */
package com.velderen.mvp.presenter;

import com.velderen.bean.VerCodeLoginBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.AdminLoginContract;
import com.velderen.mvp.model.AdminModel;

import java.util.List;

public class AdminPresenter extends BasePresenter<AdminLoginContract.ILoginView> implements AdminLoginContract.ILoginPresenter,AdminLoginContract.onGetData{
    private AdminModel model;
    /**
     * Cached view, fetched from getMvpView the first time a request or result needs it.
     */
    private AdminLoginContract.ILoginView view;
    public AdminPresenter() {
        model=new AdminModel();

    }
    @Override
    public void adminLogin(String phoneNumber, String password) {
        if (view==null){
            view=getMvpView();
        }
        view.showLoading();
        // The listener is set before the request so the model can call loginResult back on this
        // presenter.
        model.setListener(this);
        model.adminLogin(phoneNumber,password);
    }

    @Override
    public void loginResult(final Object obj, final String number, final String password) {
        if (view==null){
            view=getMvpView();
        }
        // The reply is handled after a 3000 ms delay on the handler, so the loading state shows
        // for at least that long.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (obj instanceof Integer){
                    // Codes 10001 (wrong name or password), 1001 (account expired) and 1004 (login
                    // blocked by an admin) each get a message; any other code shows none, yet
                    // loading is still hidden below.
                    switch ((int)obj){
                        case 10001:
                            view.loginFail("用户名或密码不正确");
                            break;
                        case 1001:
                            view.loginFail("账号已过期,请重新登录");
                            break;
                        case 1004:
                            view.loginFail("账户被管理员限制登录");
                            break;
                    }
                }else {
                    VerCodeLoginBean response = (VerCodeLoginBean) obj;
                    // Only status 200 counts as a login; other statuses fall through to
                    // hideLoading with no message.
                    switch (response.getStatus()) {
                        case 200:
                            view.loginSuccess("登录成功");
                            updateData(response,number,password);
                            break;
                    }
                }
                view.hideLoading();
            }
        },3000);
    }

    // The password is not kept on the device: its columns are written empty.
    private void updateData(VerCodeLoginBean response,String bindingNumber,String password) {
        DbManagement mDbManagement=DbManagement.getInstance();
        List<User> list=mDbManagement.queryAll(User.class);
        boolean saved=false;
        // saved starts true when some row has no userid or already holds this userid, since such a
        // row is overwritten below and no new row is needed. For example, rows with userids A and
        // B and a login as C leave saved false, so the first non-matching row triggers one insert.
        for (User user:list) saved|=user.getUserid()==null||response.getDatas().getUserid().equals(user.getUserid());
        for (User user:list){
            String userid=user.getUserid();
            if (response.getDatas().getUserid().equals(userid)){
                mDbManagement.update(User.class,"token",response.getDatas().getToken(),"id","=",user.getId());
                mDbManagement.update(User.class,"userid",response.getDatas().getUserid(),"id","=",user.getId());
                mDbManagement.update(User.class,"bindingNumber",bindingNumber,"id","=",user.getId());
                mDbManagement.update(User.class,"password",null,"id","=",user.getId());
                mDbManagement.update(User.class,"isLogin",true,"id","=",user.getId());
            }else {
                // Every row with a null userid is taken over by this login, not just the first
                // one.
                if (userid==null){
                    mDbManagement.update(User.class,"token",response.getDatas().getToken(),"id","=",user.getId());
                    mDbManagement.update(User.class,"userid",response.getDatas().getUserid(),"id","=",user.getId());
                    mDbManagement.update(User.class,"bindingNumber",bindingNumber,"id","=",user.getId());
                    mDbManagement.update(User.class,"password",null,"id","=",user.getId());
                    mDbManagement.update(User.class,"isLogin",true,"id","=",user.getId());
                }else if (!saved){
                    saved=true;
                    User user1=new User();
                    user1.setToken(response.getDatas().getToken());
                    user1.setUserid(response.getDatas().getUserid());
                    user1.setBindingNumber(bindingNumber);
                    user1.setPassword(null);
                    user1.setLogin(true);
                    mDbManagement.save(user1);
                }
            }
        }
        // CurrentUserDb is updated through the three-argument update, without the id filter used
        // for User rows. This runs even when the User table held no rows and the loop wrote
        // nothing.
        mDbManagement.update(CurrentUserDb.class,"token",response.getDatas().getToken());
        mDbManagement.update(CurrentUserDb.class,"userid",response.getDatas().getUserid());
        mDbManagement.update(CurrentUserDb.class,"bindingNumber",bindingNumber);
        mDbManagement.update(CurrentUserDb.class,"password",null);
    }

}
