// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.TCPIPConnectionInterface):
// a TCP/IP connection of a server defined in metadata.
package com.ralnoro.services.information.metadata;

public interface TCPIPConnectionInterface {
  int getPort() throws java.rmi.RemoteException;

  String getHost() throws java.rmi.RemoteException;
}
