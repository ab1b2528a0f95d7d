// Stand-in for the platform's metadata model (com.ralnoro.metadata.ApplicationAction, outside code that cannot be had
// here): a capability (an action of an application) by its identifier.
package com.ralnoro.metadata;

public interface ApplicationAction extends PrimaryType
{
    String getActionIdentifier() throws MdException, java.rmi.RemoteException;
}
