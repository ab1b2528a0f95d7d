/*
 * Creates a job executor, forces logging on, queues one code task with a single PROC OPTIONS
 * statement, and runs it. The command keeps no result of its own, so the job log is the only place
 * the output appears.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs PROC OPTIONS for the SET system option, with logging enabled
 */
public class RunProcOptionsCommand extends CommandBase {

	@Override
	protected void runCommand() throws PAMException {
	
			JESExecutor jobExe = this.createJobExecutor();
			
			// PROC OPTIONS writes its report to the SAS log, so logging is forced on here to
			// capture it.
			jobExe.setForceEnableLogging();

			RunProcOptioinsCode runMySASCode = new RunProcOptioinsCode();
			jobExe.addTask(runMySASCode);
			
			jobExe.execute();
		
	}
	public class RunProcOptioinsCode extends JESTaskSpecSASCodeBase {

		@Override
		public String getCodeUnitName() {

			// This name identifies the task's code unit to the job executor.
			return "RUNPROCOPTIONS";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {
			List<String> sasCode = new ArrayList<String>();

			// The PROC statement and its RUN share one line, so the whole step is a single code
			// entry.
			sasCode.add("PROC OPTIONS OPTION=SET; RUN;");
			
			return sasCode;
		}
	}
}
