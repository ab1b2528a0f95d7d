// Stand-in for the platform's stored process service object of the first version
// (com.ralnoro.services.storedprocess.StoredProcessInterface). No stored process server runs here.
package com.ralnoro.services.storedprocess;

public interface StoredProcessInterface extends StoredProcessBaseInterface {
    // ---- members used by the CRM stored-process runners: the parameters, and a run, which no server
    // takes up here (its execution stays in state 0).
    default void setParameterValues(java.util.Map values) throws com.ralnoro.entities.AttributeSetException, java.rmi.RemoteException { }
    default ExecutionInterface execute(boolean synchronous, Object resultPackage, boolean flag, com.ralnoro.services.connection.ConnectionInterface connection) throws java.rmi.RemoteException {
        return new ExecutionInterface() { };
    }
    default String[] getOutputStreamNames() throws java.rmi.RemoteException { return new String[0]; }
    // ---- member used by 111's stored process test action: the stored process's name (none here).
    default String getName() { return null; }
    // ---- member used by the CRM core's process runner factory: the kind of results (none here).
    default int getResultType() { return 0; }
}
