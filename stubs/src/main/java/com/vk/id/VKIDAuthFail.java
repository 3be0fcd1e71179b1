// Stand-in for the VK ID Android SDK: why an authorization failed; only the Canceled case, which is
// the one this stand-in reports.
package com.vk.id;

public abstract class VKIDAuthFail {
    private final String description;

    private VKIDAuthFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static final class Canceled extends VKIDAuthFail {
        public Canceled(String description) {
            super(description);
        }
    }
}
