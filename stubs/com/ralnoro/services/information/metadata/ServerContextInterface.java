// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// an application server context defined in metadata.
package com.ralnoro.services.information.metadata;

public interface ServerContextInterface extends MetadataInterface, ServerInterface {
}
