// Stand-in for the platform's com.ralnoro.metadata.remote.ServerContext: the application server context a logical server belongs to.
package com.ralnoro.metadata.remote;

public interface ServerContext {
    String getId();
    String getName();

    // ---- members used by the CRM core
    /** The server components that the context uses. */
    default AssociationList getUsingComponents() throws MdException, java.rmi.RemoteException { return new AssociationList(); }

    // ---- members used by the query engine's physical model
    /** The data packages (libraries, schemas) that the context's servers read. */
    default AssociationList getDataPackages() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
