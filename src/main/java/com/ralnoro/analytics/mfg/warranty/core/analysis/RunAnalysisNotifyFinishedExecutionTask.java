package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

/**
 * Helper task that will fire a listener callback to notify the interested parties 
 * that a queue run analysis job instance has completed.
 * 
 */
public class RunAnalysisNotifyFinishedExecutionTask extends BaseSqlTask {

	private SessionInfo _si;
	
	/* 
	 * cached context from job creation
	 */
	AnalysisRunContextInterface _context;

	/*
	 * optional listener that receives a success or failure callback
	 */
	private AnalysisRunListenerInterface _listener;
	
	public RunAnalysisNotifyFinishedExecutionTask(SessionInfo si,
			AnalysisRunContextInterface context, AnalysisRunListenerInterface listener) {
		super(si);
		// The si argument has already gone to super, so this check runs after the base
		// constructor.
		if(si == null) {
			throw new IllegalArgumentException("Analysis post-process SessionInfo object");			
		}
		if(context == null) {
			throw new IllegalArgumentException("Analysis post-process AnalysisRunContextInterface object");			
		}
		_si = si;
		_context = context;
		_listener = listener;
	}
	
	/* 
	 * This task is a post-processing cleanup task.
	 */
	public boolean getIsCleanupTask() {
		// Marks this task as a post-processing cleanup task for the job.
		return true;
	}
	
	/* 
	 * fires filter update events and notifies the listener of the
	 * execution status of the analysis run.
	 */
	protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {

		//short pause before notifying
		try {
			// Waits one second before notifying. An interruption only ends the pause early.
			Thread.sleep(1000); 
		}
		catch (Exception e) {
			//do nothing
		}
		
		
		//fire update events for the filter stored in the inter-task results, if any
		try {
			
			// The key must match the one the producing task used. If there is no entry, no events
			// are fired.
			CompositeDataSelection dataSelection = (CompositeDataSelection)getInterTaskResult("itrName_Filter");
			if(dataSelection != null) { 
				DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(), dbx);
				filterWriter.fireUpdateEvents(dataSelection);
			}
			
		}
		catch(Exception e) {
			// Failures are only logged, so listener notification below still runs.
			_logger.error("Failed to retrieve analysis run status from inter-task results before notifying system. Reason: " + 
					QueueClientUtil.getRootCause(e).getMessage());
		}
		
		
		
		try {
			
			if(_listener != null) {
				// If the status entry is absent, unboxing throws. The catch below logs it, and
				// neither success nor failure is called.
				Boolean analysisRunSuccessful = (Boolean) getInterTaskResult("itrName_ExecutionStatus");
				if(analysisRunSuccessful) {
					_listener.success(_si,_context); 
				}
				else {
					//the listener handles the failure
					_listener.failure(_si, _context); 
				}
			}
			
		}
		catch(Exception e) {
			_logger.error("Failed to retrieve analysis run status from inter-task results before notifying system. Reason: " + 
					QueueClientUtil.getRootCause(e).getMessage());
		}

		return null;
	}

}
