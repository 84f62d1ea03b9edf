// Stand-in for the P2P SDK's device-parameter message: sampleRate, channels, dataBit, n, n quality ids (i32 little-endian).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_DEV_PARAM_SET {
    private int audioSampleRate = 8000, audioChn = 1, audioDataBit = 16;
    private int[] qualitySupport = new int[0];

    public static byte[] getBytes(int sampleRate, int chn, int dataBit, int[] qualities) {
        ByteBuffer bb = ByteBuffer.allocate(16 + 4 * qualities.length).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(sampleRate).putInt(chn).putInt(dataBit).putInt(qualities.length);
        for (int q : qualities) bb.putInt(q);
        return bb.array();
    }

    public void setData(byte[] b) {
        if (b == null || b.length < 16) return;
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        audioSampleRate = bb.getInt();
        audioChn = bb.getInt();
        audioDataBit = bb.getInt();
        int n = Math.max(0, Math.min(bb.getInt(), bb.remaining() / 4));
        qualitySupport = new int[n];
        for (int i = 0; i < n; i++) qualitySupport[i] = bb.getInt();
    }

    public int getAudioSampleRate() { return audioSampleRate; }

    public int getAudioChn() { return audioChn; }

    public int getAudioDataBit() { return audioDataBit; }

    public int[] getQualitySupport() { return qualitySupport; }
}
