// Stand-in for top.zibin.luban.OnCompressListener (Luban), which is not served here.
package top.zibin.luban;

import java.io.File;

/**
 * 压缩过程的回调，都在主线程调用。
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
