package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * Represents the folder implementation for SAS Versioned Folders called Document.
 *
 * <p>
 * A Document is defined as a generic container that stores files associated with the
 * revision history of the files. It is not bound to any specific structure or content
 * of the files. In SAS Model Manager, artifacts that pertain to models such as
 * input standardization requirements can be stored in a Document container.
 * </p>
 *
 */
public class Document extends MMFolder implements DocumentInterface {
    /**
     * Changing this value makes Document instances serialized under the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2;

    public Document() throws RemoteException {
        super();
    }

    public Document(Class folderClass) throws RemoteException {
        super(folderClass);
    }

    public Document(Object data, Class folderClass) throws RemoteException {
        super(data, folderClass);
    }

    public Document(Object data) throws RemoteException {
        super(data);
    }

    /**
     * Gets type.
     *
     * @return the type
     * @throws RemoteException signals that an RMI exception occurred.
     */
    public String getType() throws RemoteException {
        // Returns the shared interface constant, so this type string and
        // DocumentInterface.DOCUMENT_TYPE cannot drift apart.
        return DOCUMENT_TYPE;
    }
}
