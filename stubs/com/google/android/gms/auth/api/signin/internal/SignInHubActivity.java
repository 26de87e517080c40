// Stand-in for the Google sign-in screen (Play services sign-in is not served here).
// It shows nothing and returns at once with RESULT_CANCELED, so a sign-in never succeeds.
// Registered in src/main/AndroidManifest.xml.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
