// Stand-in for com.facebook.login.LoginResult (the Facebook SDK is not served here).
// Only used as the result type of the login callback; the stand-in never produces one.
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
