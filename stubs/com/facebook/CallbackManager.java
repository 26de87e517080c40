// Stand-in for com.facebook.CallbackManager (the Facebook SDK is not served here).
// Plain: no Facebook activity ever answers, so no activity result is Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * Returns true when the result belonged to a Facebook request and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
