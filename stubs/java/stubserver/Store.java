// Stand-in for the app's server: the in-memory state, loaded at start from the JSON files in stubs/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All the server's state. Field names of the nested classes are the JSON keys the app reads
 * (plus a few internal ones: province, city, priceId, comments, power, gunLinked, parentId, chargeType).
 * Every handler runs while holding this object's lock (see StubServer), so plain collections suffice.
 * State the app creates (users, collections, cars, sessions, orders, records, money) goes here as
 * further maps keyed by id, next to the seeded data.
 */
public class Store {

    public static class Region {
        public String name;
        public double lat;
        public double lng;
        public List<Region> cities;
    }

    public static class Pic {
        public String id;
        public String stationId;
        public String url;
    }

    public static class Comment {
        public String id;
        public String name;
        public String content;
        public String createTime;
    }

    public static class Charger {
        public String id;
        public String code;
        public String gun;
        public String gunName;
        public String machineCode;
        public String stationId;
        public String status;
        public String statusName;
        public String chargerStatus;
        public String chargerStatusName;
        public String chargerSpeed;
        public String chargerSpeedName;
        public double power;
        public boolean gunLinked;
        public String createTime;
    }

    public static class Station {
        public String id;
        public String code;
        public String name;
        public String province;
        public String city;
        public String districtId;
        public String address;
        public double lat;
        public double lng;
        public String outward;
        public String parkType;
        public String servicePhone;
        public String priceId;
        public String createTime;
        public List<Pic> stationPics;
        public List<Comment> comments;
        public List<Charger> chargers;
    }

    public static class Price {
        public String id;
        public String name;
        public double valleyPrice;
        public double flatPrice;
        public double peakPrice;
        public double tipPrice;
        public double serviceFee;
        public List<String> chargerValleyPeriods;
        public List<String> chargerFlatPeriods;
        public List<String> chargerPeakPeriods;
        public List<String> chargerTipPeriods;
    }

    public static class CarType {
        public String id;
        public String name;
        public String logo;
        public String parentId;
        public String chargeType;
    }

    public static class Card {
        public String id;
        public String cardCode;
        public String phone;
        public String amount;
        public String ticketAmount;
        public String status;
        public String statusName;
        /** The user the card is bound to, null while unbound. */
        transient String userId;
        /** The PIN used at the pile, null until the holder sets one. */
        public transient String password;
    }

    public static class Rule {
        public String id;
        public int min;
        public int max;
        public int amount;
    }

    public static class App {
        public int appVersion;
        public String appUrl;
    }

    /** A user; the transient fields are never sent. */
    public static class User {
        public String id;
        public String userName;
        public String name = "";
        public String headImg = "";
        public String code = "";
        public String phoneNo;
        public String createTime;
        transient String passWord;
        transient String openId;
        /** Wallet: recharged money and bonus money (ACCOUNT); the 6-digit payment password, null when not set. */
        transient double balance;
        transient double ticket;
        transient String payPassword;

        /** Sets the wallet's recharged money, 元 (tests give a user money this way; topping up is the wallet's job). */
        public void setBalance(double yuan) {
            balance = yuan;
        }
    }

    /** A user's car. */
    public static class Car {
        public String id;
        public String userId;
        public String carTypeId;
        public String carTypeName;
        public String carName;
        public String chargeType;
        public String homeAddress;
        public String companyAddress;
    }

    /** A notice the server writes to a user when something happens to them (MessageFragment's rows). */
    public static class Message {
        public String id;
        public String title;
        public String content;
        public String createTime;
        transient String userId;
    }

    /** One charge session's record; charger and chargerStation are set when the session is settled. */
    public static class Record {
        public String id;
        public String createTime;
        public String cardId;
        public String chargerCode;
        public String chargerId;
        public String chargeStartTime;
        public String chargeCompleteTime;
        public String stationId;
        public String payTime;
        public String chargerFlag;
        public String userId;
        public String remark;
        public String status;
        public double power;
        public double electricity;
        public double serviceFee;
        public double totalPrice;
        public double peakPower;
        public double flatPower;
        public double tipPower;
        public double valleyPower;
        public double peakFee;
        public double flatFee;
        public double tipFee;
        public double valleyFee;
        public boolean paid;
        public Object charger;
        public Object chargerStation;
    }

