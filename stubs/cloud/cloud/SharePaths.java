// Stand-in for the cloud service, part of CloudServer: the paths of 4G, sharing, call buttons, battery cameras, pet, baby and bird devices.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps per device: SIM slots (simsConfig as the camera reports it), bound call buttons, feed logs
 * (one per feed the app asks for), and files uploaded for the device (the storage the upload info
 * names is a small loopback server of its own here, PUT/POST stores, GET reads back). Per account:
 * bird records the feeder camera recognized (birdSeen), from which the library summary is counted.
 */
public class SharePaths implements CloudServer.Paths {
    private final CloudServer cloud;
    /** Device id -> its feed logs, oldest first. */
    private final Map<String, List<JsonObject>> feedLogs = new ConcurrentHashMap<>();
    /** Resource id -> {"deviceId", "name", "fileName", "bytes" (as kept in uploads)}. */
    private final Map<String, JsonObject> resources = new ConcurrentHashMap<>();
    /** Resource id -> the bytes uploaded for it. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Account uid -> its bird records, oldest first. */
    private final Map<String, List<JsonObject>> birds = new ConcurrentHashMap<>();
    private HttpServer storage;
    private String storageBase;
    private int nextId = 1;

    SharePaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** This area of the given server. */
    public static SharePaths of(CloudServer cloud) {
        for (CloudServer.Paths p : cloud.areas) if (p instanceof SharePaths) return (SharePaths) p;
        throw new IllegalStateException("no share area");
    }

