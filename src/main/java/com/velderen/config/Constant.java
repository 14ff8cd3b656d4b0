package com.velderen.config;

import android.os.Environment;

import java.io.File;

/**
 * 常量: the update APK's path and the texts of the WeChat web-page shares.
 */
public class Constant {

    /** 下载的新版本安装包保存路径 (root of the external storage, which always exists) */
    public static String APK_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "doukexin.apk";

    /**
     * 分享需求的描述: 标题、地址和需求内容
     */
    public static String createShreDemandSubtitle(String title, String address, String content) {
        return title + "\n地址:" + address + "\n需求:" + content;
    }

    /**
     * 分享个人主页的标题
     */
    public static String createShreUserTitle(String nickName) {
        return "都可信-" + nickName + "的个人主页";
    }

    /**
     * 分享个人主页的描述
     */
    public static String createShreUserSubtitle(String userid) {
        return "都可信ID:" + userid + ",点击查看TA提供的资源与服务";
    }

    /**
     * 分享他人主页的标题
     */
    public static String createShreOtherTitle(String nickName) {
        return "推荐给你:" + nickName + "的都可信主页";
    }

    /**
     * 分享他人主页的描述
     */
    public static String createShreOtherSubtitle() {
        return "靠谱资源就在身边,点击查看TA的资源与服务,真正开启接单模式!";
    }
}
