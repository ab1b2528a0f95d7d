/*
 * ODBC settings on DBMSOptionsDatasource; only the type and libref are set here, and every other
 * field comes from the parent classes.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsODBC extends DBMSOptionsDatasource implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static  public final String[] DBMS_LICENSE_ATTRIBUTES = 
	        { "ODBC","SAS/ACCESS Interface to ODBC","209"};
	
	static  public final String  DBMS_TYPE              = "ODBC";
	
	static  public final String  DBMS_LIBREF            = "db_odbc";
		
	//===================================================================================
	
	public DBMSOptionsODBC() 
	{
		super();
			
		super.setDBMSType(DBMS_TYPE);
    	super.setLibref(DBMS_LIBREF);
	}
	
	/**
	 * Used by castDBMSOptions. Copies the user id, password and table name on top of the ODBC type
	 * and the db_odbc libref.
	 */
	public DBMSOptionsODBC(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}
	
}
