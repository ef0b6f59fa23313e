package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue: products, stores, ads, thematic activities, flash sales and hot words
 * (data/catalogue.json), and the home page's endpoints over them; the category tree, product
 * search with its filters (per-category properties and the products' values of them, and the
 * value-consume products, in data/home.json) and the stores' headers.
 */
public class Catalogue {

    private final ApiServer server;
    /** Flash-sale times are hours relative to this server's start. */
    private final long started = System.currentTimeMillis();

    /** Every category of the tree by id (sysNo). */
    private final Map<String, JsonObject> categories = new HashMap<>();

    Catalogue(ApiServer server) {
        this.server = server;
        for (JsonElement e : server.data.getAsJsonArray("consumeProducts")) {
            server.data.getAsJsonArray("products").add(e);
        }
        index(server.data.getAsJsonArray("categories"));
        server.route("/product/getAdvertisement", this::advertisements);
        server.route("/product/getKeyword", call -> server.data.get("hotWords"));
        server.route("/product/getThematicActivityWithTags", call -> thematic(call, this::thematicProduct));
        server.route("/product/getThematicActivity", call -> thematic(call, this::homeTeaItem));
        server.route("/rushActivity/getRushProductList", this::rushProducts);
        server.route("/product/getProductCategoryList/0", call -> server.data.get("categories"));
        server.route("/category/getCatProperties/*", call -> properties(call.arg));
        server.route("/product/getSearchProduct", this::search);
        server.route("/product/selectShopBySysno/*", this::shop);
    }

    private void index(JsonArray tree) {
        for (JsonElement e : tree) {
            categories.put(e.getAsJsonObject().get("sysNo").getAsString(), e.getAsJsonObject());
            index(e.getAsJsonObject().getAsJsonArray("childrenCategoryList"));
        }
    }

    /** The category and its ancestors, the category first. */
    private List<JsonObject> categoryPath(String id) {
        List<JsonObject> path = new ArrayList<>();
        for (JsonObject c = categories.get(id); c != null; c = categories.get(c.get("parentID").getAsString())) {
            path.add(c);
        }
        return path;
    }

    /** The properties of the category's nearest ancestor (itself included) that has some. */
    private JsonElement properties(String categoryId) {
        JsonObject all = server.data.getAsJsonObject("categoryProperties");
        for (JsonObject c : categoryPath(categoryId)) {
            if (all.has(c.get("sysNo").getAsString())) {
                return all.get(c.get("sysNo").getAsString());
            }
        }
        return new JsonArray();
    }

    private static boolean filled(JsonElement e) {
        return e != null && !e.isJsonNull() && !e.getAsString().isEmpty();
    }

