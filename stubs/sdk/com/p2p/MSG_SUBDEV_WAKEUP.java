// Stand-in for the P2P SDK's sub-device wake-up request: signature (16 bytes, zero padded), nonce i64, timestamp i64 (LE).
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_SUBDEV_WAKEUP {
    public static byte[] getBytes(byte[] signature, long nonce, long timestamp) {
        ByteBuffer bb = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        if (signature != null) bb.put(signature, 0, Math.min(16, signature.length));
        return bb.putLong(16, nonce).putLong(24, timestamp).array();
    }
}
