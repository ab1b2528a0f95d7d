/*
 * Describes a query: one target table, a list of source tables, a checksum of its SQL code, and
 * result maps that each name a source column. The getters return the stored lists themselves.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class DAQuery {
	private TargetTable targetTable;
	private List<SourceTable> sourceTables;
	private String sQLCodeChecksum;
	private List<ResultMap> results;

	public TargetTable getTargetTable() {
		return targetTable;
	}

	public List<SourceTable> getSourceTables() {
		return sourceTables;
	}

	public String getSQLCodeChecksum() {
		return sQLCodeChecksum;
	}

	public List<ResultMap> getResults() {
		return results;
	}

}
