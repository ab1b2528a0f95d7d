package com.ralnoro.risk.workgroups.api;

import java.util.List;

/** Stand-in for the platform's risk work-group user details (outside code): the user and the work groups assigned to the user. */
public class UserDetails {

    private final String name;
    private final List<UserDetailsWorkGroup> groups;

    public UserDetails(String name, List<UserDetailsWorkGroup> groups) {
        this.name = name;
        this.groups = groups;
    }

    public String getName() {
        return name;
    }

    public List<UserDetailsWorkGroup> getGroups() {
        return groups;
    }
}
