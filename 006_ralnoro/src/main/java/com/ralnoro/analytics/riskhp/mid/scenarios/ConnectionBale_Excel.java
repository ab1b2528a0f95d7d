package com.ralnoro.analytics.riskhp.mid.scenarios;

import java.sql.Statement;

/** Stand-in ConnectionBale_Sas whose statements read from an ExcelResultSet instead of a SAS session. */
public class ConnectionBale_Excel extends ConnectionBale_Sas {
	private final ExcelResultSet _rs;
	public ConnectionBale_Excel(ExcelResultSet rs) {
		// The null session and factories are never reached, because every method that would use
		// them is overridden here.
		super(null,null,null);
		_rs = rs;
	}
	@Override
	public void close() {

	}
	@Override
	public Statement getStatement() throws Exception {
		// A new statement is built on each call, unlike the parent, which caches one.
		return new ExcelStatement(_rs);
	}
	@Override
	public void assignDirLibref(String outputLibref, String outDir, String string) throws Exception {}
	
}
