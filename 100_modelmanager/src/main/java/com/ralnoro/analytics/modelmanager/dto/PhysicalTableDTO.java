/*
 * Wraps one repository table: name and id in the base DTO, the table interface, an optional map of
 * ColumnDTO objects, and the name and id of the parent library. The full constructor reads the
 * library from the interface once, so later changes to the interface are not reflected in the
 * stored library fields. The static getLibraryName resolves a library name from the underlying
 * repository entity. For a SAS library schema it reads the name directly; for a database schema it
 * scans the packages that use that schema.
 */
package com.ralnoro.analytics.modelmanager.dto;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The PhysicalTableDTO represents an actual RDBMS table within the Information Service repository.
 *
 */
public class PhysicalTableDTO extends BaseMMDTO {

	private static final long serialVersionUID = 310L;
	
	private PhysicalTableInterface theInterface = null;
	/**
	 * A null map means no columns were supplied; hasColumns tests only for null, so an empty map
	 * still counts as having columns.
	 */
	private Map<String, ColumnDTO> columns = null;
	private String parentLibName = null;
	private String parentLibId = null;

	public PhysicalTableDTO() {
		super();
	}
	
	public PhysicalTableDTO(String name, String id) {
		super(name, id);
	}
	
	/**
	 * theInterface must be non-null. If it has no library, parentLibName and parentLibId stay
	 * null, and any exception from the library lookup is rethrown wrapped in a RuntimeException.
	 */
	public PhysicalTableDTO(String name, String id, PhysicalTableInterface theInterface, Map<String, ColumnDTO> columns) {
		super(name, id);
		this.theInterface = theInterface;
		this.columns = columns;
		try {
			if (theInterface.getLibrary() != null){
				this.parentLibName = theInterface.getLibrary().getName();
				this.parentLibId = theInterface.getLibrary().getIdentifier();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public PhysicalTableDTO(PhysicalTableDTO dto) {
		super(dto);
		this.theInterface = dto.getTheInterface();
		this.parentLibId = dto.getParentLibId();
		this.parentLibName = dto.getParentLibName();
		// Shallow copy: a new HashMap is built, but it holds the same ColumnDTO objects, and the
		// table interface is shared.
		this.columns = dto.getColumns() == null ? null : new HashMap<String, ColumnDTO>(dto.getColumns());
	}

	public final Map<String, ColumnDTO> getColumns() {
		return columns;
	}

	public final PhysicalTableInterface getTheInterface() {
		return theInterface;
	}

	/**
	 * Returns the same field as getTheInterface.
	 */
	public final PhysicalTableInterface getInterface() {
		return theInterface;
	}

	public final String getParentLibId() {
		return parentLibId;
	}

	public final String getParentLibName() {
		return parentLibName;
	}
	
	public boolean hasColumns() { return (columns != null); }

	public final void setColumns(Map<String, ColumnDTO> columns) {
		this.columns = columns;
	}

	public final void setInterface(PhysicalTableInterface theInterface) {
		this.theInterface = theInterface;
	}

	public final void setParentLibId(String parentLibId) {
		this.parentLibId = parentLibId;
	}

	public final void setParentLibName(String parentLibName) {
		this.parentLibName = parentLibName;
	}

	/**
	 * Returns "" when the schema is neither a SASLibrary nor a DatabaseSchema, or when no
	 * SASLibrary uses the database schema. Any Throwable, including a ClassCastException from the
	 * casts, is rethrown wrapped in a RuntimeException.
	 */
	public static String getLibraryName(PhysicalTableInterface table){
		String rtnVal = "";
		try {
			PhysicalTable pt = (PhysicalTable) table.getRepositoryEntity();
			RelationalSchema rSchema = pt.getTablePackage();
			if (rSchema instanceof SASLibrary) {
				// The name comes from the interface's own schema, cast to SASLibraryInterface,
				// rather than from rSchema.
				rtnVal = ((SASLibraryInterface) table.getSchema()).getName();
			} else if (rSchema instanceof DatabaseSchema) {
				DatabaseSchema dsSchema = (DatabaseSchema) rSchema;
				AssociationList list = dsSchema.getUsedByPackages();
				// The loop does not stop at a match, so the last SASLibrary wins; for used-by
				// packages [lib A, other, lib B] the result is "B".
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					Object obj = iterator.next();
					if (obj instanceof SASLibrary) {
						rtnVal = ((SASLibrary) obj).getName();
					}
				}
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
		return rtnVal;
	}	
}
