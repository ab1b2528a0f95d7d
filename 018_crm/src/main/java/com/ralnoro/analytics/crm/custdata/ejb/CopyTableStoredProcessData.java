/*
 * Prepares the arguments for a stored process that copies one table to another, passing the input
 * table as table and the output table as outTable after checking that both are set. Results are
 * read through a cached MACellResultData.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

public class CopyTableStoredProcessData extends StoredProcessData {
	
	private static final long serialVersionUID = 1L;
	private String _storedProcessName = "copyTable";

	public CopyTableStoredProcessData(SID sid) {
		super(sid);
		setName(_storedProcessName);
	}
	
	/**
	 * Passes the name to the parent constructor instead of calling setName, and keeps it in
	 * _storedProcessName.
	 */
	public CopyTableStoredProcessData(SID sid, String name) {
		super(sid, name);
		_storedProcessName = name;
	}

	public Map getArgsMap() throws CodingException {
		// Runs before the base map is built, so a missing table aborts with CodingException and no
		// arguments are produced.
		isValid();
		Map parms = super.getArgsMap();
		parms.put("table", getInputTable());
		parms.put("outTable", getOutputTable());
		return parms;
	}
	
	public MAResultData getResultInstance() {
		if (_resultData == null) {
			_resultData = new MACellResultData(super._sid);
		}
		return _resultData;
	}

	public String getMember() {
		return null;
	}

	private void isValid() throws CodingException {
		if (getInputTable() == null)
			throw new CodingException("No input table specified for copy table.");
		if (getOutputTable() == null)
			throw new CodingException("No output table specified for copy table.");
	}
}
