/*
 * DBMS options that add a server, a database and a schema to the shared DBMS settings. Each value
 * is stored and returned exactly as given, with no validation, trimming or defaults beyond null.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

/**
 * Connection settings of a DBMS reached by server, database and schema.
 */
public class DBMSOptionsDBServerSchema extends DBMSOptions implements Serializable 
{
	/**
	 * This is the serialization identity of this class. Changing it makes instances written with
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	private String m_server;

	private String m_database;

	private String m_schema;

	//===================================================================================

	public DBMSOptionsDBServerSchema() 
	{
		super();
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

	public String getSchema() {
		return m_schema;
	}

	public void setSchema(String schema) {
		m_schema = schema;
	}
}
