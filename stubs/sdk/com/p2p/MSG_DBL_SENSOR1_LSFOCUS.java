// Stand-in for the P2P SDK's lens-focus message: focus i32 little-endian, used both as request and reply.
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_DBL_SENSOR1_LSFOCUS {
    private int eLSFocus;

    public static byte[] getBytes(int focus) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(focus).array();
    }

    public void setData(byte[] b) {
        if (b != null && b.length >= 4) eLSFocus = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public int geteLSFocus() { return eLSFocus; }
}
