// Stand-in for the platform's helper of the local platform services (com.ralnoro.metadata.logical.UtilPlatformServices):
// the user context of this process's signed-in user; no one is signed in to a metadata server here.
package com.ralnoro.metadata.logical;

import com.ralnoro.services.user.UserContextInterface;

public final class UtilPlatformServices
{
    private UtilPlatformServices() {}

    /** The signed-in user's context: none here. */
    public static UserContextInterface getUserContext() { return null; }

    // ---- members used by the CRM core
    /** The signed-in user's session: none here. */
    public static com.ralnoro.services.session.SessionContextInterface getSessionContext() { return null; }
    /** The smart object (metadata interface) of the metadata object, read through the signed-in user's session: none here. */
    public static com.ralnoro.services.information.metadata.MetadataInterface getSmartObject(com.ralnoro.metadata.remote.Root object)
    {
        throw new IllegalStateException("No one is signed in to a metadata server");
    }
}
