/*
 * Shows a full-screen search popup over an activity. showSearchBar slides the parent layout up by
 * the title view's height over 300 ms, then hides the title, shows the popup below the status bar
 * and opens the soft keyboard. The search key, the cancel text, the dimmed overlay and the back
 * key all end in the popup's dismiss listener, which calls resetUI to show the title again and
 * slide the parent back down. moveHeight and statusBarHeight are captured in showSearchBar and
 * reused by resetUI, so showSearchBar must run first. A delete icon next to the input is visible
 * only while the input holds text.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.view.activity.R;
import com.velderen.view.custom.MaxTextLengthFilter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索弹出框：显示时外面的布局往上移动，再弹出popupwindow
 */
public class SearchPoupWindow implements View.OnKeyListener, TextView.OnEditorActionListener, View.OnClickListener, TextWatcher {
    private Activity mActivity;
    private View topTitleView;
    private View searchView;
    private PopupWindow popupWindow;
    private AutoCompleteTextView ediSearch;
    private View fatherView; //要移动的父布局
    private View alphaView;
    private TextView tvCancle;
    private ImageView popup_edi_search_del;
    /**
     * Top of the visible display frame, used as the popup's y offset so it starts below the status
     * bar.
     */
    private int statusBarHeight;
    /**
     * Title height captured when the popup is shown; the same value drives the slide up, the slide
     * back down and the title's negative top padding.
     */
    private int moveHeight;

    /**
     * initViews must run before initListener, because the listeners attach to views that initViews
     * looks up.
     */
    public SearchPoupWindow(Activity act, View rlTopTitle, View llFather, String strHint) {
        mActivity = act;
        topTitleView = rlTopTitle;
        fatherView = llFather;
        initViews(strHint);
        initListener();
    }

    /**
     * Same as the other constructor but with a fixed default hint.
     */
    public SearchPoupWindow(Activity act, View rlTopTitle, View llFather) {
        mActivity = act;
        topTitleView = rlTopTitle;
        fatherView = llFather;
        initViews("请输入关键词");
        initListener();
    }

    private void initViews(String hint) {
        searchView = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_search, null);
        ediSearch = (AutoCompleteTextView) searchView.findViewById(R.id.popup_edi_search);
        ediSearch.setHint(hint);
        ediSearch.setFocusable(true);
        ediSearch.setOnEditorActionListener(this);
        ediSearch.setFilters(new InputFilter[]{new MaxTextLengthFilter(20)});
        alphaView = searchView.findViewById(R.id.popup_window_v_alpha);
        tvCancle = (TextView) searchView.findViewById(R.id.popup_tvCanale);
        popup_edi_search_del = (ImageView) searchView.findViewById(R.id.popup_edi_search_del);
        popupWindow = new PopupWindow(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A non-null background lets the popup close on the back key and on outside touches, which
        // PopupWindow otherwise ignores on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on each dismissal, including the back key, so the main layout is always restored
        // through resetUI.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetUI();
            }
        });
    }


    private void initListener() {
        alphaView.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        popup_edi_search_del.setOnClickListener(this);
        ediSearch.addTextChangedListener(this);
    }

    public void showSearchBar() {
        getStatusBarHeight();
        // getHeight is 0 before the title has been laid out, in which case nothing moves; for a
        // 120 px title the parent slides from 0 to -120.
        moveHeight = topTitleView.getHeight();
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, 0, -moveHeight);
        showAnim.setDuration(300);
        fatherView.startAnimation(showAnim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation does not move the view in layout, so at its end the parent
                // returns to its laid-out position; the zero animation replaces the finished one,
                // and hiding the title then makes the layout itself close the 120 px gap.
                TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, 0);
                fatherView.setAnimation(animation2);
                topTitleView.setVisibility(View.GONE);
                topTitleView.setPadding(0, -moveHeight, 0, 0);
                // Offset by statusBarHeight so the popup starts just under the status bar.
                popupWindow.showAtLocation(fatherView, Gravity.CLIP_VERTICAL, 0, statusBarHeight);
                // Opened only after the popup is up, so the keyboard serves its focused input.
                openKeyboard();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 获取输入框内容
     */
    private String getSearInputText() {
        // Trimmed, so input of only spaces counts as empty for the search hook and for onKey.
        return ediSearch.getText().toString().trim();
    }


    /**
     * 获取输入搜索信息
     */
    public void getSearContentText(String content) {

    }


    /**
     * 通过decorView获取状态栏高度
     */
    private void getStatusBarHeight() {
        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the height taken by the status bar; in a full-screen window it is 0 and the
        // popup is placed at the very top.
        statusBarHeight = frame.top;
    }


    /**
     * 销毁对象
     */
    private void dismissPopupWindow() {
        // Only acts while showing. The popup is kept so the search bar can be shown again.
        if (popupWindow != null && popupWindow.isShowing()) {
            // Hides the keyboard whatever its current state.
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ediSearch.getWindowToken(), 0);
            // The dismiss listener restores the main layout via resetUI.
            popupWindow.dismiss();
        }
    }


    /**
     * 恢复主界面
     */
    private void resetUI() {
        // Undoes the hidden state set at the end of the show animation before sliding back.
        topTitleView.setPadding(0, 0, 0, 0);
        topTitleView.setVisibility(View.VISIBLE);
        // Starts at -moveHeight, where the parent sat after the slide up, and ends at 0; with 120
        // px it slides down by 120.
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, -moveHeight, 0);
        showAnim.setDuration(300);
        fatherView.startAnimation(showAnim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same replacement as in showSearchBar, leaving the parent at its laid-out
                // position.
                TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, 0);
                fatherView.setAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // The two checks agree for a non-null string; the text is not trimmed, so a single space
        // already shows the delete icon.
        if (!content.equals("") && !TextUtils.isEmpty(content)) {
            popup_edi_search_del.setVisibility(View.VISIBLE);
        } else {
            popup_edi_search_del.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hides the icon when delete is pressed on empty trimmed input and shows it for any other
        // key; returning false lets the key event carry on to the text field.
        if (keyCode == KeyEvent.KEYCODE_DEL && getSearInputText().length() == 0) {
            popup_edi_search_del.setVisibility(View.GONE);
        } else {
            popup_edi_search_del.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action sends the trimmed text to getSearContentText and closes the
        // popup; returning false leaves the action to the default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getSearContentText(getSearInputText());
            dismissPopupWindow();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_edi_search_del:
                // Clearing the text fires afterTextChanged, which hides the delete icon.
                ediSearch.setText("");
                break;
            case R.id.popup_tvCanale:
                // Cancel and overlay taps both close the popup; the dismiss listener restores the
                // layout.
                dismissPopupWindow();
                break;
            case R.id.popup_window_v_alpha:
                dismissPopupWindow();
                break;
        }
    }


    /**
     * Toggles the keyboard from a Timer task with no delay, which runs on the Timer's own thread
     * rather than the UI thread. toggleSoftInput flips the current state, so a keyboard already
     * open would close. The timer cancels itself after its single run so its thread ends.
     */
    private void openKeyboard() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 0);
    }
}
