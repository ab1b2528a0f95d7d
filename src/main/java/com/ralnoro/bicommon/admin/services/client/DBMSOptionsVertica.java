package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

/**
 * Vertica, reached by server, database and port.
 */
public class DBMSOptionsVertica extends DBMSOptionsDBServerPort implements Serializable 
{
	private static final long serialVersionUID = 8722995767682829523L;

	/**
	 * castDBMSOptions matches on this type string, not on the class name.
	 */
	static  public final String  DBMS_TYPE            = "VERTICA";
	
	//===================================================================================
	
	public DBMSOptionsVertica() 
	{
		super();
		
		super.setDBMSType(DBMS_TYPE);
	}
	
	public DBMSOptionsVertica(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}
}
