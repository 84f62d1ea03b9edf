/*
 * Gives scan feedback: a short tone, played only when the ringer is in normal mode, and a
 * vibration of VIBRATE_DURATION ms when the VIBRATE permission is held, each checked on its own.
 * The ToneGenerator is built on the first beep and reused until close releases it. Both methods
 * lock the instance, so they never race over it.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** Beeps (only in normal ringer mode) and vibrates briefly when a code was read. */
@SuppressWarnings("deprecation")
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator tone;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (activity == null) return;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // Built lazily at volume 80 on the music stream. If building or playing throws,
                // tone is cleared so the next beep tries again.
                if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException e) {
                tone = null;
            }
        }
        if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
