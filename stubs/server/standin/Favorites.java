package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the stand-in API server for the users' favourites: /favorites/isExist (1 or 0),
 * /favorites/updateFavorites (type 1 adds, 0 removes) and /favorites/getFavorites (latest first,
 * paged, in the keys of the app's model Favorites).
 */
public class Favorites {

    private final ApiServer server;
    /** Each user's (by sysNo) favourite product ids, in the order added. */
    public final Map<String, Set<String>> favorites = new HashMap<>();

    Favorites(ApiServer server) {
        this.server = server;
        server.route("/favorites/isExist", call -> mine(call).contains(call.str("productSysNo")) ? 1 : 0);
        server.route("/favorites/updateFavorites", this::update);
        server.route("/favorites/getFavorites", this::list);
    }

    /** The caller's favourites (fails 107/102 without a valid token). */
    public Set<String> mine(ApiServer.Call call) throws ApiServer.Failure {
        return favorites.computeIfAbsent(server.users.user(call).get("sysNo").getAsString(), k -> new LinkedHashSet<>());
    }

    private Object update(ApiServer.Call call) throws ApiServer.Failure {
        Set<String> mine = mine(call);
        String id = call.str("productSysNo");
        if (id == null || server.catalogue.product(id) == null) {
            throw new ApiServer.Failure(201, "商品不存在");
        }
        if (call.integer("type", 0) == 1) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
        return null;
    }

    private Object list(ApiServer.Call call) throws ApiServer.Failure {
        List<JsonObject> all = new ArrayList<>();
        for (String id : mine(call)) {
            JsonObject p = server.catalogue.product(id);
            JsonObject o = new JsonObject();
            o.addProperty("productSysNo", p.get("id").getAsLong());
            o.add("productName", p.get("productName"));
            o.add("imgUrl", p.get("mainImgUrl"));
            o.add("productType", p.get("productType"));
            o.add("productStatus", p.get("status"));
            o.add("salePrice", p.get("price"));
            o.add("point", p.get("pointsRequired"));
            all.add(o);
        }
        Collections.reverse(all);
        JsonArray answer = new JsonArray();
        Catalogue.page(all, call).forEach(answer::add);
        return answer;
    }
}
