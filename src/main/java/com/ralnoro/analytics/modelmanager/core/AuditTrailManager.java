package com.ralnoro.analytics.modelmanager.core;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the model manager's audit trail: records the operations that users perform.
 */
public interface AuditTrailManager extends Remote {

    /**
     * Creates the audit trail file in the given directory.
     *
     * @param path the directory in which the audit trail file is created
     */
    void initialize(String path) throws RemoteException, IOException;

    /**
     * Stores an event to the audit trail.
     *
     * @param operation the audited operation
     * @param userName the user performing the operation
     * @param description the entity affected by the operation
     * @param message the audit text
     */
    void addEntry(String operation, String userName, String description, String message)
            throws RemoteException, IOException;
}
