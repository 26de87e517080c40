/*
 * Reports that no one is signed in and returns null for the Apple ID and email. The sign-in,
 * sign-out and authorization checks accept a callback but never invoke it.
 */
package zenlavia.com.playday;

import zenlavia.com.playday.platformAPI.AppleSignInCallBack;
import zenlavia.com.playday.platformAPI.AppleSignInUtil;

public class AndroidAppleSignInUtil implements AppleSignInUtil {

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void signIn(AppleSignInCallBack callBack) {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void checkHasAuthorizedId(AppleSignInCallBack callBack) {
    }

    @Override
    public String getAppleId() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }
}
