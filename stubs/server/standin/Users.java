package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Accounts, their passwords and tokens, and everything about them: sign-in (/login, by password,
 * SMS code or WeChat unionId), SMS and image codes, registration, passwords, mobile, profile,
 * addresses, daily sign-in points, the mine tab's counts (/apphome/data), the upload host's
 * /upload/image and WeChat's sign-in HTTP API (/sns/...).
 *
 * Passwords are kept as the app sends encrypted ones: MD5 hex of password + the account's offSet.
 */
public class Users {

    /** Most shipping addresses an account may keep. */
    static final int MAX_ADDRESSES = 10;
    /** Points a daily sign-in gives. */
    static final int SIGN_IN_POINTS = 5;
    private static final String CAPTCHA_LETTERS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";

    /** Accounts by sysNo, in the app's Account keys (sysNo, account, loginMobile...). */
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Encrypted passwords by sysNo. */
    final Map<String, String> passwords = new HashMap<>();
    /** sysNo by token. */
    final Map<String, String> tokens = new HashMap<>();
    /** sysNo by WeChat unionId. */
    final Map<String, String> unionIds = new HashMap<>();
    /** The last SMS code sent to a mobile: what the phone would show. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The business type (1 register ... 5 fast login) of the last code sent to a mobile. */
    private final Map<String, Integer> smsTypes = new HashMap<>();
    /** The business type a mobile proved its SMS code for (checkSmsCode), until it is used. */
    private final Map<String, Integer> verified = new HashMap<>();
    /** Image captcha texts by their sign, in the order given: what each picture shows. */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    /** Shipping addresses by sysNo of their account. */
    final Map<String, List<JsonObject>> addresses = new HashMap<>();
    /** The day each account last signed in for points. */
    private final Map<String, LocalDate> signedIn = new HashMap<>();
    /** Order counts of the mine tab by sysNo: waitPay, posted, finish, returnGood. */
    private final Map<String, JsonObject> orderCounts = new HashMap<>();
    /** Files kept by the upload host, by the URL it answered. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** WeChat users by openid (openid, unionid, nickname, sex, headimgurl). */
    private final Map<String, JsonObject> wechatUsers = new HashMap<>();
    /** openid by WeChat auth code (one use each), and by WeChat access token. */
    private final Map<String, String> wechatCodes = new HashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final JsonArray areas;
    private final Random random = new Random();
    private int nextSysNo = 1000;
    private int nextAddressNo = 1;

    private final ApiServer server;

