// Stand-in for top.zibin.luban.Luban (Luban image compression), which is not served here.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩：Luban.with(context).load(file).setCompressListener(listener).launch()。
 * 在后台线程解码图片，长边超过 {@link #MAX_SIDE} 时按 2 的幂缩小，再以 JPEG 写入缓存目录
 * （luban_disk_cache），结果在主线程回调。
 */
public class Luban {
    private static final String CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * 把 source 压缩成 JPEG 写到 targetDir 下，返回新文件
     */
    static File compress(File source, File targetDir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The sample size doubles while the halved long side stays at or above 1280; for example,
        // 4000 gives 2, since 4000/4 = 1000 falls below. This fixed power-of-two rule belongs to
        // the stub and differs from Luban's own size calculation.
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // The decoded bitmap is written out without the EXIF-based rotation that Luban applies to
        // JPEG sources.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        File out = File.createTempFile("luban_", ".jpg", targetDir);
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot encode " + out);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * 一次压缩任务的配置
     */
    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 开始压缩：主线程回调 onStart，后台压缩，完成后主线程回调 onSuccess 或 onError
         */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final File source = file;
            final File targetDir = new File(context.getCacheDir(), CACHE_DIR);
            final OnCompressListener callback = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (source == null) {
                            throw new IOException("no image loaded");
                        }
                        final File result = compress(source, targetDir);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "Luban").start();
        }
    }
}
