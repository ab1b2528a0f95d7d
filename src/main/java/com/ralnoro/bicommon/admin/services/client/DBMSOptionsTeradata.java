package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

/**
 * Teradata, reached by server, database and schema; its TMS server is the host of the Teradata
 * management service that a load also reaches.
 */
public class DBMSOptionsTeradata extends DBMSOptionsDBServerSchema implements Serializable 
{
	private static final long serialVersionUID = 8722995767682829523L;

	/**
	 * castDBMSOptions matches on this type string, not on the class name.
	 */
	static  public final String  DBMS_TYPE            = "TERADATA";
	
	private String m_tmsServer;
	
	//===================================================================================
	
	public DBMSOptionsTeradata() 
	{
		super();
		
		super.setDBMSType(DBMS_TYPE);
	}
	
	public DBMSOptionsTeradata(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}

	public String getTMSServer() {
		return m_tmsServer;
	}

	public void setTMSServer(String tmsServer) {
		m_tmsServer = tmsServer;
	}
}
