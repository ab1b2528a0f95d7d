package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * Represents the folder implementation for SAS Versioned Folders called Model.
 *
 * <p>
 * Models are associated with type-specific properties. Properties associated with a model
 * are defined as name-value pairs. The name of a property is represented by type
 * string and its value is represented by the value string. Properties such as model name
 * and description are mapped to specific metadata attributes.
 * </p>
 *
 */
public class Model extends MMFolder implements ModelInterface {
    /**
     * Changing this value makes Model instances serialized under the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2;

    public Model() throws RemoteException {
        super();
    }

    public Model(Class folderClass) throws RemoteException {
        super(folderClass);
    }

    public Model(Object data, Class folderClass) throws RemoteException {
        super(data, folderClass);
    }

    public Model(Object data) throws RemoteException {
        super(data);
    }

    /**
     * Gets type.
     *
     * @return the type
     * @throws RemoteException signals that an RMI exception occurred.
     */
    public String getType() throws RemoteException {
        // Returns the interface constant, so Model.getType() and ModelInterface.MODEL_TYPE always
        // agree.
        return MODEL_TYPE;
    }
}
