// Stand-in for the cloud service, part of CloudServer: the paths of sign-in, sign-up, codes, security, push and app settings.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Third-party (ally) accounts: a provider's user id (allyId) is tied to one account of the service.
 * Push settings: the last push-setting request per device.
 */
public class AccountPaths implements CloudServer.Paths {
    private final CloudServer cloud;
    /** allyId -> username of the account it signs in to. */
    final Map<String, String> allies = new ConcurrentHashMap<>();
    /** deviceId -> the push setting last sent for it (action, locale, account). */
    final Map<String, JsonObject> pushSettings = new ConcurrentHashMap<>();

    AccountPaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** The push setting the app last sent for deviceId on cloud (null if none). */
    public static JsonObject pushSetting(CloudServer cloud, String deviceId) {
        for (CloudServer.Paths p : cloud.areas) if (p instanceof AccountPaths) return ((AccountPaths) p).pushSettings.get(deviceId);
        return null;
    }

    private JsonObject node(boolean existed) {
        JsonObject r = new JsonObject();
        r.addProperty("accountExisted", existed ? "1" : "0");
        r.addProperty("nodeName", "local");
        r.addProperty("uacNodeUrl", cloud.base + "/uac/api");
        return r;
    }

    /** A new account for a provider's user, with the region the app chose. */
    private CloudServer.Account allyAccount(String allyId, String region, String continent) {
        CloudServer.Account a = cloud.accounts.get(allyId);
        if (a == null) {
            a = new CloudServer.Account();
            a.username = allyId;
            a.password = CloudServer.token();
            cloud.accounts.put(allyId, a);
        }
        if (!region.isEmpty()) a.region = region;
        if (!continent.isEmpty()) a.continent = continent;
        allies.put(allyId, a.username);
        return a;
    }

    @Override
    public JsonElement routeOpen(String service, String op, JsonObject data) throws Exception {
        String allyId = CloudServer.str(data, "allyId");
        switch (op) {
            case "ally-check":
                if (allyId.isEmpty() || CloudServer.str(data, "allyToken").isEmpty()) throw new CloudServer.Fail(1003, "no provider token");
                return node(allies.containsKey(allyId) && cloud.accounts.containsKey(allies.get(allyId)));
            case "ally-signup":
                allyAccount(allyId, CloudServer.str(data, "region"), CloudServer.str(data, "continent"));
                return node(true);
            case "ally-bind": {
                if (data.has("refreshToken")) return null;
                String user = CloudServer.str(data, "username");
                CloudServer.Account a = cloud.accounts.get(user);
                if (a != null && data.has("password")) {
                    // the provider's user joins an existing account (phone sign-in with a Google id)
                    allies.put(allyId, a.username);
                } else {
                    // the country chosen for a new provider user comes as username (its locale)
                    allyAccount(allyId, user, CloudServer.str(data, "continent"));
                }
                return node(true);
            }
            case "ally-signin": {
                if (CloudServer.str(data, "allyToken").isEmpty()) throw new CloudServer.Fail(1003, "no provider token");
                CloudServer.Account a = cloud.accounts.get(allies.getOrDefault(allyId, ""));
                if (a == null) throw new CloudServer.Fail(1002, "account not found");
                return cloud.signinBean(cloud.newSession(a));
            }
            default:
                return null;
        }
    }

    @Override
    public JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        CloudServer.Account a = s.account;
        switch (op) {
            case "ally-bind":
                allies.put(CloudServer.str(data, "allyId"), a.username);
                return CloudServer.NONE;
            case "ally-unbind":
                allies.values().removeIf(a.username::equals);
                return CloudServer.NONE;
            case "delete-account":
                cloud.accounts.remove(a.username);
                allies.values().removeIf(a.username::equals);
                return CloudServer.NONE;
            case "phone-bind-verify":
            case "email-bind-verify": {
                String to = CloudServer.str(data, op.startsWith("phone") ? "phone" : "email");
                if (to.isEmpty() || !CloudServer.str(data, "verifyCode").equals(cloud.codes.get(to))) throw new CloudServer.Fail(1003, "wrong code");
                if (op.startsWith("phone")) a.phone = to;
                else a.email = to;
                return CloudServer.NONE;
            }
            case "push-setting": {
                JsonObject p = data.deepCopy();
                p.addProperty("account", a.username);
                pushSettings.put(CloudServer.str(data, "deviceId"), p);
                return CloudServer.NONE;
            }
            default:
                return null;
        }
    }
}
