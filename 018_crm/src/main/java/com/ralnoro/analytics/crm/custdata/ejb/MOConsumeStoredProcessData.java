package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * MA Analytics Stored Process Request
 * Subclass for the stored process ma_mo_consume
 *
 */
public class MOConsumeStoredProcessData extends StoredProcessData {

	/**
	 * Unique Serial ID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Name of the stored process
	 */
	private static final String STOREDPROCESSNAME = "ma_mo_consume";
	private String _libstmt = null;

	/**
	 * Constructor passes the stored process name to super class
	 * @param sid
	 */
	public MOConsumeStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	/**
	 * The given name replaces the default ma_mo_consume name.
	 */
	public MOConsumeStoredProcessData(SID sid, String name) {
		super(sid, name);
		setName(name);
	}

	/**
	 * Assign a value to the LIBSTMT argument for the stored process.
	 * @param libstmt
	 */
	public void setLibstmt(String libstmt) {
		_libstmt = libstmt;
	}

	public String getLibstmt() {
		return _libstmt;
	}

	public Map getArgsMap() throws CodingException {

		Map args = null;
		args = super.getArgsMap();
		// The table and library arguments are added on top of the shared ones from super. LIBSTMT
		// is null if setLibstmt was never called.
		args.put("InTable", getInputTable());
		args.put("OutTable", getParameterString(getOutputTableList()));
		args.put("LIBSTMT", getLibstmt());

		return args;
	}

	public String getMember() {
		return null;
	}

	public MAResultData getResultInstance() {
		// The result object is created on first use and reused, so repeated calls return the same
		// instance.
		if (_resultData == null) _resultData = new MAMOConsumeResultData(super._sid);
		return _resultData;
	}
}
