package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vellalor.sdk.util.AESUtil;
import com.vellalor.sdk.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the SDK talks to and that cannot be had here: the platform server
 * (Constants.API_BASE_URL) and the crash-report robot. It listens on 127.0.0.1, opens each platform request in
 * the SDK's own format (AES, sign = MD5 of the sorted key=value pairs plus the app key, lower-cased), refuses
 * a wrong sign, and answers {code, msg, time, data} AES-encrypted, computed from the request and from what
 * earlier requests stored. Run alone: see README.md.
 */
public class StandInServer {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    /** A refused request: the platform's answer carries this code and message. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    /** A platform path: the request fields in, the answer's data out. */
    interface Api {
        Object answer(JsonObject req);
    }

    public static class Account {
        public String password;
        public String token;
        public String phone;
        public boolean realName;
        public boolean adult;
        /** platform coins, spent before any pay type */
        public double balance;
    }

    private final HttpServer http;
    private final String appKey;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Api> apis = new HashMap<>();

    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    /** the last SMS code sent to each phone */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> checkTokens = Collections.synchronizedMap(new HashMap<String, String>());
    /** what the robot was sent, by key */
    public final Map<String, List<String>> robotMessages = Collections.synchronizedMap(new HashMap<String, List<String>>());
    /** files served under /download/ */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    public final Map<String, String> notice = new HashMap<>();
    public final Map<String, String> agreements = new HashMap<>();
    /** customer-service questions: id, title, answer */
    public final List<Map<String, Object>> issues = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** pay types offered: payType, payName */
    public final List<Map<String, String>> payTypes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** orders by id: orderId, username, roleId, serverId, money, payStatus */
    public final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    /** role reports, each the request's fields */
    public final List<JsonObject> roles = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** the NorriRia server: the game it serves, its engine, the role reports it was sent */
    public String norririaAppId = "10001";
    public String norririaClientKey = "demo_client_key";
    public String engineId = "1";
    public final List<Map<String, String>> gameRoles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** the md5 of each game package the platform knows (checkMd5) */
    public final Map<String, String> packageMd5 = Collections.synchronizedMap(new HashMap<String, String>());
    /** the newest game version; an older client is sent this file from /download/ */
    public int latestVersionCode = 1;
    public String updateFile = "game.apk";

