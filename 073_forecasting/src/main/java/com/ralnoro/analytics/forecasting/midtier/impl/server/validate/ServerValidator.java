/*
 * Checks a server by submitting code through its code handler and reading back query results and
 * log lines, keeping one ValidationReport per server name. validateServer runs the session
 * initialization macro on every call. Only when no report is cached for the name does it run the
 * full checks: a license query for each product code, an hpfdiagnose trial, and a version query
 * for each macro in MACRO_VERSION_MAP. Failures are counted into the report. refresh and
 * refreshAll drop cached reports so the next call reruns the checks, and all public methods
 * synchronize on the instance that owns the results map.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.validate;

import com.ralnoro.analytics.forecasting.client.api.ForecastingLicenseException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;

import java.sql.SQLException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServerValidator {

	private static final Logger logger = Logger.getLogger(ServerValidator.class);

	/**
	 * Maps the product code passed to sysprod to the key stored in the report's setinit map; here
	 * each code maps to itself.
	 */
	private static Map<String, String> SETINIT_MAP = new HashMap<String, String>();

	/**
	 * validateServer checks every key here, so adding an entry adds a version check, and a value
	 * is the lowest version that passes.
	 */
	public static Map<String, Long> MACRO_VERSION_MAP;

	/**
	 * Cache of reports keyed by the server description name; it is only touched inside
	 * synchronized methods.
	 */
	private Map<String, ValidationReport> results = new HashMap<String, ValidationReport>();

	static {
		SETINIT_MAP.put("base", "base");
		SETINIT_MAP.put("graph", "graph");
		SETINIT_MAP.put("ets", "ets");
		SETINIT_MAP.put("hpf", "hpf");

		// minimum expected version of each server macro
		MACRO_VERSION_MAP = new HashMap<String, Long>();
		MACRO_VERSION_MAP.put("prerecov", 105L);
		MACRO_VERSION_MAP.put("ovrdchk", 101L);
		MACRO_VERSION_MAP.put("hpfovrec", 310L);
		MACRO_VERSION_MAP.put("mergovrd", 210L);
		MACRO_VERSION_MAP.put("der2con", 102L);
	}

	private Map<String, Integer> checkSetInits(ServerContext context) {
		Map<String, Integer> setinits = new HashMap<String, Integer>();

		for (Map.Entry<String, String> entry : SETINIT_MAP.entrySet()) {
			String code = entry.getKey();
			String name = entry.getValue();

			// Each pass overwrites work.setinit with a single value, so the query must follow its
			// own data step before the next product is checked.
			context.codeHandler.submit("data setinit;\n   temp = sysprod('" + code + "');\nrun;");

			try {
				int value = (Integer) context.sqlHandler.submitObjectQuery("select temp from work.setinit", DataType.INT);
				setinits.put(name, value);
				// A value of 1 is treated as licensed; any other value is logged here and later
				// counted as a license failure.
				if (value != 1)
					logger.error("The product " + name + " is not licensed");
			}
			catch (SQLException ex) {
				// A query failure aborts the whole validation, so no report is cached for that
				// server.
				throw new IllegalStateException(ex);
			}
		}

		return setinits;
	}

	private boolean checkHPFCompatibility(ServerContext context) {
		StringBuffer sb = new StringBuffer();
		sb.append("proc hpfdiagnose data=sashelp.air errorcontrol=(severity=all);\n");
		sb.append(" id date interval=month;\n");
		sb.append(" forecast air;\n");
		sb.append("run;\n");

		context.codeHandler.submit(sb.toString());

		OutputLineHolder log = context.codeHandler.getOutput(OutputSource.LOG);

		if (log != null) {
			// Only ERROR and WARNING lines are searched, and a null log counts as compatible.
			OutputLineHolder filtered = log.subset(EnumSet.of(OutputLineType.ERROR, OutputLineType.WARNING));
			for (OutputLine line : filtered.getLines()) {
				// Any such line containing message number 22-322 marks the server as incompatible.
				if (line.text.indexOf("22-322") >= 0)
					return false;
			}
		}

		return true;
	}

	private OutputLineHolder initializeSession(ServerContext context) {
		context.codeHandler.submit("%forsrvr();\n");
		// The log is returned so the caller can tell whether initialization produced an ERROR
		// line.
		return context.codeHandler.getOutput(OutputSource.LOG);
	}

	private long checkMacroVersion(ServerContext context, String name) {
		String code = "%" + name + "(version=yes);\n";
		String keyword = name + " version=";

		context.codeHandler.submit(code);

		OutputLineHolder log = context.codeHandler.getOutput(OutputSource.LOG);
		if (log != null) {
			for (OutputLine line : log.getLines()) {
				// Lines are lowercased before matching: for name "ovrdchk", the line "OVRDCHK
				// version=101" matches and yields 101.
				String s = line.text.toLowerCase();
				if (s.startsWith(keyword)) {
					try {
						// Any text after the number, including spaces, makes parsing fail and
						// gives 0.
						return Long.parseLong(s.substring(keyword.length()));
					}
					catch (Exception ex) {
						return 0L;
					}
				}
			}
		}

		// A missing line also gives 0, which is below every minimum in MACRO_VERSION_MAP and so
		// counts as a failure.
		return 0L;
	}

	public synchronized void refresh(String name) {
		results.remove(name);
	}

	public synchronized void refreshAll() {
		results.clear();
	}

	public synchronized Map<String, ValidationReport> getReports() {
		// Returns a copy, so callers cannot change the cache, though they share the report objects
		// themselves.
		return new HashMap<String, ValidationReport>(results);
	}

	public synchronized ValidationReport validateServer(ServerContext context) throws ForecastingLicenseException, ForecastingVersionException {
		// Initialization runs on every call, even when a cached report will be returned.
		OutputLineHolder initLog = initializeSession(context);

		// check if initialization succeeded
		boolean initFailed = initLog != null && initLog.contains(OutputLineType.ERROR);
		if (initFailed)
			logger.error("Server initialization failed for " + context.description.name + "\n" + initLog.format(null, null));

		ValidationReport report = results.get(context.description.name);
		if (report == null) {
			report = new ValidationReport();

			// The returned output is discarded; the call comes before the checks start.
			context.codeHandler.getOutput(OutputSource.LOG);

			// run setinit and check license flags
			report.setinit = checkSetInits(context);
			// Counts products whose value is not 1; for example, base=1, graph=0, ets=1 and hpf=1
			// give one license failure.
			for (Integer i : report.setinit.values())
				if (i != 1)
					report.licenseFailures++;

			// run hpfdiagnose to test the compiler
			report.hpfCompatible = checkHPFCompatibility(context);
			if (!report.hpfCompatible) {
				logger.error("HPF compatibility check failed for " + context.description.name);
				report.versionFailures++;
			}

			// A failed initialization also adds one version failure; this field records only the
			// first, uncached run.
			report.initialized = !initFailed;
			if (initFailed)
				report.versionFailures++;

			// check macro versions
			report.macroVersion = new HashMap<String, Long>();
			for (String macro : MACRO_VERSION_MAP.keySet()) {
				long expected = MACRO_VERSION_MAP.get(macro);
				long found = checkMacroVersion(context, macro);
				// For example, hpfovrec found at 300 is below 310 and adds a failure, but 300 is
				// still stored.
				if (found < expected)
					report.versionFailures++;
				report.macroVersion.put(macro, found);
			}

			// LIST and LOG output left by the checks are fetched and discarded after all checks
			// have run.
			context.codeHandler.getOutput(OutputSource.LIST);
			context.codeHandler.getOutput(OutputSource.LOG);

			// The report is cached only after every check completes, so later calls skip the
			// checks until refresh or refreshAll is called.
			results.put(context.description.name, report);
		}

		// On a cached path a new initialization failure is logged, but the returned report is not
		// changed.
		return report;
	}
}
