// Stand-in for the platform's com.ralnoro.metadata.remote.RelationalSchema (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class RelationalSchema implements CMetadata
{
    public RelationalSchema() { }

    // ---- members used by the CRM core
    private String id;
    private String cMetadataType;
    private final AssociationList tables = new AssociationList();
    private final AssociationList usedByPackages = new AssociationList();
    /** The metadata type of the schema (a library, a database schema). */
    public String getCMetadataType() throws java.rmi.RemoteException { return cMetadataType != null ? cMetadataType : getClass().getSimpleName(); }
    public void setCMetadataType(String type) { this.cMetadataType = type; }
    public String getId() throws java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    public String getFQID() throws java.rmi.RemoteException { return id; }
    /** The tables that the schema holds. */
    @SuppressWarnings("unchecked")
    public <T> T getTables() { return (T) tables; }
    /** The packages (libraries) that use this schema. */
    @SuppressWarnings("unchecked")
    public <T> T getUsedByPackages() throws MdException { return (T) usedByPackages; }
    public AssociationList getUsedByPackages(boolean fetch) throws MdException, java.rmi.RemoteException { return usedByPackages; }
    // ---- members used by the CRM core's configuration bean
    private String name;
    /** The name of the schema. */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    // ---- members used by the query engine's physical model
    /** The schema's tables; with fetch the server is asked again. */
    public AssociationList getTables(boolean fetch) throws MdException, java.rmi.RemoteException { return tables; }
}
