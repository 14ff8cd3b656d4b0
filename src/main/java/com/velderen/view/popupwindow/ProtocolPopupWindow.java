/*
 * Shows a fixed agreement web page in a centered popup over a half-dimmed activity window, with a
 * progress bar that follows page loading. build() inflates the layout, starts loading the URL,
 * registers this object as a JavaScript interface named "android", installs the WebView and Chrome
 * clients, enables JavaScript and zoom, and configures the popup; showPopupWindow() must come
 * after it. The two client fields are created with the object, but they only touch
 * popupwindow_progressbar once build() has assigned it and page events arrive. Closing through
 * dismiss() or the dismiss listener restores opacity and destroys the WebView.
 */
package com.velderen.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.R;

public class ProtocolPopupWindow {
    private View view;
    private PopupWindow mPopupWindow;
    private WebView popupwindow_webview;
    private Activity act;
    private String url = "http://agreement.example/index/index/agree.html";
    /**
     * Package-private; shown by onPageStarted(), hidden by onPageFinished() and advanced by
     * onProgressChanged().
     */
    ProgressBar popupwindow_progressbar;

    public ProtocolPopupWindow(Activity act) {
        this.act = act;
    }

    @SuppressLint("JavascriptInterface")
    public ProtocolPopupWindow build() {
        view = LayoutInflater.from(act).inflate(R.layout.popupwindow_protocol, null);
        popupwindow_webview = (WebView) view.findViewById(R.id.popupwindow_webview);
        popupwindow_progressbar = (ProgressBar) view.findViewById(R.id.popupwindow_progressbar);
        popupwindow_webview.loadUrl(url);
        popupwindow_webview.addJavascriptInterface(this, "android");//添加js监听 ，这样html就能调用客户端java中的方法
        popupwindow_webview.setWebChromeClient(webChromeClient);
        popupwindow_webview.setWebViewClient(webViewClient);
        popupwindow_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格
        WebSettings webSettings = popupwindow_webview.getSettings();

        webSettings.setJavaScriptEnabled(true);  //设置support javascript
        webSettings.setSupportZoom(true); //支持双击缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件

        mPopupWindow = new PopupWindow(act);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        // Runs on every close, including ones that bypass dismiss(), so the WebView is destroyed
        // whichever way the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backGroundAlpha(1.0f);
                if (popupwindow_webview != null) {
                    popupwindow_webview.destroy();
                    popupwindow_webview = null;
                }
            }
        });
        return this;
    }

    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 显示提示框
     */
    public void showPopupWindow() {
        // view is null until build(), so calling this earlier does nothing.
        if (view != null) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            backGroundAlpha(0.5f);
        }
    }

    /**
     * 关闭提示框并销毁网页
     */
    public void dismiss() {
        // Both here and in the dismiss listener, the WebView is destroyed only while the field is
        // non-null, and the field is cleared right after, so destroy() runs once whichever path
        // gets there first.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                backGroundAlpha(1.0f);
                mPopupWindow = null;
                if (popupwindow_webview != null) {
                    popupwindow_webview.destroy();
                    popupwindow_webview = null;
                }
            }
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            popupwindow_progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only an exact match on this one URL is blocked: the app shows a toast and returns
            // true, so the WebView does not load it, and every other request gets the default
            // handling. This overload is called from API 24 on.
            if (request.getUrl().toString().equals("http://www.google.com/")) {
                ToastUtils.error("国内不能访问google,拦截该url");
                return true;//表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            popupwindow_progressbar.setVisibility(View.GONE);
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
            // newProgress runs from 0 to 100 as the page loads.
            popupwindow_progressbar.setProgress(newProgress);
        }
    };
}
