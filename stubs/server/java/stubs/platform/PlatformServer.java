/*
 * A stand-in for the game platform server, for tests and the example. It is not shipped.
 *
 * It listens on 127.0.0.1 at a free port and speaks the SDK's own protocol with the project's own
 * codec classes: GET /default/conf hands out a cipher key ("domain") and iv in plain JSON; every
 * API call is a POST to "/" + the URL-encoded PathCodec form of an ApiEndpoints path, whose body
 * is the CipherUtils-encrypted JSON of the request params; every answer is the encrypted JSON
 * {"state","data","msg"}. Accounts, guests, bindings, orders, role data and statistics events are
 * kept in memory, and every answer is computed from what was stored. It also serves tiny HTML
 * pages (/page/NAME), menu icons (/icon/NAME) and an update file (/download/NAME).
 */
package stubs.platform;

import com.core.sdk.x.utils.PathCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import api.ApiEndpoints;
import api.url.ApiUrlBuilder;
import crypto.CipherUtils;
import nine.cqgm.en.NineCqGmEnQuantity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {

    /** One stored account: a registered account, a guest, or one made by a provider login. */
    public static class Account {
        public final String uid, uname, token, btype, bid;
        public volatile String upwd;

        Account(String uid, String uname, String upwd, String token, String btype, String bid) {
            this.uid = uid; this.uname = uname; this.upwd = upwd; this.token = token; this.btype = btype; this.bid = bid;
        }
    }

    /** One order: made by order/mbuy, given a uuid by order/sbuy, paid by answer/index/google. */
    public static class Order {
        public final String moid, uid, uname, payid, money, doid, drid, dsid;
        public volatile String uuid, pway, verify;
        public volatile boolean paid, reported;   // reported: a pay statistic has been pushed for it

        Order(String moid, String uid, String uname, String payid, String money, String doid, String drid, String dsid) {
            this.moid = moid; this.uid = uid; this.uname = uname; this.payid = payid; this.money = money;
            this.doid = doid; this.drid = drid; this.dsid = dsid;
        }
    }

    /** Size of every file served under /download/. */
    public static final int DOWNLOAD_SIZE = 20000;

    /** Keys of gatinit/index's answer; filled with defaults by start(). A test may put or remove keys. */
    public final Map<String, Object> initConfig = new ConcurrentHashMap<>();
    /** When set, game/event answers {"nurl": noticeUrl}. */
    public volatile String noticeUrl;
    /** When set (0 or 1), order/mbuy answers state -1 with a web pay page as tips and this code. */
    public volatile Integer webPayCode;
    /** When set, order/mbuy answers state 2 (bind the account first) with this message. */
    public volatile String bindFirstMsg;

    // the common params every request carries (BaseParams); game/event stores the others
    private static final List<String> COMMON = List.of("pid", "gid", "package_channel", "refer", "version",
            "sdkver", "time", "duid", "mac", "imei", "idfa", "language", "idfv", "adid", "gsy");
    // provider login type -> the bdata key that holds the provider's user id, and its init flag
    private static final Map<String, String> PROVIDER_ID = Map.of("1", "playerID", "2", "userID",
            "7", "accessToken", "8", "playerID", "10", "playerID", "14", "userId");
    private static final Map<String, String> PROVIDER_FLAG = Map.of("1", "is_google_login", "2", "is_fb_login",
            "7", "is_line_login", "8", "is_kakao_login", "10", "is_naver_login", "14", "is_vk_login");

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String key = randomText(16);
    private final String iv = randomText(16);
    private final Map<String, String> paths = new HashMap<>();   // request path -> endpoint path
    private HttpServer http;
    private ExecutorService executor;
    private String base;

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by uname
    private final Map<String, String> guests = new HashMap<>();            // duid -> uid
    private final Map<String, String> bindings = new LinkedHashMap<>();    // "btype:provider id" -> uid
    private final Map<String, Order> orders = new LinkedHashMap<>();       // by moid
    private final List<Map<String, String>> roleData = new ArrayList<>();
    private final List<Map<String, String>> statistics = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>();            // endpoint path -> requests
    private int nextUid = 100001;
    private int nextMoid = 500001;
    private byte[] icon;

    public static PlatformServer start() throws IOException {
        PlatformServer server = new PlatformServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.base = "http://127.0.0.1:" + server.http.getAddress().getPort();
        for (String path : new String[]{ApiEndpoints.GATINIT_PRE_PATH, ApiEndpoints.GATINIT_INDEX_PATH,
                ApiEndpoints.VISITER_REG_PATH, ApiEndpoints.BIND_VISITER_PATH, ApiEndpoints.SELF_LOGIN_REG_PATH,
                ApiEndpoints.ORDER_MBUY_PATH, ApiEndpoints.ORDER_SBUY_PATH, ApiEndpoints.ANSWER_INDEX_GOOGLE_PATH,
                ApiEndpoints.USER_REG_PATH, ApiEndpoints.USER_LOGIN_PATH, ApiEndpoints.BINIT_INDEX_PATH,
                ApiEndpoints.GAME_EVENT_PATH, ApiEndpoints.GAME_STATISTICS_PATH, ApiEndpoints.ORDER_SEARCH_PATH,
                ApiEndpoints.USER_MODIFY_PWD_PATH, ApiEndpoints.GAME_CUSTOMER_CENTER_PATH,
                ApiEndpoints.GAME_GIFT_CENTER_PATH, ApiEndpoints.GAME_BUBBLE_INFO_PATH,
                ApiEndpoints.GAME_XFC_CONFIG_PATH, ApiEndpoints.GAME_XFC_BUTTON_CONF_PATH}) {
            // built the way ApiUrlBuilder builds it; the decoded URI path is compared
            server.paths.put("/" + PathCodec.encode(path, ApiEndpoints.API_KEY), path);
        }
        Map<String, Object> c = server.initConfig;
        for (String flag : new String[]{"is_fb_login", "is_google_login", "is_yk_login", "is_vk_login",
                "is_open_gift_center", "is_naver_login", "is_kakao_login", "is_line_login"}) {
            c.put(flag, 1);
        }
        c.put("fbid", "stub-fb-app");
        c.put("ftoken", "stub-fb-client-token");
        c.put("ggid", "stub-google-client-id");
        c.put("naver_client_id", "stub-naver-id");
        c.put("naver_client_secret", "stub-naver-secret");
        c.put("naver_client_name", "stub-naver");
        c.put("ka_kao_app_key", "stub-kakao-key");
        c.put("line_channel_id", "stub-line-channel");
        c.put("is_xfc", "1");
        c.put("is_open_customer_center", "1");
        c.put("modifypwd_url", server.base + "/page/modifypwd");
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Points the SDK's host hooks at this server. */
    public void pointSdkAt() {
        NineCqGmEnQuantity.HOST = base;
        ApiEndpoints.host = base;
        ApiUrlBuilder.setBaseUrl(base);
    }

    // ---- what was stored, for tests ----

    public synchronized Account account(String uname) {
        return accounts.get(uname);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** "btype:provider id" -> uid. */
    public synchronized Map<String, String> bindings() {
        return new LinkedHashMap<>(bindings);
    }

    /** The non-common params of each game/event request. */
    public synchronized List<Map<String, String>> roleData() {
        return new ArrayList<>(roleData);
    }

    /** event, uid, uname and ext of each game/thridstatistics request. */
    public synchronized List<Map<String, String>> statistics() {
        return new ArrayList<>(statistics);
    }

    /** How many requests reached an endpoint path (an ApiEndpoints constant). */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** Stores an account as user/reg would. */
    public synchronized Account addAccount(String uname, String upwd) {
        return newAccount(uname, upwd, "4", "");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/default/conf")) {
                JSONObject data = new JSONObject().put("iv", iv).put("domain", key);
                send(ex, 200, "application/json", new JSONObject().put("state", 1).put("data", data).toString());
            } else if (path.startsWith("/download/")) {
                byte[] bytes = new byte[DOWNLOAD_SIZE];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) i;
                }
                send(ex, 200, "application/vnd.android.package-archive", bytes);
            } else if (path.startsWith("/page/")) {
                String name = path.substring("/page/".length());
                send(ex, 200, "text/html; charset=utf-8",
                        "<html><head><title>" + name + "</title></head><body><h3>" + name + "</h3></body></html>");
            } else if (path.startsWith("/icon/")) {
                send(ex, 200, "image/png", icon());
            } else if (paths.containsKey(path) && "POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject params;
                try {
                    params = new JSONObject(CipherUtils.decrypt(key, iv, body));
                } catch (Exception e) {
                    send(ex, 400, "text/plain", "body does not decrypt with this server's key and iv");
                    return;
                }
                send(ex, 200, "text/plain", CipherUtils.encrypt(key, iv, api(paths.get(path), params).toString()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized byte[] icon() throws IOException {
        if (icon == null) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            icon = out.toByteArray();
        }
        return icon;
    }

    // ---- the API ----

    private synchronized JSONObject api(String path, JSONObject p) throws Exception {
        calls.merge(path, 1, Integer::sum);
        switch (path) {
            case ApiEndpoints.GATINIT_INDEX_PATH:
            case ApiEndpoints.GATINIT_PRE_PATH: {
                JSONObject data = new JSONObject(initConfig);
                String duid = p.optString("duid");
                data.put("duid", duid.isEmpty() ? "D" + randomText(15) : duid);
                return ok(data);
            }
            case ApiEndpoints.USER_REG_PATH: {
                String uname = p.optString("uname"), upwd = p.optString("upwd");
                if (uname.isEmpty() || upwd.isEmpty()) return fail("account and password are required");
                if (accounts.containsKey(uname)) return fail("account already exists");
                return ok(user(newAccount(uname, upwd, "4", ""), true));
            }
            case ApiEndpoints.USER_LOGIN_PATH: {
                Account a = accounts.get(p.optString("uname"));
                if (a == null) return fail("account does not exist");
                if (!a.upwd.equals(p.optString("upwd"))) return fail("wrong password");
                return ok(user(a, false));
            }
            case ApiEndpoints.USER_MODIFY_PWD_PATH: {
                Account a = accounts.get(p.optString("uname"));
                if (a == null) return fail("account does not exist");
                if (!a.upwd.equals(p.optString("old_upwd"))) return fail("old password is wrong");
                if (p.optString("upwd").isEmpty()) return fail("new password is required");
                a.upwd = p.optString("upwd");
                return ok(user(a, false));
            }
            case ApiEndpoints.VISITER_REG_PATH: {
                String duid = p.optString("duid");
                Account known = guests.containsKey(duid) ? byUid(guests.get(duid)) : null;
                if (known != null) return ok(user(known, false));
                Account a = newAccount("guest" + nextUid, randomText(8), "4", "");
                if (!duid.isEmpty()) guests.put(duid, a.uid);
                return ok(user(a, true));
            }
            case ApiEndpoints.BINIT_INDEX_PATH: {
                String flag = PROVIDER_FLAG.get(p.optString("btype"));
                if (flag == null || !"1".equals(String.valueOf(initConfig.get(flag)))) return fail("this login type is closed");
                return ok(new JSONObject().put("btype", p.optString("btype")));
            }
            case ApiEndpoints.SELF_LOGIN_REG_PATH: {
                String btype = p.optString("btype");
                if ("4".equals(btype)) {
                    Account a = accounts.get(p.optString("uname"));
                    if (a == null) return fail("account does not exist");
                    if (!a.upwd.equals(p.optString("upwd"))) return fail("wrong password");
                    return ok(user(a, false));
                }
                String id = providerId(btype, p.optString("bdata"));
                if (id == null) return fail("unknown login data");
                Account known = byUid(bindings.get(btype + ":" + id));
                if (known != null) return ok(user(known, false));
                Account a = newAccount("user" + nextUid, randomText(8), btype, id);
                bindings.put(btype + ":" + id, a.uid);
                return ok(user(a, true));
            }
            case ApiEndpoints.BIND_VISITER_PATH: {
                Account a = accounts.get(p.optString("uname"));
                if (a == null || !a.token.equals(p.optString("token"))) return fail("please log in again");
                String btype = p.optString("btype");
                String id = providerId(btype, p.optString("bdata"));
                if (id == null) return fail("unknown bind data");
                String owner = bindings.get(btype + ":" + id);
                if (owner != null && !owner.equals(a.uid)) return fail("this account is already bound to another user");
                bindings.put(btype + ":" + id, a.uid);
                return ok(user(a, false));
            }
            case ApiEndpoints.ORDER_MBUY_PATH: {
                Account a = byUid(p.optString("uid"));
                if (a == null || !a.uname.equals(p.optString("uname"))) return fail("account does not exist");
                if (bindFirstMsg != null) return answer(2, "", bindFirstMsg);
                Order o = new Order(String.valueOf(nextMoid++), a.uid, a.uname, p.optString("payid"),
                        p.optString("money"), p.optString("doid"), p.optString("drid"), p.optString("dsid"));
                orders.put(o.moid, o);
                JSONObject data = new JSONObject().put("moid", o.moid).put("money", o.money);
                Integer code = webPayCode;
                if (code == null) return ok(data);
                data.put("tips", base + "/page/pay?moid=" + o.moid).put("code", code);
                return answer(-1, data, "choose a way to pay");
            }
            case ApiEndpoints.ORDER_SBUY_PATH: {
                Account a = signedIn(p);
                Order o = orders.get(p.optString("moid"));
                if (a == null) return fail("please log in again");
                if (o == null || !o.uid.equals(a.uid)) return fail("order does not exist");
                if (o.paid) return fail("order is already paid");
                if (o.uuid == null) o.uuid = UUID.randomUUID().toString();
                o.pway = p.optString("pway");
                return ok(new JSONObject().put("productid", o.payid).put("uuid", o.uuid));
            }
            case ApiEndpoints.ANSWER_INDEX_GOOGLE_PATH: {
                String verify = p.optString("verify"), uuid = p.optString("uuid");
                JSONObject echo = new JSONObject().put("verify", verify);
                JSONObject purchase;
                try {
                    purchase = new JSONObject(verify);
                } catch (Exception e) {
                    return answer(0, echo, "purchase data is unreadable");
                }
                Order o = null;
                for (Order each : orders.values()) {
                    if (uuid.equals(each.uuid)) o = each;
                }
                if (o == null || !uuid.equals(purchase.optString("obfuscatedAccountId"))) {
                    return answer(0, echo, "purchase belongs to no order");
                }
                String product = purchase.optString("productId");
                JSONArray products = purchase.optJSONArray("productIds");
                if (product.isEmpty() && products != null) product = products.optString(0);
                if (!product.isEmpty() && !product.equals(o.payid)) return answer(0, echo, "product does not match the order");
                o.paid = true;
                o.verify = verify;
                return ok(echo);
            }
            case ApiEndpoints.ORDER_SEARCH_PATH: {
                Account a = signedIn(p);
                if (a == null) return fail("please log in again");
                String id = p.optString("uuid");
                Order found = null;
                for (Order o : orders.values()) {
                    boolean named = id.isEmpty() || id.equals(o.uuid) || id.equals(o.moid);
                    if (o.uid.equals(a.uid) && o.paid && named) found = o;
                }
                if (found == null) return fail("no paid order");
                return ok(new JSONObject().put("money", found.money).put("pway", found.pway));
            }
            case ApiEndpoints.GAME_STATISTICS_PATH: {
                String event = p.optString("event");
                Map<String, String> record = new LinkedHashMap<>();
                for (String k : new String[]{"event", "uid", "uname", "ext"}) record.put(k, p.optString(k));
                statistics.add(record);
                boolean push = (event.equals("login") || event.equals("reg")) && byUid(p.optString("uid")) != null;
                for (Order o : orders.values()) {
                    // a pay statistic is pushed once for each paid order
                    if (event.equals("pay") && !push && o.paid && !o.reported && o.uid.equals(p.optString("uid"))) {
                        o.reported = push = true;
                    }
                }
                return ok(new JSONObject().put("push", push ? "1" : "0"));
            }
            case ApiEndpoints.GAME_EVENT_PATH: {
                Map<String, String> record = new LinkedHashMap<>();
                for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    if (!COMMON.contains(k)) record.put(k, p.optString(k));
                }
                roleData.add(record);
                JSONObject data = new JSONObject();
                if (noticeUrl != null) data.put("nurl", noticeUrl);
                return ok(data);
            }
            case ApiEndpoints.GAME_CUSTOMER_CENTER_PATH: {
                Account a = signedIn(p);
                if (a == null) return fail("please log in again");
                return ok(new JSONObject().put("customer_center_url", page("customer", a)));
            }
            case ApiEndpoints.GAME_GIFT_CENTER_PATH: {
                Account a = signedIn(p);
                if (a == null) return fail("please log in again");
                return ok(new JSONObject().put("url", page("gift", a)));
            }
            case ApiEndpoints.GAME_BUBBLE_INFO_PATH:
                return ok(new JSONObject().put("id", 1).put("color", "#FF5A5A").put("textColor", "#FFFFFF").put("name", "New"));
            case ApiEndpoints.GAME_XFC_CONFIG_PATH: {
                if (p.has("uid") && signedIn(p) == null) return fail("please log in again");
                return ok(new JSONObject().put("xfc", menu()));
            }
            case ApiEndpoints.GAME_XFC_BUTTON_CONF_PATH: {
                Account a = signedIn(p);
                if (a == null) return fail("please log in again");
                JSONArray menu = menu();
                for (int i = 0; i < menu.length(); i++) {
                    JSONObject item = menu.getJSONObject(i);
                    if (item.getString("id").equals(p.optString("xfc_button_id")) && item.getInt("is_need_token") == 1) {
                        return ok(new JSONObject().put("url", page(item.getString("key"), a)));
                    }
                }
                return fail("unknown menu button");
            }
            default:
                return fail("unknown request");
        }
    }

    /** The float-ball menu: customer centre and gift centre (when init opens them), notice, logout. */
    private JSONArray menu() throws Exception {
        JSONArray menu = new JSONArray();
        if ("1".equals(String.valueOf(initConfig.get("is_open_customer_center")))) {
            menu.put(menuItem("1", "customer", "Customer service", 1, "", ""));
        }
        if ("1".equals(String.valueOf(initConfig.get("is_open_gift_center")))) {
            menu.put(menuItem("2", "gift", "Gift center", 1, "", "gift"));
        }
        menu.put(menuItem("3", "notice", "Notice", 0, base + "/page/notice?id=3", "notice"));
        menu.put(menuItem("4", "logout", "Log out", 0, "", ""));
        return menu;
    }

    private JSONObject menuItem(String id, String key, String title, int needToken, String url, String redPoint) throws Exception {
        return new JSONObject().put("id", id).put("key", key).put("title", title).put("is_need_token", needToken)
                .put("url", url).put("icon", base + "/icon/" + key + ".png").put("red_point_id", redPoint)
                .put("font_color", "#333333");
    }

    private String page(String name, Account a) throws Exception {
        return base + "/page/" + name + "?uid=" + URLEncoder.encode(a.uid, "UTF-8");
    }

    private Account newAccount(String uname, String upwd, String btype, String bid) {
        Account a = new Account(String.valueOf(nextUid++), uname, upwd, randomText(32), btype, bid);
        accounts.put(uname, a);
        return a;
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) return a;
        }
        return null;
    }

    /** The account named by the params' uid, when their token is that account's. */
    private Account signedIn(JSONObject p) {
        Account a = byUid(p.optString("uid"));
        return a != null && a.token.equals(p.optString("token")) ? a : null;
    }

    /** The provider's user id in a login's or a bind's bdata, or null. */
    private static String providerId(String btype, String bdata) {
        String idKey = PROVIDER_ID.get(btype);
        if (idKey == null || bdata.isEmpty()) return null;
        try {
            String id = new JSONObject(bdata).optString(idKey);
            return id.isEmpty() ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject user(Account a, boolean registered) throws Exception {
        return new JSONObject().put("uid", a.uid).put("uname", a.uname).put("upwd", a.upwd).put("token", a.token)
                .put("bid", a.bid).put("btype", a.btype).put("reg", registered ? "0" : "1")
                .put("bind", bindings.containsValue(a.uid) ? "1" : "0");
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return answer(1, data, "success");
    }

    private static JSONObject fail(String msg) throws Exception {
        return answer(0, "", msg);
    }

    private static JSONObject answer(int state, Object data, String msg) throws Exception {
        return new JSONObject().put("state", state).put("data", data).put("msg", msg);
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
