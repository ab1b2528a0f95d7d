// Stand-in for the platform's com.ralnoro.services.information.RepositoryGroup (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public class RepositoryGroup
{
    private final java.util.List<String> names;

    public RepositoryGroup() { this(new java.util.ArrayList<String>()); }

    /** The group of the repositories of those names. */
    public RepositoryGroup(java.util.List<String> names) { this.names = names; }

    @SuppressWarnings("unchecked")
    public <T> T getGroupNames() { return (T) names; }
}
