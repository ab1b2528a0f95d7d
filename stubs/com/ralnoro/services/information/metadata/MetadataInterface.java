// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.MetadataInterface).
package com.ralnoro.services.information.metadata;

public interface MetadataInterface {
}
