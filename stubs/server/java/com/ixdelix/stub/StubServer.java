// Stand-in for the district's backend web service and the weather service (stubs/): a small HTTP server
// that answers the app's SOAP 1.1 calls on /{platform}/WebService/serviceBaseService (and the ?wsdl check
// on the same path) and the weather GET /telematics/v3/weather?location=CITY, from the data in
// stubs/seed.json. Users, SMS codes and bookings live in memory while it runs (reset() clears them).
// Run: java -cp <classes>:<gson.jar> com.ixdelix.stub.StubServer [port=80] [seed=stubs/seed.json]
package com.ixdelix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StubServer {

    static final String NONE = "抱歉，相关内容不存在";
    private static final String[] METHODS = {"getAreaByParentId", "getDepartmentsByAreaId", "getGuideTypeByType",
            "getGuideList", "getGuideListByCondition", "getHotServerList", "progressQrSelect_EWM", "progressSelect",
            "getComplaintDetails", "getConsultDetails", "getNewUserValidCode", "userReg", "userBindTel", "checkLogin",
            "getOrganList", "getServiceList", "getWorkdaysByService", "toReservInfo", "insertReserveInfo",
            "getRevSuccInfo", "cancelRevInfo"};
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final HttpServer server;
    private final ExecutorService pool;
    private final int requestedPort;

    // In-memory state (guarded by this).
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // by user name
    private final Map<String, String> smsCodes = new HashMap<>();         // tel -> last code
    private final List<Booking> bookings = new ArrayList<>();
    private int userSeq;
    private int bookingSeq;

    /** One booking: the ReserveBean sent to the app plus what the checks need. */
    private static final class Booking {
        String userId, serviceoid, date, oid;
        boolean cancelled;
        JsonObject bean;
    }

    private StubServer(int port, Path seedFile) throws IOException {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        requestedPort = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        reset();
    }

    /** Starts a server on 127.0.0.1:port with the given seed, or returns the one already running on that port. */
    public static synchronized StubServer start(int port, Path seed) {
        StubServer running = RUNNING.get(port);
        if (running != null && port != 0) return running;
        try {
            StubServer s = new StubServer(port, seed);
            // Started from a daemon thread so that its dispatcher thread is a daemon too: a test JVM
            // that never calls stop() can still exit.
            Thread starter = new Thread(s.server::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            RUNNING.put(port == 0 ? s.port() : port, s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("stub server could not start on port " + port, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the stub server", e);
        }
    }

    /** The server the tests share: port 80, seed stubs/seed.json (relative to the working directory), started once. */
    public static synchronized StubServer shared() {
        return start(80, Paths.get(System.getProperty("stub.seed", "stubs/seed.json")));
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.values().remove(this);
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** The port actually bound (useful after start(0, ...)). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Forgets registered users (the seed's users stay), SMS codes and bookings. */
    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        bookings.clear();
        bookingSeq = 0;
        for (JsonElement u : arr("users")) users.put(str(u.getAsJsonObject(), "username"), u.getAsJsonObject().deepCopy());
        userSeq = users.size();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/seed.json");
        StubServer s = start(port, seed);
        System.out.println("Stub server on 127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String verb = ex.getRequestMethod();
            if (path.endsWith("/telematics/v3/weather") && verb.equals("GET")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                send(ex, 200, "application/json; charset=utf-8", weather(q.get("location")));
            } else if (path.endsWith("/WebService/serviceBaseService") && verb.equals("GET")) {
                String rq = ex.getRequestURI().getRawQuery();
                if (rq != null && rq.toLowerCase().contains("wsdl")) {
                    send(ex, 200, "text/xml; charset=utf-8", wsdl(path));
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", "serviceBaseService: POST SOAP 1.1 requests here");
                }
            } else if (path.endsWith("/WebService/serviceBaseService") && verb.equals("POST")) {
                soap(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "stub error: " + e);
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Element call;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Node soapBody = doc.getElementsByTagNameNS("*", "Body").item(0);
            call = soapBody == null ? null : firstElement(soapBody.getFirstChild());
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>bad SOAP request</faultstring></soap:Fault>"));
            return;
        }
        String method = local(call);
        Map<String, String> params = new LinkedHashMap<>();
        for (Element c = firstElement(call.getFirstChild()); c != null; c = firstElement(c.getNextSibling())) {
            params.put(local(c), c.getTextContent());
        }
        JsonObject reply;
        synchronized (this) {
            reply = call(method, params);
        }
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response><return>"
                + xml(gson.toJson(reply)) + "</return></" + method + "Response>"));
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static String local(Node n) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + inner + "</soap:Body></soap:Envelope>";
    }

    private String wsdl(String path) {
        StringBuilder ops = new StringBuilder();
        for (String m : METHODS) ops.append("<operation name=\"").append(m).append("\"/>");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:tns=\"http://webservice.controller.com/\""
                + " targetNamespace=\"http://webservice.controller.com/\" name=\"serviceBaseService\">"
                + "<portType name=\"serviceBase\">" + ops + "</portType>"
                + "<service name=\"serviceBaseService\"><port name=\"serviceBasePort\" binding=\"tns:serviceBaseBinding\">"
                + "<soap:address location=\"http://127.0.0.1:" + port() + xml(path) + "\"/></port></service></definitions>";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Query parameters, percent-decoded as UTF-8 (raw UTF-8 bytes read as Latin-1 are put back too). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        if (raw.chars().anyMatch(c -> c > 0x7f) && raw.chars().allMatch(c -> c <= 0xff)) {
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- weather

    String weather(String location) {
        String city = location == null ? "" : location.trim();
        JsonObject all = seed.getAsJsonObject("weather");
        if (!all.has(city) && (city.endsWith("市") || city.endsWith("省"))) city = city.substring(0, city.length() - 1);
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        if (city.isEmpty() || !all.has(city)) {
            out.addProperty("error", -3);
            out.addProperty("status", "No result available");
            out.add("results", results);
            return gson.toJson(out);
        }
        JsonObject data = all.getAsJsonObject(city);
        String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        LocalDate today = LocalDate.now();
        JsonArray days = new JsonArray();
        int i = 0;
        for (JsonElement e : data.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            LocalDate day = today.plusDays(i);
            String label = week[day.getDayOfWeek().getValue() - 1];
            if (i == 0) {
                String t = str(d, "temperature").replaceAll("^\\s*(-?\\d+).*$", "$1");
                label += " " + day.format(DateTimeFormatter.ofPattern("MM月dd日")) + " (实时：" + t + "℃)";
            }
            JsonObject row = new JsonObject();
            row.addProperty("date", label);
            row.addProperty("weather", str(d, "weather"));
            row.addProperty("temperature", str(d, "temperature"));
            row.addProperty("wind", str(d, "wind"));
            days.add(row);
            i++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("currentCity", city);
        r.addProperty("pm25", str(data, "pm25"));
        r.add("weather_data", days);
        results.add(r);
        out.addProperty("error", 0);
        out.addProperty("status", "success");
        out.addProperty("date", today.format(DAY));
        out.add("results", results);
        return gson.toJson(out);
    }

    // ---------------------------------------------------------------- web service methods

    /** Answers one SOAP call; the JsonObject is the reply JSON carried in &lt;return&gt;. */
    JsonObject call(String method, Map<String, String> p) {
        switch (method) {
            case "getAreaByParentId": {
                String pid = p.getOrDefault("parentId", "").trim();
                return listOrNone(filter(arr("areas"), a -> str(a, "pId").equals(pid)));
            }
            case "getDepartmentsByAreaId":
                return listOrNone(arrIn("departments", p.get("districtId")));
            case "getGuideTypeByType":
                return listOrNone(arrIn("guideTypes", p.get("type")));
            case "getGuideList":
            case "getGuideListByCondition": {
                String typeId = p.get("typeId"), districtId = p.get("districtId"), orgId = p.get("orgId");
                String classifyId = p.get("classifyId"), key = p.get("keyValue");
                JsonArray found = filter(arr("guides"), g -> matches(g, "typeId", typeId) && matches(g, "districtId", districtId)
                        && matches(g, "orgId", orgId) && (empty(classifyId) || !g.has("classifyId") || matches(g, "classifyId", classifyId))
                        && (empty(key) || str(g, "ServerName").contains(key.trim())));
                return listOrNone(page(found, num(p, "pageNum", 1), num(p, "pageSize", 10)));
            }
            case "getHotServerList":
                return listOrNone(arrIn("hotServices", p.get("districtId")));
            case "progressQrSelect_EWM":
                return caseBy("qr", p.get("qrValues"));
            case "progressSelect":
                return caseBy("DoIdStr", p.get("doIdStr"));
            case "getComplaintDetails":
                return letter("complaints", p);
            case "getConsultDetails":
                return letter("consults", p);
            case "getNewUserValidCode":
                return sendCode(p.get("userTel"));
            case "userReg":
                return register(p);
            case "userBindTel": {
                for (JsonObject u : users.values()) {
                    if (str(u, "userid").equals(p.get("userIdStr")) && !empty(p.get("telNum"))) u.addProperty("telnum", p.get("telNum"));
                }
                return reply(1, "绑定成功");
            }
            case "checkLogin": {
                JsonObject u = users.get(trim(p.get("userName")));
                if (u == null || !str(u, "password").equalsIgnoreCase(p.getOrDefault("userPassword", "").trim())) {
                    return reply(0, "用户名或密码错误");
                }
                return loggedIn(u, "登录成功");
            }
            case "getOrganList": {
                String name = p.get("orgName"), districtId = p.get("districtId");
                JsonArray found = filter(arr("offices"), o -> matches(o, "districtId", districtId)
                        && (empty(name) || name.trim().equals("all") || str(o, "orgname").contains(name.trim())));
                JsonArray shown = strip(page(found, num(p, "page", 1), num(p, "pageSize", 10)), "districtId");
                if (shown.size() == 0) return reply(0, "没有找到相关机构");
                JsonObject r = ok(shown);
                r.addProperty("organList", gson.toJson(shown));
                return r;
            }
            case "getServiceList": {
                JsonArray shown = strip(filter(arr("services"), s -> str(s, "orgid").equals(p.get("orgid"))), "orgid");
                if (shown.size() == 0) return reply(0, "该机构暂无可预约事项");
                JsonObject r = ok(shown);
                r.addProperty("serviceList", gson.toJson(shown));
                return r;
            }
            case "getWorkdaysByService": {
                JsonObject c = new JsonObject();
                JsonArray days = new JsonArray();
                for (String d : workdays(LocalDate.now(), 5)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("day", d);
                    days.add(o);
                }
                c.add("days", days);
                c.add("TimeList", strip(arr("slots"), "capacity"));
                return ok(c);
            }
            case "toReservInfo": {
                String sid = p.get("serviceoid"), oid = first(p.get("oid"), p.get("revTime"));
                if (service(sid) == null) return reply(0, "预约事项不存在");
                JsonObject slot = slot(oid);
                if (slot == null) return reply(0, "预约时间段不存在");
                int booked = booked(sid, p.get("revDate"), oid);
                JsonObject c = new JsonObject();
                c.addProperty("serviceoid", sid);
                c.addProperty("revNum", booked);
                c.addProperty("overNum", Math.max(0, slot.get("capacity").getAsInt() - booked));
                return ok(c);
            }
            case "insertReserveInfo":
                return book(p);
            case "getRevSuccInfo": {
                String uid = first(p.get("userid"), p.get("userId"));
                JsonArray list = new JsonArray();
                for (Booking b : bookings) if (!b.cancelled && b.userId.equals(uid)) list.add(b.bean);
                JsonObject c = new JsonObject();
                c.add("list", list);
                return ok(c);
            }
            case "cancelRevInfo": {
                for (Booking b : bookings) {
                    if (!b.cancelled && str(b.bean, "revCode").equals(p.get("rev_code"))) {
                        b.cancelled = true;
                        JsonObject r = reply(1, "预约已取消");
                        r.addProperty("content", gson.toJson(b.bean));
                        return r;
                    }
                }
                return reply(0, "预约不存在");
            }
            default:
                return reply(0, "未知方法");
        }
    }

    private JsonObject caseBy(String key, String value) {
        for (JsonElement e : arr("cases")) {
            JsonObject c = e.getAsJsonObject();
            if (value != null && str(c, key).equals(value.trim())) {
                JsonObject shown = c.deepCopy();
                shown.remove("qr");
                return ok(shown);
            }
        }
        return reply(0, "抱歉，相关办件不存在");
    }

    private JsonObject letter(String list, Map<String, String> p) {
        for (JsonElement e : arr(list)) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "letterCode").equals(trim(p.get("letterCode"))) && str(l, "searchCode").equals(trim(p.get("searchCode")))) {
                return ok(l);
            }
        }
        return reply(0, "编号或查询码错误");
    }

    private JsonObject sendCode(String tel) {
        if (empty(tel)) return reply(0, "手机号码不能为空");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(tel.trim(), code);
        System.out.println("SMS to " + tel.trim() + ": " + code);
        JsonObject c = new JsonObject();
        c.addProperty("validCode", code);
        return ok(c);
    }

    private JsonObject register(Map<String, String> p) {
        String tel = trim(p.get("userTelNum")), name = trim(p.get("userName"));
        String code = smsCodes.get(tel);
        if (code == null || !code.equals(trim(p.get("code")))) return reply(0, "验证码错误");
        if (name.isEmpty()) return reply(0, "用户名不能为空");
        if (users.containsKey(name)) return reply(0, "用户名已存在");
        JsonObject u = new JsonObject();
        u.addProperty("userid", String.format("U%04d", ++userSeq));
        u.addProperty("username", name);
        u.addProperty("password", trim(p.get("password")).toLowerCase());
        u.addProperty("truename", trim(p.get("userTrueName")));
        u.addProperty("telnum", tel);
        u.addProperty("address", trim(p.get("address")));
        u.addProperty("email", trim(p.get("userEmail")));
        u.addProperty("idCard", trim(p.get("userCardno")));
        u.addProperty("usertype", empty(p.get("userType")) ? "1" : p.get("userType").trim());
        users.put(name, u);
        smsCodes.remove(tel);
        return loggedIn(u, "注册成功");
    }

    private JsonObject loggedIn(JsonObject u, String msg) {
        JsonObject shown = u.deepCopy();
        shown.remove("password");
        JsonArray one = new JsonArray();
        one.add(shown);
        JsonObject r = ok(one);
        r.addProperty("msg", msg);
        r.addProperty("userid", str(u, "userid"));
        return r;
    }

    private JsonObject book(Map<String, String> p) {
        String sid = p.get("serviceoid");
        String date = first(p.get("revTime"), p.get("revDate"));
        String oid = first(p.get("revType"), p.get("oid"));
        String uid = first(p.get("userId"), p.get("loginFlag"));
        JsonObject service = service(sid);
        if (service == null) return reply(0, "预约事项不存在");
        if (empty(uid)) return reply(0, "请先登录");
        JsonObject slot = slot(oid);
        if (slot == null) return reply(0, "预约时间段不存在");
        if (empty(date) || !date.trim().matches("\\d{4}-\\d{2}-\\d{2}")) return reply(0, "请选择预约日期");
        date = date.trim();
        oid = oid.trim();
        for (Booking b : bookings) {
            if (!b.cancelled && b.userId.equals(uid) && b.serviceoid.equals(sid) && b.date.equals(date) && b.oid.equals(oid)) {
                return reply(0, "您已预约过该时间段");
            }
        }
        if (booked(sid, date, oid) >= slot.get("capacity").getAsInt()) return reply(0, "当前时间段已无预约号");
        String userName = trim(p.get("userName"));
        if (userName.isEmpty()) {
            for (JsonObject u : users.values()) if (str(u, "userid").equals(uid)) userName = str(u, "truename");
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject bean = new JsonObject();
        bean.addProperty("orgname", str(office(str(service, "orgid")), "orgname"));
        bean.addProperty("username", userName);
        bean.addProperty("revDate", date + " " + str(slot, "time"));
        bean.addProperty("dealDate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        bean.addProperty("revCode", "R" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++bookingSeq));
        bean.addProperty("serviceName", str(service, "servicename"));
        bean.addProperty("proFile", str(service, "servieInfo") + "\n" + seed.get("notes").getAsString());
        Booking b = new Booking();
        b.userId = uid;
        b.serviceoid = sid;
        b.date = date;
        b.oid = oid;
        b.bean = bean;
        bookings.add(b);
        JsonObject r = ok(bean);
        r.addProperty("msg", "预约成功");
        return r;
    }

    private int booked(String sid, String date, String oid) {
        int n = 0;
        for (Booking b : bookings) {
            if (!b.cancelled && b.serviceoid.equals(sid) && b.date.equals(trim(date)) && b.oid.equals(trim(oid))) n++;
        }
        return n;
    }

    /** The next n workdays (Monday to Friday) from the given day, that day included. */
    static List<String> workdays(LocalDate from, int n) {
        List<String> out = new ArrayList<>();
        for (LocalDate d = from; out.size() < n; d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) out.add(d.format(DAY));
        }
        return out;
    }

    // ---------------------------------------------------------------- seed helpers

    private JsonObject service(String sid) {
        return find("services", "serviceoid", sid);
    }

    private JsonObject office(String orgid) {
        return find("offices", "orgid", orgid);
    }

    private JsonObject slot(String oid) {
        return find("slots", "oid", oid);
    }

    private JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : arr(list)) if (str(e.getAsJsonObject(), key).equals(value.trim())) return e.getAsJsonObject();
        return null;
    }

    private JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    /** seed[group][key] as an array, empty when absent. */
    private JsonArray arrIn(String group, String key) {
        JsonObject g = seed.getAsJsonObject(group);
        return key != null && g.has(key.trim()) ? g.getAsJsonArray(key.trim()) : new JsonArray();
    }

    private interface Test {
        boolean ok(JsonObject o);
    }

    private static JsonArray filter(JsonArray in, Test t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) if (t.ok(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** Copies of the rows without the given (internal) field. */
    private static JsonArray strip(JsonArray in, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove(field);
            out.add(o);
        }
        return out;
    }

    private static JsonArray page(JsonArray in, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        int from = (Math.max(pageNum, 1) - 1) * Math.max(pageSize, 1);
        for (int i = from; i < in.size() && i < from + Math.max(pageSize, 1); i++) out.add(in.get(i));
        return out;
    }

    /** A null or empty filter matches everything. */
    private static boolean matches(JsonObject o, String key, String want) {
        return empty(want) || str(o, key).equals(want.trim());
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String first(String a, String b) {
        return empty(a) ? b : a.trim();
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject reply(int state, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("state", state);
        r.addProperty("msg", msg);
        return r;
    }

    /** state 1 with the content as JSON text. */
    private JsonObject ok(JsonElement content) {
        JsonObject r = reply(1, "ok");
        r.addProperty("content", gson.toJson(content));
        return r;
    }

    private JsonObject listOrNone(JsonArray list) {
        return list.size() == 0 ? reply(0, NONE) : ok(list);
    }
}
