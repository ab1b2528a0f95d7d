/*
 * Oracle settings that add a connection string and an upper-cased schema to the base fields, with
 * system options set to an empty string.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsOracle extends DBMSOptions implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;
	
	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
            { "Oracle","SAS/ACCESS Interface to Oracle","194"};
	
	static  public final String  DBMS_TYPE              = "ORACLE";
	
	static  public final String  DBMS_LIBREF            = "db_ora";
	
	static  public final String  DBMS_SAS_OPTIONS       = "";
	
	private String m_connectionString;
	
	private String m_schema;
	

	//===================================================================================
		
	public DBMSOptionsOracle() 
	{
		super();
			
		super.setDBMSType(DBMS_TYPE);
		super.setLibref(DBMS_LIBREF);
    	
    	super.setSystemOptions(DBMS_SAS_OPTIONS);
	}
	
	public DBMSOptionsOracle(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
		
		// Fixed sample values used only on the copying path; the schema passes through setSchema,
		// so orion is stored as ORION.
		this.setConnectionString("sampletns");
		this.setSchema("orion");
	}
	
	
	public String getConnectionString() {
		return m_connectionString;
	}
	
	public void setConnectionString(String connectionString) {
		m_connectionString = connectionString;
	}
	
	public String getSchema() {
		return m_schema;
	}
	
	public void setSchema(String schema) {
		// Upper-cases with the default locale; a null argument throws NullPointerException.
		m_schema = schema.toUpperCase();
	}
	

}
