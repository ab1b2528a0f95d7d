/*
 * Describes an external table of treatments: its library and table, the columns holding each
 * treatment's surrogate key, name, code, description, asset and image, and a map of available
 * columns. Equality and hashing both rest on library, table, name column and code column, so
 * references that differ only in other columns count as the same. toString shows the name column
 * alone.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Map;

public class ExternalTreatmentsRefDO extends BaseDO
{
	private static final long serialVersionUID = 3L;
	
	private String _libname = "";
	private String _tableName =  "";
	private String _surrogateKeyColumn =  "";
	private String _nameColumn =  "";
	private String _codeColumn =  "";
	private String _descriptionColumn =  "";
	private String _assetColumn = "";
	/**
	 * Starts null and neither constructor sets it; only setAvailableColumns fills it.
	 */
	private Map _availableColumns = null;
	
	public ExternalTreatmentsRefDO() {}

	/**
	 * The arguments follow a different order from the fields: the name and code columns come
	 * before the surrogate key column.
	 */
	public ExternalTreatmentsRefDO(String libname, String tableName, String nameColumn, String codeColumn, String surrogateKeyColumn, String descriptionColumn, String assetColumn) {
		_libname = libname; 
		_tableName =  tableName;
		_nameColumn =  nameColumn;
		_codeColumn = codeColumn;
		_surrogateKeyColumn =  surrogateKeyColumn;
		_descriptionColumn = descriptionColumn;
		_assetColumn =  assetColumn;
	}
	
	public void setLibname( String libname ) {
	  _libname = libname;
	}

	public String getLibname() {
	  return _libname;
	}
	
	public void setTableName(String tableName) {
	  _tableName = tableName;
	}

	public String getTableName() {
	  return _tableName;
	}

	public void setAvailableColumns(Map columns) {
	  _availableColumns = columns;
	}

	public Map getAvailableColumns() {
	  return _availableColumns;
	}
	
	/**
	 * displays the current name column.
	 */
	public String toString() {
		return _nameColumn;
	}
	
	/**
	 * Determine if two external treatment references are the same.
	 */
	public boolean equals( Object obj )
	{
		if ( obj == this ) {
			return true;
		} else if ( !(obj instanceof ExternalTreatmentsRefDO)) {
			return false;
		}
		
		ExternalTreatmentsRefDO el = (ExternalTreatmentsRefDO)obj;
		// Library, table, name column and code column are compared, as in hashCode.
		// Surrogate key, description, asset and available columns are never compared.
		return (el._libname.equals(_libname) && el._tableName.equals(_tableName)
				&& sameColumn(el._nameColumn, _nameColumn) && sameColumn(el._codeColumn, _codeColumn));
	}

	private static boolean sameColumn(String a, String b) {
		// Two null columns count as equal and a null against a value as unequal, so a reference
		// with no code column matches only another with none.
		return (a == null) ? (b == null) : a.equals(b);
	}

	public int hashCode()
    {
        // A null column adds the text "null" to the string, so a null column and a column
        // literally named "null" hash alike, while sameColumn keeps them unequal.
        String hashString = _libname + _tableName + _nameColumn + _codeColumn;
        return hashString.hashCode();
    }
	
	public String getSurrogateKeyColumn() {
		return _surrogateKeyColumn;
	}

	public void setSurrogateKeyColumn(String keyColumn) {
		_surrogateKeyColumn = keyColumn;
	}
	
	public String getNameColumn() {
		return _nameColumn;
	}
	
	public void setNameColumn(String column) {
		_nameColumn = column;
	}
	
	public String getCodeColumn() {
		return _codeColumn;
	}
	
	public void setCodeColumn(String column) {
		_codeColumn = column;
	}
	
	public String getDescriptionColumn() {
		return _descriptionColumn;
	}
	
	public void setDescriptionColumn(String column) {
		_descriptionColumn = column;
	}
	
	public String getAssetColumn() {
		return _assetColumn;
	}
	
	public void setAssetColumn(String column) {
		_assetColumn = column;
	}

	// The column of the treatments' images (the business context's external treatment settings).
	private String _imageColumn;

	/**
	 * Returns null until set, since the field has no initial value and no constructor assigns it.
	 */
	public String getImageColumn() {
		return _imageColumn;
	}

	public void setImageColumn(String column) {
		_imageColumn = column;
	}
}
