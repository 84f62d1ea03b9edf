// Stand-in for the P2P SDK's two-way video request: on, fps, codec, width, height (i32 LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_AV_TWO_WAY {
    public static byte[] getBytes(int on, int fps, int codec, int width, int height) {
        return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(on).putInt(fps).putInt(codec)
                .putInt(width).putInt(height).array();
    }
}
