// Stand-in for the P2P SDK's SD-card replay speed request: date (16 bytes), group i32, speed i32 (LE).
package com.p2p;

public class MSG_SD_MPEGTS_CHG_SPEED {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public byte[] getBytes(String date, int groupId, int speed) {
            return MSG_SD_MPEGTS_START.head(date, groupId, 4).putInt(speed).array();
        }
    }
}
