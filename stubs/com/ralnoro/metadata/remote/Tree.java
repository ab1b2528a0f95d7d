// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Tree): a folder (tree) of
// metadata objects.
package com.ralnoro.metadata.remote;

public abstract class Tree implements Root {
    public abstract void setName(String name) throws MdException, java.rmi.RemoteException;
    public abstract Tree getParentTree() throws MdException, java.rmi.RemoteException;
    public abstract void updateMetadataAll() throws MdException, java.rmi.RemoteException;

    // ---- members used by the manufacturing quality parts
    private String desc;
    private final AssociationList members = new AssociationList();
    public void setDesc(String desc) throws MdException, java.rmi.RemoteException { this.desc = desc; }
    public String getDesc() throws java.rmi.RemoteException { return desc; }
    /** The objects that the tree holds. */
    public AssociationList getMembers() throws MdException, java.rmi.RemoteException { return members; }
    /** Deletes the tree on the metadata server; the stand-in keeps nothing there. */
    public void delete() throws MdException, java.rmi.RemoteException { }

    // ---- members used by the CRM core
    private String treeType;
    private String publicType;
    private String metadataUpdated;
    private final AssociationList subTrees = new AssociationList();
    public String getTreeType() throws MdException, java.rmi.RemoteException { return treeType; }
    public void setTreeType(String treeType) throws java.rmi.RemoteException { this.treeType = treeType; }
    public String getPublicType() throws java.rmi.RemoteException { return publicType; }
    public void setPublicType(String publicType) throws java.rmi.RemoteException { this.publicType = publicType; }
    /** The trees that this one holds. */
    public AssociationList getSubTrees() throws MdException, java.rmi.RemoteException { return subTrees; }
    public void setParentTree(Tree parent) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setParentTree"); }
    /** When the tree was last written on the metadata server. */
    public String getMetadataUpdated() throws java.rmi.RemoteException { return metadataUpdated; }

    // ---- members used by the CRM core's persistence
    /** The objects that the tree holds, fetched from the server first when asked: the stand-in holds them already. */
    public AssociationList getMembers(boolean fetch) throws MdException, java.rmi.RemoteException { return getMembers(); }
}
