// Stand-in for the platform's metadata-server client factory (com.ralnoro.metadata.remote.MdFactory).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactory {
    MdOMRConnection getConnection();

    MdOMIUtil getOMIUtil();

    MdObjectStore createObjectStore() throws RemoteException;

    void dispose() throws RemoteException;

    default void setUseServerFormattedDates(boolean value) { }
}
