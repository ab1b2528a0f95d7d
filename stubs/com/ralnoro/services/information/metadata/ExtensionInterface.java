// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.ExtensionInterface): an extension of a metadata object.
package com.ralnoro.services.information.metadata;

public interface ExtensionInterface {
    /** The repository's own object (a com.ralnoro.metadata.remote.Extension). */
    Object getRepositoryEntity();
}
