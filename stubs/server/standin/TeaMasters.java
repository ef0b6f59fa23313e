package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the stand-in API server for tea masters, their comments and bookings, and the tea expo's shops.
 * Tea masters, comments and the expo's stores are in data/teamasters.json (key teaMasters, teaMasterComments,
 * expoShops); the expo's shops are projected from the catalogue's stores and products.
 */
public class TeaMasters {

    /** Comments of a tea master that come with its detail, newest first. */
    static final int DETAIL_COMMENTS = 5;

    private final ApiServer server;
    /** Per user sysNo: how often the user has been through the tea-master guide. */
    public final Map<String, Integer> guideVisits = new HashMap<>();
    /**
     * Per user sysNo: the state of the user's application to be a tea master (10 under review, 20
     * approved). Users who are listed tea masters start approved.
     */
    public final Map<String, Integer> authentication = new HashMap<>();
    /** Per user sysNo: the user's tea-master bookings, in the order made. */
    public final Map<String, List<JsonObject>> orders = new HashMap<>();
    private long nextOrderSysNo = 880001;

    TeaMasters(ApiServer server) {
        this.server = server;
        for (JsonElement e : server.data.getAsJsonArray("teaMasters")) {
            authentication.put(e.getAsJsonObject().get("usersysno").getAsString(), 20);
        }
        server.route("/teamaster/checkIndex", call -> guideVisits.getOrDefault(sysNo(call), 0));
        server.route("/teamaster/updateIndex", call -> guideVisits.merge(sysNo(call), 1, Integer::sum));
        server.route("/teamaster/getAuthenticationStatusApp", call -> authentication.getOrDefault(sysNo(call), 0));
        server.route("/teamaster/teaMasterList", this::list);
        server.route("/teamaster/teaMasterDetail/*", this::detail);
        server.route("/teamaster/commont", call -> {
            JsonArray answer = new JsonArray();
            Catalogue.page(comments(call.str("sysno")), call).forEach(answer::add);
            return answer;
        });
        server.route("/teamaster/createTeaMasterOrder", this::createOrder);
        server.route("/product/getExhibitionShopList", this::exhibitionShops);
    }

    private String sysNo(ApiServer.Call call) throws ApiServer.Failure {
        return server.users.user(call).get("sysNo").getAsString();
    }

    /** A tea master by sysno, or null. */
    public JsonObject teaMaster(String sysno) {
        for (JsonElement e : server.data.getAsJsonArray("teaMasters")) {
            if (e.getAsJsonObject().get("sysno").getAsString().equals(sysno)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tea master's comments, newest first. */
    private List<JsonObject> comments(String teaMasterSysNo) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("teaMasterComments")) {
            if (e.getAsJsonObject().get("teamastersysno").getAsString().equals(teaMasterSysNo)) {
                comments.add(e.getAsJsonObject());
            }
        }
        comments.sort(Comparator.comparingLong((JsonObject c) -> c.get("createddate").getAsLong()).reversed());
        return comments;
    }

    /**
     * Tea masters of the area (province, city or district id) whose name contains the searched
     * name, sorted by orderby: 2/3 service count up/down, 4/5 price up/down, else as listed.
     */
    private Object list(ApiServer.Call call) {
        String location = call.str("location");
        String name = call.str("name") == null ? "" : call.str("name").trim();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("teaMasters")) {
            JsonObject m = e.getAsJsonObject();
            boolean inArea = location == null || location.isEmpty()
                    || location.equals(m.get("provincesysno").getAsString())
                    || location.equals(m.get("citysysno").getAsString())
                    || location.equals(m.get("areasysno").getAsString());
            if (inArea && m.get("username").getAsString().contains(name)) {
                matching.add(m);
            }
        }
        Comparator<JsonObject> byCount = Comparator.comparingInt(m -> m.get("servicecount").getAsInt());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(m -> m.get("price").getAsDouble());
        int orderBy = call.integer("orderby", 1);
        if (orderBy >= 2 && orderBy <= 5) {
            Comparator<JsonObject> order = orderBy <= 3 ? byCount : byPrice;
            matching.sort(orderBy % 2 == 0 ? order : order.reversed());
        }
        JsonArray answer = new JsonArray();
        Catalogue.page(matching, call).forEach(answer::add);
        return answer;
    }

