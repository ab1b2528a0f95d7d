package com.ralnoro.svcs.identity.client;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.svcs.identity.client class of that name (outside code): the members that the risk mid tier calls. */
public class IdentityInformationService {
    public Set<Group> getGroupsForUser(String string0) {
        return new LinkedHashSet<>();
    }
}
