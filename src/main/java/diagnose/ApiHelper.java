package diagnose;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/** Network probes of the diagnosis screen; they block, so call them off the main thread. */
public class ApiHelper {
    /** IP address of the URL's host, or "" when it does not resolve. */
    public static String resolveHost(String url) {
        try {
            return InetAddress.getByName(host(url)).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** Share of count TCP connects to the URL's host and port that fail within timeoutMs, e.g. "25%". */
    public static String measurePacketLoss(String url, int count, int timeoutMs) {
        int lost = 0;
        for (int i = 0; i < count; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(host(url), port(url)), timeoutMs);
            } catch (Exception e) {
                lost++;
            }
        }
        return (count == 0 ? 0 : lost * 100 / count) + "%";
    }

    private static String host(String url) {
        String h = URI.create(url.contains("://") ? url : "http://" + url).getHost();
        return h == null ? url : h;
    }

    private static int port(String url) {
        URI u = URI.create(url.contains("://") ? url : "http://" + url);
        return u.getPort() > 0 ? u.getPort() : "http".equals(u.getScheme()) ? 80 : 443;
    }
}
