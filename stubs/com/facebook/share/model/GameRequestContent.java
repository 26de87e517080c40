// Stand-in for com.facebook.share.model.GameRequestContent (the Facebook SDK is not served here).
// Holds what AndroidFacebookUtil puts in through the Builder.
package com.facebook.share.model;

public final class GameRequestContent {

    private final String title;
    private final String message;
    private final String to;

    private GameRequestContent(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.to = builder.to;
    }

    public static class Builder {
        private String title;
        private String message;
        private String to;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Recipients as one string of comma-separated ids.
         */
        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
