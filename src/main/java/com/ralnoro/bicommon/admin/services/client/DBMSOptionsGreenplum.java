/*
 * Greenplum settings built on DBMSOptionsDBServerSchema, adding a port that defaults to 5432.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsGreenplum extends DBMSOptionsDBServerSchema implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
	        {"Greenplum","SAS/ACCESS Interface to Greenplum","557"};
	
	static  public final String  DBMS_TYPE            = "GREENPLM";
	
	static  public final String  DBMS_LIBREF          = "db_grnpl";

	static  public final String  DBMS_PORT            = "5432";
	
	/**
	 * Initialised before either constructor body runs, so both constructors yield port 5432.
	 */
	private String m_port             = DBMS_PORT;
	
		
	//===================================================================================
	
	public DBMSOptionsGreenplum() 
	{
		super();
		
		super.setDBMSType(DBMS_TYPE);
    	super.setLibref(DBMS_LIBREF);
	}
	
	/**
	 * After the defaults, copies the user id, password and table name from the input, then presets
	 * the database, server and schema through the inherited setters. These presets apply only on
	 * this copying path, not to the no-argument constructor.
	 */
	public DBMSOptionsGreenplum(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
		
		this.setDatabase("hps");
		this.setServer("greenplum.example");
		this.setSchema("public");
	}
	
	public String getPort() {
		return m_port;
	}
	
	public void setPort(String port) {
		m_port = port;
	}
	
}
