/*
 * Stand-in for the platform's com.ralnoro.svcs.commons.webservice.omrclient.ServiceRegistryHelper (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.commons.webservice.omrclient;

public class ServiceRegistryHelper
{
    /** The URL of the service registry that serves the user: no registry can be reached here. */
    public static String getClientAccessURL(com.ralnoro.services.user.UserContextInterface user) { return null; }
}