    Users(ApiServer server) {
        this.server = server;
        areas = server.data.getAsJsonArray("areas");
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject().deepCopy();
            String password = seed.remove("password").getAsString();
            JsonElement unionId = seed.remove("unionId");
            JsonElement counts = seed.remove("orderCounts");
            JsonElement seedAddresses = seed.remove("addresses");
            JsonObject account = add(seed, password);
            String sysNo = account.get("sysNo").getAsString();
            if (unionId != null) {
                unionIds.put(unionId.getAsString(), sysNo);
            }
            if (counts != null) {
                orderCounts.put(sysNo, counts.getAsJsonObject());
            }
            if (seedAddresses != null) {
                for (JsonElement address : seedAddresses.getAsJsonArray()) {
                    JsonObject copy = address.getAsJsonObject().deepCopy();
                    copy.addProperty("sysNo", String.valueOf(nextAddressNo++));
                    addresses(sysNo).add(copy);
                }
            }
        }
        if (server.data.has("wechatUsers")) {
            for (JsonElement e : server.data.getAsJsonArray("wechatUsers")) {
                wechatUsers.put(e.getAsJsonObject().get("openid").getAsString(), e.getAsJsonObject());
            }
        }
        server.route("/login", this::login);
        server.route("/user/getUserInfo", call -> user(call));
        server.route("/user/getArea", call -> areas);
        server.route("/user/getSmsCode", this::getSmsCode);
        server.route("/user/checkSmsCode", call -> {
            String mobile = call.str("mobile");
            int type = call.integer("businessType", 0);
            boolean correct = smsValid(mobile, type, call.str("smsCode"));
            if (correct) {
                verified.put(mobile, type);
            }
            return correct;
        });
        server.route("/user/getVerifyCode", call -> captcha());
        server.route("/user/checkUser", this::checkUser);
        server.route("/user/getOffset", call -> existing(call.str("mobile")).get("offSet").getAsString());
        server.route("/user/regUser", this::regUser);
        server.route("/user/changePassword", this::changePassword);
        server.route("/user/loginByPassword", call -> String.valueOf(call.str("password"))
                .equals(passwords.get(user(call).get("sysNo").getAsString())));
        server.route("/user/changeLoginMobile", this::changeLoginMobile);
        server.route("/user/bindingWeiXinAndAccount", this::bind);
        server.route("/user/changeUserInfo", this::changeUserInfo);
        server.route("/user/getRecvAddressList", call -> {
            JsonObject list = new JsonObject();
            list.add("addresses", ApiServer.GSON.toJsonTree(addresses(sysNo(call))));
            return list;
        });
        server.route("/user/addRecvAddress", this::addAddress);
        server.route("/user/updateRecvAddress", this::updateAddress);
        server.route("/user/setDefaultRecvAddress", call -> {
            JsonObject address = address(call);
            for (JsonObject a : addresses(sysNo(call))) {
                a.addProperty("isDefault", a == address ? 1 : 0);
            }
            return true;
        });
        server.route("/user/deleteRecvAddress", call -> addresses(sysNo(call)).remove(address(call)));
        server.route("/user/setPoint", this::signIn);
        server.route("/apphome/data", this::mineHome);
        server.route("/upload/image", this::upload);
        server.route("/sns/oauth2/access_token", this::wechatToken);
        server.route("/sns/userinfo", this::wechatUserInfo);
    }

    JsonObject add(JsonObject account, String password) {
        if (!account.has("sysNo")) {
            account.addProperty("sysNo", String.valueOf(nextSysNo++));
        }
        if (!account.has("offSet")) {
            account.addProperty("offSet", UUID.randomUUID().toString().substring(0, 8));
        }
        String sysNo = account.get("sysNo").getAsString();
        accounts.put(sysNo, account);
        passwords.put(sysNo, encrypt(account.get("offSet").getAsString(), password));
        return account;
    }

    /** As the app's SecurityUtils.genEncryptAccountPwd: MD5 hex of password + offset. */
    static String encrypt(String offset, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((password + offset).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The caller's account by its token header: 107 without a token, 102 (an illegal request) with
     * a token this server never gave or has dropped.
     */
    public JsonObject user(ApiServer.Call call) throws ApiServer.Failure {
        if (call.token == null) {
            throw new ApiServer.Failure(107, "refresh_token 不存在或已过期");
        }
        String sysNo = tokens.get(call.token);
        if (sysNo == null) {
            throw new ApiServer.Failure(102, "非法请求");
        }
        return accounts.get(sysNo);
    }

    /** Drops every token, as a server does when sessions expire. */
    public void forgetTokens() {
        tokens.clear();
    }

    /**
     * WeChat's part: the user agrees to sign in to the app as this WeChat user, and WeChat hands
     * the app this one-time code.
     */
    public String wechatAuthorize(String openid) {
        String code = "wx-" + UUID.randomUUID();
        wechatCodes.put(code, openid);
        return code;
    }

    private String sysNo(ApiServer.Call call) throws ApiServer.Failure {
        return user(call).get("sysNo").getAsString();
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject account : accounts.values()) {
            if (account.get("loginMobile").getAsString().equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private JsonObject byName(String name) {
        if (name == null) {
            return null;
        }
        for (JsonObject account : accounts.values()) {
            if (name.equals(account.get("loginMobile").getAsString())
                    || (account.has("account") && name.equals(account.get("account").getAsString()))) {
                return account;
            }
        }
        return null;
    }

    private JsonObject existing(String mobile) throws ApiServer.Failure {
        JsonObject account = byMobile(mobile);
        if (account == null) {
            throw new ApiServer.Failure(109, "用户不存在或已删除");
        }
        return account;
    }

    private static void checkMobile(String mobile) throws ApiServer.Failure {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiServer.Failure(110, "手机号格式不正确");
        }
    }

    private boolean smsValid(String mobile, int type, String code) {
        return code != null && code.equals(smsCodes.get(mobile)) && Integer.valueOf(type).equals(smsTypes.get(mobile));
    }

    private Object login(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject account;
        if (call.str("unionId") != null) {
            String sysNo = unionIds.get(call.str("unionId"));
            if (sysNo == null) {
                throw new ApiServer.Failure(112, "该微信未绑定手机号");
            }
            account = accounts.get(sysNo);
        } else if (call.str("smsCode") != null) {
            account = byMobile(call.str("mobile"));
            if (!smsValid(call.str("mobile"), 5, call.str("smsCode"))) {
                throw new ApiServer.Failure(113, "验证码错误");
            }
        } else {
            account = byName(call.str("user"));
            if (account != null && !encrypt(account.get("offSet").getAsString(), String.valueOf(call.str("password")))
                    .equals(passwords.get(account.get("sysNo").getAsString()))) {
                throw new ApiServer.Failure(108, "用户名密码不匹配");
            }
        }
        if (account == null) {
            throw new ApiServer.Failure(109, "用户不存在或已删除");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("sysNo").getAsString());
        JsonObject answer = account.deepCopy();
        answer.addProperty("token", token);
        return answer;
    }

    /** Sends a six-digit code by SMS for one business type (1 register ... 5 fast login). */
    private Object getSmsCode(ApiServer.Call call) throws ApiServer.Failure {
        String mobile = call.str("mobile");
        checkMobile(mobile);
        int type = call.integer("businessType", 0);
        if (type < 1 || type > 5) {
            throw new ApiServer.Failure(111, "业务类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsTypes.put(mobile, type);
        return true;
    }

    /** A fresh image captcha: four letters or digits drawn into a PNG, kept under its sign. */
    private Object captcha() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_LETTERS.charAt(random.nextInt(CAPTCHA_LETTERS.length())));
        }
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 36);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0xAAAAAA)));
            g.drawLine(random.nextInt(100), random.nextInt(36), random.nextInt(100), random.nextInt(36));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(random.nextInt(0x777777)));
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 22, 26 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String sign = UUID.randomUUID().toString();
        captchas.put(sign, text.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("verifyCode", Base64.getEncoder().encodeToString(png.toByteArray()));
        answer.addProperty("verifyCodeSign", sign);
        return answer;
    }

    /**
     * Checks the image captcha (used up when right), then answers whether the mobile may go on:
     * for registration (1) when it has no account yet, for a password change (2) when it has one.
     */
    private Object checkUser(ApiServer.Call call) throws ApiServer.Failure {
        String sign = call.str("verifycodesign");
        String text = sign == null ? null : captchas.get(sign);
        if (text == null || !text.equalsIgnoreCase(String.valueOf(call.str("verifycode")))) {
            throw new ApiServer.Failure(114, "图形验证码错误");
        }
        captchas.remove(sign);
        String mobile = call.str("mobile");
        checkMobile(mobile);
        boolean exists = byMobile(mobile) != null;
        return call.integer("businessType", 0) == 1 ? !exists : exists;
    }

    /** Opens an account for a mobile whose registration SMS code was checked. */
    private Object regUser(ApiServer.Call call) throws ApiServer.Failure {
        String mobile = call.str("mobile");
        if (!Integer.valueOf(1).equals(verified.get(mobile))) {
            throw new ApiServer.Failure(113, "验证码错误");
        }
        if (byMobile(mobile) != null) {
            throw new ApiServer.Failure(115, "该手机号已注册");
        }
        String referrer = call.str("recommendUser");
        JsonObject account = new JsonObject();
        if (referrer != null && !referrer.isEmpty()) {
            JsonObject recommender = byName(referrer);
            if (recommender == null) {
                throw new ApiServer.Failure(116, "推荐人不存在");
            }
            account.addProperty("recommender", recommender.get("sysNo").getAsString());
        }
        verified.remove(mobile);
        account.addProperty("account", mobile);
        account.addProperty("loginMobile", mobile);
        account.addProperty("totalPoint", "0");
        add(account, String.valueOf(call.str("password")));
        return true;
    }

    /** Sets the encrypted password of a mobile whose password-change SMS code was checked. */
    private Object changePassword(ApiServer.Call call) throws ApiServer.Failure {
        String mobile = call.str("mobile");
        JsonObject account = existing(mobile);
        if (!Integer.valueOf(2).equals(verified.remove(mobile))) {
            throw new ApiServer.Failure(113, "验证码错误");
        }
        passwords.put(account.get("sysNo").getAsString(), call.str("password"));
        return true;
    }

    private Object changeLoginMobile(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject account = user(call);
        String mobile = call.str("mobile");
        checkMobile(mobile);
        if (!smsValid(mobile, 3, call.str("smsCode"))) {
            throw new ApiServer.Failure(113, "验证码错误");
        }
        if (byMobile(mobile) != null) {
            throw new ApiServer.Failure(115, "该手机号已注册");
        }
        smsCodes.remove(mobile);
        account.addProperty("loginMobile", mobile);
        return true;
    }

    /**
     * Binds a WeChat unionId to the account of the mobile (SMS code of type 4), opening one for a
     * new mobile.
     */
    private Object bind(ApiServer.Call call) throws ApiServer.Failure {
        String mobile = call.str("mobile");
        String unionId = call.str("unionId");
        if (!smsValid(mobile, 4, call.str("smsCode"))) {
            throw new ApiServer.Failure(113, "验证码错误");
        }
        if (unionId == null || unionIds.containsKey(unionId)) {
            throw new ApiServer.Failure(117, "该微信已绑定其他账号");
        }
        JsonObject account = byMobile(mobile);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("account", mobile);
            account.addProperty("loginMobile", mobile);
            account.addProperty("totalPoint", "0");
            if (call.body.has("gender")) {
                account.add("gender", call.body.get("gender"));
            }
            add(account, UUID.randomUUID().toString());
        } else if (unionIds.containsValue(account.get("sysNo").getAsString())) {
            throw new ApiServer.Failure(118, "该手机号已绑定其他微信");
        }
        smsCodes.remove(mobile);
        unionIds.put(unionId, account.get("sysNo").getAsString());
        return true;
    }

    /** Writes the profile fields the request carries. */
    private Object changeUserInfo(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject account = user(call);
        String name = call.str("account");
        if (name != null) {
            JsonObject other = byName(name);
            if (other != null && other != account) {
                throw new ApiServer.Failure(119, "用户名已被使用");
            }
        }
        for (String key : new String[]{"avatar", "account", "gender", "birthday", "marriaged", "trade"}) {
            if (call.body.has(key) && !call.body.get(key).isJsonNull()) {
                account.add(key, call.body.get(key));
            }
        }
        return true;
    }

    private List<JsonObject> addresses(String sysNo) {
        return addresses.computeIfAbsent(sysNo, k -> new ArrayList<>());
    }

    /** The caller's address named by the request's sysNo. */
    private JsonObject address(ApiServer.Call call) throws ApiServer.Failure {
        for (JsonObject address : addresses(sysNo(call))) {
            if (address.get("sysNo").getAsString().equals(call.str("sysNo"))) {
                return address;
            }
        }
        throw new ApiServer.Failure(120, "收货地址不存在");
    }

    private static boolean hasArea(JsonArray level, int id) {
        for (JsonElement e : level) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("id").getAsInt() == id
                    || (area.has("children") && hasArea(area.getAsJsonArray("children"), id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the address fields of the request into the address; isDefault 1 (or being the first
     * address) makes it the default.
     */
    private void write(ApiServer.Call call, List<JsonObject> list, JsonObject address) throws ApiServer.Failure {
        if (!hasArea(areas, call.integer("areaId", 0))) {
            throw new ApiServer.Failure(121, "请选择所在地区");
        }
        for (String key : new String[]{"name", "mobile", "street", "postCode"}) {
            address.addProperty(key, call.str(key) == null ? "" : call.str(key));
        }
        address.addProperty("areaId", call.integer("areaId", 0));
        boolean isDefault = call.integer("isDefault", 0) == 1 || list.isEmpty();
        if (isDefault) {
            for (JsonObject a : list) {
                a.addProperty("isDefault", 0);
            }
        }
        address.addProperty("isDefault", isDefault ? 1 : 0);
    }

    private Object addAddress(ApiServer.Call call) throws ApiServer.Failure {
        List<JsonObject> list = addresses(sysNo(call));
        if (list.size() >= MAX_ADDRESSES) {
            throw new ApiServer.Failure(122, "最多只能保存" + MAX_ADDRESSES + "个收货地址");
        }
        JsonObject address = new JsonObject();
        address.addProperty("sysNo", String.valueOf(nextAddressNo++));
        write(call, list, address);
        list.add(address);
        return true;
    }

    private Object updateAddress(ApiServer.Call call) throws ApiServer.Failure {
        write(call, addresses(sysNo(call)), address(call));
        return true;
    }

    /** The daily sign-in (point type 2): true and the points once a day, false after. */
    private Object signIn(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject account = user(call);
        String sysNo = account.get("sysNo").getAsString();
        if (LocalDate.now().equals(signedIn.get(sysNo))) {
            return false;
        }
        signedIn.put(sysNo, LocalDate.now());
        int points = account.has("totalPoint") ? account.get("totalPoint").getAsInt() : 0;
        account.addProperty("totalPoint", String.valueOf(points + SIGN_IN_POINTS));
        return true;
    }

    /** The mine tab: today's sign-in, name, avatar, points and the order counts by state. */
    private Object mineHome(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject account = user(call);
        String sysNo = account.get("sysNo").getAsString();
        JsonObject counts = orderCounts.getOrDefault(sysNo, new JsonObject());
        // the seeded history plus the orders made on this server: unpaid wait for payment, paid for posting
        int unpaid = 0;
        int paid = 0;
        for (JsonObject order : server.orders.orders.getOrDefault(sysNo, java.util.Collections.emptyList())) {
            if (order.get("paid").getAsBoolean()) {
                paid++;
            } else {
                unpaid++;
            }
        }
        JsonObject home = new JsonObject();
        home.addProperty("sign", LocalDate.now().equals(signedIn.get(sysNo)));
        home.add("userName", account.get("account"));
        home.add("userImage", account.get("avatar"));
        home.addProperty("integral", account.has("totalPoint") ? account.get("totalPoint").getAsInt() : 0);
        home.addProperty("waitPayNum", unpaid + (counts.has("waitPay") ? counts.get("waitPay").getAsInt() : 0));
        home.addProperty("postNum", paid + (counts.has("posted") ? counts.get("posted").getAsInt() : 0));
        home.addProperty("finish", counts.has("finish") ? counts.get("finish").getAsInt() : 0);
        home.addProperty("returnGood", counts.has("returnGood") ? counts.get("returnGood").getAsInt() : 0);
        return home;
    }

    /** The upload host: keeps the multipart form's file and answers the list of its URL. */
    private Object upload(ApiServer.Call call) throws ApiServer.Failure {
        user(call);
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            throw new ApiServer.Failure(123, "请选择图片");
        }
        String delimiter = "\r\n" + body.substring(0, lineEnd);
        int headersEnd = body.indexOf("\r\n\r\n", lineEnd);
        int end = body.indexOf(delimiter, headersEnd);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"")
                .matcher(body.substring(lineEnd, Math.max(lineEnd, headersEnd)));
        if (headersEnd < 0 || end < 0 || !name.find()) {
            throw new ApiServer.Failure(123, "请选择图片");
        }
        byte[] file = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        String dot = name.group(1).contains(".") ? name.group(1).substring(name.group(1).lastIndexOf('.')) : "";
        String url = "https://file.shop.example/upload/" + UUID.randomUUID() + dot;
        uploads.put(url, file);
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return urls;
    }

    /** WeChat: an auth code (one use) for an access token and the openid. */
    private Object wechatToken(ApiServer.Call call) throws ApiServer.Failure {
        String openid = wechatCodes.remove(String.valueOf(call.query.get("code")));
        if (openid == null) {
            throw new ApiServer.Failure(40029, "invalid code");
        }
        String token = "wxat-" + UUID.randomUUID();
        wechatTokens.put(token, openid);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("refresh_token", "wxrt-" + UUID.randomUUID());
        answer.addProperty("openid", openid);
        answer.addProperty("scope", "snsapi_userinfo");
        answer.add("unionid", wechatUsers.get(openid).get("unionid"));
        return answer;
    }

    /** WeChat: the user behind an access token and openid. */
    private Object wechatUserInfo(ApiServer.Call call) throws ApiServer.Failure {
        String openid = call.query.get("openid");
        if (openid == null || !openid.equals(wechatTokens.get(call.query.get("access_token")))) {
            throw new ApiServer.Failure(40001, "invalid credential, access_token is invalid or not latest");
        }
        JsonObject answer = wechatUsers.get(openid).deepCopy();
        answer.add("privilege", new JsonArray());
        return answer;
    }
}
