/*
 * Stand-in for the platform's com.ralnoro.services.user.UserContext (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.user;

import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;

/** The platform services as the signed-on user sees them. */
public final class UserContext
{
    private UserContext() { }

    /** The information service of the platform services. */
    public static InformationServiceInterface getInformationService()
    {
        return CorePlatformServices.getInformationService();
    }
}
