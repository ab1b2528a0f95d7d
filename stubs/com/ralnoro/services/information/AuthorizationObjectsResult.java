/*
 * Stand-in for the platform's com.ralnoro.services.information.AuthorizationObjectsResult (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information;

import java.util.List;

import com.ralnoro.services.information.metadata.MetadataInterface;

/** An object that an authorization check over many objects answered for. */
public class AuthorizationObjectsResult
{
    private final MetadataInterface resource;
    private final List<String> granted;

    public AuthorizationObjectsResult(MetadataInterface resource, List<String> granted)
    {
        this.resource = resource;
        this.granted = granted;
    }

    public MetadataInterface getResource() { return resource; }

    /** The permissions of those asked for that the user holds on the object. */
    public List<String> getGranted() { return granted; }
}
