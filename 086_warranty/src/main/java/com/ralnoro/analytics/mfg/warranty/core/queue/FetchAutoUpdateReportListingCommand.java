package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieve a list of objects representing information that is used to construct the auto update report listing.
 */
public class FetchAutoUpdateReportListingCommand extends BaseCommand {

    private String _reportType;

    /**
     * Constructor.
     * 
     * @param si Session information.
     * @param reportType Type of report.
     */
    public FetchAutoUpdateReportListingCommand(SessionInfo si, String reportType) {
        super(si);
        _reportType = reportType;
    }

    @Override
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        // The task gets no job and a null last argument. Its output is read back under the key
        // used in postprocess.
        tasks.add(new GetReportAutoUpdateNewObjectsTask(null, _reportType, null));
        return tasks;
    }

    @Override
    protected Object postprocess(final JobInterface job) throws WarrantyException {
        List jobSpecs = new ArrayList();
        try {
            // The key must match the one the task stores under. Any failure, a bad cast included,
            // is wrapped in WarrantyException.
            jobSpecs = (List) job.getInterTaskResult("autoUpdateReportObjects");
            return jobSpecs;
        }
        catch (Exception e) {
            throw new WarrantyException(e);
        }
    }
}
