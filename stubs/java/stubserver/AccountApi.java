// Stand-in for the app's server: accounts, the user's messages and the promotions, and WeChat's sign-in calls.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {

    /** A promotion of findActivityForApp (stubs/data/promotions.json). */
    static class Promotion {
        public String id;
        public String title;
        public String content;
        public String createTime;
    }

    /** WeChat sign-in: each access_token given out, and the openid it stands for. */
    private static final Map<String, String> wxTokens = new HashMap<String, String>();
    private static List<Promotion> promotions;

    static void register() throws IOException {
        final Store store = StubServer.store();
        promotions = store.read("promotions.json", new TypeToken<List<Promotion>>() {}.getType());

        StubServer.route("/rest/userLoginToApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User u = store.userByPhone(String.valueOf(req.param("userName")));
                if (u == null || u.passWord == null || !u.passWord.equals(req.param("passWord"))) {
                    return StubServer.cmd(400, "账号或密码错误", null);
                }
                return StubServer.cmd(200, "登录成功", u);
            }
        });

        StubServer.route("/rest/selectUserByUserIdToApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User u = store.users.get(req.param("userId"));
                if (u == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                return StubServer.cmd(200, "查询成功", u);
            }
        });

        // the code goes back in data and the device compares it; the phone's next step must send it back as code
        StubServer.Handler smsCode = new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String phone = req.param("phone");
                if (!isPhone(phone)) {
                    return sms("", "手机号码不正确");
                }
                return sms(StubServer.sendSms(phone), "验证码已发送");
            }
        };
        StubServer.route("/rest/smsPhoneGetCode", smsCode);
        StubServer.route("/rest/smsPwdPhoneGetCode", smsCode);

        StubServer.route("/rest/userRegisterToAndroidApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String phone = req.param("userName");
                String pwd = req.param("passWord");
                if (!isPhone(phone) || StubServer.empty(pwd)) {
                    return StubServer.cmd(400, "手机号码或密码不正确", null);
                }
                if (store.userByPhone(phone) != null) {
                    return StubServer.cmd(400, "该手机号已注册", null);
                }
                if (!StubServer.smsMatches(phone, req.param("code"))) {
                    return StubServer.cmd(400, "验证码错误", null);
                }
                Store.User u = store.addUser(phone, pwd);
                store.notice(u.id, "注册成功", "欢迎使用，您的账号 " + phone + " 已注册。");
                return StubServer.cmd(200, "注册成功", u);
            }
        });

        StubServer.route("/rest/passUserPwdToApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User u = store.userByPhone(String.valueOf(req.param("userName")));
                if (u == null) {
                    return StubServer.cmd(404, "该手机号未注册", null);
                }
                if (StubServer.empty(req.param("pwd"))) {
                    return StubServer.cmd(400, "新密码不能为空", null);
                }
                if (!StubServer.smsMatches(u.userName, req.param("code"))) {
                    return StubServer.cmd(400, "验证码错误", null);
                }
                u.passWord = req.param("pwd");
                store.notice(u.id, "密码已重置", "您通过短信验证码重置了登录密码。");
                return StubServer.cmd(200, "修改成功", null);
            }
        });

        StubServer.route("/rest/updatePwdToApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User u = store.users.get(req.param("id"));
                if (u == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                if (u.passWord == null || !u.passWord.equals(req.param("oldPwd"))) {
                    return StubServer.cmd(400, "原密码错误", null);
                }
                if (StubServer.empty(req.param("newPwd"))) {
                    return StubServer.cmd(400, "新密码不能为空", null);
                }
                u.passWord = req.param("newPwd");
                store.notice(u.id, "密码已修改", "您修改了登录密码。");
                return StubServer.cmd(200, "修改成功", null);
            }
        });

        StubServer.route("/rest/updateUserNameToApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User u = store.users.get(req.param("id"));
                if (u == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                if (StubServer.empty(req.param("name"))) {
                    return StubServer.cmd(400, "昵称不能为空", null);
                }
                u.name = req.param("name").trim();
                return StubServer.cmd(200, "修改成功", u);
            }
        });

        StubServer.route("/rest/getUserByOpenId", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User u = userByOpenId(store, req.param("openId"));
                if (u == null) {
                    return StubServer.cmd(404, "该微信未绑定手机号", null);
                }
                return StubServer.cmd(200, "登录成功", u);
            }
        });

        // links the openId to the phone's user, registering that phone (without a password) when it is new
        StubServer.route("/rest/wechatRegister", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String openId = req.param("openId");
                String phone = req.param("phone");
                if (StubServer.empty(openId)) {
                    return StubServer.cmd(400, "微信授权失败", null);
                }
                if (!isPhone(phone)) {
                    return StubServer.cmd(400, "手机号码不正确", null);
                }
                if (!StubServer.smsMatches(phone, req.param("code"))) {
                    return StubServer.cmd(400, "验证码错误", null);
                }
                Store.User old = userByOpenId(store, openId);
                if (old != null) {
                    old.openId = null;
                }
                Store.User u = store.userByPhone(phone);
                if (u == null) {
                    u = store.addUser(phone, null);
                }
                u.openId = openId;
                store.notice(u.id, "微信已绑定", "您的账号 " + phone + " 已绑定微信，可用微信登录。");
                return StubServer.cmd(200, "绑定成功", u);
            }
        });

        StubServer.route("/rest/user/findMessageForUser", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String userId = req.param("userId");
                if (!store.users.containsKey(userId)) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                List<Store.Message> mine = new ArrayList<Store.Message>();
                for (int i = store.messages.size() - 1; i >= 0; i--) {
                    if (userId.equals(store.messages.get(i).userId)) {
                        mine.add(store.messages.get(i));
                    }
                }
                return StubServer.cmd(200, "查询成功", StubServer.page(mine, req, 10));
            }
        });

        StubServer.route("/rest/user/findActivityForApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                return StubServer.cmd(200, "查询成功", StubServer.page(promotions, req, 10));
            }
        });

        // WeChat's sign-in service: the auth code names the WeChat account, so the same account always has the same openid
        StubServer.route("/sns/oauth2/access_token", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) throws IOException {
                // WeChat's service requires appid, secret and grant_type and accepts each code
                // only once, but this stub reads none of them and will exchange the same code
                // again and again.
                String code = req.param("code");
                if (StubServer.empty(code) || "null".equals(code)) {
                    return wxError(40029, "invalid code");
                }
                String openId = "o" + UUID.nameUUIDFromBytes(("wx:" + code).getBytes("UTF-8")).toString().replace("-", "").substring(0, 27);
                String token = store.newId("wxtoken");
                wxTokens.put(token, openId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("access_token", token);
                // Nothing here makes the token expire, so it keeps working in /sns/userinfo for as
                // long as the process runs, whereas WeChat's access tokens stop working after
                // expires_in seconds.
                m.put("expires_in", 7200);
                m.put("refresh_token", store.newId("wxrefresh"));
                m.put("openid", openId);
                m.put("scope", "snsapi_userinfo");
                return m;
            }
        });

        StubServer.route("/sns/userinfo", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String openId = wxTokens.get(req.param("access_token"));
                if (openId == null || !openId.equals(req.param("openid"))) {
                    return wxError(40001, "invalid credential, access_token is invalid or not latest");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("openid", openId);
                // The nickname, sex and headimgurl values here are fixed or derived from the
                // openid, whereas WeChat returns the signed-in account's own profile.
                m.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
                m.put("sex", 0);
                m.put("headimgurl", "");
                m.put("privilege", new ArrayList<String>());
                return m;
            }
        });
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    static Map<String, Object> sms(String data, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("data", data);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    static Store.User userByOpenId(Store store, String openId) {
        for (Store.User u : store.users.values()) {
            if (!StubServer.empty(openId) && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }
}
