package net.jalvinex.wansviewplus.support.core.video;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the P2P SDK callbacks (media frames and messages) and hands them to every registered
 * listener, on the thread the SDK calls from.
 */
public class CallbackService extends Service {

    public interface IAV {
        void onAV(String sSN, byte[] pData, int nDataSize, int pUserData, int nOperCode);
    }

    public interface IMsg {
        void onMsg(String sSN, int nMsgType, byte[] pMsg, int nMsgLen, String subDevId, int param1, int param2);
    }

    private static final CopyOnWriteArrayList<IAV> avList = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<IMsg> msgList = new CopyOnWriteArrayList<>();
    private final IBinder binder = new Binder();

    public static void regIAV(IAV l) {
        if (l != null) avList.addIfAbsent(l);
    }

    public static void unregIAV(IAV l) {
        avList.remove(l);
    }

    public static void regIMsg(IMsg l) {
        if (l != null) msgList.addIfAbsent(l);
    }

    public static void unregIMsg(IMsg l) {
        msgList.remove(l);
    }

    /** Called by the SDK for each A/V frame (48-byte AV_HEAD and payload). */
    public static void onAV(String sSN, byte[] pData, int nDataSize, int pUserData, int nOperCode) {
        for (IAV l : avList) l.onAV(sSN, pData, nDataSize, pUserData, nOperCode);
    }

    /** Called by the SDK for each message (153 = connect state). */
    public static void onMsg(String sSN, int nMsgType, byte[] pMsg, int nMsgLen, String subDevId, int param1, int param2) {
        for (IMsg l : msgList) l.onMsg(sSN, nMsgType, pMsg, nMsgLen, subDevId, param1, param2);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
