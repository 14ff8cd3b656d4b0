/*
 * Shows an agreement page in a WebView and records the user's acceptance. initView reads title,
 * url, isRegister and isLogin from the intent extras. isRegister picks between a mode with only a
 * back arrow and a mode with agree and refuse buttons; the first register-mode visit also shows a
 * one-time highlight guide. Scroll and touch callbacks hide and restore the title bar and button
 * row. Agreeing sets isReadProtocol in two database tables, and gotoGuide then picks the next
 * screen from isRegister and isLogin.
 */
package com.velderen.view.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velderen.base.BaseActivity;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.ScrollWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_protocol)
public class AgreeProtocolActvity extends BaseActivity {
    @ViewInject(R.id.protocol_webview)
    ScrollWebView protocol_webview;
    @ViewInject(R.id.protocol_title_layout)
    RelativeLayout protocol_title_layout;
    @ViewInject(R.id.protocol_layout)
    LinearLayout protocol_layout;
    @ViewInject(R.id.protocol_back)
    ImageView protocol_back;
    @ViewInject(R.id.protocol_title)
    TextView protocol_title;
    @ViewInject(R.id.protocol_progressbar)
    ProgressBar protocol_progressbar;
    @ViewInject(R.id.protocol_refuse)
    Button protocol_refuse;
    @ViewInject(R.id.protocol_agree)
    Button protocol_agree;
    @ViewInject(R.id.protocol_guide_layout)
    RelativeLayout protocol_guide_layout;
    /**
     * These defaults apply only when the intent has no extras at all; with extras, getString
     * returns null for a missing key.
     */
    private String title = "";
    private String url = "";
    private boolean isRegister;
    /**
     * Read from preferences in register mode only, with a default of true, so the guide shows when
     * no flag has been saved yet.
     */
    private boolean isFristShow;
    private boolean isLogin;
    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        // The window fills the screen width but takes only the height its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
            isRegister = bundle.getBoolean("isRegister");
            isLogin=bundle.getBoolean("isLogin");
        }
        if (isRegister) {
            protocol_back.setVisibility(View.VISIBLE);
            protocol_layout.setVisibility(View.GONE);
            isFristShow= (boolean) SharedPreferencesUtil.getInctance("isFristShow").get("isFristShow",true);
            if (isFristShow){
                showGuid();
                SharedPreferencesUtil.getInctance("isFristShow").put("isFristShow",false);
            }
        } else {
            protocol_back.setVisibility(View.GONE);
            protocol_layout.setVisibility(View.VISIBLE);
        }
        // A fixed fallback title is used whenever isEmpty reports the extra empty.
        protocol_title.setText(isEmpty(title)?"协议":title);
        protocol_webview.loadUrl(url);
        // Page scripts can call this activity's public methods through the name "android".
        protocol_webview.addJavascriptInterface(this, "android");
        protocol_webview.setWebChromeClient(webChromeClient);
        protocol_webview.setWebViewClient(webViewClient);
        protocol_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = protocol_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        setOnClikListener(protocol_agree,protocol_refuse,protocol_back);
        // Any scroll hides both bars. A touch always brings back the title bar, but it shows the
        // button row only outside register mode, keeping initView's choice.
        protocol_webview.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                protocol_layout.setVisibility(View.GONE);
                protocol_title_layout.setVisibility(View.GONE);
            }

            @Override
            public void onTouchScreen() {
                protocol_title_layout.setVisibility(View.VISIBLE);
                if (isRegister) {
                    protocol_layout.setVisibility(View.GONE);
                } else {
                    protocol_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }
        });
    }
    @Override
    protected void widgetClick(int id) {
        switch (id){
            // Finishing after agree closes this screen whichever branch gotoGuide took.
            case R.id.protocol_agree:
                agree();
                finish();
                break;
            case R.id.protocol_back:
                gotoGuide();
                finish();
                break;
            case R.id.protocol_refuse:
                // The listener runs gotoGuide without finish(), so unlike the other two cases this
                // screen is not closed here.
                setBaseDiaLog("温馨提示", "拒绝同意注册协议将无法正常使用app", "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoGuide();
                    }
                });
                break;
        }
    }
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // This is an exact string match, so only this URL with its trailing slash is blocked;
            // all other URLs go to default handling.
            if (webResourceRequest.getUrl().toString().equals("http://www.google.com/")) {
                //拦截google.com
                ToastUtils.error("国内不能访问google,拦截该url");
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is visible only between page start and page finish.
            protocol_progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            protocol_progressbar.setVisibility(View.GONE);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 更新进度条
            protocol_progressbar.setProgress(newProgress);

        }
    };
    public void agree(){
        // Both the current-user table and the user table get the flag, before navigation.
        DbManagement.getInstance().update(CurrentUserDb.class,"isReadProtocol",true);
        DbManagement.getInstance().update(User.class,"isReadProtocol",true);
        gotoGuide();
    }
    /**
     * For example, register mode with isLogin set only finishes. Register mode without login opens
     * MenuActivity with id 4, and the non-register mode opens it with id 1.
     */
    private void gotoGuide(){
        if (isRegister) {
            if (isLogin){
                finish();
            }else {
                $startActivity(MenuActivity.class,"id",4);
            }
        } else {
            $startActivity(MenuActivity.class,"id",1);
        }
    }
    /**
     * 改写物理按键——返回的逻辑
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown=false;
        // In register mode, back first steps through the WebView history; a goBack consumes the
        // key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && protocol_webview.canGoBack()&&isRegister) {
            protocol_webview.goBack();// 返回前一个页面
            return true;
        }
        // Outside register mode every key returns false without reaching super, so the default
        // back handling is skipped and the user has to agree or refuse.
        if (isRegister) {
            return super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy() so the layout no longer holds
        // it; setting the field to null marks it as released.
        if (protocol_webview != null) {
            protocol_webview.clearHistory();

            ((ViewGroup) protocol_webview.getParent()).removeView(protocol_webview);
            protocol_webview.destroy();
            protocol_webview = null;
        }
    }

    private void showGuid() {
        // With alwaysShow(true) the library shows the guide on every call, so it appears only once
        // because of the isFristShow preference. It highlights protocol_guide_layout as a rounded
        // rectangle with radius 5.
        NewbieGuide.with(this)
                .setLabel("protocol")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLight(protocol_guide_layout, HighLight.Shape.ROUND_RECTANGLE,5)//添加高亮的view
                        .setLayoutRes(R.layout.fragment_guide_protocol)//自定义提示布局
                )
                .show();
    }
}
