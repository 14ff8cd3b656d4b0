/*
 * Wraps one shared OkHttpClient in a lazily created singleton that runs GET, form POST, file
 * download and image upload requests asynchronously. Each public method builds a Request, passes
 * its URL through toBackend, and hands it to createCall, createDownCall or createUploadCall, which
 * enqueue it on OkHttp's worker threads. createCall and createUploadCall parse the JSON body once
 * into BaseJavaBean to read the status, then again into the target type, and turn some statuses
 * into app-wide broadcasts instead of callbacks. Every OkHttpCallBack result is posted through the
 * main-thread Handler, while ReqProgressCallBack progress runs on the thread doing the I/O.
 */
package com.velderen.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velderen.app.BaseApplication;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.UploadFileBean;
import com.velderen.bean.WXAccessTokenAndUnionid;
import com.velderen.bean.WeChatInfo;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GsonUtils;
import com.velderen.utils.ImageUtils;
import com.velderen.utils.LogUtils;
import com.velderen.utils.MD5Util;
import com.velderen.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpManager {

    //定义用户网络连接常量
    private final static int READ_TIMEOUT = 20;
    /**
     * All three limits are seconds, because initOkHttp passes them with TimeUnit.SECONDS.
     */
    private final static int CONNECT_TIMEOUT = 20;
    private final static int WRITE_TIMEOUT = 20;

    /**
     * Built once in the constructor and used by every request, so all calls share one connection
     * pool and dispatcher.
     */
    private OkHttpClient mClient;
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to a partly constructed manager.
     */
    private static volatile OkHttpManager mInstance;//OkHttp工具类实例
    /**
     * Bound to the main Looper; the send* helpers post through it so results arrive on the UI
     * thread even though OkHttp calls back on a worker thread.
     */
    private Handler mHandler;
    private boolean isDebugLog = false;

    /**
     * 初始化OkHttpClient,创建UI线程的Handler
     */
    private OkHttpManager() {
        // The client is built before the Handler exists, but no request can be enqueued until the
        // constructor returns, so the order does not matter to callers.
        initOkHttp();
        mHandler = new Handler(Looper.getMainLooper());
        // Read once, when the singleton is created, defaulting to true when the preference is
        // unset; later changes to the preference have no effect until the process restarts.
        isDebugLog = (boolean) SharedPreferencesUtil.getInctance("isDebugLog").get("isDebugLog",true);
    }

    /**
     * 外部获取实例公共方法
     *
     * @return OkHttpManager单例
     */
    public static OkHttpManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a manager.
        if (mInstance == null) {
            synchronized (OkHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 内部初始化OK客户端
     */
    private void initOkHttp() {
        // retryOnConnectionFailure lets OkHttp silently retry on another route or connection
        // before onFailure is ever reached.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)//连接超时时间,默认10秒,根据需求调整
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)//读取超时时间,默认10秒,根据需求调整
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//写入超时间间,默认10秒,根据需求调整
                .retryOnConnectionFailure(true);//连接失败自动重新连接
        mClient = builder.build();
    }

    /**
     * 使用Okhttp的异步排队执行方法
     * 请求的方式为GET
     *
     * @param url      请求的Url地址
     * @param cla      数据返回类型
     * @param callBack 网络请求结果回调
     */
    public <T> void httpGetAsy(String url, Class<T> cla, OkHttpCallBack callBack) {
        // Checked up front because the callback is only used later, when a result is delivered,
        // where a null would fail far from the caller.
        if (callBack == null) {
            throw new NullPointerException("callback is null");
        }

        Request.Builder builder = new Request.Builder();
        Request request = builder.get()
                .url(toBackend(url))
                .build();

        // cla is the class the whole JSON body is parsed into when BaseJavaBean reports success.
        createCall(callBack, request, cla);
    }

    /**
     * 下载文件
     *
     * @param url            下载文件网址
     * @param destFileDir    下载文件保存地址
     * @param reqProgressCB  下载进度回调
     * @param netResultCB    网络请求结果回调
     */
    public void httpDownLoadFile(final String url, final String destFileDir,
                                 final ReqProgressCallBack reqProgressCB, final OkHttpCallBack netResultCB) {

        // destFileDir is used as the full output file path, not a folder; if that file already
        // exists its presence counts as a finished download, and onSuccess gets it with no request
        // made.
        final File file = new File(destFileDir);
        if (file.exists()) {
            sendSuccessMessage(netResultCB, file);
            return;
        }

        Request request = new Request.Builder().url(toBackend(url)).build();
        createDownCall(netResultCB, reqProgressCB, request, file);
    }

    /**
     * 上传单个文件
     * @param file            上传的文件
     * @param reqProgressCB   上传进度回调
     * @param netResultCB     网络请求结果回调
     */
    public void httpUploadFile(final File file, final ReqProgressCallBack reqProgressCB, final OkHttpCallBack netResultCB) {
        // A missing file is ignored: no request is sent and no callback is ever invoked. The
        // upload itself starts only from the compression listener, with the compressed file.
        if(file.exists()){
            //压缩图片
            ImageUtils.getInstance().compressionPic(BaseApplication.getInstance().getContext(), file, new ImageUtils.CompressListener() {
                @Override
                public void onSuccess(File file) {
                    //将已经压缩的文件进行上传操作
                    startUpLoadFile(file, reqProgressCB, netResultCB);
                }
            });
        }
    }

    /**
     * 开始上传文件
     *
     * @param file           上传的文件
     * @param reqProgressCB  上传进度回调
     * @param mCallback      网络请求结果回调
     */
    private void startUpLoadFile(final File file, final ReqProgressCallBack reqProgressCB, final OkHttpCallBack mCallback) {
        String type = ImageUtils.getImageType(file.getAbsolutePath());
        // The token comes from the CurrentUserDb row, and MD5Util turns it into the map of form
        // fields sent beside the file.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        Map<String, String> parameter = MD5Util.getmInstance().makeMd5("token", token);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The upload is named after the current time in whole seconds plus the detected image
        // type, e.g. 123 seconds and "png" give "123.png".
        String timeStamp = String.valueOf((System.currentTimeMillis() / 1000));
        // ProgressRequestBody streams the file and reports upload progress to reqProgressCB while
        // OkHttp writes the body.
        RequestBody formBody = new ProgressRequestBody(MediaType.parse("image/*"), file, reqProgressCB);
        builder.addFormDataPart("filename", timeStamp + "." + type, formBody);
        for (Map.Entry<String, String> entry : parameter.entrySet()) {//构建body
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        MultipartBody mBody = builder.build();
        // Going through toBackend like the other requests, this fixed address can have its scheme
        // and host redirected by the velderen.backend property.
        String url = "http://api.example/api/User/upload";
        Request request = new Request.Builder().url(toBackend(url)).post(mBody).build();
        createUploadCall(mCallback, request);
    }

    /**
     * 使用Okhttp的异步排队执行方法
     * 请求方式为POST,以表单方式传输参数到服务器
     * @param url  请求的Url地址
     * @param cla  数据返回类型
     * @param netResultCallBack  网络请求结果回调
     * @param parameter  请求内容
     */
    public <T> void httpPostAsy(String url, Class<T> cla, OkHttpCallBack netResultCallBack, String... parameter) {
        if (netResultCallBack == null) throw new NullPointerException("callback is null");
        // Nulls become empty strings in place, in the caller's array, before the values reach
        // makeMd5 and the form body.
        for (int i = 0; i < parameter.length ; i++) {
            if (parameter[i]==null)parameter[i]="";
        }

        // 获取MD5值
        Map<String,String> parMap = MD5Util.getmInstance().makeMd5(parameter);

        RequestBody requestBody = setRequestBody(parMap);
        Request.Builder builder = new Request.Builder();
        Request request = builder.post(requestBody).url(toBackend(url)).build();
        createCall(netResultCallBack, request, cla);
    }

    /**
     * 后台地址替换: when the system property velderen.backend names a base (e.g. "http://127.0.0.1:8080"),
     * the URL's scheme, host and port are replaced by it, the path and query kept; unset, the URL stays as written.
     */
    private static String toBackend(String url) {
        String base = System.getProperty("velderen.backend");
        return base == null || base.isEmpty() ? url : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", base);
    }

    /**
     * 创建异步的下载调动
     */
    private void createDownCall(final OkHttpCallBack netResultCallBack, final ReqProgressCallBack mReqProgressCallBack, Request request, final File tFile) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setException(e, netResultCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                // Reads the body in chunks of up to 30 KB; each chunk triggers one progress
                // callback and one log line.
                byte[] buf = new byte[30*1024];
                int len = 0;
                long total = 0;
                long current = 0;
                try {
                if (!response.isSuccessful()) {
                    sendFailureMessage(netResultCallBack, response.code());
                    return;
                }
                ResponseBody body = response.body();
                // OkHttp reports -1 here when the server sends no length.
                total = body.contentLength();
                is = body.byteStream();
                fos = new FileOutputStream(tFile);
                long startTime = System.currentTimeMillis();
                boolean timeOutSent = false;
                while ((len = is.read(buf)) != -1) {
                    long curTime = System.currentTimeMillis();

                    current += len;
                    fos.write(buf, 0, len);//循环写数据
                    // Percent done, truncated: 1,000,000 of 2,345,678 bytes gives 42.
                    int progress = (int) ((current / (float) total) * 100);
                    // Sizes are in millions of bytes rounded to two decimals: 2,345,678 gives
                    // round(234.5678) = 235, then 2.35.
                    double totalSize = Math.round(total / 10000.0) / 100.0;
                    double currentSize = Math.round(current / 10000.0) / 100.0;
                    // done is true only when the byte count equals the reported length exactly.
                    boolean done = current == total ? true : false;
                    mReqProgressCallBack.onProgress(totalSize, currentSize, progress, done);
                    LogUtils.loge("下载时间:" + (curTime - startTime));
                    //下载超过30秒仍未完成,发送网络超时广播
                    if (curTime - startTime > 30000 && !done && !timeOutSent) {
                        timeOutSent = true;
                        Intent intent = new Intent();
                        intent.setAction("com.broadcast.NetWorkTimeOut");
                        BaseApplication.getInstance().sendBroadcast(intent);
                    }
                }
                fos.flush();
                //下载成功后,返回下载完成的文件
                sendSuccessMessage(netResultCallBack, tFile);
                } catch (IOException e) {
                    // The partly written file is removed so the exists check in httpDownLoadFile
                    // will not mistake it for a finished download next time; the error is then
                    // rethrown.
                    tFile.delete();
                    throw e;
                } finally {
                    //使用了IO流记得手动关闭!
                    response.close();
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                }
            }
        });
    }

    /**
     * 上传文件网络请求异步排队执行方法
     *
     * @param netResultCallBack   网络请求结果回调
     * @param request  上传请求
     */
    private void createUploadCall(final OkHttpCallBack netResultCallBack, Request request) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setException(e, netResultCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are parsed; any other HTTP code goes to onFailure with that
                // code.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String json = body.string();
                    BaseJavaBean baseJavaBean = GsonUtils.getmInstance().parseJsonToBean(json, BaseJavaBean.class);
                    if (baseJavaBean.isSuccess()) {//返回状态正常
                        // The body is parsed a second time, now as UploadFileBean, from the same
                        // string, because the body can be read only once.
                        sendSuccessMessage(netResultCallBack, GsonUtils.getmInstance().parseJsonToBean(json, UploadFileBean.class));//返回正确数据
                    } else if (baseJavaBean.isLoginPastDue()) {//登录过期
                        Intent intent = new Intent();
                        intent.setAction("com.broadcast.LoginExpired");
                        BaseApplication.getInstance().sendBroadcast(intent);//发送广播登录过期

                    } else {
                        // An app-level error still arrives through onSuccess, carrying the integer
                        // status, so callers must check the type they receive.
                        sendSuccessMessage(netResultCallBack, baseJavaBean.status);
                    }
                    // string() has already consumed the body; closing it frees the connection for
                    // reuse.
                    if (response.body() != null) response.body().close();
                } else {
                    response.close();
                    sendFailureMessage(netResultCallBack, response.code());
                }
            }
        });
    }

    /**
     * 网络请求异步排队执行方法
     *
     * @param netResultCallBack   网络请求结果回调
     * @param request  请求链接
     * @param cla  返回数据model
     */
    private <T> void createCall(final OkHttpCallBack netResultCallBack, Request request, final Class<T> cla) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setException(e, netResultCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String json = body.string();
                    BaseJavaBean baseJavaBean = GsonUtils.getmInstance().parseJsonToBean(json,BaseJavaBean.class);
                    // printJson gets the raw body on OkHttp's worker thread, not through the
                    // Handler.
                    if (isDebugLog) netResultCallBack.printJson(json);
                    if (baseJavaBean.isSuccess()) {//返回状态正常
                        sendSuccessMessage(netResultCallBack, GsonUtils.getmInstance().parseJsonToBean(json, cla));//返回正确数据
                    } else {

                        // Unlike the upload path, an expired login here still falls through to the
                        // checks below, so the caller usually also gets onSuccess with the status.
                        if (baseJavaBean.isLoginPastDue()) {//登录过期
                            Intent intent = new Intent();
                            intent.setAction("com.broadcast.LoginExpired");
                            BaseApplication.getInstance().sendBroadcast(intent);//发送广播登录过期
                        }

                        // 获取微信用户信息
                        if (json.contains("openid") && json.contains("unionid") && json.contains("access_token")) {
                            WXAccessTokenAndUnionid wxAccessTokenAndUnionid = GsonUtils.getmInstance().parseJsonToBean(json,WXAccessTokenAndUnionid.class);
                            sendSuccessMessage(netResultCallBack,wxAccessTokenAndUnionid);
                        } else if (json.contains("openid") && json.contains("nickname") && json.contains("headimgurl")) {
                            WeChatInfo wechatInfo = GsonUtils.getmInstance().parseJsonToBean(json,WeChatInfo.class);
                            sendSuccessMessage(netResultCallBack,wechatInfo);
                        } else if (baseJavaBean.status == 1005 && baseJavaBean.msg.contains("密码未设置")) {
                            Intent intent = new Intent();
                            intent.setAction("com.broadcast.NotSettingPassWord");
                            BaseApplication.getInstance().sendBroadcast(intent);//发送广播密码未设置
                        } else if (baseJavaBean.status == 202 && baseJavaBean.msg.contains("未绑定手机号")) {
                            Intent intent = new Intent();
                            intent.setAction("com.broadcast.NotBindNumber");
                            BaseApplication.getInstance().sendBroadcast(intent);//发送广播提示绑定手机
                        } else {
                            // onSuccess receives an Integer here rather than an instance of cla.
                            sendSuccessMessage(netResultCallBack, baseJavaBean.status);
                        }
                    }
                    if(response.body()!=null)response.body().close();
                } else {
                    response.close();
                    sendFailureMessage(netResultCallBack, response.code());
                }
            }
        });
    }

    /**
     * 创建newRequestBody
     * 在这里使用FormBody.Builder配置参数的Body
     */
    private RequestBody setRequestBody(Map<String, String> parMap) {
        // A null map still yields an empty form body, so the POST is sent with no fields.
        RequestBody body = null;
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (parMap != null) {
            for (String key : parMap.keySet()) {//遍历parMap生成相应的键值信息
                formEncodingBuilder.add(key, parMap.get(key));
            }
        }
        body = formEncodingBuilder.build();
        return body;
    }

    private void setException(IOException e, OkHttpCallBack callBack) {
        // Timeouts and refused connections get their own messages; any other IOException gets the
        // general one.
        if (e instanceof SocketTimeoutException) {//判断超时异常
            sendExceptionMessage(callBack, "网络超时,请检查网络设置");
        } else if (e instanceof ConnectException) {//连接网络异常
            sendExceptionMessage(callBack, "网络连接异常,请检查网络设置");
        } else {
            sendExceptionMessage(callBack, "网络请求异常,请检查网络设置");
        }
    }

    /**
     * t is captured in the Runnable, so onSuccess runs later on the main thread with the same
     * object.
     */
    private <T> void sendSuccessMessage(final OkHttpCallBack callBack, final T t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(t);
            }
        });
    }

    /**
     * A plain int such as response.code() picks this overload over the generic one, since an exact
     * primitive match wins over boxing.
     */
    private void sendFailureMessage(final OkHttpCallBack callBack, final int t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t);
            }
        });
    }

    private void sendExceptionMessage(final OkHttpCallBack callBack, final String t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onException(t);
            }
        });
    }

    /**
     * Passes the status first and the message second to the two-argument onFailure.
     */
    private void sendFailureMessage(final OkHttpCallBack callBack, final String t,final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(status,t);
            }
        });
    }

    /**
     * Lets any object, not just an HTTP code, be posted to the one-argument onFailure on the main
     * thread.
     */
    private <T> void sendFailureMessage(final OkHttpCallBack callBack, final T t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t);
            }
        });
    }

}
