// Stand-in for the Naver ID Login SDK: the answer of the profile API.
package com.navercorp.nid.profile.data;

public final class NidProfileResponse {
    private final NidProfile profile;

    public NidProfileResponse(NidProfile profile) {
        this.profile = profile;
    }

    public NidProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "NidProfileResponse(profile=" + profile + ")";
    }
}
