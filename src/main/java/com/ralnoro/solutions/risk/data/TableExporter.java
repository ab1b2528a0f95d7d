/*
 * Contract for writing one table, in a given format and optionally using labels, to an output
 * stream.
 */
package com.ralnoro.solutions.risk.data;

import com.ralnoro.risk.common.RiskSession;

import java.io.OutputStream;

public interface TableExporter {
	
	public void exportTable(RiskSession session, String table, boolean useLabel, TableExportFormat format, OutputStream stream) throws Exception;
	
}
