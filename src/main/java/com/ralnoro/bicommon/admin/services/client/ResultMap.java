/*
 * Holds one source column for a query result, with a getter only.
 */
package com.ralnoro.bicommon.admin.services.client;

public class ResultMap {
	private TableColumn sourceColumn;

	public TableColumn getSourceColumn() {
		return sourceColumn;
	}

}
