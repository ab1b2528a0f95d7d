package com.ralnoro.analytics.modelmanager.dto;

import com.ralnoro.analytics.modelmanager.core.BaseMMDTO;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.HashMap;
import java.util.Map;

/**
*  This class defines an object that will be used to represent a SAS library (libname) object
*  as a data transfer object (DTO).
*/
public class SASLibraryDTO extends BaseMMDTO {

	private static final long	serialVersionUID	= 1L;
	
	private SASLibraryInterface theInterface;
	private Map tables;
	private String libStmt;
	private String libRef;
	

	/**
     *  Constructor
     */		
	public SASLibraryDTO() {
		super();
		this.theInterface = null;
		this.tables = null;
		// Unlike the other constructors, this one leaves libStmt and libRef null. The setters
		// never store null, so null can only come from here or from copying such an object.
		this.libStmt = null;
		this.libRef = null;
	}

	/**
     *  Constructor
     */		
	public SASLibraryDTO(final String id, final String name) {
		super(id, name);
		this.theInterface = null;
		this.tables = null;
		this.libStmt = "" ;
		this.libRef = "";		
	}

	/**
     *  Constructor
     */	
	public SASLibraryDTO(final String id, final String name, 
			final SASLibraryInterface theInterface,  final Map tables) {
		super(id, name);
		this.theInterface = theInterface;
		// The map is stored by reference, so changes made by the caller remain visible here.
		this.tables = tables;
		this.libStmt = "" ;
		this.libRef = "";
	}

	/**
     *  Constructor
     */	
	public SASLibraryDTO(final SASLibraryDTO source) {
		super(source);
		this.theInterface = source.getTheInterface();
		// Shallow copy: the map is new, but the table objects inside it are shared with the
		// source.
		this.tables = (null != source.getTables()) ? new HashMap(source.getTables()) : null;
		this.libStmt = source.getLibStmt();
		this.libRef = source.getLibRef();
	}

	/**
     *  @return the libRef
     */
	public final String getLibRef() {
		return this.libRef;
	}

	/**
     *  @return the libStmt
     */
	public final String getLibStmt() {
		return this.libStmt;
	}

	/**
     *  Gets the tables associated with this library
     *  @return a Map of {@link com.ralnoro.services.information.metadata.PhysicalTableInterface} objects
     */	
	public final Map getTables() {
		return this.tables;
	}

	/**
     *  Gets the original metadata interface
     *  @return the SASLibraryInterface, may be null
     */	    
	public final SASLibraryInterface getTheInterface() {
		return this.theInterface;
	}

	/**
     *  Is a table map defined?
     */
	public boolean hasTables() {
		// Null means no table map is defined. An empty map still counts as defined.
		return (this.tables != null);
	}

	/**
     *  @param theRef the libRef to set
     */
	public final void setLibRef(final String theRef) {
		// Null is normalized to an empty string, so getLibRef() returns null only for objects
		// built by the no-argument constructor.
		this.libRef = (null == theRef) ? "" : theRef;
	}

	/**
     *  @param theStmt the libStmt to set
     */
	public final void setLibStmt(final String theStmt) {
		this.libStmt = (null == theStmt) ? "" : theStmt;
	}

	/**
     *  Sets the tables associated with this library
     *  @param theMap a Map of {@link com.ralnoro.services.information.metadata.PhysicalTableInterface} objects
     */	
	public final void setTables(final Map theMap) {
		this.tables = theMap;
	}

	/**
     *  Sets the library interface object
     *  @param theLib the library interface
     */	    	
	public final void setTheInterface(final SASLibraryInterface theLib) {
		this.theInterface = theLib;
	}

}
