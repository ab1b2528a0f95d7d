// Stand-in for the platform's metadata model (com.ralnoro.metadata.impl.TreeImpl, outside code that cannot be had here):
// a tree (folder) read from a metadata repository, with what it holds; changes are not written to any server here.
package com.ralnoro.metadata.impl;

import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.Tree;

public class TreeImpl implements Tree
{
    private String id;
    private String name;
    private String desc;
    private String publicType;
    private String treeType;
    private Object usageVersion;
    private Tree parentTree;
    private Object objectStore;
    private final AssociationList members = new AssociationList();
    private final AssociationList parentTrees = new AssociationList();
    private final AssociationList subTrees = new AssociationList();
    private final AssociationList extensions = new AssociationList();
    private final AssociationList trees = new AssociationList();
    private final AssociationList notes = new AssociationList();
    private final AssociationList properties = new AssociationList();

    public TreeImpl(String id, String name) { this.id = id; this.name = name; }

    public String getId() { return id; }
    public String getFQID() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getCMetadataType() { return "Tree"; }
    public String getPublicType() { return publicType; }
    public void setPublicType(String publicType) { this.publicType = publicType; }
    public void setUsageVersion(Object usageVersion) { this.usageVersion = usageVersion; }
    public void setTreeType(String treeType) { this.treeType = treeType; }
    public AssociationList getMembers() { return members; }
    public Tree getParentTree() { return parentTree; }
    public AssociationList getParentTrees() { return parentTrees; }
    public java.util.List getSubTrees() { return subTrees; }
    public Object getObjectStore() { return objectStore; }
    public AssociationList getExtensions() { return extensions; }
    public AssociationList getTrees() { return trees; }
    public AssociationList getNotes() { return notes; }
    public AssociationList getProperties() { return properties; }
    /** Writes the tree's changes to the metadata server: none is reached here. */
    public void updateMetadataAll() throws MdException { throw new MdException("No metadata server is available"); }
    /** Deletes the tree from the metadata server: none is reached here. */
    public void delete() throws MdException { throw new MdException("No metadata server is available"); }
}
