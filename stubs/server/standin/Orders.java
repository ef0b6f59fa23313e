package standin;

/**
 * Endpoints of the stand-in API server for settlement, orders and payment.
 */
public class Orders {

    private final ApiServer server;

    Orders(ApiServer server) {
        this.server = server;
    }
}
