// Stand-in for the cloud service, part of CloudServer: the paths of device list, groups, live and camera service calls of the live view.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class DevicePaths implements CloudServer.Paths {
    private final CloudServer cloud;
    /** Account -> its device groups ({groupid, name, entries: [{slot, did}]}). */
    private final Map<String, JsonArray> groups = new HashMap<>();

    DevicePaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** What a camera reports about itself once bound: capabilities by type, time zone, LAN address (loopback; not on the phone's LAN here, its probe fails), P2P servers. */
    static void describe(CloudServer cloud, JsonObject d) {
        int type = d.get("deviceType").getAsInt();
        JsonObject cap = new JsonObject(), time = new JsonObject(), net = new JsonObject();
        cap.addProperty("privLiveStream", 1);
        cap.addProperty("mic", 1);
        cap.addProperty("newStorage", "1");
        cap.addProperty("floodlight", type == 1 ? "1" : "0");
        cap.addProperty("siren", "1");
        cap.addProperty("privateRegion", type == 1 ? "1" : "0");
        time.addProperty("tzName", "UTC");
        time.addProperty("tzValue", "0");
        net.addProperty("netLinkType", "wifi");
        net.addProperty("ssid", "home");
        net.addProperty("wifiSignal", "80");
        net.addProperty("wifiRssi", "-50");
        net.addProperty("localIp", java.net.InetAddress.getLoopbackAddress().getHostAddress());
        net.addProperty("localDirectProbeUrl", cloud.base + "/lan/api");
        // The P2P servers the camera registered with: this cloud's host.
        d.addProperty("stunServers", java.net.URI.create(cloud.base).getHost());
        if (type != 1 && type != 8) d.addProperty("batteryCapacity", 80);
        d.add("capability", cap);
        d.add("timeConfig", time);
        d.add("networkConfig", net);
        JsonObject light = new JsonObject(), siren = new JsonObject();
        light.addProperty("toggle", "off");
        light.addProperty("brightness", 50);
        siren.addProperty("toggle", "off");
        d.add("floodlightConfig", light);
        d.add("sirenConfig", siren);
        if (type == 1) {
            // A plug-in camera turns and zooms (pan/tilt head) and talks both ways at once (full duplex).
            JsonObject pelco = new JsonObject(), call = new JsonObject();
            pelco.addProperty("protocol", "auto");
            pelco.addProperty("baudRate", "0");
            call.addProperty("enable", 0);
            d.add("pelcoConfig", pelco);
            d.add("proactiveCallConfig", call);
            JsonObject privacy = new JsonObject();
            JsonArray areas = new JsonArray();
            areas.add("0, 0, 10000, 10000");
            privacy.addProperty("enable", "0");
            privacy.addProperty("deviceId", CloudServer.str(d, "deviceId"));
            privacy.addProperty("name", "");
            privacy.add("areas", areas);
            d.add("privateRegionConfig", privacy);
        }
        JsonObject hibernate = new JsonObject();
        hibernate.addProperty("enable", 0);
        d.add("hibernateConfig", hibernate);
        // Motion detection as a new camera has it: off, middle sensitivity, no schedule.
        JsonObject motion = new JsonObject();
        motion.addProperty("enable", 0);
        motion.addProperty("susceptiveness", "3");
        motion.add("policies", new JsonArray());
        d.add("moveMonitorConfig", motion);
        // Four slots for saved view angles; a slot without url is free.
        JsonArray slots = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("viewAngle", i);
            a.addProperty("name", "");
            a.addProperty("url", "");
            slots.add(a);
        }
        d.add("viewAnglesConfig", new JsonObject());
        d.getAsJsonObject("viewAnglesConfig").add("viewAngles", slots);
    }

    /** The online status the cloud reports for a camera: 8 while its owner has switched it off, else 2 online / 1 offline. */
    static int status(JsonObject d) {
        if (d.has("hibernateConfig") && d.getAsJsonObject("hibernateConfig").get("enable").getAsInt() == 1) return 8;
        return d.get("onlineStatus").getAsInt() == 1 ? 2 : 1;
    }

    @Override
    public JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        switch (op) {
            case "lan-probe":
                // The camera is never on the phone's LAN: the probe finds nothing and the app goes on P2P.
                throw new CloudServer.Fail(1404, "no camera on this network");
            case "wakeup":
            case "live-sec-token": {
                JsonObject d = cloud.mine(s.account, data);
                if (op.equals("wakeup")) {
                    d.addProperty("onlineStatus", 1);
                    return CloudServer.NONE;
                }
                JsonObject r = new JsonObject();
                r.addProperty("token", CloudServer.str(d, "accessKey"));
                return r;
            }
            case "vocal-expel-config": {
                // The sound deterrent's state is reported in the info's base part.
                cloud.mine(s.account, data).addProperty("vocalExpel", CloudServer.str(data, "enable"));
                return CloudServer.NONE;
            }
            case "ptz-control": {
                JsonObject d = cloud.mine(s.account, data);
                d.add("ptzCmd", data.get("cmd"));
                return CloudServer.NONE;
            }
            case "floodlight-control":
            case "siren-control": {
                JsonObject d = cloud.mine(s.account, data);
                JsonObject cfg = d.getAsJsonObject(op.startsWith("flood") ? "floodlightConfig" : "sirenConfig");
                cfg.addProperty("toggle", data.has("on") && data.get("on").getAsInt() == 1 ? "on" : "off");
                if (data.has("brightness") && !data.get("brightness").isJsonNull()) cfg.add("brightness", data.get("brightness"));
                return CloudServer.NONE;
            }
            case "view-angle-turn":
            case "view-angle-config":
            case "view-angle-removal": {
                JsonObject d = cloud.mine(s.account, data);
                if (op.equals("view-angle-turn")) {
                    d.add("viewAngle", data.get("viewAngle"));
                } else if (op.equals("view-angle-config")) {
                    JsonElement v = data.get("viewAngle");
                    JsonObject a = slot(d, v.isJsonObject() ? v.getAsJsonObject().get("viewAngle").getAsInt() : v.getAsInt());
                    a.addProperty("name", CloudServer.str(data, "name"));
                    return a.deepCopy();
                } else {
                    for (JsonElement v : data.getAsJsonArray("viewAngles")) {
                        JsonObject a = slot(d, v.isJsonObject() ? v.getAsJsonObject().get("viewAngle").getAsInt() : v.getAsInt());
                        a.addProperty("name", "");
                        a.addProperty("url", "");
                    }
                }
                return CloudServer.NONE;
            }
            case "upload-token":
            case "upload-notify": {
                // A view-angle picture is a file upload (the share area keeps the file) that fills the first free slot.
                if (!"cam-viewangle".equals(CloudServer.str(data, "name"))) return null;
                JsonObject d = cloud.mine(s.account, data);
                JsonObject r = null;
                for (CloudServer.Paths p : cloud.areas) if (p instanceof SharePaths) r = p.route(service, op, s, data).getAsJsonObject();
                if (op.equals("upload-token")) {
                    int free = 0;
                    for (JsonElement a : d.getAsJsonObject("viewAnglesConfig").getAsJsonArray("viewAngles"))
                        if (free == 0 && CloudServer.str(a.getAsJsonObject(), "url").isEmpty()) free = a.getAsJsonObject().get("viewAngle").getAsInt();
                    if (free == 0) throw new CloudServer.Fail(1009, "no free view angle");
                    r.addProperty("viewAngle", free);
                } else {
                    JsonObject a = slot(d, data.get("viewAngle").getAsInt());
                    a.addProperty("url", CloudServer.str(r, "resourceUrl"));
                }
                return r;
            }
            case "group/add":
            case "group/del":
            case "group/rename":
            case "group/add-entry":
            case "group/del-entry":
            case "group/sync": {
                JsonArray list = groups.computeIfAbsent(s.account.username, k -> new JsonArray());
                if (op.equals("group/sync")) return list;
                if (op.equals("group/add")) {
                    JsonObject g = new JsonObject();
                    g.addProperty("groupid", CloudServer.token().substring(0, 12));
                    g.addProperty("name", CloudServer.str(data, "name"));
                    JsonArray entries = new JsonArray();
                    if (data.has("dids") && data.get("dids").isJsonArray()) {
                        int slot = 0;
                        for (JsonElement did : data.getAsJsonArray("dids")) entries.add(entry(slot++, did.getAsString()));
                    }
                    g.add("entries", entries);
                    list.add(g);
                    return new com.google.gson.JsonPrimitive(CloudServer.str(g, "groupid"));
                }
                JsonObject g = null;
                for (JsonElement e : list) if (CloudServer.str(e.getAsJsonObject(), "groupid").equals(CloudServer.str(data, "groupid"))) g = e.getAsJsonObject();
                if (g == null) throw new CloudServer.Fail(1404, "no such group");
                JsonArray entries = g.getAsJsonArray("entries");
                switch (op) {
                    case "group/del": list.remove(g); break;
                    case "group/rename": g.addProperty("name", CloudServer.str(data, "name")); break;
                    case "group/add-entry": entries.add(entry(data.get("slot").getAsInt(), CloudServer.str(data, "did"))); break;
                    default:
                        for (int i = entries.size() - 1; i >= 0; i--) if (entries.get(i).getAsJsonObject().get("slot").getAsInt() == data.get("slot").getAsInt()) entries.remove(i);
                }
                return CloudServer.NONE;
            }
            default:
                return null;
        }
    }

    /** The view-angle slot id of a camera. */
    private static JsonObject slot(JsonObject d, int id) throws CloudServer.Fail {
        for (JsonElement a : d.getAsJsonObject("viewAnglesConfig").getAsJsonArray("viewAngles"))
            if (a.getAsJsonObject().get("viewAngle").getAsInt() == id) return a.getAsJsonObject();
        throw new CloudServer.Fail(1404, "no such view angle");
    }

    private static JsonObject entry(int slot, String did) {
        JsonObject e = new JsonObject();
        e.addProperty("slot", slot);
        e.addProperty("did", did);
        return e;
    }

    /** The groups of an account, as the app last left them (for checks in tests). */
    public JsonArray groups(String username) {
        return groups.getOrDefault(username, new JsonArray());
    }
}
