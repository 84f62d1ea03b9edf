package socket;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback TCP server that streams the bytes written to it to every connected client, so a
 * player can read a camera stream from tcp://127.0.0.1:port.
 */
public class LocalSocketServer {
    private final String deviceId;
    private final CopyOnWriteArrayList<Socket> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public LocalSocketServer(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void start() {
        if (server != null) return;
        try {
            server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final ServerSocket s = server;
        Thread t = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    clients.add(s.accept());
                } catch (IOException e) {
                    break;
                }
            }
        }, "local-socket-" + deviceId);
        t.setDaemon(true);
        t.start();
    }

    public synchronized int getPort() {
        return server == null ? 0 : server.getLocalPort();
    }

    /** Sends len bytes to each client; a client that fails is dropped. */
    public void write(byte[] buf, int len) {
        for (Socket c : clients) {
            try {
                OutputStream out = c.getOutputStream();
                out.write(buf, 0, Math.min(len, buf.length));
                out.flush();
            } catch (IOException e) {
                clients.remove(c);
                closeQuietly(c);
            }
        }
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        for (Socket c : clients) closeQuietly(c);
        clients.clear();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
