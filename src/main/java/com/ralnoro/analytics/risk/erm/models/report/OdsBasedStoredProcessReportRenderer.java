package com.ralnoro.analytics.risk.erm.models.report;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

/**
 * Renders a stored process whose result is a package (result type 1024): it runs the process with
 * its ODS output as a SASReport package and writes that report through the HTML report view, as
 * the embedded renderer does.
 */
public class OdsBasedStoredProcessReportRenderer extends
		EmbeddedStoredProcessReportRenderer {

	public OdsBasedStoredProcessReportRenderer(CreditRiskSession crSession,
			StoredProcess2Interface storedProcess) throws Exception {
		super(crSession, storedProcess);
	}
}
