/*
 * Serves as the common parent for the app's fragments. onCreateView sets the context, the shared
 * DbManagement instance and the debug-log flag, then lets xUtils inflate and inject the view.
 * onActivityCreated then calls setTitle, initView and initData in that order, for subclasses to
 * fill in. Clicks on views registered through setOnClikListener go through onClick into
 * widgetClick with the view id. The other helpers read User and CurrentUserDb rows, start
 * activities with extras while registering the host activity with BaseApplication, show
 * DialogBuilder dialogs and cap EditText length; onDestroy removes the host activity again.
 */
package com.velderen.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velderen.app.BaseApplication;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.utils.DialogBuilder;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.view.activity.R;
import com.velderen.view.custom.MaxTextLengthFilter;

import java.util.List;

import org.xutils.x;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and kept afterwards, because getmContext returns an existing value.
     * Helpers that build Intents or dialogs need onCreateView to have run first.
     */
    protected Context mContext;
    protected DbManagement mDbManagement;
    private boolean isDebugLog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getmContext();
        mDbManagement = DbManagement.getInstance();
        // The stored isDebugLog preference defaults to true when absent, so pLog writes unless the
        // preference was saved as false.
        isDebugLog = (boolean) SharedPreferencesUtil.getInctance("isDebugLog").get("isDebugLog", true);
        // xUtils inflates the layout declared for this class and injects its annotated fields; the
        // returned view becomes the fragment's root.
        return x.view().inject(this, inflater, container);
    }

    private Context getmContext() {
        return mContext == null ? getContext() : mContext;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so mContext and mDbManagement are already set when the three
        // hooks below are called in order.
        super.onActivityCreated(savedInstanceState);
        setTitle();
        initView();
        initData();
    }


    /**
     * Reads the User row whose id is 1 through DbManagement.
     */
    public User getUserTable() {
        return mDbManagement.query(User.class,1);
    }

    public List<User> getAllUserTable() {
        return mDbManagement.queryAll(User.class);
    }

    public CurrentUserDb getCurrentUser() {
        return mDbManagement.query(CurrentUserDb.class,1);
    }

    @Override
    public void onClick(View v) {
        // Every registered view lands here; subclasses override widgetClick and switch on the id
        // instead of overriding onClick.
        widgetClick(v.getId());
    }

    /**
     * Null entries are skipped, so views that may be missing from a layout can be passed directly;
     * an empty call does nothing.
     */
    protected void setOnClikListener(View... components) {
        if (components.length > 0) {
            for (View v : components) {
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
    }

    protected void pLog(Context context, String msg) {
        // Logs at error level under the caller's class name, and only when the isDebugLog
        // preference read in onCreateView is true.
        if (isDebugLog)
            Log.e(context.getClass().getName(), msg);
    }

    protected boolean isEmpty(String str) {
        // True for null or an empty string; whitespace-only text counts as non-empty, so trim it
        // first (getEdtText does) when blanks should be rejected.
        return str == null || str.equals("") || TextUtils.isEmpty(str);
    }

    protected String getEdtText(EditText editText) {
        // Strips leading and trailing whitespace, so "  ab " yields "ab".
        return editText.getText().toString().trim();
    }

    protected void $startActivity(Class<?> cla) {
        Intent intent = new Intent(mContext, cla);
        // The host activity is registered with BaseApplication before the new one starts;
        // onDestroy removes it again.
        BaseApplication.getInstance().addActivity(getActivity());
        startActivity(intent);
    }

    protected void $startActivity(Class<?> cla, String key, int value) {
        Intent intent = new Intent(mContext, cla);
        intent.putExtras(addIntegerBundle(key, value));
        BaseApplication.getInstance().addActivity(getActivity());
        startActivity(intent);
        // Uses translate_into for both the entering and the exiting animation.
        getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
    }

    private Bundle addIntegerBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    protected void $startActivity(Class<?> cla, Bundle bundle) {
        // A null bundle falls back to the plain overload, which registers the host activity but
        // applies no transition animation.
        if (bundle == null) {
            $startActivity(cla);
        } else {
            Intent intent = new Intent(mContext, cla);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
            BaseApplication.getInstance().addActivity(getActivity());
        }
    }

    protected void $startActivity(Class<?> cla, String... str) {
        // With no strings at all this delegates to the single-argument overload.
        if (str.length <= 0) {
            $startActivity(cla);
        } else {
            Bundle bundle = new Bundle();
            String key = "";
            String value = "";
            // arguments alternate: key, value, key, value...
            for (int i = 0; i < str.length; i++) {
                if (i % 2 == 0) {
                    key = str[i];
                } else {
                    value = str[i];
                }
                // A put runs after every element, so each key is first stored with the previous
                // value and then overwritten by its own; ("a","1","b","2") ends as a="1", b="2".
                bundle.putString(key, value);
            }
            Intent intent = new Intent(mContext, cla);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
        }
    }

    protected void setBaseDiaLog(String title, String msg, String negativeBtnText, String positiveBtnText, DialogInterface.OnClickListener listener) {

        // Only the positive button gets the caller's listener; the negative button is given just
        // its label.
        new DialogBuilder(mContext).builder().setDialogTitle(title).setDialogMessage(msg).
                setDialogPositiveBtn(positiveBtnText, listener).
                setDialogNegativeBtn(negativeBtnText).
                show();
    }

    protected void setBaseDiaLog(String msg, DialogInterface.OnClickListener listener) {
        // Uses fixed texts for the title and for the confirm and cancel buttons, with the listener
        // on the confirm button.
        new DialogBuilder(mContext).builder().setDialogTitle("消息提示").setDialogMessage(msg).
                setDialogPositiveBtn("确认", listener).
                setDialogNegativeBtn("取消").
                show();
    }

    protected void setBaseDiaLog(String title, String msg, DialogInterface.OnClickListener listener) {
        // Shows a single confirm button wired to the listener and no cancel button.
        new DialogBuilder(mContext).builder().setDialogTitle(title).setDialogMessage(msg).
                setDialogPositiveBtn("确认", listener).
                show();
    }

    protected void setBaseDiaLog(String title, String msg) {
        // Offers only a cancel button and takes no listener.
        new DialogBuilder(mContext).builder().setDialogTitle(title).setDialogMessage(msg).
                setDialogNegativeBtn("取消").
                show();
    }

    public void setFilters(EditText edt, int max) {
        // Replaces any filters already on the field with one MaxTextLengthFilter of length max,
        // passing "noShow" as its second argument.
        edt.setFilters(new InputFilter[]{new MaxTextLengthFilter(max, "noShow")});
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity calls made by the $startActivity overloads.
        BaseApplication.getInstance().removeActivity(getActivity());
    }

    /**
     * Empty by default; override to handle clicks from views registered through setOnClikListener.
     */
    protected void widgetClick(int id) {

    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void setTitle() {

    }
}
