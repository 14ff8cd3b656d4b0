// Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector 2.x), which is not served here.
package com.luck.picture.lib.entity;

/**
 * 选中的一张图片：原文件路径，以及压缩后的文件路径（开启压缩且压缩成功时）。
 */
public class LocalMedia {
    private final String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", compressPath=" + compressPath + "}";
    }
}
