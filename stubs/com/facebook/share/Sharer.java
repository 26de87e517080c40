// Stand-in for com.facebook.share.Sharer (the Facebook SDK is not served here).
// Only the Result type that the share callback is declared with.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private Result() {
        }
    }
}
