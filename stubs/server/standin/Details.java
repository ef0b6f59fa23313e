package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the stand-in API server for item detail, product content, coupons to claim, combos:
 * /product/getProductDetail/{id}, /product/getProductContent/{id} and /coupon/receiveCoupon. A
 * detail is the catalogue product with the extras of data/details.json ("details" by product id:
 * links, tags, evaluations, gifts, combos, content, properties, indexes), its flash sale (data
 * "rush") and the coupons of data "detailCoupons" that apply to it (platform ones and its store's;
 * none for points or e-card products).
 */
public class Details {

    /** Extras that are not copied into the detail as they are. */
    private static final Set<String> NOT_COPIED = new HashSet<>(Arrays.asList("tags", "evaluations", "gifts",
            "combos", "content", "brewingProcess", "properties", "indexes"));

    private final ApiServer server;
    /** Coupon sysnos each user (by sysNo) has claimed. */
    public final Map<String, Set<String>> received = new HashMap<>();

    Details(ApiServer server) {
        this.server = server;
        server.route("/product/getProductDetail/*", this::detail);
        server.route("/product/getProductContent/*", this::content);
        server.route("/coupon/receiveCoupon", this::receive);
    }

    /** The product's extras of data/details.json, empty when it has none. */
    public JsonObject extras(String id) {
        JsonObject extras = server.data.getAsJsonObject("details").getAsJsonObject(id);
        return extras == null ? new JsonObject() : extras;
    }

    private JsonObject product(String id) throws ApiServer.Failure {
        JsonObject p = server.catalogue.product(id);
        if (p == null) {
            throw new ApiServer.Failure(201, "商品不存在");
        }
        return p;
    }

    /** The caller's account, or null for a caller without a valid token: details are public. */
    private JsonObject viewer(ApiServer.Call call) {
        try {
            return server.users.user(call);
        } catch (ApiServer.Failure f) {
            return null;
        }
    }

    /** The coupon with the user's receive state: 2 claimed, 3 none left, else 1. */
    private JsonObject coupon(JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        int left = c.get("creationcount").getAsInt() - c.get("getcount").getAsInt();
        o.addProperty("notgetcount", left);
        boolean got = user != null && received.getOrDefault(user.get("sysNo").getAsString(), new HashSet<>())
                .contains(c.get("sysno").getAsString());
        o.addProperty("couponReceiveStatusEnum", got ? 2 : left <= 0 ? 3 : 1);
        return o;
    }

    /** Platform coupons and those of the given store (all of a store's when platform is false). */
    public JsonArray coupons(String storeSysNo, boolean platform, JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("detailCoupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean isPlatform = c.get("coupontype").getAsInt() == 10;
            if (isPlatform ? platform : storeSysNo.equals(c.get("shopsysno").getAsString())) {
                answer.add(coupon(c, user));
            }
        }
        return answer;
    }

    private JsonObject giftOrCombo(JsonObject extra, String mainId) throws ApiServer.Failure {
        JsonObject p = product(extra.get("productSysNo").getAsString());
        JsonObject o = new JsonObject();
        o.add("promotionProductSysNo", extra.get("promotionProductSysNo"));
        o.add("productSysNo", p.get("id"));
        o.addProperty("mainProductSysNo", mainId);
        o.add("productName", p.get("productName"));
        o.add("picPath", p.get("mainImgUrl"));
        o.add("picFullPath", p.get("mainImgUrl"));
        o.add("activePrice", extra.has("activePrice") ? extra.get("activePrice") : p.get("price"));
        o.add("salesPrice", p.get("price"));
        o.addProperty("giftNum", extra.has("giftNum") ? extra.get("giftNum").getAsInt() : 0);
        return o;
    }

    /** The gifts (freeProductList) or combos (comboProductList) of a product. */
    public JsonArray giftsOrCombos(String id, String key) throws ApiServer.Failure {
        JsonArray answer = new JsonArray();
        JsonArray list = extras(id).getAsJsonArray(key);
        if (list != null) {
            for (JsonElement e : list) {
                answer.add(giftOrCombo(e.getAsJsonObject(), id));
            }
        }
        return answer;
    }

