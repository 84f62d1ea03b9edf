// Stand-in for the P2P SDK's pan/tilt request: action i32, step i32 (LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_PTZ_REQ {
    public static byte[] getBytes(int action, int step) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(action).putInt(step).array();
    }
}
