package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * BaseDocumentSmartObjectStubInterface is the interface of a Smart Object that is backed by
 * a Document object in SAS Metadata Server.
 * <p>
 * The hierarchy goes as follows:<br/>
 * - BaseDocumentSmartObjectStubInterface extends MetadataInterface<br/>
 * - Child business interfaces extend BaseDocumentSmartObjectStubInterface<br/>
 * <p>
 * A document based Smart Object uses a Document as the Metadata entity and has one external
 * identity, which holds its database key.
 */
public interface BaseDocumentSmartObjectStubInterface
    extends MetadataInterface
{
    /**
     * Sets the database key of the Smart Object. This is stored in the first ExternalIdentity
     * of the Document within the metadata server.
     *
     * @param dbKey
     *      database key
     * @exception RemoteException
     *      remote communication problem with server
     */
    void setDatabaseKey(String dbKey)
        throws RemoteException, ServiceException;

    /**
     * Gets the database key of the Smart Object from the first ExternalIdentity of the Document.
     *
     * @return the database key
     * @exception RemoteException
     *      Remote connection difficulties
     */
    String getDatabaseKey()
        throws RemoteException, ServiceException;

    /**
     * This method sets the flag at the Smart Object level that marks it as shared.
     *
     * @param isShared
     *      the new shared flag value
     * @return true when the document was modified and false when no change was made
     * @exception RemoteException
     *      Remote connection difficulties
     */
    boolean setIsShared(boolean isShared)
        throws RemoteException, ServiceException;

    /**
     * This method gets the state of the shared flag at the Smart Object level.
     *
     * @return true when the Smart Object is marked as shared, otherwise false
     * @exception RemoteException
     *      Remote connection difficulties
     */
    boolean getIsShared()
        throws RemoteException, ServiceException;
}
