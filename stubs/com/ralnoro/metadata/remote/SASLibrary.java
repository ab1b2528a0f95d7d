// Stand-in for the platform's com.ralnoro.metadata.remote.SASLibrary (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class SASLibrary extends com.ralnoro.metadata.remote.RelationalSchema
{
    public SASLibrary() { }
    @SuppressWarnings("unchecked")
    public <T> T getUsingPackages() throws MdException { return (T) usingPackages; }
    private final AssociationList usingPackages = new AssociationList();
    /** The packages (schemas) that the library uses, read from the server as the flag asks. */
    public AssociationList getUsingPackages(boolean fetch) throws MdException, java.rmi.RemoteException { return usingPackages; }
    // ---- members used by the risk client
    public String getLibref() throws java.rmi.RemoteException { return null; }
    public String getName() { return null; }

    // ---- members used by the CRM core
    private String engine;
    private String desc;
    private String repositoryID;
    private int isDBMSLibname;
    private int isPreassigned;
    private MdStore objectStore;
    private Object libraryConnection;
    private final AssociationList trees = new AssociationList();
    private final AssociationList extensions = new AssociationList();
    private final AssociationList properties = new AssociationList();
    private final java.util.List targetTransformations = new java.util.ArrayList();
    public MdStore getObjectStore() throws MdException, java.rmi.RemoteException { return objectStore; }
    public void setObjectStore(MdStore store) { this.objectStore = store; }
    /** The engine (the DBMS or BASE) of the library. */
    public String getEngine() throws java.rmi.RemoteException { return engine; }
    public void setEngine(String engine) throws MdException, java.rmi.RemoteException { this.engine = engine; }
    /** The connection to the server that holds the library's data. */
    @SuppressWarnings("unchecked")
    public <T> T getLibraryConnection() throws MdException, java.rmi.RemoteException { return (T) libraryConnection; }
    public AssociationList getTrees() throws MdException, java.rmi.RemoteException { return trees; }
    public AssociationList getExtensions(boolean fetch) throws MdException, java.rmi.RemoteException { return extensions; }
    public java.util.List getTargetTransformations() throws MdException, java.rmi.RemoteException { return targetTransformations; }
    public String getRepositoryID() throws MdException, java.rmi.RemoteException { return repositoryID; }
    public String getDesc() throws MdException, java.rmi.RemoteException { return desc; }
    public void setDesc(String desc) throws MdException, java.rmi.RemoteException { this.desc = desc; }
    public int getIsDBMSLibname() throws java.rmi.RemoteException { return isDBMSLibname; }
    public void setIsDBMSLibname(int isDBMSLibname) throws MdException, java.rmi.RemoteException { this.isDBMSLibname = isDBMSLibname; }
    public int getIsPreassigned() throws java.rmi.RemoteException { return isPreassigned; }
    public void setIsPreassigned(int isPreassigned) throws MdException, java.rmi.RemoteException { this.isPreassigned = isPreassigned; }
    public AssociationList getProperties() throws MdException, java.rmi.RemoteException { return properties; }

}
