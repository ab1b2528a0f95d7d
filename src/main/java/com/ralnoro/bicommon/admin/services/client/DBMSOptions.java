/*
 * Base holder for the settings of one DBMS-backed library: type name, libref, user id, password,
 * libname options, system options and table name, with defaults for libref, libname options and
 * table name. Each subclass sets its own type and libref in its no-argument constructor and adds
 * fields such as server, port, schema or data source. castDBMSOptions turns a generic instance
 * into the subclass that matches its type string by building a fresh object through that
 * subclass's copying constructor.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;
import java.util.ArrayList;

public class DBMSOptions implements Serializable 
{
	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	/**
	 * These defaults reach every new instance through the field initializers below; subclass
	 * constructors replace the libref but keep this table name.
	 */
	static  public final String  DBMS_TABLE_NAME        = "data4sas";
	
	static  public final String  DBMS_LIBREF            = "db_sas";

	/**
	 * Hadoop appends its own option to this string rather than replacing it.
	 */
	static  public final String  DBMS_LIBNAME_OPTIONS   = 
	                       "PRESERVE_COL_NAMES=YES PRESERVE_TAB_NAMES=YES";
	
	static public final ArrayList<DBMSType> DBMSList             = new ArrayList<DBMSType>();
	
	private String m_dbmsType;
	
	/**
	 * Each subclass constructor overwrites this with its own libref, so db_sas remains only on a
	 * plain DBMSOptions.
	 */
	private String m_libref             = DBMS_LIBREF;
	
	private String m_userid;
	
	private String m_password;

	private String m_LibnameOptions     = DBMS_LIBNAME_OPTIONS;
	
	/**
	 * Starts null on the base class; the Hadoop and Oracle constructors set it to an empty string.
	 */
	private String m_SystemOptions;
	
	private String m_tableName          = DBMS_TABLE_NAME; 
	
	//===================================================================================
	
	public static DBMSOptions castDBMSOptions (DBMSOptions dbmsOptionsInput) 
	{ 
		// Picks the subclass by an exact, case-sensitive match of getDBMSType against each type
		// string in turn; a null type throws NullPointerException at the first equals. On a match
		// the result is a new object, so the input's libref, libname options and system options
		// give way to the subclass defaults. For example, an input of type ORACLE with libref
		// mylib comes back with libref db_ora, and the subclasses in this package copy across only
		// the user id, password and table name.
		DBMSOptions dbmsOptionsOutput; 
		
		if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsAster.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsAster(dbmsOptionsInput);
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsDB2.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsDB2(dbmsOptionsInput);
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsGreenplum.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsGreenplum(dbmsOptionsInput);
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsHadoop.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsHadoop(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsMYSQL.DBMS_TYPE) ) {
			dbmsOptionsOutput = new DBMSOptionsMYSQL(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsNetezza.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsNetezza(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsODBC.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsODBC(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsOracle.DBMS_TYPE) ) { 
			dbmsOptionsOutput = new DBMSOptionsOracle(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsPostgres.DBMS_TYPE) ) {
			dbmsOptionsOutput = new DBMSOptionsPostgres(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals("SALESFORCE") ) {
			dbmsOptionsOutput = new DBMSOptionsSalesforce(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsSAPHANA.DBMS_TYPE) ) {
			dbmsOptionsOutput = new DBMSOptionsSAPHANA(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals(DBMSOptionsSQLServer.DBMS_TYPE) ) {
			dbmsOptionsOutput = new DBMSOptionsSQLServer(dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals("TERADATA") ) {
			dbmsOptionsOutput = new DBMSOptionsTeradata (dbmsOptionsInput); 
		} else if ( dbmsOptionsInput.getDBMSType().equals("VERTICA") ) {
			dbmsOptionsOutput = new DBMSOptionsVertica(dbmsOptionsInput); 
		} else { // do not know what the DBMS type is, so make no changes ...
			dbmsOptionsOutput = dbmsOptionsInput;
		}
		
		return dbmsOptionsOutput; 
	}
	  
	public String getDBMSType() {
		return m_dbmsType;
	}
	
	public void setDBMSType(String dbmsType) {
		m_dbmsType = dbmsType;
	}
	  
	public String getLibref() {
		return m_libref;
	}
	
	public void setLibref(String libref) {
		m_libref = libref;
	}
	  
	public String getUserid() {
		return m_userid;
	}
	
	public void setUserid(String userid) {
		m_userid = userid;
	}
	  
	public String getPassword() {
		return m_password;
	}
	
	public void setPassword(String password) {
		m_password = password;
	}
	
	public String getTableName() {
		return m_tableName;
	}
	
	public void setTableName(String tableName) {
		m_tableName = tableName;
	}
	
	public String getLibnameOptions() {
		return m_LibnameOptions;
	}
	
	public void setLibnameOptions(String libnameOptions) {
		m_LibnameOptions = libnameOptions;
	}
	
	public String getSystemOptions() {
		return m_SystemOptions;
	}
	
	public void setSystemOptions(String SystemOptions) {
		m_SystemOptions = SystemOptions;
	}
}
