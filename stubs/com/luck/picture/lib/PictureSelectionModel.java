// Stand-in for com.luck.picture.lib.PictureSelectionModel (PictureSelector 2.x), which is not served here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureSelectionConfig;

/**
 * 一次选择的配置；forResult 打开系统选图界面。
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final PictureSelectionConfig config;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.config = PictureSelectionConfig.getInstance();
        config.appContext = activity.getApplicationContext();
        config.mimeType = mimeType;
        config.maxSelectNum = 9;
        config.isCompress = false;
    }

    /**
     * 最多选几张
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * 是否压缩选中的图片（结果中 isCompressed / getCompressPath）
     */
    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    /**
     * 打开系统选图界面（多选时带 EXTRA_ALLOW_MULTIPLE），结果回到 activity 的 onActivityResult，
     * 用 {@link PictureSelector#obtainMultipleResult(Intent)} 取出。
     */
    public void forResult(int requestCode) {
        // The system content picker is opened instead of the library's own gallery screen, so
        // there is no in-app preview, crop or camera. maxSelectNum is not enforced by the picker;
        // it is applied only when results are read.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(config.intentType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.maxSelectNum > 1 && Build.VERSION.SDK_INT >= 18) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // 没有处理 GET_CONTENT 的应用时改用相册
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType(config.intentType());
            activity.startActivityForResult(pick, requestCode);
        }
    }
}
