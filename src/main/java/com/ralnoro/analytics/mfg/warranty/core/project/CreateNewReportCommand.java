package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisDefinitionTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportWriter;
import com.ralnoro.analytics.mfg.warranty.core.report.UpdateReportCommand;
import com.ralnoro.analytics.mfg.warranty.core.security.TaskUpdateObjectPrivsForAllIdentities;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisExecutionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Pertinent inter-task data ...
 * 
 * Inbound: AutoUpdateType (AutoUpdateType), affects copied analysis
 * 
 * For project-node-to-report workflow: _fecthAnalNodeTask puts the analysis node and
 * its analysis on the interTaskContext ... SaveAnalysisNodeAsReportTask looks them up
 * during the doExecute method.
 * 
 * Outbound: at postprocess time the results will include the inter-task result of
 * TaskMetaCreateContentSmartObject, which declares the id of the Report instance that
 * has been created. That id may be retrieved from the postprocess method.
 * 
 */
public class CreateNewReportCommand extends BaseCommand
{
	/**
	 * Each task is held only until preprocess hands it to the job. preprocess nulls most of these
	 * fields, so the command keeps no reference to tasks the job may move.
	 */
	private FetchAnalysisNodeTask _fecthAnalNodeTask;
	private CopyAnalysisDefinitionTask _copyAnalDefTask;
	private SaveAnalysisNodeAsReportTask _saveAnalAsReportTask;
	private TaskMetaCreateContentSmartObject _taskSmartObject;
	private TaskUpdateObjectPrivsForAllIdentities _taskUpdateObjectPrivsForAllIdentities;
	private UpdateReportCommand.UpdateReportTask _updateReportTask; // task will execute last
	
	public CreateNewReportCommand(SessionInfo si, ID projectId, ID analNodeId, Report newReport, List permissions, 
			boolean isShared, AutoUpdateType autoUpdateType)
	throws WarrantyException
	{
		super(si);
		
		// true is passed as assertNotUpdating, so the node's updating check runs before the node
		// is read.
		_fecthAnalNodeTask = new FetchAnalysisNodeTask(si, projectId, analNodeId, true);
		_copyAnalDefTask = new CopyAnalysisDefinitionTask(si, null, WorkspaceFlag.REPORT_WORKSPACE, false);

		_saveAnalAsReportTask = new SaveAnalysisNodeAsReportTask(si, newReport, autoUpdateType);
		// The ids are left null here. The report's id and name come at run time from the
		// SmartObjectInfo list that SaveAnalysisNodeAsReportTask inserts under this class's name.
		_taskSmartObject = new TaskMetaCreateContentSmartObject(null, 
				"WarrantyAnalyticReportDefinition", null, null, null);
		_taskUpdateObjectPrivsForAllIdentities = new TaskUpdateObjectPrivsForAllIdentities(null, null, null, null, null, permissions, isShared);
		_updateReportTask = new UpdateReportCommand.UpdateReportTask(si, newReport); // task will execute last
	}

	@Override
	protected List preprocess() throws WarrantyException
	{
		// Order matters. The save task reads the ProjectNode and CopyAnalysisDefinitionTask
		// results, so fetch and copy must run first. The save task also publishes the smart object
		// info, so it must run before the smart object task.
		ArrayList tasks = new ArrayList();

		// these tasks fetch the analysis node and copy its analysis definition
		tasks.add(_fecthAnalNodeTask);
		_fecthAnalNodeTask = null; //NOTE! nulling out task to leave out reference to this inter-movable object
		tasks.add(_copyAnalDefTask);
		_copyAnalDefTask = null; //NOTE! nulling out task to leave out reference to this inter-movable object

		// these tasks create/persist the report and apply the new report security policy
		tasks.add(_saveAnalAsReportTask);
		tasks.add(_taskSmartObject);
		_taskSmartObject = null; //NOTE! nulling out task to leave out reference to this inter-movable object
		tasks.add(_taskUpdateObjectPrivsForAllIdentities);
		_taskUpdateObjectPrivsForAllIdentities = null; //NOTE! nulling out task to leave out reference to this inter-movable object
		
		tasks.add(_updateReportTask); // task will execute last
		_updateReportTask = null; // nulling out task to leave out reference to this inter-movable object

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		// Any failure, including a missing result or one with no database key, is swallowed and
		// yields null. Callers must treat null as "no report id".
		ID reportId = null;
		try {
            SmartObjectInfo info = 
                (SmartObjectInfo)job.getInterTaskResult(TaskMetaCreateContentSmartObject.class.getName());
            if(info == null || info.getDatabaseKey() == null){
            	throw new WarrantyException("Smart object info can not be null"); //ideally this should not happen
            }
			reportId = new ID(info.getDatabaseKey());
		}
		catch (Exception e) { // ignore
		}

		return reportId;
	}
	
