// Stand-in for the vendor's native audio codec (JNI): 16-bit PCM <-> 8-bit linear samples, one byte per sample.
package com.utility;

import java.util.concurrent.atomic.AtomicInteger;

public class SE_AudioCodec {
    static final AtomicInteger IDS = new AtomicInteger();

    /**
     * Ignores type, sample rate and channels and creates no encoder; the handle is just a counter
     * shared with SE_MP4 and SE_VideoCodec.
     */
    public static int SEAudio_Create(short type, int sampleRate, int channels, int[] handle) {
        handle[0] = IDS.incrementAndGet();
        return 0;
    }

    public static int SEAudio_Destroy(int[] handle) {
        if (handle != null && handle.length > 0) handle[0] = -1;
        return 0;
    }

    public static int SEAudio_Encode(int handle, byte[] in, int inLen, byte[] out, int[] outLen) {
        int n = Math.min(inLen / 2, out.length);
        for (int i = 0; i < n; i++) out[i] = in[2 * i + 1];
        outLen[0] = n;
        return n;
    }

    public static int SEAudio_Decode(int handle, byte[] in, int inLen, byte[] out, int[] outLen) {
        return expand(in, 0, inLen, out, 0, outLen);
    }

    /** The payload starts after a 7-byte frame header the caller leaves room for. */
    public static int SEAudio_Decode2(int handle, int flag, int sampleRate, byte[] in, int inOff, int inLen,
                                      byte[] out, int outOff, int[] outLen) {
        return expand(in, inOff + 7, Math.min(inLen, in.length - inOff - 7), out, outOff, outLen);
    }

    private static int expand(byte[] in, int inOff, int inLen, byte[] out, int outOff, int[] outLen) {
        if (in == null || out == null || inLen < 0) return -1;
        int n = Math.min(inLen, (out.length - outOff) / 2);
        for (int i = 0; i < n; i++) {
            out[outOff + 2 * i] = 0;
            out[outOff + 2 * i + 1] = in[inOff + i];
        }
        outLen[0] = 2 * n;
        return 2 * n;
    }

    public static int SEAudio_GetSdkVer(byte[] buf, int len) {
        return SE_MP4.SEMP4_GetSdkVer(buf, len);
    }
}
