/*
 * Stand-in for the platform's com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.connection.platform;

public class PlatformConnectionFactoryManager
{
    public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration configuration) { return new PlatformConnectionFactory(); }
    /** The connection factory for the server of the configuration. */
    public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(com.ralnoro.services.connection.ConnectionFactoryConfiguration config) { return new PlatformConnectionFactory(); }
    // ---- members used by the optimization server
    /** The same as getPlatformConnectionFactory, through a manager object. */
    public PlatformConnectionFactoryInterface getPlatformFactory(PlatformConnectionFactoryConfiguration config) { return getPlatformConnectionFactory(config); }
    public PlatformConnectionFactoryInterface getPlatformFactory(com.ralnoro.services.connection.ConnectionFactoryConfiguration config) { return getPlatformConnectionFactory(config); }
}
