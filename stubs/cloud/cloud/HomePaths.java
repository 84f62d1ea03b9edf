// Stand-in for the cloud service, part of CloudServer: the paths of home shell, messages, help and the Me tab.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * System messages (sysmsg-list, sysmsg-status, sysmsg-gotone), support tips (support-tips,
 * support-tip-action, support-tip-del), kept per account.
 * A listed message counts as read; sysmsg-status is 1 while the account has an unread one.
 */
public class HomePaths implements CloudServer.Paths {
    private final CloudServer cloud;
    /** Account uid -> its system messages, oldest first; each carries "read". */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** Support tips offered to every account; per tip, uid -> times shown ("remind") and deleted uids. */
    private final List<JsonObject> tips = new ArrayList<>();
    private final Map<String, Map<String, Integer>> reminds = new ConcurrentHashMap<>();
    private final Map<String, List<String>> deleted = new ConcurrentHashMap<>();
    private int nextId = 1;
    /** The mall pages the start-up config offers, "REGION=url" pairs joined by ';' (O1 for any other region). */
    public volatile String mallUrl = "";
    /** The discovery pages the start-up config offers, e.g. {"YUB": url}. */
    public final JsonObject discoveryUrls = new JsonObject();

    HomePaths(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** The service sends username a system message (what its push would announce); returns its msgId. */
    public synchronized String postSystemMessage(String username, String title, String content, String actTags, String actUrl) {
        JsonObject m = new JsonObject(), act = new JsonObject();
        String id = "M" + nextId++;
        m.addProperty("msgId", id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("cts", System.currentTimeMillis() / 1000);
        m.add("images", new JsonArray());
        JsonArray acts = new JsonArray();
        if (actUrl != null) {
            act.addProperty("tags", actTags);
            act.addProperty("url", actUrl);
            acts.add(act);
        }
        m.add("acts", acts);
        m.addProperty("read", false);
        messages.computeIfAbsent(cloud.account(username).uid, k -> new ArrayList<>()).add(m);
        return id;
    }

    /** The service publishes a support tip (support centre list; popped up until remindLimit shows). */
    public synchronized String postSupportTip(String title, String summary, String contentUrl, int remindLimit) {
        JsonObject t = new JsonObject();
        String id = "T" + nextId++;
        t.addProperty("tipId", id);
        t.addProperty("tipTitle", title);
        t.addProperty("tipSummary", summary);
        t.addProperty("tipContentUrl", contentUrl);
        t.addProperty("notifyMoreBtnAction", "inAppWeb");
        t.addProperty("remindLimit", remindLimit);
        tips.add(t);
        return id;
    }

    /** The service withdraws a tip from every account. */
    public synchronized void withdrawSupportTip(String tipId) {
        tips.removeIf(t -> CloudServer.str(t, "tipId").equals(tipId));
    }

    @Override
    public synchronized JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        String uid = s.account.uid;
        switch (op) {
            case "sysmsg-list": {
                JsonArray r = new JsonArray();
                List<JsonObject> mine = messages.getOrDefault(uid, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JsonObject m = mine.get(i);
                    m.addProperty("read", true);
                    r.add(m.deepCopy());
                }
                return r;
            }
            case "sysmsg-status": {
                JsonObject r = new JsonObject();
                boolean unread = messages.getOrDefault(uid, new ArrayList<>()).stream().anyMatch(m -> !m.get("read").getAsBoolean());
                r.addProperty("status", unread ? 1 : 0);
                return r;
            }
            case "sysmsg-gotone": {
                for (JsonObject m : messages.getOrDefault(uid, new ArrayList<>())) {
                    if (!CloudServer.str(m, "msgId").equals(CloudServer.str(data, "msgId"))) continue;
                    m.addProperty("read", true);
                    return m.deepCopy();
                }
                throw new CloudServer.Fail(1007, "no such message");
            }
            case "support-tips": {
                JsonArray r = new JsonArray();
                boolean remind = CloudServer.str(data, "remind").equals("1");
                for (JsonObject t : tips) {
                    String id = CloudServer.str(t, "tipId");
                    if (deleted.getOrDefault(id, new ArrayList<>()).contains(uid)) continue;
                    int times = reminds.getOrDefault(id, Map.of()).getOrDefault(uid, 0);
                    if (remind && times >= t.get("remindLimit").getAsInt()) continue;
                    JsonObject c = t.deepCopy();
                    c.addProperty("remindTimes", times);
                    r.add(c);
                }
                return r;
            }
            case "support-tip-action": {
                String id = CloudServer.str(data, "tipId");
                // Each report answers one showing of the tip (opened or dismissed), so it counts as a reminder given.
                reminds.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).merge(uid, 1, Integer::sum);
                return CloudServer.NONE;
            }
            case "support-tip-del":
                deleted.computeIfAbsent(CloudServer.str(data, "tipId"), k -> new ArrayList<>()).add(uid);
                return CloudServer.NONE;
            default:
                return null;
        }
    }
}
