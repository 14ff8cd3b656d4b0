/*
 * Shows a pushed activity page by loading the URL from the PushMovable extra in a ScrollWebView,
 * with JavaScript and pinch zoom enabled. A progress bar follows the chrome client's load progress
 * and hides when the page finishes. Back first steps through web history, and the back icon
 * returns to MenuActivity on tab 2. onDestroy detaches and destroys the WebView.
 */
package com.velderen.view.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.bean.PushMovable;
import com.velderen.utils.LogUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.URLUtils;
import com.velderen.view.custom.ScrollWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_moveble_push)
public class MovablePushActivity extends BaseActivity {
    @ViewInject(R.id.moveble_webview)
    ScrollWebView moveble_webview;
    @ViewInject(R.id.moveble_title_layout)
    RelativeLayout moveble_title_layout;
    @ViewInject(R.id.moveble_progressbar)
    ProgressBar moveble_progressbar;
    @ViewInject(R.id.moveble_title)
    TextView moveble_title;
    @ViewInject(R.id.moveble_back)
    ImageView moveble_back;

    /**
     * WebViewClient .主要帮助WebView处理各种通知、请求事件==========
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // The progress bar becomes visible when each page starts loading and is hidden when it
        // finishes.
        @Override
        public void onPageFinished(WebView view, String url) {
            moveble_progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            moveble_progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //查看Google需先翻墙,可以拦截该url
            if (request.getUrl() != null && request.getUrl().toString().equals("http://www.google.com/")) {
                // Only this exact URL string is blocked, with a toast; returning true stops the
                // WebView from loading it, and every other URL gets the default handling.
                ToastUtils.error("国内不能访问google,拦截该url");
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    /**
     * WebChromeClient .处理WebView中Javascript的对话框、网站图标、网站标题以及网页加载进度==========
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The WebView reports progress from 0 to 100, which drives the bar directly.
            moveble_progressbar.setProgress(newProgress);
        }
    };

    @Override
    protected void initView() {
        // The window spans the full width and wraps its content in height.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Requires a "movable" extra; both places in MenuActivity that start this screen put one.
        PushMovable movable = (PushMovable) getIntent().getExtras().getSerializable("movable");
        String url = movable.getUrl();
        // The URL loads only if URLUtils.isUrlLegal accepts it; otherwise the page stays blank.
        if (URLUtils.isUrlLegal(url)) {
            LogUtils.loge("url:" + url);
            moveble_webview.loadUrl(url);
        }
        moveble_webview.setWebChromeClient(webChromeClient);
        moveble_webview.setWebViewClient(webViewClient);
        moveble_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = moveble_webview.getSettings();
        // JavaScript is on, and zoom works by gesture with the on-screen zoom buttons hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        setOnClikListener(moveble_back);
        // Every scroll callback is empty, so scrolling triggers nothing here.
        moveble_webview.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onTouchScreen() {

            }
        });
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.moveble_back:
                // Returns through MenuActivity with id 2, which getBundleData turns into the main
                // page tab.
                $startActivity(MenuActivity.class, "id", 2);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history; only on the first page does the default handling
        // close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && moveble_webview.canGoBack()) {
            moveble_webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 当销毁Activity时，移除WebView
        if (moveble_webview != null) {
            // The WebView is removed from its parent before destroy and the field is cleared, so
            // it does not stay attached to the layout.
            moveble_webview.clearHistory();

            ((ViewGroup) moveble_webview.getParent()).removeView(moveble_webview);
            moveble_webview.destroy();
            moveble_webview = null;
        }
    }
}
