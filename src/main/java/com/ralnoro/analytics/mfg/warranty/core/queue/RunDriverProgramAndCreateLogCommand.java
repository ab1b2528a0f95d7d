/*
 * Runs a configured stored process as a queued job, passing it parameters taken from a
 * newline-separated list of name=value lines, and returns the absolute path of the job's log file.
 * preprocess fills the shared fields _storedProcessProperties and _paramNames, then builds the
 * single task. The task's constructor reads _paramNames, so parsing must come first. When the task
 * runs, defineJustInTimeInterTaskResults publishes each kept pair as an inter-task result, and
 * postprocess resolves the log file from the finished job.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * RunDriverProgramAndCreateLogCommand represents a command pattern command
 * that will run the Driver Program stored process and return a string representing
 * the filesystem path to a job log. ie The log file will be created and returned.
 */
public class RunDriverProgramAndCreateLogCommand extends BaseCommand {
    /**
     * Incoming names that match any of these, compared case-insensitively, are dropped so a caller
     * cannot override them.
     */
    private final static String[] STANDAR_STPS_PARAM_NAMES = {"_METAUSER","_METAPERSON","_RESULT"};

    private String _nameValuePairs;
    /**
     * Maps each accepted name to its trimmed value; a later line with the same name replaces the
     * value, while the name is listed again in _paramNames.
     */
    private Map _storedProcessProperties = new HashMap();
    /**
     * Accepted names in input order, duplicates included; stays null until parseNameValuePairs
     * runs.
     */
    private String[] _paramNames = null;

    public RunDriverProgramAndCreateLogCommand(SessionInfo si, String nameValuePairs) {
        super(si);
        _nameValuePairs = nameValuePairs;
    }

    /**
     * Parsing has to happen before the task is built, because RunDriverProgramTask hands
     * _paramNames to its superclass constructor.
     */
    protected List preprocess() throws WarrantyException {
        parseNameValuePairs();
        List tasks = new ArrayList();
        tasks.add(new RunDriverProgramTask());
        return tasks;
    }

    /**
     * Splits at the first '=' of each line, so "A = x=y" gives name "A" and value "x=y". Lines
     * without '=' are skipped silently, and StringTokenizer never returns empty tokens, so blank
     * lines never reach the loop.
     */
    private void parseNameValuePairs() {
        List paramNameList = new ArrayList();

        StringTokenizer tokens = new StringTokenizer(_nameValuePairs,"\n");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            int equalsIdx = token.indexOf('=');
            if (equalsIdx != -1) {
                String paramName = token.substring(0,equalsIdx).trim();
                String paramValue = token.substring(equalsIdx+1).trim();
                // Protect existing stored process session information from possible interference
                // due to assignments in the name=value list.
                boolean isReservedParamName = false;
                for (int i = 0; !isReservedParamName && i < STANDAR_STPS_PARAM_NAMES.length; i++) {
                    if (paramName.equalsIgnoreCase(STANDAR_STPS_PARAM_NAMES[i]))
                        isReservedParamName = true;
                }
                // Protect queue/job information from interference. This is a failsafe check in
                // case someone tries to use one of the parameters, than should be used internally
                // by the queuing framework, as an assignment.
                for (int i = 0; !isReservedParamName && i < TaskStoredProcess.STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i++) {
                    if (paramName.equalsIgnoreCase(TaskStoredProcess.STANDARD_QUEUING_STORED_PROC_PARAM_NAMES[i]))
                        isReservedParamName = true;
                }
                
                if (!isReservedParamName) {
                    _storedProcessProperties.put(paramName,paramValue);
                    paramNameList.add(paramName);
                }
            }
        }

        _paramNames = new String[paramNameList.size()];
        int cnt = paramNameList.size();
        for (int i = 0; i < cnt; i++) {
            _paramNames[i] = (String)paramNameList.get(i);
        }
    }

    /**
     * Any failure while locating the log file is wrapped in a WarrantyException that carries the
     * original cause.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        String jobLogPath = null;
        try {
            File jobLogFile = QueueUtil.getJobLogFile(job);
            jobLogPath = jobLogFile.getAbsolutePath();
            return jobLogPath;
        }
        catch (Exception e) {
            throw new WarrantyException("Failed to retrieve job log file path from job", e);
        }
    }

    private class RunDriverProgramTask extends TaskStoredProcess {
        public RunDriverProgramTask() {
            // The stored process path is read from configuration at construction time, and the
            // parameter names are the ones parsed just before.
            super(
                null,
                Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
                _paramNames,
                true,
                true);
        }

        /**
         * Answers false to the framework, so errors found in the SAS log do not fail the job;
         * postprocess still returns the log path to the caller.
         */
        public boolean treatSASLogErrorsAsFatalToJob() {
            return false;
        }

        /**
         * Publishes the pairs in _paramNames order; a duplicated name is inserted once per
         * occurrence, each time with the same last value.
         */
        public void defineJustInTimeInterTaskResults() throws QueuingException {
            for (int i = 0; i < _paramNames.length; i++) {
                String paramName = _paramNames[i];
                String paramValue = (String)_storedProcessProperties.get(_paramNames[i]);
                insertInterTaskResult(paramName,paramValue);
            }
        }
    }
}
