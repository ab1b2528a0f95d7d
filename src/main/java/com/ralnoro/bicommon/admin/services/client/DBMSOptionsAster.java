/*
 * Connection settings for the ASTER type, adding a server, a database and a port that defaults to
 * 5480 to the base fields.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsAster extends DBMSOptions implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
	        {"Aster","SAS/ACCESS Interface to Aster nCluster","555"};
	
	static  public final String  DBMS_TYPE              = "ASTER";
	
	static  public final String  DBMS_LIBREF            = "db_aster";
	
	static  public final String  DBMS_PORT              = "5480";
	
	private String m_server;
	
	private String m_database;
	
	/**
	 * Assigned after super() returns and before the constructor body runs, so every new instance
	 * starts with port 5480 unless setPort changes it.
	 */
	private String m_port             = DBMS_PORT;
	
		
	//===================================================================================
	
	public DBMSOptionsAster() 
	{	
		super();
			
		super.setDBMSType(DBMS_TYPE);
		super.setLibref(DBMS_LIBREF);
	}
	
	/**
	 * Used by castDBMSOptions. After this() applies the defaults, it copies the user id, password
	 * and table name; server and database stay null, so callers must set them.
	 */
	public DBMSOptionsAster(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}
	
	public String getServer() {
		return m_server;
	}
	
	public void setServer(String server) {
		m_server = server;
	}

	public String getDatabase() {
		return m_database;
	}
	
	public void setDatabase(String database) {
		m_database = database;
	}
	
	public String getPort() {
		return m_port;
	}
	
	public void setPort(String port) {
		m_port = port;
	}
	
}
