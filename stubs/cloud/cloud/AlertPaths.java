// Stand-in for the cloud service, part of CloudServer: the paths of alerts, records and replay.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Alerts the cameras raised (EMC alarms-*) and the records they stored (cloud group-*), each with a
 * clip served by the same server as an HLS playlist of ts segments plus a cover picture:
 * BASE/clips/ID/index.m3u8?sig=..., BASE/clips/ID/N.ts?sig=..., BASE/clips/ID/cover.jpg.
 * Alert days are kept as yyyy-MM-dd and times as HHmmss in the JVM's time zone; calendars answer yyyyMMdd.
 */
public class AlertPaths implements CloudServer.Paths {
    /** Seconds per segment. */
    public static final int SEGMENT_SECONDS = 5;
    private final CloudServer cloud;
    /** Device id -> its alerts (AlarmBean-shaped), oldest first. */
    private final Map<String, List<JsonObject>> alerts = new ConcurrentHashMap<>();
    /** Device id -> its cloud records (GroupInfo-shaped), oldest first. */
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    /** Clip id -> its segments' bytes. */
    private final Map<String, List<byte[]>> clips = new ConcurrentHashMap<>();
    /** Clip id -> the device that stored it. */
    private final Map<String, String> clipDevices = new ConcurrentHashMap<>();
    /** Record id -> the user's answer whether its AI tags were right (tags-feedback). */
    public final Map<String, Boolean> tagFeedback = new ConcurrentHashMap<>();
    private int nextId;

    AlertPaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** The camera raises an alert at timeMs with a clip of the given number of segments; returns the alert. */
    public synchronized JsonObject raiseAlert(String deviceId, long timeMs, int segments) {
        String clip = newClip(deviceId, segments);
        JsonObject a = new JsonObject();
        a.addProperty("did", deviceId);
        a.addProperty("dname", CloudServer.str(device(deviceId), "aliasName"));
        a.addProperty("title", "motion");
        a.addProperty("type", "5010");
        a.addProperty("category", "alarm");
        a.addProperty("cdate", format(timeMs, "yyyy-MM-dd"));
        a.addProperty("ctime", format(timeMs, "HHmmss"));
        a.addProperty("cts", String.valueOf(timeMs));
        a.addProperty("tsStart", timeMs);
        a.addProperty("tsEnd", timeMs + segments * SEGMENT_SECONDS * 1000L);
        a.addProperty("duration", segments * SEGMENT_SECONDS * 1000L);
        JsonArray avs = new JsonArray(), images = new JsonArray();
        avs.add(item(playlistUrl(clip), "video"));
        images.add(item(cloud.base + "/clips/" + clip + "/cover.jpg", "image"));
        a.add("avs", avs);
        a.add("images", images);
        a.add("cognitives", new JsonArray());
        alerts.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(a);
        return a;
    }

    /** The camera stores a cloud record from tsStart to tsEnd (ms); returns the record. */
    public synchronized JsonObject addRecord(String deviceId, long tsStart, long tsEnd) {
        int segments = (int) Math.max(1, (tsEnd - tsStart) / (SEGMENT_SECONDS * 1000L));
        String clip = newClip(deviceId, segments);
        JsonObject g = new JsonObject();
        g.addProperty("groupId", clip);
        g.addProperty("did", deviceId);
        g.addProperty("tsStart", tsStart);
        g.addProperty("tsEnd", tsEnd);
        g.addProperty("m3u8Url", playlistUrl(clip));
        g.addProperty("duration", String.valueOf(tsEnd - tsStart));
        g.addProperty("intraPicture", cloud.base + "/clips/" + clip + "/cover.jpg");
        g.addProperty("recordType", "1");
        g.addProperty("fps", "15");
        g.addProperty("tzName", java.util.TimeZone.getDefault().getID());
        g.addProperty("createLocalDate", format(tsStart, "yyyyMMdd"));
        g.add("cognitives", new JsonArray());
        List<JsonObject> list = records.computeIfAbsent(deviceId, k -> new ArrayList<>());
        list.add(g);
        list.sort(Comparator.comparingLong(x -> x.get("tsStart").getAsLong()));
        return g;
    }

    /** The device's alerts now kept, oldest first. */
    public synchronized List<JsonObject> alerts(String deviceId) {
        return new ArrayList<>(alerts.getOrDefault(deviceId, List.of()));
    }

    /** The device's records now kept, oldest first. */
    public synchronized List<JsonObject> records(String deviceId) {
        return new ArrayList<>(records.getOrDefault(deviceId, List.of()));
    }

