/*
 * Checks that RHStoredProcess writes a complete XML table even when a response-history record has
 * fewer response codes than treatment tracking codes.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RHStoredProcessTest {

	@Test
	void aRecordWithFewerResponseCodesThanTreatmentsIsWrittenWhole() throws Exception {
		System.setProperty("StandAloneLog", "true");
		BCMetadataProvider.startBCMetadataProvider(null);
		Map<String, String> record = new HashMap<String, String>();
		// All record fields are strings, including the date, which is given as epoch milliseconds
		// in text.
		record.put("RESPTRACKING_CD", "1111111332");
		record.put("RESPONSE_DTTM", "1700000000000");
		record.put("RESPONSE_CD", "R1||R2");
		// This pairs two response codes ("R1||R2") with three treatment codes: T3 has no response
		// code of its own, and the test still expects it in the output.
		record.put("TMTTRACKING_CD", "T1||T2||T3");
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		records.add(record);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new RHStoredProcess("T", "UPOPDTTM", records).fillStream("RHStream", out);
		String xml = out.toString("UTF-8");
		// Ending with </TABLE> shows the table was closed after the uneven record, not cut off
		// inside it.
		assertTrue(xml.contains("T3") && xml.trim().endsWith("</TABLE>"), xml);
	}
}
