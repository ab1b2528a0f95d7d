/*
 * Stand-in for the platform's com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.connection.platform;

public class PlatformConnectionFactoryConfiguration
{
    public PlatformConnectionFactoryConfiguration() {}
    public PlatformConnectionFactoryConfiguration(com.ralnoro.services.information.metadata.LogicalServerInterface a0) {}
}
