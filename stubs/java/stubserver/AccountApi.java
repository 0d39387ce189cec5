// Stand-in for the app's server: accounts (API.md 3.1, 4.2-4.3).
package stubserver;

class AccountApi {

    static void register() {
        final Store store = StubServer.store();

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
    }
}
