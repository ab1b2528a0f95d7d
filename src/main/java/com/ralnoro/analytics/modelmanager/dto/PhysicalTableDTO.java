package com.ralnoro.analytics.modelmanager.dto;

import com.ralnoro.analytics.modelmanager.core.BaseMMDTO;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.util.HashMap;
import java.util.Map;

/**
*  This class defines an MMF physical table object that will be used to represent
*  a physical table stored in the SAS Metadata Repository and as a data transfer object.
*/
public class PhysicalTableDTO extends BaseMMDTO {

	private static final long	serialVersionUID	= 1L;
	
	private PhysicalTableInterface theInterface;
	/**
	 * Null means no column map is defined, so hasColumns() is false. An empty map is still
	 * "defined".
	 */
	private Map columns; // A map of ColumnInterface objects
    private String parentLibName;
    private String parentLibId;

	/**
     *  Constructor
     */		
	public PhysicalTableDTO() {
		super ();
		this.theInterface = null;
		this.columns = null;
		this.parentLibName = null;
		this.parentLibId = null;
	}

	/**
     *  Constructor
     */		
	public PhysicalTableDTO(final String id, final String name) {
		super(id, name);
		this.theInterface = null;
		this.columns = null;
		this.parentLibName = null;
		this.parentLibId = null;
	}

	/**
     *  Constructor
     */		
	public PhysicalTableDTO(final String id, final String name, final PhysicalTableInterface theInterface,
							final Map columns) {
		// The map is stored by reference, so later changes made by the caller show through this
		// object.
		super(id, name);
		this.theInterface = theInterface;
		this.columns = columns;
		// Only the copy constructor and the setters fill the parent library fields. All other
		// constructors leave them null.
		this.parentLibName = null;
		this.parentLibId = null;
	}

	/**
     *  Constructor
     */		
	public PhysicalTableDTO(final PhysicalTableDTO source) {
		super(source);
		this.theInterface = source.getTheInterface();
		this.parentLibId = source.getParentLibId();
		this.parentLibName = source.getParentLibName();
		// Shallow copy: adding or removing entries does not affect the source, but the column
		// objects are shared. A null map stays null.
		this.columns = (null != source.getColumns()) ? new HashMap(source.getColumns()) : null;
	}
	
	/**
     *  Gets the columns associated with this physical table
     *  @return a Map of {@link com.ralnoro.services.information.metadata.ColumnInterface} objects
     */
	public final Map getColumns() {
		return this.columns;
	}

	/**
     *  Gets the original metadata interface
     *  @return the PhysicalTableInterface, may be null
     */	    
	public final PhysicalTableInterface getTheInterface() {
		return this.theInterface;
	}

	/**
     *  Gets the original metadata interface
     *  @return the PhysicalTableInterface, may be null
     */	    
	public final PhysicalTableInterface getInterface() {
		// Alias of getTheInterface(). Both read and write the same field, as do setInterface and
		// setTheInterface.
		return this.theInterface;
	}
	
	/**
     *  @return the parentLibId
     */
	public final String getParentLibId() {
		return this.parentLibId;
	}

	/**
     *  @return the parentLibName
     */
	public final String getParentLibName() {
		return this.parentLibName;
	}
	
	/**
     *  Is a column map defined?
     */
	public boolean hasColumns() {
		return (this.columns != null);
	}

	/**
     *  Sets the column map associated with this physical table
     *  @param theMap a Map of {@link com.ralnoro.services.information.metadata.ColumnInterface} objects
     */	    
	public final void setColumns(final Map theMap) {
		// Stored by reference without copying. Passing null makes hasColumns() false.
		this.columns = theMap;
	}

	/**
     *  Sets the table interface object
     *  @param theTable the table interface object
     */	    	
	public final void setTheInterface(final PhysicalTableInterface theTable) {
		this.theInterface = theTable;
	}

	/**
     *  Sets the table interface object
     *  @param theTable the table interface object
     */
	public final void setInterface(final PhysicalTableInterface theTable) {
		this.theInterface = theTable;
	}
	
	/**
     *  @param theId the parentLibId to set
     */
	public final void setParentLibId(final String theId) {
		this.parentLibId = theId;
	}

	/**
     *  @param theName the parentLibName to set
     */
	public final void setParentLibName(final String theName) {
		this.parentLibName = theName;
	}
	
}