    /** The bytes of the clip behind an alert's video or a record's playlist, segments joined in order. */
    public byte[] clipBytes(JsonObject alertOrRecord) {
        String url = alertOrRecord.has("m3u8Url") ? CloudServer.str(alertOrRecord, "m3u8Url")
                : alertOrRecord.getAsJsonArray("avs").get(0).getAsJsonObject().get("url").getAsString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] s : clips.getOrDefault(clipOf(url), List.of())) out.writeBytes(s);
        return out.toByteArray();
    }

    @Override
    public JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        switch (op) {
            case "alarms-list": {
                List<JsonObject> list = alerts.getOrDefault(cloud.mine(s.account, data).get("deviceId").getAsString(), List.of());
                String day = digits(CloudServer.str(data, "cdate")), until = digits(CloudServer.str(data, "ctime"));
                long from = num(data, "startTime"), to = num(data, "endTime");
                JsonArray r = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonObject a = list.get(i);
                    long t = a.get("tsStart").getAsLong();
                    if (!day.isEmpty() && !digits(CloudServer.str(a, "cdate")).equals(day)) continue;
                    if (until.length() == 6 && CloudServer.str(a, "ctime").compareTo(until) > 0) continue;
                    if (from > 0 && t < from || to > 0 && t > to) continue;
                    r.add(a);
                }
                JsonArray page = new JsonArray();
                int offset = (int) Math.max(0, num(data, "offset")), limit = (int) num(data, "limit");
                // A listed alert counts as read.
                for (int i = offset; i < r.size() && (limit <= 0 || page.size() < limit); i++) {
                    r.get(i).getAsJsonObject().addProperty("read", true);
                    page.add(r.get(i));
                }
                JsonObject o = new JsonObject();
                o.add("alarms", page);
                return o;
            }
            case "alarms-calendar": {
                TreeSet<String> days = new TreeSet<>();
                for (JsonObject a : alerts.getOrDefault(cloud.mine(s.account, data).get("deviceId").getAsString(), List.of()))
                    days.add(digits(CloudServer.str(a, "cdate")));
                return dates(days);
            }
            case "alarms-remove": {
                String id = cloud.mine(s.account, data).get("deviceId").getAsString();
                List<String> cts = new ArrayList<>();
                if (data.has("cts") && data.get("cts").isJsonArray()) for (JsonElement e : data.getAsJsonArray("cts")) cts.add(e.getAsString());
                List<JsonObject> list = alerts.getOrDefault(id, new ArrayList<>());
                for (JsonObject a : new ArrayList<>(list)) {
                    if (!cts.contains(CloudServer.str(a, "cts"))) continue;
                    list.remove(a);
                    clips.remove(clipOf(a.getAsJsonArray("avs").get(0).getAsJsonObject().get("url").getAsString()));
                }
                // A battery camera's records are its alert clips: the app removes them by their start time here too.
                List<JsonObject> recs = records.getOrDefault(id, new ArrayList<>());
                for (JsonObject g : new ArrayList<>(recs)) {
                    if (!cts.contains(g.get("tsStart").getAsString())) continue;
                    recs.remove(g);
                    clips.remove(CloudServer.str(g, "groupId"));
                }
                return CloudServer.NONE;
            }
            case "alarms-survey": {
                // The newest alert of each of the account's cameras, newest first, with how many of the camera's alerts are unread.
                List<JsonObject> latest = new ArrayList<>();
                for (JsonObject d : s.account.devices) {
                    List<JsonObject> list = alerts.getOrDefault(CloudServer.str(d, "deviceId"), List.of());
                    long unread = list.stream().filter(a -> !a.has("read")).count();
                    list.stream().max(Comparator.comparingLong((JsonObject a) -> a.get("tsStart").getAsLong())).map(JsonObject::deepCopy).ifPresent(a -> {
                        a.addProperty("unread", unread);
                        latest.add(a);
                    });
                }
                latest.sort(Comparator.comparingLong((JsonObject a) -> a.get("tsStart").getAsLong()).reversed());
                JsonArray r = new JsonArray();
                latest.forEach(r::add);
                return r;
            }
            case "group-list":
            case "group-list-ex": {
                long from = num(data, "dayStartTs"), to = num(data, "dayEndTs");
                JsonArray r = new JsonArray();
                for (JsonObject g : inForce(cloud.mine(s.account, data).get("deviceId").getAsString())) {
                    if (g.get("tsEnd").getAsLong() >= from && (to <= 0 || g.get("tsStart").getAsLong() <= to)) r.add(g);
                }
                JsonObject o = new JsonObject();
                o.add("groups", r);
                return o;
            }
            case "group-calendar":
            case "group-calendar-ex": {
                TreeSet<String> days = new TreeSet<>();
                for (JsonObject g : inForce(cloud.mine(s.account, data).get("deviceId").getAsString()))
                    days.add(format(g.get("tsStart").getAsLong(), "yyyyMMdd"));
                return dates(days);
            }
            case "tags-feedback":
                cloud.mine(s.account, data);
                tagFeedback.put(CloudServer.str(data, "groupId"), data.get("accurate").getAsBoolean());
                return CloudServer.NONE;
            case "remove-groups": {
                // Every record from the start group's start to the end group's end goes.
                String id = cloud.mine(s.account, data).get("deviceId").getAsString();
                long from = num(data.getAsJsonObject("start"), "tsStart"), to = num(data.getAsJsonObject("end"), "tsEnd");
                List<JsonObject> list = records.getOrDefault(id, new ArrayList<>());
                for (JsonObject g : new ArrayList<>(list)) {
                    if (g.get("tsStart").getAsLong() < from || g.get("tsEnd").getAsLong() > to) continue;
                    list.remove(g);
                    clips.remove(CloudServer.str(g, "groupId"));
                }
                return CloudServer.NONE;
            }
            default:
                return null;
        }
    }

    /** A device's records, as served while its plan is in force (none without one). */
    private List<JsonObject> inForce(String deviceId) {
        return StorePaths.of(cloud).planInForce(deviceId) ? records.getOrDefault(deviceId, List.of()) : List.of();
    }

    /**
     * Answers BASE/clips/ID/(index.m3u8 | N.ts | cover.jpg); 404 for a clip no longer kept, and for
     * the video of a device whose plan is not in force (its cover stays).
     */
    void serve(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        List<byte[]> segs = parts.length == 4 ? clips.get(parts[2]) : null;
        byte[] body = null;
        String type = "application/octet-stream";
        if (segs != null && !parts[3].equals("cover.jpg") && !StorePaths.of(cloud).planInForce(clipDevices.get(parts[2]))) segs = null;
        if (segs != null) {
            String name = parts[3];
            if (name.equals("index.m3u8")) {
                StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < segs.size(); i++) {
                    m.append("#EXTINF:").append(SEGMENT_SECONDS).append(",\n")
                            .append(cloud.base).append("/clips/").append(parts[2]).append('/').append(i).append(".ts?sig=").append(parts[2]).append('\n');
                }
                m.append("#EXT-X-ENDLIST\n");
                body = m.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                type = "application/vnd.apple.mpegurl";
            } else if (name.equals("cover.jpg")) {
                body = COVER;
                type = "image/png";
            } else if (name.matches("\\d+\\.ts") && Integer.parseInt(name.replace(".ts", "")) < segs.size()) {
                body = segs.get(Integer.parseInt(name.replace(".ts", "")));
                type = "video/mp2t";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A new clip of deviceId of n segments, each a few 188-byte transport-stream packets naming the clip and the segment. */
    private String newClip(String deviceId, int n) {
        String id = "c" + (++nextId) + CloudServer.token().substring(0, 8);
        clipDevices.put(id, deviceId);
        List<byte[]> segs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            byte[] seg = new byte[188 * 4];
            byte[] label = (id + "/" + i).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            for (int p = 0; p < 4; p++) {
                seg[p * 188] = 0x47;
                System.arraycopy(label, 0, seg, p * 188 + 4, label.length);
            }
            segs.add(seg);
        }
        clips.put(id, segs);
        return id;
    }

    private String playlistUrl(String clip) {
        return cloud.base + "/clips/" + clip + "/index.m3u8?sig=" + clip;
    }

    private static String clipOf(String url) {
        String[] parts = url.replaceFirst("^https?://[^/]+", "").split("/");
        return parts.length > 2 ? parts[2] : "";
    }

    private JsonObject device(String deviceId) {
        JsonObject d = cloud.devices.get(deviceId);
        return d == null ? new JsonObject() : d;
    }

    private static JsonObject item(String url, String tags) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("tags", tags);
        return o;
    }

    private static JsonObject dates(TreeSet<String> days) {
        JsonArray r = new JsonArray();
        days.forEach(r::add);
        JsonObject o = new JsonObject();
        o.add("cdates", r);
        return o;
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static long num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A 1x1 grey PNG. */
    private static final byte[] COVER = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
