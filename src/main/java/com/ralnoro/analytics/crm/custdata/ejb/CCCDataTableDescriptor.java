package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.flow.ExportTableDescriptor;

/**
 * A container for holding simulated data tables that get created by a data mart data job.
 */
public class CCCDataTableDescriptor {
	
	/**
	 * This pairs a ccc ID with its export table descriptor. Both fields can be replaced through
	 * setters, and _td may be null.
	 */
	private int                  _cccID    = 0;
	private ExportTableDescriptor _td       = null;
	
	public CCCDataTableDescriptor (int cccID, ExportTableDescriptor td) {
		_cccID = cccID;
		_td    = td;
	}

	public int getCccID() {
		return _cccID;
	}

	public void setCccID(int cccID) {
		this._cccID = cccID;
	}

	public ExportTableDescriptor getTd() {
		return _td;
	}

	public void setTd(ExportTableDescriptor td) {
		this._td = td;
	}
}
