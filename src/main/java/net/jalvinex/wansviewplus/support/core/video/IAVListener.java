package net.jalvinex.wansviewplus.support.core.video;

/** Receives what a player makes of the stream: frame size, messages and raw A/V. */
public interface IAVListener {
    void updateFrameInfo(Object pAVContext, int width, int height);

    void updateMsg(Object pAVContext, String sSN, int nMsgType, byte[] pMsg, int nMsgLen, int pUserData);

    default void updateAV(Object pAVContext, String sSN, byte[] data, int len) {
    }
}
