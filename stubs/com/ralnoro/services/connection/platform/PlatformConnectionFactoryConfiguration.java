/*
 * Stand-in for the platform's com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.connection.platform;

public class PlatformConnectionFactoryConfiguration implements com.ralnoro.services.connection.ConnectionFactoryConfiguration
{
    public com.ralnoro.services.connection.Server getServer() { return null; }
    public PlatformConnectionFactoryConfiguration() {}
    public PlatformConnectionFactoryConfiguration(com.ralnoro.services.information.metadata.LogicalServerInterface server) {}
    public PlatformConnectionFactoryConfiguration(com.ralnoro.services.information.metadata.LogicalServerInterface server,
        com.ralnoro.services.user.UserContextInterface user, com.ralnoro.services.user.UserServiceInterface userService, boolean pooled) {}
}