    private Object detail(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject p = product(call.arg);
        JsonObject extras = extras(call.arg);
        JsonObject o = p.deepCopy();
        o.remove("id");
        o.add("skuSysNo", p.get("id"));
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("imageList")) {
            JsonObject image = new JsonObject();
            image.add("picturepath", e.getAsJsonObject().get("picturePath"));
            images.add(image);
        }
        o.add("imageList", images);
        for (Map.Entry<String, JsonElement> e : extras.entrySet()) {
            if (!NOT_COPIED.contains(e.getKey())) {
                o.add(e.getKey(), e.getValue());
            }
        }
        JsonArray tags = new JsonArray();
        if (extras.has("tags")) {
            int n = 0;
            for (JsonElement e : extras.getAsJsonArray("tags")) {
                JsonObject tag = e.getAsJsonObject().deepCopy();
                tag.addProperty("sysno", call.arg + "-" + ++n);
                tag.addProperty("productsysno", call.arg);
                tag.addProperty("status", "1");
                tags.add(tag);
            }
        }
        o.add("productTagList", tags);
        JsonArray evaluations = new JsonArray();
        double sum = 0;
        if (extras.has("evaluations")) {
            int n = 0;
            for (JsonElement e : extras.getAsJsonArray("evaluations")) {
                JsonObject evaluation = e.getAsJsonObject().deepCopy();
                evaluation.addProperty("item", ++n);
                evaluation.addProperty("productsysno", call.arg);
                sum += evaluation.get("score").getAsDouble();
                evaluations.add(evaluation);
            }
        }
        o.add("productEvaluationVO", evaluations);
        o.addProperty("averageEvaluation", evaluations.size() == 0 ? 0 : sum / evaluations.size());
        // Coupons take money off: none for points (3) or e-card (5) products.
        int type = p.get("productType").getAsInt();
        o.add("productCouponList", type == 3 || type == 5 ? new JsonArray()
                : coupons(p.get("storeSysNo").getAsString(), true, viewer(call)));
        o.add("freeProductList", giftsOrCombos(call.arg, "gifts"));
        o.add("comboProductList", giftsOrCombos(call.arg, "combos"));
        o.add("sellingProductList", selling(p));
        o.add("activityProduct", rush(call.arg));
        return o;
    }

    /** The product's flash sale that has not ended yet, or null. */
    public JsonObject rush(String id) {
        for (JsonElement e : server.data.getAsJsonArray("rush")) {
            if (e.getAsJsonObject().get("productSysNo").getAsString().equals(id)) {
                JsonObject rush = server.catalogue.rushProduct(e.getAsJsonObject());
                if (System.currentTimeMillis() < rush.get("entryEndTime").getAsLong()) {
                    return rush;
                }
            }
        }
        return null;
    }

    /** The store's other products on shelf, best sellers first, at most six. */
    private JsonArray selling(JsonObject p) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("storeSysNo").equals(p.get("storeSysNo")) && !o.get("id").equals(p.get("id"))
                    && o.get("status").getAsInt() == 4) {
                others.add(o);
            }
        }
        others.sort(Comparator.comparingInt((JsonObject o) -> o.get("cumulativeSales").getAsInt()).reversed());
        JsonArray answer = new JsonArray();
        for (JsonObject o : others.subList(0, Math.min(6, others.size()))) {
            JsonObject s = new JsonObject();
            s.add("sysNo", o.get("id"));
            s.add("productName", o.get("productName"));
            s.add("picturePath", o.get("mainImgUrl"));
            s.add("picturePathfull", o.get("mainImgUrl"));
            s.add("categorySysNo", o.get("categoryId"));
            s.add("price", o.get("price"));
            s.add("unit", o.get("unit"));
            s.add("cumulativeInvertory", o.get("stock"));
            s.add("cumulativeSales", o.get("cumulativeSales"));
            s.add("virtualSales", o.get("virtualSales"));
            s.add("status", o.get("status"));
            answer.add(s);
        }
        return answer;
    }

    private Object content(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject p = product(call.arg);
        JsonObject extras = extras(call.arg);
        JsonObject o = new JsonObject();
        o.add("content", extras.has("content") ? extras.get("content")
                : new JsonPrimitive("<p>" + p.get("productName").getAsString() + "</p>"));
        o.add("brewingProcess", extras.get("brewingProcess"));
        o.add("stock", p.get("stock"));
        o.add("status", p.get("status"));
        o.add("productType", p.get("productType"));
        JsonArray properties = new JsonArray();
        JsonObject unit = new JsonObject();
        unit.addProperty("propertyName", "单位");
        unit.add("propertyValues", p.get("unit"));
        properties.add(unit);
        if (extras.has("properties")) {
            properties.addAll(extras.getAsJsonArray("properties"));
        }
        o.add("skuPropertyVoList", properties);
        o.add("productIndexVOList", extras.has("indexes") ? extras.get("indexes") : new JsonArray());
        return o;
    }

    private Object receive(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        String sysNo = call.str("couponSysNo");
        for (JsonElement e : server.data.getAsJsonArray("detailCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sysno").getAsString().equals(sysNo)) {
                Set<String> mine = received.computeIfAbsent(user.get("sysNo").getAsString(), k -> new LinkedHashSet<>());
                if (mine.contains(sysNo)) {
                    throw new ApiServer.Failure(402, "您已领取过该优惠券");
                }
                if (c.get("getcount").getAsInt() >= c.get("creationcount").getAsInt()) {
                    throw new ApiServer.Failure(403, "优惠券已领完");
                }
                mine.add(sysNo);
                c.addProperty("getcount", c.get("getcount").getAsInt() + 1);
                server.orders.receive(user, c);
                return null;
            }
        }
        throw new ApiServer.Failure(401, "优惠券不存在");
    }
}
