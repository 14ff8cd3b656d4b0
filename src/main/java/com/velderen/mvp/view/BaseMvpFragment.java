package com.velderen.mvp.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderen.app.BaseApplication;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.delegate.FragmentDelegate;
import com.velderen.mvp.delegate.FragmentDelegateImp;
import com.velderen.mvp.delegate.FragmentMvpDelegateCallback;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.utils.DialogBuilder;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.PersonaEditMainPageActivity;
import com.velderen.view.activity.R;

import org.xutils.x;

/**
 * Base of the MVP fragments (the menu tabs and the record/demand pages). The layout comes from
 * the subclass's @ContentView through xUtils; the presenter is created and bound to this fragment
 * when the view is created, so it is ready in initView. Clicks registered with setOnClikListener
 * reach widgetClick(id), at most one every 500 ms. The helpers match BaseMvpActivity's.
 */
public abstract class BaseMvpFragment<P extends MvpPresenter, V extends MvpView> extends Fragment
        implements FragmentMvpDelegateCallback<P, V>, MvpView, View.OnClickListener {

    protected P mPresenter;
    /**
     * The host activity, set when the view is created.
     */
    protected Activity mActivity;
    protected DbManagement mDbManagement;
    private FragmentDelegate mFragmentDelegate;
    /**
     * Time of the last accepted click in epoch milliseconds, 0 until the first click.
     */
    private long lastClick = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // 获取数据库管理器
        mDbManagement = DbManagement.getInstance();
        // 创建Presenter并绑定View
        mFragmentDelegate = new FragmentDelegateImp(this);
        mFragmentDelegate.onCreateView();
        // 注入布局与控件
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentDelegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mFragmentDelegate.onStop();
    }

    /**
     * Unbinds the view from the presenter. The presenter's own onDestroy is left to the
     * subclasses that need it (ResourceMapFragment calls it after super.onDestroy()).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragmentDelegate != null) {
            mFragmentDelegate.onDestroy();
        }
    }

    /**
     * @return 返回对象
     */
    abstract protected P CreatePresenter();

    @Override
    public P createPresenter() {
        // Kept in mPresenter, which the subclasses and getPresenter use.
        mPresenter = CreatePresenter();
        return mPresenter;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public V getMvpView() {
        // A subclass must itself implement V.
        return (V) this;
    }

    @Override
    public void setPresenter() {
    }

    /**
     * item 布局初始化, called once the host activity exists and the presenter is bound.
     */
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        if (fastClick()) {
            widgetClick(v.getId());
        }
    }

    /**
     * @param id 设置统一的防止多次点击
     */
    protected void widgetClick(int id) {
    }

    /**
     * @return 不是快速点击返回true  是的话返回false
     */
    private boolean fastClick() {
        long current = System.currentTimeMillis();
        // A click within 500 ms of the last accepted click is dropped.
        if (current - lastClick <= 500) {
            return false;
        } else {
            lastClick = current;
            return true;
        }
    }

    /**
     * 设置点击事件
     */
    protected void setOnClikListener(View... components) {
        if (components.length > 0) {
            for (View v : components) {
                v.setOnClickListener(this);
            }
        }
    }

    protected boolean isEmpty(String text) {
        // True for null or "". A string of spaces is not empty here.
        return text == null || text.equals("") && TextUtils.isEmpty(text);
    }

    /**
     * 查询info表 (当前登陆用户信息只有id为"1")
     */
    protected CurrentUserDb getInfoTable() {
        return mDbManagement.query(CurrentUserDb.class, 1);
    }

    /**
     * @return 当前用户的token
     */
    protected String getToken() {
        return mDbManagement.query(CurrentUserDb.class).getToken();
    }

    /**
     * 判断是否给用户token 为空的不要给服务器
     */
    protected boolean isTokenEmpty() {
        String token = mDbManagement.query(CurrentUserDb.class).getToken();
        return token == null || token.equals("");
    }

    /**
     * 判断临时用户token是否为空
     */
    protected boolean isT_TokenEmpty() {
        String t_token = mDbManagement.query(CurrentUserDb.class).getT_token();
        return t_token == null || t_token.equals("");
    }

    /**
     * 需要登录后方可查看的页面   提示跳转登录页面
     */
    protected void login() {
        setBaseDiaLog("登录提示", "是否前往账号登陆?", "放弃登录", "立即登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转登陆
                $startActivity(AdminAndPassWordLoginActivity.class);
            }
        });
    }

    /**
     * 设置对话框
     */
    protected void setBaseDiaLog(String title, String msg, String negativebtntext, String positivebtntext,
                                 DialogInterface.OnClickListener listener) {
        new DialogBuilder(getActivity())
                .builder()
                .setDialogTitle(title)
                .setDialogMessage(msg)
                .setDialogPositiveBtn(positivebtntext, listener)
                .setDialogNegativeBtn(negativebtntext).show();
    }

    /**
     * 设置普通Dialog   默认标题  提示; the listener runs on the positive button.
     *
     * @param msg             提示信息
     * @param positiveBtnText 确认按钮文字
     * @param negativeBtnText 取消按钮文字
     */
    protected void setBaseDiaLog(String msg, String positiveBtnText, String negativeBtnText,
                                 DialogInterface.OnClickListener positiveBtnListener) {
        new DialogBuilder(getActivity())
                .builder()
                .setDialogTitle("提示")
                .setDialogMessage(msg)
                .setDialogPositiveBtn(positiveBtnText, positiveBtnListener)
                .setDialogNegativeBtn(negativeBtnText).show();
    }

    /**
     * 界面跳转
     */
    protected void $startActivity(Class<?> cla) {
        final Intent intent = new Intent(getActivity(), cla);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
    }

    /**
     * 界面跳转; a "userid" equal to the current user's id opens the personal page instead.
     */
    protected void $startActivity(Class<?> cla, Bundle bundle) {
        if (bundle == null) {
            $startActivity(cla);
            return;
        }
        String userid = bundle.getString("userid");
        if (!isEmpty(userid) && userid.equals(getInfoTable().getUserid())) { // 当前是我自己的页面   跳转个人中心
            $startActivity(PersonaEditMainPageActivity.class);
        } else {
            final Intent intent = new Intent(getActivity(), cla);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
        }
    }

    /**
     * 直接跳转 带int参数
     */
    protected void $startActivity(Class<?> cla, String key, int value) {
        final Intent intent = new Intent(getActivity(), cla);
        intent.putExtra(key, value);
        BaseApplication.getInstance().addActivity(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
    }

    /**
     * 直接跳转 带String参数
     */
    protected void $startActivity(Class<?> cla, String key, String value) {
        final Intent intent = new Intent(getActivity(), cla);
        intent.putExtra(key, value);
        BaseApplication.getInstance().addActivity(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
    }

    /**
     * 带有共享元素动画, with String extras given as key, value, key, value...
     *
     * @param sharedElement     共享元素
     * @param sharedElementName 共享元素名称
     * @param params            键值对
     */
    protected void $startActivity(Class<?> cla, View sharedElement, String sharedElementName, String... params) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < params.length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        final Intent intent = new Intent(getActivity(), cla);
        intent.putExtras(bundle);
        BaseApplication.getInstance().addActivity(getActivity());
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), sharedElement, sharedElementName).toBundle());
    }
}
