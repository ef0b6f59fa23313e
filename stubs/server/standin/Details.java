package standin;

/**
 * Endpoints of the stand-in API server for item detail, product content, coupons to claim, combos.
 */
public class Details {

    private final ApiServer server;

    Details(ApiServer server) {
        this.server = server;
    }
}
