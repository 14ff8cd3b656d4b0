// Stand-in for com.luck.picture.lib.config.PictureSelectionConfig (PictureSelector 2.x), which is not served here.
package com.luck.picture.lib.config;

import android.content.Context;

/**
 * 当前这次选择的配置（单例，同真实库）：forResult 时写入，obtainMultipleResult 读取。
 */
public final class PictureSelectionConfig {
    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    /** 发起选择的应用的 Context，用来读取 content: 图片和缓存目录 */
    public Context appContext;
    public int mimeType = PictureMimeType.ofImage();
    public int maxSelectNum = 9;
    public boolean isCompress;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 系统选图 Intent 的 MIME 类型
     */
    public String intentType() {
        return PictureMimeType.toIntentType(mimeType);
    }
}
