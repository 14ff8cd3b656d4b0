/*
 * Static helpers for external storage: checking that it is mounted, reporting its total and free
 * size in KB, creating directories under its root, writing a string to a file there, and reading a
 * text file from the app's assets. Every director argument is a path relative to the external
 * storage root. writeToSDCardFile calls createFile, which calls isFileExist, so the target
 * directory is made before the file is opened.
 */
package com.velderen.utils;

import android.os.Environment;
import android.os.StatFs;

import com.velderen.app.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    private static int bufferd = 1024;

    /**
     * 判断sd卡是否被挂载
     */
    public static boolean isSdcardAvailable() {
        // 判断是否有SD卡并且可读写
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * 获取sdcradAllsize
     */
    public static long getSDAllSizeKB() {
        // 得到sdcard的目录作为一个文件对象
        File path = Environment.getExternalStorageDirectory();
        /// 获取文件目录对象
        StatFs sf = new StatFs(path.getPath());
        // 获取sdcard上每一个block的size
        long blockSize = sf.getBlockSize();
        // 获取所有 数据块数
        long allBlocks = sf.getBlockCount();
        //返回的是KB
        return (allBlocks * blockSize) / 1024;
    }

    /**
     * 获取sdcradAvalibeSize
     */
    public static long getSDAvalibleSizeKB() {
        // 得到sdcard的目录作为一个文件对象
        File path = Environment.getExternalStorageDirectory();
        //获取文件系统空间信息
        StatFs stat = new StatFs(path.getPath());

        // Free size is available blocks times block size divided by 1024, e.g. 250,000 free blocks
        // of 4096 bytes gives 1,000,000 KB; getSDAllSizeKB does the same with the total block
        // count.
        long blockSize = stat.getBlockSize();

        //获取sdcard上可用的blocks个数
        long avaliableBlocks = stat.getAvailableBlocks();

        return (avaliableBlocks * blockSize) / 1024; // 单位KB

    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String director) {
        String path = Environment.getExternalStorageDirectory() + File.separator + director;
        File file = new File(path);
        return file.exists();
    }

    /**
     * 创建这个文件
     */
    public static boolean createFile(String director) {
        // Creates the directory path, including missing parents, with mkdirs. Returns true when
        // the path already exists, and otherwise whether mkdirs succeeded.
        boolean flag = true;
        if (isFileExist(director) == false) {
            String path = Environment.getExternalStorageDirectory() + File.separator + director;
            File file = new File(path);
            flag = file.mkdirs();
        }
        return flag;
    }

    /**
     * 将流内容写入SDCARD中
     *
     * @param director 目录
     * @param fileName 文件名
     * @param content  写入内容
     * @param isAppend false:清空原内容 true：原内容后追加
     * @return File 文件路径
     */
    public static File writeToSDCardFile(String director, String fileName, String content, boolean isAppend) {
        // An empty encoding selects the platform default charset in the overload below.
        return writeToSDCardFile(director, fileName, content, "", isAppend);
    }

    /**
     * 将内容写入文件中
     *
     * @param director 目录
     * @param fileName 文件名
     * @param content
     * @param encod    utf-8...
     * @return
     */
    public static File writeToSDCardFile(String director, String fileName, String content, String encod, boolean isAppend) {
        //SD卡重写

        File file = null;
        OutputStream os = null;

        try {
            // Returns null when the directory cannot be made, before any file is opened.
            if (createFile(director) == false) {
                return file;
            }
            file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + director + File.separator + fileName);
            // Append mode writes after the existing bytes; otherwise the file is truncated first.
            // A missing file is created.
            os = new FileOutputStream(file, isAppend);

            if (encod.equals("")) {
                os.write(content.getBytes());
            } else {
                // An unknown charset name throws UnsupportedEncodingException, which is an
                // IOException, so it is caught below.
                os.write(content.getBytes(encod));
            }
            os.flush();

        } catch (IOException e) {
            // On any write failure the stack trace is printed and the File object is still
            // returned, so a non-null result does not prove the content was written.
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    // 关闭此文件输出流并释放与此流有关的所有系统资源
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * 根据文件名字获取本地内容
     */
    public static String getMapStyleJsonContent(String mapStyleName) {
        StringBuilder stringBuilder = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            // Reads the named asset as UTF-8 line by line and joins the lines without separators,
            // so line breaks are dropped.
            inputReader = new InputStreamReader(BaseApplication.getInstance().getAssets().open(mapStyleName), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line;
            stringBuilder = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the asset cannot be opened, the builder was never created and an empty string is
        // returned; a read error partway through returns the lines read so far.
        return stringBuilder != null ? stringBuilder.toString() : "";
    }
}
