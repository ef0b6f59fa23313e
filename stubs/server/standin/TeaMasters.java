package standin;

/**
 * Endpoints of the stand-in API server for tea masters, their comments and bookings, and the tea expo's shops.
 */
public class TeaMasters {

    private final ApiServer server;

    TeaMasters(ApiServer server) {
        this.server = server;
    }
}
