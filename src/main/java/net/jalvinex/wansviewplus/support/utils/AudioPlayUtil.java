/*
 * Streams a file of one-byte samples to an AudioTrack. startPlay builds the track if needed, sets
 * playing and starts a worker. The worker reads 800-byte blocks, expands each byte to a 16-bit
 * sample with G711.decode and writes them. stopPlay only clears the flag, so playback ends after
 * the current block; release also waits for the worker and frees the track. Listener callbacks are
 * posted to the main thread, and onStop follows every run, including one that ended with onError.
 */
package net.jalvinex.wansviewplus.support.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;

/** Plays a G.711 A-law sound file (8 kHz mono) through an AudioTrack on a worker thread. */
public class AudioPlayUtil {

    public interface PlayCallback {
        void onStart();

        void onStop();

        void onError(String message);
    }

    private static final int RATE = 8000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AudioTrack track;
    private String filePath;
    private boolean shortMode;
    private volatile boolean playing;
    private PlayCallback listener;
    private Thread worker;

    public void setListener(PlayCallback listener) { this.listener = listener; }
    public void setFilePath(String path) { filePath = path; }
    public String getFilePath() { return filePath; }
    public void setShortMode(boolean shortMode) { this.shortMode = shortMode; }
    public boolean getShortMode() { return shortMode; }
    public boolean isShortMode() { return shortMode; }
    public boolean isPlaying() { return playing; }

    /** Length of a G.711 file in seconds. */
    public long getFileDuration(String path) {
        // One byte per sample at 8000 samples a second, truncated: a 20,000-byte file gives 2.
        return new File(path).length() / RATE;
    }

    public void initAudioTrack() {
        if (track != null) return;
        int min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // At least 3200 bytes, which is 200 ms of 16-bit mono at 8 kHz.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
    }

    public void startPlay() {
        if (playing || filePath == null) return;
        initAudioTrack();
        playing = true;
        worker = new Thread(this::run, "AudioPlayUtil");
        worker.start();
    }

    private void run() {
        main.post(() -> { if (listener != null) listener.onStart(); });
        try (FileInputStream in = new FileInputStream(filePath)) {
            track.play();
            byte[] buf = new byte[800];
            short[] pcm = new short[800];
            int n;
            // playing is checked before each read. A block of n bytes becomes n samples, and a
            // full block of 800 samples is 100 ms.
            while (playing && (n = in.read(buf)) > 0) {
                for (int i = 0; i < n; i++) pcm[i] = G711.decode(buf[i]);
                track.write(pcm, 0, n);
            }
            track.stop();
        } catch (Exception e) {
            final String msg = String.valueOf(e.getMessage());
            main.post(() -> { if (listener != null) listener.onError(msg); });
        }
        playing = false;
        main.post(() -> { if (listener != null) listener.onStop(); });
    }

    public void stopPlay() {
        playing = false;
    }

    /**
     * Waits for the worker before releasing the track, so the track is not released while the
     * worker still writes to it.
     */
    public void release() {
        stopPlay();
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
