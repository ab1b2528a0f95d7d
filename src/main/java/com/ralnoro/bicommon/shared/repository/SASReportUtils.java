package com.ralnoro.bicommon.shared.repository;

import com.ralnoro.bicommon.shared.repository.location.ISASReportLocation;
import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.List;

/**
 * Reads reports and their parts from the report repository of the content server. The content
 * server is not part of this application and cannot be reached from it: every read fails with a
 * SASReportException.
 */
public class SASReportUtils {

	/**
	 * The report at the location, with its parts.
	 */
	public static SASReportBundle getSasReportBundle(ISASReportLocation sasReportLocation, SessionContextInterface sessionContext) {
		throw new SASReportException("The report repository cannot be reached to read the report at " + sasReportLocation);
	}

	/**
	 * The parts of the report stored at the URL.
	 */
	public static List<SASReportPart> getSASReportParts(SASReport sasReport, String sbipUrl, SessionContextInterface sessionContext) {
		throw new SASReportException("The report repository cannot be reached to read the parts of the report at " + sbipUrl);
	}
}
