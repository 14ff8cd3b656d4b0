/*
 * Supplies an OkHttp request body that streams one file and reports upload progress as it goes.
 * contentLength returns the file's length at the moment it is asked, and writeTo copies the file
 * to the sink and calls the progress callback after each chunk, on the thread OkHttp writes the
 * body on.
 */
package com.velderen.net;

import com.velderen.callback.ReqProgressCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 带进度的RequestBody定制
 */
public class ProgressRequestBody extends RequestBody {

    private ReqProgressCallBack reqProgressCallBack;
    private MediaType contentType;
    private File file;

    public ProgressRequestBody(MediaType contentType, File file, ReqProgressCallBack reqProgressCallBack) {
        this.contentType = contentType;
        this.file = file;
        this.reqProgressCallBack = reqProgressCallBack;
    }

    /**
     * 返回内容类型
     */
    @Override
    public MediaType contentType() {
        return contentType;
    }

    /**
     * 返回文件长度
     */
    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        Source s = null;
        try {
            s = Okio.source(file);
            Buffer buf = new Buffer();
            long total = contentLength();
            long current = 0;
            long read = 0;
            // Reads at most 2048 bytes per pass, so a 10,000-byte file gives five progress
            // callbacks.
            while ((read = s.read(buf, 2048)) != -1) {
                sink.write(buf, read);
                current += read;
                int progress = (int) ((current / (float) total) * 100);
                // Integer division counts units of 10,000 bytes: 250,000 gives 25. Because of
                // this, b is already true once current and total fall in the same unit.
                double cT = Math.round(total / 100 / 100);
                double cC = Math.round(current / 100 / 100);
                boolean b = (cT == cC ? true : false);
                reqProgressCallBack.onProgress(cT, cC, progress, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }
}
