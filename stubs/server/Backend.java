// State and endpoints of the stand-in merchant backend: tables seeded from seed.json, one handler per called path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Serves the app's merchant API from in-memory JSON tables. The constructor parses the seed text,
 * turns relative time strings such as "-3d+2h" into epoch milliseconds counted from the current
 * time, files every top-level array as a table, and then has each section register its handlers by
 * path. call looks up the path and runs the handler with the request's parameters and uploaded
 * parts while holding this object's lock; it turns a Refused into a reply carrying that code and
 * message, and an unknown path gives null. Handlers mostly read parameters through Req, whose
 * token lookup ties a request to an account, its store and its trade-area memberships, and they
 * change the shared tables in place. Replies are built with obj and ok, which leave out null
 * values. Lists go through page, which slices by pageNumber and pageSize (defaults 1 and 10) and
 * reports the full total.
 */
final class Backend {
    static final String FILES = "/upload/";
    private static final long DAY = 86400000L;
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)d(?:([+-]\\d+)h)?");
    private static final List<Long> PAID = Arrays.asList(2L, 3L, 5L);
    private static final String[] ORDER_STATUS = {"", "待支付", "待发货", "待收货", "已取消", "已收货"};
    private static final String[] ADVERT_STATUS = {"", "待支付", "审核中", "未开始", "投放中", "已驳回", "已过期"};
    private static final String[] ADVERT_TARGET = {"", "商圈首页", "商品", "店铺活动"};

    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonObject run(Req r) throws IOException;
    }

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> asked = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ZoneId zone = ZoneId.systemDefault();
    private final JsonObject settings;
    private final Path files;

    Backend(String seed, Path files) {
        this.files = files;
        JsonObject root = JsonParser.parseString(seed).getAsJsonObject();
        resolveTimes(root, System.currentTimeMillis());
        settings = root.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        accounts();
        stores();
        goods();
        specifications();
        promotions();
        orders();
        fansAndReports();
        community();
        adverts();
        balance();
    }

    synchronized JsonObject call(String path, Map<String, String> params, Map<String, StandInServer.Part> parts) throws IOException {
        Handler h = routes.get(path);
        if (h == null) return null;
        try {
            return h.run(new Req(params, parts));
        } catch (Refused e) {
            return obj("code", e.code, "message", e.getMessage());
        }
    }

    // ---------------------------------------------------------------- request

    final class Req {
        final Map<String, String> p;
        final Map<String, StandInServer.Part> parts;

        Req(Map<String, String> p, Map<String, StandInServer.Part> parts) {
            this.p = p;
            this.parts = parts;
        }

        String opt(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String need(String k) {
            String v = opt(k);
            if (v == null) throw new Refused(3, "缺少参数: " + k);
            return v;
        }

        long needLong(String k) {
            return toLong(k, need(k));
        }

        Long optLong(String k) {
            String v = opt(k);
            return v == null ? null : toLong(k, v);
        }

        BigDecimal needDec(String k) {
            try {
                return new BigDecimal(need(k));
            } catch (NumberFormatException e) {
                throw new Refused(3, "参数错误: " + k);
            }
        }

        LocalDate date(String k) {
            return parseDate(k, need(k));
        }

        int page() {
            Long n = optLong("pageNumber");
            return n == null || n < 1 ? 1 : n.intValue();
        }

        int size() {
            Long n = optLong("pageSize");
            return n == null || n < 1 ? 10 : n.intValue();
        }

        JsonObject account() {
            String t = opt("token");
            Long id = t == null ? null : tokens.get(t);
            if (id == null) throw new Refused(2, "登录已失效，请重新登录");
            return row("accounts", "id", id);
        }

        JsonObject store() {
            JsonObject s = find("stores", "accountId", num(account(), "id"));
            if (s == null) throw new Refused(1, "请先完善资料");
            return s;
        }

        long storeId() {
            return num(store(), "id");
        }

        JsonObject member(long tradeAreaId) {
            JsonObject m = membership(tradeAreaId, storeId());
            if (m == null) throw new Refused(1, "不是该商圈的成员");
            return m;
        }

        JsonObject leader(long tradeAreaId) {
            JsonObject m = member(tradeAreaId);
            if (!bool(m, "isLeader")) throw new Refused(1, "只有盟主可以进行此操作");
            return m;
        }

        /** Store id the caller's data is limited to in a trade area: null (all stores) for its leader. */
        Long scope(long tradeAreaId) {
            return bool(member(tradeAreaId), "isLeader") ? null : storeId();
        }
    }

    private static long toLong(String k, String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                throw new Refused(3, "参数错误: " + k);
            }
        }
    }

    private static LocalDate parseDate(String k, String v) {
        try {
            String[] a = v.trim().split("-");
            return LocalDate.of(Integer.parseInt(a[0].trim()), Integer.parseInt(a[1].trim()), a.length > 2 ? Integer.parseInt(a[2].trim()) : 1);
        } catch (RuntimeException e) {
            throw new Refused(3, "日期格式错误: " + k);
        }
    }

    // ---------------------------------------------------------------- state helpers

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String table, String field, long id) {
        for (JsonObject o : t(table)) if (num(o, field) == id) return o;
        return null;
    }

    private JsonObject findStr(String table, String field, String value) {
        for (JsonObject o : t(table)) if (value.equals(str(o, field))) return o;
        return null;
    }

    private JsonObject row(String table, String field, long id) {
        JsonObject o = find(table, field, id);
        if (o == null) throw new Refused(1, "记录不存在");
        return o;
    }

    private JsonObject own(Req r, String table, long id) {
        JsonObject o = find(table, idField(table), id);
        if (o == null || num(o, "storeId") != r.storeId()) throw new Refused(1, "记录不存在");
        return o;
    }

    private static String idField(String table) {
        return table.equals("orders") || table.equals("groupBuyOrders") ? "orderId" : "id";
    }

    private long nextId(String table) {
        long max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, num(o, idField(table)));
        return max + 1;
    }

    private JsonObject add(String table, JsonObject row) {
        t(table).add(row);
        return row;
    }

    private JsonObject membership(long tradeAreaId, long storeId) {
        for (JsonObject m : t("members"))
            if (num(m, "tradeAreaId") == tradeAreaId && num(m, "storeId") == storeId) return m;
        return null;
    }

    static long num(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static BigDecimal dec(JsonObject o, String f) {
        String s = str(o, f);
        try {
            return s == null ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static JsonPrimitive money(BigDecimal v) {
        return new JsonPrimitive(v.setScale(2, RoundingMode.HALF_UP));
    }

    private static boolean contains(JsonObject o, String f, String part) {
        String v = str(o, f);
        return part == null || (v != null && v.contains(part));
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private long millis(LocalDate d) {
        return d.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    private LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(zone).toLocalDate();
    }

    private static boolean within(JsonObject o, String f, long from, long to) {
        long v = num(o, f);
        return v >= from && v < to;
    }

    /** Current state of a row; anything with a passed endTime counts as expired (2). */
    private long state(JsonObject o, String field) {
        long end = num(o, "endTime");
        return end > 0 && end < now() ? 2 : num(o, field);
    }

    private static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveTimes(x, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                Matcher m = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? RELATIVE.matcher(v.getAsString()) : null;
                if (m != null && m.matches()) {
                    long hours = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                    o.addProperty(k, now + Long.parseLong(m.group(1)) * DAY + hours * 3600000L);
                } else {
                    resolveTimes(v, now);
                }
            }
        }
    }

    // ---------------------------------------------------------------- replies

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(String message, Object... kv) {
        JsonObject o = obj("code", 0, "message", message);
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    private static JsonObject copy(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    private JsonObject page(Req r, List<JsonObject> rows) {
        int size = r.size();
        long from = (long) (r.page() - 1) * size;
        JsonArray data = new JsonArray();
        for (long i = from; i < Math.min(rows.size(), from + size); i++) data.add(rows.get((int) i));
        return ok("成功", "data", data, "total", rows.size());
    }

    private static <T> List<T> sorted(List<T> rows, Comparator<T> order) {
        rows.sort(order);
        return rows;
    }

    private static Comparator<JsonObject> newest(String field) {
        return Comparator.comparingLong((JsonObject o) -> num(o, field)).reversed();
    }

    private static Comparator<JsonObject> oldest(String field) {
        return Comparator.comparingLong((JsonObject o) -> num(o, field));
    }

    // ---------------------------------------------------------------- accounts, registration, passwords

    /** The registration fee still owed: none once the account has paid it (the seed records past payments). */
    private BigDecimal owed(JsonObject account) {
        return bool(account, "depositPaid") ? BigDecimal.ZERO.setScale(2) : deposit(num(account, "registerType"));
    }

    private BigDecimal deposit(long registerType) {
        JsonObject fees = settings.getAsJsonObject("registerDeposit");
        return (fees == null ? BigDecimal.ZERO : dec(fees, String.valueOf(registerType))).setScale(2, RoundingMode.HALF_UP);
    }

    private String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(account, "id"));
        return token;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Refused(1, "验证码错误");
        codes.remove(mobile);
    }

    private int fansCount(long tradeAreaId) {
        return where("fans", f -> num(f, "tradeAreaId") == tradeAreaId).size();
    }

    /** One row of RegisterBean.tradeAreaList: the store's place in a trade area with its trial state. */
    private JsonObject areaRow(JsonObject m) {
        JsonObject ta = find("tradeAreas", "id", num(m, "tradeAreaId"));
        JsonObject s = find("stores", "id", num(m, "storeId"));
        long created = num(m, "createDate");
        long expire = created + num(settings, "trialDays") * DAY;
        long left = expire - now();
        int overDays = left > 0 ? (int) ((left + DAY - 1) / DAY) : 0;
        boolean leader = bool(m, "isLeader");
        return obj("id", num(m, "id"), "storeId", num(m, "storeId"), "tradeAreaId", num(m, "tradeAreaId"), "status", num(m, "status"),
                "createDate", created, "expireTime", expire, "overDays", overDays, "isLeader", leader,
                "isExperience", !leader && overDays > 0, "isDefault", false,
                "tradeAreaName", str(ta, "name"), "tradeAreaLogo", str(ta, "logo"), "phone", str(ta, "phone"), "linkMan", str(ta, "linkMan"),
                "fansCount", fansCount(num(m, "tradeAreaId")), "storeName", str(s, "name"), "storeLogo", str(s, "logo"), "address", str(s, "address"));
    }

    private JsonArray areaList(JsonObject account) {
        JsonObject s = find("stores", "accountId", num(account, "id"));
        List<JsonObject> list = s == null ? new ArrayList<>() : sorted(where("members", x -> num(x, "storeId") == num(s, "id")), oldest("id"));
        return arr(list.stream().map(this::areaRow).collect(Collectors.toList()));
    }

    private void accounts() {
        on("api/login.do", r -> {
            String mobile = r.need("mobile"), password = r.need("password");
            JsonObject a = findStr("accounts", "mobile", mobile);
            if (a == null || !password.equals(str(a, "password"))) throw new Refused(1, "账号或密码错误");
            long type = num(a, "registerType");
            JsonObject o = ok("登录成功", "token", issueToken(a), "registerType", type, "storeType", num(a, "storeType"));
            if (type != 0) {
                o.addProperty("money", owed(a).toPlainString());
                if (a.has("tradeAreaId")) o.addProperty("tradeAreaId", num(a, "tradeAreaId"));
            } else {
                JsonArray list = areaList(a);
                o.add("tradeAreaList", list);
                if (list.size() > 0) o.addProperty("tradeAreaId", num(list.get(0).getAsJsonObject(), "tradeAreaId"));
            }
            return o;
        });
        on("api/common/getValidCode.do", r -> {
            String mobile = r.need("mobile");
            long type = r.needLong("type");
            JsonObject a = findStr("accounts", "mobile", mobile);
            if (type == 0 || type == 1) {
                if (a != null) {
                    boolean done = num(a, "registerType") == 0;
                    return ok(done ? "该账号已注册成功，请登录" : "请先完善资料", "callType", done ? 2 : 1,
                            "registerType", done ? num(a, "storeType") : num(a, "registerType"));
                }
                long registerType = r.needLong("registerType");
                if (registerType != 1 && registerType != 2 && registerType != 4) throw new Refused(1, "注册类型错误");
                Long tradeAreaId = registerType == 2 ? r.needLong("tradeAreaId") : null;
                if (tradeAreaId != null && find("tradeAreas", "id", tradeAreaId) == null) throw new Refused(1, "商圈不存在");
                asked.put(mobile, obj("registerType", registerType, "tradeAreaId", tradeAreaId));
            } else if (a == null && findStr("stores", "telephone", mobile) == null) {
                throw new Refused(1, "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            return ok("验证码已发送", "callType", 0, "validCode", code, "data", obj("mobile", mobile, "validCode", code));
        });
        on("api/register.do", r -> {
            String mobile = r.need("mobile"), code = r.need("validCode"), password = r.need("password");
            long type = r.needLong("registerType");
            if (findStr("accounts", "mobile", mobile) != null) throw new Refused(1, "该手机号已注册");
            JsonObject ask = asked.get(mobile);
            if (ask == null || num(ask, "registerType") != type) throw new Refused(1, "请先获取验证码");
            checkCode(mobile, code);
            add("accounts", obj("id", nextId("accounts"), "mobile", mobile, "password", password, "registerType", type, "storeType", type,
                    "tradeAreaId", ask.get("tradeAreaId"), "createDate", now()));
            asked.remove(mobile);
            return ok("注册成功", "money", deposit(type).toPlainString());
        });
        on("api/registConfirm.do", r -> {
            JsonObject a = findStr("accounts", "mobile", r.need("mobile"));
            if (a == null) throw new Refused(1, "账号不存在");
            if (num(a, "registerType") == 0) throw new Refused(1, "该账号已完成注册");
            BigDecimal amount = owed(a);
            if (amount.signum() <= 0) throw new Refused(1, "无需缴纳盟会费");
            return pay("盟会费", amount, r.need("payType"));
        });
        on("api/complemenRegistInfo.do", r -> {
            JsonObject a = findStr("accounts", "mobile", r.need("mobile"));
            if (a == null) throw new Refused(1, "账号不存在");
            long type = num(a, "registerType"), now = now(), storeId = nextId("stores");
            if (type == 0) throw new Refused(1, "该账号已完成注册");
            if (owed(a).signum() > 0) throw new Refused(1, "请先缴纳盟会费");
            JsonObject s = obj("id", storeId, "accountId", num(a, "id"), "registerType", type, "name", r.need("storeName"),
                    "industryId", r.needLong("industryId"), "provinceId", r.needLong("provinceId"), "cityId", r.needLong("cityId"),
                    "countyId", r.optLong("countyId"), "latitude", r.needDec("latitude"), "longitude", r.needDec("longitude"),
                    "telephone", str(a, "mobile"), "storeQrCode", "", "imageList", new JsonArray(), "balance", 0, "createDate", now);
            for (String k : new String[]{"legalPerson", "alipayAccount", "address", "businessLicense", "logo", "introduction"}) s.addProperty(k, r.need(k));
            long tradeAreaId = type == 2 ? num(a, "tradeAreaId") : nextId("tradeAreas");
            JsonObject ta = null;
            if (type == 2 && find("tradeAreas", "id", tradeAreaId) == null) throw new Refused(1, "商圈不存在");
            if (type != 2) ta = obj("id", tradeAreaId, "name", r.need("tradeAreaName"), "logo", r.need("tradeAreaLogo"),
                    "introduce", r.need("tradeAreaIntroduce"), "remark", r.need("tradeAreaIntroduce"), "phone", str(a, "mobile"),
                    "linkMan", str(s, "legalPerson"), "latitude", s.get("latitude"), "longitude", s.get("longitude"),
                    "tradeAreaQrCode", "", "registerType", type, "createDate", now);
            if (ta != null) add("tradeAreas", ta);
            add("stores", s);
            add("members", obj("id", nextId("members"), "tradeAreaId", tradeAreaId, "storeId", storeId, "isLeader", type != 2, "status", 0, "createDate", now));
            a.addProperty("registerType", 0);
            a.addProperty("storeType", type);
            return ok("注册成功", "token", issueToken(a), "tradeAreaList", areaList(a));
        });
        on("api/forgetPassword.do", r -> {
            String mobile = r.need("mobile"), code = r.need("validCode"), password = r.need("newPassword");
            JsonObject a = findStr("accounts", "mobile", mobile);
            if (a == null) throw new Refused(1, "该手机号未注册");
            checkCode(mobile, code);
            a.addProperty("password", password);
            return ok("修改密码成功");
        });
        on("admin/api/changePassword.do", r -> {
            JsonObject a = r.account();
            String old = r.need("oldPassword"), password = r.need("newPassword");
            if (!old.equals(str(a, "password"))) throw new Refused(1, "原密码错误");
            a.addProperty("password", password);
            return ok("修改密码成功");
        });
        on("admin/api/setPayPassword.do", r -> {
            JsonObject s = r.store();
            String pay = r.need("payPassword"), old = r.opt("oldPayPassword");
            if (pay.length() != 6) throw new Refused(1, "支付密码须为6位");
            if (old != null) {
                if (!old.equals(str(s, "payPassword"))) throw new Refused(1, "原支付密码错误");
            } else {
                String code = r.need("validCode");
                checkCode(code.equals(codes.get(str(s, "telephone"))) ? str(s, "telephone") : str(r.account(), "mobile"), code);
            }
            s.addProperty("payPassword", pay);
            return ok("支付密码设置成功");
        });
    }

    /** The pay parameters the app hands to the WeChat (1) or Alipay (2) SDK; nothing here or later marks them paid. */
    private JsonObject pay(String subject, BigDecimal amount, String payType) {
        String no = "SI" + now() + String.format("%04d", random.nextInt(10000));
        if ("1".equals(payType)) {
            String nonce = Long.toHexString(random.nextLong()), time = String.valueOf(now() / 1000);
            String appid = str(settings, "wxAppId"), partner = str(settings, "wxPartnerId"), prepay = "wx" + no;
            return ok("请完成支付", "outTradeNo", no, "amount", money(amount), "appid", appid, "partnerid", partner, "prepayid", prepay,
                    "nonceStr", nonce, "timeStamp", time, "sign", md5("appid=" + appid + "&noncestr=" + nonce
                            + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + time));
        }
        if (!"2".equals(payType)) throw new Refused(1, "请选择支付方式");
        JsonObject biz = obj("out_trade_no", no, "total_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY");
        String time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(now()).atZone(zone));
        return ok("请完成支付", "outTradeNo", no, "amount", money(amount), "josonStr", "app_id=" + enc(str(settings, "alipayAppId"))
                + "&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(time) + "&version=1.0");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- stores and trade areas

    private void stores() {
        on("api/industryList.do", r -> ok("成功", "list", arr(t("industries"))));
        on("api/common/getConstant.do", r -> {
            long type = r.needLong("constantType");
            return ok("成功", "list", arr(where("constants", c -> num(c, "constantType") == type)));
        });
        on("api/fileUpload.do", r -> {
            StandInServer.Part f = r.parts.get("fileData");
            if (f == null || f.data.length == 0) throw new Refused(3, "缺少参数: fileData");
            String module = r.opt("fileModule") == null ? "" : r.p.get("fileModule").replaceAll("[^A-Za-z0-9]", "_");
            if (module.isEmpty()) module = "file";
            int dot = f.filename.lastIndexOf('.');
            String ext = dot < 0 ? "" : f.filename.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
            String name = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
            Path dir = files.resolve(module);
            Files.createDirectories(dir);
            Files.write(dir.resolve(name), f.data);
            return ok("上传成功", "url", FILES + module + "/" + name);
        });
        on("api/tradeArea/nearbyTradeArea.do", r -> {
            double lat = r.opt("lat") == null ? 0 : r.needDec("lat").doubleValue();
            double lng = r.opt("lng") == null ? 0 : r.needDec("lng").doubleValue();
            Double radius = r.opt("radius") == null ? null : r.needDec("radius").doubleValue();
            String name = r.opt("name");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ta : t("tradeAreas")) {
                double km = distanceKm(lat, lng, dec(ta, "latitude").doubleValue(), dec(ta, "longitude").doubleValue());
                if ((radius == null || km <= radius) && contains(ta, "name", name))
                    rows.add(obj("id", num(ta, "id"), "name", str(ta, "name"), "logo", str(ta, "logo"), "distance", money(BigDecimal.valueOf(km))));
            }
            return page(r, sorted(rows, Comparator.comparingDouble(o -> o.get("distance").getAsDouble())));
        });
        on("admin/api/store/storeInfo.do", r -> {
            JsonObject s = r.store();
            Long taid = r.optLong("tradeAreaId");
            JsonObject m = taid == null ? null : membership(taid, num(s, "id"));
            if (m == null) m = find("members", "storeId", num(s, "id"));
            JsonObject store = s.deepCopy();
            store.remove("payPassword");
            store.remove("imageList");
            if (m != null) {
                JsonObject area = areaRow(m);
                for (String k : new String[]{"tradeAreaId", "isLeader", "expireTime", "overDays", "isExperience"}) store.add(k, area.get(k));
            }
            List<JsonObject> images = new ArrayList<>();
            if (s.get("imageList") != null && s.get("imageList").isJsonArray())
                for (JsonElement url : s.getAsJsonArray("imageList")) images.add(obj("imgUrl", url));
            return ok("成功", "storeId", num(s, "id"), "store", store, "imageList", arr(images));
        });
        on("admin/api/store/updateStore.do", r -> {
            JsonObject s = r.store();
            if (r.needLong("storeId") != num(s, "id")) throw new Refused(1, "不能修改其他店铺");
            Map<String, String> values = new HashMap<>();
            for (String k : new String[]{"name", "logo", "businessLicense", "legalPerson", "alipayAccount"}) values.put(k, r.need(k));
            if (r.opt("introduction") != null) values.put("introduction", r.opt("introduction"));
            values.forEach(s::addProperty);
            if (r.p.containsKey("imageList")) {
                JsonArray images = new JsonArray();
                for (String url : r.p.get("imageList").split(",")) if (!url.trim().isEmpty()) images.add(url.trim());
                s.add("imageList", images);
            }
            return ok("保存店铺信息成功");
        });
        on("admin/api/store/findStoreByTradeAreaId.do", r -> {
            long taid = r.needLong("tradeAreaId");
            r.member(taid);
            return ok("成功", "storeList", arr(where("members", m -> num(m, "tradeAreaId") == taid).stream()
                    .map(m -> obj("storeId", String.valueOf(num(m, "storeId")), "storeName", str(find("stores", "id", num(m, "storeId")), "name")))
                    .collect(Collectors.toList())));
        });
        on("admin/api/store/getPayPackage.do", r -> {
            r.member(r.needLong("tradeAreaId"));
            return ok("成功", "data", arr(t("payPackages").stream()
                    .map(p -> copy(p, "price", money(dec(p, "price")), "total", money(dec(p, "total")))).collect(Collectors.toList())));
        });
        on("api/annualPay.do", r -> {
            JsonObject m = membership(r.needLong("tradeAreaId"), r.needLong("storeId"));
            if (m == null) throw new Refused(1, "店铺不在该商圈");
            if (bool(m, "isLeader")) throw new Refused(1, "盟主无需缴纳年费");
            JsonObject p = find("payPackages", "id", r.needLong("packageId"));
            if (p == null) throw new Refused(1, "套餐不存在");
            return pay("店铺年费", dec(p, "total"), r.need("payMethod"));
        });
        on("admin/api/tradeArea/myTradeAreaList.do", r -> {
            long sid = r.storeId();
            return page(r, sorted(where("members", m -> num(m, "storeId") == sid), oldest("id")).stream().map(m -> {
                JsonObject ta = find("tradeAreas", "id", num(m, "tradeAreaId"));
                return obj("id", num(m, "tradeAreaId"), "name", str(ta, "name"), "logo", str(ta, "logo"), "isLeader", bool(m, "isLeader"));
            }).collect(Collectors.toList()));
        });
        on("admin/api/tradeArea/tradeAreaList.do", r -> {
            r.store();
            return ok("成功", "tradeAreaList", areaList(r.account()));
        });
        on("admin/api/tradeArea/tradeAreaInfo.do", r -> {
            r.account();
            JsonObject ta = row("tradeAreas", "id", r.needLong("tradeAreaId"));
            return ok("成功", "tradeArea", copy(ta, "fansCount", fansCount(num(ta, "id"))));
        });
        on("admin/api/tradeArea/updateTradeArea.do", r -> {
            long taid = r.needLong("tradeAreaId");
            r.leader(taid);
            JsonObject ta = row("tradeAreas", "id", taid);
            String name = r.need("name"), logo = r.need("logo"), linkMan = r.need("linkMan");
            ta.addProperty("name", name);
            ta.addProperty("logo", logo);
            ta.addProperty("linkMan", linkMan);
            if (r.p.containsKey("remark")) ta.addProperty("remark", r.p.get("remark"));
            return ok("保存商圈成功");
        });
        on("admin/api/tradeArea/maintainStore.do", r -> {
            long taid = r.needLong("tradeAreaId");
            r.member(taid);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : sorted(where("members", m -> num(m, "tradeAreaId") == taid),
                    Comparator.comparing((JsonObject m) -> !bool(m, "isLeader")).thenComparingLong(m -> num(m, "id")))) {
                JsonObject s = find("stores", "id", num(m, "storeId"));
                if (s != null) rows.add(obj("id", num(s, "id"), "name", str(s, "name"), "logo", str(s, "logo"), "address", str(s, "address"),
                        "status", num(m, "status"), "isLeader", bool(m, "isLeader")));
            }
            return page(r, rows);
        });
        on("admin/api/tradeArea/removeStore.do", r -> {
            long taid = r.needLong("tradeAreaId");
            r.leader(taid);
            JsonObject m = membership(taid, r.needLong("removeStoreId"));
            r.need("removeRemark");
            if (m == null) throw new Refused(1, "该店铺不在商圈中");
            if (bool(m, "isLeader")) throw new Refused(1, "不能移除盟主店铺");
            t("members").remove(m);
            return ok("移除店铺成功");
        });
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---------------------------------------------------------------- goods

    private JsonObject goodsRow(JsonObject g, Object... kv) {
        JsonObject o = obj("id", g.get("id"), "storeId", g.get("storeId"), "name", g.get("name"), "thumbnail", g.get("thumbnail"),
                "categroyId", g.get("categroyId"), "price", money(dec(g, "price")));
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private List<JsonObject> listings(long goodId, long tradeAreaId) {
        return where("listings", l -> num(l, "goodId") == goodId && num(l, "tradeAreaId") == tradeAreaId);
    }

    private void goods() {
        on("admin/api/product/goodList.do", r -> {
            long taid = r.needLong("tradeAreaId"), sid = r.storeId();
            r.member(taid);
            String name = r.opt("name");
            Long online = r.optLong("isOnLine");
            List<JsonObject> rows = new ArrayList<>();
            if (online != null && online == 1) {
                for (JsonObject l : sorted(where("listings", l -> num(l, "tradeAreaId") == taid), oldest("sortNum"))) {
                    JsonObject g = find("goods", "id", num(l, "goodId"));
                    if (g != null && num(g, "storeId") == sid && contains(g, "name", name))
                        rows.add(goodsRow(g, "sortId", num(l, "id"), "sortNum", num(l, "sortNum")));
                }
            } else {
                for (JsonObject g : sorted(where("goods", g -> num(g, "storeId") == sid && contains(g, "name", name)), newest("id")))
                    if (listings(num(g, "id"), taid).isEmpty()) rows.add(goodsRow(g));
            }
            return page(r, rows);
        });
        on("admin/api/product/getTradeArea.do", r -> {
            JsonObject g = own(r, "goods", r.needLong("productId"));
            return ok("成功", "tradeAreaList", arr(where("members", m -> num(m, "storeId") == num(g, "storeId")).stream().map(m -> {
                JsonObject ta = find("tradeAreas", "id", num(m, "tradeAreaId"));
                return obj("id", String.valueOf(num(m, "tradeAreaId")), "tradeAreaName", str(ta, "name"), "tradeAreaLogo", str(ta, "logo"),
                        "isExistence", !listings(num(g, "id"), num(m, "tradeAreaId")).isEmpty(), "isNewAdd", false);
            }).collect(Collectors.toList())));
        });
        on("admin/api/product/putaway.do", r -> {
            JsonObject g = own(r, "goods", r.needLong("goodId"));
            List<Long> add = new ArrayList<>();
            for (String id : r.need("tradeAreaIds").split(",")) {
                if (id.trim().isEmpty()) continue;
                long taid = toLong("tradeAreaIds", id.trim());
                r.member(taid);
                if (listings(num(g, "id"), taid).isEmpty() && !add.contains(taid)) add.add(taid);
            }
            if (add.isEmpty()) throw new Refused(1, "请选择新上架的商圈");
            for (long taid : add) {
                long sortNum = where("listings", l -> num(l, "tradeAreaId") == taid).stream().mapToLong(l -> num(l, "sortNum")).max().orElse(0) + 1;
                add("listings", obj("id", nextId("listings"), "goodId", num(g, "id"), "tradeAreaId", taid, "sortNum", sortNum));
            }
            return ok("商品上架成功");
        });
        on("admin/api/product/soldout.do", r -> {
            JsonObject g = own(r, "goods", r.needLong("goodId"));
            List<JsonObject> listed = listings(num(g, "id"), r.needLong("tradeAreaId"));
            if (listed.isEmpty()) throw new Refused(1, "商品不在该商圈上架");
            t("listings").removeAll(listed);
            return ok("商品下架成功");
        });
        delete("admin/api/product/deleteGood.do", "goods", "goodId", g -> t("listings").removeIf(l -> num(l, "goodId") == num(g, "id")));
        on("admin/api/product/updateProductSort.do", r -> {
            JsonObject l = row("listings", "id", r.needLong("sortId"));
            own(r, "goods", num(l, "goodId"));
            l.addProperty("sortNum", r.needLong("sortNum"));
            return ok("修改排序成功");
        });
        on("admin/api/product/addGoods.do", r -> {
            JsonObject g = obj("id", nextId("goods"), "storeId", r.storeId(), "name", r.need("name"),
                    "categroyId", num(row("categories", "id", r.needLong("categroyId")), "id"),
                    "thumbnail", r.need("thumbnail"), "pickupWay", r.need("pickupWay"), "introduction", r.need("introduction"),
                    "price", money(r.needDec("price")), "skus", parseArray("specificationContent", r.need("specificationContent")),
                    "pictures", r.opt("pictures"), "labelId", r.opt("labelId"), "specificationGroupIds", r.opt("specificationGroupIds"),
                    "createTime", now());
            add("goods", g);
            return ok("添加商品成功");
        });
        on("admin/api/product/getCategoryList.do", r -> {
            r.account();
            Long parent = r.optLong("parentId");
            return ok("成功", "data", categoryTree(parent == null || parent <= 0 ? 0 : parent));
        });
        on("admin/api/label/getAll/1.do", r -> {
            r.account();
            return ok("成功", "data", arr(t("labels")));
        });
        on("admin/api/product/goodsInfo.do", r -> {
            JsonObject g = own(r, "goods", r.needLong("goodId"));
            return copy(g, "code", 0, "message", "成功", "productName", str(g, "name"));
        });
    }

    private JsonArray categoryTree(long parent) {
        return arr(where("categories", c -> num(c, "parentId") == parent).stream().map(c -> {
            JsonArray childs = categoryTree(num(c, "id"));
            return copy(c, "industryName", str(find("industries", "id", num(c, "industryId")), "name"),
                    "childLength", childs.size(), "childs", childs);
        }).collect(Collectors.toList()));
    }

    private static JsonArray parseArray(String k, String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (JsonParseException ignored) {
        }
        throw new Refused(3, "参数错误: " + k);
    }

    // ---------------------------------------------------------------- specifications

    private JsonArray specValues(JsonObject spec) {
        JsonArray list = new JsonArray();
        for (JsonElement e : spec.getAsJsonArray("values")) list.add(copy(e.getAsJsonObject(), "specificationNameId", num(spec, "id")));
        return list;
    }

    private boolean codeUsed(long storeId, String code) {
        for (JsonObject g : where("goods", g -> num(g, "storeId") == storeId)) {
            if (!g.has("skus")) continue;
            for (JsonElement sku : g.getAsJsonArray("skus")) {
                JsonElement values = sku.isJsonObject() ? sku.getAsJsonObject().get("skuValues") : null;
                if (values != null && values.isJsonArray()) for (JsonElement v : values.getAsJsonArray())
                    if (v.isJsonObject() && code.equals(str(v.getAsJsonObject(), "specificationCode"))) return true;
            }
        }
        return false;
    }

    /** Appends the values sent as content="[{option:'红',optionOrders:1},...]", each with a new code. */
    private void addValues(JsonObject spec, String content) {
        JsonArray values = spec.getAsJsonArray("values");
        for (JsonElement e : parseArray("content", content)) {
            JsonObject in = e.getAsJsonObject();
            String option = str(in, "option");
            if (option == null || option.trim().isEmpty()) throw new Refused(1, "规格值不能为空");
            long max = 1000;
            for (JsonObject s : t("specifications")) for (JsonElement v : s.getAsJsonArray("values")) {
                String code = str(v.getAsJsonObject(), "specificationCode");
                if (code != null && code.matches("SP\\d+")) max = Math.max(max, Long.parseLong(code.substring(2)));
            }
            long orders = in.has("optionOrders") && !in.get("optionOrders").isJsonNull() ? num(in, "optionOrders") : values.size() + 1;
            values.add(obj("specificationCode", "SP" + (max + 1), "orders", orders, "specificationValue", option.trim()));
        }
    }

    private JsonObject valueByCode(Req r, String code) {
        for (JsonObject s : where("specifications", s -> num(s, "storeId") == r.storeId()))
            for (JsonElement v : s.getAsJsonArray("values"))
                if (code.equals(str(v.getAsJsonObject(), "specificationCode"))) return v.getAsJsonObject();
        throw new Refused(1, "规格值不存在");
    }

    private void specifications() {
        on("admin/api/specification/getSpectification.do", r -> {
            long sid = r.storeId();
            String name = r.opt("name");
            return page(r, sorted(where("specifications", s -> num(s, "storeId") == sid && contains(s, "name", name)),
                    oldest("orders").thenComparing(oldest("id"))).stream()
                    .map(s -> obj("id", s.get("id"), "name", s.get("name"), "orders", s.get("orders"), "createTime", s.get("createTime"),
                            "specificationValues", specValues(s), "values", specValues(s))).collect(Collectors.toList()));
        });
        on("admin/api/specification/getSpecificationByIndustryId.do", r -> {
            long sid = r.storeId();
            return ok("成功", "list", arr(where("specifications", s -> num(s, "storeId") == sid).stream()
                    .map(s -> obj("id", s.get("id"), "name", s.get("name"), "values", specValues(s))).collect(Collectors.toList())));
        });
        on("admin/api/specification/specificationInfo.do", r -> {
            JsonObject s = own(r, "specifications", r.needLong("specificationId"));
            return ok("成功", "id", s.get("id"), "name", s.get("name"), "orders", s.get("orders"), "specificationValues", specValues(s));
        });
        on("admin/api/specification/checkBySpecificationCode.do", r -> ok("成功", "isUsed", codeUsed(r.storeId(), r.need("spcode")) ? 1 : 0));
        on("admin/api/specification/addSpecification.do", r -> {
            JsonObject s = obj("id", nextId("specifications"), "storeId", r.storeId(), "name", r.need("name"),
                    "orders", r.optLong("orders") == null ? 0 : r.optLong("orders"), "createTime", now(), "values", new JsonArray());
            String content = r.need("content");
            add("specifications", s);
            try {
                addValues(s, content);
                if (s.getAsJsonArray("values").size() == 0) throw new Refused(1, "请添加规格值");
            } catch (Refused e) {
                t("specifications").remove(s);
                throw e;
            }
            return ok("上传成功");
        });
        on("admin/api/specification/updateSpecification.do", r -> {
            JsonObject s = own(r, "specifications", r.needLong("specificationId"));
            String name = r.need("name");
            Long orders = r.optLong("orders");
            JsonObject before = s.deepCopy();
            try {
                if (r.opt("content") != null) addValues(s, r.opt("content"));
            } catch (Refused e) {
                s.add("values", before.get("values"));
                throw e;
            }
            s.addProperty("name", name);
            if (orders != null) s.addProperty("orders", orders);
            return ok("修改规格成功");
        });
        on("admin/api/specification/updateProductSpecificicationValue.do", r -> {
            JsonObject v = valueByCode(r, r.need("specificationCode"));
            String value = r.need("specificationValue");
            Long orders = r.optLong("orders");
            v.addProperty("specificationValue", value);
            if (orders != null) v.addProperty("orders", orders);
            return ok("规格值修改成功！");
        });
        on("admin/api/specification/deleteSpecificationValue.do", r -> {
            JsonObject s = own(r, "specifications", r.needLong("specificationId"));
            String code = r.need("itemCode");
            JsonArray values = s.getAsJsonArray("values");
            for (int i = 0; i < values.size(); i++) {
                if (!code.equals(str(values.get(i).getAsJsonObject(), "specificationCode"))) continue;
                if (codeUsed(num(s, "storeId"), code)) throw new Refused(1, "该规格值已被商品使用，不能删除");
                values.remove(i);
                return ok("删除规格值成功");
            }
            throw new Refused(1, "规格值不存在");
        });
        delete("admin/api/specification/deleteSpecification.do", "specifications", "specificationId", s -> {
            for (JsonElement v : s.getAsJsonArray("values"))
                if (codeUsed(num(s, "storeId"), str(v.getAsJsonObject(), "specificationCode"))) throw new Refused(1, "该规格已被商品使用，不能删除");
        });
    }

    // ---------------------------------------------------------------- activities, coupons, group buys

    /** A state change allowed only from one state, on a row of the caller's store. */
    private void move(String path, String table, String param, String field, long from, long to, String message, BiConsumer<Req, JsonObject> then) {
        on(path, r -> {
            JsonObject o = own(r, table, r.needLong(param));
            if (state(o, field) != from) throw new Refused(1, "当前状态不能进行此操作");
            o.addProperty(field, to);
            if (then != null) then.accept(r, o);
            return ok(message);
        });
    }

    private void delete(String path, String table, String param, Consumer<JsonObject> before) {
        on(path, r -> {
            JsonObject o = own(r, table, r.needLong(param));
            if (before != null) before.accept(o);
            t(table).remove(o);
            return ok("删除成功");
        });
    }

    private List<JsonObject> ownRows(Req r, String table, String field, String order) {
        long sid = r.storeId();
        return sorted(where(table, o -> num(o, "storeId") == sid), newest(order)).stream()
                .map(o -> copy(o, field, state(o, field))).collect(Collectors.toList());
    }

    private void promotions() {
        on("admin/api/activity/getStoreActivity.do", r -> page(r, ownRows(r, "activities", "state", "createTime")));
        on("admin/api/activity/activityInfo.do", r -> {
            JsonObject a = own(r, "activities", r.needLong("activityId"));
            return ok("成功", "activity", copy(a, "state", state(a, "state")));
        });
        move("admin/api/activity/issueActivity.do", "activities", "activityId", "state", 0, 1, "活动发布成功", null);
        move("admin/api/activity/repealActivity.do", "activities", "activityId", "state", 1, 0, "活动已下架", null);
        delete("admin/api/activity/deleteActivity.do", "activities", "activityId", null);

        on("admin/api/coupon/getCoupon.do", r -> page(r, ownRows(r, "coupons", "status", "id")));
        on("admin/api/coupon/issueCoupon.do", r -> {
            JsonObject c = own(r, "coupons", r.needLong("couponId"));
            long n = r.needLong("couponNum");
            if (n <= 0) throw new Refused(1, "发放数量须大于0");
            if (state(c, "status") != 0) throw new Refused(1, "当前状态不能进行此操作");
            c.addProperty("status", 1);
            c.addProperty("couponNum", n);
            c.addProperty("deliveryNum", n);
            return ok("卡券上架成功");
        });
        move("admin/api/coupon/underCoupon.do", "coupons", "couponId", "status", 1, 0, "卡券已下架", null);
        delete("admin/api/coupon/deleteCoupon.do", "coupons", "couponId", null);
        on("admin/api/coupon/userCouponCode.do", r -> {
            JsonObject code = findStr("couponCodes", "code", r.need("code"));
            JsonObject c = code == null ? null : find("coupons", "id", num(code, "couponId"));
            if (c == null || num(c, "storeId") != r.storeId()) throw new Refused(1, "无效的券码");
            if (bool(code, "used")) throw new Refused(1, "该券码已核销");
            if (state(c, "status") == 2) throw new Refused(1, "卡券已过期");
            code.addProperty("used", true);
            code.addProperty("usedTime", now());
            c.addProperty("usedNum", num(c, "usedNum") + 1);
            return ok("销卡成功");
        });

        on("admin/api/groupBuy/getGroupBuy.do", r -> {
            Long taid = r.optLong("tradeAreaId");
            return page(r, ownRows(r, "groupBuys", "status", "id").stream()
                    .filter(g -> taid == null || num(g, "tradeAreaId") == taid).collect(Collectors.toList()));
        });
        move("admin/api/groupBuy/issueGroupBuy.do", "groupBuys", "groupBuyId", "status", 0, 1, "团购发布成功", null);
        move("admin/api/groupBuy/underGroupBuy.do", "groupBuys", "groupBuyId", "status", 1, 0, "团购已下架", null);
        delete("admin/api/groupBuy/deleteGroupBuy.do", "groupBuys", "groupBuyId", null);
    }

    // ---------------------------------------------------------------- orders

    /** A completed order pays its amount into the store's balance. */
    private void credit(JsonObject order, BigDecimal amount, String orderNo) {
        JsonObject s = find("stores", "id", num(order, "storeId"));
        if (s == null) return;
        s.add("balance", money(dec(s, "balance").add(amount)));
        add("balanceRecords", obj("id", nextId("balanceRecords"), "storeId", num(s, "id"), "type", "订单收入", "money", money(amount),
                "status", "已完成", "orderNo", orderNo, "updateTime", now()));
    }

    private JsonObject orderRow(JsonObject order) {
        JsonObject o = copy(order, "orderMoney", money(dec(order, "orderMoney")));
        if (o.has("orderItems")) for (JsonElement e : o.getAsJsonArray("orderItems")) e.getAsJsonObject().addProperty("orderId", num(order, "orderId"));
        return o;
    }

    /** Orders of one trade area the caller may see: its own store's, or a fan's across the area for the leader. */
    private List<JsonObject> orderRows(Req r, String table, String statusField) {
        long taid = r.needLong("tradeAreaId"), sid = r.storeId();
        Long scope = r.scope(taid), fansId = r.optLong("fansId"), status = r.optLong("status");
        String sn = r.opt("sn");
        return sorted(where(table, o -> num(o, "tradeAreaId") == taid
                && (fansId == null ? num(o, "storeId") == sid : num(o, "fansId") == fansId && (scope == null || num(o, "storeId") == scope))
                && (status == null || num(o, statusField) == status)
                && (sn == null || (o.has("orderSn") ? str(o, "orderSn") : str(o, "orderId")).contains(sn))), newest("orderDate"));
    }

    private void shipping(Req r, JsonObject o) {
        o.addProperty("expressName", r.opt("expressName"));
        o.addProperty("trackingno", r.opt("trackingno"));
        o.addProperty("shipTime", now());
    }

    private void orders() {
        on("admin/api/order/orderList.do", r -> page(r, orderRows(r, "orders", "orderStatus").stream().map(this::orderRow).collect(Collectors.toList())));
        move("admin/api/order/cancel.do", "orders", "orderId", "orderStatus", 1, 4, "订单已取消", null);
        move("admin/api/order/shipped.do", "orders", "orderId", "orderStatus", 2, 3, "发货成功", this::shipping);
        move("admin/api/order/complete.do", "orders", "orderId", "orderStatus", 3, 5, "订单已完成",
                (r, o) -> credit(o, dec(o, "orderMoney"), str(o, "orderSn")));

        on("admin/api/groupBuyOrder/orderList.do", r -> page(r, orderRows(r, "groupBuyOrders", "successSign").stream()
                .map(o -> copy(o, "amount", money(dec(o, "amount")))).collect(Collectors.toList())));
        move("admin/api/groupBuyOrder/cancel.do", "groupBuyOrders", "orderId", "orderStatus", 1, 4, "订单已取消", null);
        move("admin/api/groupBuyOrder/shipped.do", "groupBuyOrders", "orderId", "orderStatus", 2, 3, "发货成功", this::shipping);
        move("admin/api/groupBuyOrder/complete.do", "groupBuyOrders", "orderId", "orderStatus", 3, 5, "订单已完成",
                (r, o) -> credit(o, dec(o, "amount"), "GB" + num(o, "orderId")));

        on("admin/api/order/getPaymentList.do", r -> {
            long taid = r.needLong("tradeAreaId");
            r.leader(taid);
            Long store = r.optLong("storeId");
            long from = r.opt("startDate") == null ? Long.MIN_VALUE : millis(r.date("startDate"));
            long to = r.opt("endDate") == null ? Long.MAX_VALUE : millis(r.date("endDate").plusDays(1));
            List<JsonObject> paid = sorted(where("orders", o -> num(o, "tradeAreaId") == taid && PAID.contains(num(o, "orderStatus"))
                    && (store == null || num(o, "storeId") == store) && within(o, "orderDate", from, to)), newest("orderDate"));
            JsonObject o = page(r, paid.stream().map(x -> copy(orderRow(x), "amount", money(dec(x, "orderMoney")),
                    "orderStatusTxt", ORDER_STATUS[(int) num(x, "orderStatus")], "storeName", str(find("stores", "id", num(x, "storeId")), "name")))
                    .collect(Collectors.toList()));
            o.addProperty("totalAmount", sum(paid, "orderMoney").setScale(2, RoundingMode.HALF_UP).toPlainString());
            return o;
        });
    }

    // ---------------------------------------------------------------- fans, footprints, reports

    private List<JsonObject> paidOrders(long taid, Long scope) {
        return where("orders", o -> num(o, "tradeAreaId") == taid && (scope == null || num(o, "storeId") == scope) && PAID.contains(num(o, "orderStatus")));
    }

    private List<JsonObject> fansOf(long taid, Long scope) {
        return where("fans", f -> num(f, "tradeAreaId") == taid && (scope == null || num(f, "storeId") == scope));
    }

    private static BigDecimal sum(List<JsonObject> rows, String field) {
        return rows.stream().map(o -> dec(o, field)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static List<JsonObject> in(List<JsonObject> rows, String field, long[] period) {
        return rows.stream().filter(o -> within(o, field, period[0], period[1])).collect(Collectors.toList());
    }

    /** Report periods [start, end): the months of thisYear (isDateReport=0) or the days of thisMonth (1), up to today. */
    private List<long[]> periods(Req r) {
        List<long[]> list = new ArrayList<>();
        Long byDay = r.optLong("isDateReport");
        if (byDay != null && byDay == 1) {
            LocalDate first = r.date("thisMonth");
            for (LocalDate d = first; d.getMonth() == first.getMonth() && !d.isAfter(today()); d = d.plusDays(1))
                list.add(new long[]{millis(d), millis(d.plusDays(1))});
        } else {
            int year = r.opt("thisYear") == null ? today().getYear() : (int) r.needLong("thisYear");
            for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year && !d.isAfter(today()); d = d.plusMonths(1))
                list.add(new long[]{millis(d), millis(d.plusMonths(1))});
        }
        return list;
    }

    private void fansAndReports() {
        on("admin/api/fans/getFans.do", r -> {
            long taid = r.needLong("tradeAreaId");
            boolean leader = bool(r.member(taid), "isLeader");
            Long type = r.optLong("checkType"), store = r.optLong("storeId");
            long sid = store == null ? r.storeId() : store;
            String nickName = r.opt("nickName");
            List<JsonObject> rows = sorted(where("fans", f -> num(f, "tradeAreaId") == taid && (type == null || type != 1 || num(f, "storeId") == sid)
                    && contains(f, "nickName", nickName)), newest("subscribeTime"));
            JsonObject o = page(r, rows);
            o.addProperty("count", rows.size());
            o.addProperty("mobileResult", leader);
            return o;
        });
        on("admin/api/productTrack/getList.do", r -> {
            long taid = r.needLong("tradeAreaId");
            r.member(taid);
            Long store = r.optLong("storeId");
            long from = r.opt("lookTime") == null ? Long.MIN_VALUE : millis(r.date("lookTime"));
            long to = r.opt("lookTime") == null ? Long.MAX_VALUE : millis(r.date("lookTime").plusDays(1));
            return page(r, sorted(where("footprints", f -> num(f, "tradeAreaId") == taid && (store == null || num(f, "storeId") == store)
                    && within(f, "lookTime", from, to)), newest("lookTime")).stream().map(f -> {
                JsonObject g = find("goods", "id", num(f, "goodId")), fan = find("fans", "id", num(f, "fansId"));
                return obj("id", num(f, "id"), "lookTime", num(f, "lookTime"),
                        "product", obj("id", num(f, "goodId"), "name", str(g, "name"), "thumbnail", str(g, "thumbnail")),
                        "focusUser", obj("id", num(f, "fansId"), "nickName", str(fan, "nickName"), "headimgurl", str(fan, "headingurl")));
            }).collect(Collectors.toList()));
        });
        on("admin/api/report/getFansReport.do", r -> {
            long taid = r.needLong("tradeAreaId");
            Long scope = r.scope(taid);
            List<JsonObject> fans = fansOf(taid, scope), orders = paidOrders(taid, scope), rows = new ArrayList<>();
            LocalDate end = r.date("createdEndtime");
            for (LocalDate d = r.date("createdBegintime"); !d.isAfter(end) && rows.size() < 3660; d = d.plusDays(1)) {
                long[] day = {millis(d), millis(d.plusDays(1))};
                Set<Long> fresh = in(fans, "subscribeTime", day).stream().map(f -> num(f, "id")).collect(Collectors.toSet());
                List<JsonObject> dayOrders = in(orders, "orderDate", day);
                List<JsonObject> freshOrders = dayOrders.stream().filter(o -> fresh.contains(num(o, "fansId"))).collect(Collectors.toList());
                rows.add(obj("id", String.valueOf(d), "countDate", day[0], "newFansCount", fresh.size(), "newFansOrders", freshOrders.size(),
                        "newFansAmount", money(sum(freshOrders, "orderMoney")), "activeFansCount", dayOrders.stream().map(x -> num(x, "fansId")).distinct().count(),
                        "activeFansOrders", dayOrders.size(), "activeFansAmount", money(sum(dayOrders, "orderMoney"))));
            }
            return page(r, rows);
        });
        on("admin/api/report/getOrderReport.do", r -> {
            long taid = r.needLong("tradeAreaId");
            List<JsonObject> orders = paidOrders(taid, r.scope(taid));
            return page(r, periods(r).stream().map(p -> obj("id", String.valueOf(p[0]), "countDate", p[0],
                    "sumOrderCount", in(orders, "orderDate", p).size(), "sumOrderAmount", money(sum(in(orders, "orderDate", p), "orderMoney"))))
                    .collect(Collectors.toList()));
        });
        on("admin/api/report/getGoodsReport.do", r -> {
            long taid = r.needLong("tradeAreaId");
            List<JsonObject> orders = paidOrders(taid, r.scope(taid)), rows = new ArrayList<>();
            for (long[] p : periods(r)) {
                Map<String, BigDecimal[]> byGoods = new TreeMap<>();
                for (JsonObject order : in(orders, "orderDate", p)) {
                    if (order.has("orderItems")) for (JsonElement e : order.getAsJsonArray("orderItems")) {
                        JsonObject item = e.getAsJsonObject();
                        BigDecimal[] s = byGoods.computeIfAbsent(str(item, "name"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                        s[0] = s[0].add(dec(item, "quantity"));
                        s[1] = s[1].add(dec(item, "price").multiply(dec(item, "quantity")));
                    }
                }
                byGoods.forEach((name, s) -> rows.add(obj("id", p[0] + "-" + name, "countDate", p[0], "goodsCode", name,
                        "sumSalesCount", s[0].toPlainString(), "sumSalesAmount", money(s[1]))));
            }
            return page(r, rows);
        });
        on("admin/api/report/getTradeAreaReport.do", r -> {
            long taid = r.needLong("tradeAreaId");
            Long scope = r.scope(taid);
            List<JsonObject> orders = paidOrders(taid, scope), fans = fansOf(taid, scope);
            List<JsonObject> members = where("members", m -> num(m, "tradeAreaId") == taid);
            return page(r, periods(r).stream().map(p -> {
                List<JsonObject> sold = in(orders, "orderDate", p);
                return obj("id", String.valueOf(p[0]), "countDate", p[0], "sumStoreCount", in(members, "createDate", p).size(),
                        "sumFansCount", in(fans, "subscribeTime", p).size(), "sumActiveFansCount", sold.stream().map(x -> num(x, "fansId")).distinct().count(),
                        "sumOrderCount", sold.size(), "sumAmount", money(sum(sold, "orderMoney")));
            }).collect(Collectors.toList()));
        });
        on("admin/api/report/getStoreAccountCountMonthInfo.do", r -> {
            long sid = r.storeId();
            LocalDate first = r.date("thisMonth");
            long[] month = {millis(first), millis(first.plusMonths(1))};
            List<JsonObject> sold = in(where("orders", o -> num(o, "storeId") == sid && PAID.contains(num(o, "orderStatus"))), "orderDate", month);
            List<JsonObject> done = sold.stream().filter(o -> num(o, "orderStatus") == 5).collect(Collectors.toList());
            return ok("成功", "storeAccountCountMonth", sold.isEmpty() ? null : obj("billDate", month[0], "billMoney", money(sum(sold, "orderMoney")),
                    "billMoneyFinish", money(sum(done, "orderMoney")), "billMoneyReady", money(sum(sold, "orderMoney").subtract(sum(done, "orderMoney")))));
        });
    }

    // ---------------------------------------------------------------- feedback and forum posts

    private void community() {
        on("admin/api/feedBack/getStoreFeedBack.do", r -> {
            long sid = r.storeId();
            String type = r.opt("feedBackType"), title = r.opt("title");
            return page(r, sorted(where("feedbacks", f -> num(f, "storeId") == sid && (type == null || type.equals(str(f, "feedBackType")))
                    && contains(f, "title", title)), newest("createTime")));
        });
        on("admin/api/feedBack/addStoreFeedBack.do", r -> {
            add("feedbacks", obj("storeId", r.storeId(), "title", r.need("title"), "feedBackType", r.need("feedBackType"),
                    "content", r.need("content"), "id", nextId("feedbacks"), "createTime", now()));
            return ok("提交成功");
        });
        delete("admin/api/feedBack/deleteStoreFeedBack.do", "feedbacks", "feedBackId", null);
        on("admin/api/storePostings/getStorePostings.do", r -> {
            long sid = r.storeId();
            Long mine = r.optLong("isMine"), industry = r.optLong("industryId");
            String title = r.opt("title");
            return page(r, sorted(where("posts", p -> (mine == null || mine != 1 || num(p, "storeId") == sid)
                    && (industry == null || num(p, "industryId") == industry) && contains(p, "title", title)), newest("createDate")).stream()
                    .map(p -> copy(p, "industryName", str(find("industries", "id", num(p, "industryId")), "name"))).collect(Collectors.toList()));
        });
    }

    // ---------------------------------------------------------------- adverts

    /** Paid adverts (3, 4, 6) are not started, running or expired by their dates. */
    private JsonObject advertRow(JsonObject a) {
        long status = num(a, "status");
        if (status == 3 || status == 4 || status == 6)
            status = now() < num(a, "startDate") ? 3 : now() < num(a, "endDate") + DAY ? 4 : 6;
        // The list shows payRecord.payMoney on every row: before payment it holds the amount due.
        return copy(a, "status", status, "statusText", ADVERT_STATUS[(int) status],
                "payRecord", a.has("payRecord") ? null : obj("payMoney", money(dec(a, "amount"))));
    }

    private Object[] advertOrder(JsonObject a) {
        return new Object[]{"id", num(a, "id"), "type", str(find("advertTypes", "id", num(a, "type")), "name"),
                "targetType", ADVERT_TARGET[(int) num(a, "targetType")], "days", num(a, "days"),
                "price", money(dec(a, "price")), "amount", money(dec(a, "amount"))};
    }

    private void adverts() {
        on("admin/api/advertApply/getAdvertTypes.do", r -> {
            r.account();
            return ok("成功", "data", arr(t("advertTypes")));
        });
        on("admin/api/advertApply/getAdvertList.do", r -> {
            long taid = r.needLong("tradeAreaId"), sid = r.storeId();
            r.member(taid);
            return page(r, sorted(where("adverts", a -> num(a, "storeId") == sid && num(a, "tradeAreaId") == taid), newest("id"))
                    .stream().map(this::advertRow).collect(Collectors.toList()));
        });
        on("admin/api/advertApply/submit.do", r -> {
            long taid = r.needLong("tradeAreaId"), target = r.needLong("targetType");
            r.member(taid);
            JsonObject type = find("advertTypes", "id", r.needLong("type"));
            Long targetId = r.optLong("targetId"), id = r.optLong("id");
            if (type == null) throw new Refused(1, "广告类型不存在");
            if (target < 1 || target > 3) throw new Refused(1, "跳转类型错误");
            if (target == 1 && num(type, "id") == 2) throw new Refused(1, "商圈广告不能跳转到商圈首页");
            if (target == 2 && (targetId == null || find("goods", "id", targetId) == null)) throw new Refused(1, "请选择商品");
            if (target == 3 && (targetId == null || find("activities", "id", targetId) == null)) throw new Refused(1, "请选择店铺活动");
            String img = r.need("img");
            LocalDate start = r.date("startDate"), end = r.date("endDate");
            if (start.isBefore(today())) throw new Refused(1, "开始日期不能早于今天");
            if (!end.isAfter(start)) throw new Refused(1, "结束日期须晚于开始日期");
            JsonObject a = id == null ? null : own(r, "adverts", id);
            if (a != null && num(a, "status") != 1) throw new Refused(1, "只有待支付的广告可以修改");
            if (a == null) a = add("adverts", obj("id", nextId("adverts"), "storeId", r.storeId(), "createTime", now()));
            long days = end.toEpochDay() - start.toEpochDay() + 1;
            a.remove("targetId");
            for (Map.Entry<String, JsonElement> e : obj("tradeAreaId", taid, "type", num(type, "id"), "typeName", str(type, "name"),
                    "targetType", target, "targetId", target == 1 ? null : targetId, "img", img, "startDate", millis(start), "endDate", millis(end),
                    "days", days, "price", money(dec(type, "price")), "amount", money(dec(type, "price").multiply(BigDecimal.valueOf(days))),
                    "status", 1).entrySet()) a.add(e.getKey(), e.getValue());
            return ok(id == null ? "提交成功" : "更新成功", advertOrder(a));
        });
        on("admin/api/advertApply/orderInfo.do", r -> ok("成功", "data", obj(advertOrder(own(r, "adverts", r.needLong("id"))))));
        delete("admin/api/advertApply/delete.do", "adverts", "id", a -> {
            long status = num(advertRow(a), "status");
            if (status != 1 && status != 5 && status != 6) throw new Refused(1, "该广告不能删除");
        });
        on("admin/api/advertApply/pay.do", r -> {
            JsonObject a = own(r, "adverts", r.needLong("id"));
            if (num(a, "status") != 1) throw new Refused(1, "该广告无需支付");
            return pay("广告费", dec(a, "amount"), r.need("payMethod"));
        });
    }

    // ---------------------------------------------------------------- balance

    private void balance() {
        on("admin/api/balance/balance.do", r -> {
            JsonObject s = r.store();
            return ok("成功", "balance", money(dec(s, "balance")), "payPassword", str(s, "payPassword") != null && !str(s, "payPassword").isEmpty());
        });
        on("admin/api/balance/withdraw.do", r -> {
            JsonObject s = r.store();
            BigDecimal amount = r.needDec("money");
            String pay = r.need("payPassword"), own = str(s, "payPassword"), alipay = str(s, "alipayAccount");
            if (own == null || own.isEmpty()) throw new Refused(1, "请先设置支付密码");
            if (!pay.equals(own)) throw new Refused(1, "支付密码错误");
            if (alipay == null || alipay.isEmpty()) throw new Refused(1, "请先设置支付宝账号");
            if (amount.signum() <= 0) throw new Refused(1, "提现金额须大于0");
            if (amount.compareTo(dec(s, "balance")) > 0) throw new Refused(1, "余额不足");
            s.add("balance", money(dec(s, "balance").subtract(amount)));
            add("balanceRecords", obj("id", nextId("balanceRecords"), "storeId", num(s, "id"), "type", "提现", "money", money(amount.negate()),
                    "status", "待完成", "orderNo", "TX" + now(), "updateTime", now()));
            return ok("提现成功");
        });
        on("admin/api/balance/list.do", r -> {
            long sid = r.storeId();
            return page(r, sorted(where("balanceRecords", b -> num(b, "storeId") == sid), newest("updateTime")).stream()
                    .map(b -> copy(b, "money", money(dec(b, "money")))).collect(Collectors.toList()));
        });
    }
}
