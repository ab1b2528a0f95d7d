// Stand-in for the platform's metadata server handle (com.ralnoro.services.information.MetadataServerInterface).
package com.ralnoro.services.information;

public interface MetadataServerInterface extends ServerInterface {
}
