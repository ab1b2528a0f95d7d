// Stand-in for the platform's service registry client (com.ralnoro.svcs.registry.client.ServiceFilterInterface): a
// condition that the registered services a lookup returns must meet.
package com.ralnoro.svcs.registry.client;

public interface ServiceFilterInterface
{
}
