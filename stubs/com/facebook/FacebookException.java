// Stand-in for com.facebook.FacebookException (the Facebook SDK is not served here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
