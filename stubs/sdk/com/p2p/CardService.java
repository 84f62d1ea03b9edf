// Stand-in for the card (TF) service of the simulated cameras, which the app reaches over the camera's relay (LocalTfManager):
// one HTTP server on loopback with a free port (system property camera.http.port), answering from the records each card holds.
package com.p2p;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class CardService {
    /** Seconds per ts segment of a record. */
    private static final int SEGMENT_SECONDS = 5;
    /** Serial -> the card's records {tsStart, tsEnd (ms), recordType}, oldest first. */
    private static final Map<String, List<long[]>> CARDS = new ConcurrentHashMap<>();
    private static HttpServer http;
    /** Requests answered, "SN op" (op: the path's last part), newest last (for checks in tests). */
    public static final List<String> CALLS = java.util.Collections.synchronizedList(new ArrayList<>());

    private CardService() { }

    /** Starts the service once (a camera that connects has it running). */
    static synchronized void start() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", CardService::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "card-standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.setProperty("camera.http.port", String.valueOf(http.getAddress().getPort()));
    }

    /** The camera of sn records continuously from tsStart to tsEnd (ms) on its card; returns the record's bytes (its segments joined). */
    public static byte[] addRecord(String sn, long tsStart, long tsEnd) {
        return addRecord(sn, tsStart, tsEnd, "2");
    }

    /** As addRecord, of the given record type ("2" continuous, other values alarm records). */
    public static byte[] addRecord(String sn, long tsStart, long tsEnd, String type) {
        start();
        List<long[]> card = CARDS.computeIfAbsent(sn, k -> new ArrayList<>());
        synchronized (card) {
            // A record starting at the same time replaces the one there.
            card.removeIf(r -> r[0] == tsStart);
            card.add(new long[]{tsStart, tsEnd, Long.parseLong(type)});
            card.sort(Comparator.comparingLong(r -> r[0]));
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < segments(tsStart, tsEnd); i++) out.writeBytes(segment(sn, tsStart, i));
        return out.toByteArray();
    }

    /** The start times (ms) of the records on sn's card, oldest first. */
    public static List<Long> records(String sn) {
        List<Long> starts = new ArrayList<>();
        List<long[]> card = CARDS.getOrDefault(sn, new ArrayList<>());
        synchronized (card) {
            for (long[] r : card) starts.add(r[0]);
        }
        return starts;
    }

    /** POST /api/v1/group-calendar | group-list | remove-groups ({meta, data}); GET /card/SN/START/(index.m3u8 | N.ts). */
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), host = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        if (path.startsWith("/api/")) {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text.isEmpty() ? "{}" : text).getAsJsonObject().getAsJsonObject("data");
            String sn = data == null || !data.has("deviceId") ? "" : data.get("deviceId").getAsString();
            List<long[]> card = CARDS.computeIfAbsent(sn, k -> new ArrayList<>());
            JsonObject result = new JsonObject();
            CALLS.add(sn + " " + path.substring(path.lastIndexOf('/') + 1));
            synchronized (card) {
                if (path.endsWith("/group-calendar")) {
                    // Days in the camera's zone (tzValue: its offset in hours, minutes or seconds).
                    double v = num(data, "tzValue"), abs = Math.abs(v);
                    ZoneOffset zone = ZoneOffset.ofTotalSeconds((int) (abs <= 14 ? v * 3600 : abs <= 14 * 60 ? v * 60 : v));
                    TreeSet<String> days = new TreeSet<>();
                    for (long[] r : card) days.add(DateTimeFormatter.ofPattern("yyyyMMdd").format(Instant.ofEpochMilli(r[0]).atOffset(zone)));
                    JsonArray a = new JsonArray();
                    days.forEach(a::add);
                    result.add("cdates", a);
                } else if (path.endsWith("/group-list")) {
                    JsonArray groups = new JsonArray();
                    for (long[] r : card) {
                        if (r[1] < num(data, "dayStartTs") || r[0] > num(data, "dayEndTs")) continue;
                        JsonObject g = new JsonObject();
                        g.addProperty("groupId", String.valueOf(r[0]));
                        g.addProperty("did", sn);
                        g.addProperty("tsStart", r[0]);
                        g.addProperty("tsEnd", r[1]);
                        g.addProperty("duration", String.valueOf(r[1] - r[0]));
                        g.addProperty("m3u8Url", host + "/card/" + sn + "/" + r[0] + "/index.m3u8");
                        g.addProperty("intraPicture", host + "/card/" + sn + "/" + r[0] + "/cover.jpg");
                        g.addProperty("recordType", String.valueOf(r[2]));
                        g.addProperty("fps", "15");
                        groups.add(g);
                    }
                    result.add("groups", groups);
                } else if (path.endsWith("/remove-groups")) {
                    // Every record from the start group's start to the end group's end goes.
                    double from = num(data.getAsJsonObject("startGroup"), "tsStart"), to = num(data.getAsJsonObject("endGroup"), "tsEnd");
                    card.removeIf(r -> r[0] >= from && r[1] <= to);
                } else {
                    result = null;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", result == null ? "fail" : "ok");
            reply.addProperty("code", result == null ? "1404" : "0");
            reply.add("result", result);
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            String[] p = path.split("/"); // "", "card", SN, START, NAME
            long[] rec = null;
            List<long[]> card = p.length == 5 ? CARDS.getOrDefault(p[2], new ArrayList<>()) : new ArrayList<>();
            synchronized (card) {
                for (long[] r : card) if (String.valueOf(r[0]).equals(p[3])) rec = r;
            }
            if (rec != null && p[4].equals("index.m3u8")) {
                StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
                for (int i = 0; i < segments(rec[0], rec[1]); i++)
                    m.append("#EXTINF:").append(SEGMENT_SECONDS).append(",\n").append(host).append("/card/").append(p[2]).append('/').append(rec[0]).append('/').append(i).append(".ts\n");
                body = m.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
            } else if (rec != null && p[4].matches("\\d+\\.ts") && Integer.parseInt(p[4].replace(".ts", "")) < segments(rec[0], rec[1])) {
                body = segment(p[2], rec[0], Integer.parseInt(p[4].replace(".ts", "")));
            }
        }
        if (body == null) {
            // The card keeps no pictures; a removed record is gone.
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static int segments(long tsStart, long tsEnd) {
        return (int) Math.max(1, (tsEnd - tsStart) / (SEGMENT_SECONDS * 1000L));
    }

    /** Segment i of a record: two 188-byte transport-stream packets naming the camera, the record and the segment. */
    private static byte[] segment(String sn, long tsStart, int i) {
        byte[] seg = new byte[188 * 2], label = (sn + "/" + tsStart + "/" + i).getBytes(StandardCharsets.US_ASCII);
        for (int p = 0; p < 2; p++) {
            seg[p * 188] = 0x47;
            System.arraycopy(label, 0, seg, p * 188 + 4, Math.min(label.length, 184));
        }
        return seg;
    }

    private static double num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) ? o.get(key).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
