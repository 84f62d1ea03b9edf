// Stand-in for the P2P SDK's SD-card replay reply: date (16 bytes), group i32, speed i32, seek i32, result u8 (LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_SD_MPEGTS_START_RESP {
    private String date = "";
    private int groupId, playSpeed, seekTime;
    private byte result;

    public static byte[] getBytes(String date, int groupId, int speed, int seek, int result) {
        return MSG_SD_MPEGTS_START.head(date, groupId, 9).putInt(speed).putInt(seek).put((byte) result).array();
    }

    public void set(byte[] b) {
        if (b == null || b.length < 29) return;
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        date = MSG_SD_MPEGTS_START.date(b, 0);
        groupId = bb.getInt(16);
        playSpeed = bb.getInt(20);
        seekTime = bb.getInt(24);
        result = b[28];
    }

    public String getDate() { return date; }

    public int getGroup_id() { return groupId; }

    public int getPlay_speed() { return playSpeed; }

    public int getSeek_time() { return seekTime; }

    public byte getNResult() { return result; }
}
