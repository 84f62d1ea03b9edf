package net.jalvinex.wansviewplus.main.device.add;

import cloud.CloudServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for a camera (or gateway) on the other side of a LAN or soft-AP socket, on 127.0.0.1:
 * it answers the LAN search (UDP 8600), takes the bind token over TCP 8601 (length-prefixed JSON,
 * the cable protocol) or the Wi-Fi credentials and token over its access point's socket (Base64 JSON,
 * or "JALVINEX"+9-digit-length framed JSON for a gateway), and claims the token on the cloud stand-in.
 */
final class CameraPeer implements AutoCloseable {
    final String deviceId;
    private final int deviceType;
    private final CloudServer cloud;
    private final List<AutoCloseable> open = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    /** What the camera was told over soft-AP (the wifi-config request). */
    volatile JSONObject wifiConfig;
    /** A camera that turns the bind down (answers errorCode 1, claims nothing). */
    volatile boolean refuseBind;

    CameraPeer(CloudServer cloud, String deviceId, int deviceType) {
        this.cloud = cloud;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    /** Answers LAN searches and cable binds. */
    CameraPeer onLan() throws Exception {
        System.setProperty("camera.lan.broadcast", "127.0.0.1");
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8600));
        open.add(udp);
        thread(() -> {
            byte[] buf = new byte[2048];
            while (!udp.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] answer = new JSONObject().put("deviceId", deviceId).put("ip", "127.0.0.1").put("productName", "IPC")
                        .put("model", "IPC").put("vendorCode", "TSC").put("paired", 0).toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            }
        });
        serve(s -> {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] request = new byte[in.readInt()];
            in.readFully(request);
            JSONObject bind = new JSONObject(new String(request, StandardCharsets.UTF_8));
            if (!refuseBind) cloud.claimBindToken(bind.getString("token"), deviceId, deviceType);
            byte[] answer = new JSONObject().put("errorCode", refuseBind ? 1 : 0).toString().getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(answer.length);
            out.write(answer);
            out.flush();
        });
        return this;
    }

    /** Acts as the camera's own access point socket; framed for a gateway. */
    CameraPeer onSoftAp(boolean framed, String... networks) throws Exception {
        serve(s -> {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                String text = new String(buf, 0, n, StandardCharsets.UTF_8);
                JSONObject request = new JSONObject(framed ? text.substring(17) : new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8));
                JSONObject answer = new JSONObject().put("response", request.getString("request")).put("code", "0");
                if (request.getString("request").equals("wifi-list")) {
                    JSONArray list = new JSONArray();
                    // A gateway names its networks in hex of their UTF-8 bytes.
                    for (String ssid : networks) list.put(new JSONObject().put("ssid", framed ? hex(ssid) : ssid).put("signal", 80).put("encrypt", 1));
                    answer.put("result", new JSONObject().put("wifilist", list.toString()));
                } else {
                    if (framed) {
                        request.put("ssid", unhex(request.getString("ssid")));
                        request.put("password", unhex(request.getString("password")));
                    }
                    wifiConfig = request;
                    cloud.claimBindToken(request.getString("token"), deviceId, deviceType, request.getString("ssid"));
                }
                out.write(frame(answer.toString(), framed).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        });
        return this;
    }

    /**
     * Base64 of the JSON as the app encodes its own requests. The app takes a reply as complete once a read
     * ends in '=' (SocketClient, SoftApConnectFragment), so a JSON whose length is a multiple of 3 gets a
     * trailing space, and its Base64 ends in padding.
     */
    private static String frame(String json, boolean framed) {
        if (framed) return "JALVINEX" + String.format("%08d", json.length()) + json;
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(bytes.length % 3 == 0 ? (json + " ").getBytes(StandardCharsets.UTF_8) : bytes);
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return new String(b, StandardCharsets.UTF_8);
    }

    interface Io {
        void run(Socket s) throws Exception;
    }

    interface Loop {
        void run() throws Exception;
    }

    private void serve(Io io) throws Exception {
        ServerSocket server = new ServerSocket();
        open.add(server);
        server.setReuseAddress(true);
        try {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8601));
        } catch (IOException e) {
            // A peer that can't take its port keeps nothing open (the LAN search socket).
            close();
            throw e;
        }
        thread(() -> {
            while (!server.isClosed()) {
                Socket s = server.accept();
                open.add(s);
                thread(() -> io.run(s));
            }
        });
    }

    private void thread(Loop loop) {
        Thread t = new Thread(() -> {
            try {
                loop.run();
            } catch (Exception ignored) {
                // closed
            }
        }, "camera-peer");
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    /** Closes its sockets and waits for their threads: a thread still blocked on a closed socket keeps its port bound. */
    @Override
    public void close() throws Exception {
        for (AutoCloseable c : open) c.close();
        for (Thread t : threads) t.join(5_000);
        System.clearProperty("camera.lan.broadcast");
    }
}
