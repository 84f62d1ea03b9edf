// Stand-in for the native WebRTC audio-processing wrapper (JNI): keeps the settings, leaves the samples as they are.
package net.jalvinex.webrtcapm;

public class Apm {
    public enum AECM_RoutingMode { QuietEarpieceOrHeadset, Earpiece, LoudEarpiece, Speakerphone, LoudSpeakerphone }

    public enum AGC_Mode { AdaptiveAnalog, AdaptiveDigital, FixedDigital }

    public enum NS_Level { Low, Moderate, High, VeryHigh }

    private boolean vad, closed;
    private int analogLevel = 200, minLevel = 0, maxLevel = 255;

    public Apm(boolean aecMobile, boolean aec, boolean drift, boolean agc, boolean vad, boolean ns, boolean le) {
        this.vad = vad;
    }

    public int AECM(boolean enable) { return 0; }

    public int AECMSetSuppressionLevel(AECM_RoutingMode mode) { return 0; }

    public int NS(boolean enable) { return 0; }

    public int NSSetLevel(NS_Level level) { return 0; }

    public int VAD(boolean enable) { vad = enable; return 0; }

    /**
     * VADHasVoice gives back the last VAD on/off setting in this stub, while WebRTC's voice
     * activity detector reports whether the last processed capture frame held speech.
     */
    public boolean VADHasVoice() { return vad; }

    public int AGC(boolean enable) { return 0; }

    public int AGCSetMode(AGC_Mode mode) { return 0; }

    public int AGCSetAnalogLevelLimits(int min, int max) { minLevel = min; maxLevel = max; return 0; }

    public int AGCSetTargetLevelDbfs(int level) { return 0; }

    public int AGCSetcompressionGainDb(int gain) { return 0; }

    public int AGCEnableLimiter(boolean enable) { return 0; }

    public int AGCSetStreamAnalogLevel(int level) { analogLevel = Math.max(minLevel, Math.min(maxLevel, level)); return 0; }

    public int AGCStreamAnalogLevel() { return analogLevel; }

    public int SetStreamDelay(int delayMs) { return 0; }

    public int ProcessCaptureStream(short[] samples, int offset) { return closed ? -1 : 0; }

    public int ProcessRenderStream(short[] samples, int offset) { return closed ? -1 : 0; }

    public void close() { closed = true; }
}
