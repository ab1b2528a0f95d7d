/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.PermissionInfoInterface (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

/** One permission (ReadMetadata, WriteMetadata, ...) granted or denied. */
public interface PermissionInfoInterface
{
    /** Whether the permission is granted or denied. */
    enum PermissionType { GRANT, DENY }

    String getPermission();

    PermissionType getPermissionType();
}
