package com.ralnoro.solutions.risk;

import java.util.Map;

import com.ralnoro.risk.common.RiskSession;

/**
 * The SAS code of one job: the code that runs it, the code run after it, and the query or fileref
 * that reads its result, each filled in for a session and the job's arguments.
 */
public interface SasCodeBundle {
	String getRunCode(RiskSession session, Map<String, String> args);

	String getPostRunCode(RiskSession session, Map<String, String> args);

	String getResultQuery(RiskSession session, Map<String, String> args);

	String getResultFileref();
}
