/*
 * Part of the stand-in for the app's backend (see BackendServer): people. User pages, follows and fans,
 * browse and phone-obtain records, resources for the map and the list, sharing, uploads, reports and
 * feedback, notices, order-taking mode, reliability and the real-name card.
 */
package backend;

import backend.Store.Account;
import backend.Store.Demand;
import backend.Store.Record;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import static backend.Store.fail;
import static backend.Store.map;
import static backend.Store.ok;

/**
 * 用户相关接口
 */
final class UserApi {

    private static final Pattern REAL_NAME = Pattern.compile("[\\u4e00-\\u9fa5·]{2,10}|[A-Za-z ]{2,10}");

    private UserApi() {
    }

    static void register(BackendServer server, Store s) {
        // 用户信息: my own (token only), or anyone's with userid (the visit is counted and recorded)
        server.on("/api/User/getUserInfo", false, (r, me) -> {
            double[] origin = Store.origin(r.p("latitude"), r.p("longitude"), me);
            if (r.p("userid").isEmpty()) {
                if (me == null || me.tourist) return fail(1001, "登录已过期,请重新登录");
                if (me.mobile.isEmpty()) return fail(202, "未绑定手机号");
                if (me.password.isEmpty()) return fail(1005, "密码未设置");
                return ok("获取成功", s.userInfo(me, me, origin));
            }
            Account u = s.user(r.p("userid"));
            if (u == null) return fail(10001, "用户不存在");
            if (me != null && !me.tourist && me != u) {
                u.hits++;
                Store.record(me.views, new Record("user", u.id, "浏览"));
            }
            return ok("获取成功", s.userInfo(u, me, origin));
        });
        server.on("/api/User/userFollow", true, (r, me) -> {
            Account u = s.user(r.p("userid"));
            if (u == null) return fail(10001, "用户不存在");
            if (u == me) return fail(10004, "你不能关注自己");
            if (r.p("state").equals("off")) {
                me.follows.remove(u.id);
                return ok("取消关注成功", null);
            }
            if (!me.follows.containsKey(u.id)) {
                me.follows.put(u.id, System.currentTimeMillis());
                Store.notice(u, me.nickname + "关注了你");
            }
            return ok("关注成功", null);
        });
        // 分享链接: a demand, a user page, or the app (links the app itself opens as deep links)
        server.on("/api/User/Share", true, (r, me) -> {
            String url = r.base + "/share/app";
            if (!r.p("supdemid").isEmpty()) {
                Demand d = s.demand(r.p("supdemid"));
                if (d == null) return fail(10001, "此条需求不存在");
                url = r.base + "/share/supdem?supdemid=" + d.id;
            } else if (!r.p("userid").isEmpty()) {
                Account u = s.user(r.p("userid"));
                if (u == null) return fail(10001, "用户不存在");
                url = r.base + "/share/user?userid=" + u.id;
            }
            return ok("获取分享链接成功", map("url", url));
        });
        // 上传: the file part "filename" is kept and served back on GET at the answered url
        server.on("/api/User/upload", true, (r, me) -> {
            if (r.upload == null || r.upload.bytes.length == 0) return fail(10001, "上传失败");
            int dot = r.upload.name.lastIndexOf('.');
            String name = s.randomHex(8) + (dot >= 0 ? r.upload.name.substring(dot).toLowerCase(Locale.ROOT) : "");
            String ext = name.substring(name.lastIndexOf('.') + 1);
            boolean image = ext.matches("png|gif|webp|jpe?g|bmp");
            s.uploads.put(name, new Store.Upload(name, image ? "image/" + ext.replace("jpg", "jpeg") : r.upload.type, r.upload.bytes));
            return ok("上传成功", map("url", r.base + "/upload/" + name));
        });

        server.on("/api/User_Get/getMyFollow", true, (r, me) -> {
            List<Integer> ids = new ArrayList<>(me.follows.keySet());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                Account u = s.accounts.get(ids.get(i));
                if (u != null && Store.contains(u.nickname, r.p("keyword").trim())) rows.add(s.userCard(u, me, Store.origin("", "", me)));
            }
            return Store.page(rows, r.p("page"));
        });
        server.on("/api/User_Get/getFansView", true, (r, me) -> {
            List<Account> fans = new ArrayList<>();
            for (Account o : s.accounts.values()) {
                if (o.follows.containsKey(me.id) && Store.contains(o.nickname, r.p("keyword").trim())) fans.add(o);
            }
            fans.sort((a, b) -> Long.compare(b.follows.get(me.id), a.follows.get(me.id)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Account o : fans) {
                Map<String, Object> row = s.userCard(o, me, Store.origin("", "", me));
                row.put("follow_time", Store.format(o.follows.get(me.id)));
                rows.add(row);
            }
            return Store.page(rows, r.p("page"));
        });
        // 谁获取了我的电话 (directly or through my demands), the latest time per person
        server.on("/api/User_Get/getMyMobile", true, (r, me) -> {
            Map<Account, Long> latest = new LinkedHashMap<>();
            for (Account o : s.accounts.values()) {
                for (Record rec : o.obtained) {
                    if (s.owner(rec) == me.id && Store.contains(o.nickname, r.p("keyword").trim())) {
                        latest.merge(o, rec.time, Math::max);
                    }
                }
            }
            List<Map.Entry<Account, Long>> entries = new ArrayList<>(latest.entrySet());
            entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Account, Long> e : entries) {
                Map<String, Object> row = s.userCard(e.getKey(), me, Store.origin("", "", me));
                row.put("mobile_time", Store.format(e.getValue()));
                rows.add(row);
            }
            return Store.page(rows, r.p("page"));
        });
        server.on("/api/User_Get/getMyGetMobileRecord", true, (r, me) ->
                Store.page(records(s, me, me.obtained, "mobile_time"), r.p("page")));
        server.on("/api/User_Get/getMyViewsRecord", true, (r, me) ->
                Store.page(records(s, me, me.views, "views_time"), r.p("page")));

