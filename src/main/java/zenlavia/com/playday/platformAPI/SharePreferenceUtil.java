/*
 * Typed key-value preferences with one editSharePreferences overload for each stored type (String,
 * int, boolean, long) and a matching getter for each. Only the boolean getter has an overload that
 * lets the caller supply a default.
 */
package zenlavia.com.playday.platformAPI;

public interface SharePreferenceUtil {
    void editSharePreferences(String key, String content);
    void editSharePreferences(String key, int content);
    void editSharePreferences(String key, boolean content);
    void editSharePreferences(String key, long content);
    int getSharePreferencesIntValue(String key);
    String getSharePreferencesStringValue(String key);
    boolean getSharePreferenceBooleanValue(String key);
    boolean getSharePreferenceBooleanValue(String key, boolean defalutValue);
    long getSharePreferencesLongValue(String key);
}
