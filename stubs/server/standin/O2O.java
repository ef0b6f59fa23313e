package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the stand-in API server for tea houses, their products, comments and events
 * (data/o2o.json: o2oShops, o2oComments, o2oActivities, o2oRegistrations, o2oCities, articles),
 * and the notice articles of /product/getArticleData. Comments and event registrations that users
 * write are kept.
 */
public class O2O {

    private final ApiServer server;
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> registrations = new ArrayList<>();
    private long nextSysNo = 20000;

    O2O(ApiServer server) {
        this.server = server;
        server.data.getAsJsonArray("o2oComments").forEach(e -> comments.add(e.getAsJsonObject().deepCopy()));
        server.data.getAsJsonArray("o2oRegistrations").forEach(e -> registrations.add(e.getAsJsonObject().deepCopy()));
        server.route("/o2o/getNearbyO2OShops", call -> nearby(call, null));
        server.route("/o2o/getNearbyO2OShopsWithShopName", call -> nearby(call, call.str("shopName")));
        server.route("/o2o/getO2OShopDetail", call -> detail(shop(call.body.get("sysNo").getAsLong())));
        server.route("/o2o/getO2OShopProdsPaged", this::products);
        server.route("/o2o/getO2OShopCommentsPaged", this::commentsOf);
        server.route("/o2o/submitCommentForO2OShop", this::comment);
        server.route("/o2o/getCurrO2OActivity", call -> activity(call.body.get("sysno").getAsLong()));
        server.route("/o2o/isO2OActivityApply", call -> new JsonPrimitive(
                registration(call.body.get("sysno").getAsLong(), "usersysno", server.users.user(call).get("sysNo")) != null));
        server.route("/o2o/submitO2OActivityRegist", this::register);
        server.route("/o2o/getO2OActivityApplyByUser", this::registrationsOf);
        server.route("/o2o/getCityStationProvinc", call -> cities());
        server.route("/product/getArticleData", this::articles);
    }

    private JsonObject shop(long sysNo) throws ApiServer.Failure {
        for (JsonElement e : server.data.getAsJsonArray("o2oShops")) {
            if (e.getAsJsonObject().get("sysNo").getAsLong() == sysNo) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(1, "茶馆不存在");
    }

    /** Metres between two points on the earth. */
    static int distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** The shops within distance metres of the central point, nearest first, by name or type. */
    private Object nearby(ApiServer.Call call, String shopName) {
        double lat = call.body.get("centralLat").getAsDouble();
        double lon = call.body.get("centralLon").getAsDouble();
        int radius = call.integer("distance", 0);
        int comSysNo = call.integer("comSysNo", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("o2oShops")) {
            JsonObject shop = e.getAsJsonObject();
            int metres = distance(lat, lon, shop.get("lat").getAsDouble(), shop.get("lon").getAsDouble());
            if ((radius <= 0 || metres <= radius)
                    && (comSysNo == 0 || shop.get("comSysNo").getAsInt() == comSysNo)
                    && (shopName == null || shop.get("shopName").getAsString().contains(shopName.trim()))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"sysNo", "shopName", "shopBrand", "logofull", "status",
                        "mainBusiness", "createTime", "comSysNo"}) {
                    item.add(key, shop.get(key));
                }
                item.add("logo", shop.get("logofull"));
                item.addProperty("productNum", shop.getAsJsonArray("products").size());
                item.addProperty("distance", metres);
                JsonArray hot = new JsonArray();
                for (JsonObject p : hotProducts(shop)) {
                    JsonObject h = new JsonObject();
                    h.addProperty("sysno", p.get("id").getAsLong());
                    h.add("productname", p.get("productName"));
                    hot.add(h);
                }
                item.add("hotProdsCurrShop", hot);
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt(s -> s.get("distance").getAsInt()));
        JsonArray answer = new JsonArray();
        Catalogue.page(found, call).forEach(answer::add);
        return answer;
    }

    private List<JsonObject> shopProducts(JsonObject shop) {
        List<JsonObject> products = new ArrayList<>();
        shop.getAsJsonArray("products").forEach(id -> products.add(server.catalogue.product(id.getAsString())));
        return products;
    }

    /** The shop's four best sellers. */
    private List<JsonObject> hotProducts(JsonObject shop) {
        List<JsonObject> products = shopProducts(shop);
        products.sort(Comparator.comparingInt((JsonObject p) -> p.get("cumulativeSales").getAsInt()).reversed());
        return products.subList(0, Math.min(4, products.size()));
    }

    private JsonObject detail(JsonObject shop) {
        JsonObject detail = shop.deepCopy();
        detail.remove("products");
        detail.remove("comSysNo");
        JsonArray hot = new JsonArray();
        for (JsonObject p : hotProducts(shop)) {
            JsonObject h = new JsonObject();
            h.add("o2oProdId", p.get("id"));
            h.add("productname", p.get("productName"));
            h.add("picturePath", p.get("mainImgUrl"));
            h.add("price", p.get("price"));
            h.add("virtualsales", p.get("virtualSales"));
            hot.add(h);
        }
        detail.add("hotProdsCurrShop", hot);
        return detail;
    }

