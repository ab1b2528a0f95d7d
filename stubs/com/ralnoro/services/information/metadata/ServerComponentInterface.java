// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.ServerComponentInterface):
// a server defined in metadata, with its connection properties (PropertyInterface).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface ServerComponentInterface extends MetadataInterface {
  List getConnectionProperties() throws ServiceException, RemoteException;
  /** The host the server runs on. */
  String getMachine() throws ServiceException, RemoteException;
  /** The connections (TCPIPConnectionInterface, SASClientConnectionInterface) the server is reached by. */
  List getSourceConnections() throws ServiceException, RemoteException;
  // ---- members used by the CRM core's information maps: where the server listens
  default String getHost() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getHost"); }
  default int getTcpPort() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getTcpPort"); }
}
