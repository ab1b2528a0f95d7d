/*
 * Stand-in for the platform's the identity part of com.ralnoro.services.information.metadata.AuthorizationInfoInterface (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

/** The identity of an authorization, and whether it is set on the object itself (not inherited). */
public interface IdentityInfoInterface
{
    IdentityInterface getIdentity();

    boolean isDirect();
}
