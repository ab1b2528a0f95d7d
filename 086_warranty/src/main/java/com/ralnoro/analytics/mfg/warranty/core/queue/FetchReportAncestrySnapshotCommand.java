package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A job task creation command that obtains all the report settings found in the
 * predecessors of the specified report spec.
 */
public class FetchReportAncestrySnapshotCommand extends BaseCommand {

    protected String _reportType;
    protected String _analysisType;
    protected String _analysisId;

    public FetchReportAncestrySnapshotCommand(SessionInfo si, String reportType, String analysisType, String analysisId) {
        super(si);

        _reportType = reportType;
        _analysisType = analysisType;
        _analysisId = analysisId;
    }

    /**
     * A null _reportType makes equalsIgnoreCase throw before any task is added.
     */
    protected List preprocess() throws WarrantyException {
        
        ArrayList tasks = new ArrayList();
        
        //task 1: find a list of the predecessor analyses
        tasks.add(new TaskFindPredecessorAnalysisIds(null, _analysisId, _analysisType));
        
        //task 2: find the report objects of the predecessor analyses.
        
        if (_reportType.equalsIgnoreCase("rptTypeRegular")) {
            // rptTypeRegular, matched in any case, gets one report task; every other type gets
            // two, with the flag true and then false.
            tasks.add(new GetReportAutoUpdateNewObjectsTask(null, _reportType, _analysisId));
        }
        else {
            
            tasks.add(new GetReportAutoUpdateNewObjectsTask(null, _reportType, _analysisId, true));
            tasks.add(new GetReportAutoUpdateNewObjectsTask(null, _reportType, _analysisId, false));
        }

        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        List reportSpecs = new ArrayList();

        //return the list of report objects gathered by the tasks
        try {
            // The result must be a List; anything else throws ClassCastException, which is wrapped
            // in a WarrantyException.
            reportSpecs = (List) job.getInterTaskResult("autoUpdateReportObjects");
            return reportSpecs;
        }
        catch (Exception e) {
            throw new WarrantyException(e);
        }
    }
}