	/**
	 * Make available the results object that is used in the job ...
	 * 
	 * @return a SaveAsReportCopyAnalysisResultContext object
	 */
	protected SaveAsReportCopyAnalysisResultContext getCopyAnalysisResultContext()
	{
		// Returns null until SaveAnalysisNodeAsReportTask has executed.
		return _saveAnalAsReportTask.getContext();
	}

	/**
	 * Attaches the analysis copy to the new report and persists it. It then records the original
	 * and copied ids in a result context and publishes the report's smart object info for the
	 * later tasks.
	 */
	static class SaveAnalysisNodeAsReportTask extends BaseSqlTask
	{
		private ID _newReportId;
		private SaveAsReportCopyAnalysisResultContext _context = null;
		
		/**
		 * Get the results after execution has completed
		 * 
		 * @return a SaveAsReportCopyAnalysisResultContext object
		 */
		protected SaveAsReportCopyAnalysisResultContext getContext()
		{
			return _context;
		}
		
		private Report _report = null;
		private AutoUpdateType _autoUpdateType = null;

		public SaveAnalysisNodeAsReportTask(SessionInfo si, Report report, AutoUpdateType autoUpdateType) throws WarrantyException
		{
			super(si);
			
			// Both arguments are checked here so that a bad call fails when the command is built,
			// not partway through the job.
			if(report == null)
				throw new WarrantyException("Report to be created should not be null");
			_report = report;
			
			if(autoUpdateType == null)
				throw new WarrantyException("AutoUpdateType should not be null");
			_autoUpdateType = autoUpdateType;
		}

		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{
			// obtain the Analysis and its copy from the inter-task context
			AnalysisNode analNode = (AnalysisNode)getInterTaskResult(ProjectNode.class.getName());
			Object[] interTaskResult = (Object[])getInterTaskResult(CopyAnalysisDefinitionTask.class.getName());
			// The copy task's result must hold at least [original analysis id, analysis copy], in
			// that order.
			if ( interTaskResult == null || interTaskResult.length < 2 )
				throw new IllegalArgumentException("invalid interTaskResult array: " + interTaskResult);
			ID origAnalysisId = (ID)interTaskResult[0];
			Analysis analysisCopy = (Analysis)interTaskResult[1];
			if ( analysisCopy == null || analysisCopy.getAnalysisId() == null || analysisCopy.getDataFilterId() == null )
				throw new IllegalArgumentException("invalid analysisCopy inter-task result: " + analysisCopy);
			
			// assign the auto-update counter and type to the analysis copy, then
			// associate the analysis copy with the new report
			analysisCopy.setAutoUpdateCounter(Configuration.AUTO_UPDATE_COUNTER.getNumericValue());
			analysisCopy.setExecutionType(AnalysisExecutionType.PARENT);
			analysisCopy.setAutoUpdateType(_autoUpdateType);
			_report.setAnalysis(analysisCopy);

			// persist the report
			ReportWriter writer = new ReportWriter(getSQLUtil(), dbx);
			_newReportId = writer.persistReport(_report);
			
			// determine whether the data filter for the analysis is Subsetting; if it is,
			// then clear the filter subset information
			DataFilterDescriptorReader filterReader = new DataFilterDescriptorReader(getSQLUtil(), dbx);
			// The filter checked and cleared is the one on the analysis copy, not on the fetched
			// node's own analysis. copyFilterSubset records whether clearing happened.
			DataFilterDescriptor f = filterReader.readDataFilterDescriptor(analysisCopy.getDataFilterId());
			boolean copyFilterSubset = f.getType().equals(DataFilterType.SUBSETTING);
			if ( copyFilterSubset ) {
				DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(), dbx);
				filterWriter.clearFilterSubsetInformation(f.getId());
			}
			
			_context = new SaveAsReportCopyAnalysisResultContext(origAnalysisId, analysisCopy.getAnalysisId(), 
				analysisCopy.getDataFilterId(), copyFilterSubset, _newReportId);

			// set the report's smart object info as task result, then return null
            SmartObjectInfo info = new SmartObjectInfo(_report.getId().getInternalRep(), _report.getName());
    		ArrayList smartObjInfo = new ArrayList(1);
    		smartObjInfo.add(info);
            insertInterTaskResult(TaskMetaCreateContentSmartObject.class.getName(), smartObjInfo);

            // The real outcome is in _context and the inter-task results, not in this return
            // value.
            return null;
		}
	}
}
