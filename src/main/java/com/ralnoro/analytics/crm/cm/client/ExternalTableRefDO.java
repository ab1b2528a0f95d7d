/*
 * Names an external table by library and table name, both starting as empty strings; references
 * are equal when both names match, and the hash rests on the same two fields.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

public class ExternalTableRefDO extends BaseDO
{
	private static final long serialVersionUID = 2L;
	
	private String _libname = "";
	private String _tableName =  "";
	
	public ExternalTableRefDO() {}

	public ExternalTableRefDO(String libname, String tableName) {
		_libname = libname; 
		_tableName =  tableName;
	}
	
	public void setLibname( String libname ) {
		// Passes the old and new library to checkFieldPublish before the assignment, with the same
		// label the table-name setter uses.
		checkFieldPublish( "change publish state", _libname, libname);
	  _libname = libname;
	}

	public String getLibname() {
	  return _libname;
	}
	
	public void setTableName(String tableName) {
		checkFieldPublish( "change publish state", _tableName, tableName);
	  _tableName = tableName;
	}

	public String getTableName() {
	  return _tableName;
	}
	
	/**
	 * displays library.tablename
	 */
	public String toString() {
		return _libname + "." + _tableName;
	}
	
	/**
	 * Determine if two external table references are the same.
	 */
	public boolean equals( Object obj )
	{
		if ( obj == this ) {
			return true;
		} else if ( !(obj instanceof ExternalTableRefDO)) {
			return false;
		}
		
		ExternalTableRefDO el = (ExternalTableRefDO)obj;
		return (el._libname.equals(_libname) && el._tableName.equals(_tableName));
	}

	public int hashCode()
    {
        // Concatenates without a separator, so "AB" with "C" and "A" with "BC" hash alike, while
        // equals still tells them apart.
        String hashString = _libname + _tableName;
        return hashString.hashCode();
    }
}
