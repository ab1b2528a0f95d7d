/*
 * Fetches the run group descriptors for one EI category as a queued job. preprocess picks one of
 * three SQL tasks by category (AUTOMATED, ANALYTICAL or THRESHOLD), and each task reads through an
 * EIWorkspaceReader built on the connection it receives. All three tasks publish their list under
 * ITCPARAM_INTERNAL_RUN_GROUP_DESCRIPTORS. postprocess reads the list back from the job under that
 * same name, so the result is found in one place whichever task ran.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class FetchEIRunGroupDescriptorsCommand extends BaseCommand {
    /**
     * Shared key between each task's getResultName and postprocess. Changing how one side uses it
     * without the other would leave postprocess reading a different entry.
     */
    public static final String ITCPARAM_INTERNAL_RUN_GROUP_DESCRIPTORS = "eiInternal.runGroupDescriptors";
    private EIType _eiCategoryType;

    public FetchEIRunGroupDescriptorsCommand(SessionInfo si, EIType eiCategoryType) {
        super(si);
        _eiCategoryType = eiCategoryType;
    }

    /**
     * Adds the task that fetches the run group descriptors for the EI category type.
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList();
        // The category field's own equals is called, so a null category throws
        // NullPointerException. A category matching none of the three branches leaves the task
        // list empty.
        if (_eiCategoryType.equals(EIType.AUTOMATED)) {
            tasks.add(new FetchEIAutomatedRunGroupDescriptorsTask(getSessionInfo()));
        }
        else if (_eiCategoryType.equals(EIType.ANALYTICAL)) {
            tasks.add(new FetchEIAnalyticalRunGroupDescriptorsTask(getSessionInfo()));
        }
        else if (_eiCategoryType.equals(EIType.THRESHOLD)) {
            tasks.add(new FetchEIThresholdRunGroupDescriptorsTask(getSessionInfo()));
        }
        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        List descriptors = null;

        try {
            // The catch covers any Exception, including a ClassCastException when the stored value
            // is not a List, and rethrows it as a WarrantyException.
            descriptors = (List)job.getInterTaskResult(ITCPARAM_INTERNAL_RUN_GROUP_DESCRIPTORS);
        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve run group descriptors", e);
        }
        return descriptors;
    }
    
    /**
     * Non-static inner classes, so each instance keeps a reference to the enclosing command. The
     * three tasks differ only in which EIWorkspaceReader method doExecute calls.
     */
    class FetchEIAutomatedRunGroupDescriptorsTask extends BaseSqlTask {
        
        public FetchEIAutomatedRunGroupDescriptorsTask(SessionInfo si) {
            super(si);
        }
        
        public String getResultName() {
            return ITCPARAM_INTERNAL_RUN_GROUP_DESCRIPTORS;
        }

        protected Object doExecute(Connection dbx) throws WarrantyException {
            EIWorkspaceReader eiReader = new EIWorkspaceReader(getSQLUtil(), dbx);
            List runGroupDescriptors = eiReader.getEIAutomatedRunGroupDescriptors();

            return runGroupDescriptors;
        }
    }
    
    class FetchEIAnalyticalRunGroupDescriptorsTask extends BaseSqlTask {
        
        public FetchEIAnalyticalRunGroupDescriptorsTask(SessionInfo si) {
            super(si);
        }
        
        public String getResultName() {
            return ITCPARAM_INTERNAL_RUN_GROUP_DESCRIPTORS;
        }

        protected Object doExecute(Connection dbx) throws WarrantyException {
            EIWorkspaceReader eiReader = new EIWorkspaceReader(getSQLUtil(), dbx);
            List runGroupDescriptors = eiReader.getEIAnalyticalRunGroupDescriptors();

            return runGroupDescriptors;
        }
    }    

    class FetchEIThresholdRunGroupDescriptorsTask extends BaseSqlTask {
        
        public FetchEIThresholdRunGroupDescriptorsTask(SessionInfo si) {
            super(si);
        }
        
        public String getResultName() {
            return ITCPARAM_INTERNAL_RUN_GROUP_DESCRIPTORS;
        }

        protected Object doExecute(Connection dbx) throws WarrantyException {
            EIWorkspaceReader eiReader = new EIWorkspaceReader(getSQLUtil(), dbx);
            List runGroupDescriptors = eiReader.getEIThresholdRunGroupDescriptors();

            return runGroupDescriptors;
        }
    }    

}
