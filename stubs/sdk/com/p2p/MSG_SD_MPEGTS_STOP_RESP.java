// Stand-in for the P2P SDK's SD-card replay stop reply: same layout as the start reply, result 0 = played to the end.
package com.p2p;

public class MSG_SD_MPEGTS_STOP_RESP extends MSG_SD_MPEGTS_START_RESP {
    public byte getNStop() { return getNResult(); }
}
