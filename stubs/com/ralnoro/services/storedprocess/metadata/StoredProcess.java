// Stand-in for the platform's stored process client API (com.ralnoro.services.storedprocess.metadata.StoredProcess):
// a stored process defined in metadata. No stored process server runs here, so no service object is made.
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

public abstract class StoredProcess implements MetadataInterface {
    public Object newServiceObject(StoredProcessOptions options) throws ServiceException {
        throw new ServiceException("No stored process server here");
    }

    // ---- member used by 111's stored process test action: the service object bound to a session context.
    public Object newServiceObject(com.ralnoro.services.session.SessionContextInterface context) throws ServiceException {
        throw new ServiceException("No stored process server here");
    }

    // ---- member used by 031's stored processes: the folder that holds it (none here).
    public com.ralnoro.services.information.metadata.FolderInterface getParent() throws ServiceException, java.rmi.RemoteException { return null; }
}
