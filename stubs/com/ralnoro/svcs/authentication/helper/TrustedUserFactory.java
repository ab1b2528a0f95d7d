// Stand-in for the platform's trusted sign-on helper (com.ralnoro.svcs.authentication.helper.TrustedUserFactory): a
// user context for a user that the server itself signs on, with no password, made by this process's user service.
package com.ralnoro.svcs.authentication.helper;

import java.rmi.RemoteException;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.user.UserContextInterface;

public class TrustedUserFactory
{
    /** The user context of the named user; a blank name is refused with ServiceException. */
    public UserContextInterface create(String userName) throws ServiceException, RemoteException
    {
        return CorePlatformServices.getUserService().newUser(userName, null, null);
    }
}
