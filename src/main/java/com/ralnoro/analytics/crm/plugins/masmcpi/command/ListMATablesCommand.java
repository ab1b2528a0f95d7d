package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.List;

/**
 * Return a list of tables that are in the global MA table librefs.
 */
public class ListMATablesCommand extends ProgressCommand {

	private MAConfigInterface config = MASession.getConfigManager();
	private List _MATables = null;

	public ListMATablesCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		_MATables = config.getLibListForMATables(MASession.getSID());
		// Uses natural ordering, so entries must be mutually Comparable. A null list from the
		// config manager throws NullPointerException.
		Collections.sort(_MATables);
	}

	/**
	 * Return the table list
	 * 
	 * @return List of tables
	 */
	public List getTableList() {
		// Null until executeProgress has run.
		return _MATables;
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand#getProgressMessage()
	 */
	public String getProgressMessage() {
		return SMCResources
				.getString("DBOptions.dataOptions.getTableList.txt");
	}
}
