/*
 * Part of the stand-in for the app's backend (see BackendServer): accounts. SMS codes, registration and
 * login by code or password, tourists, passwords, phone binding and change, WeChat login/binding and
 * WeChat's own OAuth answers, logout, settings, payment accounts and the version check.
 */
package backend;

import backend.BackendServer.Req;
import backend.Store.Account;

import java.util.Map;

import static backend.Store.fail;
import static backend.Store.map;
import static backend.Store.ok;

/**
 * 账号相关接口
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer server, Store s) {
        // 验证码: to phonenumber, or to the logged-in user's phone when only a token is sent
        server.on("/api/common/code", false, (r, me) -> {
            String phone = r.p("phonenumber");
            if (phone.isEmpty()) {
                if (me == null || me.tourist) return fail(1001, "登录已过期,请重新登录");
                phone = me.mobile;
            }
            if (!Store.PHONE.matcher(phone).matches()) return fail(10001, "验证码获取失败,手机号码格式不正确");
            BackendServer.smsSent(phone, s.sendCode(phone));
            return ok("验证码发送成功", map("phonenumber", phone.substring(0, 3) + "****" + phone.substring(7),
                    "codetype", r.p("codetype")));
        });
        // 短信登录/注册: 200 a user with a password, 201 a new user (or one who must still set a password)
        server.on("/api/common/registerMsg", false, (r, me) -> {
            String phone = r.p("phonenumber");
            int code = s.checkCode(phone, r.p("code"));
            if (code != 0) return Store.codeError(code);
            Account a = s.byMobile(phone);
            boolean created = a == null;
            if (created) a = s.newAccount(phone);
            Account tourist = s.tourists.get(r.p("t_token"));
            Store.locate(a, r.p("latitude"), r.p("longitude"), a.address.isEmpty() && tourist != null ? tourist.address : null);
            a.deviceToken = r.p("device_token_android");
            String token = s.issueToken(a);
            return Store.answer(a.password.isEmpty() ? 201 : 200, created ? "注册成功" : "登录成功",
                    map("userid", String.valueOf(a.id), "token", token));
        });
        server.on("/api/common/loginPassword", false, (r, me) -> {
            Account a = s.byMobile(r.p("phonenumber"));
            if (a == null || a.password.isEmpty() || !a.password.equals(r.p("password"))) {
                return fail(10001, "用户名或密码不正确");
            }
            Store.locate(a, r.p("latitude"), r.p("longitude"), null);
            a.deviceToken = r.p("device_token_android");
            return ok("登录成功", map("userid", String.valueOf(a.id), "token", s.issueToken(a)));
        });
        server.on("/api/common/setPassword", true, (r, me) -> {
            String pw = r.p("password");
            if (!me.password.isEmpty()) return fail(10006, "你已设置过密码");
            Map<String, Object> bad = badPassword(pw);
            if (bad != null) return bad;
            me.password = pw;
            return ok("密码设置成功", null);
        });
        server.on("/api/common/checkToken", false, (r, me) -> {
            if (me == null || me.tourist) return fail(1001, "登录已过期,请重新登录");
            if (r.has("device_token_android")) me.deviceToken = r.p("device_token_android");
            return ok("token有效", map("userid", String.valueOf(me.id)));
        });
        // 游客账号 (the map sets one up at the first location fix)
        server.on("/api/common/setTUser", false, (r, me) -> {
            if (Store.point(r.p("latitude"), r.p("longitude")) == null) return fail(10001, "位置信息不正确");
            Account t = s.newTourist();
            Store.locate(t, r.p("latitude"), r.p("longitude"), r.p("address"));
            return ok("临时用户创建成功", map("t_token", t.token));
        });
        server.on("/api/common/setAddress", false, (r, me) -> {
            if (r.p("t_token").isEmpty()) return fail(1003, "token或t_token不能为空");
            Account t = s.tourists.get(r.p("t_token"));
            if (t == null) return fail(1002, "临时用户不存在,请重新设置临时用户");
            if (Store.point(r.p("latitude"), r.p("longitude")) == null) return fail(10004, "临时位置设置失败");
            Store.locate(t, r.p("latitude"), r.p("longitude"), r.p("address"));
            return ok("临时位置设置成功", null);
        });
        // 绑定手机: 200 the account must still set a password, 201 logged in
        server.on("/api/common/bindMobile", false, (r, me) -> {
            String phone = r.p("mobile");
            int code = s.checkCode(phone, r.p("code"));
            if (code != 0) return Store.codeError(code);
            Account w = s.byWechatid(r.p("wechatid"));
            if (w == null) return fail(10003, "微信授权失败");
            Account p = s.byMobile(phone);
            if (p != null && p != w) {
                if (!p.openid.isEmpty()) return fail(10004, "该手机号已被绑定");
                // the phone's account takes over the WeChat identity of the WeChat-only account
                p.openid = w.openid;
                p.unionid = w.unionid;
                p.wechatid = w.wechatid;
                if (p.img.isEmpty()) p.img = w.img;
                s.removeAccount(w);
                w = p;
            }
            w.mobile = phone;
            w.deviceToken = r.p("device_token_android");
            String token = s.issueToken(w);
            return Store.answer(w.password.isEmpty() ? 200 : 201, w.password.isEmpty() ? "绑定成功,请设置登录密码" : "登录成功",
                    map("userid", String.valueOf(w.id), "token", token));
        });
        // 微信登录/注册: 200 an account with a phone, 201 new (or still without a phone: bind one next)
        server.on("/api/common/registerWechat", false, (r, me) -> {
            if (r.p("openid").isEmpty()) return fail(10001, "获取微信信息失败");
            Account a = s.byWechat(r.p("unionid"), r.p("openid"));
            if (a == null) {
                a = s.newAccount("");
                a.openid = r.p("openid");
                a.unionid = r.p("unionid");
                a.wechatid = "wx" + a.id;
                a.nickname = r.p("nickname").isEmpty() ? a.nickname : r.p("nickname");
                a.img = r.p("headimgurl");
                a.sex = r.p("sex").isEmpty() ? a.sex : r.p("sex");
                a.address = r.p("province") + r.p("city");
            }
            Store.locate(a, r.p("latitude"), r.p("longitude"), null);
            a.deviceToken = r.p("device_token_android");
            String token = s.issueToken(a);
            boolean bound = !a.mobile.isEmpty();
            return Store.answer(bound ? 200 : 201, bound ? "登录成功" : "注册成功,请绑定手机号",
                    map("userid", String.valueOf(a.id), "token", token, "wechatid", a.wechatid));
        });
        server.on("/api/common/checkVersion", false, (r, me) -> {
            String version = System.getProperty(Store.VERSION_PROPERTY, r.p("banben_app").isEmpty() ? "1" : r.p("banben_app"));
            return ok("获取成功", map("version", version, "banben_type", r.p("banben_type"),
                    "url", r.base + "/download/velderen-" + version + ".apk"));
        });

        server.on("/api/User_Set/outLogin", true, (r, me) -> {
            s.revokeToken(me);
            return ok("退出成功", null);
        });
        // 修改资料; with password + newpassword it changes the password (201, then log in again)
        server.on("/api/User_Set/setUserInfo", true, (r, me) -> setUserInfo(s, r, me));
        server.on("/api/User_Set/codeChangePassword", true, (r, me) -> {
            if (me.password.isEmpty()) return fail(1005, "你还未设置过密码");
            String pw1 = r.p("password1"), pw2 = r.p("password2");
            if (pw1.isEmpty() || pw2.isEmpty()) return fail(10007, "密码不能为空");
            if (!pw1.equals(pw2)) return fail(10006, "两次输入的密码不一样");
            Map<String, Object> bad = badPassword(pw2);
            if (bad != null) return bad;
            int code = s.checkCode(me.mobile, r.p("code"));
            if (code != 0) return Store.codeError(code);
            me.password = pw2;
            s.revokeToken(me);
            return ok("密码修改成功,请重新登录", null);
        });
        server.on("/api/User_Set/changeMobile", true, (r, me) -> {
            String phone = r.p("newphone");
            if (r.p("oldcode").isEmpty() || r.p("newcode").isEmpty()) return fail(10005, "验证码不能为空");
            if (!Store.PHONE.matcher(phone).matches()) return fail(10004, "修改失败");
            Account other = s.byMobile(phone);
            if (other != null && other != me) return fail(10002, "该手机号已被绑定");
            if (s.checkCode(me.mobile, r.p("oldcode")) != 0) return fail(10001, "旧手机号验证码错误");
            if (s.checkCode(phone, r.p("newcode")) != 0) return fail(10003, "新手机号验证码错误");
            me.mobile = phone;
            s.revokeToken(me);
            return ok("手机号更换成功,请重新登录", null);
        });
        server.on("/api/User_Set/wxLoginBing", true, (r, me) -> {
            if (r.p("openid").isEmpty()) return fail(10001, "获取微信信息失败");
            Account other = s.byWechat(r.p("unionid"), r.p("openid"));
            if (other != null && other != me) return fail(10002, "此微信已被绑定");
            me.openid = r.p("openid");
            me.unionid = r.p("unionid");
            if (me.wechatid.isEmpty()) me.wechatid = "wx" + me.id;
            return ok("微信绑定成功", null);
        });
        server.on("/api/User_Set/wxPayBing", true, (r, me) -> {
            if (r.p("openid").isEmpty()) return fail(10001, "获取微信信息失败");
            me.wxpayOpenid = r.p("openid");
            me.wxpay = r.p("nickname").isEmpty() ? r.p("openid") : r.p("nickname");
            return ok("微信支付绑定成功", null);
        });
        server.on("/api/User_Set/aliPayBing", true, (r, me) -> {
            if (r.p("account").isEmpty() || r.p("name").isEmpty()) return fail(500, "支付宝账号或姓名不能为空");
            if (MoneyApi.withdrawing(me)) return fail(10002, "上次提现正在处理中,请等待处理后再次绑定");
            me.alipayAccount = r.p("account");
            me.alipayName = r.p("name");
            return ok("支付宝账号绑定成功", null);
        });
        server.on("/api/User_Get/getMyPayInfo", true, (r, me) ->
                ok("获取成功", map("wxpay", me.wxpay, "alipay", map("account", me.alipayAccount, "name", me.alipayName))));
        server.on("/api/User_Set/UserSet", true, (r, me) -> {
            if (r.has("sound")) me.sound = r.p("sound").equals("on") ? "on" : "off";
            if (r.has("shock")) me.shock = r.p("shock").equals("on") ? "on" : "off";
            return ok(r.has("sound") ? "听单提示音已" + (me.sound.equals("on") ? "开启" : "关闭")
                    : "震动已" + (me.shock.equals("on") ? "开启" : "关闭"), null);
        });
        server.on("/api/User_Get/getUserSet", true, (r, me) -> ok("获取成功", map("sound", me.sound, "shock", me.shock)));

        // WeChat's OAuth server: a code stands for one WeChat user (the same code, the same user)
        server.on("/sns/oauth2/access_token", false, (r, me) -> {
            String code = r.p("code");
            if (code.isEmpty()) return map("errcode", 40029, "errmsg", "invalid code");
            // Unlike WeChat's own endpoint, which also takes appid, secret and grant_type and
            // accepts a code only once, this stub reads only the code and derives the openid from
            // it, so sending the same code again gives the same openid and another access token.
            String openid = "o" + Store.md5("openid" + code).substring(0, 27);
            String accessToken = s.randomHex(24);
            s.wxTokens.put(accessToken, openid);
            return map("access_token", accessToken, "expires_in", 7200, "refresh_token", s.randomHex(24),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", unionid(openid));
        });
        server.on("/sns/userinfo", false, (r, me) -> {
            String openid = s.wxTokens.get(r.p("access_token"));
            if (openid == null || !openid.equals(r.p("openid"))) return map("errcode", 40001, "errmsg", "invalid credential");
            // The profile is made from the openid rather than from a real WeChat user. The
            // nickname ends with the openid's last four characters, and sex, province, city and
            // country are the same fixed values for every user, whereas WeChat returns each user's
            // own profile.
            return map("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                    "sex", 1, "province", "广东", "city", "深圳", "country", "CN",
                    "headimgurl", r.base + "/wx/headimg/" + openid + ".png", "privilege", new String[0], "unionid", unionid(openid));
        });
    }

    private static String unionid(String openid) {
        return "u" + Store.md5("unionid" + openid).substring(0, 27);
    }

    /** 10004 shorter than 6, 10005 longer than 18, else null. */
    private static Map<String, Object> badPassword(String pw) {
        if (pw.length() < 6) return fail(10004, "密码长度小于6位");
        if (pw.length() > 18) return fail(10005, "密码长度大于18位");
        return null;
    }

    private static Object setUserInfo(Store s, Req r, Account me) {
        if (r.has("newpassword")) {
            if (!me.password.equals(r.p("password"))) return fail(10002, "旧密码错误");
            Map<String, Object> bad = badPassword(r.p("newpassword"));
            if (bad != null) return bad;
            me.password = r.p("newpassword");
            s.revokeToken(me);
            return Store.answer(201, "密码修改成功,请重新登录", null);
        }
        if (r.has("status")) {
            if (!Store.RESOURCE_STATES.subList(1, 4).contains(r.p("status"))) return fail(10001, "资料修改失败");
            me.status = r.p("status");
            if (!r.has("nickname")) return ok("状态切换成功", null);
        }
        if (r.has("nickname") && r.p("nickname").trim().isEmpty()) return fail(10001, "资料修改失败");
        if (r.has("img")) me.img = r.p("img");
        if (r.has("nickname")) me.nickname = r.p("nickname");
        if (r.has("sex")) me.sex = r.p("sex");
        if (r.has("type")) me.type = r.p("type");
        if (r.has("labels")) me.labels = Store.split(r.p("labels"));
        if (r.has("profile")) me.profile = r.p("profile");
        if (r.has("myprofile")) me.myprofile = r.p("myprofile").isEmpty() ? "[]" : r.p("myprofile");
        if (r.has("servescope")) me.servescope = r.p("servescope");
        if (r.has("servetime")) me.servetime = r.p("servetime");
        if (r.has("servename")) me.servename = r.p("servename");
        if (r.has("mysupdem")) me.mysupdem = r.p("mysupdem");
        Store.locate(me, r.p("latitude"), r.p("longitude"), r.p("address"));
        return ok("资料修改成功", null);
    }
}
