// Stand-in for the app's server: charging sessions, charge records, the map's banner state.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The chargers act as the device: their gun (gunLinked) and fault state (chargerStatus "0") come from
 * the data. A session accrues energy at the charger's rated power from its start; it ends when the
 * user ends it (chargeback), when its cost reaches the user's money (08008) or when the car's battery
 * is full. Ending it makes the record and the unpaid charging order, priced by the station's
 * time-of-use price plus the service fee.
 */
public class ChargeApi {

    /** Energy a car's battery takes before a session ends by itself, kWh. */
    static final double BATTERY_KWH = 60;
    /** Least money (balance + ticket) a user needs to start charging, 元. */
    static final double MIN_MONEY = 1;

    /** One running charge on a device. */
    public static class Session {
        public String id;
        public String deviceCode;
        public String userId;
        public String cardId;
        /** When it started, epoch ms (the device's clock). */
        public long start;
    }

    /** The running sessions, by machineCode. */
    public static final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** The id of the order of each device's last settled session, by machineCode. */
    static final Map<String, String> lastOrders = new HashMap<String, String>();

    static void register() {
        final Store store = StubServer.store();

        StubServer.route("/rest/charger/selectChargerByMachineCode", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Charger c = store.chargersByMachineCode.get(req.param("machineCode"));
                if (c == null) {
                    return StubServer.cmd(404, "没有找到该电桩", null);
                }
                Store.Station s = store.stations.get(c.stationId);
                Map<String, Object> station = StationApi.station(store, s, null);
                station.put("chargerRegionVo", store.prices.get(s.priceId));
                Map<String, Object> terminal = charger(c);
                terminal.put("chargerStation", station);
                return StubServer.cmd(200, "查询成功", terminal);
            }
        });

        StubServer.route("/rest/hardware/getChargeInfo", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String deviceCode = req.param("deviceCode");
                Store.Charger c = store.chargersByMachineCode.get(deviceCode);
                if (c == null) {
                    return StubServer.cmd("404", "没有找到该电桩", null);
                }
                String userId = req.param("userId");
                Session s = sessions.get(deviceCode);
                String ended = s == null ? null : tick(store, s);
                boolean running = sessions.containsKey(deviceCode);
                if (userId == null || userId.length() == 0) {
                    if (running) {
                        return StubServer.cmd("08004", "充电中", live(c, s.start, energy(c, s.start, System.currentTimeMillis())));
                    }
                    return StubServer.cmd(c.gunLinked ? "08006" : "08005", c.gunLinked ? "已接电枪" : "未接电枪", live(c, 0, 0));
                }
                if (running && userId.equals(s.userId)) {
                    return StubServer.cmd("08004", "充电中", live(c, s.start, energy(c, s.start, System.currentTimeMillis())));
                }
                Store.Order last = store.orders.get(lastOrders.get(deviceCode));
                if (!running && last != null && userId.equals(last.userId)) {
                    // "08008" once, as the session is ended for want of money; then the ended session
                    return StubServer.cmd(ended != null ? ended : "200", last.chargerRecord.remark, live(c, 0, last.chargerRecord.power));
                }
                return StubServer.cmd("404", "您在该电桩没有充电", null);
            }
        });

        StubServer.route("/rest/hardware/charge", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String deviceCode = req.param("deviceCode");
                Store.Charger c = store.chargersByMachineCode.get(deviceCode);
                Store.User u = store.users.get(req.param("userId"));
                if (c == null) {
                    return StubServer.cmd("404", "没有找到该电桩", null);
                }
                if (u == null) {
                    return StubServer.cmd("400", "用户不存在", null);
                }
                Session running = sessions.get(deviceCode);
                if (running != null) {
                    tick(store, running);
                }
                running = sessions.get(deviceCode);
                if (running != null && u.id.equals(running.userId)) {
                    return StubServer.cmd("08001", "正在充电", live(c, running.start, energy(c, running.start, System.currentTimeMillis())));
                }
                if ("0".equals(c.chargerStatus)) {
                    return StubServer.cmd("08007", "电桩故障,请换一个电桩", null);
                }
                if (running != null || "2".equals(c.chargerStatus)) {
                    return StubServer.cmd("08003", "电桩正在使用中", null);
                }
                Session mine = sessionOf(u.id);
                if (mine != null && tick(store, mine) == null) {
                    return StubServer.cmd("08002", "您已有正在进行的充电", null);
                }
                if (unpaidOrder(store, u.id, null) != null) {
                    return StubServer.cmd("08009", "您有未支付的订单,请先支付", null);
                }
                if (!c.gunLinked) {
                    return StubServer.cmd("08005", "请先接好电枪", null);
                }
                if (u.balance + u.ticket < MIN_MONEY) {
                    return StubServer.cmd("08008", "余额不足,请先充值", null);
                }
                Session s = new Session();
                s.id = store.newId("sess");
                s.deviceCode = deviceCode;
                s.userId = u.id;
                s.start = System.currentTimeMillis();
                sessions.put(deviceCode, s);
                c.chargerStatus = "2";
                c.chargerStatusName = "充电中";
                return StubServer.cmd("200", "开始充电", live(c, s.start, 0));
            }
        });

        StubServer.route("/rest/hardware/chargeback", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String deviceCode = req.param("deviceCode");
                Session s = sessions.get(deviceCode);
                if (s != null && tick(store, s) == null) {
                    settle(store, s, System.currentTimeMillis(), "用户结束充电");
                }
                Store.Order o = store.orders.get(lastOrders.get(deviceCode));
                if (o == null) {
                    return StubServer.cmd("404", "没有充电记录", null);
                }
                return StubServer.cmd("200", "结算成功", o);
            }
        });

        StubServer.route("/rest/charger/findChargerRecordForUser", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String userId = req.param("userId");
                String cardId = req.param("cardId");
                boolean byCard = userId == null || userId.length() == 0;
                String who = byCard ? cardId : userId;
                List<Store.Record> mine = new ArrayList<Store.Record>();
                for (Store.Record r : store.records.values()) {
                    if (who != null && who.equals(byCard ? r.cardId : r.userId)) {
                        mine.add(r);
                    }
                }
                Collections.reverse(mine);
                Store.Order unpaid = byCard ? unpaidOrder(store, null, cardId) : unpaidOrder(store, userId, null);
                return StubServer.cmd(200, unpaid == null ? "" : unpaid.id, StubServer.page(mine, req, 5));
            }
        });

        StubServer.route("/rest/money/firstPageDataInit", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String userId = req.param("userId");
                Session s = sessionOf(userId);
                if (s != null && tick(store, s) == null) {
                    return StubServer.cmd("202", "充电中", s.deviceCode);
                }
                if (unpaidOrder(store, userId, null) != null) {
                    return StubServer.cmd("201", "您有订单未支付", "");
                }
                return StubServer.cmd("200", "没有进行中的充电", "");
            }
        });

        StubServer.route("/rest/money/findOrderDetail", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Order o = store.orders.get(req.param("orderId"));
                if (o == null) {
                    return StubServer.cmd(404, "订单不存在", null);
                }
                return StubServer.cmd(200, "查询成功", o);
            }
        });
    }

    /** The user's running session, or null. */
    static Session sessionOf(String userId) {
        for (Session s : sessions.values()) {
            if (s.userId != null && s.userId.equals(userId)) {
                return s;
            }
        }
        return null;
    }

    /** The unpaid charging order of that user (or of that card), or null. */
    static Store.Order unpaidOrder(Store store, String userId, String cardId) {
        for (Store.Order o : store.orders.values()) {
            if ("1".equals(o.incomeType) && "0".equals(o.status)
                    && (userId != null ? userId.equals(o.userId) : cardId != null && cardId.equals(o.cardId))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Ends the session if it has ended by itself by now: "08008" when its cost has reached the user's
     * money, "200" when the battery is full; null while it runs on.
     */
    static String tick(Store store, Session s) {
        Store.Charger c = store.chargersByMachineCode.get(s.deviceCode);
        long now = System.currentTimeMillis();
        long full = s.start + (long) Math.ceil(BATTERY_KWH / c.power * 3600000);
        Store.User u = store.users.get(s.userId);
        if (u != null && cost(store, c, s.start, Math.min(now, full))[Band.TOTAL] >= u.balance + u.ticket) {
            settle(store, s, Math.min(now, full), "余额不足,充电已结束,请充值");
            return "08008";
        }
        if (now >= full) {
            settle(store, s, full, "电池已充满,充电结束");
            return "200";
        }
        return null;
    }

    /** Stops the session at time end: frees the charger, makes the record and the unpaid order, tells the user. */
    static Store.Order settle(Store store, Session s, long end, String reason) {
        Store.Charger c = store.chargersByMachineCode.get(s.deviceCode);
        Store.Station st = store.stations.get(c.stationId);
        double[] fee = cost(store, c, s.start, end);
        String now = Store.now();
        sessions.remove(s.deviceCode);
        c.chargerStatus = "1";
        c.chargerStatusName = "空闲";

        Store.Record r = new Store.Record();
        r.id = store.newId("rec");
        r.createTime = now;
        r.cardId = s.cardId;
        r.userId = s.userId;
        r.chargerCode = c.code;
        r.chargerId = c.id;
        r.stationId = c.stationId;
        r.chargeStartTime = time(s.start);
        r.chargeCompleteTime = time(end);
        r.chargerFlag = c.gun;
        r.remark = reason;
        r.status = "1";
        r.valleyPower = fee[Band.VALLEY];
        r.flatPower = fee[Band.FLAT];
        r.peakPower = fee[Band.PEAK];
        r.tipPower = fee[Band.TIP];
        r.valleyFee = fee[Band.VALLEY_FEE];
        r.flatFee = fee[Band.FLAT_FEE];
        r.peakFee = fee[Band.PEAK_FEE];
        r.tipFee = fee[Band.TIP_FEE];
        r.power = fee[Band.POWER];
        r.electricity = fee[Band.ELECTRICITY];
        r.serviceFee = fee[Band.SERVICE];
        r.totalPrice = fee[Band.TOTAL];
        r.paid = false;
        r.charger = charger(c);
        r.chargerStation = StationApi.station(store, st, null);
        store.records.put(r.id, r);

        Store.Order o = new Store.Order();
        o.id = store.newId("o");
        o.recordId = r.id;
        o.userId = s.userId;
        o.cardId = s.cardId;
        o.createTime = now;
        o.updateTime = now;
        o.status = "0";
        o.description = "充电消费";
        o.incomeType = "1";
        o.totalFee = r.totalPrice;
        o.chargerRecord = r;
        store.orders.put(o.id, o);

        lastOrders.put(s.deviceCode, o.id);
        if (s.userId != null) {
            store.notice(s.userId, "充电结束", String.format(Locale.ROOT, "您在%s %s的充电已结束(%s)，充电%.2f度，共%.2f元，请及时支付。",
                    st.name, c.code, reason, r.power, r.totalPrice));
        }
        return o;
    }

    /** Indexes into the array {@link #cost} returns. */
    static final class Band {
        static final int VALLEY = 0, FLAT = 1, PEAK = 2, TIP = 3;
        static final int VALLEY_FEE = 4, FLAT_FEE = 5, PEAK_FEE = 6, TIP_FEE = 7;
        static final int POWER = 8, ELECTRICITY = 9, SERVICE = 10, TOTAL = 11;
    }

    /** kWh delivered from start to end at the charger's rated power. */
    static double energy(Store.Charger c, long start, long end) {
        return c.power * Math.max(0, end - start) / 3600000.0;
    }

    /**
     * Splits the energy of [start, end) over the price's bands by the time of day, minute by minute,
     * and prices it: kWh and 元 per band, total kWh, electricity fee, service fee, total (2 decimals).
     */
    static double[] cost(Store store, Store.Charger c, long start, long end) {
        Store.Price p = store.prices.get(store.stations.get(c.stationId).priceId);
        double[] ms = new double[4];
        Calendar cal = Calendar.getInstance();
        long t = start;
        while (t < end) {
            cal.setTimeInMillis(t);
            int minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            long next = Math.min(end, t - t % 60000 + 60000);
            ms[band(p, minute)] += next - t;
            t = next;
        }
        double[] prices = {p.valleyPrice, p.flatPrice, p.peakPrice, p.tipPrice};
        double[] out = new double[12];
        for (int i = 0; i < 4; i++) {
            out[i] = StubServer.round(c.power * ms[i] / 3600000.0);
            out[Band.VALLEY_FEE + i] = StubServer.round(out[i] * prices[i]);
            out[Band.ELECTRICITY] += out[Band.VALLEY_FEE + i];
        }
        out[Band.POWER] = StubServer.round(energy(c, start, end));
        out[Band.ELECTRICITY] = StubServer.round(out[Band.ELECTRICITY]);
        out[Band.SERVICE] = StubServer.round(out[Band.POWER] * p.serviceFee);
        out[Band.TOTAL] = StubServer.round(out[Band.ELECTRICITY] + out[Band.SERVICE]);
        return out;
    }

    /** The band of that minute of the day: the period list that holds it; flat where none does. */
    static int band(Store.Price p, int minute) {
        List<List<String>> lists = new ArrayList<List<String>>();
        lists.add(p.chargerValleyPeriods);
        lists.add(p.chargerFlatPeriods);
        lists.add(p.chargerPeakPeriods);
        lists.add(p.chargerTipPeriods);
        for (int i = 0; i < 4; i++) {
            for (String period : lists.get(i)) {
                String[] ends = period.split("-");
                if (minute >= minutes(ends[0]) && minute < minutes(ends[1])) {
                    return i;
                }
            }
        }
        return Band.FLAT;
    }

    static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    static String time(long ms) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(ms));
    }

    /** The device's readings; a fast charger works at DC 500 V, a slow one at AC 220 V. */
    static Map<String, Object> live(Store.Charger c, long start, double kwh) {
        boolean charging = start > 0;
        double volt = charging ? ("1".equals(c.chargerSpeed) ? 500 : 220) : 0;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("outputVolt", String.format(Locale.ROOT, "%.1f", volt));
        m.put("outputCurrent", String.format(Locale.ROOT, "%.1f", volt == 0 ? 0 : c.power * 1000 / volt));
        m.put("totalPower", String.format(Locale.ROOT, "%.2f", kwh));
        m.put("relayStatus", charging ? "1" : "0");
        m.put("batteryConnectStatus", c.gunLinked ? "1" : "0");
        m.put("linkStatus", c.gunLinked ? "1" : "0");
        m.put("workStatus", "0".equals(c.chargerStatus) ? "1" : "0");
        m.put("chargeCode", sessions.containsKey(c.machineCode) ? sessions.get(c.machineCode).id : "");
        m.put("date", System.currentTimeMillis());
        return m;
    }

    /** A charger, without its station. */
    static Map<String, Object> charger(Store.Charger c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.id);
        m.put("code", c.code);
        m.put("gun", c.gun);
        m.put("gunName", c.gunName);
        m.put("machineCode", c.machineCode);
        m.put("stationId", c.stationId);
        m.put("status", c.status);
        m.put("statusName", c.statusName);
        m.put("chargerStatus", c.chargerStatus);
        m.put("chargerStatusName", c.chargerStatusName);
        m.put("chargerSpeed", c.chargerSpeed);
        m.put("chargerSpeedName", c.chargerSpeedName);
        m.put("createTime", c.createTime);
        return m;
    }
}
