// Stand-in for the P2P SDK's quality-change request: quality i32 little-endian.
package com.p2p;

public class MSG_CHG_VIDEO_QUALITY_REQ {
    public static byte[] getBytes(int quality) {
        return MSG_VIDEO_START.getBytes(quality);
    }
}
