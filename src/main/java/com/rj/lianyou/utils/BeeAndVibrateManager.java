/*
 * Static helpers that give feedback through the device: one vibration of a set length, a vibration
 * pattern that plays once or repeats, and one play of the default notification sound. Each call
 * fetches its system service again, so no state is kept between calls.
 */
package com.rj.lianyou.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class BeeAndVibrateManager {


    /**
     * 振动
     *
     * @param mContext
     * @param milliseconds 振动时长(毫秒)
     */
    @SuppressWarnings("static-access")
    public static void vibrate(Context mContext, long milliseconds) {
        // VIBRATOR_SERVICE is a static Context constant reached through an instance; the
        // static-access suppression covers that.
        Vibrator vib = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 重复一定规律振动
     *
     * @param mContext
     * @param pattern  排列形式：偶数索引为停止时间，奇数索引为振动时间
     * @param isRepeat 为true时从索引1处开始重复，否则不重复
     */
    public static void vibrate(Context mContext, long[] pattern, boolean isRepeat) {
        // A repeating pattern keeps going after this returns; stopping it takes a cancel call on
        // the Vibrator, which this class does not make.
        Vibrator vib = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
        // 通过索引为0和2的元素设置关闭时间，通过索引为1和3的元素设置振动时间
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }


    /**
     * 播放铃声
     */
    public static void playVoice(Context mContext) {
        // Uses the default notification sound, not the phone ringtone, through a new Ringtone on
        // each call.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(mContext, uri);
        r.play();
    }

}
