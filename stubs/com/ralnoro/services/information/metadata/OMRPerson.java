package com.ralnoro.services.information.metadata;

/** Stand-in for the platform's OMRPerson: a person defined in metadata. */
public class OMRPerson {
    private final String name;
    private final Object internalAccountOptions;

    public OMRPerson(String name, Object internalAccountOptions) {
        this.name = name;
        this.internalAccountOptions = internalAccountOptions;
    }

    public String getName() { return name; }
    public Object getInternalAccountOptions() { return internalAccountOptions; }

    // ---- members used by the model-management parts
    public <T> T getIdentityGroups() { return null; }
}
