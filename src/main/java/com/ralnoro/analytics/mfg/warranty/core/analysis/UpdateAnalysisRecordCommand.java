package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Updates one or more analysis records.
 * These analysis records are assumed to exist within the datamart in 
 * order to succeed.
 * Primary uses of this are to set dates and status information on the
 * analysis.
 */
public class UpdateAnalysisRecordCommand extends BaseCommand {
	
	/**
	 * Built in the constructor and handed to the framework once by preprocess.
	 */
	private UpdateAnalysisRecordTask _task;
	
	/**
	 * Constructor.
	 * @param si The session information.
	 * @param anal The analysis to update.
	 */
	public UpdateAnalysisRecordCommand(SessionInfo si, Analysis anal) {
		super(si);
		ArrayList analyses = new ArrayList(1);
		analyses.add(anal);
		this._task = new UpdateAnalysisRecordTask(si, analyses);
	}
	
	/**
	 * Constructor.
	 * @param si The session information.
	 * @param analyses A list of all the analyses to be updated.
	 */
	public UpdateAnalysisRecordCommand(SessionInfo si, List analyses) {
		super(si);
		// The caller's list is stored as is, so changes made to it before execution are seen by
		// the task.
		this._task = new UpdateAnalysisRecordTask(si, analyses);
	}
	
	/**
	 * Creates the task for this command.
	 */
	@Override
	protected java.util.List preprocess()
			throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(this._task);
		// Cleared after hand-off, so only the first preprocess call supplies the task.
		this._task = null;
		return tasks;
	}
	
	
	/**
	 * Task to handle update of analysis records.
	 */
	static class UpdateAnalysisRecordTask extends BaseSqlTask {

		private List _analyses;

		/**
		 * Constructor.
		 * @param si The SessionInfo object.
		 * @param analyses A list of all the analyses to be updated.
		 */
		public UpdateAnalysisRecordTask(SessionInfo si, List analyses) {
			super(si);
			
			// Null or empty lists are rejected at construction rather than at execution time.
			if ((analyses == null) || analyses.isEmpty()) {
				throw new IllegalArgumentException("null or empty analyses");
			}
			
			this._analyses = analyses;
		}
		
		
		/**
		 * Performs the executable work of the task.  
		 * @return null.
		 * @throws WarrantyException An error occurred while
		 * attempting to complete the operation.  
		 */
		@Override
		protected Object doExecute( Connection dbx) throws WarrantyException {
			AnalysisWriter writer = 
				new AnalysisWriter(super.getSQLUtil(), dbx);
			// Updates run in list order. The first update that throws stops the loop, so later
			// analyses are not written.
			for (int i = 0, len = this._analyses.size(); i < len; i++) {
				Analysis anal = (Analysis)this._analyses.get(i);
				writer.updateAnalysisRecord(anal); 
			}

			return null;	// Execution OK.
		}
		
	}	// End UpdateAnalysisRecordTask 
	
}	// End class UpdateAnalysisRecordCommand
