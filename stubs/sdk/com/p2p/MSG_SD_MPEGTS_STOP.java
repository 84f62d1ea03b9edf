// Stand-in for the P2P SDK's SD-card replay stop request: date (16 bytes), group i32 (LE).
package com.p2p;

public class MSG_SD_MPEGTS_STOP {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public byte[] getBytes(String date, int groupId) {
            return MSG_SD_MPEGTS_START.head(date, groupId, 0).array();
        }
    }
}
