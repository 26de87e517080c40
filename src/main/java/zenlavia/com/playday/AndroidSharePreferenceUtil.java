/*
 * Stores and reads int, String, long and boolean values by key in one private SharedPreferences
 * file, "farm.com.data", opened from the launcher at construction. Each setter commits its write
 * before returning, and each getter supplies a fixed fallback for keys that were never written.
 */
package zenlavia.com.playday;

import android.content.Context;
import android.content.SharedPreferences;

import zenlavia.com.playday.platformAPI.SharePreferenceUtil;

public class AndroidSharePreferenceUtil implements SharePreferenceUtil {
    private SharedPreferences prefs;

    public AndroidSharePreferenceUtil(zenlavia.com.playday.AndroidLauncher launcher) {
        this.prefs = launcher.getSharedPreferences("farm.com.data", Context.MODE_PRIVATE);
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public int getSharePreferencesIntValue(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return this.prefs.getInt(key, 0);
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public void editSharePreferences(String key, int value) {
        // commit() writes to disk on the calling thread, and its success flag is discarded; the
        // other setters work the same way.
        this.prefs.edit().putInt(key, value).commit();
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public String getSharePreferencesStringValue(String key) {
        // A missing key reads as an empty string.
        return this.prefs.getString(key, "");
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public void editSharePreferences(String key, String value) {
        this.prefs.edit().putString(key, value).commit();
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public long getSharePreferencesLongValue(String key) {
        return this.prefs.getLong(key, 0);
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public void editSharePreferences(String key, long value) {
        this.prefs.edit().putLong(key, value).commit();
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public boolean getSharePreferenceBooleanValue(String key) {
        // Missing booleans default to true, unlike the zero and empty defaults of the other
        // getters; use the two-argument overload to choose another fallback.
        return this.prefs.getBoolean(key, true);
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public void editSharePreferences(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }

    @Override // zenlavia.com.playday.platformAPI.SharePreferenceUtil
    public boolean getSharePreferenceBooleanValue(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }
}
