/*
 * Streams a table export to a caller's stream by running one injected code bundle through the
 * injected executor. The bundle receives the table name, a Y/N label flag and the format; both
 * setters must run first.
 */
package com.ralnoro.solutions.risk.data;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DefaultTableExporter implements TableExporter {

	public void exportTable(RiskSession session, String table, boolean useLabel,
			 TableExportFormat format, OutputStream stream) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("TABLE", table);
		// The label choice is passed as the string Y or N, not as a boolean.
		args.put("LABEL", useLabel ? "Y" : "N");
		args.put("FORMAT", format);
		_executor.executeAndWriteToStream(session, _exporterBundle, stream, args);
	}

	private SasCodeBundle _exporterBundle;
	private SasCodeExecutor _executor;
	
	public void setCodeBundle(SasCodeBundle bundle) {
		_exporterBundle = bundle;
	}

	public void setSasCodeExecutor(SasCodeExecutor executor) {
		_executor = executor;
	}
	
	
}
