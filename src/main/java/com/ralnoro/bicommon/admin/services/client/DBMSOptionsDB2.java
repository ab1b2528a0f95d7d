/*
 * DB2 connection settings that add a data source and a schema to the base fields; only the copying
 * constructor gives these two fields values.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

public class DBMSOptionsDB2 extends DBMSOptions implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;
	
	static public final String[] DBMS_LICENSE_ATTRIBUTES = 
            { "DB2","SAS/ACCESS Interface to DB2","192"};
	
	static  public final String  DBMS_TYPE              = "DB2";
	
	static  public final String  DBMS_LIBREF            = "db_db2";
	
	private String m_datasrc;
	
	private String m_schema;
		

	//===================================================================================
	
	public DBMSOptionsDB2() 
	{
		super();
		
		super.setDBMSType(DBMS_TYPE);
		super.setLibref(DBMS_LIBREF);
	}
	
	/**
	 * The user id, password and table name come from the input, and the data source and schema get
	 * fixed sample values; an instance made with the no-argument constructor leaves both null.
	 */
	public DBMSOptionsDB2(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
		this.setDataSource("sampledsn");
		this.setSchema("RLSUNLOCK");
	}
	
	public String getDataSource() {
		return m_datasrc;
	}
	
	public void setDataSource(String dataSrc) {
		m_datasrc = dataSrc;
	}
	 
	public String getSchema() {
		return m_schema;
	}
	
	/**
	 * Stored exactly as given, unlike the Hadoop and Oracle setters, which upper-case the schema.
	 */
	public void setSchema(String schema) {
		m_schema = schema;
	}
}
