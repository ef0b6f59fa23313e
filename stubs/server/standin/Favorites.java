package standin;

/**
 * Endpoints of the stand-in API server for the users' favourites.
 */
public class Favorites {

    private final ApiServer server;

    Favorites(ApiServer server) {
        this.server = server;
    }
}
