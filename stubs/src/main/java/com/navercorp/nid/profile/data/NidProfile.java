// Stand-in for the Naver ID Login SDK: a Naver user profile; only a test (or the example) makes one.
package com.navercorp.nid.profile.data;

public final class NidProfile {
    private final String id;
    private final String name;

    public NidProfile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NidProfile(id=" + id + ", name=" + name + ")";
    }
}
