/*
 * Stand-in for the platform's com.ralnoro.svcs.config.client.ConfigurationServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.config.client;

public class ConfigurationServiceInterface
{
    public <T> T getSettings(java.lang.String a0) { return null; }
}
