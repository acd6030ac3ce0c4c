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

        /** Sets the title. */
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        /** Sets the description. */
        public Builder a(String description) {
            this.description = description;
            return this;
        }

        /** Sets the link. */
        public Builder a(Uri link) {
            this.link = link;
            return this;
        }

        /** Builds the content. */
        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
