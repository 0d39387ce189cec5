// Stand-in for the app's server: payments of orders and top-ups, the wallet account and its payment password.
package stubserver;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class MoneyApi {

    static void register() {
        final Store store = StubServer.store();

        // Alipay: the order-info string handed to the Alipay app; out_trade_no is its 7th & field
        StubServer.route("/money/goAlipay.action", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) throws Exception {
                Store.Order order = orderToPay(store, req);
                if (order == null) {
                    return null;
                }
                // The order-info string has no sign or sign_type field, unlike one built for
                // Alipay's mobile.securitypay.pay service, where Alipay verifies the merchant's
                // RSA signature over these fields.
                String info = "partner=2088000000000000&seller_id=pay@charge.example&service=mobile.securitypay.pay"
                        + "&_input_charset=utf-8&payment_type=1&it_b_pay=30m&out_trade_no=" + order.id
                        + "&subject=" + order.description + "&total_fee=" + money(order.totalFee);
                return new StubServer.Reply(200, "text/plain;charset=UTF-8", info.getBytes("UTF-8"));
            }
        });

        // WeChat Pay: the fields of the PayReq sent to the WeChat app; the prepay id names the order
        StubServer.route("/money/goWechatPay.action", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) throws Exception {
                Store.Order order = orderToPay(store, req);
                if (order == null) {
                    return null;
                }
                Map<String, Object> pay = new LinkedHashMap<String, Object>();
                pay.put("msg", "下单成功");
                pay.put("appid", "YOUR_WECHAT_APP_ID");
                pay.put("partnerid", "1900000000");
                pay.put("prepayid", "wx" + order.id);
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", Long.toHexString(System.nanoTime()));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign here is a SHA-1 hex digest of the map's toString, which includes msg
                // and uses no merchant key. WeChat Pay's app payment instead signs the sorted
                // key=value pairs of the PayReq fields, with the merchant's API key appended.
                pay.put("sign", sha1(pay.toString()));
                return pay;
            }
        });

        // the app's only confirmation of an Alipay payment
        StubServer.route("/money/alipaySync.action", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Order order = store.orders.get(String.valueOf(req.param("orderId")).replace("\"", ""));
                if (order == null) {
                    return StubServer.cmd(404, "订单不存在", null);
                }
                settle(store, order, "0");
                return StubServer.cmd(200, "支付成功", null);
            }
        });

        StubServer.route("/rest/money/goBalancePay", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Order order = store.orders.get(req.param("orderId"));
                if (order == null) {
                    return StubServer.cmd(404, "订单不存在", null);
                }
                if ("1".equals(order.status)) {
                    return StubServer.cmd(301, "订单已支付", null);
                }
                Store.User user = payer(store, order);
                if (user == null || user.payPassword == null || !user.payPassword.equals(req.param("password"))) {
                    return StubServer.cmd(302, "密码错误", null);
                }
                if (user.balance + user.ticket < order.totalFee) {
                    return StubServer.cmd(303, "余额不足", null);
                }
                double fromTicket = Math.min(user.ticket, order.totalFee);
                user.ticket -= fromTicket;
                user.balance -= order.totalFee - fromTicket;
                settle(store, order, "2");
                return StubServer.cmd(200, "支付成功", null);
            }
        });

        StubServer.route("/rest/money/checkPasswordExist", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User user = store.users.get(req.param("userId"));
                if (user == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                return user.payPassword == null ? StubServer.cmd(201, "未设置交易密码", null)
                        : StubServer.cmd(200, "已设置交易密码", null);
            }
        });

        StubServer.route("/rest/money/setPassword", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User user = store.users.get(req.param("userId"));
                String password = req.param("password");
                if (user == null || password == null || !password.matches("\\d{6}")) {
                    return StubServer.cmd(400, "交易密码须为6位数字", null);
                }
                // a password already set is replaced only with the SMS code sent to the user's phone
                if (user.payPassword != null && !StubServer.smsMatches(user.userName, req.param("code"))) {
                    return StubServer.cmd(400, "验证码错误", null);
                }
                user.payPassword = password;
                return StubServer.cmd(200, "设置成功", null);
            }
        });

        StubServer.route("/rest/money/findMoneyAccount", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.User user = store.users.get(req.param("userId"));
                if (user == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                Map<String, Object> account = new LinkedHashMap<String, Object>();
                account.put("totalMoney", StubServer.round(user.balance + user.ticket));
                account.put("balance", StubServer.round(user.balance));
                account.put("ticket", StubServer.round(user.ticket));
                return StubServer.cmd(200, "查询成功", account);
            }
        });
    }

    /**
     * The order a payment call is for: the existing order named by orderId, or a new top-up order
     * of total_fee yuan for the user's wallet (subject "0") or for the card cardId bound to the user (subject "1").
     * Null when the order, user or card is unknown or the amount is not a positive number.
     */
    private static Store.Order orderToPay(Store store, StubServer.Req req) {
        if (req.param("orderId") != null) {
            return store.orders.get(req.param("orderId"));
        }
        Store.User user = store.users.get(req.param("userId"));
        boolean card = "1".equals(req.param("subject"));
        Store.Card bound = store.cards.get(req.param("cardId"));
        if (user == null || (card && (bound == null || !user.id.equals(bound.userId)))) {
            return null;
        }
        double fee;
        try {
            fee = Double.parseDouble(String.valueOf(req.param("total_fee")));
        } catch (NumberFormatException e) {
            return null;
        }
        if (fee <= 0) {
            return null;
        }
        Store.Order order = new Store.Order();
        order.id = store.newId("o");
        order.userId = user.id;
        order.cardId = card ? req.param("cardId") : null;
        order.createTime = Store.now();
        order.updateTime = order.createTime;
        order.incomeType = "0";
        order.description = card ? "充电卡充值" : "余额充值";
        order.totalFee = fee;
        store.orders.put(order.id, order);
        return order;
    }

    /** Whose wallet pays an order: its user, or the user its card is bound to. */
    private static Store.User payer(Store store, Store.Order order) {
        if (order.userId != null) {
            return store.users.get(order.userId);
        }
        Store.Card card = store.cards.get(order.cardId);
        return card == null ? null : store.users.get(card.userId);
    }

    /**
     * Marks the order paid, once: a top-up credits the amount and the bonus of the rule it falls in
     * to the wallet or the card; a charging order marks its record paid. payType: "0" Alipay, "2" wallet.
     */
    static void settle(Store store, Store.Order order, String payType) {
        if ("1".equals(order.status)) {
            return;
        }
        order.status = "1";
        order.updateTime = Store.now();
        Store.MoneyDetail detail = new Store.MoneyDetail();
        detail.id = store.newId("m");
        detail.accountId = order.userId;
        detail.money = order.totalFee;
        detail.payType = payType;
        detail.incomeType = order.incomeType;
        detail.payTime = order.updateTime;
        detail.orderId = order.id;
        detail.description = order.description;
        if ("0".equals(order.incomeType)) {
            double bonus = 0;
            for (Store.Rule rule : store.rules) {
                if (rule.min <= order.totalFee && order.totalFee <= rule.max) {
                    bonus = rule.amount;
                }
            }
            Store.Card card = store.cards.get(order.cardId);
            if (card != null) {
                card.amount = money(Double.parseDouble(card.amount) + order.totalFee);
                card.ticketAmount = money(Double.parseDouble(card.ticketAmount) + bonus);
                detail.accountId = card.id;
                detail.payCardNo = card.cardCode;
            } else {
                Store.User user = store.users.get(order.userId);
                user.balance += order.totalFee;
                user.ticket += bonus;
            }
            store.notice(order.userId, "充值成功", order.description + money(order.totalFee) + "元，赠送" + money(bonus) + "元");
        } else {
            Store.Record record = store.records.get(order.recordId);
            if (record != null) {
                record.paid = true;
                record.payTime = order.updateTime;
            }
            Store.User user = payer(store, order);
            detail.accountId = user == null ? null : user.id;
            if (user != null) {
                store.notice(user.id, "支付成功", "订单" + order.id + "已支付" + money(order.totalFee) + "元");
            }
        }
        store.moneyDetails.add(detail);
    }

    static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
