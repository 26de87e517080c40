// Stand-in for com.facebook.share.model.ShareLinkContent (the Facebook SDK is not served here).
// Holds what AndroidFacebookUtil puts in through the Builder.
package com.facebook.share.model;

public final class ShareLinkContent {

    private final String contentTitle;
    private final String contentDescription;

    private ShareLinkContent(Builder builder) {
        this.contentTitle = builder.contentTitle;
        this.contentDescription = builder.contentDescription;
    }

    /**
     * Holds only title and description, whereas the SDK's builder also sets the link's content
     * URL.
     */
    public static class Builder {
        private String contentTitle;
        private String contentDescription;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
