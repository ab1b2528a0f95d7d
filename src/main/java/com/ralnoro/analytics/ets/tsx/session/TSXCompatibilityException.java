/*
 * Turns a validation report into an incompatibility error that maps each failing component to a
 * version, or into null when nothing fails. An uninitialized report adds the "tsxsrvr" entry, and
 * macro versions are compared entry by entry.
 */
package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.util.HashMap;
import java.util.Map;

public class TSXCompatibilityException extends TSXSessionException{
	private static final long serialVersionUID = 1L;
	public final Map<String, String> violationsMap;
	
	private TSXCompatibilityException(Map<String, String> violationsMap) {
		// The message lists the map's keys joined by ", " in HashMap order, and code 9999 marks
		// this kind.
		super("The following components are incompatible: " + ConversionUtility.join(violationsMap.keySet().toArray(),0,violationsMap.keySet().toArray().length-1, ", "));
		setCode(9999);
		this.violationsMap = violationsMap;
	}
	
	/**
	 * A passing report yields null, not an exception, so callers test the result before throwing
	 * it.
	 */
	public static TSXCompatibilityException checkValidationReport(ValidationReport report){
		Map<String, String> violations = new HashMap<String, String>();
		if (!report.initialized) {
			violations.put("tsxsrvr", Version.getReleaseVersion());
		}
		// Each values array needs at least two entries; for example, {5, 3} records "5", while {5,
		// 5} passes.
		for (String name : report.macroVersion.keySet()) {
			Long[] values = report.macroVersion.get(name);
			// A null value, or a second value below the first, is a violation; it records the first
			// value, or the release version when that is null.
			if (values[1] == null || values[0] == null || values[1] < values[0])
				violations.put(name, values[0] == null ? Version.getReleaseVersion(): Long.toString(values[0]));
		}
		return (violations.isEmpty() ? null : new TSXCompatibilityException(violations));
	}
}
