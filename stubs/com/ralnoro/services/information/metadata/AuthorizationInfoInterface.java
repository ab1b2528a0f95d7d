/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.AuthorizationInfoInterface (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;

/** The permissions of one identity on an object. */
public interface AuthorizationInfoInterface
{
    IdentityInfoInterface getIdentityInfo();

    List<PermissionInfoInterface> getPermissionInfoList();
}
