package com.ralnoro.svcs.authentication.helper;

import java.util.*;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's com.ralnoro.svcs.authentication.helper class of that name (outside code): the members that the risk mid tier calls. */
public class FoundationServicesUserSessionFactory {
    private UserContextInterface localUser;
    public UserContextInterface getLocalUser() {
        return localUser;
    }
}
