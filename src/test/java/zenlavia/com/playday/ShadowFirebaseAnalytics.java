package zenlavia.com.playday;

import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test stand-in for Firebase Analytics' event log: keeps the names of the events the game logs. */
@Implements(className = "com.google.firebase.analytics.FirebaseAnalytics", isInAndroidSdk = false)
public class ShadowFirebaseAnalytics {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
