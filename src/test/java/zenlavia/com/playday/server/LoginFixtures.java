package zenlavia.com.playday.server;

/** The smallest answers each login route needs, read off MessageHandler's parsing. */
public final class LoginFixtures {
    private LoginFixtures() {
    }

    /** Server clock 2024-05-01 12:00:00 at GMT+8. */
    public static final long SERVER_TIME = 1714536000000L;
    /** register_timestamp 2020-01-01 08:00:00 at GMT+8, used in the bundle route. */
    public static final long REGISTER_TIME = 1577836800000L;

    /** Game parameters; static data carries the same object. */
    public static String paramData(String social) {
        return "{\"SWITCH_NEW_USER_ID_METHOD\":{\"value\":\"0\"},\"SWITCH_FRONTEND_CACHE_STATICDATA\":{\"value\":\"0\"},"
                + "\"SERVER_MAINTAINCE_ENDTIME\":{\"value\":\"0\"},\"AMPLITUDE_START_TIMESTAMP\":{\"value\":\"0\"},"
                + "\"SWITCH_FACEBOOK_GOOGLE_APPLE\":{\"value\":\"facebook\"},\"SWITCH_SOCIAL_FEATURE\":{\"value\":\"" + social + "\"},"
                + "\"MQTT_ADDRESS\":{\"value\":\"tcp://127.0.0.1\"}}";
    }

    public static String params(String social) {
        return "{\"state\":{\"code\":0,\"timestamp\":\"2024-05-01 12:00:00\"},\"data\":" + paramData(social) + "}";
    }

    public static final String PARAMS = params("0");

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

    public static final String UNKNOWN_USER = "{\"state\":{\"code\":0},\"timestamp\":\"2024-05-01 12:00:01\","
            + "\"google_redirect_url\":\"" + STORE_URL + "\",\"package_name\":\"zenlavia.com.playday\","
            + "\"switch_connection_class\":false,\"data\":{\"token\":\"session-0\",\"user\":null,\"market\":{}}}";

    public static final String KEY_MATCHES = "{\"state\":{\"code\":0},\"data\":true}";

    public static final String BUNDLE = "{\"state\":{\"code\":0},\"data\":{"
            + "\"world\":{\"data\":{\"world_object\":[],\"destructions\":[],\"cargo_items\":[]}},"
            + "\"static-data\":{\"data\":{},\"ticket_cost\":{},\"mastery\":{},\"monetization_cost\":{},\"payment_sku\":{},"
            + "\"achievement\":{},\"mystery_package\":{},\"level_setting\":{},\"game_parameter\":" + paramData("0") + "},"
            + "\"market\":{\"data\":{\"user_id\":\"u1\",\"timestamp\":\"2024-05-01 12:00:02\",\"capacity\":6,\"slots\":[]}},"
            + "\"advertisement\":{\"data\":[]},\"mastery\":{\"data\":{}}}}";

    public static final String OK_ACTION = "{\"state\":{\"code\":0},\"data\":[]}";

    /** Serves a known user u1 whose key matches. */
    public static ServerStandIn serveLogin(ServerStandIn s) {
        return s.on("/farm_95/static-data/game-parameter/95", PARAMS)
                .on("/farm_95/user/95/", USER)
                .on("/farm_95/social/check-private-key/95/u1/", KEY_MATCHES)
                .on("/farm_95/bundle/market/advertisement/world/mastery/static-data/95/u1/", BUNDLE)
                .on("/farm_95/action/95", OK_ACTION);
    }
}
