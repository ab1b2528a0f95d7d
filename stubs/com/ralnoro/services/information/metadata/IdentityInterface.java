// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.IdentityInterface).
package com.ralnoro.services.information.metadata;

public interface IdentityInterface {
    default String getDisplayName() { throw new UnsupportedOperationException("getDisplayName"); }
}
