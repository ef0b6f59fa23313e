package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts, their passwords and tokens, and sign-in: /login and /user/getUserInfo.
 */
public class Users {

    /** Accounts by login mobile, in the app's Account keys (sysNo, account, loginMobile...). */
    final Map<String, JsonObject> accounts = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> unionIds = new HashMap<>();
    /** The last SMS code sent to a mobile: what the phone would show. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextSysNo = 1000;

    Users(ApiServer server) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject().deepCopy();
            String password = seed.remove("password").getAsString();
            add(seed, password);
        }
        server.route("/login", this::login);
        server.route("/user/getUserInfo", call -> user(call));
        server.route("/user/getArea", call -> server.data.get("areas"));
    }

    JsonObject add(JsonObject account, String password) {
        if (!account.has("sysNo")) {
            account.addProperty("sysNo", String.valueOf(nextSysNo++));
        }
        if (!account.has("offSet")) {
            account.addProperty("offSet", UUID.randomUUID().toString().substring(0, 8));
        }
        String mobile = account.get("loginMobile").getAsString();
        accounts.put(mobile, account);
        passwords.put(mobile, password);
        return account;
    }

    /**
     * The caller's account by its token header: 107 without a token, 102 (an illegal request) with
     * a token this server never gave or has dropped.
     */
    public JsonObject user(ApiServer.Call call) throws ApiServer.Failure {
        if (call.token == null) {
            throw new ApiServer.Failure(107, "refresh_token 不存在或已过期");
        }
        String mobile = tokens.get(call.token);
        if (mobile == null) {
            throw new ApiServer.Failure(102, "非法请求");
        }
        return accounts.get(mobile);
    }

    /** Drops every token, as a server does when sessions expire. */
    public void forgetTokens() {
        tokens.clear();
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

    private Object login(ApiServer.Call call) throws ApiServer.Failure {
        JsonObject account;
        if (call.str("unionId") != null) {
            String mobile = unionIds.get(call.str("unionId"));
            if (mobile == null) {
                throw new ApiServer.Failure(112, "该微信未绑定手机号");
            }
            account = accounts.get(mobile);
        } else if (call.str("smsCode") != null) {
            account = byName(call.str("mobile"));
            if (!call.str("smsCode").equals(smsCodes.get(call.str("mobile")))) {
                throw new ApiServer.Failure(113, "验证码错误");
            }
        } else {
            account = byName(call.str("user"));
            if (account != null && !String.valueOf(call.str("password"))
                    .equals(passwords.get(account.get("loginMobile").getAsString()))) {
                throw new ApiServer.Failure(108, "用户名密码不匹配");
            }
        }
        if (account == null) {
            throw new ApiServer.Failure(109, "用户不存在或已删除");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("loginMobile").getAsString());
        JsonObject answer = account.deepCopy();
        answer.addProperty("token", token);
        return answer;
    }
}
