/*
 * Part of the stand-in for the app's backend (see BackendServer): demands (需求). Publishing, editing,
 * ending, details, sign-up and cancel, collecting, the announcement list with its city/keyword/spinner
 * filters, the main page, my published/collected/signed-up demands, the sign-up list of my demand
 * (marking a sign-up inappropriate, revealing its number) and the demand popup.
 */
package backend;

import backend.BackendServer.Req;
import backend.Store.Account;
import backend.Store.Demand;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.fail;
import static backend.Store.flag;
import static backend.Store.map;
import static backend.Store.ok;

/**
 * 需求相关接口
 */
final class DemandApi {

    private static final Pattern CITY = Pattern.compile("^(?:.+?(?:省|自治区))?(.+?市)");

    private DemandApi() {
    }

    static void register(BackendServer server, Store s) {
        server.on("/api/Supdem/releaseSupdem", true, (r, me) -> {
            Map<String, Object> bad = check(r, null);
            if (bad != null) return bad;
            if (System.currentTimeMillis() - me.lastRelease < Store.RELEASE_INTERVAL_MILLIS) return fail(10002, "一分钟只能发一次");
            int open = 0;
            for (Demand d : s.demands.values()) if (d.owner == me.id && d.open()) open++;
            if (!me.verified() && open >= 3) return fail(10008, "请通过实名认证后,再发布需求");
            Demand d = s.newDemand(me);
            fill(d, r);
            if (d.contact.isEmpty()) d.contact = me.mobile;
            me.lastRelease = System.currentTimeMillis();
            Store.locate(me, r.p("latitude"), r.p("longitude"), null);
            return ok("需求发布成功", map("supdemid", String.valueOf(d.id)));
        });
        server.on("/api/Supdem_Set/editSupdem", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            if (d == null) return fail(10001, "此条需求不存在");
            if (d.owner != me.id) return fail(10004, "无法修改非自己发布的需求");
            if (d.edited) return fail(10002, "你已修改过此需求");
            if (!d.open() && !d.state.equals("已违规")) return fail(10003, "此需求已失效,无法编辑 请重新发布");
            Map<String, Object> bad = check(r, d);
            if (bad != null) return bad;
            fill(d, r);
            if (d.contact.isEmpty()) d.contact = me.mobile;
            d.edited = true;
            d.state = "报名中";
            return ok("需求修改成功", null);
        });
        server.on("/api/Supdem_Set/endSupdem", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            if (d == null || d.owner != me.id) return fail(10001, "此条需求不存在");
            if (d.status().equals("已违规")) return fail(10002, "需求已违规,无法结束");
            if (d.status().equals("已失效")) return fail(10003, "此需求已失效,无法结束,请重新发布");
            if (d.open()) d.state = "已结束";
            return ok("需求已结束", null);
        });
        server.on("/api/Supdem_Get/getOneSupdem", false, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            if (d == null) return fail(10001, "此条需求不存在");
            boolean own = me != null && me.id == d.owner;
            if (d.status().equals("已违规") && !own) return fail(10002, "此需求已违规,无法查看");
            d.views++;
            if (me != null && !me.tourist && !own) Store.record(me.views, new Store.Record("supdem", d.id, "浏览"));
            return ok("获取成功", details(s, d, me, Store.origin(r.p("latitude"), r.p("longitude"), me)));
        });
        server.on("/api/Supdem/enrollOneSupdem", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            if (d == null) return fail(10001, "此需求不存在");
            if (d.owner == me.id) return fail(10004, "你不能报名自己发布的需求");
            String status = d.status();
            if (r.p("state").equals("off")) {
                if (status.equals("已完成") || status.equals("已结束")) return fail(10011, "需求已完成或已结束无法取消报名");
                if (d.enrolls.remove(me.id) == null) return fail(10006, "您未报名此需求");
                return ok("取消报名成功", null);
            }
            if (status.equals("已违规")) return fail(10010, "此需求已违规,无法报名");
            if (!status.equals("报名中")) return fail(10009, "此需求" + status + ",无法报名");
            if (d.enrolls.containsKey(me.id)) return fail(10002, "你已报名此需求");
            if (d.full()) return fail(10005, "此需求报名已满");
            if (d.card.equals("1") && !me.verified()) return fail(10008, "此需求需要实名才能报名,您未实名认证无法报名此需求");
            d.enrolls.put(me.id, System.currentTimeMillis());
            Account owner = s.accounts.get(d.owner);
            if (owner != null) Store.notice(owner, me.nickname + "报名了你的需求「" + d.title + "」");
            return ok("报名成功", null);
        });
        server.on("/api/Supdem/collectSupdem", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            if (d == null) return fail(10001, "此需求不存在");
            if (r.p("state").equals("off")) {
                d.collectors.remove(me.id);
                return ok("取消收藏成功", null);
            }
            d.collectors.put(me.id, System.currentTimeMillis());
            return ok("收藏成功", null);
        });

        server.on("/api/Supdem_Get/getSupdemSpinner", false, (r, me) -> ok("获取成功", map("mode", names(Store.DEMAND_MODES),
                "types", names(Store.DEMAND_TYPES), "arrangement", names(Store.DEMAND_ORDERS), "status", names(Store.DEMAND_STATES))));
        server.on("/api/Supdem_Get/getSupdem", false, (r, me) -> {
            double[] origin = Store.origin(r.p("latitude"), r.p("longitude"), me);
            String city = r.p("city").equals("不限") ? "" : r.p("city").replaceAll("市$", "");
            String keyword = r.p("keyword").trim(), mode = r.p("mode");
            String type = Store.option(Store.DEMAND_TYPES, r.p("types")), status = Store.option(Store.DEMAND_STATES, r.p("status"));
            List<Demand> list = new ArrayList<>();
            for (Demand d : s.demandsNewestFirst()) {
                String text = d.title + " " + d.requirement + " " + d.address + " " + String.join(",", d.types);
                if (d.status().equals("已违规") || !Store.contains(d.address, city) || !Store.contains(text, keyword)
                        || (mode.equals("1") || mode.equals("2")) && !d.mode.equals(mode)
                        || !Store.contains(String.join(",", d.types), type) || !status.isEmpty() && !d.status().equals(status)) {
                    continue;
                }
                list.add(d);
            }
            String order = Store.option(Store.DEMAND_ORDERS, r.p("arrangement"));
            if (order.equals("距离最近")) list.sort(Comparator.comparingDouble(d -> Store.kmTo(origin, d.lat, d.lng)));
            if (order.equals("浏览最多")) list.sort((a, b) -> b.views - a.views);
            return Store.page(cards(s, list, me, origin), r.p("page"));
        });
        // 有需求的城市
        server.on("/api/Supdem_Get/getSupdemCity", false, (r, me) -> {
            Set<String> cities = new LinkedHashSet<>();
            for (Demand d : s.demandsNewestFirst()) {
                Matcher m = CITY.matcher(d.address);
                if (d.open() && m.find()) cities.add(m.group(1));
            }
            return ok("获取成功", map("address", new ArrayList<>(cities)));
        });
        // 首页: nearby users and the newest open demands nearby
        server.on("/api/Supdem_Get/getIndex", false, (r, me) -> {
            double[] origin = Store.origin("", "", me);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Account u : UserApi.resources(s, origin, "")) {
                if (users.size() < Store.PAGE_SIZE) users.add(s.userCard(u, me, origin));
            }
            List<Map<String, Object>> supdem = new ArrayList<>();
            for (Demand d : s.demandsNewestFirst()) {
                if (d.open() && Store.kmTo(origin, d.lat, d.lng) <= (origin == null ? Double.MAX_VALUE : Store.NEAR_KM)
                        && supdem.size() < Store.PAGE_SIZE) {
                    supdem.add(s.demandCard(d, me, origin));
                }
            }
            return ok("获取成功", map("user", users, "supdem", supdem));
        });
        server.on("/api/Supdem_Get/getMyReleaseSupdem", true, (r, me) -> {
            List<Demand> list = new ArrayList<>();
            for (Demand d : s.demandsNewestFirst()) if (d.owner == me.id) list.add(d);
            return Store.page(cards(s, list, me, Store.origin("", "", me)), r.p("page"));
        });
        server.on("/api/Supdem_Get/getMyCollectSupdem", true, (r, me) -> {
            List<Demand> list = new ArrayList<>();
            for (Demand d : s.demands.values()) if (d.collectors.containsKey(me.id)) list.add(d);
            list.sort((a, b) -> Long.compare(b.collectors.get(me.id), a.collectors.get(me.id)));
            return Store.page(cards(s, list, me, Store.origin("", "", me)), r.p("page"));
        });
        server.on("/api/Supdem_Get/getMyEnrollSupdem", true, (r, me) -> {
            List<Demand> list = new ArrayList<>();
            for (Demand d : s.demands.values()) if (d.enrolls.containsKey(me.id)) list.add(d);
            list.sort((a, b) -> Long.compare(b.enrolls.get(me.id), a.enrolls.get(me.id)));
            return Store.page(cards(s, list, me, Store.origin("", "", me)), r.p("page"));
        });
        // 我发布的需求的报名者
        server.on("/api/Supdem_Get/getMyEnrollSupdemDetailed", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            if (d == null || d.owner != me.id) return fail(10001, "此条需求不存在");
            double[] origin = Store.origin("", "", me);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Integer id : d.enrolls.keySet()) {
                Account u = s.accounts.get(id);
                if (u == null || !Store.contains(u.nickname, r.p("keyword").trim())) continue;
                Map<String, Object> row = s.userCard(u, me, origin);
                row.put("supdem_enroll_status", flag(!d.unsuitable.contains(id)));
                rows.add(row);
            }
            return Store.page(rows, r.p("page"));
        });
        server.on("/api/Supdem_Set/enrollSupdemDetailedInappropriate", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            Account u = s.user(r.p("userid"));
            if (d == null) return fail(10002, "此条需求不存在");
            if (u == null || !d.enrolls.containsKey(u.id)) return fail(10001, "用户id不存在");
            if (d.owner != me.id) return fail(10007, "请不要非法操作");
            String status = d.status();
            if (status.equals("已违规")) return fail(10003, "此需求已违规,无法操作");
            if (status.equals("已完成")) return fail(10004, "需求已完成,无法操作");
            if (status.equals("已结束")) return fail(10005, "需求已结束,无法操作");
            if (status.equals("已失效")) return fail(10006, "需求已失效,无法操作");
            d.unsuitable.add(u.id);
            return ok("该用户已被标为不合适", null);
        });
        server.on("/api/Supdem_Get/getMyEnrollSupdemDetailedMobile", true, (r, me) -> {
            Demand d = s.demand(r.p("supdemid"));
            Account u = s.user(r.p("userid"));
            if (d == null || d.owner != me.id) return fail(10002, "此条需求不存在");
            if (u == null || !d.enrolls.containsKey(u.id)) return fail(10001, "用户id不存在");
            if (d.unsuitable.contains(u.id)) return fail(10003, "该用户已被标为不合适,无法获取电话");
            if (!s.obtained(me, "user", u.id)) Store.record(me.obtained, new Store.Record("user", u.id, "报名获取"));
            return ok("获取成功", map("name", u.nickname, "contact", u.mobile));
        });
        // 需求弹窗: the newest open demand of someone else near me
        server.on("/api/Push/getPopupSupdem", true, (r, me) -> {
            double[] origin = Store.origin("", "", me);
            for (Demand d : s.demandsNewestFirst()) {
                if (d.open() && d.owner != me.id && Store.kmTo(origin, d.lat, d.lng) <= Store.NEAR_KM) {
                    return ok("获取成功", s.demandCard(d, me, origin));
                }
            }
            return fail(10001, "附近暂无新需求");
        });
    }

    /** releaseSupdem / editSupdem: 10001 for a missing field or position, 10003 for a reservation under 2 hours away. */
    private static Map<String, Object> check(Req r, Demand editing) {
        if (r.p("title").trim().isEmpty() || Store.split(r.p("types")).isEmpty() || r.p("address").trim().isEmpty()
                || r.p("requirement").trim().isEmpty() || Store.point(r.p("supdemlatitude"), r.p("supdemlongitude")) == null) {
            return fail(10001, editing == null ? "发布失败,请修改重试" : "资料不完整,修改失败");
        }
        if (r.p("mode").equals("2")) {
            Date start = Store.parseTime(r.p("starttime"));
            if (start == null || start.getTime() < System.currentTimeMillis() + 2 * 3600_000L) {
                return fail(10003, "发布时间不能小于2小时");
            }
        }
        return null;
    }

    private static void fill(Demand d, Req r) {
        d.title = r.p("title").trim();
        d.types = Store.split(r.p("types"));
        d.mode = r.p("mode").equals("2") ? "2" : "1";
        d.starttime = r.p("starttime");
        d.address = r.p("address");
        d.lat = r.p("supdemlatitude").trim();
        d.lng = r.p("supdemlongitude").trim();
        d.requirement = r.p("requirement");
        d.name = r.p("name").isEmpty() ? "保密" : r.p("name");
        d.contact = r.p("contact");
        d.counts = r.p("counts");
        d.imgs = Store.split(r.p("imgs"));
        d.endtime = r.p("endtime").trim().isEmpty() ? "长期有效" : r.p("endtime").trim();
        d.card = r.p("card").equals("1") ? "1" : "0";
    }

    /** 需求详情: the card plus the publisher, my relation to the demand and my reveal counts. */
    private static Map<String, Object> details(Store s, Demand d, Account me, double[] origin) {
        Account owner = s.accounts.get(d.owner);
        if (owner == null) owner = new Account();
        boolean own = me != null && me.id == d.owner;
        int published = 0;
        for (Demand o : s.demands.values()) if (o.owner == d.owner) published++;
        List<Map<String, Object>> signed = new ArrayList<>();
        for (Integer id : d.enrolls.keySet()) {
            Account u = s.accounts.get(id);
            if (u != null) signed.add(map("user_id", String.valueOf(u.id), "img", u.img));
        }
        Map<String, Object> m = s.demandCard(d, me, origin);
        m.putAll(map("nickname", owner.nickname, "real_name", flag(owner.verified()), "supdems", String.valueOf(published),
                "reliability", String.valueOf(owner.reliability),
                "isAttention", flag(me != null && me.follows.containsKey(d.owner)),
                "isCollected", flag(me != null && d.collectors.containsKey(me.id)),
                "enroll", flag(me != null && d.enrolls.containsKey(me.id)),
                "contact", own || s.obtained(me, "supdem", d.id) ? d.contact : "", "signedUsers", signed));
        Store.counts(m, me);
        return m;
    }

    private static List<Map<String, Object>> cards(Store s, List<Demand> list, Account me, double[] origin) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Demand d : list) rows.add(s.demandCard(d, me, origin));
        return rows;
    }

    /** A spinner group: [{name}], the title first. */
    static List<Map<String, Object>> names(List<String> options) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : options) list.add(map("name", name));
        return list;
    }
}
