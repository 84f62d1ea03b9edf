// Stand-in for the P2P SDK's video-start request: quality i32 [, sensor u8, quality2 i32] (LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_VIDEO_START {
    public static byte[] getBytes(int quality) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(quality).array();
    }

    public static byte[] getBytes(int quality, byte sensor, int quality2) {
        return ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).putInt(quality).put(sensor).putInt(quality2).array();
    }
}
