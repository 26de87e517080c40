package zenlavia.com.playday;

import android.app.Activity;

import c.d.b.b.f.d_2;
import c.d.b.b.f.i;

import com.google.firebase.remoteconfig.k;
import com.google.firebase.remoteconfig.p;

import zenlavia.com.playday.platformAPI.RemoteConfigUtil;

/**
 * Loads R.xml.remote_config_defaults into the config object and starts a fetch as soon as it is
 * built.
 */
public class AndroidRemoteConfig implements RemoteConfigUtil {
    private Activity activity;
    private k mFirebaseRemoteConfig;

    public AndroidRemoteConfig(Activity activity) {
        this.activity = activity;
        this.mFirebaseRemoteConfig = k.e();
        p.b_2 configSettings = new p.b_2();
        configSettings.a(3600L);
        this.mFirebaseRemoteConfig.b(configSettings.a());
        this.mFirebaseRemoteConfig.a(R.xml.remote_config_defaults);
        // The fetch starts only after the settings and the defaults resource are applied above.
        fetchData();
    }

    public void fetchData() {
        this.mFirebaseRemoteConfig.c().a(this.activity, new d_2<Boolean>() {
            @Override // c.d.b.b.f.d_2
            public void onComplete(i<Boolean> task) {
                // The fetch result is read here and then discarded, so a failed fetch changes
                // nothing in this class.
                task.e();
            }
        });
    }

    @Override // zenlavia.com.playday.platformAPI.RemoteConfigUtil
    public String getString(String key) {
        // Any exception becomes "", so a failed lookup looks the same as an empty value. For
        // example, key "bonus" is read as "googleplay_bonus".
        try {
            return this.mFirebaseRemoteConfig.a("googleplay_" + key);
        } catch (Exception e) {
            return "";
        }
    }

    @Override // zenlavia.com.playday.platformAPI.RemoteConfigUtil
    public void updateCachedData() {
        fetchData();
    }
}
