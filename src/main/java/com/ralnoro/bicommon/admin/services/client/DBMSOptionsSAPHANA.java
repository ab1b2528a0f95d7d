/*
 * SAP HANA settings with their own server and port fields; castDBMSOptions picks this class when
 * the type string is SASIOHNA.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsSAPHANA extends DBMSOptions implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
	        {"SAPHANA", "SAS/ACCESS to SAP HANA", "884"};
	
	static  public final String  DBMS_TYPE            = "SASIOHNA";
	
	static  public final String  DBMS_LIBREF          = "db_saph";
	
	static  public final String  DBMS_PORT            = "30015";
	
	private String m_server;
	
	private String m_port;
	
		
	//===================================================================================
		
	public DBMSOptionsSAPHANA() 
	{
		super();
			
		super.setDBMSType(DBMS_TYPE);
    	super.setLibref(DBMS_LIBREF);
	}
	
	/**
	 * Copies only the user id, password and table name; server and port are still null after this
	 * constructor and must be set by the caller.
	 */
	public DBMSOptionsSAPHANA(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}

	/**
	 * Null until setServer is called, because neither constructor assigns a server.
	 */
	public String getServer() {
		return m_server;
	}
	
	public void setServer(String server) {
		m_server = server;
	}
	
	public String getPort() {
		return m_port;
	}

	public void setPort(String port) {
		m_port = port;
	}
	
}
