/*
 * Runs PROC OPTIONS as a one-task SAS job and returns the option listing parsed from that job's
 * log. preProcess queues a single TaskWspsSas whose program is that one statement. After the job
 * runs, postProcess finds the job's log file through QueueUtil and hands its absolute path to
 * ProcessProcOptionsHelper, whose returned list becomes the command's result. Any failure while
 * finding or parsing the log is rethrown as a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.ProcessProcOptionsHelper;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This command runs the PROC OPTIONS task and fetches the result listing returned
 * by parsing the job log.
 * 
 */
public class RunProcOptionsAndGetResultListCommand extends JobCommand {


	/**
	 * This constructor is used to create the command
	 * 
	 * @param queueManager  {@link QueueManager} that owns  the job
	 */
	public RunProcOptionsAndGetResultListCommand(QueueManager queueManager) {
		super(queueManager, null, "QueuingSubsystem");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#preProcess()
	 */
	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		List<TaskInterface> tasks = new ArrayList<TaskInterface>();
		tasks.add(new RunProcOptionsSASCode());
		return tasks;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#postProcess(com.ralnoro.analytics.mfg.
	 * queue.jobmgmt.JobInterface)
	 */
	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
            // Holds whatever processProcOptionsLog returns; it is only left unassigned when an
            // exception is thrown, and then nothing is returned.
            List options = null;
          
            try {
                File jobLogFile = QueueUtil.getJobLogFile(job);
                String jobLogPath = jobLogFile.getAbsolutePath();
                ProcessProcOptionsHelper helper = new ProcessProcOptionsHelper();
                options = helper.processProcOptionsLog(jobLogPath);
                
            } catch (Exception e) {
                // Wraps an exception from the log lookup, the path step or the parsing alike,
                // keeping it as the cause.
                throw new QueuingException("Failed to retrieve job log file path from job", e);
            }
            return options;
        }

	/**
	 * The whole SAS program of this task is the PROC OPTIONS step, and the log it writes is what
	 * postProcess parses.
	 */
	private class RunProcOptionsSASCode extends TaskWspsSas {
                public RunProcOptionsSASCode() {
			super("RunProcOptionsSASCode", null);
                }

		@Override
		public String[] getSasCode() {
			// The array holds one line; the trailing comma adds no element.
			String[] sasCode = new String[] {
                            "PROC OPTIONS; RUN;",};
			return sasCode;
		}
	}
}
