// Stand-in for com.luck.picture.lib.config.PictureMimeType (PictureSelector 2.x), which is not served here.
package com.luck.picture.lib.config;

/**
 * 选择器可选的媒体类型
 */
public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /**
     * 只选图片
     */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /**
     * 媒体类型对应的 MIME 过滤串
     */
    static String toIntentType(int mimeType) {
        return mimeType == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
