package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Map;

/**
 * 
 * Customers can specify an external reference for a properties list table that
 * resolves to a database table and two columns within that table.<br>
 * THe first column will be considered to be the internal value used by the
 * process to assign to the property. The second will be used in the selector
 * for assigning properties to assets, and on reports showing property
 * assignments.
 */
public class ExternalListRefDO extends BaseDO {
	private static final long serialVersionUID = 2L;
    /**
     * All four reference fields start as empty strings, not null, so a default instance can be
     * compared and hashed without null values.
     */
    private String _libname = "";
    private String _tableName = "";
    private String _valueColumn = "";
    private String _displayColumn = "";	   
	/**
	 * UI-helper for displaying a list of available data set columns for the chosen
	 * table reference
	 */
    private Map _availableColumns = null;
	
	public ExternalListRefDO() {
		super();
	}
	
	/**
	 * Generate an external reference
	 * @param libname	name of database library this list resides in
	 * @param tableName Table that holds the data
	 * @param valueColumn Column in the TableName table that holds the values for this list reference
	 * @param displayColumn Column in the TableName table that holds the display value for this list reference
	 */
    public ExternalListRefDO( String libname, String tableName, String valueColumn, String displayColumn) {
    	
    	// Calling this() first runs the superclass setup before the four fields are overwritten
    	// with the given values.
    	this();
    	
    	_libname = libname;
    	_tableName = tableName;
    	_valueColumn = valueColumn;
    	_displayColumn = displayColumn;
    }        

	/**
	 * @param libname the library name to set
	 */
	public void setLibname(String libname) {
		// checkFieldPublish receives the old value before the assignment below, so it can compare
		// the old and new values. Each setter follows this order.
		this.checkFieldPublish("change publish state", this._libname, libname);
		_libname = libname;
	}
	/**
	 * @return the library name
	 */
	public String getLibname() {
		return _libname;
	}
	/**
	 * @param tableName the _tableName to set
	 */
	public void setTableName(String tableName) {
		this.checkFieldPublish("change publish state", this._tableName, tableName);
		_tableName = tableName;
	}
	/**
	 * @return the _tableName
	 */
	public String getTableName() {
		return _tableName;
	}
	/**
	 * @param valueColumn the _valueColumn to set
	 */
	public void setValueColumn(String valueColumn) {
		this.checkFieldPublish("change publish state", this._valueColumn, valueColumn);
		_valueColumn = valueColumn;
	}
	/**
	 * @return the _valueColumn
	 */
	public String getValueColumn() {
		return _valueColumn;
	}
	/**
	 * @param displayColumn the _displayColumn to set
	 */
	public void setDisplayColumn(String displayColumn) {
		this.checkFieldPublish("change publish state", this._displayColumn, displayColumn);
		_displayColumn = displayColumn;
	}
	
	/**
	 * @return the _displayColumn
	 */
	public String getDisplayColumn() {
		return _displayColumn;
	}	
	
	/**
	 * @param columns a map of _availableColumns to set
	 */
	public void setAvailableColumns(Map columns) {
		_availableColumns = columns;
	}	
	
	/**
	 * @return the a map of _availableColumns
	 */
	public Map getAvailableColumns() {
		return _availableColumns;
	}	

	/**
	 * @return the _valueColumn on toString
	 */
	public String toString() {
		// Only the value column is printed, so two references to different tables that share a
		// value column print the same.
		return _valueColumn;
	}
	
	/**
	 * Two references are equal when library, table and columns match; a missing display
	 * column only matches another missing display column.
	 */
	public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (!(obj instanceof ExternalListRefDO)) {
                return false;
            }
            
            ExternalListRefDO el = (ExternalListRefDO) obj;
            
            // With no display column on the other reference, this reference must also have none.
            if (el._displayColumn == null) {
            	return(el._libname.equals(this._libname) && el._tableName.equals(this._tableName) &&
                        el._valueColumn.equals(this._valueColumn) && this._displayColumn == null);
            }
            
            return (el._libname.equals(this._libname) && el._tableName.equals(this._tableName) && 
                    el._valueColumn.equals(this._valueColumn) && el._displayColumn.equals(this._displayColumn));
        }
    }	
	
	/**
	 * Returns a hash code for object
	 * @return a hashcode for this object   
	 */
	  public int hashCode() {
	    // The hash is built from the plain concatenation of the four fields, e.g. "lib" + "tab" +
	    // "id" + "name" gives "libtabidname". Null fields appear as the text "null".
	    String hashString = _libname + _tableName + _valueColumn + _displayColumn;
	    return hashString.hashCode();
	  }		
	 };
