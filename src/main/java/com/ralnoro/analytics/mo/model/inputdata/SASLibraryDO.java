/*
 * Describes one library with its identifying strings, a validated flag and a list of TableDO
 * objects, and finds a table in that list by metadata id or by physical name.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * These are DataObjects used to contain information about SAS Metadata
 * Libraries.
 * 
 */
public class SASLibraryDO implements Serializable, IPhysicalNameable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private String description = "";

    private String metadataId = "";

    private String libref = "";

    private boolean validated;

    private String directory = "";

    /**
     * Starts null, and both table lookups iterate it, so setTables must be called before either
     * lookup.
     */
    private ArrayList tables;

    public String getMetadataId() {
	return metadataId;
    }

    public void setMetadataId(String metadataId) {
	this.metadataId = metadataId;
    }

    public String getLibref() {
	return libref;
    }

    public void setLibref(String libref) {
	this.libref = libref;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getName() {
	return name;
    }

    /**
     * For a library the physical name is the same value as the name, so this and getName return
     * the same field.
     */
    public String getPhysicalName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public boolean isValidated() {
	return validated;
    }

    public void setValidated(boolean validated) {
	this.validated = validated;
    }

    public ArrayList getTables() {
	return tables;
    }

    public void setTables(ArrayList tables) {
	this.tables = tables;
    }

    public String getDirectory() {
	return directory;
    }

    public void setDirectory(String physicalLocation) {
	this.directory = physicalLocation;
    }

    /**
     * Scans tables in list order and returns the first TableDO whose metadata id equals the
     * argument exactly (case-sensitive String.equals), or null when none matches or the list is
     * empty.
     */
    public TableDO getTableWithMetadataId(String metadataId) {
	TableDO tableDO = null;
	for (int i = 0; i < tables.size(); i++) {
	    TableDO tempTableDO = (TableDO) tables.get(i);
	    if (tempTableDO.getMetadataId().equals(metadataId)) {
		tableDO = tempTableDO;
		break;
	    }
	}
	return tableDO;
    }

    /**
     * Same first-match scan, but compares each table's physical name, which TableDO keeps apart
     * from its name, so passing a table's name may find nothing.
     */
    public TableDO getTableWithPhysicalName(String name) {
	TableDO tableDO = null;
	for (int i = 0; i < tables.size(); i++) {
	    TableDO tempTableDO = (TableDO) tables.get(i);
	    if (tempTableDO.getPhysicalName().equals(name)) {
		tableDO = tempTableDO;
		break;
	    }
	}
	return tableDO;
    }

    @Override
    public String toString() {
	// Shows only the library name.
	return name;
    }

}
