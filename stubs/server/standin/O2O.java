package standin;

/**
 * Endpoints of the stand-in API server for tea houses, their products, comments and events.
 */
public class O2O {

    private final ApiServer server;

    O2O(ApiServer server) {
        this.server = server;
    }
}