    private Object detail(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject m = teaMaster(call.arg);
        if (m == null) {
            throw new ApiServer.Failure(201, "茶艺师不存在");
        }
        List<JsonObject> comments = comments(m.get("sysno").getAsString());
        JsonObject o = m.deepCopy();
        JsonArray list = new JsonArray();
        comments.stream().limit(DETAIL_COMMENTS).forEach(list::add);
        o.add("list", list);
        o.addProperty("commonNum", comments.size());
        return o;
    }

    /**
     * Books a tea master for the caller: at least an hour, at an address; the amount is the
     * hours times the tea master's price. Answers the new order's sysno.
     */
    private Object createOrder(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        JsonObject m = teaMaster(call.str("teamastersysno"));
        if (m == null) {
            throw new ApiServer.Failure(201, "茶艺师不存在");
        }
        String address = call.str("deliveryAddressSysno");
        if (address == null || address.isEmpty()) {
            throw new ApiServer.Failure(202, "请选择服务地址");
        }
        long start = call.body.has("serviceStartTime") ? call.body.get("serviceStartTime").getAsLong() : 0;
        long end = call.body.has("serviceEndTime") ? call.body.get("serviceEndTime").getAsLong() : 0;
        if (end - start < 3600_000L) {
            throw new ApiServer.Failure(203, "服务时长不能少于1小时");
        }
        double hours = (end - start) / 3600_000.0;
        JsonObject order = new JsonObject();
        order.addProperty("orderSysNo", String.valueOf(nextOrderSysNo++));
        order.add("teamastersysno", m.get("sysno"));
        order.addProperty("deliveryAddressSysno", address);
        order.addProperty("serviceStartTime", start);
        order.addProperty("serviceEndTime", end);
        order.addProperty("hours", hours);
        order.addProperty("amount", Math.round(hours * m.get("price").getAsDouble() * 100) / 100.0);
        order.addProperty("remark", call.str("remark"));
        order.addProperty("status", 0);
        orders.computeIfAbsent(user.get("sysNo").getAsString(), k -> new ArrayList<>()).add(order);
        return order.get("orderSysNo").getAsString();
    }

    /** The expo's shops, paged: the catalogue's stores with the brands of their products. */
    private Object exhibitionShops(ApiServer.Call call) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement id : server.data.getAsJsonArray("expoShops")) {
            for (JsonElement e : server.data.getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (store.get("storeSysNo").equals(id)) {
                    shops.add(shop(store));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", shops.size());
        JsonArray datas = new JsonArray();
        Catalogue.page(shops, call).forEach(datas::add);
        answer.add("datas", datas);
        return answer;
    }

    private JsonObject shop(JsonObject store) {
        Set<String> brandIds = new HashSet<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("storeSysNo").equals(store.get("storeSysNo")) && p.get("status").getAsInt() == 4) {
                brandIds.add(p.get("brandId").getAsString());
            }
        }
        JsonArray brandNames = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("brands")) {
            if (brandIds.contains(e.getAsJsonObject().get("id").getAsString())) {
                brandNames.add(e.getAsJsonObject().get("name"));
            }
        }
        JsonObject shop = new JsonObject();
        shop.add("shopSysNo", store.get("storeSysNo"));
        shop.add("shopName", store.get("storeName"));
        shop.add("logo", store.get("storeLogo"));
        shop.add("pictureUrl", store.get("banarApp"));
        shop.add("brandNameList", brandNames);
        return shop;
    }
}
