package com.ralnoro.services.information.metadata;

/** Stand-in for the platform's OMRPerson: a person defined in metadata. */
public class OMRPerson implements PersonInterface {
    private final String name;
    private final Object internalAccountOptions;

    public OMRPerson(String name, Object internalAccountOptions) {
        this.name = name;
        this.internalAccountOptions = internalAccountOptions;
    }

    public String getName() { return name; }
    public Object getInternalAccountOptions() { return internalAccountOptions; }

    // ---- members used by the model-management parts
    /** The identity groups that the metadata server's definitions (-Dmetadata.servers) list the person in. */
    @SuppressWarnings("unchecked")
    public <T> T getIdentityGroups() {
        java.util.List<IdentityGroupInterface> groups = new java.util.ArrayList<IdentityGroupInterface>();
        for (String group : com.ralnoro.services.information.LocalMetadataServer.groupsOf(name)) {
            groups.add(new OMRIdentityGroup(group));
        }
        return (T) groups;
    }
}
