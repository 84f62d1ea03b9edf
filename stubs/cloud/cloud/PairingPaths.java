// Stand-in for the cloud service, part of CloudServer: the paths of adding devices (bind tokens, pairing, gateway).
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

class PairingPaths implements CloudServer.Paths {
    private final CloudServer cloud;
    /** Device id -> what the camera reported on the last Wi-Fi it was told to join while online ({ssid, notifyTs, result}). */
    private final Map<String, JsonObject> wlanReports = new HashMap<>();

    PairingPaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    @Override
    public JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        switch (op) {
            case "sub-unbind": {
                // A child camera leaves its gateway (data.master) and the account.
                JsonObject master = cloud.mine(s.account, masterOf(data));
                String child = CloudServer.str(data, "deviceId");
                JsonArray slaves = master.has("slaves") ? master.getAsJsonArray("slaves") : new JsonArray();
                if (!slaves.remove(new JsonPrimitive(child))) throw new CloudServer.Fail(1006, "no such child device");
                JsonObject c = cloud.devices.remove(child);
                if (c != null) s.account.devices.remove(c);
                return CloudServer.NONE;
            }
            case "check-bind": {
                // Whether the account's gateway (online) can take another child camera now.
                JsonObject gateway = cloud.mine(s.account, data);
                boolean online = gateway.has("onlineStatus") && gateway.get("onlineStatus").getAsInt() == 1;
                return new JsonPrimitive(online && gateway.get("deviceType").getAsInt() == 8 ? "success" : "busy");
            }
            case "wlan-online-set": {
                // An online camera tries the Wi-Fi it is given: it joins a network in its reach when the password
                // matches (1, and reports it from then on), else reports a wrong password (2) or no such network (3).
                JsonObject d = cloud.mine(s.account, data);
                String ssid = CloudServer.str(data, "ssid"), password = cloud.wifiNetworks.get(ssid);
                String result = password == null ? "3" : password.equals(CloudServer.str(data, "password")) ? "1" : "2";
                if (result.equals("1")) {
                    d.getAsJsonObject("networkConfig").addProperty("netLinkType", "wifi");
                    d.getAsJsonObject("networkConfig").addProperty("ssid", ssid);
                }
                JsonObject report = new JsonObject();
                report.addProperty("ssid", ssid);
                report.addProperty("notifyTs", String.valueOf(System.currentTimeMillis() / 1000));
                report.addProperty("result", result);
                wlanReports.put(CloudServer.str(d, "deviceId"), report);
                return CloudServer.NONE;
            }
            case "wlan-online-result": {
                // The camera's report on that Wi-Fi; notifyTs "0" while it has reported nothing on it.
                JsonObject report = wlanReports.get(CloudServer.str(cloud.mine(s.account, data), "deviceId"));
                if (report != null && CloudServer.str(report, "ssid").equals(CloudServer.str(data, "ssid"))) return report;
                JsonObject none = new JsonObject();
                none.addProperty("notifyTs", "0");
                return none;
            }
            case "tfcard-unmount": {
                // The card is taken out of service: the camera no longer reports it.
                JsonObject d = cloud.mine(s.account, data);
                if (!d.has("tfcardConfig")) throw new CloudServer.Fail(1010, "no card");
                d.remove("tfcardConfig");
                return CloudServer.NONE;
            }
            default:
                return null;
        }
    }

    private static JsonObject masterOf(JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("deviceId", CloudServer.str(data, "master"));
        return m;
    }
}
