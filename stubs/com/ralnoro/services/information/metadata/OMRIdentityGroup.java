package com.ralnoro.services.information.metadata;

/** Stand-in for the platform's OMRIdentityGroup: a user group defined in metadata. */
public class OMRIdentityGroup implements IdentityGroupInterface {
    private final String name;

    public OMRIdentityGroup(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
