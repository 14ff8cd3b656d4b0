package com.velderen.provider;

import android.support.v4.content.FileProvider;

/**
 * 转换Uri
 */
public class ImageFileProvider extends FileProvider{

}
