package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

/**
 * Salesforce, reached through an ODBC data source; the libname's engine is ODBC while the code is
 * generated (see DBMSCode).
 */
public class DBMSOptionsSalesforce extends DBMSOptionsDatasource implements Serializable 
{
	private static final long serialVersionUID = 8722995767682829523L;

	/**
	 * castDBMSOptions matches on this type string, not on the class name.
	 */
	static  public final String  DBMS_TYPE            = "SALESFORCE";
	
	private String m_schema;
	
	//===================================================================================
	
	public DBMSOptionsSalesforce() 
	{
		super();
		
		super.setDBMSType(DBMS_TYPE);
	}
	
	public DBMSOptionsSalesforce(DBMSOptions dbmsOptionsInput) 
	{
		this(); // invokes the constructor above
		
		this.setUserid(dbmsOptionsInput.getUserid());
		this.setPassword(dbmsOptionsInput.getPassword());
		this.setTableName(dbmsOptionsInput.getTableName());
	}

	public String getSchema() {
		return m_schema;
	}

	public void setSchema(String schema) {
		m_schema = schema;
	}
}
