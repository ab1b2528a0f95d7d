// Stand-in for the platform's com.ralnoro.services.publish.requester.RequesterTransportInterface: the transport that
// reads a result package from the workspace server that built it.
package com.ralnoro.services.publish.requester;

public interface RequesterTransportInterface extends com.ralnoro.services.publish.TransportInterface
{
}
