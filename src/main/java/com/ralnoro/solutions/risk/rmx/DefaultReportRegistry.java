/*
 * Lists, reads and deletes generated reports by running injected code bundles through the
 * inherited MvaBridge execution methods. Report content and report logs share one read path that
 * passes the report id, plus a log flag, to the content bundle and buffers the output in memory;
 * an empty result counts as a failure.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.MvaBridge;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultReportRegistry extends MvaBridge implements ReportRegistry
{

	private static Logger log = Logger.getLogger(DefaultReportRegistry.class);

	private SasCodeBundle _reportRetriever;
	private SasCodeBundle _reportContentRetriever;
	private SasCodeBundle _reportDeleter;

	public List<Map<String, Object>> getReports(RiskSession session) throws Exception
	{
		return executeWithTableResult(session, _reportRetriever, null);
	}

	private byte[] readReportFile(RiskSession session, String reportId, boolean isLog) throws Exception
	{
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("ID", reportId);
		if (isLog)
			args.put("LOG", "Y");

		// Starts with an 8 KB buffer that grows as needed, so the whole report is held in memory.
		ByteArrayOutputStream stream = new ByteArrayOutputStream(8192);
		try
		{
			executeAndWriteToStream(session, _reportContentRetriever, stream, args);
		}
		catch (Exception e)
		{
			// log and discard any partial output; an empty result is examined below to determine the cause
			log.error(e, e);
			stream.reset();
		}
		byte[] bytes = stream.toByteArray();
		// When nothing was read, getReport throws rmx.report.not.found for an unknown id;
		// otherwise it returns and the generic read failure is thrown with the ID and LOG
		// arguments attached.
		if (bytes.length < 1)
		{
			// try to find failure cause
			getReport(session, reportId);
			RmxException e = new RmxException("rmx.report.read.failed");
			e.setExtendedData(args);
			throw e;
		}

		return bytes;
	}

	public byte[] getReportContent(RiskSession session, String reportId) throws Exception
	{
		return readReportFile(session, reportId, false);
	}

	/**
	 * Any failure, including not-found, is replaced by rmx.system.resource.error without the
	 * original cause.
	 */
	public byte[] getReportLog(RiskSession session, String id) throws Exception
	{
		try
		{
			return readReportFile(session, id, true);
		}
		catch (Exception e)
		{
			throw new RmxException("rmx.system.resource.error");
		}
	}

	private Map<String, Object> getReport(RiskSession session, String id) throws Exception
	{
		List<Map<String, Object>> reports = getReports(session);
		for (Map<String, Object> report : reports)
		{
			// Matches on the report_id column with equals, so the id must match exactly, including
			// case.
			if (id.equals(report.get("report_id")))
				return report;
		}
		RmxException e = new RmxException("rmx.report.not.found");
		e.addExtendedDataItem("ID", id);
		throw e;
	}

	public void setReportRetriever(SasCodeBundle retriever)
	{
		_reportRetriever = retriever;
	}

	public void setReportContentRetriever(SasCodeBundle retriever)
	{
		_reportContentRetriever = retriever;
	}

	public void setReportDeleter(SasCodeBundle deleter)
	{
		_reportDeleter = deleter;
	}

	public void deleteReports(RiskSession session, String reportIds) throws Exception
	{
		// Ids are separated by single spaces, so "r1 r2" passes the list [r1, r2] as REPORTS.
		String[] reports = reportIds.split(" ");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("REPORTS", Arrays.asList(reports));
		execute(session, _reportDeleter, args);
	}
}
