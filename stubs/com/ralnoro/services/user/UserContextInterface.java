// Stand-in for the platform's interface (com.ralnoro.services.user.UserContextInterface).
package com.ralnoro.services.user;

public interface UserContextInterface {
    byte[] toByteArray() throws java.rmi.RemoteException;
}
