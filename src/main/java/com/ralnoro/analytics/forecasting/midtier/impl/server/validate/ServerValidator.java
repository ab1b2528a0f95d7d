/*
 * Checks a server session for product licences, a diagnose-procedure compatibility probe,
 * initialization errors and minimum macro versions, and collects the outcome in a
 * ValidationReport. Each check submits code through the context's code handler and then reads the
 * log or an SQL query result. validateServer runs session initialization on every call, but runs
 * the other checks only when no report is cached for the server's node name. refresh and
 * refreshAll drop cached reports so the next call re-checks. The public methods that touch shared
 * maps are synchronized on the validator.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.validate;

import com.ralnoro.analytics.forecasting.client.api.ForecastingLicenseException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;

import java.sql.SQLException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServerValidator {

    private static final Logger logger = Logger.getLogger(ServerValidator.class);

    /**
     * Default product codes mapped to report names. Each instance copies it into setinitsMap, so
     * addSETINIT changes only that validator.
     */
    private static Map<String, String> SETINIT_MAP = new HashMap<String, String>();
    /**
     * Minimum accepted version for each macro. ValidationReport reads it as well, so both classes
     * compare against the same thresholds. The keys are lowercase, which checkMacroVersion's
     * matching needs.
     */
    public static Map<String, Long> MACRO_VERSION_MAP;

    static {
        SETINIT_MAP.put("base", "base");
        SETINIT_MAP.put("graph", "graph");
        SETINIT_MAP.put("ets", "ets");

        MACRO_VERSION_MAP = new HashMap<String, Long>();
        MACRO_VERSION_MAP.put("prerecov", 105l);
        MACRO_VERSION_MAP.put("ovrdchk", 101l);
        MACRO_VERSION_MAP.put("hpfovrec", 310l);
        MACRO_VERSION_MAP.put("mergovrd", 210l);
        MACRO_VERSION_MAP.put("der2con", 102l);
    }
    
    /**
     * Cached reports keyed by server node name, filled by validateServer.
     */
    private Map<String, ValidationReport> results = new HashMap<String, ValidationReport>();

    private Map<String, String> setinitsMap = new HashMap<String, String>(SETINIT_MAP);

    /**
     * Synchronized with validateServer, so a new code cannot be added while a check loop is
     * reading the map. It affects cached servers only after refresh.
     */
    public synchronized void addSETINIT(String code, String name) {
        setinitsMap.put(code, name);
    }

    /**
     * For each code, runs a data step that stores sysprod(code) in work.setinit and reads the
     * value back as an INT. The result is keyed by the display name, not the code. An SQLException
     * stops the loop and is rethrown unchecked.
     */
    public Map<String, Integer> checkSetInits(ServerContext context, Map<String, String> smap) {
        Map<String, Integer> setinits = new HashMap<String, Integer>();
        for (Map.Entry<String, String> entry : smap.entrySet()) {
            String code = entry.getKey();
            String name = entry.getValue();
            // The code is placed inside the quoted literal exactly as given.
            context.codeHandler.submit("data setinit;\n   temp = sysprod('" + code + "');\nrun;");
            try {
                int value = (Integer)context.sqlHandler.submitObjectQuery("select temp from work.setinit", DataType.INT);
                setinits.put(name, value);
            } catch (SQLException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return setinits;
    }

    /**
     * Runs a small diagnose job on sashelp.air and keeps only the error and warning lines of its
     * log. The result is false if any of those lines contains the text 22-322. A missing log
     * counts as compatible.
     */
    private boolean checkHPFCompatibility(ServerContext context) {
        StringBuffer sb = new StringBuffer();
        sb.append("proc hpfdiagnose data=sashelp.air errorcontrol=(severity=all);\n");
        sb.append(" id date interval=month;\n");
        sb.append(" forecast air;\n");
        sb.append("run;\n");
        context.codeHandler.submit(sb.toString());
        OutputLineHolder log = context.codeHandler.getOutput(OutputSource.LOG);
        if (log != null) {
            OutputLineHolder filtered = log.subset(EnumSet.of(OutputLineType.ERROR, OutputLineType.WARNING));
            for (OutputLine line : filtered.getLines()) {
                if (line.text.indexOf("22-322") >= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The log is redirected to a temporary fileref during the cache warmup and then restored, so
     * the warmup's log lines do not appear in the log returned here.
     */
    private OutputLineHolder initializeSession(ServerContext context) {
        context.codeHandler.submit("%forsrvr();\n" +
                "filename _tmpout TEMP;\n" +
                "proc printto log=_tmpout; run;\n" +
                "%hpf_cache_warmup();\n" +
                "proc printto; run;\n" +
                "filename _tmpout clear;\n");
        return context.codeHandler.getOutput(OutputSource.LOG);
    }

    /**
     * Calls the macro with version=yes and scans the log for a line starting with "name version=".
     * For prerecov, the line "PRERECOV version=105" is lowercased to match and yields 105.
     */
    private long checkMacroVersion(ServerContext context, String name) {
        String code = "%" + name + "(version=yes);\n";
        String keyword = name + " version=";
        context.codeHandler.submit(code);
        OutputLineHolder log = context.codeHandler.getOutput(OutputSource.LOG);
        if (log != null) {
            for (OutputLine line : log.getLines()) {
                String s = line.text.toLowerCase();
                // Only the log text is lowercased, so a match needs a lowercase macro name.
                if (s.startsWith(keyword)) {
                    try {
                        return Long.parseLong(s.substring(keyword.length()));
                    } catch (Exception ex) {
                        // Unreadable digits and a missing line both give 0, which is below every
                        // threshold in MACRO_VERSION_MAP and so counts as a failure.
                        return 0l;
                    }
                }
            }
        }
        return 0l;
    }
    
    public synchronized void refresh(String name) {
        results.remove(name);
    }
    
    public synchronized void refreshAll() {
        results.clear();
    }
    
    public synchronized Map<String, ValidationReport> getReports() {
        return new HashMap<String, ValidationReport>(results);
    }
    
    public synchronized ValidationReport validateServer(ServerContext context)
            throws ForecastingLicenseException, ForecastingVersionException {
        String nodeName = context.description.name;
        
        // Initialization runs even when a cached report exists, so it is submitted on every call.
        // Its failure is recorded only in a newly built report.
        OutputLineHolder initLog = initializeSession(context);
        boolean initFailed = initLog != null && initLog.contains(OutputLineType.ERROR);
        if (initFailed) {
            logger.error("Server initialization failed for " + nodeName + "\n" +
                    initLog.format(null, null));
        }
        
        // A cached report is returned as is. Its checks are not rerun until refresh or refreshAll
        // removes it.
        ValidationReport report = results.get(nodeName);
        
        if (report == null) {
            
            report = new ValidationReport();
            
            // The returned log is discarded; each check after this reads the log following its own
            // submission.
            context.codeHandler.getOutput(OutputSource.LOG);
            
            report.setinit = checkSetInits(context, setinitsMap);
            for (Map.Entry<String, Integer> e: report.setinit.entrySet()) {
                // Only a value of 1 counts as licensed. For example, base=1 and ets=0 give one
                // licence failure.
                if (e.getValue() != 1) {
                    report.licenseFailures++;
                    logger.error("The product " + e.getKey() + " is not licensed");
                }
            }
            
            report.hpfCompatible = checkHPFCompatibility(context);
            if (!report.hpfCompatible) {
                logger.error("HPF compatibility check failed for " + nodeName);
                report.versionFailures++;
            }
            
            report.initialized = !initFailed;
            if (initFailed) {
                report.versionFailures++;
            }
            
            report.macroVersion = new HashMap<String, Long>();
            for (String macro: MACRO_VERSION_MAP.keySet()) {
                long expected = MACRO_VERSION_MAP.get(macro);
                long found = checkMacroVersion(context, macro);
                // A found version of 104 against an expected 105 adds one version failure. The
                // found value is stored either way.
                if (found < expected) {
                    report.versionFailures++;
                }
                report.macroVersion.put(macro, found);
            }
            
            // The LIST and LOG output left by the checks is read and dropped.
            context.codeHandler.getOutput(OutputSource.LIST);
            context.codeHandler.getOutput(OutputSource.LOG);
            
            results.put(nodeName, report);
        }
        
        return report;
    }
}