    /** orderCol 1 sales, 2 price; orderType 1 ascending, 2 descending; else as listed. */
    private Object products(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = shop(call.body.get("shopSysno").getAsLong());
        List<JsonObject> products = shopProducts(shop);
        int column = call.integer("orderCol", 0);
        if (column == 1 || column == 2) {
            Comparator<JsonObject> order = Comparator.comparingDouble(
                    p -> p.get(column == 1 ? "cumulativeSales" : "price").getAsDouble());
            products.sort(call.integer("orderType", 1) == 2 ? order.reversed() : order);
        }
        JsonArray answer = new JsonArray();
        for (JsonObject p : Catalogue.page(products, call)) {
            JsonObject o = new JsonObject();
            o.addProperty("sysno", p.get("id").getAsLong());
            o.addProperty("brandsysno", p.get("brandId").getAsLong());
            o.addProperty("categorysysno", p.get("categoryId").getAsLong());
            o.add("productname", p.get("productName"));
            o.addProperty("shopid", shop.get("sysNo").getAsString());
            o.add("producttype", p.get("productType"));
            o.add("subtitle", p.get("subTitleName"));
            o.add("picturepath", p.get("mainImgUrl"));
            o.add("virtualsales", p.get("virtualSales"));
            o.add("price", p.get("price"));
            answer.add(o);
        }
        return answer;
    }

    /** A shop's comments, newest first. */
    private Object commentsOf(ApiServer.Call call) throws ApiServer.Failure {
        long shop = shop(call.body.get("shopSysno").getAsLong()).get("sysNo").getAsLong();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("shopSysNo").getAsLong() == shop) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> c.get("createddate").getAsLong()).reversed());
        JsonArray answer = new JsonArray();
        Catalogue.page(found, call).forEach(answer::add);
        return answer;
    }

    private Object comment(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        JsonObject shop = shop(call.body.get("shopsysno").getAsLong());
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiServer.Failure(1, "请输入点评内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("sysno", nextSysNo++);
        c.add("shopSysNo", shop.get("sysNo"));
        c.add("account", user.has("account") ? user.get("account") : user.get("loginMobile"));
        c.add("avatarFull", user.get("avatar"));
        c.addProperty("content", content.trim());
        c.addProperty("createddate", System.currentTimeMillis());
        comments.add(c);
        return c;
    }

    private JsonObject activity(long sysno) throws ApiServer.Failure {
        for (JsonElement e : server.data.getAsJsonArray("o2oActivities")) {
            if (e.getAsJsonObject().get("sysno").getAsLong() == sysno) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(1, "活动不存在");
    }

    /** The registration for the activity whose key (usersysno or applyphone) has the value, or null. */
    private JsonObject registration(long activity, String key, JsonElement value) {
        for (JsonObject r : registrations) {
            if (r.get("activitysysno").getAsLong() == activity && r.get(key).getAsString().equals(value.getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** Registers the caller; answers the registration's number, which is paid as an order. */
    private Object register(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        JsonObject activity = activity(call.body.get("activitysysno").getAsLong());
        String phone = call.str("applyphone");
        if (phone == null || phone.trim().isEmpty()) {
            throw new ApiServer.Failure(1, "请填写报名手机号");
        }
        if (registration(activity.get("sysno").getAsLong(), "applyphone", new JsonPrimitive(phone)) != null) {
            throw new ApiServer.Failure(1, "系统异常该手机号已经报名");
        }
        JsonObject r = new JsonObject();
        r.addProperty("sysno", nextSysNo++);
        r.add("activitysysno", activity.get("sysno"));
        r.add("usersysno", user.get("sysNo"));
        r.addProperty("applyphone", phone);
        r.addProperty("applytime", System.currentTimeMillis());
        r.addProperty("status", 10);
        registrations.add(r);
        return r.get("sysno").getAsString();
    }

    /** The caller's registrations with their activities, the latest first. */
    private Object registrationsOf(ApiServer.Call call) throws ApiServer.Failure {
        String user = server.users.user(call).get("sysNo").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : registrations) {
            if (r.get("usersysno").getAsString().equals(user)) {
                JsonObject o = r.deepCopy();
                JsonObject activity = activity(r.get("activitysysno").getAsLong());
                for (String key : new String[]{"activitytheme", "sponsor", "activitytime", "guest", "activityaress", "activitycost"}) {
                    o.add(key, activity.get(key));
                }
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject r) -> r.get("applytime").getAsLong()).reversed());
        JsonArray answer = new JsonArray();
        Catalogue.page(found, call).forEach(answer::add);
        return answer;
    }

    /** The cities with a station, those of one province together. */
    private Object cities() {
        Map<String, JsonArray> byProvince = new LinkedHashMap<>();
        for (JsonElement e : server.data.getAsJsonArray("o2oCities")) {
            byProvince.computeIfAbsent(e.getAsJsonObject().get("province").getAsString(), p -> new JsonArray()).add(e);
        }
        JsonArray answer = new JsonArray();
        byProvince.values().forEach(answer::addAll);
        return answer;
    }

    private Object articles(ApiServer.Call call) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("platformType").getAsInt() == call.integer("platformType", 1)
                    && a.get("articleType").getAsInt() == call.integer("articleType", 0)) {
                JsonObject o = new JsonObject();
                o.add("title", a.get("title"));
                o.add("content", a.get("content"));
                answer.add(o);
            }
        }
        return answer;
    }
}
