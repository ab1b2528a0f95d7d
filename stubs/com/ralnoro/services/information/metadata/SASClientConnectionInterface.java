// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.SASClientConnectionInterface):
// a client connection of an analytics server defined in metadata.
package com.ralnoro.services.information.metadata;

public interface SASClientConnectionInterface {
  int getPort() throws java.rmi.RemoteException;
}
