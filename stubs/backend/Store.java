/*
 * Part of the stand-in for the app's backend (see BackendServer): the in-memory data a fresh backend
 * builds up from the requests it is sent (accounts and tourists, demands, orders, SMS codes, uploads),
 * the few lists a fresh backend starts with (filter options, report reasons, price lists), and the
 * JSON shapes shared by the endpoints (user and demand cards, paged lists, the status envelope).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 内存数据: everything the stand-in knows, guarded by the server (one request at a time).
 */
final class Store {

    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    static final int PAGE_SIZE = 10;
    /** Resources and the main page list users within this many km of the point asked about. */
    static final double NEAR_KM = 50;
    /** A user may publish one demand a minute (releaseSupdem answers 10002 otherwise). */
    static final long RELEASE_INTERVAL_MILLIS = 60_000;
    static final long CODE_LIFE_MILLIS = 5 * 60_000;

    // ---- what a fresh backend starts with ----
    static final List<String> DEMAND_MODES = Arrays.asList("需求模式", "实时需求", "预约需求");
    static final List<String> DEMAND_TYPES = Arrays.asList("行业分类", "购买", "租赁", "服务", "其他");
    static final List<String> DEMAND_ORDERS = Arrays.asList("排列方式", "最新发布", "距离最近", "浏览最多");
    static final List<String> DEMAND_STATES = Arrays.asList("需求状态", "报名中", "已结束", "已完成", "已失效");
    static final List<String> RESOURCE_TYPES = Arrays.asList("资源类型", "买卖", "租赁", "服务", "其他");
    static final List<String> RESOURCE_ORDERS = Arrays.asList("智能排序", "距离最近", "可信度最高", "人气最高");
    static final List<String> RESOURCE_GUARANTEES = Arrays.asList("认证保障", "实名认证", "缴纳保证金");
    static final List<String> RESOURCE_STATES = Arrays.asList("资源状态", "空闲", "忙碌", "休息");
    static final List<String> REPORT_REASONS = Arrays.asList("垃圾广告", "色情低俗", "虚假信息", "违法违规", "恶意骚扰", "其他");
    /** VIP prices: price_id, price, newprice, is_activity, activityprice, activityname, months. */
    static final String[][] VIP_PRICES = {
            {"1", "98", "68", "0", "58", "新会员特惠", "1"},
            {"2", "268", "198", "0", "168", "季度特惠", "3"},
    };
    /** Count packages: fbid, num, price, newprice, is_activity, activityprice. */
    static final String[][] COUNT_PACKAGES = {
            {"1", "10", "30", "20", "0", "15"},
            {"2", "30", "90", "50", "0", "40"},
    };
    /** One phone reveal bought on its own (the app shows "确认支付3元"). */
    static final String SINGLE_PRICE = "3";
    /** Free and share reveals a day: {normal user, VIP}. */
    static final int[] FREE_PER_DAY = {1, 3};
    static final int[] SHARE_PER_DAY = {1, 3};
    static final int START_RELIABILITY = 60;
    /** The VIP growth rules: msg, free reveals a day at levels 1-3, points a reveal adds and takes. */
    static final String[] VIP_GROWTH = {"开通会员、发布需求、获取电话都可累积成长值,等级越高每天的免费次数越多",
            "3", "5", "8", "10", "5"};
    /** The version record: velderen.backend.version names a newer version; unset, the app's own. */
    static final String VERSION_PROPERTY = "velderen.backend.version";

    /** 账号 (and tourist) */
    static final class Account {
        int id;
        boolean tourist;
        String token = "", mobile = "", password = "", deviceToken = "";
        String nickname = "", img = "", sex = "保密", type = "", status = "休息";
        String address = "", latitude = "", longitude = "";
        String servescope = "", servetime = "", servename = "", profile = "", mysupdem = "", myprofile = "[]";
        List<String> labels = new ArrayList<>();
        String openid = "", unionid = "", wechatid = "";
        String wxpay = "", wxpayOpenid = "", alipayAccount = "", alipayName = "";
        String sound = "on", shock = "on";
        String modeState = "off", modeAddress = "", modeKey = "0", modeDistance = "0", modeLng = "", modeLat = "";
        String realChecked = "0", realNum = "", realName = "";
        int realSubmits;
        long realLast, vipEnd, lastRelease, created = System.currentTimeMillis();
        int reliability, hits, packages, freeUsed, shareUsed;
        String countDay = "";
        double deposit;
        /** user id → time I followed them */
        LinkedHashMap<Integer, Long> follows = new LinkedHashMap<>();
        List<Record> views = new ArrayList<>(), obtained = new ArrayList<>();
        List<Map<String, Object>> notices = new ArrayList<>(), reliabilityLog = new ArrayList<>(),
                bondLog = new ArrayList<>(), reports = new ArrayList<>();

