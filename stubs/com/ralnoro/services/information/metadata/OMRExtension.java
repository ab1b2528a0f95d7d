// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRExtension): an
// extension (name, value, description) of a metadata object.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public interface OMRExtension {
    String getName() throws RemoteException;
    String getValue() throws RemoteException;
    String getDescription() throws RemoteException;
}
