package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisDefinitionTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.ei.FetchEIWorkspaceRecordAndItsAnalysisTask;
import com.ralnoro.analytics.mfg.warranty.core.ei.UpdateEIWorkspaceAndPersistCopiedAnalysisTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaGatherIdentityPrivilegesForSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.queue.NotifyBatchTimeCopyReportEventTask;
import com.ralnoro.analytics.mfg.warranty.core.security.TaskUpdateObjectPrivsForAllIdentities;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UpdateJobControlTableRecordSubjectIdTask;
import com.ralnoro.analytics.mfg.queue.jct.FetchJobIdForSpecificJobParametersTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to make a copy of a report.  The standard strategy is to use the standard re-run analysis 
 * implementation code where possible.
 * 
 */
public class PersistReportCopyCommand extends BaseCommand {

    /**
     * Built once in the constructor; preprocess returns this same list.
     */
    private List _tasks = null;

    /**
     * standard ctor
     */
    public PersistReportCopyCommand(SessionInfo si, ID sourceReportId, WorkspaceFlag wsFlag) {
        super(si);
        // Interactive copy: with no analysis ID or subject type, the analysis is resolved from the
        // report ID and the plain-report path is taken.
        _tasks = createTasks(si, null, null, sourceReportId, wsFlag, false);
    }

