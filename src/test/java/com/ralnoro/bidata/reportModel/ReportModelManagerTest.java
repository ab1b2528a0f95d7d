/*
 * Builds a report model manager from only a list holding one report part and checks that the
 * working report returns exactly that part.
 */
package com.ralnoro.bidata.reportModel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.bicommon.shared.repository.SASReportPart;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The report parts kept for a report. */
class ReportModelManagerTest {

	@Test
	void partsOfAReportWithoutPluggableQueriesAreKept() throws Exception {
		SASReportPart part = new SASReportPart();
		// The first three arguments are null; only the parts list is given.
		ReportModelManager manager = new ReportModelManager(null, null, null, Collections.singletonList(part));
		List<SASReportPart> parts = manager.getSasReportParts(ReportModelManager.WORKING_REPORT_IDENTIFIER);
		assertEquals(Collections.singletonList(part), parts);
	}
}