    /** A charging order (incomeType "1", with its record) or a recharge order ("0"). */
    public static class Order {
        public String id;
        public String recordId;
        public String userId;
        public String cardId;
        public String createTime;
        public String updateTime;
        public String status = "0";
        public String description;
        public String incomeType;
        public double totalFee;
        public String invoiceStatus = "0";
        public String invoiceStatusName = "未开票";
        public Record chargerRecord;
    }

    /** One movement of a user's money. */
    public static class MoneyDetail {
        public String id;
        public String accountId;
        public String description;
        public double money;
        public String payType;
        public String payCardNo = "";
        public String incomeType;
        public String payTime;
        public String orderId;
        public String payerName = "";
    }

    public final File dir;
    public App app;
    public List<Region> provinces;
    public final Map<String, Station> stations = new LinkedHashMap<String, Station>();
    public final Map<String, Charger> chargersByMachineCode = new LinkedHashMap<String, Charger>();
    public final Map<String, Price> prices = new LinkedHashMap<String, Price>();
    public final Map<String, CarType> carTypes = new LinkedHashMap<String, CarType>();
    public final Map<String, Card> cards = new LinkedHashMap<String, Card>();
    public List<Rule> rules;
    /** Paths (after the host) that answer with the placeholder image. */
    public final Set<String> images = new HashSet<String>();
    public byte[] placeholderPng;

    // state the app creates
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final List<Message> messages = new ArrayList<Message>();
    /** Each user's car, by user id. */
    public final Map<String, Car> cars = new LinkedHashMap<String, Car>();
    public final Map<String, Record> records = new LinkedHashMap<String, Record>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final List<MoneyDetail> moneyDetails = new ArrayList<MoneyDetail>();
    /** Each user's collected station ids, by user id, newest first. */
    public final Map<String, List<String>> collections = new HashMap<String, List<String>>();
    private int lastId;

    public Store(File dir) throws IOException {
        this.dir = dir;
        app = read("app.json", App.class);
        provinces = read("regions.json", new TypeToken<List<Region>>() {}.getType());
        rules = read("ticketRules.json", new TypeToken<List<Rule>>() {}.getType());
        List<Price> priceList = read("prices.json", new TypeToken<List<Price>>() {}.getType());
        for (Price p : priceList) {
            prices.put(p.id, p);
        }
        List<Station> stationList = read("stations.json", new TypeToken<List<Station>>() {}.getType());
        for (Station s : stationList) {
            stations.put(s.id, s);
            for (Pic p : s.stationPics) {
                p.stationId = s.id;
                images.add("/admin" + p.url);
            }
            for (Charger c : s.chargers) {
                c.stationId = s.id;
                chargersByMachineCode.put(c.machineCode, c);
            }
        }
        List<CarType> typeList = read("carTypes.json", new TypeToken<List<CarType>>() {}.getType());
        for (CarType t : typeList) {
            carTypes.put(t.id, t);
            if (t.logo != null && t.logo.length() > 0) {
                images.add("/img/carType/" + t.logo);
            }
        }
        List<Card> cardList = read("cards.json", new TypeToken<List<Card>>() {}.getType());
        for (Card c : cardList) {
            cards.put(c.id, c);
        }
        placeholderPng = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
    }

    /** A new id: the prefix and a number never given before. */
    public String newId(String prefix) {
        return prefix + (++lastId);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Creates a user with that phone and password (null: none, as for a WeChat sign-up). */
    public User addUser(String phone, String passWord) {
        User u = new User();
        u.id = newId("u");
        u.userName = phone;
        u.phoneNo = phone;
        u.passWord = passWord;
        u.createTime = now();
        u.headImg = "upload/head/" + u.id + ".png";
        images.add("/" + u.headImg);
        users.put(u.id, u);
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.userName.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Writes a notice to the user's messages. */
    public void notice(String userId, String title, String content) {
        Message m = new Message();
        m.id = newId("n");
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.createTime = now();
        messages.add(m);
    }

    /** Reads a data file; its first line is a // comment, which the lenient reader skips. */
    <T> T read(String name, Type type) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(new File(dir, name)), "UTF-8"));
        try {
            reader.setLenient(true);
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
        }
    }
}
