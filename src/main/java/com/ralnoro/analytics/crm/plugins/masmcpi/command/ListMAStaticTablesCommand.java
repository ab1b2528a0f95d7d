/*
 * Fetches the names of the tables in the MASTATIC library for the session and sorts them into
 * natural order.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.List;

/**
 * Return a list of tables that are in the MASTATIC library
 */
public class ListMAStaticTablesCommand extends ProgressCommand {

	private MAConfigInterface config = MASession.getConfigManager();
	/**
	 * Remains null until executeProgress runs, so getTableList returns null before execution.
	 */
	private List _MAStaticTables = null;

	public ListMAStaticTablesCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		_MAStaticTables = config.getLibList(MASession.getSID(),
				MAConst.LibRef.MASTATIC);
		// A natural-order sort requires a non-null list whose elements can be compared with one
		// another. A null result raises a NullPointerException at this line.
		Collections.sort(_MAStaticTables);
	}

	/**
	 * Return the table list
	 * 
	 * @return List of tables
	 */
	public List getTableList() {
		return _MAStaticTables;
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand#getProgressMessage()
	 */
	public String getProgressMessage() {
		return SMCResources
				.getString("DBOptions.dataOptions.getTableList.txt");
	}
}
