package com.ralnoro.bidata.model;

import com.ralnoro.bidatacache.MetadataColumnHierarchyInfo;
import com.ralnoro.bidatacache.MetadataColumnInfo;

/**
 * A named hierarchy of a table's columns, in their order from the top level down, as the table info builds it.
 */
public class MetadataColumnHierarchyInfoImpl implements MetadataColumnHierarchyInfo {

    private static final long serialVersionUID = 1L;

    private String name;
    private MetadataColumnInfo[] columns;

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setColumns(final MetadataColumnInfo[] columns) {
        this.columns = columns;
    }
}
