package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The catalogue: products, stores, ads, thematic activities, flash sales and hot words
 * (data/catalogue.json), and the home page's endpoints over them.
 */
public class Catalogue {

    private final ApiServer server;
    /** Flash-sale times are hours relative to this server's start. */
    private final long started = System.currentTimeMillis();

    Catalogue(ApiServer server) {
        this.server = server;
        server.route("/product/getAdvertisement", this::advertisements);
        server.route("/product/getKeyword", call -> server.data.get("hotWords"));
        server.route("/product/getThematicActivityWithTags", call -> thematic(call, this::thematicProduct));
        server.route("/product/getThematicActivity", call -> thematic(call, this::homeTeaItem));
        server.route("/rushActivity/getRushProductList", this::rushProducts);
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
