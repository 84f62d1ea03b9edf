// Stand-in for the cloud service, part of CloudServer: the paths of cloud-storage plans, orders and ads.
// Plans come from plans.json beside this file; every order the app asks for stays unpaid (status "0")
// and no payment the app reports changes that. Only a test sets an order paid, with setPaid.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorePaths implements CloudServer.Paths {
    private final CloudServer cloud;
    /** Plans on offer, as plans.json lists them. */
    private final JsonArray plans;
    /** Order id -> order (CloudStorageOrderBean.CloudStorageOrder shape plus owner, sku, supportDevTypeName, transactions, feedback). */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int nextOrder = 1;
    /** Ads the operator configured: the startup config's appActivity list and its adsShowStartup switch (ad SDK splash). */
    private final JsonArray ads = new JsonArray();
    private volatile boolean adsShowStartup;

    StorePaths(CloudServer cloud) {
        this.cloud = cloud;
        this.plans = loadPlans();
    }

    /** The store of a cloud stand-in (for tests). */
    public static StorePaths of(CloudServer cloud) {
        for (CloudServer.Paths p : cloud.areas) if (p instanceof StorePaths) return (StorePaths) p;
        throw new IllegalStateException("no store");
    }

    private static JsonArray loadPlans() {
        try (InputStream in = StorePaths.class.getResourceAsStream("plans.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("plans");
        } catch (Exception ignored) {
        }
        try {
            Path file = Path.of("stubs", "cloud", "cloud", "plans.json");
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("plans");
        } catch (Exception e) {
            throw new IllegalStateException("plans.json not found", e);
        }
    }

    /** Creates an unpaid order for username as the app's order request would, for the plan sku and its package unit. */
    public synchronized String placeOrder(String username, String sku, String unit) {
        JsonObject plan = plan(sku);
        return newOrder(username, plan, plan.getAsJsonObject(unit), false).get("_id").getAsString();
    }

    /** What a completed payment would do: the order is in use for its package's months and the payment is listed. Tests only. */
    public synchronized void setPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        long now = System.currentTimeMillis();
        Calendar end = Calendar.getInstance();
        int months = o.getAsJsonObject("product").get("serviceMonths").getAsInt();
        if ("1".equals(CloudServer.str(o, "trialPeriod"))) end.add(Calendar.DATE, o.get("trialDays").getAsInt());
        else end.add(Calendar.MONTH, months);
        o.addProperty("status", "1");
        o.addProperty("validTsStart", now);
        o.addProperty("validTsEnd", end.getTimeInMillis());
        JsonObject paypal = new JsonObject();
        paypal.addProperty("nextBillingTs", end.getTimeInMillis());
        paypal.addProperty("agreementState", "Active");
        o.add("paypal", paypal);
        JsonObject price = o.getAsJsonObject("product").getAsJsonObject("price"), t = new JsonObject();
        t.addProperty("transactionTs", now);
        t.addProperty("amountCurrency", CloudServer.str(price, "currency"));
        t.addProperty("amountValue", "1".equals(CloudServer.str(o, "trialPeriod")) ? "0" : CloudServer.str(price, "curAmount"));
        o.getAsJsonArray("transactions").add(t);
    }

    /** Configures a full-screen ad (AdvertisementBean shape) shown at start between startTs and endTs. */
    public synchronized void addAd(String imageUrl, String clickUrl, String clickTitle, int durationSec, long startTs, long endTs) {
        JsonObject ad = new JsonObject(), urls = new JsonObject();
        urls.addProperty("large", imageUrl);
        urls.addProperty("small", imageUrl);
        ad.add("androidAdvUrls", urls);
        ad.addProperty("durationSec", durationSec);
        ad.addProperty("clickUrl", clickUrl);
        ad.addProperty("clickUrlTitle", clickTitle);
        ad.addProperty("startTimestamp", startTs);
        ad.addProperty("endTimestamp", endTs);
        ads.add(ad);
    }

    /** Turns the ad-SDK splash (adsShowStartup) on or off in the startup config. */
    public void setAdsShowStartup(boolean show) {
        adsShowStartup = show;
    }

    /** The startup config's ad entries. */
    synchronized JsonArray ads() {
        return ads.deepCopy();
    }

    String adsShowStartup() {
        return adsShowStartup ? "1" : "0";
    }

    /** What time does to a paid order: its period is over (listed as expired, status "3"). Tests only. */
    public synchronized void setExpired(String orderId) {
        JsonObject o = orders.get(orderId);
        long now = System.currentTimeMillis();
        o.addProperty("validTsStart", now - 366L * 24 * 3600_000L);
        o.addProperty("validTsEnd", now - 24 * 3600_000L);
    }

    /** A copy of the order as the store keeps it, or null. */
    public synchronized JsonObject order(String orderId) {
        JsonObject o = orders.get(orderId);
        return o == null ? null : o.deepCopy();
    }

    /** Ids of username's orders, oldest first. */
    public synchronized List<String> orderIds(String username) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : orders.values()) if (CloudServer.str(o, "owner").equals(username)) ids.add(CloudServer.str(o, "_id"));
        return ids;
    }

    private JsonObject plan(String sku) {
        for (JsonElement p : plans) if (CloudServer.str(p.getAsJsonObject(), "sku").equals(sku)) return p.getAsJsonObject();
        return null;
    }

    private JsonObject newOrder(String username, JsonObject plan, JsonObject product, boolean trial) {
        JsonObject o = new JsonObject();
        String id = String.format("ORD%06d", nextOrder++);
        o.addProperty("_id", id);
        o.addProperty("owner", username);
        o.addProperty("status", "0");
        o.addProperty("sku", CloudServer.str(plan, "sku"));
        o.addProperty("supportDevTypeName", CloudServer.str(plan, "supportDevTypeName"));
        o.addProperty("level", CloudServer.str(plan, "level"));
        o.addProperty("cycleDays", CloudServer.str(plan, "cycleDays"));
        o.addProperty("limitDevices", CloudServer.str(plan, "limitDevices"));
        o.addProperty("trialDays", CloudServer.str(plan, "trialDays"));
        o.addProperty("trialPeriod", trial ? "1" : "0");
        o.addProperty("devShareCount", 0);
        o.addProperty("validTsStart", 0L);
        o.addProperty("validTsEnd", 0L);
        o.addProperty("alarmRek", CloudServer.str(plan, "level").equals("1") ? "false" : "true");
        JsonObject p = new JsonObject();
        p.addProperty("unit", CloudServer.str(product, "unit"));
        p.addProperty("serviceMonths", CloudServer.str(product, "serviceMonths"));
        JsonElement mode = product.get("buyMode");
        p.addProperty("buyMode", mode != null ? mode.getAsString()
                : product.has("buyModes") ? product.getAsJsonArray("buyModes").get(0).getAsString() : "subscription");
        p.add("price", product.getAsJsonObject("price").deepCopy());
        o.add("product", p);
        o.add("devices", new JsonArray());
        o.add("transactions", new JsonArray());
        o.add("feedback", new JsonArray());
        orders.put(id, o);
        return o;
    }

    private JsonObject mine(CloudServer.Session s, JsonObject data) throws CloudServer.Fail {
        JsonObject o = orders.get(CloudServer.str(data, "orderId"));
        if (o == null || !CloudServer.str(o, "owner").equals(s.account.username)) throw new CloudServer.Fail(1404, "no such order");
        return o;
    }

    /** Whether deviceId is on an order in use. */
    synchronized boolean planInForce(String deviceId) {
        for (JsonObject o : orders.values()) if (inUse(o) && deviceEntry(o, deviceId) != null) return true;
        return false;
    }

    /** The end (ms) of the plan in use that holds deviceId, 0 without one. */
    synchronized long planEnd(String deviceId) {
        long end = 0;
        for (JsonObject o : orders.values()) if (inUse(o) && deviceEntry(o, deviceId) != null) end = Math.max(end, o.get("validTsEnd").getAsLong());
        return end;
    }

    private static boolean inUse(JsonObject o) {
        String st = CloudServer.str(o, "status");
        return (st.equals("1") || st.equals("2")) && o.get("validTsEnd").getAsLong() > System.currentTimeMillis();
    }

    /** Expired orders count as status "3" when listed. */
    private static String status(JsonObject o) {
        String st = CloudServer.str(o, "status");
        return (st.equals("1") || st.equals("2")) && !inUse(o) ? "3" : st;
    }

    private int usedTrials(String username) {
        int n = 0;
        for (JsonObject o : orders.values())
            if (CloudServer.str(o, "owner").equals(username) && "1".equals(CloudServer.str(o, "trialPeriod")) && !"0".equals(CloudServer.str(o, "status"))) n++;
        return n;
    }

    private static JsonObject value(boolean ok) {
        JsonObject r = new JsonObject();
        r.addProperty("value", String.valueOf(ok));
        return r;
    }

    @Override
    public synchronized JsonElement route(String service, String op, CloudServer.Session s, JsonObject data) throws Exception {
        String user = s.account.username;
        switch (op) {
            case "plan-list":
            case "plan-list-ext": {
                String type = CloudServer.str(data, "supportDevTypeName");
                JsonArray list = new JsonArray();
                for (JsonElement p : plans)
                    if (type.isEmpty() || CloudServer.str(p.getAsJsonObject(), "supportDevTypeName").equals(type)) list.add(p.deepCopy());
                JsonObject r = new JsonObject();
                r.addProperty("usedTrials", usedTrials(user));
                r.add("plans", list);
                return r;
            }
            case "order-reqnew":
            case "order-reqnew-chn":
            case "trial-order-reqnew-chn": {
                JsonObject plan = op.startsWith("trial") ? plans.get(0).getAsJsonObject() : plan(CloudServer.str(data, "sku"));
                if (plan == null) throw new CloudServer.Fail(1404, "no such plan");
                JsonObject product = data.has("product") ? data.getAsJsonObject("product") : plan.getAsJsonObject("monthly");
                boolean trial = op.startsWith("trial") || product.has("plan") && CloudServer.str(product.getAsJsonObject("plan"), "type").contains("trial");
                JsonObject o = newOrder(user, plan, product, trial);
                String id = CloudServer.str(o, "_id"), payMode = CloudServer.str(data, "payMode");
                o.addProperty("payMode", payMode);
                JsonObject r = new JsonObject(), pay = new JsonObject();
                r.addProperty("payMode", payMode);
                pay.addProperty("orderId", id);
                if (payMode.equals("alipay")) {
                    pay.addProperty("orderString", "out_trade_no=" + id);
                    r.add("alipay", pay);
                } else {
                    pay.addProperty("subscribeUrl", cloud.base + "/web/pay?orderId=" + id);
                    r.add("paypal", pay);
                }
                return r;
            }
            case "paypal-cancel":
            case "paypal-return": {
                // The payer's word alone changes nothing: the order stays as it is (unpaid until paid),
                // and a return is confirmed only for an order that is paid.
                JsonObject o = mine(s, data), f = new JsonObject();
                f.addProperty("op", op);
                f.addProperty("context", CloudServer.str(data, "context"));
                o.getAsJsonArray("feedback").add(f);
                if (op.equals("paypal-return") && CloudServer.str(o, "status").equals("0")) throw new CloudServer.Fail(1402, "order not paid");
                return CloudServer.NONE;
            }
            case "order-list":
            case "order-list-ex": {
                List<String> want = new ArrayList<>();
                if (data.has("status") && data.get("status").isJsonArray()) for (JsonElement e : data.getAsJsonArray("status")) want.add(e.getAsString());
                String type = CloudServer.str(data, "supportDevTypeName");
                JsonArray list = new JsonArray(), rel = new JsonArray();
                for (JsonObject o : orders.values()) {
                    if (!CloudServer.str(o, "owner").equals(user)) continue;
                    if (!type.isEmpty() && !type.equals(CloudServer.str(o, "supportDevTypeName"))) continue;
                    String st = status(o);
                    if (!want.isEmpty() && !want.contains(st)) continue;
                    JsonObject c = o.deepCopy();
                    c.addProperty("status", st);
                    c.remove("transactions");
                    c.remove("feedback");
                    list.add(c);
                    if (inUse(o)) for (JsonElement d : o.getAsJsonArray("devices")) rel.add(d.getAsJsonObject().get("did"));
                }
                JsonObject r = new JsonObject();
                r.add("orders", list);
                r.add("relDids", rel);
                r.addProperty("usedTrials", String.valueOf(usedTrials(user)));
                r.addProperty("couponsDeadline", "");
                return r;
            }
            case "transaction-list": {
                JsonObject r = new JsonObject();
                r.add("transactions", mine(s, data).getAsJsonArray("transactions").deepCopy());
                return r;
            }
            case "order-rel-device": {
                JsonObject o = mine(s, data);
                if (!inUse(o)) throw new CloudServer.Fail(1403, "order not in use");
                JsonArray devs = o.getAsJsonArray("devices");
                JsonArray dids = data.has("dids") ? data.getAsJsonArray("dids") : new JsonArray();
                if (devs.size() + dids.size() > o.get("limitDevices").getAsInt()) throw new CloudServer.Fail(1403, "too many devices");
                for (JsonElement e : dids) {
                    String did = e.isJsonObject() ? CloudServer.str(e.getAsJsonObject(), "did") : e.getAsString();
                    JsonObject q = new JsonObject();
                    q.addProperty("deviceId", did);
                    cloud.mine(s.account, q);
                    for (JsonObject other : orders.values())
                        if (inUse(other)) other.getAsJsonArray("devices").remove(deviceEntry(other, did));
                    JsonObject d = new JsonObject();
                    d.addProperty("did", did);
                    devs.add(d);
                }
                return value(true);
            }
            case "order-unrel-device": {
                JsonObject o = mine(s, data);
                JsonArray dids = new JsonArray();
                if (data.has("did")) dids.add(data.get("did"));
                if (data.has("dids") && data.get("dids").isJsonArray()) dids.addAll(data.getAsJsonArray("dids"));
                if (data.has("status")) {
                    // A status update for the devices (e.g. 2: cloud recording stopped) comes before the device is released.
                    boolean found = false;
                    for (JsonElement e : dids) {
                        JsonElement d = deviceEntry(o, e.getAsString());
                        if (d != null) {
                            d.getAsJsonObject().add("status", data.get("status"));
                            found = true;
                        }
                    }
                    return value(found);
                }
                boolean removed = false;
                for (JsonElement e : dids) {
                    JsonElement d = deviceEntry(o, e.getAsString());
                    if (d != null) removed |= o.getAsJsonArray("devices").remove(d);
                }
                return value(removed);
            }
            case "order-cancel": {
                // Ends the subscription's renewal: an order in use runs to its end as "2" (unsubscribed).
                JsonObject o = mine(s, data);
                if (!CloudServer.str(o, "status").equals("1") || !inUse(o)) return value(false);
                o.addProperty("status", "2");
                if (o.has("paypal")) o.getAsJsonObject("paypal").addProperty("agreementState", "Cancelled");
                return value(true);
            }
            case "order-remove": {
                JsonObject o = mine(s, data);
                if (inUse(o)) return value(false);
                orders.remove(CloudServer.str(o, "_id"));
                return value(true);
            }
            case "user-tip": {
                // The new-user offer stands while the account has used no trial and holds no order in use.
                boolean offer = usedTrials(user) == 0;
                for (JsonObject o : orders.values()) if (CloudServer.str(o, "owner").equals(user) && inUse(o)) offer = false;
                JsonArray tips = new JsonArray();
                if (offer && !CloudServer.str(data, "tipSubject").isEmpty()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("tipId", CloudServer.str(data, "tipSubject"));
                    t.addProperty("title", "Cloud storage free trial");
                    t.addProperty("content", "Try cloud storage free for " + CloudServer.str(plans.get(0).getAsJsonObject(), "trialDays") + " days.");
                    t.addProperty("url", "");
                    tips.add(t);
                }
                JsonObject r = new JsonObject();
                r.add("currentTips", tips);
                return r;
            }
            default:
                return null;
        }
    }

    private static JsonElement deviceEntry(JsonObject order, String did) {
        for (JsonElement d : order.getAsJsonArray("devices")) if (CloudServer.str(d.getAsJsonObject(), "did").equals(did)) return d;
        return null;
    }
}
