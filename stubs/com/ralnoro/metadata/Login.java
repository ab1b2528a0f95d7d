// Stand-in for the platform's metadata model (com.ralnoro.metadata.Login, outside code that cannot be had here): the
// account (user id and password) of an identity.
package com.ralnoro.metadata;

public interface Login extends PrimaryType
{
    String getUserID() throws MdException, java.rmi.RemoteException;
    String getPassword() throws MdException, java.rmi.RemoteException;
}
