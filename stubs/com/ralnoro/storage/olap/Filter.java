package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage API (outside code): the selection of OLAP metadata (catalog, schema, cube, member and tree operator). Only the members that the suite calls; no OLAP server is reached here. */
public class Filter {

    /** Tree operator flags, combined with |: the member's ancestors, the member itself. */
    public static final int ANCESTORS_TREE_OPERATOR = 0x01;
    public static final int SELF_TREE_OPERATOR = 0x02;

    private String catalogName;
    private String schemaName;
    private String cubeName;
    private String uniqueMemberName;
    private boolean includeSharedDimensions;
    private int treeOperator;

    public String getCatalogName() { return catalogName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }

    public String getSchemaName() { return schemaName; }
    public void setSchemaName(String schemaName) { this.schemaName = schemaName; }

    public String getCubeName() { return cubeName; }
    public void setCubeName(String cubeName) { this.cubeName = cubeName; }

    public String getUniqueMemberName() { return uniqueMemberName; }
    public void setUniqueMemberName(String uniqueMemberName) { this.uniqueMemberName = uniqueMemberName; }

    public boolean isIncludeSharedDimensions() { return includeSharedDimensions; }
    public void setIncludeSharedDimensions(boolean includeSharedDimensions) { this.includeSharedDimensions = includeSharedDimensions; }

    public int getTreeOperator() { return treeOperator; }
    public void setTreeOperator(int treeOperator) { this.treeOperator = treeOperator; }
}
