package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class DAQuery {
	private boolean targetTable;
	private List<SourceTable> sourceTables;
	private Object sQLCodeChecksum;
	private Object results;

	public boolean getTargetTable() {
		return targetTable;
	}

	public List<SourceTable> getSourceTables() {
		return sourceTables;
	}

	public Object getSQLCodeChecksum() {
		return sQLCodeChecksum;
	}

	public Object getResults() {
		return results;
	}

}
