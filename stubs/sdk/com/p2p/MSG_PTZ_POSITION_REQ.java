// Stand-in for the P2P SDK's pan/tilt-to-position request: x i32, y i32 in 0..10000 (LE), sent with command 0x110.
package com.p2p;

public class MSG_PTZ_POSITION_REQ {
    public static byte[] getBytes(int x, int y) {
        return MSG_PTZ_REQ.getBytes(x, y);
    }
}
