// Stand-in for the P2P SDK's 48-byte A/V frame header (little-endian; layout defined by this stand-in).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 0 codecType i32, 4 size i32, 8 timestamp i64 (ms), 16 sequence i32, 20 playOffsetSec i32,
 * 24 width u16, 26 height u16, 28 audioSampleRate u16, 30 fps u8, 31 flag u8 (0 = key frame),
 * 32 audioChn u8, 33 audioDataBit u8, 34..47 sub-device id (ASCII, zero padded).
 */
public class AV_HEAD {
    public static final int SIZE = 48;
    public String sSubDevID = "";
    public int fPSOfVideo;
    private int codecType, size, sequence, playOffsetSec, videoWidth, videoHeight, audioSampleRate, flag, audioChn, audioDataBit;
    private long timestamp;

    public void reset() {
        setData(new byte[SIZE]);
    }

    public void setData(byte[] b) {
        if (b == null || b.length < SIZE) return;
        ByteBuffer bb = ByteBuffer.wrap(b, 0, SIZE).order(ByteOrder.LITTLE_ENDIAN);
        codecType = bb.getInt();
        size = bb.getInt();
        timestamp = bb.getLong();
        sequence = bb.getInt();
        playOffsetSec = bb.getInt();
        videoWidth = bb.getShort() & 0xffff;
        videoHeight = bb.getShort() & 0xffff;
        audioSampleRate = bb.getShort() & 0xffff;
        fPSOfVideo = bb.get() & 0xff;
        flag = bb.get() & 0xff;
        audioChn = bb.get() & 0xff;
        audioDataBit = bb.get() & 0xff;
        int n = 0;
        while (n < 14 && b[34 + n] != 0) n++;
        sSubDevID = new String(b, 34, n, StandardCharsets.US_ASCII);
    }

    public byte[] getData() {
        return toBytes();
    }

    public byte[] toBytes() {
        ByteBuffer bb = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(codecType).putInt(size).putLong(timestamp).putInt(sequence).putInt(playOffsetSec)
                .putShort((short) videoWidth).putShort((short) videoHeight).putShort((short) audioSampleRate)
                .put((byte) fPSOfVideo).put((byte) flag).put((byte) audioChn).put((byte) audioDataBit);
        byte[] id = sSubDevID == null ? new byte[0] : sSubDevID.getBytes(StandardCharsets.US_ASCII);
        bb.put(id, 0, Math.min(id.length, 14));
        return bb.array();
    }

    public int getCodeType() { return codecType; }
    public int getCodecType() { return codecType; }
    public void setCodecType(int v) { codecType = v; }
    public int getSize() { return size; }
    public void setSize(int v) { size = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { timestamp = v; }
    public int getSequence() { return sequence; }
    public void setSequence(int v) { sequence = v; }
    public int getPlayOffsetSec() { return playOffsetSec; }
    public void setPlayOffsetSec(int v) { playOffsetSec = v; }
    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int v) { videoWidth = v; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int v) { videoHeight = v; }
    public int getFPSOfVideo() { return fPSOfVideo; }
    public int getFlag() { return flag; }
    public void setFlag(int v) { flag = v; }
    public int getAudioSampleRate() { return audioSampleRate; }
    public void setAudioSampleRate(int v) { audioSampleRate = v; }
    public int getAudioChn() { return audioChn; }
    public void setAudioChn(int v) { audioChn = v; }
    public int getAudioDataBit() { return audioDataBit; }
    public void setAudioDataBit(int v) { audioDataBit = v; }
}