        // 资源: users with a position near the point asked about
        server.on("/api/Resources/getResourcesMap", false, (r, me) -> {
            double[] origin = Store.origin(r.p("m_latitude"), r.p("m_longitude"), me);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Account u : resources(s, origin, r.p("keyword").trim())) {
                users.add(map("user_id", String.valueOf(u.id), "nickname", u.nickname, "latitude", u.latitude, "longitude", u.longitude));
            }
            return ok("获取成功", map("userInfo", users));
        });
        server.on("/api/Resources/getResourcesSpinner", false, (r, me) -> ok("获取成功", map(
                "type", DemandApi.names(Store.RESOURCE_TYPES), "intelligencesort", DemandApi.names(Store.RESOURCE_ORDERS),
                "idguarantee", DemandApi.names(Store.RESOURCE_GUARANTEES), "state", DemandApi.names(Store.RESOURCE_STATES))));
        server.on("/api/Resources/getResourcesList", false, (r, me) -> {
            double[] origin = Store.origin(r.p("latitude"), r.p("longitude"), me);
            String type = Store.option(Store.RESOURCE_TYPES, r.p("type"));
            String guarantee = Store.option(Store.RESOURCE_GUARANTEES, r.p("idguarantee"));
            String state = Store.option(Store.RESOURCE_STATES, r.p("status"));
            List<Account> list = new ArrayList<>();
            for (Account u : resources(s, origin, r.p("keyword").trim())) {
                if (Store.contains(u.type, type) && (state.isEmpty() || u.status.equals(state))
                        && (!guarantee.equals("实名认证") || u.verified()) && (!guarantee.equals("缴纳保证金") || u.deposit > 0)) {
                    list.add(u);
                }
            }
            String order = Store.option(Store.RESOURCE_ORDERS, r.p("intelligencesort"));
            if (order.equals("可信度最高")) list.sort((a, b) -> b.reliability - a.reliability);
            if (order.equals("人气最高")) list.sort((a, b) -> b.hits - a.hits);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Account u : list) rows.add(s.userCard(u, me, origin));
            return Store.page(rows, r.p("page"));
        });

        server.on("/api/Report/getReportReason", false, (r, me) -> {
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (int i = 0; i < Store.REPORT_REASONS.size(); i++) {
                reasons.add(map("reportreason_num", String.valueOf(i + 1), "reportreason_cont", Store.REPORT_REASONS.get(i)));
            }
            return ok("获取成功", map("reportreason", reasons));
        });
        server.on("/api/Report/report", true, (r, me) -> {
            boolean user = r.p("type").equals("user");
            if (user ? s.user(r.p("user_supdem_id")) == null : s.demand(r.p("user_supdem_id")) == null) {
                return fail(10001, user ? "用户不存在" : "此条需求不存在");
            }
            if (!r.p("reason").matches("\\d{1,2}") || Integer.parseInt(r.p("reason")) < 1
                    || Integer.parseInt(r.p("reason")) > Store.REPORT_REASONS.size()) {
                return fail(10002, "请选择举报原因");
            }
            if (r.p("content").trim().isEmpty()) return fail(10003, "举报内容不能为空");
            me.reports.add(0, map("type", user ? "举报用户" : "举报需求", "time", Store.now(), "content", r.p("content"),
                    "imgs", Store.split(r.p("imgs")), "msg", "", "status", "0"));
            return ok("举报成功,我们会尽快处理", null);
        });
        server.on("/api/Feedback/feedback", true, (r, me) -> {
            if (r.p("content").trim().isEmpty()) return fail(10001, "反馈内容不能为空");
            me.reports.add(0, map("type", "意见反馈", "time", Store.now(), "content", r.p("content"),
                    "imgs", Store.split(r.p("img")), "msg", "", "status", "0"));
            return ok("反馈成功,感谢您的宝贵意见", null);
        });
        server.on("/api/User_Get/getReportFeedback", true, (r, me) -> Store.page(me.reports, r.p("page")));
        // 系统通知: made when I joined, was followed, or someone signed up for my demand
        server.on("/api/Push/getPopupNotice", true, (r, me) -> ok("获取成功", new ArrayList<>(me.notices)));

        // 接单模式
        server.on("/api/Push/getSingleMode", true, (r, me) -> ok("获取成功",
                map("state", me.modeState, "address", me.modeAddress, "key", me.modeKey, "distance", me.modeDistance)));
        server.on("/api/Push/setSingleMode", true, (r, me) -> {
            boolean on = r.p("state").equals("on");
            if (on && r.p("key").equals("1") && !me.vip()) return fail(10001, "只有会员才能开通反哺关键词");
            if (on && r.p("key").equals("1") && me.labels.isEmpty()) return fail(10002, "未设置关键词");
            me.modeState = on ? "on" : "off";
            if (on) {
                me.modeKey = r.p("key").isEmpty() ? "0" : r.p("key");
                me.modeDistance = r.p("distance").isEmpty() ? "0" : r.p("distance");
                me.modeAddress = r.p("address");
                me.modeLat = r.p("t_latitude");
                me.modeLng = r.p("t_longitude");
            }
            return ok(on ? "接单模式开启成功" : "接单模式关闭成功", null);
        });

        server.on("/api/Reliability/getReliability", true, (r, me) -> {
            int ranking = 1;
            for (Account o : s.accounts.values()) if (o.reliability > me.reliability) ranking++;
            return ok("获取成功", map("reliability", String.valueOf(me.reliability), "ranking", String.valueOf(ranking)));
        });
        server.on("/api/Reliability/getReliabilityLog", true, (r, me) -> Store.page(me.reliabilityLog, r.p("page")));

        // 实名认证: a well-formed ID number (checksum) and name pass at once
        server.on("/api/User_Get/getFastMyCard", true, (r, me) -> ok("获取成功", map("is_checked", me.realChecked)));
        server.on("/api/User/addFastMyCard", true, (r, me) -> {
            String num = r.p("num").trim().toUpperCase(Locale.ROOT), name = r.p("name").trim();
            if (me.verified()) return fail(10001, "你已实名认证");
            if (me.realSubmits >= 3) return fail(10012, "您已提交了3次,请联系客服实名审核");
            if (System.currentTimeMillis() - me.realLast < 60_000) return fail(10011, "您的操作过于频繁,请1分钟后再试");
            if (num.isEmpty()) return fail(10006, "身份证号不能为空");
            if (name.isEmpty()) return fail(10002, "姓名不能为空");
            me.realSubmits++;
            me.realLast = System.currentTimeMillis();
            if (!REAL_NAME.matcher(name).matches()) return fail(10004, "请输入合法的姓名,不能包含特殊字符");
            if (!idNumber(num)) return fail(10003, "请输入合法的身份证号码");
            me.realChecked = "2";
            me.realNum = num;
            me.realName = name;
            s.reliability(me, 10, "通过实名认证");
            Store.notice(me, "恭喜,您已通过实名认证");
            return ok("实名认证成功", null);
        });
    }

    /** 资源: users with a phone and a position, within NEAR_KM of the origin when it is known, nearest first. */
    static List<Account> resources(Store s, double[] origin, String keyword) {
        List<Account> list = new ArrayList<>();
        for (Account u : s.accounts.values()) {
            String text = u.nickname + " " + u.type + " " + String.join(",", u.labels) + " " + u.profile + " " + u.servescope;
            if (!u.mobile.isEmpty() && Store.point(u.latitude, u.longitude) != null && Store.contains(text, keyword)
                    && (origin == null || Store.kmTo(origin, u.latitude, u.longitude) <= Store.NEAR_KM)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingDouble(u -> Store.kmTo(origin, u.latitude, u.longitude)));
        return list;
    }

    /** Browse / obtain record rows: identification "user" or "supdem", its card, and when (timeKey). */
    private static List<Map<String, Object>> records(Store s, Account me, List<Record> records, String timeKey) {
        double[] origin = Store.origin("", "", me);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record rec : records) {
            Map<String, Object> row;
            if (rec.kind.equals("user")) {
                Account u = s.accounts.get(rec.target);
                if (u == null) continue;
                row = s.userCard(u, me, origin);
            } else {
                Demand d = s.demands.get(rec.target);
                if (d == null) continue;
                row = s.demandCard(d, me, origin);
            }
            row.put("identification", rec.kind);
            row.put(timeKey, Store.format(rec.time));
            row.put("mobile_status", rec.how);
            rows.add(row);
        }
        return rows;
    }

    /** An 18-character resident ID number with a valid check character. */
    private static boolean idNumber(String num) {
        if (!num.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (num.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == num.charAt(17);
    }
}