        boolean vip() {
            return vipEnd > System.currentTimeMillis();
        }

        boolean verified() {
            return realChecked.equals("2");
        }
    }

    /** 浏览 / 获取电话 record: kind "user" or "supdem", the target's id, when, and how. */
    static final class Record {
        final String kind, how;
        final int target;
        final long time;

        Record(String kind, int target, String how) {
            this.kind = kind;
            this.target = target;
            this.how = how;
            this.time = System.currentTimeMillis();
        }
    }

    /** 需求 */
    static final class Demand {
        int id, owner, views;
        long time = System.currentTimeMillis();
        String title, mode, starttime, address, lng, lat, requirement, name, contact, counts, endtime, card;
        List<String> types, imgs;
        String state = "报名中";
        boolean edited;
        LinkedHashMap<Integer, Long> enrolls = new LinkedHashMap<>(), collectors = new LinkedHashMap<>();
        Set<Integer> unsuitable = new LinkedHashSet<>();

        /** 报名中 / 已结束 / 已完成 / 已违规, or 已失效 once the end time has passed. */
        String status() {
            if (state.equals("报名中") && endtime != null && !endtime.contains("长期")) {
                Date end = parseTime(endtime);
                if (end != null && end.getTime() < System.currentTimeMillis()) return "已失效";
            }
            return state;
        }

        boolean open() {
            return status().equals("报名中");
        }

        int limit() {
            try {
                return Integer.parseInt(counts.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean full() {
            return limit() > 0 && enrolls.size() >= limit();
        }
    }

    /** 订单: made by openVip, buyFrequencyBao and openBond; nothing here pays them. */
    static final class Order {
        String sn, kind, paymenttype, amount, subject, target = "";
        int account;
        long time = System.currentTimeMillis();
        boolean paid;
    }

    static final class Upload {
        final String name, type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Account> tourists = new HashMap<>();
    final Map<Integer, Demand> demands = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /** phone → {code, expiry millis} */
    final Map<String, String[]> codes = new HashMap<>();
    /** WeChat access_token → openid */
    final Map<String, String> wxTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001, nextDemandId = 1, nextOrder = 1;

    // ---- accounts and tokens ----

    Account newAccount(String mobile) {
        Account a = new Account();
        a.id = nextUserId++;
        a.mobile = mobile;
        a.nickname = mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + a.id;
        accounts.put(a.id, a);
        reliability(a, START_RELIABILITY, "注册账号,初始可信度");
        notice(a, "欢迎加入都可信,完善资料、实名认证后可获得更多曝光");
        return a;
    }

    Account newTourist() {
        Account t = new Account();
        t.tourist = true;
        t.token = "t_" + randomHex(16);
        tourists.put(t.token, t);
        return t;
    }

    /** Gives the account a login token if it has none (a token lasts until logout or a password/phone change). */
    String issueToken(Account a) {
        if (a.token.isEmpty()) {
            a.token = randomHex(16);
            tokens.put(a.token, a);
        }
        return a.token;
    }

    void revokeToken(Account a) {
        tokens.remove(a.token);
        a.token = "";
    }

    Account login(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    Account user(String id) {
        try {
            return accounts.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (!mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        return null;
    }

    Account byWechat(String unionid, String openid) {
        for (Account a : accounts.values()) {
            if (!unionid.isEmpty() && a.unionid.equals(unionid)) return a;
            if (!openid.isEmpty() && a.openid.equals(openid)) return a;
        }
        return null;
    }

    Account byWechatid(String wechatid) {
        for (Account a : accounts.values()) if (!wechatid.isEmpty() && a.wechatid.equals(wechatid)) return a;
        return null;
    }

    void removeAccount(Account a) {
        revokeToken(a);
        accounts.remove(a.id);
    }

    /** Stores a position sent with a request when it is a number pair. */
    static void locate(Account a, String lat, String lng, String address) {
        if (point(lat, lng) != null) {
            a.latitude = lat.trim();
            a.longitude = lng.trim();
        }
        if (address != null && !address.isEmpty()) a.address = address;
    }

    void reliability(Account a, int change, String content) {
        a.reliability += change;
        a.reliabilityLog.add(0, map("time", now(), "content", content, "reliability", (change >= 0 ? "+" : "") + change));
    }

    static void notice(Account a, String content) {
        a.notices.add(0, map("notice_time", String.valueOf(System.currentTimeMillis() / 1000), "notice_content", content));
    }

    /** Resets the daily free/share counters at the first request of a new day. */
    static void today(Account a) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (!day.equals(a.countDay)) {
            a.countDay = day;
            a.freeUsed = 0;
            a.shareUsed = 0;
        }
    }

    static int freeLeft(Account a) {
        today(a);
        return Math.max(0, FREE_PER_DAY[a.vip() ? 1 : 0] - a.freeUsed);
    }

    static int shareLeft(Account a) {
        today(a);
        return Math.max(0, SHARE_PER_DAY[a.vip() ? 1 : 0] - a.shareUsed);
    }

    boolean obtained(Account viewer, String kind, int target) {
        if (viewer == null) return false;
        for (Record r : viewer.obtained) if (r.kind.equals(kind) && r.target == target) return true;
        return false;
    }

    static void record(List<Record> list, Record r) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).kind.equals(r.kind) && list.get(i).target == r.target) list.remove(i);
        }
        list.add(0, r);
    }

    int fans(Account a) {
        int n = 0;
        for (Account o : accounts.values()) if (o.follows.containsKey(a.id)) n++;
        return n;
    }

    /** How many people obtained this user's number (directly or through the user's demands). */
    int obtainedBy(Account a) {
        int n = 0;
        for (Account o : accounts.values()) {
            for (Record r : o.obtained) if (owner(r) == a.id) n++;
        }
        return n;
    }

    /** The user whose number the record revealed. */
    int owner(Record r) {
        if (r.kind.equals("user")) return r.target;
        Demand d = demands.get(r.target);
        return d == null ? -1 : d.owner;
    }

    // ---- demands ----

    Demand newDemand(Account owner) {
        Demand d = new Demand();
        d.id = nextDemandId++;
        d.owner = owner.id;
        demands.put(d.id, d);
        return d;
    }

    Demand demand(String id) {
        try {
            return demands.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    List<Demand> demandsNewestFirst() {
        List<Demand> list = new ArrayList<>(demands.values());
        Collections.reverse(list);
        return list;
    }

    // ---- SMS codes ----

    String sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MILLIS)});
        return code;
    }

