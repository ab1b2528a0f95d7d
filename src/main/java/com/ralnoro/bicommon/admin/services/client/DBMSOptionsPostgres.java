/*
 * Postgres settings on DBMSOptionsDBServerPort; the constructor sets type POSTGRES, libref
 * db_pgres and port 5480 through inherited setters.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsPostgres extends DBMSOptionsDBServerPort implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
	        {"Postgres","SAS/ACCESS to Postgres","564"};
	
	static  public final String  DBMS_TYPE            = "POSTGRES";
	
	static  public final String  DBMS_LIBREF          = "db_pgres";

	static  public final String  DBMS_PORT            = "5480";
				
	//===================================================================================
		
	public DBMSOptionsPostgres() 
	{
		super();
			
		super.setDBMSType(DBMS_TYPE);
    	super.setLibref(DBMS_LIBREF);
    	// Runs after super(), so this port replaces any value the parent constructor left.
    	super.setPort(DBMS_PORT);
	}
	
	/**
	 * Used by castDBMSOptions. Copies the user id, password and table name, and leaves the other
	 * inherited fields as the no-argument constructor set them.
	 */
	public DBMSOptionsPostgres(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}
	
}
