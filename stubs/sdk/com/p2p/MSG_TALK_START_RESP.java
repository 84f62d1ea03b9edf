// Stand-in for the P2P SDK's talk-start reply: result u8 (0 ok, 1 busy), channel u8, dataBit u8, pad, codecType i32, sampleRate i32 (LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_TALK_START_RESP {
    private int result, channel = 1, dataBit = 16, codecType = 258, sampleRate = 8000;

    public static byte[] getBytes(int result, int channel, int dataBit, int codecType, int sampleRate) {
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put((byte) result).put((byte) channel)
                .put((byte) dataBit).put((byte) 0).putInt(codecType).putInt(sampleRate).array();
    }

    public void setData(byte[] b) {
        if (b == null || b.length < 12) return;
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        result = bb.get();
        channel = bb.get();
        dataBit = bb.get();
        bb.get();
        codecType = bb.getInt();
        sampleRate = bb.getInt();
    }

    public int getChannel() { return channel; }

    public int getDataBit() { return dataBit; }

    public int getCodecType() { return codecType; }

    public int getSampleRate() { return sampleRate; }

    @Override
    public String toString() {
        return "MSG_TALK_START_RESP{result=" + result + ", channel=" + channel + ", dataBit=" + dataBit
                + ", codecType=" + codecType + ", sampleRate=" + sampleRate + "}";
    }
}
