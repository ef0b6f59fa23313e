package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the stand-in API server for the users' own shops, their products, earnings, bank cards and withdrawals.
 * The seeded shops (data/sellershops.json) belong to users by sysNo; a user without an entry has no shop. A shop's
 * products are rows over catalogue products: status 10 on sale, 20 off sale; an off-sale row stays in the shop for the
 * buffer period (bufferExpireTime), then leaves it and can be agented again.
 */
public class SellerShops {

    private static final int ON_SALE = 10;
    private static final int OFF_SALE = 20;

    private final ApiServer server;
    /** Each user's shop by the user's sysNo: id, name, shopType, areaCode, fullAddress, streetAddress, orderCount, friendCount, products, earnings. */
    public final Map<String, JsonObject> shops = new HashMap<>();
    /** Each user's saved bank card by the user's sysNo. */
    public final Map<String, JsonObject> bankCards = new HashMap<>();
    private final double commissionRate;
    private final long buffer;
    private long nextRow = 7001;
    private long nextCard = 9001;

    SellerShops(ApiServer server) {
        this.server = server;
        JsonObject data = server.data.getAsJsonObject("sellerShops");
        commissionRate = data.get("commissionRate").getAsDouble();
        buffer = data.get("bufferDays").getAsLong() * 24 * 3600 * 1000;
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            shop.addProperty("fullAddress", areaName(shop.get("areaCode").getAsString()));
            for (JsonElement r : shop.getAsJsonArray("products")) {
                JsonObject row = r.getAsJsonObject();
                row.addProperty("smallShopProductSysNo", String.valueOf(nextRow++));
                row.addProperty("bufferExpireTime", row.has("bufferHours")
                        ? now + row.remove("bufferHours").getAsLong() * 3600 * 1000 : 0);
            }
            shops.put(shop.remove("userSysNo").getAsString(), shop);
        }
        server.route("/small/shop/index", this::index);
        server.route("/small/shop/getShopInfo", this::detail);
        server.route("/small/shop/update", this::update);
        server.route("/small/shop/findSmallShopProductList", this::shopProducts);
        server.route("/small/shop/selectOpenShopProductList", this::notAgentedProducts);
        server.route("/small/shop/upSmallShopProductStatus", this::changeStatus);
        server.route("/small/shop/agentSmallShopProduct", this::agent);
        server.route("/profit/getOpenShopProfitVOByUser", this::earnings);
        server.route("/profit/findByBankCard", this::bankCard);
        server.route("/profit/saveBankCard", this::saveBankCard);
        server.route("/profit/addTOSWithdrawApply", this::withdraw);
    }

    private String userSysNo(ApiServer.Call call) throws ApiServer.Failure {
        return server.users.user(call).get("sysNo").getAsString();
    }

    private JsonObject shop(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = shops.get(userSysNo(call));
        if (shop == null) {
            throw new ApiServer.Failure(201, "您还没有开通小店");
        }
        return shop;
    }

    /** The caller's shop, which the body's shop number (under key) must name. */
    private JsonObject ownShop(ApiServer.Call call, String key) throws ApiServer.Failure {
        JsonObject shop = shop(call);
        if (!shop.get("id").getAsString().equals(call.str(key))) {
            throw new ApiServer.Failure(202, "不是您的小店");
        }
        return shop;
    }

    /** The shop's rows, less the off-sale ones whose buffer period is over (they leave the shop). */
    private JsonArray rows(JsonObject shop) {
        JsonArray rows = shop.getAsJsonArray("products");
        long now = System.currentTimeMillis();
        for (Iterator<JsonElement> it = rows.iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (row.get("status").getAsInt() == OFF_SALE && row.get("bufferExpireTime").getAsLong() <= now) {
                it.remove();
            }
        }
        return rows;
    }

    private int count(JsonObject shop, int status) {
        int n = 0;
        for (JsonElement row : rows(shop)) {
            n += row.getAsJsonObject().get("status").getAsInt() == status ? 1 : 0;
        }
        return n;
    }

    private Object index(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = shop(call);
        JsonObject earnings = shop.getAsJsonObject("earnings");
        JsonObject o = new JsonObject();
        o.add("id", shop.get("id"));
        o.add("name", shop.get("name"));
        o.addProperty("amount", cents(earnings.get("settleAmount").getAsDouble() + earnings.get("notSettleAmount").getAsDouble()));
        o.add("canWithdrawAmount", earnings.get("canWithdrawAmount"));
        o.addProperty("productCount", count(shop, ON_SALE));
        o.add("orderCount", shop.get("orderCount"));
        o.add("friendCount", shop.get("friendCount"));
        return o;
    }

    private Object detail(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = shop(call);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "shopType", "areaCode", "fullAddress", "streetAddress"}) {
            o.add(key, shop.get(key));
        }
        return o;
    }

    /** Writes the fields sent: a name and a street must not be blank, an area code must be a known area. */
    private Object update(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = ownShop(call, "id");
        String name = call.str("name");
        String street = call.str("streetAddress");
        String areaCode = call.str("areaCode");
        if (name != null && name.trim().isEmpty()) {
            throw new ApiServer.Failure(203, "店铺名称不能为空");
        }
        if (street != null && street.trim().isEmpty()) {
            throw new ApiServer.Failure(203, "详细地址不能为空");
        }
        String areaName = areaCode == null ? null : areaName(areaCode);
        if (areaName != null && areaName.isEmpty()) {
            throw new ApiServer.Failure(203, "地区不存在");
        }
        if (name != null) {
            shop.addProperty("name", name.trim());
        }
        if (street != null) {
            shop.addProperty("streetAddress", street.trim());
        }
        if (areaCode != null) {
            shop.addProperty("areaCode", areaCode);
            shop.addProperty("fullAddress", areaName);
        }
        return "修改成功";
    }

    /** The names from the province down to the area of this code, a name equal to its parent's written once; "" if unknown. */
    private String areaName(String code) {
        List<String> names = new ArrayList<>();
        return path(server.data.getAsJsonArray("areas"), code, names) ? String.join("", names) : "";
    }

    private static boolean path(JsonArray level, String code, List<String> names) {
        if (level == null) {
            return false;
        }
        for (JsonElement e : level) {
            JsonObject area = e.getAsJsonObject();
            String name = area.get("name").getAsString();
            boolean repeated = !names.isEmpty() && names.get(names.size() - 1).equals(name);
            if (!repeated) {
                names.add(name);
            }
            if (area.get("code").getAsString().equals(code) || path(area.getAsJsonArray("children"), code, names)) {
                return true;
            }
            if (!repeated) {
                names.remove(names.size() - 1);
            }
        }
        return false;
    }

    private static boolean agentable(JsonObject product) {
        return product != null && product.get("status").getAsInt() == 4 && product.get("productType").getAsInt() == 1;
    }

    /** A product as the shop lists it; row is null for a product the shop does not carry. */
    private JsonObject shopProduct(JsonObject shop, JsonObject product, JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("smallShopSysNo", shop.get("id"));
        o.add("smallShopName", shop.get("name"));
        o.add("smallShopProductSysNo", row == null ? null : row.get("smallShopProductSysNo"));
        o.add("productSysNo", product.get("id"));
        o.add("productName", product.get("productName"));
        o.add("unit", product.get("unit"));
        o.add("inventory", product.get("stock"));
        o.add("price", product.get("price"));
        o.add("virtualSales", product.get("virtualSales"));
        o.add("cumulativeSales", product.get("cumulativeSales"));
        o.add("mainPictureFullPath", product.get("mainImgUrl"));
        o.addProperty("bufferExpireTime", row == null ? 0 : row.get("bufferExpireTime").getAsLong());
        o.add("postage", product.get("postage"));
        o.addProperty("commission", cents(product.get("price").getAsDouble() * commissionRate));
        return o;
    }

    /** The shop's products of the status asked (10 on sale, 20 off sale), a page of them. */
    private Object shopProducts(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = ownShop(call, "smallShopSysNo");
        int status = call.integer("status", ON_SALE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows(shop)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("status").getAsInt() == status) {
                list.add(shopProduct(shop, server.catalogue.product(row.get("productSysNo").getAsString()), row));
            }
        }
        JsonArray answer = new JsonArray();
        Catalogue.page(list, call).forEach(answer::add);
        return answer;
    }

    private JsonObject row(JsonObject shop, String key, String value) {
        for (JsonElement e : rows(shop)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Catalogue products on shelf that the shop does not carry, a page of them. */
    private Object notAgentedProducts(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = ownShop(call, "smallShopSysNo");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (agentable(product) && row(shop, "productSysNo", product.get("id").getAsString()) == null) {
                list.add(shopProduct(shop, product, null));
            }
        }
        JsonArray answer = new JsonArray();
        Catalogue.page(list, call).forEach(answer::add);
        return answer;
    }

    private static JsonArray ids(ApiServer.Call call, String key) throws ApiServer.Failure {
        JsonElement ids = call.body.get(key);
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiServer.Failure(205, "请选择商品");
        }
        return ids.getAsJsonArray();
    }

    /** Puts the shop's products on sale (10) or off sale (20, which starts their buffer period). */
    private Object changeStatus(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = ownShop(call, "smallShopSysNo");
        int status = call.integer("status", 0);
        if (status != ON_SALE && status != OFF_SALE) {
            throw new ApiServer.Failure(204, "商品状态不正确");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : ids(call, "smallShopProductSysNoList")) {
            JsonObject row = id.isJsonNull() ? null : row(shop, "smallShopProductSysNo", id.getAsString());
            if (row == null) {
                throw new ApiServer.Failure(205, "商品不在小店中");
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            row.addProperty("status", status);
            row.addProperty("bufferExpireTime", status == OFF_SALE ? System.currentTimeMillis() + buffer : 0);
        }
        return "修改成功";
    }

    /** Adds catalogue products the shop does not carry yet, on sale. */
    private Object agent(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject shop = ownShop(call, "smallShopSysNo");
        List<String> ids = new ArrayList<>();
        for (JsonElement id : ids(call, "productSysNoList")) {
            String productId = id.isJsonNull() ? null : id.getAsString();
            if (!agentable(server.catalogue.product(productId)) || row(shop, "productSysNo", productId) != null) {
                throw new ApiServer.Failure(206, "该商品不可上架");
            }
            ids.add(productId);
        }
        for (String id : ids) {
            JsonObject row = new JsonObject();
            row.addProperty("productSysNo", id);
            row.addProperty("status", ON_SALE);
            row.addProperty("smallShopProductSysNo", String.valueOf(nextRow++));
            row.addProperty("bufferExpireTime", 0);
            shop.getAsJsonArray("products").add(row);
        }
        return "上架成功";
    }

    private Object earnings(ApiServer.Call call) throws ApiServer.Failure {
        String user = userSysNo(call);
        JsonObject shop = shop(call);
        JsonObject o = shop.getAsJsonObject("earnings").deepCopy();
        o.addProperty("sysNo", shop.get("id").getAsInt());
        o.addProperty("userSysNo", user);
        o.addProperty("amountType", 1);
        o.addProperty("bindBankCard", bankCards.containsKey(user));
        return o;
    }

    /** The caller's saved card; one with empty fields and no number (sysNo) while none is saved. */
    private Object bankCard(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject card = bankCards.get(userSysNo(call));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("openBank", "");
            card.addProperty("number", "");
            card.addProperty("name", "");
        }
        return card;
    }

    /** Saves the caller's card (a first save numbers it): bank, holder and a number of 12 to 19 digits. */
    private Object saveBankCard(ApiServer.Call call) throws ApiServer.Failure {
        String user = userSysNo(call);
        String bank = call.str("openBank");
        String number = call.str("number");
        String name = call.str("name");
        if (bank == null || bank.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            throw new ApiServer.Failure(207, "请填写开户行和持卡人");
        }
        if (number == null || !number.matches("\\d{12,19}")) {
            throw new ApiServer.Failure(207, "银行卡号不正确");
        }
        JsonObject card = bankCards.get(user);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("sysNo", nextCard++);
            bankCards.put(user, card);
        }
        card.addProperty("openBank", bank.trim());
        card.addProperty("number", number);
        card.addProperty("name", name.trim());
        return "保存成功";
    }

    /** Moves the amount from withdrawable to withdrawn: the caller's saved card, more than 0, at most the withdrawable amount. */
    private Object withdraw(ApiServer.Call call) throws ApiServer.Failure {
        String user = userSysNo(call);
        JsonObject earnings = shop(call).getAsJsonObject("earnings");
        JsonObject card = bankCards.get(user);
        if (card == null || !card.get("sysNo").getAsString().equals(call.str("bankCardSysNo"))) {
            throw new ApiServer.Failure(208, "请先绑定银行卡");
        }
        double amount = cents(call.body.has("applyAmount") ? call.body.get("applyAmount").getAsDouble() : 0);
        double can = earnings.get("canWithdrawAmount").getAsDouble();
        if (amount <= 0) {
            throw new ApiServer.Failure(209, "提现金额不正确");
        }
        if (amount > can) {
            throw new ApiServer.Failure(209, "超出可提现金额");
        }
        earnings.addProperty("canWithdrawAmount", cents(can - amount));
        earnings.addProperty("withdrawAmount", cents(earnings.get("withdrawAmount").getAsDouble() + amount));
        return "申请成功";
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
