// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.ServerComponent, outside code that cannot be had
// here): a server of the metadata server (a scheduler or a batch server), by name.
package com.ralnoro.metadata.remote;

public class ServerComponent
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    // ---- members used by the CRM core
    private String id;
    private String desc;
    private String repositoryID;
    private Object associatedMachine;
    private MdStore objectStore;
    private final AssociationList properties = new AssociationList();
    private final AssociationList sourceConnections = new AssociationList();
    private final AssociationList extensions = new AssociationList();
    public String getId() throws MdException, java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    public String getDesc() throws MdException, java.rmi.RemoteException { return desc; }
    public void setDesc(String desc) throws MdException, java.rmi.RemoteException { this.desc = desc; }
    public String getRepositoryID() throws MdException, java.rmi.RemoteException { return repositoryID; }
    public MdStore getObjectStore() throws MdException, java.rmi.RemoteException { return objectStore; }
    public void setObjectStore(MdStore store) { this.objectStore = store; }
    /** The machine that the server runs on. */
    public Object getAssociatedMachine() throws MdException, java.rmi.RemoteException { return associatedMachine; }
    public AssociationList getProperties() throws MdException, java.rmi.RemoteException { return properties; }
    /** The connections through which clients reach the server. */
    public AssociationList getSourceConnections() throws MdException, java.rmi.RemoteException { return sourceConnections; }
    public AssociationList getExtensions(boolean fetch) throws MdException, java.rmi.RemoteException { return extensions; }
    /** Writes the server's changes to the metadata server: no metadata server is reached here. */
    public void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
