// Stand-in for the cloud service, part of CloudServer: the paths of per-camera settings (info, detection, privacy, lights, local services).
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A setting written to the camera service (cam-gw) lands in the device's info under the key the
 * camera reports it with (e.g. onvif-config -> onvifConfig), so the next fetch-infos reads it back.
 */
class SettingPaths implements CloudServer.Paths {
    /** Setting op -> key of the config in the device's info. */
    private static final Map<String, String> CONFIGS = Map.ofEntries(
            Map.entry("time-config", "timeConfig"),
            Map.entry("osd-config", "osdConfig"),
            Map.entry("static-ip-config", "networkConfig"),
            Map.entry("lighting-freq-config", "lightingFreqConfig"),
            Map.entry("hibernate-config", "hibernateConfig"),
            Map.entry("motion-detect-config", "motionDetectConfig"),
            Map.entry("move-monitor-config", "moveMonitorConfig"),
            Map.entry("sound-monitor-config", "soundMonitorConfig"),
            Map.entry("detections-config", "detectionsConfig"),
            Map.entry("track-config", "trackConfig"),
            Map.entry("tamper-guard-config", "tamperGuardConfig"),
            Map.entry("private-region-config", "privateRegionConfig"),
            Map.entry("auto-hibernate-config", "autoHibernateConfig"),
            Map.entry("audio-config", "audioConfig"),
            Map.entry("cloud-stor-config", "cloudStorConfig"),
            Map.entry("floodlight-config", "floodlightConfig"),
            Map.entry("night-vision-config", "nightVisionConfig"),
            Map.entry("night-vision2-config", "nightVision2Config"),
            Map.entry("onvif-config", "onvifConfig"),
            Map.entry("local-account-config", "localAccountConfig"),
            Map.entry("rtsp-config", "rtspConfig"),
            Map.entry("pelco-config", "pelcoConfig"),
            Map.entry("screen-config", "screenConfig"));
    /** The whole frame as a detection or privacy area. */
    private static final String FULL_AREA = "0, 0, 10000, 10000";

    private final CloudServer cloud;
    /** Device id -> its settings before the app first changed one (what a factory reset brings back). */
    private final Map<String, JsonObject> factory = new java.util.concurrent.ConcurrentHashMap<>();

    SettingPaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    @Override
    public JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        String key = CONFIGS.get(op);
        if (key != null && service.equals("cam-gw")) {
            JsonObject d = remember(cloud.mine(s.account, data));
            // Either {"<key>": {...}} or the config's fields themselves.
            JsonObject sent = data.has(key) && data.get(key).isJsonObject() ? data.getAsJsonObject(key) : data;
            JsonObject target = object(d, key);
            if (op.equals("detections-config")) {
                target = object(target, "share");
                JsonArray areas = sent.has("areas") && sent.get("areas").isJsonArray() ? sent.getAsJsonArray("areas") : null;
                if (areas != null) target.addProperty("fullViewport", areas.size() == 1 && areas.get(0).getAsString().replace(" ", "").equals(FULL_AREA.replace(" ", "")) ? "1" : "0");
            }
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                if (e.getKey().equals("deviceId") || e.getValue().isJsonNull()) continue;
                target.add(e.getKey(), e.getValue().deepCopy());
            }
            if (op.equals("rtsp-config") && sent.has("port")) rtspPort(d, sent.get("port").getAsString());
            return CloudServer.NONE;
        }
        switch (op) {
            case "capability": {
                JsonObject d = cloud.mine(s.account, data);
                return d.has("capability") ? d.get("capability").deepCopy() : new JsonObject();
            }
            case "video-config": {
                // The picture flip is reported as the camera's "swap".
                JsonObject d = cloud.mine(s.account, data);
                if (data.has("imageSwap")) d.addProperty("swap", data.get("imageSwap").getAsString().matches("1|true"));
                return CloudServer.NONE;
            }
            case "upgrade-confirm": {
                // The camera installs the offered firmware and offers nothing newer.
                JsonObject d = cloud.mine(s.account, data);
                if (data.has("version") && !data.get("version").isJsonNull()) d.add("fwVersion", data.get("version"));
                d.remove("newVersionBean");
                return CloudServer.NONE;
            }
            case "restart": {
                // The camera comes back with the settings it had; only the account's own cameras restart.
                for (JsonElement id : CloudServer.ids(data)) {
                    JsonObject one = new JsonObject();
                    one.add("deviceId", id);
                    cloud.mine(s.account, one);
                }
                return CloudServer.NONE;
            }
            case "ai-activate":
                // The camera takes the AI kinds it was sent; only the account's own cameras take them.
                cloud.mine(s.account, data);
                return CloudServer.NONE;
            case "reset": {
                // Back to the settings the camera had before the app changed any.
                JsonObject d = cloud.mine(s.account, data), before = factory.remove(CloudServer.str(d, "deviceId"));
                if (before != null) {
                    for (String k : CONFIGS.values()) {
                        if (before.has(k)) d.add(k, before.get(k).deepCopy());
                        else d.remove(k);
                    }
                }
                return CloudServer.NONE;
            }
            case "tfcard-format": {
                JsonObject d = cloud.mine(s.account, data);
                if (!d.has("tfcardConfig")) throw new CloudServer.Fail(1010, "no card");
                JsonObject card = d.getAsJsonObject("tfcardConfig");
                card.addProperty("status", 2);
                card.add("freespaceBytes", card.has("capacityBytes") ? card.get("capacityBytes") : new com.google.gson.JsonPrimitive(0));
                return CloudServer.NONE;
            }
            default:
                return null;
        }
    }

    /** The camera's local stream URLs follow its RTSP port. */
    private static void rtspPort(JsonObject d, String port) {
        if (!d.has("streamConfig") || !d.getAsJsonObject("streamConfig").has("streams")) return;
        for (JsonElement st : d.getAsJsonObject("streamConfig").getAsJsonArray("streams")) {
            JsonObject o = st.getAsJsonObject();
            if (o.has("localUrl")) o.addProperty("localUrl", o.get("localUrl").getAsString().replaceFirst("^(rtsp://[^/:]+)(:\\d+)?", "$1:" + port));
        }
    }

    private JsonObject remember(JsonObject d) {
        factory.computeIfAbsent(CloudServer.str(d, "deviceId"), id -> d.deepCopy());
        return d;
    }

    /** o's object member key, made when missing. */
    private static JsonObject object(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }
}