    /** The feeder camera deviceId of username recognized a bird: one record with a photo and a clip. */
    public synchronized JsonObject birdSeen(String username, String deviceId, String scientificName, String commonName) {
        CloudServer.Account a = cloud.account(username);
        JsonObject d = cloud.device(deviceId);
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject(), feeder = new JsonObject();
        r.addProperty("_id", "B" + nextId++);
        r.addProperty("collectionId", "C-" + scientificName.replace(' ', '-'));
        r.addProperty("scientificName", scientificName);
        r.addProperty("commonName", commonName);
        feeder.addProperty("did", deviceId);
        feeder.addProperty("name", d == null ? deviceId : CloudServer.str(d, "aliasName"));
        feeder.addProperty("rel", "own");
        r.add("feeder", feeder);
        r.addProperty("imageUrl", cloud.base + "/web/birds/" + CloudServer.str(r, "_id") + ".jpg");
        r.addProperty("videoUrl", cloud.base + "/web/birds/" + CloudServer.str(r, "_id") + ".mp4");
        r.addProperty("ctime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)));
        r.addProperty("cts", now / 1000);
        r.addProperty("ats", now / 1000);
        birds.computeIfAbsent(a.uid, k -> new ArrayList<>()).add(r);
        return r;
    }

    /** Bird records of username still kept. */
    public synchronized List<JsonObject> birdRecords(String username) {
        return new ArrayList<>(birds.getOrDefault(cloud.account(username).uid, new ArrayList<>()));
    }

    /** Feed logs of a device, oldest first. */
    public List<JsonObject> feedLogs(String deviceId) {
        return new ArrayList<>(feedLogs.getOrDefault(deviceId, new ArrayList<>()));
    }

    @Override
    public JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        CloudServer.Account a = s.account;
        switch (op) {
            case "sims-control": {
                JsonObject sims = sims(cloud.mine(a, data));
                for (int slot = 1; slot <= 2; slot++) {
                    if (!CloudServer.str(data, "iccid" + slot).equals(CloudServer.str(sims, "iccid" + slot))) throw new CloudServer.Fail(1007, "no such SIM");
                    sims.addProperty("enable" + slot, Integer.parseInt(CloudServer.str(data, "enable" + slot)));
                }
                return CloudServer.NONE;
            }
            case "iccid-detail": {
                JsonObject sims = sims(cloud.mine(a, data));
                for (int slot = 1; slot <= 2; slot++) {
                    if (!CloudServer.str(data, "iccid").equals(CloudServer.str(sims, "iccid" + slot))) continue;
                    JsonObject r = new JsonObject();
                    // data is left while the SIM's web management (the recharge page) is known; the enabled slot is online
                    r.addProperty("flowStatus", CloudServer.str(sims, "webMgtUrl" + slot).isEmpty() ? 2 : 1);
                    r.addProperty("onlineStatus", CloudServer.str(sims, "enable" + slot).equals("1") ? 1 : 0);
                    return r;
                }
                throw new CloudServer.Fail(1007, "no such SIM");
            }
            case "iccid-recharge": {
                JsonObject r = new JsonObject();
                r.addProperty("valid", false);
                for (JsonObject d : cloud.devices.values()) {
                    if (!d.has("simsConfig")) continue;
                    JsonObject sims = d.getAsJsonObject("simsConfig");
                    for (int slot = 1; slot <= 2; slot++) {
                        if (!CloudServer.str(data, "iccid").equals(CloudServer.str(sims, "iccid" + slot))) continue;
                        r.addProperty("carrier", CloudServer.str(sims, "carrier" + slot));
                        r.addProperty("supplier", CloudServer.str(sims, "supplier" + slot));
                        r.addProperty("valid", true);
                        r.addProperty("webMgtUrl", CloudServer.str(sims, "webMgtUrl" + slot));
                    }
                }
                return r;
            }
            case "bind-buttons": {
                JsonObject d = cloud.mine(a, data);
                if (data.has("buttons")) {
                    d.add("bindButtons", data.get("buttons"));
                    return CloudServer.NONE;
                }
                JsonObject r = new JsonObject();
                r.addProperty("did", CloudServer.str(d, "deviceId"));
                r.addProperty("masterUid", a.uid);
                r.add("buttons", d.has("bindButtons") ? d.get("bindButtons") : new JsonArray());
                return r;
            }
            case "proactive-call-config": {
                JsonObject c = new JsonObject();
                c.add("enable", data.get("enable"));
                cloud.mine(a, data).add("proactiveCallConfig", c);
                return CloudServer.NONE;
            }
            case "pir-config": {
                JsonObject c = new JsonObject();
                c.addProperty("level", CloudServer.str(data, "level"));
                c.addProperty("lingerDuration", CloudServer.str(data, "lingerDuration"));
                c.addProperty("detectionRange", CloudServer.str(data, "detectRange"));
                cloud.mine(a, data).add("pirConfig", c);
                return CloudServer.NONE;
            }
            case "feed-timing-config": {
                // a baby camera keeps its feeding reminders in babyFeedConfig, a pet feeder its schedule in feedTimingConfig
                JsonObject d = cloud.mine(a, data);
                String key = d.has("babyFeedConfig") ? "babyFeedConfig" : "feedTimingConfig";
                JsonObject c = d.has(key) ? d.getAsJsonObject(key) : new JsonObject();
                c.add("timings", data.has("timings") ? data.get("timings") : new JsonArray());
                d.add(key, c);
                return CloudServer.NONE;
            }
            case "feed-tone-config":
                cloud.mine(a, data).add("feedTonesConfig", data.get("feedToneConfig"));
                return CloudServer.NONE;
            case "soothing-sound-config":
                cloud.mine(a, data).add("soothingToneConfig", data.get("soothingSound"));
                return CloudServer.NONE;
            case "sound-play":
                cloud.mine(a, data).add("soundPlay", data.get("soundPlay"));
                return CloudServer.NONE;
            case "nightlight-config": {
                JsonObject d = cloud.mine(a, data);
                JsonObject c = d.has("nightlightConfig") ? d.getAsJsonObject("nightlightConfig") : new JsonObject();
                if (data.has("state")) c.add("state", data.get("state"));
                if (data.has("toggle")) c.addProperty("state", data.get("toggle").getAsBoolean() ? "on" : "off");
                if (data.has("brightness")) c.add("brightness", data.get("brightness"));
                if (data.has("timings")) c.add("timings", data.get("timings"));
                d.add("nightlightConfig", c);
                return CloudServer.NONE;
            }
            case "feed-manual-ctrl": {
                JsonObject d = cloud.mine(a, data);
                long now = System.currentTimeMillis();
                JsonObject log = new JsonObject();
                String ctime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now));
                log.addProperty("did", CloudServer.str(d, "deviceId"));
                log.addProperty("cdate", ctime.substring(0, 8));
                log.addProperty("ctime", ctime);
                log.addProperty("cts", String.valueOf(now / 1000));
                log.addProperty("pts", String.valueOf(now / 1000));
                log.addProperty("ats", String.valueOf(now / 1000));
                log.addProperty("feedQuantity", Integer.parseInt(CloudServer.str(data, "amount")));
                log.addProperty("feedUnit", "piece");
                log.addProperty("feedRemain", 100);
                log.addProperty("performTs", now / 1000);
                log.addProperty("performTz", "UTC");
                log.addProperty("performResult", "success");
                log.addProperty("expireViewAt", "");
                log.addProperty("expireDelAt", "");
                log.addProperty("trigger", "manual");
                feedLogs.computeIfAbsent(CloudServer.str(d, "deviceId"), k -> new ArrayList<>()).add(log);
                return CloudServer.NONE;
            }
            case "feedlogs-list": {
                JsonObject d = cloud.mine(a, data);
                String before = CloudServer.str(data, "beforeTs");
                int limit = data.has("limit") ? data.get("limit").getAsInt() : 15;
                JsonArray page = new JsonArray();
                List<JsonObject> logs = feedLogs(CloudServer.str(d, "deviceId"));
                for (int i = logs.size() - 1; i >= 0 && page.size() < limit; i--) {
                    if (before.isEmpty() || CloudServer.str(logs.get(i), "ctime").compareTo(before) < 0) page.add(logs.get(i));
                }
                JsonObject r = new JsonObject();
                r.addProperty("ctime", before);
                r.add("feedLogs", page);
                return r;
            }
            case "upload-token": {
                JsonObject d = cloud.mine(a, data);
                String id = "R" + nextId++;
                JsonObject res = new JsonObject(), r = new JsonObject();
                res.addProperty("deviceId", CloudServer.str(d, "deviceId"));
                res.addProperty("name", CloudServer.str(data, "name"));
                resources.put(id, res);
                r.addProperty("resourceId", id);
                r.addProperty("viewAngle", 0);
                r.addProperty("storageMode", "b2");
                r.addProperty("uploadUrl", storage() + "/upload/" + id);
                r.addProperty("authorizationToken", CloudServer.token());
                res.addProperty("authorizationToken", CloudServer.str(r, "authorizationToken"));
                return r;
            }
            case "upload-notify": {
                JsonObject res = resources.get(CloudServer.str(data, "resourceId"));
                if (res == null || !uploads.containsKey(CloudServer.str(data, "resourceId"))) throw new CloudServer.Fail(1007, "nothing uploaded");
                res.addProperty("fileName", CloudServer.str(data, "fileName"));
                JsonObject r = new JsonObject();
                r.addProperty("resourceUrl", storage() + "/file/" + CloudServer.str(data, "resourceId"));
                return r;
            }
            case "bird-summary": {
                Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
                for (JsonObject r : birds.getOrDefault(a.uid, new ArrayList<>())) {
                    String name = CloudServer.str(r, "scientificName");
                    JsonObject sum = byName.get(name);
                    if (sum == null) {
                        sum = new JsonObject();
                        sum.addProperty("_id", CloudServer.str(r, "collectionId"));
                        sum.addProperty("uid", a.uid);
                        sum.addProperty("collectionId", CloudServer.str(r, "collectionId"));
                        sum.addProperty("lang", "en");
                        sum.addProperty("scientificName", name);
                        sum.addProperty("commonName", CloudServer.str(r, "commonName"));
                        sum.addProperty("description", "");
                        sum.addProperty("albumUrl", CloudServer.str(r, "imageUrl"));
                        sum.addProperty("avibaseUrl", cloud.base + "/web/avibase/" + name.replace(' ', '_'));
                        sum.addProperty("wikipediaUrl", cloud.base + "/web/wiki/" + name.replace(' ', '_'));
                        sum.addProperty("firstRecordTime", CloudServer.str(r, "ctime"));
                        sum.addProperty("recordCount", 0);
                        byName.put(name, sum);
                    }
                    sum.addProperty("lastRecordTime", CloudServer.str(r, "ctime"));
                    sum.addProperty("recordCount", sum.get("recordCount").getAsInt() + 1);
                    JsonObject last = new JsonObject();
                    last.add("did", r.getAsJsonObject("feeder").get("did"));
                    last.add("name", r.getAsJsonObject("feeder").get("name"));
                    sum.add("lastRecordFeeder", last);
                }
                JsonArray list = new JsonArray();
                byName.values().forEach(list::add);
                JsonObject r = new JsonObject();
                r.add("summaries", list);
                return r;
            }
            case "bird-records": {
                int offset = data.has("offset") ? data.get("offset").getAsInt() : 0;
                JsonArray list = new JsonArray();
                List<JsonObject> all = birds.getOrDefault(a.uid, new ArrayList<>());
                int seen = 0;
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (!CloudServer.str(all.get(i), "scientificName").equals(CloudServer.str(data, "scientificName"))) continue;
                    if (seen++ >= offset) list.add(all.get(i));
                }
                JsonObject r = new JsonObject();
                r.add("records", list);
                r.addProperty("cts", System.currentTimeMillis() / 1000);
                return r;
            }
            case "bird-records-remove": {
                List<String> ids = new ArrayList<>();
                if (data.has("ids")) for (JsonElement e : data.getAsJsonArray("ids")) ids.add(e.getAsString());
                List<JsonObject> all = birds.getOrDefault(a.uid, new ArrayList<>());
                all.removeIf(r -> ids.contains(CloudServer.str(r, "_id")) && CloudServer.str(r, "scientificName").equals(CloudServer.str(data, "scientificName")));
                return CloudServer.NONE;
            }
            default:
                return null;
        }
    }

    private static JsonObject sims(JsonObject device) throws CloudServer.Fail {
        if (!device.has("simsConfig") || !device.get("simsConfig").isJsonObject()) throw new CloudServer.Fail(1007, "no SIM slots");
        return device.getAsJsonObject("simsConfig");
    }

    /** Base URL of the file storage uploads go to; started on first use. */
    private synchronized String storage() throws IOException {
        if (storage == null) {
            storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            storage.createContext("/", this::store);
            storage.start();
            storageBase = "http://127.0.0.1:" + storage.getAddress().getPort();
        }
        return storageBase;
    }

    private void store(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String id = parts.length > 2 ? parts[2] : "";
        JsonObject res = resources.get(id);
        byte[] out = new byte[0];
        int code = 200;
        if (res == null) {
            code = 404;
        } else if (parts[1].equals("upload")) {
            if (!CloudServer.str(res, "authorizationToken").equals(ex.getRequestHeaders().getFirst("Authorization"))) code = 401;
            else uploads.put(id, ex.getRequestBody().readAllBytes());
        } else if (uploads.containsKey(id)) {
            out = uploads.get(id);
        } else {
            code = 404;
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
