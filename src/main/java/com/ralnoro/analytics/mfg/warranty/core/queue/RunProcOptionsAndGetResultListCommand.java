/*
 * Runs a one-line SAS PROC OPTIONS step as a queued job and returns the option list parsed from
 * that job's log. preprocess supplies the single task. After the job finishes, postprocess locates
 * the log file and hands its absolute path to ProcessProcOptionsHelper for parsing.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ibm.icu.text.NumberFormat;
import com.ralnoro.analytics.mfg.warranty.apwebapp.util.ProcessProcOptionsHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * RunProcOptionsAndGetResultListCommand represents a command pattern command
 * that will run PROC OPTIONS code and return a List representing
 * the results parsed from the job log.
 */
public class RunProcOptionsAndGetResultListCommand extends BaseCommand {
    private NumberFormat _numFmt;

    public RunProcOptionsAndGetResultListCommand(SessionInfo si) {
        super(si);
        // The formatter follows the locale of the session the command was created for.
        _numFmt = NumberFormat.getInstance(si.getLocale());
    }

    protected List preprocess() throws WarrantyException {
        List tasks = new ArrayList();
        tasks.add(new RunProcOptionsSASCode());
        return tasks;
    }

    /**
     * A failure to locate the log and a failure to parse it both surface as the same
     * WarrantyException, which carries the original cause.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        List options = null;
        try {
            File jobLogFile = QueueUtil.getJobLogFile(job);
            String jobLogPath = jobLogFile.getAbsolutePath();
            ProcessProcOptionsHelper helper = new ProcessProcOptionsHelper();
            options = helper.processProcOptionsLog(jobLogPath);
            return options;
        }
        catch (Exception e) {
            throw new WarrantyException("Failed to retrieve job log file path from job", e);
        }
    }

    private class RunProcOptionsSASCode extends TaskWspsSas {
	    public RunProcOptionsSASCode() {
            // The owning job is passed as null; the framework gets the SAS to submit from
            // getSasCode.
            super("RunProcOptionsSASCode", null);
	    }
	    
	    /**
	     * Builds a new one-element array on each call.
	     */
	    public String[] getSasCode() {
	        String[] sasCode = {
	           "PROC OPTIONS; RUN;"
	        };
            return sasCode;
	    }
	}
}
