// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.FolderInterface).
package com.ralnoro.services.information.metadata;

public interface FolderInterface {
}