    /** 0 if the code is the one last sent to the phone (it is then used up), 10001 wrong, 10002 expired. */
    int checkCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || code == null || !sent[0].equals(code.trim())) return 10001;
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) return 10002;
        codes.remove(phone);
        return 0;
    }

    static Map<String, Object> codeError(int status) {
        return fail(status, status == 10001 ? "验证码错误" : "验证码已过期");
    }

    // ---- orders ----

    Order newOrder(Account a, String kind, String paymenttype, String amount, String subject) {
        Order o = new Order();
        o.sn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%05d", nextOrder++);
        o.account = a.id;
        o.kind = kind;
        o.paymenttype = paymenttype;
        o.amount = amount;
        o.subject = subject;
        orders.put(o.sn, o);
        return o;
    }

    /** The order answer the pay SDKs take: an Alipay order string, or WeChat's prepay fields. */
    Map<String, Object> orderAnswer(Order o) {
        if (o.paymenttype.equals("1")) {
            String res = "app_id=velderen&method=alipay.trade.app.pay&out_trade_no=" + o.sn + "&total_amount=" + o.amount
                    + "&subject=" + o.subject;
            return ok("订单创建成功", map("res", res + "&sign=" + md5(res)));
        }
        long timestamp = System.currentTimeMillis() / 1000;
        String nonce = randomHex(8);
        return ok("订单创建成功", map("outTradeNo", o.sn, "res", map("partnerid", "velderen", "prepayid", "wx" + o.sn,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", md5(o.sn + nonce + timestamp))));
    }

    // ---- JSON shapes ----

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object datas) {
        return answer(200, msg, datas);
    }

    static Map<String, Object> answer(int status, String msg, Object datas) {
        Map<String, Object> m = map("status", status, "msg", msg);
        if (datas != null) m.put("datas", datas);
        return m;
    }

    static Map<String, Object> fail(int status, String msg) {
        return answer(status, msg, null);
    }

    /** One page of rows (page 1 first, PAGE_SIZE rows) with "more" = "1" while later rows exist. */
    static Map<String, Object> page(List<?> rows, String page) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException e) {
            // 第一页
        }
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE), to = Math.min(rows.size(), p * PAGE_SIZE);
        Map<String, Object> m = map("status", 200, "msg", "获取成功", "more", to < rows.size() ? "1" : "0");
        m.put("datas", new ArrayList<>(rows.subList(from, to)));
        return m;
    }

    /** The fields every user row shows (lists, map card, main page). */
    Map<String, Object> userCard(Account u, Account viewer, double[] origin) {
        return map("id", String.valueOf(u.id), "user_id", String.valueOf(u.id), "img", u.img, "nickname", u.nickname,
                "is_vip", flag(u.vip()), "type", u.type, "status", u.status,
                "follow", flag(viewer != null && viewer.follows.containsKey(u.id)), "score", "0",
                "storeAuthentication", "0", "enterpriseAuthentication", "0",
                "idAuthentication", flag(u.verified()), "bondAuthentication", flag(u.deposit > 0),
                "reliability", String.valueOf(u.reliability), "distance", distance(origin, u.latitude, u.longitude),
                "labels", new ArrayList<>(u.labels), "profile", u.profile);
    }

    /** A user's page (own or someone else's): the card plus the profile and the viewer's reveal counts. */
    Map<String, Object> userInfo(Account u, Account viewer, double[] origin) {
        Map<String, Object> m = userCard(u, viewer, origin);
        boolean own = viewer == u;
        m.putAll(map("sex", u.sex, "address", u.address, "latitude", u.latitude, "longitude", u.longitude,
                "attention", String.valueOf(fans(u)), "hits", String.valueOf(u.hits),
                "getphone", String.valueOf(obtainedBy(u)), "deposit", String.format(Locale.ROOT, "%.2f", u.deposit),
                "servescope", u.servescope, "servetime", u.servetime, "servename", u.servename,
                "mysupdem", u.mysupdem, "myprofile", u.myprofile, "name", u.nickname,
                "contact", own || obtained(viewer, "user", u.id) ? u.mobile : ""));
        if (own) m.put("mobile", u.mobile);
        counts(m, viewer);
        return m;
    }

    /** The viewer's reveal counts: free left today, shares left today, package count. */
    static void counts(Map<String, Object> m, Account viewer) {
        boolean user = viewer != null && !viewer.tourist;
        m.put("todaynum", user ? String.valueOf(freeLeft(viewer)) : "0");
        m.put("activictynum", user ? String.valueOf(shareLeft(viewer)) : "0");
        m.put("allnum", user ? String.valueOf(viewer.packages) : "0");
    }

    /** The fields every demand row shows. */
    Map<String, Object> demandCard(Demand d, Account viewer, double[] origin) {
        Account owner = accounts.get(d.owner);
        String status = d.status();
        String releaseStatus = status.equals("已违规") ? "2" : !status.equals("报名中") ? "3" : d.full() ? "4"
                : d.enrolls.isEmpty() ? "1" : "5";
        Map<String, Object> m = map("supdemid", String.valueOf(d.id), "user_id", String.valueOf(d.owner),
                "img", owner == null ? "" : owner.img, "title", d.title, "time", format(d.time), "starttime", d.starttime,
                "address", d.address, "latitude", d.lat, "longitude", d.lng, "distance", distance(origin, d.lat, d.lng),
                "types", new ArrayList<>(d.types), "mode", d.mode.equals("2") ? "预约需求" : "实时需求",
                "requirement", d.requirement, "status", status, "views", String.valueOf(d.views),
                "follows", String.valueOf(d.collectors.size()), "name", d.name, "counts", d.counts,
                "signedcounts", String.valueOf(d.enrolls.size()), "endtime", d.endtime, "is_card", d.card,
                "is_edit", flag(d.edited), "releaseSupdemStatus", releaseStatus, "imgs", new ArrayList<>(d.imgs));
        if (viewer != null && viewer.id == d.owner) m.put("contact", d.contact);
        return m;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ---- places and times ----

    /** {latitude, longitude}, or null when the pair isn't numbers. */
    static double[] point(String lat, String lng) {
        try {
            double la = Double.parseDouble(lat.trim()), lo = Double.parseDouble(lng.trim());
            return Math.abs(la) <= 90 && Math.abs(lo) <= 180 ? new double[]{la, lo} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The point a request asks about: its own coordinates, else the viewer's stored position. */
    static double[] origin(String lat, String lng, Account viewer) {
        double[] p = point(lat, lng);
        return p != null || viewer == null ? p : point(viewer.latitude, viewer.longitude);
    }

    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Distance in km, MAX_VALUE when either point is unknown. */
    static double kmTo(double[] origin, String lat, String lng) {
        double[] p = point(lat, lng);
        return origin == null || p == null ? Double.MAX_VALUE : km(origin, p);
    }

    static String distance(double[] origin, String lat, String lng) {
        double km = kmTo(origin, lat, lng);
        return km == Double.MAX_VALUE ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static Date parseTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException e) {
                // 下一种格式
            }
        }
        return null;
    }

    /** "a,b,,c" → [a, b, c] */
    static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        for (String s : text.split("[,，]")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    static boolean contains(String text, String keyword) {
        return keyword.isEmpty() || text != null && text.contains(keyword);
    }

    /** The option a spinner index ("1" = first option after the title) names, or "" for none. */
    static String option(List<String> options, String index) {
        try {
            int i = Integer.parseInt(index.trim());
            return i > 0 && i < options.size() ? options.get(i) : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }
}
