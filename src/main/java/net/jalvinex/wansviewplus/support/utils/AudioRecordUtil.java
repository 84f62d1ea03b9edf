/*
 * Captures 16-bit microphone samples and writes each as one byte. initRecorder must run first;
 * startRecord then starts a worker that reads 800-sample blocks, compresses them with G711.encode
 * and appends them to savePath. The loop ends on stopRecord, on the length cap or when a read
 * returns nothing. The recorder is then stopped but kept for the next recording.
 */
package net.jalvinex.wansviewplus.support.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;

/**
 * Records the microphone to a G.711 A-law file (8 kHz mono) on a worker thread, up to 10 s in
 * short mode and 60 s otherwise.
 */
public class AudioRecordUtil {

    private static final int RATE = 8000;
    private AudioRecord recorder;
    private String savePath;
    private boolean shortMode;
    private volatile boolean recording;
    private Thread thread;

    public void setSavePath(String path) { savePath = path; }
    public String getSavePath() { return savePath; }
    public void setShortMode(boolean shortMode) { this.shortMode = shortMode; }
    public boolean getShortMode() { return shortMode; }
    public boolean isShortMode() { return shortMode; }

    @SuppressLint("MissingPermission")
    public void initRecorder(Context context) {
        if (recorder != null) return;
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200));
    }

    public void startRecord() {
        // Returns silently without an initialised recorder or a save path, or while a recording
        // runs.
        if (recording || recorder == null || savePath == null) return;
        recording = true;
        thread = new Thread(this::run, "AudioRecordUtil");
        thread.start();
    }

    private void run() {
        // Cap in samples, which equals bytes in the file: 80,000 in short mode, 480,000 otherwise.
        // It is checked before each read, so the file can pass it by less than one block.
        long maxSamples = (long) RATE * (shortMode ? 10 : 60);
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            recorder.startRecording();
            short[] pcm = new short[800];
            byte[] buf = new byte[800];
            long total = 0;
            int n;
            while (recording && total < maxSamples && (n = recorder.read(pcm, 0, pcm.length)) > 0) {
                for (int i = 0; i < n; i++) buf[i] = G711.encode(pcm[i]);
                out.write(buf, 0, n);
                total += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stopped only when actually recording, which also covers a startRecording that
            // failed.
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) recorder.stop();
        }
        // Cleared here as well, so after a recording ended by the cap, startRecord can run again.
        recording = false;
    }

    /** Stops and waits for the last block to be written, so the file is whole when this returns. */
    public void stopRecord() {
        recording = false;
        try {
            if (thread != null) thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
