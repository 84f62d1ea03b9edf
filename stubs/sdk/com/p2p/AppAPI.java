// Stand-in for the camera P2P SDK (JNI): one simulated camera per serial that connects, keeps its settings and sends plain frames.
package com.p2p;

import net.jalvinex.wansviewplus.support.core.video.CallbackService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AppAPI {
    private static final ScheduledExecutorService IO = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "p2p-standin");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Cam> CAMS = new ConcurrentHashMap<>();

    /** What the simulated camera keeps between commands. */
    private static final class Cam {
        final String sn;
        boolean connected, replayPaused;
        int quality, focus, zoom = 1, ptzX = 5000, ptzY = 5000, lullaby, seq, replayGroup, replaySpeed = 1, replayOffset;
        boolean lullabyPlaying, talking;
        String subDev = "", replayDate;
        byte[] volume = new byte[4];
        ScheduledFuture<?> video, audio;

        Cam(String sn) { this.sn = sn; }
    }

    /**
     * A fixed value in this stub, not the native library's version.
     */
    public static int APP_getAPIVersion() { return 0x01000000; }

    /** What the simulated camera of sn holds now (quality, ptzX, ptzY, focus, zoom, talking, audio, connected); empty when never connected. For checks in tests. */
    public static Map<String, Object> standInState(String sn) {
        Cam c = sn == null ? null : CAMS.get(sn);
        Map<String, Object> m = new java.util.HashMap<>();
        if (c == null) return m;
        m.put("quality", c.quality);
        m.put("ptzX", c.ptzX);
        m.put("ptzY", c.ptzY);
        m.put("focus", c.focus);
        m.put("zoom", c.zoom);
        m.put("talking", c.talking);
        m.put("audio", c.audio != null);
        m.put("connected", c.connected);
        return m;
    }

    /**
     * Does nothing and always returns 0 here; the environment is ignored.
     */
    public static int APP_init(APP_ENV env) { return 0; }

    /**
     * The server list is ignored in this stub.
     */
    public static int APP_setServInfo(String sn, String servers) { return 0; }

    /** Reports status 10 (connected; mode 0 on LAN, else P2P), the device parameters and that its HTTP relay is ready (0x208): its card service runs. */
    public static int APP_connect(String sn, CONN_AUTH auth, int mode, String lanIp) {
        // No network link is made: any serial with a key length above zero is reported connected
        // after 300 ms, and the key and address are never checked.
        if (sn == null || auth == null || auth.keyLen <= 0) return -1;
        CardService.start();
        Cam c = CAMS.computeIfAbsent(sn, Cam::new);
        IO.schedule(() -> {
            if (CAMS.get(sn) != c) return;
            c.connected = true;
            msg(c, 153, MSG_CONNECT_STATE.getBytes(10, lanIp == null || lanIp.isEmpty() ? 1 : 0));
            msg(c, 149, MSG_DEV_PARAM_SET.getBytes(8000, 1, 16, new int[]{0, 1, 2}));
            msg(c, 0x208, new byte[0]);
        }, 300, TimeUnit.MILLISECONDS);
        return 0;
    }

    /** A link that was up reports status 0 (not connected). */
    public static int APP_disconnect(String sn) {
        // Removing the camera drops its state, so after reconnecting quality, PTZ position, zoom,
        // focus and volume start from their defaults again.
        Cam c = sn == null ? null : CAMS.remove(sn);
        if (c != null) IO.execute(() -> {
            stop(c);
            if (c.connected) msg(c, 153, MSG_CONNECT_STATE.getBytes(0, 0));
            c.connected = false;
        });
        return 0;
    }

    /** Answers the command as the camera would; below 0 when the serial is not connected. */
    public static int APP_send(String sn, String subDev, int cmd, byte[] data, int len, int channel) {
        Cam c = sn == null ? null : CAMS.get(sn);
        if (c == null) return -1;
        byte[] p = data == null ? new byte[0] : java.util.Arrays.copyOf(data, Math.max(0, Math.min(len, data.length)));
        IO.execute(() -> handle(c, subDev == null ? "" : subDev, cmd, p));
        return 0;
    }

    private static void handle(Cam c, String subDev, int cmd, byte[] p) {
        if (!c.connected) return;
        ByteBuffer bb = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
        switch (cmd) {
            case 144: c.subDev = subDev; msg(c, 145, new byte[0]); break;
            case 256:
                if (p.length >= 4) c.quality = bb.getInt(0);
                c.subDev = subDev;
                c.replayDate = null;
                startVideo(c);
                msg(c, 257, new byte[0]);
                break;
            case 258: case 146: case 345:
                if (cmd == 345 && c.replayDate != null) {
                    msg(c, 346, MSG_SD_MPEGTS_START_RESP.getBytes(c.replayDate, c.replayGroup, c.replaySpeed, c.replayOffset, 0));
                }
                stop(c);
                break;
            case 260: startAudio(c); break;
            case 262: cancel(c.audio); c.audio = null; break;
            case 264:
                // 0 lets this phone talk; 1 tells it another phone is talking already.
                msg(c, 265, MSG_TALK_START_RESP.getBytes(c.talking ? 1 : 0, 1, 16, 258, 8000));
                c.talking = true;
                break;
            case 268: c.talking = false; break;
            case 270: if (p.length >= 4) c.quality = bb.getInt(0); break;
            case 272:
                if (p.length < 8) break;
                int a = bb.getInt(0), step = bb.getInt(4);
                if (a > 100 || step > 100) { c.ptzX = a; c.ptzY = step; break; } // a position in 0..10000
                // Direction codes move one step per request: 1 down, 2 right, 3 up, 4 left; 5 centres; 0 stops.
                if (step != 0 && a >= 1 && a <= 4) {
                    c.ptzX = Math.max(0, Math.min(10000, c.ptzX + (a == 2 ? 100 : a == 4 ? -100 : 0)));
                    c.ptzY = Math.max(0, Math.min(10000, c.ptzY + (a == 3 ? 100 : a == 1 ? -100 : 0)));
                } else if (a == 5) {
                    c.ptzX = c.ptzY = 5000;
                } else if (step != 0 && a >= 96 && a <= 97) {
                    // Zoom in (96) or out (97), one step per request, 1x to 4x.
                    c.zoom = Math.max(1, Math.min(4, c.zoom + (a == 96 ? 1 : -1)));
                } else if (step != 0 && a >= 98 && a <= 99) {
                    // Focus further (98) or nearer (99), one step per request; the lens reports where it is.
                    c.focus = Math.max(0, Math.min(100, c.focus + (a == 98 ? 10 : -10)));
                    msg(c, 279, MSG_DBL_SENSOR1_LSFOCUS.getBytes(c.focus));
                }
                break;
            case 276: if (p.length >= 4) c.focus = bb.getInt(0); msg(c, 279, MSG_DBL_SENSOR1_LSFOCUS.getBytes(c.focus)); break;
            case 278: msg(c, 279, MSG_DBL_SENSOR1_LSFOCUS.getBytes(c.focus)); break;
            case 343:
                if (p.length < 28) break;
                c.replayDate = MSG_SD_MPEGTS_START.date(p, 0);
                c.replayGroup = bb.getInt(16);
                c.replaySpeed = Math.max(1, bb.getInt(20));
                c.replayOffset = c.seq = 0;
                c.replayPaused = false;
                msg(c, 344, MSG_SD_MPEGTS_START_RESP.getBytes(c.replayDate, c.replayGroup, c.replaySpeed, 0, 0));
                startVideo(c);
                break;
            case 347: c.replayPaused = true; break;
            case 348: c.replayPaused = false; break;
            case 349: if (p.length >= 24) c.replaySpeed = Math.max(1, bb.getInt(20)); break;
            case 350: if (p.length >= 24) c.replayOffset = bb.getInt(20); break;
            case 529:
                String name = new String(p, StandardCharsets.UTF_8).trim();
                try { c.lullaby = Integer.parseInt(name.replaceAll("[^0-9]", "")); } catch (NumberFormatException e) { c.lullaby = 1; }
                c.lullabyPlaying = true;
                break;
            case 531: c.lullaby = Math.max(1, c.lullaby - 1); c.lullabyPlaying = true; break;
            case 532: c.lullaby++; c.lullabyPlaying = true; break;
            case 535: c.lullabyPlaying = false; msg(c, 536, new byte[0]); break;
            case 537: c.lullabyPlaying = c.lullaby > 0; msg(c, 538, new byte[0]); break;
            case 539:
                msg(c, 540, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(c.lullabyPlaying ? c.lullaby : 0).array());
                break;
            case 541:
                if (p.length >= 4) c.volume = java.util.Arrays.copyOf(p, 4);
                msg(c, 542, java.util.Arrays.copyOf(c.volume, 16));
                break;
            default: break;
        }
    }

    private static void startVideo(Cam c) {
        cancel(c.video);
        c.video = IO.scheduleAtFixedRate(() -> sendVideo(c), 0, 200, TimeUnit.MILLISECONDS);
    }

    private static void startAudio(Cam c) {
        cancel(c.audio);
        // Audio frames carry only zero bytes, so they play as silence.
        c.audio = IO.scheduleAtFixedRate(() -> {
            AV_HEAD h = head(c, 258, 800);
            h.setAudioSampleRate(8000);
            h.setAudioChn(1);
            h.setAudioDataBit(16);
            av(c, h, new byte[800]);
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /** 5 fps key frames whose payload tells the decoder stand-in the size and a slowly changing colour. */
    private static void sendVideo(Cam c) {
        boolean replay = c.replayDate != null;
        if (replay && c.replayPaused) return;
        int w = c.quality >= 2 ? 640 : 320, h = c.quality >= 2 ? 360 : 180;
        AV_HEAD head = head(c, 2, 7);
        head.setVideoWidth(w);
        head.setVideoHeight(h);
        head.fPSOfVideo = 5;
        head.setFlag(0);
        head.setSequence(++c.seq);
        if (replay) {
            // Every fifth frame, about once a second at 5 fps, the offset moves on by the speed;
            // each recording here ends at 60 seconds, so at speed 2 it ends after about 30
            // seconds.
            c.replayOffset += c.seq % 5 == 0 ? c.replaySpeed : 0;
            head.setPlayOffsetSec(c.replayOffset);
            if (c.replayOffset >= 60) {
                msg(c, 346, MSG_SD_MPEGTS_START_RESP.getBytes(c.replayDate, c.replayGroup, c.replaySpeed, c.replayOffset, 0));
                stop(c);
                return;
            }
        }
        int t = (c.seq / 5) % 64;
        av(c, head, new byte[]{(byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), (byte) (96 + t), (byte) (64 + 2 * t), (byte) (192 - 2 * t)});
    }

    private static AV_HEAD head(Cam c, int codec, int size) {
        AV_HEAD h = new AV_HEAD();
        h.setCodecType(codec);
        h.setSize(size);
        h.setTimestamp(System.currentTimeMillis());
        h.sSubDevID = c.subDev;
        return h;
    }

    private static void av(Cam c, AV_HEAD h, byte[] payload) {
        byte[] frame = new byte[AV_HEAD.SIZE + payload.length];
        System.arraycopy(h.toBytes(), 0, frame, 0, AV_HEAD.SIZE);
        System.arraycopy(payload, 0, frame, AV_HEAD.SIZE, payload.length);
        CallbackService.onAV(c.sn, frame, frame.length, 0, 127);
    }

    private static void msg(Cam c, int type, byte[] body) {
        CallbackService.onMsg(c.sn, type, body, body.length, c.subDev, 0, 127);
    }

    private static void stop(Cam c) {
        cancel(c.video);
        cancel(c.audio);
        c.video = c.audio = null;
        c.replayDate = null;
    }

    private static void cancel(ScheduledFuture<?> f) {
        if (f != null) f.cancel(false);
    }
}
