/*
 * Plain record of a user's level, balances, storage capacities, spending and churn flags, with
 * ratios kept as strings. The three static current_ flags are shared by every instance, unlike the
 * per-instance nonspender, bigspender and churn fields.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class EventUserProperty {
    public static boolean current_nonspender = false;
    public static boolean current_bigspender = false;
    public static boolean current_churn = false;

    public String user_id;
    public int user_level;
    public String app_store;
    public String network;
    public int balance_coin;
    public int balance_gem;
    public String  coin_deficit_ratio;
    public int  coin_deficit;
    public int  since_created;
    public String barn_ratio;
    public int barn_capacity;
    public String silo_ratio;
    public int silo_capacity;
    public String user_level_ratio;
    public boolean nonspender;
    public boolean bigspender;
    public float total_spending;
    public boolean churn;
    public String test_id;
}
