/*
 * Hadoop settings: a server, a port that defaults to 10000, a schema and a configuration path,
 * plus libname and system options that the constructor sets.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsHadoop extends DBMSOptions implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	static  public final String[] DBMS_LICENSE_ATTRIBUTES = 
	            { "Hadoop","SAS/ACCESS to Hadoop","561"};
	
	static  public final String  DBMS_TYPE              = "HADOOP";
	
	static  public final String  DBMS_LIBREF            = "db_hadp";
	
	static  public final String  DBMS_PORT              = "10000";
	
	/**
	 * This constant has the same name as the base constant and hides it here, which is why the
	 * constructor names the base one through its class.
	 */
	static  public final String  DBMS_LIBNAME_OPTIONS   = "DBCREATE_TABLE_EXTERNAL=NO";
	
	static  public final String  DBMS_SAS_OPTIONS       = "";

	private String m_server;
	
	private String m_port             = DBMS_PORT;
	
	private String m_schema;
	
	private String m_config;
	
		
	//===================================================================================
		
	public DBMSOptionsHadoop() 
	{
		super();
		
		super.setDBMSType(DBMS_TYPE);
    	super.setLibref(DBMS_LIBREF);
    	
    	// System options become an empty string instead of null, and libname options become
    	// PRESERVE_COL_NAMES=YES PRESERVE_TAB_NAMES=YES DBCREATE_TABLE_EXTERNAL=NO.
    	super.setSystemOptions(DBMS_SAS_OPTIONS);
    	// base libname options followed by the Hadoop-specific ones
    	super.setLibnameOptions(DBMSOptions.DBMS_LIBNAME_OPTIONS + " " + DBMS_LIBNAME_OPTIONS);
	}
	
	/**
	 * Only the user id, password and table name come from the input. The server, schema and config
	 * path get fixed defaults, and the schema passes through the upper-casing setter.
	 */
	public DBMSOptionsHadoop(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
		
		this.setServer("hadoop.example");
		this.setSchema("");
		this.setConfig("/opt/hadoop/conf/cluster.cfg");
	}
	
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
	
	public String getSchema() {
		return m_schema;
	}
	
	public void setSchema(String schema) {
		// Upper-cases with the default locale, so default is stored as DEFAULT and an empty string
		// stays empty; a null argument throws NullPointerException.
		m_schema = schema.toUpperCase();  
	}
	
	public String getConfig() {
		return m_config;
	}
	
	public void setConfig(String config) {
		m_config = config;
	}
	
}