    /**
     * helper method to create the tasks for this command, used by instance and by command which is creating one
     * to start the process going for seamless notification and caching
     */
    public static List createTasks(SessionInfo si, ID analysisId, String subjectType, ID sourceReportId, WorkspaceFlag wsFlag, boolean forBatchProcessing) {
    	
        // Task order is the contract here, because each task reads inter-task results published by
        // earlier ones. The list is reused when another command starts a copy, so changes affect
        // both callers.
        List tasks = new ArrayList();

        // EI handling applies only when subjectType maps to an ad hoc EI type; a null subject type
        // always means a plain report.
        boolean isEIReport = false;
        if (subjectType!=null&&
        EIType.getSWASpecificSortaLikeAdHocAnalysesEITypeFromMetaName(subjectType)!=null){
        isEIReport=true;
        }

        //SR#1 resolve the report ID from the analysis ID, or the analysis ID from the report ID
        if (forBatchProcessing ) {	
        	// In batch mode the report ID comes from the analysis ID. With a null sourceReportId,
        	// FetchReportTask below takes the ID from this task's result.
        	FetchReportIdForAnalysisIdTask getReportIdTask = new FetchReportIdForAnalysisIdTask(null, analysisId, subjectType);
        	tasks.add(getReportIdTask);
        } else {
        		FetchAnalysisIdForReportIdTask getAnalysisIdTask = new FetchAnalysisIdForReportIdTask(null, sourceReportId, subjectType);
            	tasks.add(getAnalysisIdTask);            	
        }
        //SR#2  fetch the Report or EI Workspace for the Id acquired in an Item above
        if (isEIReport)
        {	
        	FetchEIWorkspaceRecordAndItsAnalysisTask fetchEIAnalysisTask = new FetchEIWorkspaceRecordAndItsAnalysisTask(si, sourceReportId);
            tasks.add(fetchEIAnalysisTask);
        } else {
        	FetchReportTask fetchSourceReportTask = new FetchReportTask(si, sourceReportId);
        	tasks.add(fetchSourceReportTask);
        }
        
        //SR#3  fetch the job ID for this analysis, only for "New Instance" semantics
		FetchJobIdForSpecificJobParametersTask fetchJobIdTask = new FetchJobIdForSpecificJobParametersTask(
		null,
		Configuration.PARMSL_SCHEMA.getValue(),
			analysisId==null ? null : analysisId.getInternalRep(),
			"warrantyAnalysis",
			"warrantyAnalysis." + (isEIReport?"AnalyticRunJob":"BatchReportRefreshJob"),
			"MARTREFRESH",
			false //skipTest
				);
	
		// Runs only when itrIsAutoUpdateCreateNewReport holds. On the report path FetchReportTask
		// sets that flag for CREATE_NEW analyses. On the interactive path analysisId is null, so
		// the lookup gets a null subject.
		fetchJobIdTask.setTaskRunConditionName("itrIsAutoUpdateCreateNewReport");
		tasks.add(fetchJobIdTask);
		
        //SR#4 general analysis Copy operations
		CopyAnalysisDefinitionTask copyAnalDefTask = new CopyAnalysisDefinitionTask(si, null, wsFlag, forBatchProcessing);
		// Must follow the fetch, because the persist task checks that this task's first result
		// matches the fetched analysis ID.
		tasks.add(copyAnalDefTask);
        //SR#5  Report specific copy operations
		PersistReportCopyAbstractBaseAbstractTask persistCopiedInfoTask = null;
		if (isEIReport) {
			persistCopiedInfoTask = new UpdateEIWorkspaceAndPersistCopiedAnalysisTask(si);
		} else {
			// Either subclass persists the copy prepared by the shared base, which also resets the
			// original to STATIC.
			persistCopiedInfoTask = new PersistReportCopyTask(si);
		}
		tasks.add(persistCopiedInfoTask);
        //SR#6 copy the results of the report if there are any to copy
		if (!Configuration.isStubOutModeEnabled()) {
			 CopyAnalysisResultTask copyAnalResultTask = new CopyAnalysisResultTask(si);
			 tasks.add(copyAnalResultTask);
		}

		 //copy the LSF report
		 if (!isEIReport) {  //EI REPORTS DO NOT HAVE LSF
	    // The source report's privileges are gathered before the new content object is created, so
	    // they can be applied to it afterwards. A null source ID passes null.
	    TaskMetaGatherIdentityPrivilegesForSmartObject getPrivsForPreviousSmartObject = 
				new TaskMetaGatherIdentityPrivilegesForSmartObject(null,
						"WarrantyAnalyticReportDefinition",
		                        null,
		                        null,
		                        sourceReportId!=null ? sourceReportId.getInternalRep() : null);

	tasks.add(getPrivsForPreviousSmartObject);
	

        //SR#11 create the new LSF Package in the Metadata Repository
        TaskMetaCreateContentSmartObject taskSmartObject = new TaskMetaCreateContentSmartObject(null, "WarrantyAnalyticReportDefinition", null, null, null, null);
        tasks.add(taskSmartObject);
        
        //SR#12 The Package just created into the Metadata Repository, update the security to be same as predecessor
        TaskUpdateObjectPrivsForAllIdentities updatePrivsForNewSmartObject = 
                new TaskUpdateObjectPrivsForAllIdentities(null, "WarrantyAnalyticReportDefinition", null, null, null, null,
                false, 	true);
        tasks.add(updatePrivsForNewSmartObject);
	 }
        
        // Takes the new analysis ID from the result named itrNewlyCopiedAnalysisId, so it must
        // come after the copy tasks.
        UpdateJobControlTableRecordSubjectIdTask updateJctSubjectIdTask = new UpdateJobControlTableRecordSubjectIdTask(
        	null,
        	Configuration.PARMSL_SCHEMA.getValue(),
        	null,
			null,
			"itrNewlyCopiedAnalysisId");
        
        // Shares the CREATE_NEW condition with the job ID fetch, so the job record is only updated
        // when a job ID was looked up.
        updateJctSubjectIdTask.setTaskRunConditionName("itrIsAutoUpdateCreateNewReport");
        tasks.add(updateJctSubjectIdTask); 
        
        
	     //notify that there is a new copy to report on
		if (forBatchProcessing || isEIReport)
		 {
			// Notification is added only for batch runs or EI reports; an interactive report copy
			// sends none.
			NotifyBatchTimeCopyReportEventTask newCopyInBatchReportNotifyTask = new NotifyBatchTimeCopyReportEventTask(si, isEIReport );
			tasks.add(newCopyInBatchReportNotifyTask);
		 }
		
        return tasks;

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    @Override
    protected List preprocess() throws WarrantyException {
        // Returns the same list on every call; the command never clears it.
        return _tasks;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
     */
    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {

        try {
            // A missing result yields null. A wrong type or a queue failure is rethrown as a
            // WarrantyException.
            ID copiedReportId = (ID) job.getInterTaskResult(PersistReportCopyAbstractBaseAbstractTask.ITRNAME_COPIED_REPORT_ID);
            return copiedReportId;
        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve copied report ID", e);
        }
        

    }


}
