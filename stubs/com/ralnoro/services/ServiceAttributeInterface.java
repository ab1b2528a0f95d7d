// Stand-in for the platform's com.ralnoro.services.ServiceAttributeInterface (outside code that cannot be had here):
// an attribute that a wanted service must carry, as the discovery service's templates name it.
package com.ralnoro.services;

public interface ServiceAttributeInterface {
}
