/*
 * Wraps the Firebase Remote Config singleton for the game's RemoteConfigUtil interface.
 * Construction sets a one-hour minimum fetch interval, installs defaults from an XML resource and
 * starts a fetch-and-activate; updateCachedData starts another. getString reads keys under a
 * "googleplay_" prefix and never throws.
 */
package zenlavia.com.playday;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import zenlavia.com.playday.platformAPI.RemoteConfigUtil;

public class AndroidRemoteConfig implements RemoteConfigUtil {
    private Activity activity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public AndroidRemoteConfig(Activity activity) {
        this.activity = activity;
        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // 3600 seconds is one hour; fetches inside that window are answered from cached values.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        this.mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());
        this.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchData();
    }

    public void fetchData() {
        // Passing the activity ties the listener to its lifecycle, so the callback is removed when
        // that activity stops.
        this.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this.activity, new OnCompleteListener<Boolean>() {
            @Override // com.google.android.gms.tasks.OnCompleteListener
            public void onComplete(Task<Boolean> task) {
                task.isSuccessful();
            }
        });
    }

    @Override // zenlavia.com.playday.platformAPI.RemoteConfigUtil
    public String getString(String key) {
        try {
            // A caller asking for "x" reads "googleplay_x".
            return this.mFirebaseRemoteConfig.getString("googleplay_" + key);
        } catch (Exception e) {
            return "";
        }
    }

    @Override // zenlavia.com.playday.platformAPI.RemoteConfigUtil
    public void updateCachedData() {
        fetchData();
    }
}
