// Stand-in for the platform's helper of the local platform services (com.ralnoro.metadata.logical.UtilPlatformServices):
// the user context of this process's signed-in user; no one is signed in to a metadata server here.
package com.ralnoro.metadata.logical;

import com.ralnoro.services.user.UserContextInterface;

public final class UtilPlatformServices
{
    private UtilPlatformServices() {}

    /** The signed-in user's context: none here. */
    public static UserContextInterface getUserContext() { return null; }
}
