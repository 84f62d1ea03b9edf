/*
 * Holds process-wide switches in static volatile fields, so a value set on one thread is seen by
 * readers on other threads without locking. Each flag starts on and the delay starts at 0. The
 * getter pairs isAecmEnabled/isEchoCancelEnabled and isNsEnabled/isNoiseSuppressEnabled each read
 * the same field.
 */
package audio;

/** Switches of the talk-back audio processing (echo cancel, noise suppression, VAD, AGC) and the stream delay in ms. */
public class AudioSettings {

    private static volatile boolean aecm = true, ns = true, vad = true, agc = true;
    private static volatile int delay = 0;

    public static boolean isAecmEnabled() { return aecm; }
    public static boolean isNsEnabled() { return ns; }
    public static boolean isEchoCancelEnabled() { return aecm; }
    public static boolean isNoiseSuppressEnabled() { return ns; }
    public static boolean isVadEnabled() { return vad; }
    public static boolean isAgcEnabled() { return agc; }
    public static int getStreamDelay() { return delay; }

    public static void setEchoCancelEnabled(boolean on) { aecm = on; }
    public static void setNoiseSuppressEnabled(boolean on) { ns = on; }
    public static void setVadEnabled(boolean on) { vad = on; }
    public static void setAgcEnabled(boolean on) { agc = on; }
    public static void setDelay(int ms) { delay = ms; }
}
