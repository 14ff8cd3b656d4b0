/*
 * Gets an image from the camera or the gallery, optionally crops it with uCrop, and reports the
 * outcome through one listener. The start methods launch the camera or picker for a result. The
 * hosting Activity passes every onActivityResult call to attachToActivityForResult, which then
 * reports the file directly, starts a crop and waits for its result, or reports an error code.
 * Camera photos, album copies and crop outputs are created under cacheDir/takephoto with
 * time-based names. The state between the start call and the result lives in cameraFile and
 * cropFile, so the same instance must receive the result.
 */
package com.velderen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拍照 / 相册取图工具: 可用 uCrop 按比例裁剪, 结果通过 {@link takePictureCallBackListener} 回调.
 * 调用页面要在 onActivityResult 里把结果交给 {@link #attachToActivityForResult(int, int, Intent)}.
 * 照片和裁剪结果存在 cacheDir/takephoto 下, 相机通过 FileProvider (authority
 * com.velderen.view.activity) 写入.
 */
public class TakePhotoUtils {
    private static final String TAG = "TakePhotoUtils";
    private static final String AUTHORITY = "com.velderen.view.activity";
    private static final String DIR_NAME = "takephoto";
    /**
     * These request codes identify camera and picker results in attachToActivityForResult; the
     * crop result uses uCrop's own code.
     */
    private static final int REQUEST_CAMERA = 0x1101;
    private static final int REQUEST_ALBUM = 0x1102;

    /** failed 的错误码: 没有可用的相机/相册应用 */
    private static final int ERROR_NO_APP = 1;
    /** failed 的错误码: 没有权限 */
    private static final int ERROR_PERMISSION = 2;
    /** failed 的错误码: 没拿到图片 */
    private static final int ERROR_NO_DATA = 3;
    /** failed 的错误码: 裁剪失败 */
    private static final int ERROR_CROP = 4;
    /** failed 的错误码: 读写文件失败 */
    private static final int ERROR_IO = 5;

    /**
     * Used both to launch intents and to receive results, which is why results must come back to
     * this same instance.
     */
    private final Activity activity;
    /**
     * Bound to the main looper, so errors sent through postFailed reach the listener on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private takePictureCallBackListener listener;

    /** 是否裁剪, 以及裁剪比例和最大尺寸 */
    private boolean tailor;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    /** 相机照片保存位置 */
    private File cameraFile;
    /** 正在进行的裁剪的输出文件 */
    private File cropFile;

    public TakePhotoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 取图后裁剪
     *
     * @param aspectX 宽高比的宽
     * @param aspectY 宽高比的高
     * @param outputX 最大输出宽度, px
     * @param outputY 最大输出高度, px
     */
    public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
        // Nothing resets tailor, so once it is set every later pick on this instance is cropped.
        this.tailor = true;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * 拍照
     */
    public void startTakeWayByCarema() {
        File dir = workDir();
        if (dir == null) {
            postFailed(ERROR_IO, Collections.<String>emptyList());
            return;
        }
        // The camera writes to this file; the millisecond timestamp keeps successive shots from
        // reusing a name.
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, AUTHORITY, cameraFile) : Uri.fromFile(cameraFile);
        } catch (RuntimeException e) {
            // 清单里没有该 authority 的 FileProvider (NullPointerException), 或其路径没有覆盖
            // cacheDir/takephoto (IllegalArgumentException)
            Log.e(TAG, "FileProvider " + AUTHORITY + " cannot serve " + cameraFile, e);
            postFailed(ERROR_IO, Collections.<String>emptyList());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Gives the camera app temporary read and write access to the content Uri it writes into.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No app handles ACTION_IMAGE_CAPTURE.
            postFailed(ERROR_NO_APP, Collections.<String>emptyList());
        } catch (SecurityException e) {
            // 清单声明了相机权限却未授予时, 系统拒绝打开相机
            List<String> denied = new ArrayList<>();
            denied.add(Manifest.permission.CAMERA);
            // deniedPermissions is non-empty only in this case, and then holds just CAMERA.
            postFailed(ERROR_PERMISSION, denied);
        }
    }

    /**
     * 从相册选图
     */
    public void startTakeWayByAlbum() {
        // ACTION_PICK on the media store is tried first. If no app answers it, ACTION_GET_CONTENT
        // for openable images is the fallback, and ERROR_NO_APP is reported only when both fail.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e2) {
                postFailed(ERROR_NO_APP, Collections.<String>emptyList());
            }
        }
    }

    /**
     * 处理拍照、相册和裁剪的返回结果; 其它请求码不处理. 取消时不回调.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Cancel and other non-OK codes return without any callback.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // A camera app can return OK without writing the output, so an absent or empty
                // file is reported as ERROR_NO_DATA.
                if (cameraFile == null || !cameraFile.isFile() || cameraFile.length() == 0) {
                    failed(ERROR_NO_DATA, Collections.<String>emptyList());
                } else if (tailor) {
                    // The photo lies in this app's cache, so a file Uri is enough for the crop
                    // screen opened from this app.
                    startCrop(Uri.fromFile(cameraFile));
                } else {
                    successful(false, cameraFile, Uri.fromFile(cameraFile));
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The picker puts the chosen image's Uri in the result data; a missing intent or
                // Uri means no image came back.
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    failed(ERROR_NO_DATA, Collections.<String>emptyList());
                } else if (tailor) {
                    startCrop(picked);
                } else {
                    try {
                        // Without cropping, a content Uri is copied into the cache, so the
                        // listener gets a File alongside the original Uri.
                        successful(false, copyToFile(picked), picked);
                    } catch (IOException e) {
                        Log.e(TAG, "cannot read " + picked, e);
                        failed(ERROR_IO, Collections.<String>emptyList());
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                // Only startCrop sets cropFile, so a crop result arriving without it came from a
                // crop this instance did not start and is ignored.
                if (cropFile == null) {
                    // 不是本工具发起的裁剪
                    return;
                }
                File out = cropFile;
                // Cleared before the callbacks, so a second delivery of the same result is
                // ignored.
                cropFile = null;
                // On success the listener gets the crop file and uCrop's output Uri, which
                // startCrop pointed at that same file.
                if (resultCode == Activity.RESULT_OK && data != null && UCrop.getOutput(data) != null) {
                    successful(true, out, UCrop.getOutput(data));
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Log.e(TAG, "crop failed", data == null ? null : UCrop.getError(data));
                    failed(ERROR_CROP, Collections.<String>emptyList());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用 uCrop 按 setTailor 的比例和最大尺寸裁剪
     */
    private void startCrop(Uri source) {
        File dir = workDir();
        if (dir == null) {
            failed(ERROR_IO, Collections.<String>emptyList());
            return;
        }
        cropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        // uCrop opens its activity from this Activity and returns with UCrop.REQUEST_CROP, which
        // attachToActivityForResult handles; aspectX:aspectY fixes the frame, and outputX×outputY
        // caps the result size.
        UCrop.of(source, Uri.fromFile(cropFile))
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(outputX, outputY)
                .start(activity);
    }

    /**
     * 把相册返回的图片复制到工作目录
     */
    private File copyToFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File dir = workDir();
        // openInputStream throws FileNotFoundException, an IOException, when the Uri can't be
        // opened; a null stream or a missing work directory is turned into an IOException as well.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (dir == null || in == null) {
            if (in != null) {
                in.close();
            }
            throw new IOException("cannot copy " + uri);
        }
        File file = new File(dir, "album_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed whether or not the copy loop succeeds.
            out.close();
            in.close();
        }
        return file;
    }

    private File workDir() {
        File dir = new File(activity.getCacheDir(), DIR_NAME);
        // Returns the directory if it exists or can be created, and null otherwise; every caller
        // maps null to ERROR_IO.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    private void successful(boolean isTailor, File outFile, Uri filePath) {
        // With no listener set, the result is dropped without notice.
        if (listener != null) {
            listener.successful(isTailor, outFile, filePath);
        }
    }

    private void failed(int errorCode, List<String> deniedPermissions) {
        if (listener != null) {
            listener.failed(errorCode, deniedPermissions);
        }
    }

    /**
     * 打开失败时稍后回调, 调用方在 start 之后才设置监听
     */
    private void postFailed(final int errorCode, final List<String> deniedPermissions) {
        // The listener field is read only when the runnable runs, so a listener set right after
        // the start method returns still receives the error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                failed(errorCode, deniedPermissions);
            }
        });
    }

    /**
     * 取图结果回调
     */
    public interface takePictureCallBackListener {

        /**
         * @param isTailor 是否经过裁剪
         * @param outFile  图片文件
         * @param filePath 图片的 Uri
         */
        void successful(boolean isTailor, File outFile, Uri filePath);

        /**
         * @param errorCode         错误码
         * @param deniedPermissions 被拒绝的权限（没有时为空）
         */
        void failed(int errorCode, List<String> deniedPermissions);
    }
}
