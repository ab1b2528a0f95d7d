package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.AnalysisOptionMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Analysis Options Client Command: the InputFieldHolder of an analysis type's options for a warranty type (for
 * the admin workspace without the options that the analysis options XML fills), with the option groups that hold
 * them, read from the metadata tables or the metadata cache.<br>
 */
public class FetchMetaAnalysisOptionsCommand extends BaseCommand {

    private AnalysisType _analysisType;
    private WarrantyType _wrtyType;
    private boolean _forAdminWorkspace;
    private boolean _isCachingActive;

    public FetchMetaAnalysisOptionsCommand(SessionInfo si, AnalysisType analysisType, WarrantyType wrtyType, boolean forAdminWorkspace, boolean isCachingActive) {
        super(si);
        _analysisType = analysisType;
        _wrtyType = wrtyType;
        _forAdminWorkspace = forAdminWorkspace;
        _isCachingActive = isCachingActive;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(new FetchMetaAnalysisOptionsTask(getSessionInfo()));
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {
        try {
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns the InputFieldHolder of the command's analysis type and warranty type
     */
    class FetchMetaAnalysisOptionsTask extends BaseSqlTask {

        public FetchMetaAnalysisOptionsTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            AnalysisOptionMetadataReader reader = new AnalysisOptionMetadataReader(getSQLUtil(), dbx);
            List options = reader.readAnalysisOptions(_analysisType, _wrtyType, null, _forAdminWorkspace, _isCachingActive);
            Tree groups = reader.readAnalysisOptionGroups(_isCachingActive);
            // Groups left with no options are removed before the holder gets them
            InputFieldHolder.removeEmptyGroups(groups, options);
            InputFieldHolder holder = new InputFieldHolder();
            holder.setGroups(groups);
            holder.setMembers(options);
            return holder;
        }
    }
}
