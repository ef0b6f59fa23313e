package standin;

/**
 * Endpoints of the stand-in API server for the users' own shops, their products, earnings, bank cards and withdrawals.
 */
public class SellerShops {

    private final ApiServer server;

    SellerShops(ApiServer server) {
        this.server = server;
    }
}
