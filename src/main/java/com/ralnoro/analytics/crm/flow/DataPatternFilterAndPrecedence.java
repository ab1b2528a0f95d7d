package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;

/**
 * The data pattern filter of a filter node, with the tasks that must run before it (the
 * precedent task list of the base).
 */
public class DataPatternFilterAndPrecedence extends DataPatternBaseAndPrecedence {

	private static final long serialVersionUID = 1L;

	private DataPatternFilterInterface _dpf = null;

	public DataPatternFilterAndPrecedence() {
	}

	public DataPatternFilterInterface getDataPatternFilterInterface() {
		return _dpf;
	}

	public void setDataPatternFilterInterface(DataPatternFilterInterface dpf) {
		_dpf = dpf;
	}
}
