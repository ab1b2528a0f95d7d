/*
 * DBMS options that add only a data source name, which is stored and returned unchanged.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.io.Serializable;

/**
 * Connection settings of a DBMS reached through a data source name.
 */
public class DBMSOptionsDatasource extends DBMSOptions implements Serializable 
{
	/**
	 * This is the serialization identity of this class. Changing it makes instances written with
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 8722995767682829523L;

	private String m_dataSource;

	//===================================================================================

	public DBMSOptionsDatasource() 
	{
		super();
	}

	public String getDataSource() {
		return m_dataSource;
	}

	public void setDataSource(String dataSource) {
		m_dataSource = dataSource;
	}
}
