// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase is not served
// here). The values the console holds are the file stubs/remote-config.properties (read from the
// working directory); a fetch activates them. A key that is not activated reads as the empty string,
// as the app's defaults (res/xml/remote_config_defaults, which lists none) give it.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private int defaultsResourceId;
    private final Properties activated = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        this.defaultsResourceId = resourceId;
        return Tasks.forResult(null);
    }

    /**
     * Fetches the console's values and activates them: true when they are read.
     */
    public Task<Boolean> fetchAndActivate() {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/remote-config.properties"))) {
            activated.load(in);
            return Tasks.forResult(Boolean.TRUE);
        } catch (IOException e) {
            return Tasks.forResult(Boolean.FALSE);
        }
    }

    public String getString(String key) {
        return activated.getProperty(key, "");
    }
}
