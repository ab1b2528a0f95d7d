// Stand-in for the platform's interface (com.ralnoro.services.user.UserServiceInterface).
package com.ralnoro.services.user;

public interface UserServiceInterface {
    UserContextInterface fromByteArray(byte[] a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
