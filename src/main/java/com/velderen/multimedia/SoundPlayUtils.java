/*
 * Lazily creates one shared SoundPool that preloads five raw sounds and plays them by pool ID.
 * release drops the shared instance, so the next newInstance builds and loads a fresh pool.
 * newInstance uses double-checked locking on the class with a volatile field, and release takes
 * the same lock.
 */
package com.velderen.multimedia;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.velderen.app.BaseApplication;
import com.velderen.view.activity.R;

public class SoundPlayUtils {

    public SoundPool mSoundPool;
    private int version;
    public SoundPool.Builder builder;
    private Context mContext;
    private volatile static SoundPlayUtils instance;

    public static SoundPlayUtils newInstance() {
        if (instance == null) {
            synchronized (SoundPlayUtils.class) {
                if (instance == null) {
                    instance = new SoundPlayUtils();
                }
            }
        }

        return instance;
    }

    private SoundPlayUtils() {
        version = Build.VERSION.SDK_INT;
        mContext = BaseApplication.getInstance().getContext();
        // Above 21 the Builder with music-stream attributes is used, otherwise the stream-type
        // constructor; both allow 5 simultaneous streams.
        if (version > 21) {
            builder = new SoundPool.Builder();
            builder.setMaxStreams(5);//传入音频数量
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            //设置音频流的合适属性
            audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            AudioAttributes aa = audioAttributesBuilder.build();
            builder.setAudioAttributes(aa);
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        //加载音频文件
        mSoundPool.load(mContext, R.raw.start, 1);
        mSoundPool.load(mContext, R.raw.continued, 2);
        mSoundPool.load(mContext, R.raw.realtime, 3);
        mSoundPool.load(mContext, R.raw.subscribe, 4);
        mSoundPool.load(mContext, R.raw.close, 5);


    }

    /**
     * 播放音频
     *
     * @param sound 第几个音频
     */
    public void play(int sound) {

        // sound goes straight through as a SoundPool sound ID, because the IDs returned by load
        // are not kept; full volume on both channels, no loop, normal rate.
        mSoundPool.play(sound, 1.0F, 1.0F, 0, 0, 1.0F);

    }

    /**
     * 停止播放音频并释放SoundPool
     */
    public void release() {
        synchronized (SoundPlayUtils.class) {
            // Clears the shared field only if it still points here, so releasing an older instance
            // keeps a newer one.
            if (instance == this) {
                instance = null;
            }
        }
        mSoundPool.release();
    }
}
