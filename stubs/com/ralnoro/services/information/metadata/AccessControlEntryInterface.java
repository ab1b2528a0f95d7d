// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.AccessControlEntryInterface).
package com.ralnoro.services.information.metadata;

public interface AccessControlEntryInterface {
}
