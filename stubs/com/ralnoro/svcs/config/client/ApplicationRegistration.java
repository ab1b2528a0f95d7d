// Stand-in for the platform's com.ralnoro.svcs.config.client.ApplicationRegistration (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.config.client;

public class ApplicationRegistration
{
    public ApplicationRegistration() { }
    public java.lang.String getUrl() { return null; }
}
