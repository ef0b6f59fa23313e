package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Endpoints of the stand-in API server for settlement, orders and payment: the settle calls price
 * an order from the catalogue and what the user owns here (data/orders.json: balance,
 * valuable-consume coupon, coupons, tea cards), createOrder and the points and e-card submits keep
 * the order per user and spend what it used, the pay calls sign a payment for a kept order.
 * A cart order reads the caller's cart, and gifts and combos the product's detail, through the
 * server's own /cart/getCart and /product/getProductDetail answers, as the app sees them.
 */
public class Orders {

    private static final int EXPRESS = 10;
    private static final int SELF_PICK = 20;

    private final ApiServer server;
    private final long started = System.currentTimeMillis();
    /** The orders each user made here, by the user's sysNo, oldest first. */
    public final Map<String, List<JsonObject>> orders = new HashMap<>();
    /** What each user owns here by sysNo: balance, valuableConsumeCoupon, coupons, teaCards. */
    public final Map<String, JsonObject> wallets = new HashMap<>();
    /** The last points-order SMS code sent to a mobile: what the phone would show. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextOrder = 1;

    Orders(ApiServer server) {
        this.server = server;
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("orderWallets").entrySet()) {
            wallets.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        server.route("/order/settleCart", call -> settle(call, cartCarts(call), true));
        server.route("/order/settleProduct", call -> settle(call, call.body.getAsJsonArray("orderCartList"), true));
        server.route("/order/settleOrder", call -> settle(call, call.body.getAsJsonArray("orderCartList"), false));
        server.route("/order/createOrder", this::createOrder);
        server.route("/order/point/orderConfirm", this::pointConfirm);
        server.route("/order/point/getMessageCode/*", this::pointCode);
        server.route("/order/point/orderSubmit", this::pointSubmit);
        server.route("/order/electronCard/orderConfirm", call -> electronCard(call, false));
        server.route("/order/electronCard/computeOrderAmount", call -> electronCard(call, call.integer("useBalance", 0) == 1));
        server.route("/order/electronCard/orderSubmit", this::electronSubmit);
        server.route("/pay/aliAppPay", this::aliPay);
        server.route("/pay/weiXinPay", this::weiXinPay);
        server.route("/crowdfunding/updateTransActionNo", this::bankTransfer);
    }

    /** The user's order here with this code, or null. */
    public JsonObject order(String userSysNo, String orderCode) {
        for (JsonObject order : orders.getOrDefault(userSysNo, new ArrayList<>())) {
            if (order.get("orderCode").getAsString().equals(orderCode)) {
                return order;
            }
        }
        return null;
    }

    // ---- settling ----