    public StandInServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, e.toString().getBytes("UTF-8"));
                }
            }
        });
        platformApis();
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/cgi-bin/webhook/send")) {
            robot(exchange);
        } else if (path.startsWith("/controller/")) {
            norriria(exchange, path);
        } else if (path.startsWith("/norriria/")) {
            send(exchange, 200, PNG);
        } else if (path.endsWith(".html") && !apis.containsKey(path)) {
            send(exchange, 200, ("<html><body>" + path + "</body></html>").getBytes("UTF-8"));
        } else if (path.startsWith("/download/")) {
            download(exchange, files.get(path.substring("/download/".length())));
        } else if (apis.containsKey(path)) {
            platform(exchange, apis.get(path));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    // ---- the platform ----

    private void platform(HttpExchange exchange, Api api) throws Exception {
        JsonObject req = JsonParser.parseString(new String(AESUtil.decrypt(read(exchange)), "UTF-8")).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        Object data = "";
        try {
            if (!sign(req).equals(string(req, "sign"))) {
                throw new Refusal("签名错误");
            }
            data = api.answer(req);
            answer.put("code", SUCCESS);
            answer.put("msg", "成功");
        } catch (Refusal refusal) {
            answer.put("code", FAILURE);
            answer.put("msg", refusal.getMessage());
        }
        answer.put("message", answer.get("msg"));
        answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        answer.put("data", data);
        send(exchange, 200, AESUtil.encrypt(gson.toJson(answer).getBytes("UTF-8")));
    }

    /** The sign the SDK computes: sorted key=value pairs (null as ""), then the app key, lower-cased, MD5. */
    String sign(JsonObject req) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : req.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                fields.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            plain.append(field.getKey()).append('=').append(field.getValue());
        }
        return MD5Util.MD5(plain.append(appKey).toString().toLowerCase());
    }

    private void platformApis() {
        apis.put("/v2.notice/index", req -> notice);
        apis.put("/v2.agreement/index", req -> agreements);
        apis.put("/v1.complex_login/index.html", req -> {
            if (string(req, "channelToken").isEmpty()) {
                throw new Refusal("渠道凭证为空");
            }
            String username = string(req, "channel_mark") + "___" + string(req, "username");
            String token = login(username, accounts.containsKey(username) ? accounts.get(username).password : "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            Map<String, String> data = loginAnswer(username, token);
            data.put("logintime", time);
            data.put("sign", MD5Util.MD5(username + time + appKey));
            data.put("extparam", string(req, "ext"));
            return data;
        });
        apis.put("/v1.complex_login/getSpecialParam", req -> {
            if (string(req, "channelToken").isEmpty()) {
                throw new Refusal("渠道凭证为空");
            }
            Map<String, String> data = new HashMap<>();
            data.put("openid", MD5Util.MD5(string(req, "cchid") + ":" + string(req, "username")));
            return data;
        });
        apis.put("/v2.verify/checkMd5.html", req -> {
            if (!string(req, "md5").equals(packageMd5.get(string(req, "package_name")))) {
                throw new Refusal("校验失败");
            }
            return "";
        });
        apis.put("/v1.complex_pay/index.html", req -> {
            account(req);
            Map<String, Object> order = order(req);
            Map<String, Object> data = new HashMap<>();
            data.put("username", string(req, "third_userid"));
            data.put("orderid", order.get("orderId"));
            return data;
        });
        apis.put("/v2.role/add", req -> {
            account(req);
            roles.add(req);
            return "";
        });
        apis.put("/v2.issue/index", req -> issues);
        apis.put("/v2.user/login", req -> loginAnswer(string(req, "username"), login(string(req, "username"), string(req, "password"))));
        apis.put("/v2.user/tokenLogin", req -> {
            if (account(req) != accounts.get(string(req, "username"))) {
                throw new Refusal("登录已失效");
            }
            return loginAnswer(string(req, "username"), string(req, "token"));
        });
        apis.put("/v2.user/info", req -> {
            Account account = account(req);
            Map<String, Object> data = new HashMap<>();
            data.put("username", string(req, "username"));
            data.put("phone", account.phone);
            data.put("realName", account.realName);
            data.put("adult", account.adult);
            return data;
        });
        apis.put("/v2.pay/type", req -> {
            account(req);
            return payTypes;
        });
        apis.put("/v2.pay/order", req -> payInfo(req));
        apis.put("/v2.role/report", req -> {
            account(req);
            roles.add(req);
            return "";
        });
        apis.put("/v2.version/check", req -> {
            if (req.get("versionCode").getAsInt() >= latestVersionCode) {
                return "";
            }
            Map<String, String> data = new HashMap<>();
            data.put("url", baseUrl() + "/download/" + updateFile);
            data.put("name", "game-" + latestVersionCode);
            return data;
        });
        apis.put("/v2.sms/send", req -> {
            account(req);
            return sendSms(string(req, "phone"));
        });
        apis.put("/v2.phone/bind", req -> {
            Account account = account(req);
            checkSms(string(req, "phone"), string(req, "code"));
            account.phone = string(req, "phone");
            return "";
        });
        apis.put("/v2.sms/unbindCode", req -> {
            Account account = account(req);
            if (account.phone == null) {
                throw new Refusal("未绑定手机");
            }
            return sendSms(account.phone);
        });
        apis.put("/v2.phone/checkUnbind", req -> {
            Account account = account(req);
            checkSms(account.phone, string(req, "code"));
            String checkToken = UUID.randomUUID().toString();
            checkTokens.put(account.token, checkToken);
            Map<String, String> data = new HashMap<>();
            data.put("checkToken", checkToken);
            return data;
        });
        apis.put("/v2.phone/unbind", req -> {
            Account account = account(req);
            if (!string(req, "checkToken").equals(checkTokens.remove(account.token))) {
                throw new Refusal("请先验证原手机");
            }
            checkSms(string(req, "phone"), string(req, "code"));
            account.phone = string(req, "phone");
            return "";
        });
    }

    public void addPayType(String payType, String payName) {
        Map<String, String> type = new HashMap<>();
        type.put("payType", payType);
        type.put("payName", payName);
        payTypes.add(type);
    }

    public void addIssue(String title, String answer) {
        Map<String, Object> issue = new HashMap<>();
        issue.put("id", issues.size() + 1);
        issue.put("title", title);
        issue.put("answer", answer);
        issues.add(issue);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static Map<String, String> loginAnswer(String username, String token) {
        Map<String, String> data = new HashMap<>();
        data.put("username", username);
        data.put("token", token);
        return data;
    }

    /** A new order; paid at once when the account's platform coins cover it. */
    private synchronized Map<String, Object> order(JsonObject req) {
        Account account = account(req);
        double money = Double.parseDouble(req.has("money") ? string(req, "money") : string(req, "amount"));
        String orderId = "VL" + (orders.size() + 1);
        boolean paid = account.balance >= money;
        if (paid) {
            account.balance -= money;
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        order.put("roleId", req.has("roleId") ? string(req, "roleId") : string(req, "roleid"));
        order.put("serverId", req.has("serveId") ? string(req, "serveId") : string(req, "serverid"));
        order.put("money", money);
        order.put("payStatus", paid ? 1 : 0);
        orders.put(orderId, order);
        return order;
    }

    /** The platform's order with each pay type's page. */
    private Object payInfo(JsonObject req) {
        Map<String, Object> data = new LinkedHashMap<>(order(req));
        String orderId = (String) data.get("orderId");
        for (String param : new String[]{"xjZFParam", "xdh5Param", "kdsmParam", "wxsmParam", "wxpayh5", "alipayParam"}) {
            Map<String, String> url = new HashMap<>();
            url.put("mwebUrl", baseUrl() + "/pay/" + orderId + "?param=" + param);
            url.put("referer", baseUrl());
            data.put(param, url);
        }
        Map<String, String> qrcode = new HashMap<>();
        qrcode.put("mwebUrl", "<img src=\"" + baseUrl() + "/pay/" + orderId + "?param=smParam\" />");
        data.put("smParam", qrcode);
        return data;
    }

    /** Logs the account in, creating it at its first login; answers its new token. */
    public synchronized String login(String username, String password) {
        Account account = accounts.get(username);
        if (account == null) {
            account = new Account();
            account.password = password;
            accounts.put(username, account);
        } else if (!account.password.equals(password)) {
            throw new Refusal("密码错误");
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account.token;
    }

    /** The account whose token the request carries. */
    synchronized Account account(JsonObject req) {
        String token = string(req, "token");
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        throw new Refusal("登录已失效");
    }

    public String phoneOf(String username) {
        return accounts.get(username).phone;
    }

    private Object sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("手机号格式错误");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return "";
    }

    private void checkSms(String phone, String code) {
        if (phone == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refusal("验证码错误");
        }
        smsCodes.remove(phone);
    }

    static String string(JsonObject req, String key) {
        JsonElement value = req.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- the NorriRia server ----

    /** a 1x1 picture for the float ball and its border */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");

    private void norriria(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(read(exchange), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), java.net.URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean known = norririaAppId.equals(form.get("appid"));
        if (path.equals("/controller/init.ashx") && known && norririaClientKey.equals(form.get("clientkey"))) {
            answer.put("status", "1");
            answer.put("ball", baseUrl() + "/norriria/ball.png");
            answer.put("border", baseUrl() + "/norriria/border.png");
            answer.put("position", "left");
            answer.put("engineid", engineId);
        } else if (path.equals("/controller/pluginlogin.ashx") && known && form.get("openid") != null && !form.get("openid").isEmpty()) {
            answer.put("status", "1");
            answer.put("uid", "p" + form.get("openid"));
            answer.put("douyinxsb_accesstoken", "at-" + form.get("openid"));
        } else if (path.equals("/controller/gamerole.ashx") && known && form.containsKey("gamerole")) {
            gameRoles.add(form);
            answer.put("status", "1");
        } else {
            answer.put("status", "0");
            answer.put("msg", known ? "参数错误" : "游戏不存在");
        }
        send(exchange, 200, gson.toJson(answer).getBytes("UTF-8"));
    }

    // ---- the crash-report robot ----

    private void robot(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String key = query != null && query.startsWith("key=") ? query.substring(4) : "";
        JsonObject msg = JsonParser.parseString(new String(read(exchange), "UTF-8")).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (key.isEmpty() || !msg.has("markdown")) {
            answer.put("errcode", 93000);
            answer.put("errmsg", "invalid webhook request");
        } else {
            String content = string(msg.getAsJsonObject("markdown"), "content");
            synchronized (robotMessages) {
                if (!robotMessages.containsKey(key)) {
                    robotMessages.put(key, new ArrayList<String>());
                }
                robotMessages.get(key).add(content);
            }
            answer.put("errcode", 0);
            answer.put("errmsg", "ok");
        }
        send(exchange, 200, gson.toJson(answer).getBytes("UTF-8"));
    }

    /** A file, or the part of it that a "Range: bytes=from-[to]" header asks for. */
    private static void download(HttpExchange exchange, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (file == null || range == null || !range.startsWith("bytes=")) {
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        int from = Integer.parseInt(bounds[0]);
        int to = bounds[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(bounds[1]), file.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        send(exchange, 206, java.util.Arrays.copyOfRange(file, from, to + 1));
    }

    // ---- http ----

    private static byte[] read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java standin.StandInServer [port] [appKey]: the port and app key the shipped settings name by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        StandInServer server = new StandInServer(port, args.length > 1 ? args[1] : "ql_demo_app_key").start();
        server.notice.put("title", "公告");
        server.notice.put("content", "<p>欢迎来到游戏</p>");
        server.agreements.put("userAgreement", "<p>用户协议</p>");
        server.agreements.put("privacyAgreement", "<p>隐私协议</p>");
        server.agreements.put("preventing", "<p>防沉迷协议</p>");
        server.addIssue("如何绑定手机？", "<p>在用户中心的账号页绑定。</p>");
        for (String[] type : new String[][]{{"wx-wap", "微信支付"}, {"old-zfb-wap", "支付宝"}, {"xzzfbzf", "支付宝（浏览器）"}}) {
            server.addPayType(type[0], type[1]);
        }
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }
}
