// Stand-in for the platform's com.ralnoro.metadata.Tree (outside code that cannot be had here): a tree (folder) of a
// metadata repository; only the members that the suite's callers use.
package com.ralnoro.metadata;

public interface Tree extends PrimaryType
{
    /** The tree's metadata id. */
    String getId();

    // ---- members used by the CRM core
    /** The objects that the tree holds. */
    AssociationList getMembers() throws MdException, java.rmi.RemoteException;
    Tree getParentTree() throws MdException;
    /** The trees that hold this one. */
    AssociationList getParentTrees() throws MdException, java.rmi.RemoteException;
    /** The trees that this one holds. */
    java.util.List getSubTrees() throws MdException, java.rmi.RemoteException;
    /** The store that the tree was read into. */
    Object getObjectStore() throws MdException, java.rmi.RemoteException;
    void setTreeType(String treeType) throws MdException, java.rmi.RemoteException;
}
