package zenlavia.com.playday.server;

/** The login answers for the known user u1, read off MessageHandler's parsing; the stand-in answers the rest. */
public final class LoginFixtures {
    private LoginFixtures() {
    }

    /** Server clock 2024-05-01 12:00:00 at GMT+8. */
    public static final long SERVER_TIME = 1714536000000L;
    /** register_timestamp 2020-01-01 08:00:00 at GMT+8, used in the bundle route. */
    public static final long REGISTER_TIME = 1577836800000L;

    /** A known user u1 whose data says whether the server holds a private key. */
    public static String user(boolean hasPrivateKey, String abTest, String redirect) {
        return "{\"state\":{\"code\":0},\"timestamp\":\"2024-05-01 12:00:01\","
                + "\"google_redirect_url\":\"" + redirect + "\",\"package_name\":\"zenlavia.com.playday\","
                + "\"switch_connection_class\":false,\"data\":{\"token\":\"session-1\","
                + "\"user\":{\"user_id\":\"u1\",\"register_timestamp\":\"2020-01-01 08:00:00\",\"facebook_id\":\"\",\"user_level\":10,\"exp\":0},"
                + abTest + "\"has_private_key\":" + hasPrivateKey + ",\"has_google_id\":false,\"has_apple_id\":false,"
                + "\"market\":{\"market_id\":\"u1-market-1\",\"capacity\":6}}}";
    }

    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=zenlavia.com.playday";
    public static final String USER = user(true, "", STORE_URL);
    public static final String SOCIAL_USER = user(true, "\"ab_test\":{\"ab_test_id\":\"t\",\"params\":{\"social_on\":1,\"social_level\":6}},", STORE_URL);

    public static final String KEY_MATCHES = "{\"state\":{\"code\":0},\"data\":true}";

    /** The stand-in serves a known user u1 whose key matches (the other routes as the stand-in answers them). */
    public static ServerStandIn serveLogin(ServerStandIn s) {
        return s.on("/farm_95/user/95/", USER)
                .on("/farm_95/social/check-private-key/95/u1/", KEY_MATCHES);
    }
}
