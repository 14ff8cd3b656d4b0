// Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector 2.x), which is not served here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择入口：PictureSelector.create(activity).openGallery(..)...forResult(requestCode)
 * 打开系统选图界面；obtainMultipleResult(data) 把返回的 Uri（data 或 ClipData，content: 或 file:）
 * 变成 {@link LocalMedia} 列表。content: 图片先复制到缓存文件；开启压缩时再缩小并存为 JPEG。
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";
    private static final String CACHE_DIR = "picture_selector";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * @param mimeType 见 {@link com.luck.picture.lib.config.PictureMimeType}
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * 取出选图结果（最多 maxSelectNum 张）；读不到的 Uri 跳过。
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library's version only reads the list of LocalMedia that its own activity put into
        // the result extras. This one reads raw Uris, copies and optionally compresses them on the
        // calling thread, which is usually the main thread in onActivityResult.
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        if (data == null || config.appContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        File cacheDir = new File(config.appContext.getCacheDir(), CACHE_DIR);
        for (Uri uri : uris) {
            if (result.size() >= config.maxSelectNum) {
                break;
            }
            try {
                File file = toFile(config.appContext, uri, cacheDir);
                LocalMedia media = new LocalMedia(file.getAbsolutePath());
                if (config.isCompress) {
                    try {
                        media.setCompressPath(compress(file, cacheDir).getAbsolutePath());
                        media.setCompressed(true);
                    } catch (IOException e) {
                        // 压缩失败时保留原图，isCompressed() 为 false
                        Log.e(TAG, "cannot compress " + file, e);
                    }
                }
                result.add(media);
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + uri, e);
            }
        }
        return result;
    }

    /**
     * file: Uri 直接用其路径；content: Uri 复制到缓存目录
     */
    private static File toFile(Context context, Uri uri, File cacheDir) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new IOException("no such file: " + file);
            }
            return file;
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            in.close();
            throw new IOException("cannot create " + cacheDir);
        }
        File out = File.createTempFile("pick_", ".img", cacheDir);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            os.close();
            in.close();
        }
        return out;
    }

    /**
     * 解码图片，长边超过 MAX_SIDE 时按 2 的幂缩小，存为 JPEG
     */
    private static File compress(File source, File cacheDir) throws IOException {
        // Compression here is plain power-of-two downsampling plus JPEG at QUALITY, not the
        // library's Luban-based compression. For example, a 5000-pixel long side gives
        // inSampleSize 2, because 5000/4 = 1250 falls below MAX_SIDE.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File out = File.createTempFile("compress_", ".jpg", cacheDir);
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot encode " + out);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
