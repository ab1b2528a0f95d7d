/*
 * Builds the queued job that writes changes to an EI analysis, and reads its outcome back
 * afterwards. The two-argument constructor pairs the analysis update with a run group
 * stored-procedure task. The three-argument form instead passes a data selection ID to the update
 * and adds a metadata task for New Model analyses. preprocess hands the tasks to the base command,
 * and postprocess reads the logged errors and the orphaned-subset flag from the job's inter-task
 * results. wasFilterSubsetOrphaned therefore reflects the job only once postprocess has run.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class UpdateEIAnalysisCommand extends BaseCommand
{	
	/**
	 * Create a new instance for the given analysis
	 */
	public UpdateEIAnalysisCommand(SessionInfo si,EIAnalysis anal)
	{
		super(si);
		if(anal == null || anal.getAnalysisId() == null)
			throw new IllegalArgumentException("null anal");
		
		// create the tasks updating the analysis and its run group
		_taskUpdateAnalysis = new UpdateEIAnalysisTask(si,anal,null);
		// The run group task is keyed by the analysis ID's internal representation, so the ID null
		// check above must come first.
		_taskUpdateRunGroup = new InvokeUpdateRunGroupStoredProcTask(si,anal.getAnalysisId().getInternalRep());
	}
	
	/**
	 * Continue an update of an actual analysis.
	 */
	public UpdateEIAnalysisCommand(SessionInfo si,EIAnalysis anal,ID dataSelectionId)
	{
		super(si);
		if(anal == null || anal.getAnalysisId() == null)
			throw new IllegalArgumentException("null anal");
		// Either a new data selection ID or an existing data filter on the analysis must be
		// present; the update task receives the data selection ID even when it is null.
		if(dataSelectionId == null && anal.getDataFilterId() == null)
			throw new IllegalArgumentException("no data filter specified");
			
		// create the task updating the analysis
		_taskUpdateAnalysis = new UpdateEIAnalysisTask(si,anal,dataSelectionId);
		
		// New Model analyses also update their metadata
		if(EIType.isEIType(anal.getAnalysisType(), EIType.NEWMODEL))
			_newModelMetadataTask = new NewModelMetadataStpTask(si,anal.getAnalysisId(), NewModelMetadataStpTaskOperation.UPDATE);
	}
	
	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList(1);
		tasks.add(_taskUpdateAnalysis);
		// Each task field is handed over once and then nulled, so after preprocess the command no
		// longer holds its tasks.
		_taskUpdateAnalysis = null;
		
		if((_taskUpdateRunGroup)!=null)
		{
			tasks.add(_taskUpdateRunGroup);
			_taskUpdateRunGroup = null;
		}
		
		if(_newModelMetadataTask != null)
		{
			tasks.add(_newModelMetadataTask);
			_newModelMetadataTask = null;
		}
		
		return tasks;
	}

	
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		Object results = null;
		try
		{
			results = (List)job.getInterTaskResult("itcWarrantyLogErrors");
			// The Boolean is kept for wasFilterSubsetOrphaned; the logged-error list is what the
			// command returns.
			_filterSubsetOrphaned = (Boolean)job.getInterTaskResult("itcSqlResult");
			
		}
		catch(QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess",e);
		}
		return results;
	}
	
	public boolean wasFilterSubsetOrphaned()
	{
		// A missing value, for example before postprocess or when the job stored no result, reads
		// as false.
		return (_filterSubsetOrphaned != null) ? _filterSubsetOrphaned.booleanValue() : false;
	}
	
	
	
	private static class UpdateEIAnalysisTask extends BaseSqlTask
	{
		public UpdateEIAnalysisTask(SessionInfo si,EIAnalysis anal,ID dataSelectionId)
		{
			super(si);
			_anal = anal;
			_dataSelectionId = dataSelectionId;
		}

		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			EIAnalysisWriter writer = new EIAnalysisWriter(getSQLUtil(),dbx);
			// The writer reports whether updating the analysis left its filter subset orphaned; a
			// null data selection ID comes from the two-argument constructor.
			boolean filterSubsetOrphaned = writer.updateAnalysis(_anal,_dataSelectionId);
			return  Boolean.valueOf(filterSubsetOrphaned);
		}

		private EIAnalysis _anal;
		private ID _dataSelectionId;
		
	}
	
	private UpdateEIAnalysisTask _taskUpdateAnalysis;
	private InvokeUpdateRunGroupStoredProcTask _taskUpdateRunGroup;
	private NewModelMetadataStpTask _newModelMetadataTask;
	
	private Boolean _filterSubsetOrphaned;
}
