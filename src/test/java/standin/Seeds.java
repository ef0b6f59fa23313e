package standin;

import com.google.gson.JsonObject;

/** Test set-up of the stand-in's state that no endpoint of it offers. */
public final class Seeds {
    private Seeds() {
    }

    /** Gives the account of this mobile that many points (as earned before the test). */
    public static void points(ApiServer server, String mobile, int points) {
        for (JsonObject account : server.users.accounts.values()) {
            if (mobile.equals(account.get("loginMobile").getAsString())) {
                account.addProperty("totalPoint", String.valueOf(points));
            }
        }
    }
}
