// Stand-in for the app's server: cars and car types, feedback, charger install requests.
package stubserver;

import java.util.ArrayList;
import java.util.List;

public class CarApi {

    /** A feedback message (addSuggest). */
    public static class Suggest {
        public String id;
        public String userId;
        public String phone;
        public String message;
        public String createTime;
    }

    /** A request to install a charger (addChargerFacilityApply). */
    public static class FacilityApply {
        public String id;
        public String companyName;
        public String phoneNo;
        public String contractAddress;
        public String description;
        public String facilityAddress;
        public String src;
        public String createTime;
    }

    public static final List<Suggest> suggests = new ArrayList<Suggest>();
    public static final List<FacilityApply> facilityApplies = new ArrayList<FacilityApply>();

    static void register() {
        final Store store = StubServer.store();

        StubServer.route("/rest/selectCarByUserId", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Store.Car car = store.cars.get(req.param("userId"));
                if (car == null) {
                    return StubServer.cmd(201, "未添加车辆", null);
                }
                return StubServer.cmd(200, "查询成功", car);
            }
        });

        // brands without parentId, the models of one brand with it
        StubServer.route("/rest/carType/selectCarTypeByParentIdApp", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String parentId = req.param("parentId");
                List<Store.CarType> types = new ArrayList<Store.CarType>();
                for (Store.CarType t : store.carTypes.values()) {
                    if (StubServer.empty(parentId) ? t.parentId == null : parentId.equals(t.parentId)) {
                        types.add(t);
                    }
                }
                return types;
            }
        });

        StubServer.route("/rest/addCar", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String refused = refuseCar(store, req);
                if (refused != null) {
                    return StubServer.cmd(400, refused, null);
                }
                // one car a user: a new car replaces the old one
                Store.Car car = new Store.Car();
                car.id = store.newId("c");
                car.userId = req.param("userId");
                fill(store, car, req);
                store.cars.put(car.userId, car);
                return StubServer.cmd(200, "添加成功", car);
            }
        });

        StubServer.route("/rest/updateCar", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String refused = refuseCar(store, req);
                if (refused != null) {
                    return StubServer.cmd(400, refused, null);
                }
                Store.Car car = store.cars.get(req.param("userId"));
                if (car == null || !car.id.equals(req.param("id"))) {
                    return StubServer.cmd(404, "车辆不存在", null);
                }
                fill(store, car, req);
                return StubServer.cmd(200, "修改成功", car);
            }
        });

        StubServer.route("/rest/user/addSuggest", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                if (store.users.get(req.param("userId")) == null) {
                    return StubServer.cmd(404, "用户不存在", null);
                }
                if (StubServer.empty(req.param("message")) || StubServer.empty(req.param("phone"))) {
                    return StubServer.cmd(400, "请填写意见和手机号", null);
                }
                Suggest s = new Suggest();
                s.id = store.newId("sg");
                s.userId = req.param("userId");
                s.phone = req.param("phone").trim();
                s.message = req.param("message").trim();
                s.createTime = Store.now();
                suggests.add(s);
                return StubServer.cmd(200, "提交成功", null);
            }
        });

        StubServer.route("/rest/charger/addChargerFacilityApply", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                String[][] required = {{"companyName", "单位名称"}, {"phoneNo", "联系电话"}, {"contractAddress", "所在城市"},
                        {"facilityAddress", "详细地址"}, {"description", "设备说明"}};
                for (String[] field : required) {
                    if (StubServer.empty(req.param(field[0]))) {
                        return StubServer.cmd(400, "请填写" + field[1], null);
                    }
                }
                FacilityApply a = new FacilityApply();
                a.id = store.newId("fa");
                a.companyName = req.param("companyName").trim();
                a.phoneNo = req.param("phoneNo").trim();
                a.contractAddress = req.param("contractAddress").trim();
                a.facilityAddress = req.param("facilityAddress").trim();
                a.description = req.param("description").trim();
                a.src = req.param("src");
                a.createTime = Store.now();
                facilityApplies.add(a);
                return StubServer.cmd(200, "申请成功", null);
            }
        });
    }

    /** Why a car cannot be stored (unknown user, or carTypeId is no model), or null. */
    private static String refuseCar(Store store, StubServer.Req req) {
        if (store.users.get(req.param("userId")) == null) {
            return "用户不存在";
        }
        Store.CarType model = store.carTypes.get(req.param("carTypeId"));
        if (model == null || model.parentId == null) {
            return "请选择车型";
        }
        return null;
    }

    /** Sets the car from the request: carTypeName is the model's brand, carName the model. */
    private static void fill(Store store, Store.Car car, StubServer.Req req) {
        Store.CarType model = store.carTypes.get(req.param("carTypeId"));
        car.carTypeId = model.id;
        car.carTypeName = store.carTypes.get(model.parentId).name;
        car.carName = model.name;
        car.chargeType = StubServer.empty(req.param("chargeType")) ? model.chargeType : req.param("chargeType");
        car.homeAddress = req.param("homeAddress") == null ? "" : req.param("homeAddress");
        car.companyAddress = req.param("companyAddress") == null ? "" : req.param("companyAddress");
    }
}
