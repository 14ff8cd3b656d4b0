/*
 * Helpers for picture files. They extract a file name from a path and read the image type from the
 * file header without decoding pixels. They Base64-encode file bytes read through
 * IOUtils.imageToByte and resolve a media Uri to a file path via MediaStore. They also start UCrop
 * crop screens and compress with Luban, reporting through CompressListener. The instance methods
 * share one lazily created object from getInstance; the static helpers need none.
 */
package com.velderen.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.velderen.view.activity.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ImageUtils instance;


    public static ImageUtils getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (ImageUtils.class) {
                if (instance == null) {
                    instance = new ImageUtils();
                }
            }
        }
        return instance;

    }

    /**
     * 根据路径获取图片名称
     *
     * @param picturePath 路径
     * @return 图片名称
     */
    public static String getPicNameFromPath(String picturePath) {
        // Backslashes become slashes so both separator styles split alike, e.g. "a\\b/c.png" gives
        // "c.png". split drops trailing empty pieces, so "dir/" gives "dir" and "" gives "".
        String temp = picturePath.replaceAll("\\\\", "/");
        String picNams[] = temp.split("/");
        String picName = "";
        if (picNams.length > 0) {
            picName = picNams[picNams.length - 1];
        }
        return picName;
    }

    /**
     * 获取图片类型
     *
     * @param path 路径
     * @return 图片类型
     */
    public static String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; decodeFile returns no bitmap
        // but fills outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        // An unreadable or non-image file leaves the MIME type null, which yields "".
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        // Strips the six-character "image/" prefix, so "image/png" becomes "png".
        return type.substring(6, type.length());
    }

    /**
     * 图片转成base64字符串
     *
     * @param path 图片路径
     * @return base64字符串, null when the picture cannot be read
     */
    public String imageToBinary(String path) {
        byte[] by = IOUtils.imageToByte(path);
        return by == null ? null : byte2Base64StringFun(by);
    }


    public String getImgPath(Activity activity, Uri imgUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks the resolver for the DATA column of the Uri and reads the first row, which holds
        // the file system path. The type lookup only feeds the log line; the path is returned
        // either way.
        Cursor curso = activity.getContentResolver().query(imgUri, proj, null, null, null);
        int column_index = curso.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        curso.moveToFirst();
        String path = curso.getString(column_index);
        String fileType = ImageUtils.getImageType(path);
        Log.e("imgType", fileType);
        curso.close();
        return path;
    }


    /**
     * byte数组转换成Base64编码字符串
     *
     * @param b byte数组
     * @return base64字符串
     */
    public String byte2Base64StringFun(byte[] b) {
        // Base64.DEFAULT inserts line breaks into long output and ends it with a newline.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    public void imgCrop(Activity act, Uri sourceUri, Uri destinationUri) {
        //两个参数分别表示裁剪图片的原路径和裁剪后新图片的保存路径
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        // The ratio is 16:9 and the result is at most 300 by 300. start opens UCrop's crop screen,
        // whose result comes back to act as an activity result.
        uCrop.withAspectRatio(16, 9);//按比例裁剪16:9
        uCrop.withMaxResultSize(300, 300);//限制最大值
        uCrop.start(act);

    }

    public void imgCrop(Activity act, Uri sourceUri) {
        // A fixed cache-file name means each crop overwrites the previous output.
        Uri destinationUri = Uri.fromFile(new File(act.getCacheDir(), "SampleCropImage.jpeg"));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ActivityCompat.getColor(act, R.color.orange));
        options.setStatusBarColor(ActivityCompat.getColor(act, R.color.orange));
        options.setFreeStyleCropEnabled(true);
        UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(16, 9)//按比例裁剪16:9
                .withOptions(options)
                .withMaxResultSize(300, 300);//限制最大值
        uCrop.start(act);
    }


    //压缩图片
    public void compressionPic(Context context, File file, final CompressListener listener) {
        // Luban compresses off the calling flow. onSuccess forwards the compressed file to
        // listener, while onStart and onError only log, so listener hears nothing on failure.
        Luban.with(context)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtils.loge("===========>开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.loge("===========>压缩完成");
                        listener.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.loge("===========>压缩失败");
                    }
                }).launch();
    }

    /**
     * Receives the compressed file from compressionPic.
     */
    public interface CompressListener {
        void onSuccess(File file);
    }
}
