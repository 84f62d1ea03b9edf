// Stand-in for the P2P SDK's connect-state message: status i32 (10 = connected), mode i32 (0 LAN, 1 P2P, 2 relay), little-endian.
package com.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSG_CONNECT_STATE {
    private int connectStatus, connMode;

    public MSG_CONNECT_STATE(byte[] b) {
        if (b != null && b.length >= 8) {
            ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            connectStatus = bb.getInt();
            connMode = bb.getInt();
        }
    }

    public static byte[] getBytes(int status, int mode) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(status).putInt(mode).array();
    }

    public int getConnectStatus() { return connectStatus; }

    public int getConnMode() { return connMode; }
}
