/*
 * Part of the stand-in for the app's backend (see BackendServer): counts and money. Phone reveals
 * (free, by sharing, from the count package), count packages, VIP, the security deposit and its
 * withdrawal. Payment is billing: openVip, buyFrequencyBao and openBond make an order in the shape the
 * pay SDKs take, and isPay always answers that the order is unpaid.
 */
package backend;

import backend.BackendServer.Req;
import backend.Store.Account;
import backend.Store.Demand;
import backend.Store.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.fail;
import static backend.Store.map;
import static backend.Store.ok;

/**
 * 次数、会员、保证金接口
 */
final class MoneyApi {

    private MoneyApi() {
    }

    static void register(BackendServer server, Store s) {
        server.on("/api/Frequency_Bao/getFreeMobile", true, (r, me) -> reveal(s, r, me, "免费获取"));
        server.on("/api/Frequency_Bao/getShareMobile", true, (r, me) -> reveal(s, r, me, "分享获取"));
        server.on("/api/Frequency_Bao/getCishuMobile", true, (r, me) -> reveal(s, r, me, "次数获取"));
        server.on("/api/Frequency_Bao/getFrequencyBao", true, (r, me) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] p : Store.COUNT_PACKAGES) {
                list.add(map("fbid", p[0], "num", p[1], "price", p[2], "newprice", p[3], "is_activity", p[4], "activityprice", p[5]));
            }
            Map<String, Object> m = ok("获取成功", list);
            m.put("surplusnum", String.valueOf(me.packages));
            return m;
        });
        // 购买: type 5 a count package (fbid), 3 one reveal of a demand, 4 one reveal of a user
        server.on("/api/Frequency_Bao/buyFrequencyBao", true, (r, me) -> {
            if (!payType(r)) return fail(10003, "支付类型不对");
            String type = r.p("type");
            if (type.equals("5")) {
                for (String[] p : Store.COUNT_PACKAGES) {
                    if (p[0].equals(r.p("fbid"))) {
                        Order o = s.newOrder(me, "bao", r.p("paymenttype"), p[4].equals("1") ? p[5] : p[3], "次数套餐" + p[1] + "次");
                        o.target = p[0];
                        return s.orderAnswer(o);
                    }
                }
                return fail(10001, "套餐不存在");
            }
            if (type.equals("3") && s.demand(r.p("supdemid")) == null) return fail(10002, "此条需求不存在");
            if (type.equals("4") && s.user(r.p("userid")) == null) return fail(10001, "用户id不存在");
            if (!type.equals("3") && !type.equals("4")) return fail(10001, "购买类型不对");
            Order o = s.newOrder(me, "single", r.p("paymenttype"), Store.SINGLE_PRICE, "单次获取电话");
            o.target = type.equals("3") ? "supdem:" + r.p("supdemid") : "user:" + r.p("userid");
            return s.orderAnswer(o);
        });
        server.on("/api/User_Get/isPay", true, (r, me) -> {
            String sn = r.p("ordersn");
            int i = sn.indexOf("out_trade_no=");
            if (i >= 0) sn = sn.substring(i + 13).split("&")[0];
            Order o = s.orders.get(sn);
            if (o == null || o.account != me.id) return fail(10001, "订单号不存在");
            return o.paid ? ok("支付成功", null) : fail(10005, "订单未支付");
        });

        server.on("/api/User_Vip/getMyVip", true, (r, me) -> {
            boolean vip = me.vip();
            Map<String, Object> info = map("grade", vip ? "VIP会员" : "普通用户",
                    "msg", vip ? "会员有效期至" + Store.format(me.vipEnd) : "开通会员,每天可免费获取" + Store.FREE_PER_DAY[1] + "次电话",
                    "end_time", vip ? Store.format(me.vipEnd) : "", "free_frequency", String.valueOf(Store.freeLeft(me)),
                    "share_frequency", String.valueOf(Store.shareLeft(me)),
                    "vip_frequency", String.valueOf(vip ? Store.FREE_PER_DAY[1] : 0), "bao_frequency", String.valueOf(me.packages));
            List<Map<String, Object>> prices = new ArrayList<>();
            for (String[] p : Store.VIP_PRICES) {
                prices.add(map("price_id", p[0], "price", p[1], "newprice", p[2], "is_activity", p[3], "activityprice", p[4],
                        "activityname", p[5]));
            }
            return ok("获取成功", map("vip", info, "vip_price", prices));
        });
        server.on("/api/User_Vip/openVip", true, (r, me) -> {
            if (!payType(r)) return fail(10003, "支付类型不对");
            for (String[] p : Store.VIP_PRICES) {
                if (p[0].equals(r.p("price_id"))) {
                    Order o = s.newOrder(me, "vip", r.p("paymenttype"), p[3].equals("1") ? p[4] : p[2], "会员" + p[6] + "个月");
                    o.target = p[0];
                    return s.orderAnswer(o);
                }
            }
            return fail(10001, "会员套餐不存在");
        });
        server.on("/api/User_Vip/getVipOpenLog", true, (r, me) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (o.account == me.id && o.kind.equals("vip") && o.paid) {
                    rows.add(map("time", Store.format(o.time), "price", o.amount,
                            "paymenttype", o.paymenttype.equals("1") ? "支付宝" : "微信", "end_time", Store.format(me.vipEnd)));
                }
            }
            return Store.page(rows, r.p("page"));
        });
        String[] g = Store.VIP_GROWTH;
        server.on("/api/User_Vip/getVipGrowthValue", true, (r, me) -> ok("获取成功", map("msg", g[0],
                "vip1_cishu", g[1], "vip2_cishu", g[2], "vip3_cishu", g[3], "vip_plus_value", g[4], "vip_reduce_value", g[5])));

        server.on("/api/User_Get/getMyBond", true, (r, me) ->
                ok("获取成功", map("deposit", String.format(Locale.ROOT, "%.2f", me.deposit))));
        server.on("/api/User_Get/getMyBondTrue", true, (r, me) ->
                ok("获取成功", map("true_deposit", String.valueOf((long) Math.max(0, me.deposit - pending(me))))));
        server.on("/api/User_Get/getMyBondRecord", true, (r, me) -> Store.page(me.bondLog, r.p("page")));
        server.on("/api/User/openBond", true, (r, me) -> {
            if (!payType(r)) return fail(10003, "支付类型不对");
            long money;
            try {
                money = Long.parseLong(r.p("money").trim());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0 || money % 100 != 0 || me.deposit + money <= 200) return fail(10004, "缴纳保证金需大于200元并且是100的倍数");
            return s.orderAnswer(s.newOrder(me, "bond", r.p("paymenttype"), String.valueOf(money), "缴纳保证金"));
        });
        // 提现: paymenttype 1 Alipay, 2 WeChat (the spinner's positions)
        server.on("/api/User/openBondCash", true, (r, me) -> {
            int code = s.checkCode(me.mobile, r.p("code"));
            if (code != 0) return Store.codeError(code);
            if (!me.verified()) return fail(10007, "您还未实名认证");
            if (r.p("paymenttype").equals("2") && me.wxpay.isEmpty()) return fail(10003, "您未绑定微信");
            if (!r.p("paymenttype").equals("2") && me.alipayAccount.isEmpty()) return fail(10004, "您未绑定支付宝");
            if (withdrawing(me)) return fail(10006, "上次提现正在处理中,请耐心等待");
            double money;
            try {
                money = Double.parseDouble(r.p("money").trim());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0 || money > me.deposit - pending(me)) return fail(10005, "提现金额已超过可提现额度,请修改后重新提交");
            me.bondLog.add(0, map("bond_time", Store.now(), "bond_type", "提现", "bond_money", String.format(Locale.ROOT, "%.2f", money),
                    "bond_new_money", String.format(Locale.ROOT, "%.2f", me.deposit), "bond_status", "处理中", "bond_cont", ""));
            return ok("提现申请已提交,请耐心等待", null);
        });
    }

    /** A withdrawal still being processed. */
    static boolean withdrawing(Account a) {
        return pending(a) > 0;
    }

    private static double pending(Account a) {
        double sum = 0;
        for (Map<String, Object> rec : a.bondLog) {
            if ("提现".equals(rec.get("bond_type")) && "处理中".equals(rec.get("bond_status"))) {
                sum += Double.parseDouble((String) rec.get("bond_money"));
            }
        }
        return sum;
    }

    private static boolean payType(Req r) {
        return r.p("paymenttype").equals("1") || r.p("paymenttype").equals("2");
    }

    /**
     * 获取电话 of a demand's publisher (supdemid) or of a user (userid). A number already obtained, or
     * one's own, costs nothing; otherwise it takes one of today's free or share reveals, or one count
     * of the package, and is recorded. The share way also answers the link to share.
     */
    private static Object reveal(Store s, Req r, Account me, String how) {
        Demand d = null;
        Account u;
        if (!r.p("supdemid").isEmpty()) {
            d = s.demand(r.p("supdemid"));
            if (d == null) return fail(10002, "此条需求不存在");
            String status = d.status();
            if (status.equals("已违规")) return fail(10007, "此需求已违规,无法获取");
            if (status.equals("已失效")) return fail(10006, "此需求已过期,无法获取");
            if (!status.equals("报名中")) return fail(10008, "此需求已完成或已结束,无法获取");
            if (d.card.equals("1") && !me.verified()) return fail(10009, "未实名认证,无法获取");
            u = s.accounts.get(d.owner);
            if (u == null) return fail(10001, "用户id不存在");
        } else {
            u = s.user(r.p("userid"));
            if (u == null) return fail(10001, "用户id不存在");
        }
        String kind = d != null ? "supdem" : "user";
        int target = d != null ? d.id : u.id;
        if (u != me && !s.obtained(me, kind, target)) {
            if (how.equals("免费获取")) {
                if (Store.freeLeft(me) == 0) return fail(10003, "今日免费次数已使用完");
                me.freeUsed++;
            } else if (how.equals("分享获取")) {
                if (Store.shareLeft(me) == 0) return fail(10003, "今日分享次数已使用完");
                me.shareUsed++;
            } else {
                if (me.packages <= 0) return fail(10003, "剩余次数不足,请购买次数套餐");
                me.packages--;
            }
            Store.record(me.obtained, new Store.Record(kind, target, how));
        }
        Map<String, Object> datas = map("contact", d != null ? d.contact : u.mobile, "name", d != null ? d.name : u.nickname);
        if (how.equals("分享获取")) {
            datas.put("url", d != null ? r.base + "/share/supdem?supdemid=" + d.id : r.base + "/share/user?userid=" + u.id);
        }
        return ok("获取成功", datas);
    }
}
