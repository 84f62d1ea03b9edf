// Stand-in for the cloud service, part of CloudServer: the paths of adding devices (bind tokens, pairing, gateway).
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class PairingPaths implements CloudServer.Paths {
    private final CloudServer cloud;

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
