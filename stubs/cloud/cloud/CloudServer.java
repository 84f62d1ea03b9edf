// Stand-in for the cloud service (account/UAC, config/SDC, messages/EMC, camera service, storage shop): one loopback HTTP server with in-memory state.
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.XECPrivateKey;
import java.security.interfaces.XECPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every request is a POST (or GET) of {"meta": {..., "accessToken"}, "data": {...}} to
 * BASE/<service>/api/vN/<op>; answers are {"status": "ok"|"fail", "code", "message", "result"}.
 * Services: uac, uac-portal, sdc, emc-portal, cloud-stor-portal (see ServiceConfig.useCloudBase).
 * Codes: 1002 no such account, 1003 wrong password or code, 1005 account exists, 1008 access
 * token expired, 1009 bad signature, 1011 not signed in, 1404 unknown call.
 */
public class CloudServer {
    /** System property ServiceConfig reads for its base URL. */
    public static final String BASE_PROPERTY = "cloud.base.url";
    private static final Pattern OP = Pattern.compile("^/([^/]+)/api/v\\d+/(.+)$");
    private static final Gson GSON = new Gson();

    /** One account of the service. */
    public static class Account {
        public final String uid = "U" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L);
        public String username, password, email, phone, region = "US", continent = "NA";
        public boolean active = true;
        public final long regTime = System.currentTimeMillis() / 1000;
        public final List<JsonObject> devices = new ArrayList<>();
    }

    /** Paths of one area of the service, kept in a file of its own; route answers null for an op it does not know. */
    interface Paths {
        JsonElement route(String service, String op, Session s, JsonObject data) throws Exception;

        /** Ops answered before sign-in (no session needed); null for an op it does not know. */
        default JsonElement routeOpen(String service, String op, JsonObject data) throws Exception {
            return null;
        }
    }

    /** Answer for an op that has no result. */
    static final JsonElement NONE = new JsonObject();

    /** The areas beyond this file; each is asked in turn before an op counts as unknown. */
    final List<Paths> areas = List.of(new AccountPaths(this), new DevicePaths(this), new AlertPaths(this), new PairingPaths(this),
            new StorePaths(this), new SettingPaths(this), new SharePaths(this), new HomePaths(this));

    static class Session {
        Account account;
        String access, refresh, sign;
        long accessExpires;
    }

    private HttpServer http;
    String base;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> byAccess = new ConcurrentHashMap<>(), byRefresh = new ConcurrentHashMap<>();
    private final Map<String, KeyPair[]> challenges = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Username -> new password of a mail reset, until its code is confirmed. */
    private final Map<String, String> resets = new ConcurrentHashMap<>();
    /** E-mail address -> username of the signed-in account that asked to bind it, until its code is confirmed. */
    private final Map<String, String> emailBinds = new ConcurrentHashMap<>();
    /** Device id -> its general info plus every setting the app sent to its camera service. */
    final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Shares: one ShareDeviceBean-shaped entry per (device, receiver). */
    final List<JsonObject> shares = new ArrayList<>();
    /** Bind token -> {"account": username} until a camera claims it, then also deviceId/deviceType. */
    private final Map<String, JsonObject> binds = new ConcurrentHashMap<>();
    /** Wi-Fi networks within the cameras' reach: name -> password. */
    public final Map<String, String> wifiNetworks = new ConcurrentHashMap<>();
    /** Requests seen, "service op", newest last (for checks in tests). */
    public final List<String> calls = new ArrayList<>();

    /** Starts on 127.0.0.1 with a free port and returns the base URL. */
    public synchronized String start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", this::handle);
            http.createContext("/clips/", ex -> alerts().serve(ex));
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort();
        }
        return base;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Alerts and records the cameras made, with their clips (AlertPaths). */
    public AlertPaths alerts() {
        for (Paths p : areas) if (p instanceof AlertPaths) return (AlertPaths) p;
        throw new IllegalStateException();
    }

    public String baseUrl() {
        return base;
    }

    /** Points the app at this server: sets BASE_PROPERTY, read by ServiceConfig when it loads. */
    public String useAsCloud() throws IOException {
        System.setProperty(BASE_PROPERTY, start());
        return base;
    }

    public Account addAccount(String username, String password) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        if (username.contains("@")) a.email = username;
        else a.phone = username;
        accounts.put(username, a);
        return a;
    }

    public Account account(String username) {
        return accounts.get(username);
    }

    /** Binds a camera to username's account (what a finished pairing does). */
    public synchronized JsonObject addDevice(String username, String deviceId, int deviceType, String aliasName) {
        // A camera already on this account stays as it is; it is not listed twice.
        JsonObject bound = devices.get(deviceId);
        if (bound != null && accounts.get(username).devices.contains(bound)) return bound;
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", deviceId);
        d.addProperty("deviceType", deviceType);
        d.addProperty("aliasName", aliasName);
        d.addProperty("prodName", deviceId.replaceAll("[0-9]+$", ""));
        d.addProperty("deviceMode", "");
        d.addProperty("vendorCode", "TSC");
        d.addProperty("fwVersion", "1.0.0");
        d.addProperty("activeTime", System.currentTimeMillis());
        d.addProperty("onlineStatus", 1);
        d.addProperty("accessKey", token());
        d.addProperty("devEmcUrl", base + "/emc-portal/api");
        DevicePaths.describe(this, d);
        devices.put(deviceId, d);
        accounts.get(username).devices.add(d);
        return d;
    }

    /** A camera reports the bind token it was given during pairing; the token's account gets it. */
    public synchronized void claimBindToken(String bindToken, String deviceId, int deviceType) {
        claimBindToken(bindToken, deviceId, deviceType, null);
    }

    /** As above, for a camera set up to join the Wi-Fi ssid: it reports that network (null: none given, it is on its cable). */
    public synchronized void claimBindToken(String bindToken, String deviceId, int deviceType, String ssid) {
        JsonObject b = binds.get(bindToken);
        // A token binds one camera, once.
        if (b == null || b.has("deviceId")) return;
        JsonObject d = addDevice(str(b, "account"), deviceId, deviceType, deviceId);
        // A camera given no Wi-Fi to join was bound over its network cable.
        if (ssid == null) d.getAsJsonObject("networkConfig").addProperty("netLinkType", "eth");
        d.getAsJsonObject("networkConfig").addProperty("ssid", ssid != null ? ssid : "");
        b.addProperty("deviceId", deviceId);
        b.addProperty("deviceType", String.valueOf(deviceType));
    }

    /** Settings and info the app sees for a device (null when unknown). */
    public JsonObject device(String deviceId) {
        return devices.get(deviceId);
    }

    /** The last verification code sent for username, email or phone. */
    public String verifyCode(String to) {
        return codes.get(to);
    }

    /** Makes every access token expired, so the next call needs a token refresh. */
    public void expireAccessTokens() {
        for (Session s : byAccess.values()) s.accessExpires = 0;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Matcher m = OP.matcher(ex.getRequestURI().getPath());
            if (!m.matches()) throw new Fail(1404, "unknown path " + ex.getRequestURI());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonObject meta = body.has("meta") && body.get("meta").isJsonObject() ? body.getAsJsonObject("meta") : new JsonObject();
            JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
            String op = m.group(2).replaceFirst("^\\d+/", "");
            synchronized (calls) {
                calls.add(m.group(1) + " " + op);
            }
            JsonElement result;
            synchronized (this) {
                checkSignature(ex, text, byAccess.get(str(meta, "accessToken")));
                result = route(m.group(1), op, meta, data);
            }
            reply.addProperty("status", "ok");
            reply.addProperty("code", "0");
            reply.addProperty("message", "");
            reply.add("result", result == null ? new JsonObject() : result);
        } catch (Fail f) {
            reply.addProperty("status", "fail");
            reply.addProperty("code", String.valueOf(f.code));
            reply.addProperty("message", f.getMessage());
        } catch (Exception e) {
            reply.addProperty("status", "fail");
            reply.addProperty("code", "1000");
            reply.addProperty("message", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A signed request (x-timestamp, x-signature) must carry HMAC-SHA256(timestamp + body) under the session's sign token. */
    private static void checkSignature(HttpExchange ex, String body, Session s) throws Exception {
        String sig = ex.getRequestHeaders().getFirst("x-signature"), ts = ex.getRequestHeaders().getFirst("x-timestamp");
        if (sig == null || s == null) return;
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s.sign.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String want = String.format("%064x", new BigInteger(1, mac.doFinal((ts + body).getBytes(StandardCharsets.UTF_8))));
        if (!want.equals(sig)) throw new Fail(1009, "bad signature");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonElement route(String service, String op, JsonObject meta, JsonObject data) throws Exception {
        switch (op) {
            case "app-startup":
                return startup(data);
            case "account-node-query":
            case "base-node-query":
            case "signup-check": {
                JsonObject r = new JsonObject();
                r.addProperty("accountExisted", accounts.containsKey(str(data, "username")) ? "1" : "0");
                r.addProperty("nodeName", "local");
                r.addProperty("uacNodeUrl", base + "/uac/api");
                return r;
            }
            case "challenge":
            case "inner-challenge":
            case "outer-challenge":
                return challenge(str(data, "username"));
            case "signin": {
                Account a = accounts.get(str(data, "username"));
                if (a == null) throw new Fail(1002, "account not found");
                if (!a.password.equals(password(a.username, data, "password"))) throw new Fail(1003, "wrong password");
                if (!a.active) throw new Fail(1004, "account not activated");
                return signinBean(newSession(a));
            }
            case "refresh-token": {
                Session s = byRefresh.get(str(data, "refreshToken"));
                if (s == null) throw new Fail(1011, "not signed in");
                byAccess.remove(s.access);
                s.access = token();
                s.accessExpires = System.currentTimeMillis() + 7200_000L;
                byAccess.put(s.access, s);
                return signinBean(s);
            }
            case "signup":
            case "sms-signup": {
                String user = str(data, "username");
                // An account not yet activated may sign up again: the mail is sent again with a new code.
                if (accounts.containsKey(user) && accounts.get(user).active) throw new Fail(1005, "account exists");
                if (op.equals("sms-signup") && !str(data, "verifyCode").equals(codes.get(user))) throw new Fail(1003, "wrong code");
                Account a = addAccount(user, password(user, data, "password"));
                a.active = op.equals("sms-signup");
                if (!a.active) codes.put(user, code());
                return null;
            }
            case "verifycode":
            case "email-bind-req":
            case "phone-bind-req": {
                String to = str(data, op.equals("verifycode") ? "username" : op.startsWith("email") ? "email" : "phone");
                codes.put(to, code());
                Session asking = byAccess.get(str(meta, "accessToken"));
                if (op.equals("email-bind-req") && asking != null) emailBinds.put(to, asking.account.username);
                return null;
            }
            case "account-active": {
                // a mailed code confirms the account's own address, or an address being bound to a signed-in account
                String user = str(data, "username");
                Account a = accounts.containsKey(user) ? accounts.get(user) : accounts.get(emailBinds.getOrDefault(user, ""));
                if (a == null || !str(data, "verifyCode").equals(codes.get(user))) throw new Fail(1003, "wrong code");
                if (!a.username.equals(user)) {
                    emailBinds.remove(user);
                    a.email = user;
                }
                a.active = true;
                String reset = resets.remove(a.username);
                if (reset != null) a.password = reset;
                return null;
            }
            case "reset-password":
            case "sms-reset-password": {
                Account a = accounts.get(str(data, "username"));
                if (a == null) throw new Fail(1002, "account not found");
                if (op.startsWith("sms") && !str(data, "verifyCode").equals(codes.get(a.username))) throw new Fail(1003, "wrong code");
                if (op.startsWith("sms")) {
                    a.password = password(a.username, data, "password");
                } else {
                    // by mail: the new password takes effect once the mailed code comes back (account-active)
                    resets.put(a.username, password(a.username, data, "password"));
                    codes.put(a.username, code());
                }
                return null;
            }
            default:
                for (Paths p : areas) {
                    JsonElement r = p.routeOpen(service, op, data);
                    if (r != null) return r == NONE ? null : r;
                }
        }
        Session s = session(meta);
        Account a = s.account;
        switch (op) {
            case "signout":
                byAccess.remove(s.access);
                byRefresh.remove(s.refresh);
                return null;
            case "logout": {
                if (!a.password.equals(password(a.username, data, "password"))) throw new Fail(1003, "wrong password");
                accounts.remove(a.username);
                byAccess.remove(s.access);
                byRefresh.remove(s.refresh);
                return null;
            }
            case "change-password": {
                if (!a.password.equals(password(a.username, data, "password"))) throw new Fail(1003, "wrong password");
                a.password = password(a.username, data, "newPassword");
                return null;
            }
            case "email-bind-check":
            case "phone-bind-check": {
                JsonObject r = new JsonObject(), e = new JsonObject(), c = new JsonObject();
                Account other = accounts.get(str(data, op.startsWith("email") ? "email" : "phone"));
                e.addProperty("isAccount", other == null ? 0 : 1);
                e.addProperty("hasDevice", other == null || other.devices.isEmpty() ? 0 : 1);
                e.addProperty("nodeName", "local");
                c.addProperty("isAccount", 1);
                c.addProperty("hasDevice", a.devices.isEmpty() ? 0 : 1);
                c.addProperty("nodeName", "local");
                r.add("emailAccount", e);
                r.add("curAccount", c);
                return r;
            }
            case "device-list": {
                JsonObject r = new JsonObject();
                JsonArray con = new JsonArray(), gen = new JsonArray();
                for (JsonObject d : a.devices) {
                    JsonObject c = new JsonObject();
                    String id = str(d, "deviceId");
                    c.addProperty("deviceId", id);
                    // How the account holds it: 0 its own, 1 shared with it (a share it took), 2 a gateway's child.
                    JsonObject share = null;
                    for (JsonObject x : shares) if (str(x, "receiverUid").equals(a.uid) && str(x, "deviceId").equals(id)) share = x;
                    String master = "";
                    for (JsonObject g : a.devices) if (g.has("slaves") && g.getAsJsonArray("slaves").contains(new JsonPrimitive(id))) master = str(g, "deviceId");
                    c.addProperty("conType", share != null ? 1 : master.isEmpty() ? 0 : 2);
                    c.addProperty("conStatus", 1);
                    c.addProperty("share", share != null);
                    if (share != null) {
                        c.addProperty("masterUid", str(share, "senderUid"));
                        c.addProperty("shareStatus", str(share, "optStatus"));
                        c.add("sharePermission", share.has("shareCap") ? share.get("shareCap") : new JsonObject());
                    }
                    if (!master.isEmpty()) c.addProperty("master", master);
                    if (d.has("slaves")) c.add("slaves", d.get("slaves"));
                    c.addProperty("pinned", d.has("pinned") && d.get("pinned").getAsBoolean());
                    con.add(c);
                    gen.add(d);
                }
                r.add("conDevices", con);
                r.add("devGenerals", gen);
                return r;
            }
            case "add-share-entry": {
                JsonObject d = mine(a, data);
                Account to = accounts.get(str(data, "receiverName"));
                if (to == null) throw new Fail(1002, "account not found");
                JsonObject sh = new JsonObject(), ext = new JsonObject();
                sh.addProperty("deviceId", str(d, "deviceId"));
                sh.addProperty("senderUid", a.uid);
                sh.addProperty("senderName", a.username);
                sh.addProperty("receiverUid", to.uid);
                sh.addProperty("receiverName", to.username);
                sh.addProperty("receiverType", str(data, "receiverType"));
                // Waiting ("0") until the receiver accepts; then received ("1"), or rejected ("3") when refused.
                sh.addProperty("sendStatus", "0");
                sh.addProperty("rcvStatus", "0");
                sh.addProperty("optStatus", "1");
                sh.addProperty("createTs", System.currentTimeMillis());
                if (data.has("shareCap") && data.get("shareCap").isJsonObject()) sh.add("shareCap", data.get("shareCap"));
                ext.addProperty("prodName", str(d, "prodName"));
                ext.addProperty("vendorCode", str(d, "vendorCode"));
                ext.addProperty("aliasName", str(d, "aliasName"));
                sh.add("ext", ext);
                shares.removeIf(x -> str(x, "deviceId").equals(str(d, "deviceId")) && str(x, "receiverUid").equals(to.uid));
                shares.add(sh);
                return sh;
            }
            case "set-share-entry": {
                // The owner changes what the receiver may do; the receiver's device list carries it as sharePermission.
                JsonObject d = mine(a, data);
                for (JsonObject x : shares) {
                    if (!str(x, "deviceId").equals(str(d, "deviceId")) || !str(x, "receiverUid").equals(str(data, "receiverUid"))) continue;
                    if (data.has("shareCap") && data.get("shareCap").isJsonObject()) x.add("shareCap", data.get("shareCap"));
                    return x;
                }
                throw new Fail(1007, "no such share");
            }
            case "share-sending-info": {
                JsonArray r = new JsonArray();
                for (JsonObject x : shares) if (str(x, "senderUid").equals(a.uid) && str(x, "deviceId").equals(str(data, "deviceId"))) r.add(x);
                return r;
            }
            case "share-receiving-info": {
                JsonArray r = new JsonArray();
                for (JsonObject x : shares) if (str(x, "receiverUid").equals(a.uid) && str(x, "rcvStatus").equals("0") && str(x, "sendStatus").equals("0")) r.add(x);
                return r;
            }
            case "receive-sharing": {
                // Only a share waiting for its receiver ("0") is taken: a refused or switched-off one is not.
                for (JsonObject x : shares) {
                    if (!str(x, "receiverUid").equals(a.uid) || !str(x, "sendStatus").equals("0") || !str(x, "deviceId").equals(str(data, "deviceId")) && !str(x, "deviceId").equals(str(data, "shareId"))) continue;
                    x.addProperty("rcvStatus", "1");
                    x.addProperty("sendStatus", "1");
                    JsonObject d = devices.get(str(x, "deviceId"));
                    if (d != null && !a.devices.contains(d)) a.devices.add(d);
                    JsonObject r = new JsonObject();
                    r.addProperty("deviceId", str(x, "deviceId"));
                    r.addProperty("status", "1");
                    return r;
                }
                throw new Fail(1007, "no such share");
            }
            case "enable-share-entry":
            case "disable-share-entry": {
                // The owner switches a share off (the receiver loses the camera) or on again (an accepted share gives it back,
                // an unaccepted one waits again).
                JsonObject d = mine(a, data);
                boolean on = op.startsWith("enable");
                for (JsonObject x : shares) {
                    if (!str(x, "deviceId").equals(str(d, "deviceId")) || !str(x, "receiverUid").equals(str(data, "receiverUid"))) continue;
                    x.addProperty("sendStatus", on ? (str(x, "rcvStatus").equals("1") ? "1" : "0") : "4");
                    x.addProperty("optStatus", on ? "1" : "0");
                    for (Account to : accounts.values()) {
                        if (!to.uid.equals(str(x, "receiverUid"))) continue;
                        if (!on) to.devices.remove(d);
                        else if (str(x, "rcvStatus").equals("1") && !to.devices.contains(d)) to.devices.add(d);
                    }
                    return null;
                }
                throw new Fail(1007, "no such share");
            }
            case "delete-sharing":
            case "del-share-entry":
            case "delete-share-all": {
                String id = str(data, "deviceId"), rcv = str(data, "receiverUid");
                List<JsonObject> gone = new ArrayList<>();
                for (JsonObject x : shares) if (str(x, "deviceId").equals(id) && (op.equals("delete-share-all")
                        || op.equals("del-share-entry") && str(x, "receiverUid").equals(rcv) || op.equals("delete-sharing") && str(x, "receiverUid").equals(a.uid))) gone.add(x);
                // A receiver refusing a share not yet taken leaves it with the owner as rejected ("3", still unreceived).
                if (op.equals("delete-sharing")) for (JsonObject x : new ArrayList<>(gone)) {
                    if (!str(x, "rcvStatus").equals("0")) continue;
                    x.addProperty("sendStatus", "3");
                    gone.remove(x);
                }
                shares.removeAll(gone);
                if (op.equals("delete-sharing")) a.devices.removeIf(d -> str(d, "deviceId").equals(id));
                // Each receiver whose share is deleted loses the camera.
                for (JsonObject x : gone) for (Account to : accounts.values()) if (to.uid.equals(str(x, "receiverUid"))) to.devices.removeIf(d -> str(d, "deviceId").equals(id));
                return null;
            }
            case "pinner/add":
            case "pinner/del":
                mine(a, data).addProperty("pinned", op.endsWith("add"));
                return null;
            case "share-receivers": {
                // Whom the caller has shared with before, each once: the "share again" list.
                JsonArray r = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (JsonObject x : shares) if (str(x, "senderUid").equals(a.uid) && !seen.contains(str(x, "receiverUid"))) {
                    seen.add(str(x, "receiverUid"));
                    r.add(x);
                }
                return r;
            }
            case "action-report":
            case "policy-agree":
            case "device-sync":
            case "device-settings":
                return null;
            case "dev-config": {
                JsonArray list = new JsonArray();
                for (JsonElement id : ids(data)) {
                    JsonObject d = devices.get(id.getAsString());
                    // A camera no account holds yet is served by this cloud's gateway, where it is bound.
                    if (d != null && !a.devices.contains(d)) continue;
                    JsonObject u = new JsonObject();
                    u.addProperty("deviceId", id.getAsString());
                    u.addProperty("gatewayUrl", base + "/cam-gw/api");
                    u.addProperty("cloudStorUrl", base + "/cloud-stor/api");
                    u.addProperty("emcUrl", base + "/emc/api");
                    if (d != null && d.get("deviceType").getAsInt() == 8) {
                        // A gateway answers for its child cameras (kinds 6 and 3) at its own address.
                        JsonObject sub = new JsonObject();
                        sub.addProperty("6.appGatewayUrl", base + "/cam-gw/api");
                        sub.addProperty("3.appGatewayUrl", base + "/cam-gw/api");
                        u.add("subDevConfigs", sub);
                    }
                    list.add(u);
                }
                JsonObject r = new JsonObject();
                r.add("devices", list);
                return r;
            }
            case "fetch-infos": {
                JsonArray infos = new JsonArray();
                for (JsonElement id : ids(data)) {
                    JsonObject d = devices.get(id.getAsString());
                    if (d == null || !a.devices.contains(d)) continue;
                    JsonObject i = new JsonObject(), info = d.deepCopy(), b = new JsonObject();
                    b.addProperty("onlineStatus", String.valueOf(DevicePaths.status(d)));
                    b.addProperty("accessKey", str(d, "accessKey"));
                    if (d.has("vocalExpel")) b.addProperty("vocalExpel", str(d, "vocalExpel"));
                    b.addProperty("snapshotUrl", "");
                    b.addProperty("lastPingTime", String.valueOf(System.currentTimeMillis() / 1000));
                    info.add("base", b);
                    // The cloud recording config is reported while a plan in use holds the camera, expiring with that plan.
                    long planEnd = StorePaths.of(this).planEnd(str(d, "deviceId"));
                    JsonObject stor = info.has("cloudStorConfig") ? info.remove("cloudStorConfig").getAsJsonObject() : new JsonObject();
                    if (planEnd > 0) {
                        if (!stor.has("enable")) stor.addProperty("enable", "0");
                        stor.addProperty("expireAt", planEnd / 1000);
                        info.add("cloudStorConfig", stor);
                    }
                    i.addProperty("did", str(d, "deviceId"));
                    i.add("info", info);
                    infos.add(i);
                }
                JsonObject r = new JsonObject();
                r.add("infos", infos);
                return r;
            }
            case "online-status": {
                JsonArray list = new JsonArray();
                for (JsonElement id : ids(data)) {
                    JsonObject d = devices.get(id.getAsString()), o = new JsonObject();
                    o.addProperty("devId", id.getAsString());
                    o.addProperty("onlineStatus", d != null ? DevicePaths.status(d) : 1);
                    list.add(o);
                }
                return list;
            }
            case "req-bind": {
                String t = token();
                JsonObject b = new JsonObject();
                b.addProperty("account", a.username);
                binds.put(t, b);
                JsonObject r = new JsonObject();
                r.addProperty("token", t);
                return r;
            }
            case "fast-bind": {
                // The app hands its bind token to the gateway of the camera it adds: one this account asked for is taken,
                // and the camera claims it once it is on line.
                JsonObject b = binds.get(str(data, "token"));
                if (b == null || !str(b, "account").equals(a.username)) throw new Fail(1003, "unknown token");
                return null;
            }
            case "bind-status": {
                JsonObject b = binds.get(str(data, "token")), r = new JsonObject();
                if (b == null) throw new Fail(1003, "unknown token");
                r.addProperty("retCode", b.has("deviceId") ? 0 : 1);
                r.addProperty("deviceId", str(b, "deviceId"));
                r.addProperty("deviceType", str(b, "deviceType"));
                return r;
            }
            case "unbind":
            case "remove":
            case "change-alias-name": {
                JsonObject d = mine(a, data);
                if (op.equals("change-alias-name")) {
                    d.addProperty("aliasName", str(data, "aliasName"));
                } else if (shares.removeIf(x -> str(x, "deviceId").equals(str(d, "deviceId")) && str(x, "receiverUid").equals(a.uid))) {
                    // A receiver drops only its share: the owner and the other receivers keep the camera.
                    a.devices.remove(d);
                } else {
                    // The camera leaves every account holding it (its owner and the receivers of its shares), and its shares go.
                    for (Account to : accounts.values()) to.devices.remove(d);
                    shares.removeIf(x -> str(x, "deviceId").equals(str(d, "deviceId")));
                    devices.remove(str(d, "deviceId"));
                }
                return null;
            }
            default:
                for (Paths p : areas) {
                    JsonElement r = p.route(service, op, s, data);
                    if (r != null) return r == NONE ? null : r;
                }
                if (service.equals("cam-gw") && op.endsWith("-config") || op.equals("alias-name")) {
                    JsonObject d = mine(a, data);
                    for (Map.Entry<String, JsonElement> e : data.entrySet()) if (!e.getKey().equals("deviceId")) d.add(e.getKey(), e.getValue());
                    return null;
                }
                throw new Fail(1404, "unknown call " + service + "/" + op);
        }
    }

    static JsonArray ids(JsonObject data) {
        JsonArray ids = data.has("deviceIds") && data.get("deviceIds").isJsonArray() ? data.getAsJsonArray("deviceIds") : new JsonArray();
        if (ids.size() == 0 && data.has("deviceId")) ids.add(data.get("deviceId"));
        // The older add screens list them as devices: [{deviceId}] or [{did}].
        if (ids.size() == 0 && data.has("devices") && data.get("devices").isJsonArray())
            for (JsonElement e : data.getAsJsonArray("devices")) ids.add(e.getAsJsonObject().has("did") ? e.getAsJsonObject().get("did") : e.getAsJsonObject().get("deviceId"));
        return ids;
    }

    /** The account's device named by data.deviceId. */
    JsonObject mine(Account a, JsonObject data) throws Fail {
        JsonObject d = devices.get(str(data, "deviceId"));
        if (d == null || !a.devices.contains(d)) throw new Fail(1006, "no such device");
        return d;
    }

    /** The home shell, messages and help area (system messages and tips a test posts as the service would). */
    public HomePaths home() {
        for (Paths p : areas) if (p instanceof HomePaths) return (HomePaths) p;
        return null;
    }

    /** The app release on offer; null offers the version the asking app already has. */
    public volatile String releaseVersion;
    /** Its priority ("9" forced, "4" optional) and the days an optional one may wait before it is forced. */
    public volatile String releasePriority = "4";
    public volatile int releaseGraceDays;

    private JsonObject startup(JsonObject data) {
        JsonObject cfg = new JsonObject();
        cfg.addProperty("wanIp", "127.0.0.1");
        cfg.addProperty("uacUrl", base + "/uac/api");
        cfg.addProperty("capUrl", base + "/sdc/api");
        cfg.addProperty("emcPortalUrl", base + "/emc-portal/api");
        cfg.addProperty("storePortalUrl", base + "/cloud-stor-portal/api");
        cfg.addProperty("agreementUrl", base + "/web/agreement.html");
        cfg.addProperty("privacyUrl", base + "/web/privacy.html");
        cfg.addProperty("cloudStorAgreementUrl", base + "/web/cloud-agreement.html");
        cfg.addProperty("faqUrl", base + "/web/faq");
        cfg.addProperty("faqv2Url", base + "/web/faq/v2");
        cfg.addProperty("lanDiscoVendorCodes", "TSC");
        cfg.addProperty("mallUrl", home().mallUrl);
        cfg.add("discoveryUrls", home().discoveryUrls.deepCopy());
        cfg.addProperty("voiceAssistantsHelpUrl", "");
        cfg.addProperty("adsShowStartup", StorePaths.of(this).adsShowStartup());
        cfg.addProperty("adsShowBanner", "0");
        JsonObject release = new JsonObject();
        release.addProperty("os", str(data, "osName"));
        release.addProperty("versionName", releaseVersion != null ? releaseVersion : str(data, "appVersion"));
        release.addProperty("priority", releasePriority);
        release.addProperty("mustUpgradeBeforeDays", releaseGraceDays);
        release.addProperty("releaseDate", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        release.addProperty("url", base + "/download/app");
        release.add("appWebSites", new JsonArray());
        release.add("mustUpgradeVersions", new JsonArray());
        JsonArray apps = new JsonArray();
        apps.add(release);
        JsonObject version = new JsonObject();
        version.add("apps", apps);
        JsonObject r = new JsonObject();
        r.add("appConfig", cfg);
        r.add("appVersion", version);
        r.add("appActivity", StorePaths.of(this).ads());
        return r;
    }

    private Session session(JsonObject meta) throws Fail {
        Session s = byAccess.get(str(meta, "accessToken"));
        if (s == null) throw new Fail(1011, "not signed in");
        if (s.accessExpires < System.currentTimeMillis()) throw new Fail(1008, "access token expired");
        return s;
    }

    Session newSession(Account a) {
        Session s = new Session();
        s.account = a;
        s.access = token();
        s.refresh = token();
        s.sign = token();
        s.accessExpires = System.currentTimeMillis() + 7200_000L;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    JsonObject signinBean(Session s) {
        Account a = s.account;
        JsonObject ident = new JsonObject();
        ident.addProperty("status", 1);
        ident.addProperty("email", a.email);
        ident.addProperty("phone", a.phone);
        ident.addProperty("region", a.region);
        ident.addProperty("continent", a.continent);
        ident.addProperty("nodeName", "local");
        ident.addProperty("uacNodeUrl", base + "/uac/api");
        ident.add("allies", new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("uid", a.uid);
        r.addProperty("alias", a.username);
        r.addProperty("accessToken", s.access);
        r.addProperty("refreshToken", s.refresh);
        r.addProperty("signToken", s.sign);
        r.addProperty("tokenType", "bearer");
        r.addProperty("accessExpiresIn", 7200);
        r.addProperty("refreshExpiresIn", 30 * 24 * 3600);
        r.addProperty("regTime", String.valueOf(a.regTime));
        r.add("ident", ident);
        return r;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String code() {
        return String.format("%06d", (int) (Math.random() * 1_000_000));
    }

    /** New X25519 key pairs {client, server} for username; the client gets its secret and our public key. */
    private JsonObject challenge(String username) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("X25519");
        KeyPair client = g.generateKeyPair(), server = g.generateKeyPair();
        challenges.put(username, new KeyPair[]{client, server});
        JsonObject r = new JsonObject();
        r.addProperty("clientSecretKey", Base64.getEncoder().encodeToString(((XECPrivateKey) client.getPrivate()).getScalar().orElseThrow()));
        r.addProperty("serverPubKey", Base64.getEncoder().encodeToString(raw(((XECPublicKey) server.getPublic()).getU())));
        return r;
    }

    /** Little-endian 32-byte u coordinate (RFC 7748). */
    private static byte[] raw(BigInteger u) {
        byte[] be = u.toByteArray(), le = new byte[32];
        for (int i = 0; i < 32 && i < be.length; i++) le[i] = be[be.length - 1 - i];
        return le;
    }

    /** Decrypts field of data under username's last challenge: AES-GCM with SHA-256 of the X25519 secret, IV = nonce[0..12). */
    private String password(String username, JsonObject data, String field) throws Exception {
        KeyPair[] keys = challenges.get(username);
        if (keys == null) throw new Fail(1003, "no challenge");
        KeyAgreement ka = KeyAgreement.getInstance("X25519");
        ka.init(keys[1].getPrivate());
        ka.doPhase(keys[0].getPublic(), true);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(ka.generateSecret());
        byte[] nonce = Base64.getDecoder().decode(str(data, "nonce"));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(nonce, 12)));
        try {
            return new String(c.doFinal(Base64.getDecoder().decode(str(data, field))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(1003, "wrong password");
        }
    }
}
