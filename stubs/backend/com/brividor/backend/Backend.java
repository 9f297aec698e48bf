/*
 * Stands in for the app's PHP backend (index.php?g=App&m=M&a=A, see README.md): a small
 * working replacement that keeps its state in memory while it runs, computes every answer from the
 * requests and its data file, and also stands in for the SMS gateway (codes go to its log).
 */
package com.brividor.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The backend: {@link #start(int, String)} serves it on the loopback address, {@link #baseUrl()} is
 * the address to give HttpMethods.BASE_URL, {@link #log()} holds what it has logged (verification
 * codes as "code for PHONE: CODE").
 *
 * Orders follow StepView: appoint_status 1 预约 (待确认), 2 确认 (待付款), 3 付款 (待见面), 4 见面 (待评价),
 * 5 评价 (已完成). appoint/appointlist type 1 = status 1..3, type 2 = status 4, type 3 = status 5.
 */
public final class Backend {

    public static final String DEFAULT_DATA = "backend-data.json";
    static final String[] STATUS_TXT = {"", "待确认", "待付款", "待见面", "待评价", "已完成"};
    static final String[] STATUS_MSG = {"", "预约已提交，等待对方确认", "对方已确认预约，等待付款",
            "订单已付款，等待见面", "已见面，等待评价", "已评价，订单完成"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final Gson GSON = new Gson();
    static final String JSON = "application/json; charset=utf-8";

    /** 数据文件的结构 */
    static final class Data {
        String phone; Ver version; Map<String, String> pages; List<String> hot; List<Area> areas;
        List<Svc> services; List<User> users; List<Order> orders; List<Cmt> comments;
    }

    static final class Ver { String version_code, version_name, version_title, version_info, file; }

    /** city: a municipality, a province whose children are its districts (北京市, 上海市). */
    static final class Area { String id, name, parentid; boolean city; }

    static final class Svc { String id, label; }

    static final class Cmt {
        String id, user_id, uid, content;
        int star;
    }

    static final class User {
        String id, phone, password, name, age, height, weight, city, district, mobile;
        String truename, idcard, balance, service_time, job, interest, signature;
        int sex, recommend, auth, photos;
        double lat, lon;
        boolean handle, agent;
        /** 价格 → 逗号分隔的服务 id */
        LinkedHashMap<String, String> offers;
        transient long money;
        transient String hash;
        transient List<String> avatars = new ArrayList<>();
        transient Map<String, String> application;
    }

    static final class Order {
        String id, uid, user_id, service_id, time, start_time, address, remark, price, create_time;
        double lat, lon;
        int status;
        transient List<Map<String, Object>> msgs = new ArrayList<>();
    }

    /** 失败回复, content 为提示 */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();
    private final SecureRandom random = new SecureRandom();
    private final StringBuilder logText = new StringBuilder();
    private final Data data;
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final Map<String, String> labels = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** phone → [code, purpose]; verify hash → [phone, purpose] */
    private final Map<String, String[]> codes = new HashMap<>(), verified = new HashMap<>();
    private final List<Map<String, Object>> accounts = new ArrayList<>(), deposits = new ArrayList<>();
    private int seq;

    private Backend(int port, String dataName) throws IOException {
        data = GSON.fromJson(new String(read(dataName), StandardCharsets.UTF_8), Data.class);
        for (Area a : data.areas) areas.put(a.id, a);
        for (Svc s : data.services) labels.put(s.id, s.label);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (User u : data.users) {
            users.put(u.id, u);
            u.money = cents(u.balance == null ? "0" : u.balance);
            if (u.offers == null) u.offers = new LinkedHashMap<>();
            for (int k = 1; k <= u.photos; k++) {
                String path = "avatar/" + u.id + "-" + k + ".png";
                files.put(path, png(64, 64, (u.id + k).hashCode() & 0xffffff | 0x404040));
                u.avatars.add(path);
            }
        }
        for (Order o : data.orders == null ? List.<Order>of() : data.orders) {
            orders.put(o.id, o);
            for (int s = 1; s <= o.status; s++) o.msgs.add(obj("create_time", o.create_time, "info", STATUS_MSG[s]));
        }
        if (data.comments == null) data.comments = new ArrayList<>();
        files.put("about.html", html("关于我们", data.pages.get("about")));
        files.put("agreement.html", html("用户协议", data.pages.get("agreement")));
        files.put(data.version.file, (data.version.version_name + "\n" + data.version.version_info).getBytes(StandardCharsets.UTF_8));
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Starts a backend on the loopback address; port 0 takes a free port; data is a file path or class path resource (null = the shipped one). */
    public static Backend start(int port, String data) throws IOException {
        Backend b = new Backend(port, data == null || data.isEmpty() ? DEFAULT_DATA : data);
        b.server.start();
        b.log("backend listening on " + b.baseUrl());
        return b;
    }

    /** Like "http://127.0.0.1:PORT/", with the trailing slash. */
    public String baseUrl() { return "http://" + host + ":" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Every log line so far, one a line. */
    public synchronized String log() { return logText.toString(); }

    /** Runs until killed: -Dbackend.port (default 8089), -Dbackend.data (default the shipped resource). */
    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("backend.port", 8089), System.getProperty("backend.data"));
        Thread.currentThread().join();
    }

    private synchronized void log(String line) {
        logText.append(line).append('\n');
        System.out.println("[backend] " + line);
    }

    private static byte[] read(String name) throws IOException {
        File f = new File(name);
        if (f.isFile()) return Files.readAllBytes(f.toPath());
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream(name.replaceFirst("^/", ""))) {
            if (in == null) throw new IOException("no data file or resource: " + name);
            return in.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            try {
                serve(ex);
            } catch (Fail e) {
                log(ex.getRequestURI().getQuery() + " -> 0 " + e.getMessage());
                send(ex, 200, JSON, reply(0, null, e.getMessage()));
            } catch (RuntimeException e) {
                log("error: " + e);
                send(ex, 500, JSON, reply(0, null, "服务器错误"));
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] b;
            synchronized (this) {
                b = files.get(path.substring(7));
            }
            String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png"
                    : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            send(ex, b == null ? 404 : 200, type, b == null ? "not found".getBytes() : b);
            return;
        }
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String m = q.getOrDefault("m", ""), a = q.getOrDefault("a", "");
        String route = (m + "/" + a).toLowerCase();
        if (!path.equals("/index.php") || !"app".equalsIgnoreCase(q.get("g")) || !ROUTES.contains(route)
                || !ex.getRequestMethod().equals(route.equals("article/about") ? "GET" : "POST")) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 404");
            send(ex, 404, JSON, reply(0, null, "接口不存在"));
            return;
        }
        Map<String, String> f = new HashMap<>(q);
        Map<String, byte[]> parts = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/form-data")) multipart(body, ct, f, parts);
        else f.putAll(form(new String(body, StandardCharsets.UTF_8)));
        Object info;
        synchronized (this) {
            info = route(route, m, a, f, parts);
        }
        log(ex.getRequestURI().getQuery() + " uid=" + f.get("uid") + " -> 1");
        send(ex, 200, JSON, reply(1, info, "操作成功"));
    }

    private static byte[] reply(int result, Object info, String content) {
        Map<String, Object> r = obj("result", result, "info", info, "content", content);
        return GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
            else m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** multipart/form-data: text parts go to fields, parts with a filename to parts (name → bytes, name + ".filename"). */
    private static void multipart(byte[] body, String ct, Map<String, String> fields, Map<String, byte[]> parts) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) throw new Fail("请求格式错误");
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            pos += delim.length();
            if (s.startsWith("--", pos)) break;
            int he = s.indexOf("\r\n\r\n", pos), next = he < 0 ? -1 : s.indexOf("\r\n" + delim, he + 4);
            if (next < 0) break;
            String head = new String(s.substring(pos, he).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, he + 4, next);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (n.find()) {
                if (fn.find()) {
                    parts.put(n.group(1), value);
                    fields.put(n.group(1) + ".filename", fn.group(1));
                } else fields.put(n.group(1), new String(value, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    // ---------------------------------------------------------------- routes

    static final List<String> ROUTES = List.of("user/gencode", "user/repasswordcode", "user/verifycode", "user/doreg",
            "user/dologin", "user/repassword", "user/repwd", "my/index", "my/info", "my/avatar", "my/auth_info", "my/auth",
            "my/apply_service", "my/handle", "my/wallet", "my/money", "my/get_deposit", "my/deposit", "my/recharge",
            "servince/index", "index/index", "index/info", "index/comment", "area/index", "area/getarea", "area/area",
            "appoint/index", "appoint/appointlist", "appoint/appointinfo", "pay/check", "pay/go_pay", "article/version",
            "article/about", "agent/is_agent", "agent/index", "agent/info");

    private Object route(String route, String m, String a, Map<String, String> f, Map<String, byte[]> parts) {
        switch (route) {
            case "user/gencode", "user/repasswordcode" -> {
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
                boolean reset = route.endsWith("repasswordcode");
                if (reset && byPhone(phone) == null) throw new Fail("该手机号未注册");
                if (!reset && byPhone(phone) != null) throw new Fail("该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new String[]{code, reset ? "reset" : "reg"});
                log("code for " + phone + ": " + code);
                return "验证码已发送";
            }
            case "user/verifycode" -> {
                String phone = f.getOrDefault("phone", "");
                String[] c = codes.get(phone);
                if (c == null || !c[0].equals(f.get("code"))) throw new Fail("验证码错误");
                codes.remove(phone);
                String hash = hex(16);
                verified.put(hash, new String[]{phone, c[1]});
                return obj("hash", hash);
            }
            case "user/doreg" -> {
                String phone = f.getOrDefault("user_phone", "");
                checkHash(f.get("hashcode"), phone, "reg");
                if (byPhone(phone) != null) throw new Fail("该手机号已注册");
                String pwd = checkPasswords(f);
                if (blank(f.get("user_nicename"))) throw new Fail("请填写昵称");
                if (parts.get("avatar") == null) throw new Fail("请设置头像");
                verified.remove(f.get("hashcode"));
                User u = new User();
                u.id = String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
                u.phone = phone;
                u.password = pwd;
                u.name = f.get("user_nicename");
                u.mobile = f.get("mobile");
                u.sex = "1".equals(f.get("sex")) ? 1 : 2;
                u.offers = new LinkedHashMap<>();
                locate(u, f);
                users.put(u.id, u);
                u.avatars.add(store(u, parts.get("avatar"), f.get("avatar.filename")));
                log("registered user " + u.id + " " + phone);
                return login(u);
            }
            case "user/dologin" -> {
                User u = byPhone(f.getOrDefault("user_phone", ""));
                if (u == null) throw new Fail("该手机号未注册");
                if (!u.password.equals(f.get("password"))) throw new Fail("密码错误");
                locate(u, f);
                return login(u);
            }
            case "user/repassword" -> {
                String phone = f.getOrDefault("phone", "");
                checkHash(f.get("hashcode"), phone, "reset");
                String pwd = checkPasswords(f);
                verified.remove(f.get("hashcode"));
                User u = byPhone(phone);
                u.password = pwd;
                u.hash = null;
                return "密码已重置";
            }
            case "user/repwd" -> {
                User u = auth("my", "repwd", f);
                if (!u.password.equals(f.get("old_password"))) throw new Fail("原密码错误");
                u.password = checkPasswords(f);
                u.hash = null;
                return "修改成功，请重新登录";
            }
            case "my/index" -> {
                User u = auth(m, a, f);
                return obj("id", u.id, "user_nicename", u.name, "avatar", avatar(u), "age", nz(u.age), "height", nz(u.height), "is_auth", u.auth);
            }
            case "my/info" -> { return detail(auth(m, a, f)); }
            case "index/info" -> { return detail(user(f.get("user_id"))); }
            case "my/avatar" -> {
                User u = auth(m, a, f);
                if (parts.get("avatar") == null) throw new Fail("请选择头像");
                String path = store(u, parts.get("avatar"), f.get("avatar.filename"));
                if (u.avatars.isEmpty()) u.avatars.add(path);
                else u.avatars.set(0, path);
                return url(path);
            }
            case "my/auth_info" -> {
                User u = auth(m, a, f);
                return obj("user_truename", nz(u.truename), "idcard", nz(u.idcard), "is_auth", u.auth);
            }
            case "my/auth" -> {
                User u = auth(m, a, f);
                if (u.auth == 1) throw new Fail("已通过实名认证");
                if (blank(f.get("user_truename")) || blank(f.get("idcard"))) throw new Fail("请完善信息");
                u.truename = f.get("user_truename").trim();
                u.idcard = f.get("idcard").trim().toUpperCase();
                u.auth = idValid(u.idcard) ? 1 : 2;
                return u.auth == 1 ? "实名认证已通过" : "身份证号码无效，认证未通过";
            }
            case "my/apply_service" -> {
                User u = auth(m, a, f);
                if (u.auth != 1) throw new Fail("请先通过实名认证");
                if (num(f.get("age")) <= 0 || num(f.get("height")) <= 0) throw new Fail("请填写正确的年龄和身高");
                if (blank(f.get("service_time"))) throw new Fail("请选择出租时间");
                LinkedHashMap<String, String> offers = new LinkedHashMap<>();
                try {
                    JsonObject o = GSON.fromJson(f.getOrDefault("service", ""), JsonObject.class);
                    for (Map.Entry<String, com.google.gson.JsonElement> e : o == null ? List.<Map.Entry<String, com.google.gson.JsonElement>>of() : o.entrySet()) {
                        String price = e.getKey(), ids = e.getValue().getAsString();
                        if (num(price) <= 0) throw new Fail("请填写正确的价格");
                        for (String id : ids.split(",")) if (!labels.containsKey(id)) throw new Fail("服务技能不存在");
                        offers.put(money(cents(price)).replace(".00", ""), ids);
                    }
                } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                    throw new Fail("请选择出租的技能");
                }
                if (offers.isEmpty()) throw new Fail("请选择出租的技能");
                if (offers.size() > 3) throw new Fail("最多设置3项服务");
                u.age = f.get("age").trim();
                u.height = f.get("height").trim();
                u.service_time = f.get("service_time");
                u.offers = offers;
                locate(u, f);
                return "保存成功";
            }
            case "my/handle" -> {
                User u = auth(m, a, f);
                u.handle = "on".equals(f.get("handle"));
                if (u.handle && u.offers.isEmpty()) {
                    u.handle = false;
                    throw new Fail("请先设置出租的技能");
                }
                return u.handle ? "发布成功" : "已停止出租";
            }
            case "my/wallet" -> {
                User u = auth(m, a, f);
                long frozen = orders.values().stream().filter(o -> o.user_id.equals(u.id) && o.status == 3).mapToLong(o -> cents(o.price)).sum();
                return obj("amount_money", money(u.money), "rebate", money(0), "frozen_money", money(frozen));
            }
            case "my/money", "my/get_deposit" -> {
                User u = auth(m, a, f);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : route.equals("my/money") ? accounts : deposits)
                    if (u.id.equals(r.get("uid"))) list.add(0, r);
                return page(list, f);
            }
            case "my/deposit" -> {
                User u = auth(m, a, f);
                long c = positive(f.get("deposit_money"));
                if (blank(f.get("account_name"))) throw new Fail("请填写提现账户");
                if (c > u.money) throw new Fail("余额不足");
                u.money -= c;
                String id = String.valueOf(++seq);
                deposits.add(obj("id", id, "uid", u.id, "deposit_money", money(c), "status", 0, "add_time", now(),
                        "account_name", f.get("account_name"), "type", f.get("type")));
                account(u, -c, "提现至 " + f.get("account_name"));
                return "提现申请已提交，等待审核";
            }
            case "my/recharge" -> {
                User u = auth(m, a, f);
                long c = positive(f.get("money"));
                if (!"1".equals(f.get("code"))) throw new Fail("暂不支持该支付方式");
                String sn = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + u.id + (++seq);
                log("recharge " + sn + " of " + money(c) + " waits for the Alipay notification");
                return obj("out_trade_no", sn, "subject", "账户充值", "price", money(c), "notify_url", baseUrl() + "notify/alipay");
            }
            case "servince/index" -> { return data.services.stream().map(x -> obj("id", x.id, "label", x.label)).toList(); }
            case "index/index" -> { return userList(f); }
            case "index/comment" -> {
                User u = user(f.get("user_id"));
                return obj("avatar", avatar(u), "comment", data.comments.stream().filter(c -> c.user_id.equals(u.id))
                        .map(c -> obj("id", c.id, "content", c.content)).toList());
            }
            case "area/index" -> {
                return obj("areahot", data.hot.stream().map(id -> cd(areas.get(id))).toList(),
                        "arealist", areas.values().stream()
                                .filter(x -> x.city || level(x) == 2 && !areas.get(x.parentid).city).map(Backend::cd).toList());
            }
            case "area/getarea" -> {
                String name = f.getOrDefault("name", "").trim();
                if (name.isEmpty()) throw new Fail("请输入地区名称");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int lv : new int[]{2, 3, 1})
                    for (Area x : areas.values())
                        if (level(x) == lv && (x.name.equals(name) || x.name.startsWith(name) && x.name.length() - name.length() <= 1))
                            list.add(cd(x));
                if (list.isEmpty()) throw new Fail("没有找到该地区");
                return list;
            }
            case "area/area" -> {
                String parent = f.getOrDefault("parentid", "");
                List<Map<String, Object>> list = areas.values().stream().filter(x -> x.parentid.equals(parent)).map(Backend::cd).toList();
                if (list.isEmpty()) throw new Fail("暂无数据");
                return list;
            }
            case "appoint/index" -> { return appoint(auth(m, a, f), f); }
            case "appoint/appointlist" -> {
                User u = auth(m, a, f);
                String type = f.getOrDefault("type", "1");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (!o.uid.equals(u.id) && !o.user_id.equals(u.id)) continue;
                    if (type.equals("1") ? o.status > 3 : o.status != (type.equals("2") ? 4 : 5)) continue;
                    User other = other(o, u);
                    list.add(0, obj("appoint_id", o.id, "avatar", avatar(other), "service_name", serviceName(o.service_id),
                            "price", o.price, "time", o.time, "user_nicename", other.name, "appoint_status", o.status,
                            "appoint_status_txt", STATUS_TXT[o.status]));
                }
                return page(list, f);
            }
            case "appoint/appointinfo" -> {
                User u = auth(m, a, f);
                Order o = order(u, f.get("appoint_id"), false);
                User other = other(o, u), provider = users.get(o.user_id);
                return obj("avatar", avatar(other), "user_nicename", other.name, "appoint_id", o.id, "service_name", serviceName(o.service_id),
                        "remark", nz(o.remark), "start_time", o.start_time, "distance", Math.round(km(provider.lat, provider.lon, o.lat, o.lon) * 10) / 10.0,
                        "time", o.time, "num", "A" + o.create_time.replaceAll("\\D", "") + o.id, "price", o.price,
                        "appoint_type", o.uid.equals(u.id) ? 1 : 2, "lat", String.valueOf(o.lat), "lon", String.valueOf(o.lon),
                        "address", o.address, "appoint_status", o.status, "comment", o.status == 5 ? 1 : 0,
                        "comment_uid", other.id, "appointinfo", o.msgs);
            }
            case "pay/check" -> {
                User u = auth(m, a, f);
                Order o = order(u, f.get("appoint_id"), true);
                long taxi = taxi(o);
                return obj("price", o.price, "taxi_price", money(taxi), "total_price", money(cents(o.price) + taxi));
            }
            case "pay/go_pay" -> {
                // 调用方只传 uid (不带 token)
                User u = user(f.get("uid"));
                Order o = order(u, f.get("appoint_id"), true);
                if (o.status != 2) throw new Fail(o.status < 2 ? "订单尚未确认" : "订单已支付");
                long total = cents(o.price) + taxi(o);
                if ("3".equals(f.get("pay_type"))) {
                    if (u.money < total) throw new Fail("余额不足，请先充值");
                    u.money -= total;
                    account(u, -total, "支付预约订单 " + o.id);
                    step(o, 3);
                    return obj("order_sn", "A" + o.id, "goods_price", money(total));
                }
                if (!"1".equals(f.get("pay_type"))) throw new Fail("暂不支持该支付方式");
                String sn = "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id + (++seq);
                log("payment " + sn + " of order " + o.id + " waits for the Alipay notification");
                return obj("order_sn", sn, "goods_price", money(total), "notify_url", baseUrl() + "notify/alipay");
            }
            case "article/version" -> {
                if (num(data.version.version_code) <= num(f.getOrDefault("code", "0"))) throw new Fail("已是最新版本");
                Ver v = data.version;
                return obj("version_code", v.version_code, "version_name", v.version_name, "version_info", v.version_info,
                        "version_title", v.version_title, "version_downurl", url(v.file));
            }
            case "article/about" -> {
                return obj("phone", data.phone, "version_name", data.version.version_name, "about", url("about.html"), "service", url("agreement.html"));
            }
            case "agent/is_agent" -> {
                User u = auth(m, a, f);
                Map<String, String> ap = u.application;
                return obj("is_agent", u.agent ? 1 : 0, "is_user", offering(u) ? 1 : 0, "is_apply", ap == null ? 0 : 1, "is_check", 0);
            }
            case "agent/index" -> {
                User u = auth(m, a, f);
                if (u.application != null) throw new Fail("已提交代理商申请，请等待审核");
                for (String k : List.of("name", "phone", "age", "job", "province", "city", "district", "address"))
                    if (blank(f.get(k))) throw new Fail("请完善信息");
                for (String k : List.of("province", "city", "district"))
                    if (!areas.containsKey(f.get(k))) throw new Fail("地区不存在");
                Map<String, String> ap = new HashMap<>(f);
                ap.put("create_time", now());
                u.application = ap;
                return "提交成功，等待审核";
            }
            case "agent/info" -> {
                User u = auth(m, a, f);
                Map<String, String> ap = u.application;
                if (ap == null) throw new Fail("尚未申请成为代理商");
                return obj("uid", u.id, "name", ap.get("name"), "phone", ap.get("phone"), "type", (int) num(ap.get("type")),
                        "province", ap.get("province"), "province_name", name(ap.get("province")),
                        "city", ap.get("city"), "city_name", name(ap.get("city")),
                        "district", ap.get("district"), "district_name", name(ap.get("district")),
                        "address", ap.get("address"), "information", nz(ap.get("information")), "business", nz(ap.get("business")),
                        "job", ap.get("job"), "sex", (int) num(ap.get("sex")), "age", ap.get("age"), "create_time", ap.get("create_time"));
            }
            default -> throw new Fail("接口不存在");
        }
    }

    /**
     * token = md5(c + t + hash). The callers sign with the route's own M and A but not always in the
     * casing they send (doAction("Appoint","index") is signed ("appoint","index"), Pay/check is signed
     * ("Pay","check")), so both md5(M + A + hash) as sent and md5(lower(M) + lower(A) + hash) pass.
     * user/repwd is signed ("my","repwd").
     */
    private User auth(String m, String a, Map<String, String> f) {
        User u = users.get(f.get("uid"));
        String token = f.getOrDefault("token", "");
        if (u == null || u.hash == null || !(token.equals(md5(m + a + u.hash)) || token.equals(md5(m.toLowerCase() + a.toLowerCase() + u.hash))))
            throw new Fail("登录已失效，请重新登录");
        return u;
    }

    private Map<String, Object> login(User u) {
        u.hash = hex(16);
        return obj("id", u.id, "user_login", u.phone, "user_type", "1", "hash", u.hash, "isservice", offering(u) ? 1 : 0);
    }

    private void checkHash(String hash, String phone, String purpose) {
        String[] v = hash == null ? null : verified.get(hash);
        if (v == null || !v[0].equals(phone) || !v[1].equals(purpose)) throw new Fail("验证已失效，请重新获取验证码");
    }

    private static String checkPasswords(Map<String, String> f) {
        String p = f.getOrDefault("password", "");
        if (p.length() < 6) throw new Fail("密码至少6位");
        if (!p.equals(f.get("repassword"))) throw new Fail("两次输入的密码不一致");
        return p;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static boolean offering(User u) { return u.handle && !u.offers.isEmpty(); }

    private static void locate(User u, Map<String, String> f) {
        double lat = num(f.get("lat")), lon = num(f.get("lon"));
        if (lat != 0 || lon != 0) {
            u.lat = lat;
            u.lon = lon;
        }
    }

    private String store(User u, byte[] bytes, String filename) {
        String ext = filename != null && filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        String path = "upload/" + u.id + "-" + (++seq) + ext.toLowerCase();
        files.put(path, bytes);
        log("stored " + path + " (" + bytes.length + " bytes)");
        return path;
    }

    private String url(String path) { return baseUrl() + "files/" + path; }
    private String avatar(User u) { return u.avatars.isEmpty() ? "" : url(u.avatars.get(0)); }

    private String name(String areaId) {
        Area x = areaId == null ? null : areas.get(areaId);
        return x == null ? "" : x.name;
    }

    private int level(Area x) {
        return x.parentid.isEmpty() ? 1 : areas.containsKey(x.parentid) ? level(areas.get(x.parentid)) + 1 : 1;
    }

    private String serviceName(String ids) {
        return String.join(",", Arrays.stream(ids.split(",")).filter(labels::containsKey).map(labels::get).toList());
    }

    private Map<String, Object> detail(User u) {
        List<Map<String, Object>> service = new ArrayList<>();
        u.offers.forEach((price, ids) -> service.add(obj("price", price, "service_name", serviceName(ids),
                "service", Arrays.stream(ids.split(",")).map(id -> obj("id", id, "label", labels.get(id))).toList())));
        List<Cmt> cs = data.comments.stream().filter(c -> c.user_id.equals(u.id)).toList();
        String city = u.city == null ? "" : u.city, province = areas.containsKey(city) ? areas.get(city).parentid : "";
        return obj("id", u.id, "user_nicename", u.name, "sex", u.sex, "age", nz(u.age), "height", nz(u.height), "weight", nz(u.weight),
                "star", cs.isEmpty() ? 0 : cs.stream().mapToInt(c -> c.star).average().orElse(0),
                "province", province, "province_name", name(province), "city", city, "city_name", name(city),
                "district", nz(u.district), "district_name", name(u.district), "service_time", nz(u.service_time),
                "comment", String.valueOf(cs.size()), "job", nz(u.job), "interest", nz(u.interest), "signature", nz(u.signature),
                "is_user", offering(u) ? 1 : 0, "is_auth", u.auth, "avatars", u.avatars.stream().map(p -> obj("img_url", url(p))).toList(), "service", service);
    }

    /** index/index: 出租中的用户, 按地区/关键字/性别/年龄/身高/体重过滤, 有坐标时按距离排序 */
    private List<Map<String, Object>> userList(Map<String, String> f) {
        String area = f.getOrDefault("area", ""), keyword = f.getOrDefault("keyword", "").trim(), sex = f.getOrDefault("sex", "");
        boolean located = !blank(f.get("lat")) && !blank(f.get("lon"));
        double lat = num(f.get("lat")), lon = num(f.get("lon"));
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (!offering(u)) continue;
            String province = areas.containsKey(u.city) ? areas.get(u.city).parentid : "";
            if (!blank(area) && !area.equals(u.city) && !area.equals(u.district) && !area.equals(province)) continue;
            if (!keyword.isEmpty() && !u.name.contains(keyword)) continue;
            if (!blank(sex) && !sex.equals("0") && !sex.equals(String.valueOf(u.sex))) continue;
            if (!within(u.age, f, "age") || !within(u.height, f, "height") || !within(u.weight, f, "weight")) continue;
            list.add(u);
        }
        list.sort(located ? Comparator.comparingDouble(u -> km(lat, lon, u.lat, u.lon))
                : Comparator.<User>comparingInt(u -> -u.recommend).thenComparingInt(u -> Integer.parseInt(u.id)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : list) {
            long low = u.offers.keySet().stream().mapToLong(Backend::cents).min().orElse(0);
            out.add(obj("id", u.id, "user_nicename", u.name, "price", money(low).replace(".00", ""), "avatar", avatar(u),
                    "height", nz(u.height), "juli", located ? String.format("%.1fkm", km(lat, lon, u.lat, u.lon)) : "",
                    "sex", u.sex, "is_recommend", u.recommend));
        }
        return page(out, f);
    }

    private static boolean within(String value, Map<String, String> f, String key) {
        String min = f.get(key + "_min"), max = f.get(key + "_max");
        if (blank(min) && blank(max)) return true;
        if (blank(value)) return false;
        double v = num(value);
        return (blank(min) || v >= num(min)) && (blank(max) || v <= num(max));
    }

    /** 1 起的分页; 空页回复失败 (第一页时列表显示空视图) */
    private static <T> List<T> page(List<T> all, Map<String, String> f) {
        int page = Math.max(1, (int) num(f.getOrDefault("page", "1"))), per = (int) num(f.getOrDefault("perpage", "20"));
        if (per <= 0) per = 20;
        int from = (page - 1) * per;
        if (from >= all.size()) throw new Fail(page == 1 ? "暂无数据" : "没有更多数据了");
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    /** Appoint/index: 建单 (状态1), 服务方随即确认 (状态2) */
    private String appoint(User u, Map<String, String> f) {
        User p = user(f.get("user_id"));
        if (p.id.equals(u.id)) throw new Fail("不能预约自己");
        if (!offering(p)) throw new Fail("对方暂未出租时间");
        String ids = f.getOrDefault("service_id", "");
        String price = p.offers.entrySet().stream().filter(e -> List.of(e.getValue().split(",")).containsAll(List.of(ids.split(","))))
                .map(Map.Entry::getKey).findFirst().orElseThrow(() -> new Fail("服务技能不存在"));
        LocalDateTime start;
        try {
            // AppointActivity 不补零: "2025-3-5 09:05"
            start = LocalDateTime.parse(f.getOrDefault("start_time", "").trim(), DateTimeFormatter.ofPattern("yyyy-M-d H:mm"));
        } catch (RuntimeException e) {
            throw new Fail("请选择开始时间");
        }
        double hours = num(f.get("time"));
        if (hours <= 0) throw new Fail("请填写正确的时长");
        if (blank(f.get("address"))) throw new Fail("请填写地址");
        Order o = new Order();
        o.id = String.valueOf(orders.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
        o.uid = u.id;
        o.user_id = p.id;
        o.service_id = ids;
        o.time = f.get("time").trim();
        o.start_time = start.format(TIME);
        o.address = f.get("address");
        o.remark = nz(f.get("remark"));
        o.lat = blank(f.get("lat")) ? u.lat : num(f.get("lat"));
        o.lon = blank(f.get("lon")) ? u.lon : num(f.get("lon"));
        o.price = money(cents(new BigDecimal(price).multiply(BigDecimal.valueOf(hours)).toPlainString()));
        o.create_time = now();
        orders.put(o.id, o);
        step(o, 1);
        step(o, 2);
        log("order " + o.id + " by " + u.id + " for " + p.id + " " + o.price + " confirmed");
        return "预约成功，对方已确认，请尽快付款";
    }

    private void step(Order o, int status) {
        o.status = status;
        o.msgs.add(obj("create_time", now(), "info", STATUS_MSG[status]));
    }

    private Order order(User u, String id, boolean payerOnly) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || !(o.uid.equals(u.id) || !payerOnly && o.user_id.equals(u.id))) throw new Fail("订单不存在");
        return o;
    }

    private User other(Order o, User viewer) { return users.get(o.uid.equals(viewer.id) ? o.user_id : o.uid); }

    /** 车费: 服务方到约见地点, 3km 内 10 元, 之后每 (不足) 1km 2 元 */
    private long taxi(Order o) {
        User p = users.get(o.user_id);
        double km = km(p.lat, p.lon, o.lat, o.lon);
        return 1000 + 200 * (long) Math.ceil(Math.max(0, km - 3));
    }

    private void account(User u, long c, String intro) {
        accounts.add(obj("id", String.valueOf(++seq), "uid", u.id, "money", (c > 0 ? "+" : "") + money(c), "create_time", now(), "intro", intro));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> cd(Area x) { return obj("id", x.id, "name", x.name); }
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static String nz(String s) { return s == null ? "" : s; }

    static double num(String s) {
        try {
            return blank(s) ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long cents(String s) { return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).unscaledValue().longValueExact(); }

    /** 正数金额 (分) */
    static long positive(String s) {
        try {
            long c = cents(s);
            if (c > 0) return c;
        } catch (RuntimeException ignored) {
        }
        throw new Fail("请输入正确的金额");
    }

    static String money(long c) { return BigDecimal.valueOf(c, 2).toPlainString(); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** 18 位身份证: 加权校验位 + 合法出生日期 */
    static boolean idValid(String s) {
        if (!s.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != s.charAt(17)) return false;
        try {
            LocalDate d = LocalDate.parse(s.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return d.getYear() >= 1900 && !d.isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    static byte[] html(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + nz(text).replace("\n", "<br>") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** 单色 PNG 头像 (手写编码, 不用 AWT) */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        out.writeBytes(ByteBuffer.allocate(4).putInt(d.length).array());
        out.writeBytes(t);
        out.writeBytes(d);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
