/*
 * Builder-made image options. The Builder fills one instance and build() returns that same
 * instance every time, so a setter called after build() changes options already handed out.
 */
package com.core.sdk.x.image;

/**
 * How HttpClient.loadImage shows an image: the placeholder drawable is set until it arrives.
 */
public class ImageOptions {
    public int placeholder;

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setPlaceholder(int placeholder) {
            options.placeholder = placeholder;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
