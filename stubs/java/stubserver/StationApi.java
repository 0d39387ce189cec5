// Stand-in for the app's server: stations, the map, search, collections.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Station status, charger counts and the free / fits-my-car filters are worked out from the
 * chargers' current chargerStatus at each request ("1" idle, "2" charging, other: fault), so they
 * follow charging as it starts and ends.
 */
class StationApi {

    static void register() {
        final Store store = StubServer.store();

        // the stations of one city, one pin each
        StubServer.route("/rest/charger/getStationByCityNameApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String city = trim(req.param("cityName"), "市");
                List<Map<String, Object>> pins = new ArrayList<Map<String, Object>>();
                for (Store.Station s : filtered(store, req)) {
                    if (city.equals(trim(s.city, "市"))) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("stationId", s.id);
                        m.put("name", s.name);
                        m.put("address", s.address);
                        m.put("outward", s.outward);
                        m.put("parkType", s.parkType);
                        m.put("districtId", s.districtId);
                        m.put("stationStatus", status(s));
                        m.put("lat", s.lat);
                        m.put("lng", s.lng);
                        m.put("chargerNum", s.chargers.size());
                        pins.add(m);
                    }
                }
                return pins;
            }
        });

        // one count per city of the province
        StubServer.route("/rest/charger/getStationByProvinceNameApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String province = trimProvince(req.param("provinceName"));
                Map<String, List<Store.Station>> groups = new LinkedHashMap<String, List<Store.Station>>();
                for (Store.Station s : filtered(store, req)) {
                    if (province.equals(trimProvince(s.province))) {
                        group(groups, s.city, s);
                    }
                }
                Store.Region p = region(store.provinces, orEmpty(province));
                return counts(groups, p == null ? null : p.cities);
            }
        });

        // one count per province
        StubServer.route("/rest/charger/findProvinceTotalStationApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Map<String, List<Store.Station>> groups = new LinkedHashMap<String, List<Store.Station>>();
                for (Store.Station s : filtered(store, req)) {
                    group(groups, s.province, s);
                }
                return counts(groups, store.provinces);
            }
        });

        StubServer.route("/rest/charger/findChargerStationByIdApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Station s = store.stations.get(req.param("id"));
                if (s == null) {
                    return StubServer.cmd(404, "电站不存在", null);
                }
                Map<String, Object> m = station(store, s, null);
                m.put("stationPics", s.stationPics);
                List<Map<String, Object>> chargers = new ArrayList<Map<String, Object>>();
                for (Store.Charger c : s.chargers) {
                    Map<String, Object> g = new LinkedHashMap<String, Object>();
                    g.put("id", c.id);
                    g.put("code", c.code);
                    g.put("gun", c.gun);
                    g.put("gunName", c.gunName);
                    g.put("machineCode", c.machineCode);
                    g.put("stationId", c.stationId);
                    g.put("status", c.status);
                    g.put("statusName", c.statusName);
                    g.put("chargerStatus", c.chargerStatus);
                    g.put("chargerStatusName", "1".equals(c.chargerStatus) ? "空闲" : "2".equals(c.chargerStatus) ? "充电中" : "故障");
                    g.put("chargerSpeed", c.chargerSpeed);
                    g.put("chargerSpeedName", c.chargerSpeedName);
                    g.put("createTime", c.createTime);
                    chargers.add(g);
                }
                m.put("chargers", chargers);
                return m;
            }
        });

        StubServer.route("/rest/charger/checkCollectStation", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                List<String> ids = store.collections.get(req.param("userId"));
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("code", ids != null && ids.contains(req.param("stationId")));
                return m;
            }
        });

        StubServer.route("/rest/charger/addUserStation", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String refused = refuseCollect(store, req);
                if (refused != null) {
                    return StubServer.cmd(400, refused, null);
                }
                List<String> ids = store.collections.get(req.param("userId"));
                if (ids == null) {
                    ids = new ArrayList<String>();
                    store.collections.put(req.param("userId"), ids);
                }
                if (!ids.contains(req.param("stationId"))) {
                    ids.add(0, req.param("stationId"));
                }
                return StubServer.cmd(200, "收藏成功", null);
            }
        });

        StubServer.route("/rest/charger/removeUserStation", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String refused = refuseCollect(store, req);
                if (refused != null) {
                    return StubServer.cmd(400, refused, null);
                }
                List<String> ids = store.collections.get(req.param("userId"));
                if (ids != null) {
                    ids.remove(req.param("stationId"));
                }
                return StubServer.cmd(200, "已取消收藏", null);
            }
        });

        // search by station name or address (province and city included), nearest first when origins is known
        StubServer.route("/rest/charger/queryStationListApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String name = orEmpty(req.param("name")).trim();
                double[] origin = origin(req.param("origins"));
                List<Store.Station> found = new ArrayList<Store.Station>();
                for (Store.Station s : filtered(store, req)) {
                    if (name.isEmpty() || (s.name + s.address + s.province + s.city).contains(name)) {
                        found.add(s);
                    }
                }
                return page(store, nearestFirst(found, origin), origin, req, 10);
            }
        });

        StubServer.route("/rest/charger/nearbyStationByOriginApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                double[] origin = origin(req.param("origins"));
                List<Store.Station> all = new ArrayList<Store.Station>(store.stations.values());
                return page(store, origin == null ? new ArrayList<Store.Station>() : nearestFirst(all, origin), origin, req, 5);
            }
        });

        // the user's collection, newest first
        StubServer.route("/rest/charger/findStationByUserId", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                List<Store.Station> found = new ArrayList<Store.Station>();
                List<String> ids = store.collections.get(req.param("userId"));
                if (ids != null) {
                    for (String id : ids) {
                        found.add(store.stations.get(id));
                    }
                }
                return page(store, found, origin(req.param("origins")), req, 5);
            }
        });

        // a station's comments, newest first
        StubServer.route("/rest/charger/findStationCommentApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Station s = store.stations.get(req.param("stationId"));
                if (s == null) {
                    return StubServer.cmd(404, "电站不存在", null);
                }
                List<Store.Comment> comments = new ArrayList<Store.Comment>(s.comments);
                Collections.sort(comments, new Comparator<Store.Comment>() {
                    @Override
                    public int compare(Store.Comment a, Store.Comment b) {
                        return b.createTime.compareTo(a.createTime);
                    }
                });
                return StubServer.cmd(200, "查询成功", StubServer.page(comments, req, 10));
            }
        });
    }

    /** The stations kept by the request's filters: status=1 only those with an idle charger; userId only those with a charger of that user's car's charge type. */
    private static List<Store.Station> filtered(Store store, StubServer.Req req) {
        String chargeType = null;
        Store.Car car = orEmpty(req.param("userId")).isEmpty() ? null : store.cars.get(req.param("userId"));
        if (car != null && store.carTypes.get(car.carTypeId) != null) {
            chargeType = store.carTypes.get(car.carTypeId).chargeType;
        }
        List<Store.Station> kept = new ArrayList<Store.Station>();
        for (Store.Station s : store.stations.values()) {
            if ("1".equals(req.param("status")) && !"1".equals(status(s))) {
                continue;
            }
            if (chargeType != null && !chargeTypes(s).contains(chargeType)) {
                continue;
            }
            kept.add(s);
        }
        return kept;
    }

    /** "1" when a charger is idle, else "2" when one is charging, else "0" (all faulty or offline). */
    static String status(Store.Station s) {
        String status = "0";
        for (Store.Charger c : s.chargers) {
            if ("1".equals(c.chargerStatus)) {
                return "1";
            }
            if ("2".equals(c.chargerStatus)) {
                status = "2";
            }
        }
        return status;
    }

    private static Set<String> chargeTypes(Store.Station s) {
        Set<String> types = new LinkedHashSet<String>();
        for (Store.Charger c : s.chargers) {
            types.add(c.chargerSpeed);
        }
        return types;
    }

    /** A station row; distance in km from origin, "--" without one. */
    static Map<String, Object> station(Store store, Store.Station s, double[] origin) {
        String status = status(s);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", s.id);
        m.put("code", s.code);
        m.put("name", s.name);
        m.put("address", s.address);
        m.put("distance", origin == null ? "--" : String.format(Locale.ROOT, "%.1f", km(origin, s)));
        m.put("districtId", s.districtId);
        m.put("createTime", s.createTime);
        m.put("outward", s.outward);
        m.put("outwardName", "1".equals(s.outward) ? "对外开放" : "内部使用");
        m.put("parkType", s.parkType);
        m.put("parkTypeName", "1".equals(s.parkType) ? "地面" : "地下");
        m.put("stationStatus", status);
        m.put("stationStatusName", "1".equals(status) ? "空闲" : "2".equals(status) ? "已满" : "故障");
        m.put("servicePhone", s.servicePhone);
        m.put("lat", s.lat);
        m.put("lng", s.lng);
        m.put("chargerNum", s.chargers.size());
        m.put("totalChargerCount", String.valueOf(s.chargers.size()));
        StringBuilder types = new StringBuilder();
        for (String t : chargeTypes(s)) {
            types.append(types.length() == 0 ? "" : ",").append(t);
        }
        m.put("chargeTypes", types.toString());
        // per kWh: the lowest and highest energy price of the periods in use, plus the service fee
        Store.Price p = store.prices.get(s.priceId);
        if (p != null) {
            double min = Double.MAX_VALUE;
            double max = 0;
            double[] prices = {p.valleyPrice, p.flatPrice, p.peakPrice, p.tipPrice};
            List<?>[] periods = {p.chargerValleyPeriods, p.chargerFlatPeriods, p.chargerPeakPeriods, p.chargerTipPeriods};
            for (int i = 0; i < prices.length; i++) {
                if (periods[i] != null && !periods[i].isEmpty()) {
                    min = Math.min(min, prices[i]);
                    max = Math.max(max, prices[i]);
                }
            }
            m.put("minPrice", min == Double.MAX_VALUE ? null : StubServer.round(min + p.serviceFee));
            m.put("maxPrice", min == Double.MAX_VALUE ? null : StubServer.round(max + p.serviceFee));
        }
        return m;
    }

    /** A page of station rows. */
    private static Map<String, Object> page(Store store, List<Store.Station> all, double[] origin, StubServer.Req req, int defaultSize) {
        Map<String, Object> page = StubServer.page(all, req, defaultSize);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object s : (List<?>) page.get("datas")) {
            rows.add(station(store, (Store.Station) s, origin));
        }
        page.put("datas", rows);
        return page;
    }

    private static List<Store.Station> nearestFirst(List<Store.Station> stations, final double[] origin) {
        if (origin != null) {
            Collections.sort(stations, new Comparator<Store.Station>() {
                @Override
                public int compare(Store.Station a, Store.Station b) {
                    return Double.compare(km(origin, a), km(origin, b));
                }
            });
        }
        return stations;
    }

    /** A station count per group, at the region's centre (or the stations' mean position where the region is not listed). */
    private static List<Map<String, Object>> counts(Map<String, List<Store.Station>> groups, List<Store.Region> regions) {
        List<Map<String, Object>> counts = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Store.Station>> e : groups.entrySet()) {
            Store.Region r = region(regions, e.getKey());
            double lat = 0;
            double lng = 0;
            for (Store.Station s : e.getValue()) {
                lat += s.lat / e.getValue().size();
                lng += s.lng / e.getValue().size();
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("totalStation", e.getValue().size());
            m.put("lat", r == null ? lat : r.lat);
            m.put("lng", r == null ? lng : r.lng);
            counts.add(m);
        }
        return counts;
    }

    private static void group(Map<String, List<Store.Station>> groups, String key, Store.Station s) {
        if (!groups.containsKey(key)) {
            groups.put(key, new ArrayList<Store.Station>());
        }
        groups.get(key).add(s);
    }

    /** The region of that name (a province or a city), compared without its 省 / 市 / 自治区. */
    private static Store.Region region(List<Store.Region> regions, String name) {
        if (regions != null) {
            for (Store.Region r : regions) {
                if (trimProvince(r.name).equals(trimProvince(name))) {
                    return r;
                }
            }
        }
        return null;
    }

    private static String refuseCollect(Store store, StubServer.Req req) {
        if (store.users.get(req.param("userId")) == null) {
            return "用户不存在";
        }
        if (store.stations.get(req.param("stationId")) == null) {
            return "电站不存在";
        }
        return null;
    }

    /** "lat,lng" (latitude first), or null when it cannot be read (e.g. "null,null" before the first fix). */
    private static double[] origin(String origins) {
        String[] parts = orEmpty(origins).split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double[] origin, Store.Station s) {
        double lat1 = Math.toRadians(origin[0]);
        double lat2 = Math.toRadians(s.lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(s.lng - origin[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static String trim(String name, String suffix) {
        String n = orEmpty(name).trim();
        return n.endsWith(suffix) ? n.substring(0, n.length() - suffix.length()) : n;
    }

    private static String trimProvince(String name) {
        return trim(trim(trim(name, "自治区"), "省"), "市");
    }
}
