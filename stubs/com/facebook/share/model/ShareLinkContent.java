// Stand-in for Facebook's link content: a title, a description and a link.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final String title, description;
    private final Uri link;

    private ShareLinkContent(Builder builder) {
        title = builder.title;
        description = builder.description;
        link = builder.link;
    }

    @Override
    public String toString() {
        return title + " | " + description + " | " + link;
    }

    public static class Builder {
        private String title, description;
        private Uri link;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
