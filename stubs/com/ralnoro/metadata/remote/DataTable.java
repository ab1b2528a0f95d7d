// Stand-in for the platform's com.ralnoro.metadata.remote.DataTable (outside code that cannot be had here): a table of the
// metadata server, with the packages (libraries) that hold it.
package com.ralnoro.metadata.remote;

import java.util.List;

public class DataTable implements CMetadata
{
    public DataTable() { }
    private final AssociationList tablePackages = new AssociationList();
    /** The packages (libraries, schemas) that hold the table. */
    public AssociationList getTablePackages() { return tablePackages; }

    // ---- members used by the CRM core
    private String id;
    private String name;
    private final AssociationList trees = new AssociationList();
    private final AssociationList columns = new AssociationList();
    private final AssociationList propertySets = new AssociationList();
    private Object tablePackage;
    private String repositoryID;
    public String getId() throws java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() throws java.rmi.RemoteException { return name; }
    public void setName(String name) throws MdException, java.rmi.RemoteException { this.name = name; }
    /** The metadata type of the object. */
    public String getCMetadataType() throws java.rmi.RemoteException { return getClass().getSimpleName(); }
    public String getFQID() throws java.rmi.RemoteException { return id; }
    public AssociationList getTrees() throws MdException, java.rmi.RemoteException { return trees; }
    public AssociationList getColumns() throws MdException, java.rmi.RemoteException { return columns; }
    public AssociationList getPropertySets() throws MdException, java.rmi.RemoteException { return propertySets; }
    @SuppressWarnings("unchecked")
    public <T> T getTablePackage() { return (T) tablePackage; }
    public void setTablePackage(Object tablePackage) throws MdException, java.rmi.RemoteException { this.tablePackage = tablePackage; }
    public String getRepositoryID() { return repositoryID; }

    // ---- members used by the CRM core's administration services
    private String tableName;
    public String getTableName() throws java.rmi.RemoteException { return tableName; }
    public void setTableName(String tableName) throws MdException, java.rmi.RemoteException { this.tableName = tableName; }
}
