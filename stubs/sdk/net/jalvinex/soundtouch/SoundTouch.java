// Stand-in for the native SoundTouch voice changer (JNI): keeps the settings and passes the PCM through unchanged.
package net.jalvinex.soundtouch;

import java.io.ByteArrayOutputStream;

public class SoundTouch {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private float tempo, pitchSemiTones, rate;

    public SoundTouch(int track, int channels, int sampleRate, int bytesPerSample, float tempo, float pitchSemiTones) {
        this.tempo = tempo;
        this.pitchSemiTones = pitchSemiTones;
    }

    public void setTempo(float tempo) { this.tempo = tempo; }

    public void setTempoChange(float change) { this.tempo = 1f + change; }

    public void setPitchSemiTones(float semiTones) { this.pitchSemiTones = semiTones; }

    public void setRate(float rate) { this.rate = rate; }

    public void setRateChange(float change) { this.rate = 1f + change; }

    /** The pitch shift (semitones) in effect when audio last went through; NaN before any. For checks in tests. */
    public volatile float pitchApplied = Float.NaN;

    public synchronized void putBytes(byte[] input) {
        pitchApplied = pitchSemiTones;
        pending.write(input, 0, input.length);
    }

    /** Returns how many bytes were written into out. */
    public synchronized int getBytes(byte[] out) {
        byte[] all = pending.toByteArray();
        int n = Math.min(all.length, out.length);
        System.arraycopy(all, 0, out, 0, n);
        pending.reset();
        pending.write(all, n, all.length - n);
        return n;
    }

    public synchronized void clearBuffer() { pending.reset(); }

    public void finish() { }

    public void close() { clearBuffer(); }

    public void release() { clearBuffer(); }
}
