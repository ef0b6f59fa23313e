package standin;

/**
 * Endpoints of the stand-in API server for the users' carts and cart coupons.
 */
public class Carts {

    private final ApiServer server;

    Carts(ApiServer server) {
        this.server = server;
    }
}
