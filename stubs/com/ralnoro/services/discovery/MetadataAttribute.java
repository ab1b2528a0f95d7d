// Stand-in for the platform's com.ralnoro.services.discovery.MetadataAttribute (outside code that cannot be had here):
// a service attribute naming a software component of the metadata server.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceAttributeInterface;

public class MetadataAttribute implements ServiceAttributeInterface {
    public MetadataAttribute(String repository, String name, String type, String id) {
    }
}
