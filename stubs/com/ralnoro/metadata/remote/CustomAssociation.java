// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.CustomAssociation): a named
// association of one metadata object to others.
package com.ralnoro.metadata.remote;

public interface CustomAssociation extends Root {
}
