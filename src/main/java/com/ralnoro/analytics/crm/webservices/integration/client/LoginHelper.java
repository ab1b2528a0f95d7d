/*
 * Holds one user context passed in through the setter; the getter returns null until the setter is
 * called.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.services.user.UserContextInterface;

public class LoginHelper {

    UserContextInterface _securedLocalUser = null;

    public void setSecuredLocalUser(UserContextInterface securedLocalUser) {
        _securedLocalUser = securedLocalUser;
    }

    public UserContextInterface getSecuredLocalUser(){
        return _securedLocalUser;
    }

}
