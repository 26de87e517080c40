/*
 * Plain record of a player's account and progress: identity and login fields, level, experience
 * and currencies, payment history, cooldown and expiry values, and drop tracking, all public and
 * read or written directly with no checks.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class UserData {
    public String user_id;
    public int registerTimeInSecond;
    public String mqttPassword;
    public String email;
    public int train_score;
    public int consumed_offer;
    public int payment_count;
    public String facebook_id;
    public int user_level;
    public boolean hasGoogleId;
    public String last_payment_sku;
    public int exp;
    public float drop_convertion_rate;
    public boolean hasAppleId;
    public String register_timestamp;
    public long daily_store_expire;
    public int drop_count;
    public long spend_cooldown;
    public long no_spend_cooldown;
    public String name;
    public int premium_coin;
    public String next_drop_item;
    /**
     * Starts as an empty string instead of null, unlike the other String fields here.
     */
    public String world_id = "";
    public String friend_code;
    public long latest_free_ad_timestamp;
    public long churn_cooldown;
    public int coin;
}
