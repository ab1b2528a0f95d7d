package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.datatables.representations.Table;

/**
 * This is a class that wraps the DataTable in order to get a {@link CasServer} object and a {@link CasSession} object
 * associated to a specific Data Table.
 *
 */
public class DataTableWithSourceWrapper {

	private Table dataTable;
	private CasServer source;
	/**
	 * The constructor does not set this field. It stays null until setCasSession is called.
	 */
	private CasSession casSession;

	/**
	 * Both references are stored as given, with no null checks. The CAS session has to be set
	 * separately.
	 */
	public DataTableWithSourceWrapper(Table dataTable, CasServer source) {
		this.dataTable = dataTable;
		this.source = source;
	}

	public Table getDataTable() {
		return dataTable;
	}
	public void setDataTable(Table dataTable) {
		this.dataTable = dataTable;
	}
	public CasServer getSource() {
		return source;
	}
	public void setSource(CasServer source) {
		this.source = source;
	}

	public CasSession getCasSession() {
		return casSession;
	}

	public void setCasSession(CasSession casSession) {
		this.casSession = casSession;
	}
}
