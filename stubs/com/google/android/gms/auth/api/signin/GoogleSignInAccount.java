// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Play services sign-in
// is not served here). The stand-in never signs anybody in, so no account is ever made.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;

    private GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