    /** Whether the product on shelf passes every filter the search request sets. */
    private boolean matches(JsonObject p, ApiServer.Call call) {
        JsonObject body = call.body;
        if (p.get("status").getAsInt() != 4) {
            return false;
        }
        JsonArray types = body.getAsJsonArray("productTypeList");
        if (types != null && types.size() > 0 && !types.contains(p.get("productType"))) {
            return false;
        }
        List<JsonObject> path = categoryPath(p.get("categoryId").getAsString());
        if (filled(body.get("keyword"))) {
            StringBuilder text = new StringBuilder(p.get("productName").getAsString())
                    .append(' ').append(p.get("subTitleName").getAsString());
            for (JsonObject c : path) {
                text.append(' ').append(c.get("categoryName").getAsString());
            }
            for (JsonElement b : server.data.getAsJsonArray("brands")) {
                if (b.getAsJsonObject().get("id").equals(p.get("brandId"))) {
                    text.append(' ').append(b.getAsJsonObject().get("name").getAsString());
                }
            }
            for (String word : body.get("keyword").getAsString().trim().split("\\s+")) {
                if (!text.toString().contains(word)) {
                    return false;
                }
            }
        }
        if (filled(body.get("categorySysNo")) && path.stream().noneMatch(c -> c.get("sysNo").equals(body.get("categorySysNo")))) {
            return false;
        }
        if (filled(body.get("brandSysNo")) && !p.get("brandId").equals(body.get("brandSysNo"))) {
            return false;
        }
        if (filled(body.get("shopSysNo")) && !p.get("storeSysNo").equals(body.get("shopSysNo"))) {
            return false;
        }
        double price = p.get("price").getAsDouble();
        if (filled(body.get("priceStart")) && price < body.get("priceStart").getAsDouble()
                || filled(body.get("priceEnd")) && price > body.get("priceEnd").getAsDouble()) {
            return false;
        }
        JsonObject wanted = body.getAsJsonObject("productProperties");
        JsonObject has = server.data.getAsJsonObject("productPropertyValues").getAsJsonObject(p.get("id").getAsString());
        if (wanted != null) {
            for (Map.Entry<String, JsonElement> e : wanted.entrySet()) {
                if (has == null || !e.getValue().getAsJsonArray().contains(has.get(e.getKey()))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A page of the products that match, sorted, as the app's ItemList: itemList, and the brands
     * and third-level categories of all the matches (for the filter drawer).
     */
    private Object search(ApiServer.Call call) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (matches(e.getAsJsonObject(), call)) {
                matching.add(e.getAsJsonObject());
            }
        }
        sort(matching, call);
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        Map<String, JsonObject> thirdCategories = new LinkedHashMap<>();
        for (JsonObject p : matching) {
            for (JsonElement b : server.data.getAsJsonArray("brands")) {
                if (b.getAsJsonObject().get("id").equals(p.get("brandId"))) {
                    brands.put(p.get("brandId").getAsString(), b.getAsJsonObject());
                }
            }
            JsonObject c = categories.get(p.get("categoryId").getAsString());
            if (c != null && c.get("categoryLevel").getAsInt() == 3) {
                JsonObject category = new JsonObject();
                category.addProperty("id", c.get("sysNo").getAsLong());
                category.add("name", c.get("categoryName"));
                thirdCategories.put(c.get("sysNo").getAsString(), category);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject p : page(matching, call)) {
            items.add(searchItem(p));
        }
        JsonObject answer = new JsonObject();
        answer.add("itemList", items);
        answer.add("brandList", array(brands.values()));
        answer.add("thirdCategoryList", array(thirdCategories.values()));
        return answer;
    }

    private static JsonArray array(Iterable<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    /** A search result in the keys of ItemList.Item; a product on flash sale now carries it. */
    private JsonObject searchItem(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("name", p.get("productName"));
        o.add("mainImgUrl", p.get("mainImgUrl"));
        o.add("price", p.get("price"));
        o.add("sales", p.get("cumulativeSales"));
        o.addProperty("hasCoupon", p.has("productCouponList") && p.getAsJsonArray("productCouponList").size() > 0);
        o.add("itemType", p.get("productType"));
        long now = System.currentTimeMillis();
        for (JsonElement e : server.data.getAsJsonArray("rush")) {
            JsonObject rush = rushProduct(e.getAsJsonObject());
            if (rush.get("productSysNo").equals(p.get("id")) && rush.get("entryBeginTime").getAsLong() <= now
                    && now < rush.get("entryEndTime").getAsLong()) {
                o.add("activityProduct", rush);
            }
        }
        return o;
    }

    /** A store's header for its item list: name, logo, banner, phone and its products' brands. */
    private Object shop(ApiServer.Call call) throws ApiServer.Failure {
        for (JsonElement e : server.data.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (store.get("storeSysNo").getAsString().equals(call.arg)) {
                JsonObject o = new JsonObject();
                o.add("shopName", store.get("storeName"));
                o.add("logo", store.get("storeLogo"));
                o.add("banarApp", store.get("banarApp"));
                o.add("shopMobile", store.get("shopMobile"));
                JsonArray brandList = new JsonArray();
                for (JsonElement b : server.data.getAsJsonArray("brands")) {
                    for (JsonElement p : server.data.getAsJsonArray("products")) {
                        if (p.getAsJsonObject().get("storeSysNo").equals(store.get("storeSysNo"))
                                && p.getAsJsonObject().get("brandId").equals(b.getAsJsonObject().get("id"))
                                && !brandList.contains(b.getAsJsonObject().get("name"))) {
                            brandList.add(b.getAsJsonObject().get("name"));
                        }
                    }
                }
                o.add("brandList", brandList);
                return o;
            }
        }
        throw new ApiServer.Failure(404, "店铺不存在");
    }

    /** A product of the catalogue by id, or null. */
    public JsonObject product(String id) {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page pageIndex (from 1; less counts as 1) of pageSize items; no size means all. */
    public static <T> List<T> page(List<T> all, ApiServer.Call call) {
        int size = call.integer("pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int from = (Math.max(call.integer("pageIndex", 1), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Sort codes of the sort bars: 1 sales, 3 price high to low, 4 price low to high, else as listed. */
    public static void sort(List<JsonObject> products, ApiServer.Call call) {
        switch (call.integer("sortType", 0)) {
            case 1:
                products.sort(Comparator.comparingInt((JsonObject p) -> p.get("cumulativeSales").getAsInt()).reversed());
                break;
            case 3:
                products.sort(Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()).reversed());
                break;
            case 4:
                products.sort(Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()));
                break;
            default:
                break;
        }
    }

    private Object advertisements(ApiServer.Call call) {
        JsonArray answer = new JsonArray();
        for (JsonElement code : call.body.getAsJsonArray("adGroupCode")) {
            for (JsonElement group : server.data.getAsJsonArray("adGroups")) {
                if (group.getAsJsonObject().getAsJsonObject("adSetting").get("adGroupCode").equals(code)) {
                    answer.add(group);
                }
            }
        }
        return answer;
    }

    interface Projection {
        JsonObject of(JsonObject product, int activityType);
    }

    private Object thematic(ApiServer.Call call, Projection projection) {
        int type = call.integer("activityType", 0);
        JsonArray ids = server.data.getAsJsonObject("thematic").getAsJsonArray(String.valueOf(type));
        List<JsonObject> products = new ArrayList<>();
        if (ids != null) {
            for (JsonElement id : ids) {
                products.add(product(id.getAsString()));
            }
        }
        sort(products, call);
        JsonArray answer = new JsonArray();
        for (JsonObject p : page(products, call)) {
            answer.add(projection.of(p, type));
        }
        return answer;
    }

    private JsonObject thematicProduct(JsonObject p, int activityType) {
        JsonObject o = new JsonObject();
        o.addProperty("sysNo", p.get("id").getAsLong());
        o.add("productName", p.get("productName"));
        o.add("picturePath", p.get("mainImgUrl"));
        o.add("picturePathfull", p.get("mainImgUrl"));
        o.addProperty("categorySysNo", p.get("categoryId").getAsLong());
        o.add("price", p.get("price"));
        o.add("unit", p.get("unit"));
        o.add("cumulativeInvertory", p.get("stock"));
        o.add("cumulativeSales", p.get("cumulativeSales"));
        o.add("virtualSales", p.get("virtualSales"));
        o.add("status", p.get("status"));
        o.add("productTagList", p.has("productTagList") ? p.get("productTagList") : new JsonArray());
        JsonObject activity = new JsonObject();
        activity.addProperty("activityType", activityType);
        activity.addProperty("activityProductSysNo", p.get("id").getAsLong());
        activity.add("activityProductName", p.get("productName"));
        activity.add("subtitle", p.get("subTitleName"));
        activity.addProperty("status", 1);
        o.add("thematicActivity", activity);
        return o;
    }

    private JsonObject homeTeaItem(JsonObject p, int activityType) {
        JsonObject o = new JsonObject();
        o.addProperty("skuSysNo", p.get("id").getAsLong());
        o.add("productName", p.get("productName"));
        o.add("virtualSales", p.get("virtualSales"));
        o.add("price", p.get("price"));
        o.add("mainImgUrl", p.get("mainImgUrl"));
        o.addProperty("hasCoupon", p.has("productCouponList") && p.getAsJsonArray("productCouponList").size() > 0);
        return o;
    }

    /** Status 1: flash sales on now; 2: those still to come. */
    private Object rushProducts(ApiServer.Call call) {
        long now = System.currentTimeMillis();
        int status = call.integer("status", 1);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("rush")) {
            JsonObject rush = rushProduct(e.getAsJsonObject());
            long begin = rush.get("entryBeginTime").getAsLong();
            long end = rush.get("entryEndTime").getAsLong();
            if (status == 1 ? begin <= now && now < end : now < begin) {
                matching.add(rush);
            }
        }
        JsonArray answer = new JsonArray();
        page(matching, call).forEach(answer::add);
        return answer;
    }

    /** A flash sale with its product's name, prices and images, in the keys of the app's models. */
    public JsonObject rushProduct(JsonObject rush) {
        JsonObject p = product(rush.get("productSysNo").getAsString());
        JsonObject o = rush.deepCopy();
        o.remove("beginHours");
        o.remove("endHours");
        o.addProperty("entryBeginTime", started + rush.get("beginHours").getAsLong() * 3600_000L);
        o.addProperty("entryEndTime", started + rush.get("endHours").getAsLong() * 3600_000L);
        o.addProperty("beginTimeFrame", "00:00:00");
        o.addProperty("endTimeFrame", "23:59:59");
        o.add("currentDateLimit", rush.get("limit"));
        o.add("productName", p.get("productName"));
        o.add("productSubtitle", p.get("subTitleName"));
        o.add("sellPrice", p.get("price"));
        o.add("imgPath", p.get("mainImgUrl"));
        o.add("imgFullPath", p.get("mainImgUrl"));
        return o;
    }
}