    /**
     * Prices the carts (one a store: shopSysNo, deliveryType, items or null for the cart's checked
     * lines of that store, myCouponSysNo). On a first settle the best usable coupons are chosen;
     * after that, exactly what the request names.
     */
    private JsonObject settle(ApiServer.Call call, JsonArray carts, boolean choose) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        JsonObject wallet = wallet(user);
        if (carts == null || carts.size() == 0) {
            throw new ApiServer.Failure(400, "请选择要结算的商品");
        }
        Map<String, JsonArray> cartLines = null;
        JsonArray stores = new JsonArray();
        double productTotal = 0;
        double expressFee = 0;
        double storeDiscounts = 0;
        for (JsonElement c : carts) {
            JsonObject cart = c.getAsJsonObject();
            String shop = cart.get("shopSysNo").getAsString();
            JsonArray items = items(cart);
            if (items == null) {
                if (cartLines == null) {
                    cartLines = cartLinesByShop(call);
                }
                items = cartLines.get(shop);
                if (items == null) {
                    throw new ApiServer.Failure(400, "购物车中没有该店铺的商品");
                }
            }
            JsonArray lines = new JsonArray();
            double subtotal = 0;
            double postage = 0;
            for (JsonElement i : items) {
                int quantity = i.getAsJsonObject().get("quantity").getAsInt();
                JsonObject p = available(i.getAsJsonObject().get("productSysNo").getAsString(), quantity, 1);
                JsonObject line = line(p, quantity, unitPrice(call, p, quantity));
                lines.add(line);
                subtotal += line.get("price").getAsDouble() * quantity;
                postage = Math.max(postage, p.get("postage").getAsDouble());
                if (call.integer("promotionType", 0) != 0) {
                    subtotal += promotions(call, p, quantity, line, lines);
                }
            }
            int deliveryType = cart.has("deliveryType") && cart.get("deliveryType").getAsInt() != 0
                    ? cart.get("deliveryType").getAsInt() : EXPRESS;
            JsonObject shopData = server.data.getAsJsonObject("orderStores").getAsJsonObject(shop);
            if (deliveryType == SELF_PICK && (shopData == null || !shopData.get("selfPick").getAsBoolean())) {
                throw new ApiServer.Failure(400, "该店铺不支持到店自提");
            }
            JsonObject store = new JsonObject();
            store.addProperty("shopSysNo", shop);
            store.add("shopName", server.catalogue.product(lines.get(0).getAsJsonObject()
                    .get("productSysNo").getAsString()).get("storeName"));
            store.addProperty("deliveryType", deliveryType);
            store.add("items", lines);
            String wanted = choose ? null : str(cart, "myCouponSysNo");
            JsonArray coupons = coupons(wallet, 20, shop, subtotal, wanted, choose);
            store.add("listCoupon", coupons);
            stores.add(store);
            productTotal += subtotal;
            expressFee += deliveryType == EXPRESS ? postage : 0;
            storeDiscounts += selectedAmount(coupons);
        }
        JsonObject order = new JsonObject();
        order.add("listCart", stores);
        JsonArray platformCoupons = coupons(wallet, 10, null, productTotal - storeDiscounts,
                choose ? null : call.str("platformMyCouponSysNo"), choose);
        order.add("platformCouponList", platformCoupons);
        double preferential = storeDiscounts + selectedAmount(platformCoupons);
        double remaining = Math.max(0, productTotal + expressFee - preferential);
        JsonArray cards = new JsonArray();
        for (JsonElement card : wallet.getAsJsonArray("teaCards")) {
            if (card.getAsJsonObject().get("balance").getAsDouble() > 0) {
                cards.add(card);
            }
        }
        order.add("listTeaCard", cards);
        double cardDeduction = 0;
        JsonArray usedCards = call.body.getAsJsonArray("teaCardSysNoList");
        if (usedCards != null) {
            for (JsonElement sysNo : usedCards) {
                JsonObject card = find(cards, "sysno", sysNo.getAsString());
                if (card == null) {
                    throw new ApiServer.Failure(400, "茶茶通卡不可用");
                }
                cardDeduction += card.get("balance").getAsDouble();
            }
            cardDeduction = Math.min(remaining, cardDeduction);
            remaining -= cardDeduction;
        }
        JsonObject consumeCoupon = wallet.getAsJsonObject("valuableConsumeCoupon");
        double overflow = 0;
        if (call.integer("useMyOverflowConsumeCoupon", 0) == 1) {
            overflow = Math.min(remaining, consumeCoupon.get("balance").getAsDouble());
            remaining -= overflow;
        }
        double balance = 0;
        if (call.integer("useUserAmount", 0) == 1) {
            balance = Math.min(remaining, wallet.get("balance").getAsDouble());
            remaining -= balance;
        }
        JsonObject overflowVo = new JsonObject();
        overflowVo.add("sysNo", consumeCoupon.get("sysNo"));
        overflowVo.add("userBalance", consumeCoupon.get("balance"));
        overflowVo.addProperty("useStatus", consumeCoupon.get("balance").getAsDouble() > 0 ? 1 : 0);
        order.add("myOverflowConsumeCouponVo", overflowVo);
        JsonObject amountVo = new JsonObject();
        amountVo.add("userBalance", wallet.get("balance"));
        amountVo.addProperty("useStatus", 1);
        order.add("userAmountVO", amountVo);
        order.addProperty("productTotalAmount", money(productTotal));
        order.addProperty("expressFee", money(expressFee));
        order.addProperty("preferentialTotalAmount", money(preferential));
        order.addProperty("cardDeduction", money(cardDeduction));
        order.addProperty("overflowConsumeDeduction", money(overflow));
        order.addProperty("userBlanceDeduction", money(balance));
        order.addProperty("paymentAmount", money(remaining));
        return order;
    }

    private static JsonArray items(JsonObject cart) {
        JsonElement items = cart.get("items");
        return items == null || items.isJsonNull() ? null : items.getAsJsonArray();
    }

    /** A cart of each store holding checked lines of the caller's cart, for /order/settleCart. */
    private JsonArray cartCarts(ApiServer.Call call) throws ApiServer.Failure {
        server.users.user(call);
        JsonArray carts = new JsonArray();
        for (String shop : cartLinesByShop(call).keySet()) {
            JsonObject cart = new JsonObject();
            cart.addProperty("shopSysNo", shop);
            carts.add(cart);
        }
        return carts;
    }

    /** The checked lines (productSysNo, quantity) of the caller's cart, by store, as /cart/getCart shows them. */
    private Map<String, JsonArray> cartLinesByShop(ApiServer.Call call) throws ApiServer.Failure {
        Map<String, JsonArray> byShop = new LinkedHashMap<>();
        JsonElement cart = ask("/cart/getCart", null, call, new JsonObject());
        if (cart == null || !cart.isJsonObject() || !cart.getAsJsonObject().has("cartStores")) {
            return byShop;
        }
        for (JsonElement s : cart.getAsJsonObject().getAsJsonArray("cartStores")) {
            JsonArray lines = new JsonArray();
            JsonElement items = s.getAsJsonObject().get("cartItems");
            for (JsonElement e : items == null || items.isJsonNull() ? new JsonArray() : items.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("isChecked") && item.get("isChecked").getAsInt() == 1) {
                    JsonObject line = new JsonObject();
                    line.add("productSysNo", item.has("productSysNo") && !item.get("productSysNo").isJsonNull()
                            ? item.get("productSysNo") : item.get("productId"));
                    line.add("quantity", item.get("quantity"));
                    lines.add(line);
                }
            }
            if (lines.size() > 0) {
                byShop.put(s.getAsJsonObject().get("shopSysNo").getAsString(), lines);
            }
        }
        return byShop;
    }

    /** Another module's answer to the app for this path, for the same caller, or null when no module serves it. */
    private JsonElement ask(String path, String arg, ApiServer.Call call, JsonObject body) throws ApiServer.Failure {
        ApiServer.Route route = server.routes.get(arg == null ? path : path + "/*");
        if (route == null) {
            return null;
        }
        Object answer = route.handle(new ApiServer.Call(arg == null ? path : path + "/" + arg, arg,
                new LinkedHashMap<>(), body, new byte[0], call.token));
        return answer instanceof JsonElement ? (JsonElement) answer : ApiServer.GSON.toJsonTree(answer);
    }

    /** A catalogue product of this type that is on shelf with this many in stock, or a failure. */
    private JsonObject available(String id, int quantity, int productType) throws ApiServer.Failure {
        JsonObject p = server.catalogue.product(id);
        if (p == null || p.get("productType").getAsInt() != productType) {
            throw new ApiServer.Failure(400, "商品不存在");
        }
        if (p.get("status").getAsInt() != 4) {
            throw new ApiServer.Failure(400, p.get("productName").getAsString() + " 已下架");
        }
        if (quantity <= 0 || p.get("stock").getAsInt() < quantity) {
            throw new ApiServer.Failure(400, p.get("productName").getAsString() + " 库存不足");
        }
        return p;
    }

    /** The flash-sale price when the request joins a running sale of the product, else the price. */
    private double unitPrice(ApiServer.Call call, JsonObject p, int quantity) throws ApiServer.Failure {
        if (call.integer("rushActivityStatus", 0) == 1) {
            long now = System.currentTimeMillis();
            for (JsonElement e : server.data.getAsJsonArray("rush")) {
                JsonObject rush = e.getAsJsonObject();
                if (rush.get("productSysNo").getAsString().equals(p.get("id").getAsString())
                        && started + rush.get("beginHours").getAsLong() * 3600_000L <= now
                        && now < started + rush.get("endHours").getAsLong() * 3600_000L) {
                    if (quantity > rush.get("limit").getAsInt()) {
                        throw new ApiServer.Failure(400, "抢购商品每人限购" + rush.get("limit").getAsInt() + "件");
                    }
                    return rush.get("activityPrice").getAsDouble();
                }
            }
        }
        return p.get("price").getAsDouble();
    }

    private JsonObject line(JsonObject p, int quantity, double price) {
        JsonObject line = new JsonObject();
        line.add("productSysNo", p.get("id"));
        line.add("productName", p.get("productName"));
        line.addProperty("price", price);
        line.add("point", p.get("pointsRequired"));
        line.add("mainPictureUrl", p.get("mainImgUrl"));
        line.add("mainPictureFullUrl", p.get("mainImgUrl"));
        line.addProperty("quantity", quantity);
        return line;
    }

    /**
     * Gifts (promotionType 1) of the product's detail go with the line; combos (2) the request
     * names by activitySysno are added as lines of their own at their combo price, which is returned.
     */
    private double promotions(ApiServer.Call call, JsonObject p, int quantity, JsonObject line, JsonArray lines)
            throws ApiServer.Failure {
        JsonElement detail = ask("/product/getProductDetail", p.get("id").getAsString(), call, new JsonObject());
        JsonObject d = detail != null && detail.isJsonObject() ? detail.getAsJsonObject() : new JsonObject();
        double extra = 0;
        if (call.integer("promotionType", 0) == 1 && d.has("freeProductList") && d.get("freeProductList").isJsonArray()) {
            JsonArray gifts = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("freeProductList")) {
                JsonObject gift = e.getAsJsonObject();
                JsonObject g = new JsonObject();
                g.addProperty("activityType", 1);
                g.add("mainProductSysNo", p.get("id"));
                g.add("promotionProductSysNo", gift.get("promotionProductSysNo"));
                g.add("productSysNo", gift.get("productSysNo"));
                g.add("productName", gift.get("productName"));
                g.addProperty("giftNum", Math.max(1, gift.has("giftNum") ? gift.get("giftNum").getAsInt() : 1) * quantity);
                gifts.add(g);
            }
            line.add("promotionProductList", gifts);
        } else if (call.integer("promotionType", 0) == 2) {
            JsonArray wanted = call.body.getAsJsonArray("activitySysno");
            JsonArray combos = d.has("comboProductList") && d.get("comboProductList").isJsonArray()
                    ? d.getAsJsonArray("comboProductList") : new JsonArray();
            for (JsonElement id : wanted == null ? new JsonArray() : wanted) {
                JsonObject combo = find(combos, "promotionProductSysNo", id.getAsString());
                if (combo == null) {
                    throw new ApiServer.Failure(400, "组合商品不存在");
                }
                JsonObject cp = available(combo.get("productSysNo").getAsString(), quantity, 1);
                JsonObject comboLine = line(cp, quantity, combo.get("activePrice").getAsDouble());
                lines.add(comboLine);
                extra += combo.get("activePrice").getAsDouble() * quantity;
            }
        }
        return extra;
    }

    /**
     * The user's unused coupons of this type (10 platform, 20 store) for this store, each marked
     * usable (couponUseStatusEnum 1) when the amount reaches its threshold, and selected
     * (couponSelectStatusEnum 1): the wanted one, or when choosing, the largest usable one.
     */
    private JsonArray coupons(JsonObject wallet, int type, String shop, double amount, String wanted, boolean choose)
            throws ApiServer.Failure {
        JsonArray list = new JsonArray();
        JsonObject best = null;
        for (JsonElement e : wallet.getAsJsonArray("coupons")) {
            JsonObject mine = e.getAsJsonObject();
            JsonObject batch = server.data.getAsJsonObject("orderCouponBatches").getAsJsonObject(mine.get("sysno").getAsString());
            if (mine.get("status").getAsInt() != 0 || batch.get("coupontype").getAsInt() != type
                    || (shop != null && !shop.equals(batch.get("shopsysno").getAsString()))) {
                continue;
            }
            JsonObject coupon = batch.deepCopy();
            for (Map.Entry<String, JsonElement> field : mine.entrySet()) {
                coupon.add(field.getKey(), field.getValue());
            }
            coupon.addProperty("usebegintime", started - 86400_000L);
            coupon.addProperty("useendtime", started + 30 * 86400_000L);
            boolean usable = amount >= batch.get("fullsubtractamount").getAsDouble();
            coupon.addProperty("couponUseStatusEnum", usable ? 1 : 2);
            coupon.addProperty("couponSelectStatusEnum", 0);
            if (usable && (best == null || best.get("couponamount").getAsDouble() < coupon.get("couponamount").getAsDouble())) {
                best = coupon;
            }
            if (wanted != null && wanted.equals(mine.get("myCouponSysNo").getAsString())) {
                if (!usable) {
                    throw new ApiServer.Failure(400, "未达到优惠券使用条件");
                }
                coupon.addProperty("couponSelectStatusEnum", 1);
            }
            list.add(coupon);
        }
        if (wanted != null && selectedAmount(list) == 0) {
            throw new ApiServer.Failure(400, "优惠券不可用");
        }
        if (choose && best != null) {
            best.addProperty("couponSelectStatusEnum", 1);
        }
        return list;
    }

    private static double selectedAmount(JsonArray coupons) {
        for (JsonElement e : coupons) {
            if (e.getAsJsonObject().get("couponSelectStatusEnum").getAsInt() == 1) {
                return e.getAsJsonObject().get("couponamount").getAsDouble();
            }
        }
        return 0;
    }

    // ---- orders ----

    /**
     * Prices the order as settleOrder does, keeps it, spends the coupons, cards, valuable-consume
     * coupon and balance it used, takes its lines off the stock and the cart; paid when nothing is
     * left to pay.
     */
    private Object createOrder(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        if (call.str("userRecvAddressSysNo") == null) {
            throw new ApiServer.Failure(400, "请选择收货地址");
        }
        JsonArray carts = call.body.getAsJsonArray("orderCartList");
        boolean fromCart = carts != null && carts.size() > 0 && items(carts.get(0).getAsJsonObject()) == null;
        JsonObject priced = settle(call, carts, false);
        JsonObject wallet = wallet(user);
        List<String> ordered = new ArrayList<>();
        for (JsonElement s : priced.getAsJsonArray("listCart")) {
            markUsed(wallet, s.getAsJsonObject().getAsJsonArray("listCoupon"));
            for (JsonElement line : s.getAsJsonObject().getAsJsonArray("items")) {
                String id = line.getAsJsonObject().get("productSysNo").getAsString();
                JsonObject p = server.catalogue.product(id);
                p.addProperty("stock", p.get("stock").getAsInt() - line.getAsJsonObject().get("quantity").getAsInt());
                ordered.add(id);
            }
        }
        markUsed(wallet, priced.getAsJsonArray("platformCouponList"));
        double cardDeduction = priced.get("cardDeduction").getAsDouble();
        JsonArray usedCards = call.body.getAsJsonArray("teaCardSysNoList");
        for (JsonElement sysNo : usedCards == null ? new JsonArray() : usedCards) {
            JsonObject card = find(wallet.getAsJsonArray("teaCards"), "sysno", sysNo.getAsString());
            double spent = Math.min(cardDeduction, card.get("balance").getAsDouble());
            card.addProperty("balance", money(card.get("balance").getAsDouble() - spent));
            card.addProperty("useamount", money(card.get("useamount").getAsDouble() + spent));
            cardDeduction -= spent;
        }
        JsonObject consumeCoupon = wallet.getAsJsonObject("valuableConsumeCoupon");
        consumeCoupon.addProperty("balance", money(consumeCoupon.get("balance").getAsDouble()
                - priced.get("overflowConsumeDeduction").getAsDouble()));
        wallet.addProperty("balance", money(wallet.get("balance").getAsDouble() - priced.get("userBlanceDeduction").getAsDouble()));
        if (fromCart) {
            JsonObject del = new JsonObject();
            del.add("productSysNoList", ApiServer.GSON.toJsonTree(ordered));
            ask("/cart/delByProduct", null, call, del);
        }
        JsonObject order = keep(user, "mall", priced.get("paymentAmount").getAsDouble());
        order.add("userRecvAddressSysNo", call.body.get("userRecvAddressSysNo"));
        order.add("stores", priced.get("listCart"));
        order.add("orderCartList", carts);
        for (String key : new String[]{"rushActivityStatus", "promotionType", "activitySysno", "newRetail"}) {
            order.add(key, call.body.get(key));
        }
        JsonObject answer = new JsonObject();
        answer.add("orderCode", order.get("orderCode"));
        answer.add("paid", order.get("paid"));
        return answer;
    }

    private static void markUsed(JsonObject wallet, JsonArray coupons) {
        for (JsonElement e : coupons) {
            if (e.getAsJsonObject().get("couponSelectStatusEnum").getAsInt() == 1) {
                find(wallet.getAsJsonArray("coupons"), "myCouponSysNo",
                        e.getAsJsonObject().get("myCouponSysNo").getAsString()).addProperty("status", 1);
            }
        }
    }

    /** Keeps a new order of the user: paid when the amount is zero. */
    private JsonObject keep(JsonObject user, String kind, double amount) {
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", String.format("SO%08d", nextOrder++));
        order.addProperty("kind", kind);
        order.addProperty("paymentAmount", money(amount));
        order.addProperty("paid", amount <= 0);
        orders.computeIfAbsent(user.get("sysNo").getAsString(), k -> new ArrayList<>()).add(order);
        return order;
    }

    // ---- points orders ----

    private JsonObject pointConfirm(ApiServer.Call call) throws ApiServer.Failure {
        server.users.user(call);
        int quantity = call.integer("quantity", 0);
        JsonObject p = available(call.str("productSysNo"), quantity, 3);
        JsonObject store = new JsonObject();
        store.add("shopSysNo", p.get("storeSysNo"));
        store.add("shopName", p.get("storeName"));
        store.addProperty("deliveryType", EXPRESS);
        JsonArray lines = new JsonArray();
        lines.add(line(p, quantity, 0));
        store.add("items", lines);
        JsonArray stores = new JsonArray();
        stores.add(store);
        JsonObject order = new JsonObject();
        order.add("listCart", stores);
        order.addProperty("totalPoint", p.get("pointsRequired").getAsInt() * quantity);
        order.add("expressFee", p.get("postage"));
        return order;
    }

    /** Sends a code to the caller's own mobile (the path's argument), kept until a submit uses it. */
    private Object pointCode(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        String mobile = user.get("loginMobile").getAsString();
        if (!mobile.equals(call.arg)) {
            throw new ApiServer.Failure(400, "手机号与账号不符");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
        return "验证码已发送";
    }

    /** Checks the SMS code and the user's points, spends them and keeps the order, paid. */
    private Object pointSubmit(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        String mobile = user.get("loginMobile").getAsString();
        if (call.str("verifyCode") == null || !call.str("verifyCode").equals(smsCodes.get(mobile))) {
            throw new ApiServer.Failure(113, "验证码错误");
        }
        if (call.str("userRecvAddressSysNo") == null) {
            throw new ApiServer.Failure(400, "请选择收货地址");
        }
        int quantity = call.integer("quantity", 0);
        JsonObject p = available(call.str("productSysNo"), quantity, 3);
        int points = p.get("pointsRequired").getAsInt() * quantity;
        int owned = user.has("totalPoint") ? Integer.parseInt(user.get("totalPoint").getAsString()) : 0;
        if (owned < points) {
            throw new ApiServer.Failure(400, "积分不足");
        }
        smsCodes.remove(mobile);
        user.addProperty("totalPoint", String.valueOf(owned - points));
        p.addProperty("stock", p.get("stock").getAsInt() - quantity);
        JsonObject order = keep(user, "points", 0);
        order.addProperty("totalPoint", points);
        order.add("userRecvAddressSysNo", call.body.get("userRecvAddressSysNo"));
        order.add("deliveryType", call.body.get("deliveryType"));
        JsonObject answer = new JsonObject();
        answer.add("orderCode", order.get("orderCode"));
        return answer;
    }

    // ---- e-card orders ----

    /** An e-card order: its amount, the user's balance and, when used, how much of it goes. */
    private JsonObject electronCard(ApiServer.Call call, boolean useBalance) throws ApiServer.Failure {
        JsonObject wallet = wallet(server.users.user(call));
        int quantity = call.integer("quantity", 0);
        JsonObject p = available(call.str("productSysNo"), quantity, 5);
        JsonObject store = new JsonObject();
        store.add("shopSysNo", p.get("storeSysNo"));
        store.add("shopName", p.get("storeName"));
        JsonArray lines = new JsonArray();
        lines.add(line(p, quantity, p.get("price").getAsDouble()));
        store.add("items", lines);
        JsonArray stores = new JsonArray();
        stores.add(store);
        double total = p.get("price").getAsDouble() * quantity;
        double balance = wallet.get("balance").getAsDouble();
        double used = useBalance ? Math.min(balance, total) : 0;
        JsonObject order = new JsonObject();
        order.add("listCart", stores);
        order.addProperty("productTotalAmount", money(total));
        order.addProperty("balance", balance);
        order.addProperty("balanceIsUsed", money(used));
        order.addProperty("receivableTotalAmount", money(total - used));
        return order;
    }

    private Object electronSubmit(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        JsonObject priced = electronCard(call, call.integer("useBalance", 0) == 1);
        JsonObject wallet = wallet(user);
        wallet.addProperty("balance", money(wallet.get("balance").getAsDouble() - priced.get("balanceIsUsed").getAsDouble()));
        JsonObject p = server.catalogue.product(call.str("productSysNo"));
        p.addProperty("stock", p.get("stock").getAsInt() - call.integer("quantity", 0));
        JsonObject order = keep(user, "ecard", priced.get("receivableTotalAmount").getAsDouble());
        order.add("customerMessage", call.body.get("customerMessage"));
        JsonObject answer = new JsonObject();
        answer.add("orderCode", order.get("orderCode"));
        answer.add("payAmount", order.get("paymentAmount"));
        return answer;
    }

    // ---- payment ----

    /**
     * The unpaid order to pay: the user's own order here for the mall source (10), a crowdfunding
     * order for the hometown source (20). Orders of the other sources are kept by other modules:
     * their code is taken as given.
     */
    private JsonObject payable(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject user = server.users.user(call);
        String code = call.str("orderCode");
        int source = call.integer("transactionSource", 10);
        JsonObject order;
        if (source == 10) {
            order = order(user.get("sysNo").getAsString(), code);
        } else if (source == 20) {
            order = crowdfundingOrder(user, code);
        } else {
            order = new JsonObject();
            order.addProperty("orderCode", code);
            order.addProperty("paid", false);
        }
        if (order == null || code == null) {
            throw new ApiServer.Failure(400, "订单不存在");
        }
        if (order.get("paid").getAsBoolean()) {
            throw new ApiServer.Failure(400, "订单已支付");
        }
        return order;
    }

    private Object aliPay(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject order = payable(call);
        JsonObject content = new JsonObject();
        content.add("out_trade_no", order.get("orderCode"));
        if (order.has("paymentAmount")) {
            content.add("total_amount", order.get("paymentAmount"));
        }
        content.addProperty("subject", "订单" + order.get("orderCode").getAsString());
        // Alipay's alipay.trade.app.pay needs charset, sign_type, timestamp and version alongside
        // app_id, method and biz_content, and it is signed with the merchant's RSA key (usually
        // RSA2). This string carries none of those four fields, and its sign is an uppercase MD5
        // hex digest of the text with "key=" and the signKey appended, so Alipay would not accept
        // it.
        String unsigned = "app_id=" + payment("alipayAppId") + "&biz_content=" + encode(content.toString())
                + "&method=alipay.trade.app.pay&return_url=" + encode(String.valueOf(call.str("showUrl")));
        JsonObject answer = new JsonObject();
        answer.addProperty("aliPayUrl", unsigned + "&sign=" + sign(unsigned));
        return answer;
    }

    private Object weiXinPay(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject order = payable(call);
        JsonObject pay = new JsonObject();
        pay.addProperty("appId", payment("wechatAppId"));
        pay.addProperty("partnerId", payment("wechatPartnerId"));
        // In WeChat Pay a prepay id is issued by WeChat's unified-order call. Here it is only "wx"
        // followed by the order code, and WeChat is never contacted.
        pay.addProperty("prepayId", "wx" + order.get("orderCode").getAsString());
        pay.addProperty("packageValue", "Sign=WXPay");
        pay.addProperty("nonceStr", Long.toHexString(random.nextLong()));
        pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's app sign covers the lowercase fields appid, partnerid, prepayid, package,
        // noncestr and timestamp, sorted by key in ASCII order, followed by "key=" and the API
        // key. Here the camelCase keys are joined in the order they were added, so the sign would
        // not pass WeChat's check.
        StringBuilder unsigned = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : pay.entrySet()) {
            unsigned.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        }
        pay.addProperty("sign", sign(unsigned.toString()));
        return pay;
    }

    /** Records the bank transfer of a hometown (crowdfunding) order, to be checked against the bank. */
    private Object bankTransfer(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject order = crowdfundingOrder(server.users.user(call), call.str("crowdOrderSysNo"));
        if (order == null) {
            throw new ApiServer.Failure(400, "订单不存在");
        }
        for (String key : new String[]{"bankusername", "openbank", "transActionNo"}) {
            if (call.str(key) == null || call.str(key).trim().isEmpty()) {
                throw new ApiServer.Failure(400, "请填写完整的转账信息");
            }
            order.addProperty(key, call.str(key));
        }
        order.addProperty("status", "转账待确认");
        return true;
    }

    private JsonObject crowdfundingOrder(JsonObject user, String code) {
        JsonObject kept = wallet(user).getAsJsonObject("crowdfundingOrders");
        return code == null || !kept.has(code) ? null : kept.getAsJsonObject(code);
    }

    // ---- helpers ----

    /** What the user owns here; a user without seeded data owns nothing. */
    /** A coupon the user claimed on an item's page (Details) becomes one of the user's coupons here. */
    void receive(JsonObject user, JsonObject batch) {
        String sysNo = batch.get("sysno").getAsString();
        server.data.getAsJsonObject("orderCouponBatches").add(sysNo, batch);
        JsonObject mine = new JsonObject();
        mine.addProperty("myCouponSysNo", "R" + sysNo);
        mine.addProperty("sysno", sysNo);
        mine.addProperty("status", 0);
        wallet(user).getAsJsonArray("coupons").add(mine);
    }

    private JsonObject wallet(JsonObject user) {
        return wallets.computeIfAbsent(user.get("sysNo").getAsString(), k -> {
            JsonObject empty = new JsonObject();
            empty.addProperty("balance", 0.0);
            JsonObject consume = new JsonObject();
            consume.addProperty("sysNo", "");
            consume.addProperty("balance", 0.0);
            empty.add("valuableConsumeCoupon", consume);
            empty.add("coupons", new JsonArray());
            empty.add("teaCards", new JsonArray());
            empty.add("crowdfundingOrders", new JsonObject());
            return empty;
        });
    }

    private String payment(String key) {
        return server.data.getAsJsonObject("orderPayment").get(key).getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (text + "key=" + payment("signKey")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
