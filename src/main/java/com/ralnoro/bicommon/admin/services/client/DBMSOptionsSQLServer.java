/*
 * Microsoft SQL Server settings on DBMSOptionsDatasource; only type SQLSVR and libref db_ssrv are
 * set here, and every other field comes from the parent classes.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsSQLServer extends DBMSOptionsDatasource implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
			{"SQLServer","SAS/ACCESS Interface to Microsoft SQL Server","222"};
	
	static  public final String  DBMS_TYPE            = "SQLSVR";
	
	static  public final String  DBMS_LIBREF          = "db_ssrv";

		
	//===================================================================================
	
	public DBMSOptionsSQLServer() 
	{
		super();
			
		super.setDBMSType(DBMS_TYPE);
    	super.setLibref(DBMS_LIBREF);
	}
	
	/**
	 * Used by castDBMSOptions. Copies the user id, password and table name from the input on top
	 * of the SQL Server type and libref.
	 */
	public DBMSOptionsSQLServer(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}
	
	
}
