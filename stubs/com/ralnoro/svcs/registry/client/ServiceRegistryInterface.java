/*
 * Stand-in for the platform's com.ralnoro.svcs.registry.client.ServiceRegistryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.registry.client;

public class ServiceRegistryInterface
{
}
