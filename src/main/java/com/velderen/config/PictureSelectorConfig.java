package com.velderen.config;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片选择配置: 打开图片选择器选图, 选中的图片会被压缩（调用方只上传 isCompressed() 的图片）。
 */
public class PictureSelectorConfig {

    private static volatile PictureSelectorConfig instance;

    private PictureSelectorConfig() {
    }

    public static PictureSelectorConfig getInstance() {
        if (instance == null) {
            synchronized (PictureSelectorConfig.class) {
                if (instance == null) {
                    instance = new PictureSelectorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 选图（最多 maxNum 张, 压缩）, 结果回到 activity 的 onActivityResult(requestCode, ...)
     *
     * @param activity    发起选择的页面
     * @param maxNum      最多选几张
     * @param requestCode 请求码
     */
    public void initMultiConfig(Activity activity, int maxNum, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .compress(true)
                .forResult(requestCode);
    }
}
