// Stand-in for the app's server: top-up rules and records, the order list and invoices.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WalletApi {

    /** One invoice request (addInvoiceApp); type "0" 普通发票, "1" 专票 (with bank and tax number). */
    static class Invoice {
        String id;
        String orderId;
        String userId;
        String title;
        String type;
        String department;
        String taxNumber;
        String name;
        String phone;
        String address;
        String createTime;
    }

    /** Every invoice request, oldest first. */
    static final List<Invoice> invoices = new ArrayList<Invoice>();

    static void register() {
        final Store store = StubServer.store();

        StubServer.route("/rest/money/showTicketRulesForApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                return StubServer.cmd("200", "查询成功", store.rules);
            }
        });

        // the movements of the user's wallet (accountId = the user's id; a card's have the card's id)
        // of the incomeType sent ("0" top-ups), newest first
        StubServer.route("/rest/money/findMoneyDetailsForUser", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String userId = req.param("userId");
                String incomeType = req.param("incomeType");
                List<Object> rows = new ArrayList<Object>();
                for (Store.MoneyDetail d : store.moneyDetails) {
                    if (d.accountId != null && d.accountId.equals(userId) && (empty(incomeType) || incomeType.equals(d.incomeType))) {
                        rows.add(d);
                    }
                }
                Collections.reverse(rows);
                return StubServer.cmd(200, "查询成功", StubServer.page(rows, req, 10));
            }
        });

        // the user's orders of the incomeType and status sent ("1", "1": paid charging orders), newest first
        StubServer.route("/rest/money/findOrderList", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String userId = req.param("userId");
                String incomeType = req.param("incomeType");
                String status = req.param("status");
                List<Object> rows = new ArrayList<Object>();
                for (Store.Order o : store.orders.values()) {
                    if (o.userId != null && o.userId.equals(userId)
                            && (empty(incomeType) || incomeType.equals(o.incomeType))
                            && (empty(status) || status.equals(o.status))) {
                        rows.add(o);
                    }
                }
                Collections.reverse(rows);
                return StubServer.cmd(200, "查询成功", StubServer.page(rows, req, 10));
            }
        });

        StubServer.route("/rest/user/addInvoiceApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Order o = store.orders.get(req.param("orderId"));
                String type = empty(req.param("type")) ? "0" : req.param("type");
                if (o == null) {
                    return StubServer.cmd(404, "订单不存在", null);
                }
                if (!"1".equals(o.status)) {
                    return StubServer.cmd(401, "订单未支付,不能开发票", null);
                }
                if (!"0".equals(o.invoiceStatus)) {
                    return StubServer.cmd(402, "该订单已申请过发票", null);
                }
                if (empty(req.param("title"))) {
                    return StubServer.cmd(403, "请填写发票抬头", null);
                }
                if (type.equals("1") && (empty(req.param("department")) || empty(req.param("taxNumber")))) {
                    return StubServer.cmd(403, "专票须填写开户行和税号", null);
                }
                Invoice inv = new Invoice();
                inv.id = store.newId("inv");
                inv.orderId = o.id;
                inv.userId = o.userId;
                inv.title = req.param("title");
                inv.type = type;
                inv.department = req.param("department");
                inv.taxNumber = req.param("taxNumber");
                inv.name = req.param("name");
                inv.phone = req.param("phone");
                inv.address = req.param("address");
                inv.createTime = Store.now();
                invoices.add(inv);
                o.invoiceStatus = "1";
                o.invoiceStatusName = "已申请";
                o.updateTime = inv.createTime;
                return StubServer.cmd(200, "申请成功", null);
            }
        });
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
