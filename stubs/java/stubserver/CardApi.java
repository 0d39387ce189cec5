// Stand-in for the app's server: charge cards.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CardApi {

    /** The app's only refusal code for binding and for a card-password change. */
    private static final int REFUSED = 5000000;

    static void register() {
        final Store store = StubServer.store();

        // the user's cards, with totalAmount = amount + ticketAmount
        StubServer.route("/rest/card/showRealCard", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String userId = req.param("userId");
                if (userId == null || store.users.get(userId) == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Store.Card c : store.cards.values()) {
                    if (userId.equals(c.userId)) {
                        Map<String, String> m = new LinkedHashMap<String, String>();
                        m.put("id", c.id);
                        m.put("cardCode", c.cardCode);
                        m.put("phone", c.phone);
                        m.put("amount", money(c.amount));
                        m.put("ticketAmount", money(c.ticketAmount));
                        m.put("totalAmount", MoneyApi.money(Double.parseDouble(c.amount) + Double.parseDouble(c.ticketAmount)));
                        m.put("status", c.status);
                        m.put("statusName", c.statusName);
                        list.add(m);
                    }
                }
                return StubServer.cmd(200, "查询成功", list);
            }
        });

        // an SMS code to the phone of the card whose printed number (last 8 digits of cardCode) was typed
        StubServer.route("/rest/card/getPhoneCode", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Card card = byNumber(store, req.param("cardCode"));
                if (card == null) {
                    return StubServer.cmd("404", "卡号不存在", null);
                }
                return StubServer.cmd("200", card.phone, StubServer.sendSms(card.phone));
            }
        });

        // binds the card to the user with the code sent to its phone; every refusal is 5000000
        StubServer.route("/rest/card/bindRealCard", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User user = store.users.get(req.param("userId"));
                Store.Card card = byNumber(store, req.param("cardCode"));
                if (user == null || card == null) {
                    return StubServer.cmd(REFUSED, "卡号不存在", null);
                }
                if (!StubServer.smsMatches(card.phone, req.param("code"))) {
                    return StubServer.cmd(REFUSED, "验证码错误", null);
                }
                if (card.userId != null) {
                    return StubServer.cmd(REFUSED, "此卡已被绑定", null);
                }
                for (Store.Card c : store.cards.values()) {
                    if (user.id.equals(c.userId) && "1".equals(c.status)) {
                        return StubServer.cmd(REFUSED, "帐户存在激活卡片", null);
                    }
                }
                card.userId = user.id;
                card.status = "1";
                card.statusName = "正常";
                store.notice(user.id, "绑定成功", "充电卡" + card.cardCode.substring(card.cardCode.length() - 8) + "已绑定");
                return StubServer.cmd(200, "绑定成功", null);
            }
        });

        // the PIN typed at the pile, for a bound card in use, with the code sent to its phone; every failure is 5000000
        StubServer.route("/rest/card/updateRealCardPwd", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Card card = store.cards.get(req.param("cardId"));
                String pwd = req.param("newPwd");
                if (card == null || card.userId == null || !"1".equals(card.status)
                        || pwd == null || !pwd.matches("\\d+")) {
                    return StubServer.cmd(REFUSED, "修改失败", null);
                }
                if (!StubServer.smsMatches(card.phone, req.param("code"))) {
                    return StubServer.cmd(REFUSED, "验证码错误", null);
                }
                card.password = pwd;
                return StubServer.cmd(200, "修改成功", null);
            }
        });
    }

    /** The card whose cardCode ends with the 8 characters typed, or null. */
    static Store.Card byNumber(Store store, String number) {
        if (number == null || number.length() != 8) {
            return null;
        }
        for (Store.Card c : store.cards.values()) {
            if (c.cardCode.endsWith(number)) {
                return c;
            }
        }
        return null;
    }

    private static String money(String yuan) {
        return MoneyApi.money(Double.parseDouble(yuan));
    }
}
