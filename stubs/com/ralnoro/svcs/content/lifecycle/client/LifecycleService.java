// Stand-in for the platform's com.ralnoro.svcs.content.lifecycle.client.LifecycleService (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.content.lifecycle.client;

public class LifecycleService
{
    public LifecycleService() { }
}
