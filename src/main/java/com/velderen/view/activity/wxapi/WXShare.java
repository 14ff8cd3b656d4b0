package com.velderen.view.activity.wxapi;

import android.graphics.Bitmap;

import com.velderen.app.BaseApplication;
import com.velderen.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享: sends a web page link to a WeChat chat or to the friends' timeline through the app's
 * IWXAPI. WeChat's answer comes back to WXEntryActivity.onResp (type 2), which tells
 * ShareListener.
 */
public class WXShare {

    /**
     * Thumbnails are scaled to this size so the JPEG stays under WeChat's 32 KB limit.
     */
    private static final int THUMB_SIZE = 150;

    private static WXShare instance;

    private WXShare() {
    }

    public static WXShare getInstance() {
        if (instance == null) {
            synchronized (WXShare.class) {
                if (instance == null) {
                    instance = new WXShare();
                }
            }
        }
        return instance;
    }

    /**
     * 分享网页
     *
     * @param isTimeLine  true 分享到朋友圈, false 分享给好友
     * @param url         网页地址
     * @param title       标题
     * @param description 描述
     * @param thumb       缩略图, may be null
     */
    public void shareWebPage(boolean isTimeLine, String url, String title, String description, Bitmap thumb) {
        IWXAPI api = BaseApplication.getInstance().api;
        if (!api.isWXAppInstalled()) {
            ToastUtils.warning("客官,你还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(thumbBmp);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
