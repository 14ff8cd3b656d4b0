/*
 * Reads a whole file into a byte array, writes a string into a new file under the external storage
 * root, and returns that root's absolute path. createText builds its target from
 * getFileAbsolutePath. Every method prints and swallows I/O failures. Callers therefore see a null
 * result or no file, not an exception.
 */
package com.velderen.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtils {

    /***
     * 图片转成数组
     *
     * @param picturePath 图片路径
     * @return 字节数组
     */
    public static byte[] imageToByte(String picturePath) {
        // Stays null if opening or reading fails, so callers must check for null, as imageToBinary
        // does.
        byte[] data = null;

        FileInputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = new FileInputStream(picturePath);
            output = new ByteArrayOutputStream();

            // The buffer holds 8 KB, and each pass appends only nRead bytes. A final short read
            // of, say, 100 bytes therefore adds no leftover data from the previous chunk.
            byte[] cache = new byte[8 * 1024];
            int nRead;

            while ((nRead = input.read(cache)) != -1) {
                output.write(cache, 0, nRead);
                output.flush();
            }

            data = output.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether the read succeeded or threw.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }


    /**
     * 在SD卡上创建文件
     *
     * @param fileName 文件名称
     * @param body     文件内容
     */
    public static void createText(String fileName, String body) {
        /** SD卡路径 */
        String path;
        /** SD卡输出流 */
        FileOutputStream fos;

        try {
            path = getFileAbsolutePath();
            File destDir = new File(path, fileName);
            // The body is written only when no file of that name exists yet, so a second call with
            // the same name leaves the first content in place.
            if (!destDir.exists()) {
                fos = new FileOutputStream(destDir);
                try {
                    // getBytes encodes with the platform's default charset.
                    fos.write(body.getBytes());
                } finally {
                    // The inner finally closes the stream even when write throws; the outer catch
                    // then prints that exception.
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public static String getFileAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

}
