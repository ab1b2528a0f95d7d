/*
 * MySQL settings on DBMSOptionsDBServerPort; the constructor sets type MYSQL, libref db_mysql and
 * port 3306 through inherited setters.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsMYSQL extends DBMSOptionsDBServerPort implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;
	
	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
	        {"MySQL","SAS/ACCESS Interface to MySQL","225"};
	
	static  public final String  DBMS_TYPE             = "MYSQL";
	
	static  public final String  DBMS_LIBREF           = "db_mysql";
	
	static  public final String  DBMS_PORT             = "3306";
	
	
	//===================================================================================
	
	public DBMSOptionsMYSQL() 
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
	public DBMSOptionsMYSQL(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}
	
}
