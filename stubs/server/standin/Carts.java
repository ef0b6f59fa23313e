package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the stand-in API server for the users' carts and cart coupons: /cart/addCart,
 * updateCart, delByProduct, updateStatus, getCart, getCartCount and /coupon/getCartShopCoupon. A
 * cart line is a product with its quantity and check state; prices, stock and status are read from
 * the catalogue on every answer.
 */
public class Carts {

    private final ApiServer server;
    /** Each user's (by sysNo) lines, in the order added: product id to {quantity, isChecked}. */
    public final Map<String, Map<String, JsonObject>> lines = new HashMap<>();

    Carts(ApiServer server) {
        this.server = server;
        server.route("/cart/addCart", this::add);
        server.route("/cart/updateCart", this::update);
        server.route("/cart/delByProduct", this::delete);
        server.route("/cart/updateStatus", this::check);
        server.route("/cart/getCart", this::cart);
        server.route("/cart/getCartCount", call -> {
            int count = 0;
            for (JsonObject line : lines(call).values()) {
                count += line.get("quantity").getAsInt();
            }
            return count;
        });
        server.route("/coupon/getCartShopCoupon", this::shopCoupons);
    }

    /** The caller's lines (fails 107/102 without a valid token). */
    public Map<String, JsonObject> lines(ApiServer.Call call) throws ApiServer.Failure {
        return lines.computeIfAbsent(server.users.user(call).get("sysNo").getAsString(), k -> new LinkedHashMap<>());
    }

    private JsonObject product(String id) throws ApiServer.Failure {
        JsonObject p = id == null ? null : server.catalogue.product(id);
        if (p == null) {
            throw new ApiServer.Failure(201, "商品不存在");
        }
        return p;
    }

    /** A quantity from 1 to the product's stock, or a failure naming what is wrong. */
    private static int quantity(int quantity, JsonObject p) throws ApiServer.Failure {
        if (p.get("status").getAsInt() != 4) {
            throw new ApiServer.Failure(202, "商品已下架");
        }
        if (quantity < 1) {
            throw new ApiServer.Failure(203, "商品数量不正确");
        }
        if (quantity > p.get("stock").getAsInt()) {
            throw new ApiServer.Failure(204, "库存不足");
        }
        return quantity;
    }

    private Object add(ApiServer.Call call) throws ApiServer.Failure {
        Map<String, JsonObject> mine = lines(call);
        JsonObject p = product(call.str("productSysNo"));
        JsonObject line = mine.get(p.get("id").getAsString());
        int added = call.integer("quantity", 0);
        if (added < 1) {
            throw new ApiServer.Failure(203, "商品数量不正确");
        }
        int quantity = quantity((line == null ? 0 : line.get("quantity").getAsInt()) + added, p);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("isChecked", 1);
            mine.put(p.get("id").getAsString(), line);
        }
        line.addProperty("quantity", quantity);
        return null;
    }

    private JsonObject line(ApiServer.Call call, String id) throws ApiServer.Failure {
        JsonObject line = lines(call).get(id);
        if (line == null) {
            throw new ApiServer.Failure(205, "购物车中没有该商品");
        }
        return line;
    }

    private Object update(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject line = line(call, call.str("productSysNo"));
        line.addProperty("quantity", quantity(call.integer("quantity", 0), product(call.str("productSysNo"))));
        return null;
    }

    private Object delete(ApiServer.Call call) throws ApiServer.Failure {
        Map<String, JsonObject> mine = lines(call);
        for (JsonElement id : call.body.getAsJsonArray("productSysNoList")) {
            mine.remove(id.getAsString());
        }
        return null;
    }

    private Object check(ApiServer.Call call) throws ApiServer.Failure {
        for (JsonElement e : call.body.getAsJsonArray("modifyShoppingCartList")) {
            JsonObject item = e.getAsJsonObject();
            line(call, item.get("productSysNo").getAsString()).addProperty("isChecked", item.get("isChecked").getAsInt() == 1 ? 1 : 0);
        }
        return null;
    }

    /** The cart by store, each line in the keys of the app's CartItem; the total of checked valid lines. */
    private Object cart(ApiServer.Call call) throws ApiServer.Failure {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        double total = 0;
        for (Map.Entry<String, JsonObject> e : lines(call).entrySet()) {
            JsonObject p = product(e.getKey());
            JsonObject store = stores.computeIfAbsent(p.get("storeSysNo").getAsString(), k -> {
                JsonObject s = new JsonObject();
                s.add("shopSysNo", p.get("storeSysNo"));
                s.add("shopName", p.get("storeName"));
                s.add("cartItems", new JsonArray());
                return s;
            });
            int quantity = e.getValue().get("quantity").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("shoppingCartSysNo", server.users.user(call).get("sysNo").getAsString() + "-" + e.getKey());
            item.add("productSysNo", p.get("id"));
            item.addProperty("productId", p.get("id").getAsInt());
            item.add("productName", p.get("productName"));
            item.add("subTitle", p.get("subTitleName"));
            item.add("productType", p.get("productType"));
            item.add("productStatus", p.get("status"));
            item.add("inventory", p.get("stock"));
            item.add("unit", p.get("unit"));
            item.add("imgUrl", p.get("mainImgUrl"));
            item.add("imgFullUrl", p.get("mainImgUrl"));
            item.add("salePrice", p.get("price"));
            item.add("orginalPrice", p.get("originalPrice"));
            item.add("point", p.get("pointsRequired"));
            item.add("totalSales", p.get("cumulativeSales"));
            item.addProperty("quantity", quantity);
            item.addProperty("totalCost", p.get("price").getAsDouble() * quantity);
            item.add("isChecked", e.getValue().get("isChecked"));
            JsonArray gifts = server.details.giftsOrCombos(e.getKey(), "gifts");
            for (JsonElement gift : gifts) {
                gift.getAsJsonObject().addProperty("activityType", 1);
                gift.getAsJsonObject().addProperty("giftNum", gift.getAsJsonObject().get("giftNum").getAsInt() * quantity);
            }
            item.add("promotionProductList", gifts);
            store.getAsJsonArray("cartItems").add(item);
            if (e.getValue().get("isChecked").getAsInt() == 1 && p.get("status").getAsInt() == 4 && p.get("stock").getAsInt() > 0) {
                total += p.get("price").getAsDouble() * quantity;
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        stores.values().forEach(list::add);
        answer.add("cartStores", list);
        answer.addProperty("totalPrice", total);
        return answer;
    }

    /** For each store in the caller's cart, the store's coupons with the caller's claim state. */
    private Object shopCoupons(ApiServer.Call call) throws ApiServer.Failure {
        JsonArray answer = new JsonArray();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (String id : lines(call).keySet()) {
            String store = product(id).get("storeSysNo").getAsString();
            if (seen.put(store, true) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("shopSysNo", store);
                o.add("couponReceiveList", server.details.coupons(store, false, server.users.user(call)));
                answer.add(o);
            }
        }
        return answer;
    }
}
