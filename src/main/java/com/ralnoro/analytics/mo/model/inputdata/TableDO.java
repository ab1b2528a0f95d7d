/*
 * Holds one table's name, physical name, metadata id and list of ColumnDO objects, and finds a
 * column in that list by metadata id or by physical name.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * These are DataObjects used to contain information about SAS Metadata
 * Tables.
 * 
 */
public class TableDO implements Serializable, IPhysicalNameable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private String physicalName = "";

    private String metadataId = "";

    /**
     * Starts null; toString then reports 0 columns, but both column lookups iterate it and need
     * setColumns called first.
     */
    private ArrayList columns;

    public ArrayList getColumns() {
	return columns;
    }

    public void setColumns(ArrayList columns) {
	this.columns = columns;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getPhysicalName() {
	return physicalName;
    }

    public void setPhysicalName(String physicalName) {
	this.physicalName = physicalName;
    }

    @Override
    public String toString() {
	// Example: name "ORDERS" with three columns gives "[name=ORDERS#columns=3]".
	return "[name=" + name + "#columns=" + (columns != null ? columns.size() : 0) + "]";
    }

    public String getMetadataId() {
	return metadataId;
    }

    public void setMetadataId(String metadataId) {
	this.metadataId = metadataId;
    }

    /**
     * Returns the first column in list order whose metadata id equals the argument, or null when
     * none matches.
     */
    public ColumnDO getColumnWithMetadataId(String metadataId) {
	ColumnDO columnDO = null;
	for (int i = 0; i < columns.size(); i++) {
	    ColumnDO tempColumnDO = (ColumnDO) columns.get(i);
	    if (tempColumnDO.getMetadataId().equals(metadataId)) {
		columnDO = tempColumnDO;
		break;
	    }
	}
	return columnDO;
    }

    /**
     * Same first-match scan, comparing each column's physical name; returns null when no column
     * matches.
     */
    public ColumnDO getColumnWithPhysicalName(String name) {
	ColumnDO columnDO = null;
	for (int i = 0; i < columns.size(); i++) {
	    ColumnDO tempColumnDO = (ColumnDO) columns.get(i);
	    if (tempColumnDO.getPhysicalName().equals(name)) {
		columnDO = tempColumnDO;
		break;
	    }
	}
	return columnDO;
    }

    @Override
    public boolean equals(Object obj) {
	boolean equals = false;
	if (obj instanceof TableDO) {
	    TableDO otherTable = (TableDO) obj;
	    // Equality uses only name, so two tables with the same name but different physical names,
	    // metadata ids or columns compare equal.
	    equals = name.equals(otherTable.name);
	}
	return equals;
    }

}
