/*
 * Stand-in for the platform's com.ralnoro.services.connection.platform.PlatformConnectionFactory (outside code that
 * cannot be had here): the connection factory of a logical workspace server; no server is reached here.
 */
package com.ralnoro.services.connection.platform;

public class PlatformConnectionFactory extends PlatformConnectionFactoryInterface
{
}
