// Stand-in for the P2P SDK's SD-card replay start request: date (16 bytes ASCII), group i32, speed i32, bitrate i32 (LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class MSG_SD_MPEGTS_START {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public byte[] getBytes(String date, int groupId, int speed, int bitrate) {
            return head(date, groupId, 8).putInt(speed).putInt(bitrate).array();
        }
    }

    /** date and group followed by room for extra bytes. */
    static ByteBuffer head(String date, int groupId, int extra) {
        ByteBuffer bb = ByteBuffer.allocate(20 + extra).order(ByteOrder.LITTLE_ENDIAN);
        byte[] d = date == null ? new byte[0] : date.getBytes(StandardCharsets.US_ASCII);
        bb.put(d, 0, Math.min(16, d.length));
        bb.putInt(16, groupId).position(20);
        return bb;
    }

    static String date(byte[] b, int off) {
        int n = 0;
        while (n < 16 && off + n < b.length && b[off + n] != 0) n++;
        return new String(b, off, n, StandardCharsets.US_ASCII);
    }
}
