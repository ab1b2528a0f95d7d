package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

/**
 * This command retrieves a list of threshold alerts' final result graphics.
 * 
 * @see com.ralnoro.analytics.mfg.warranty.core.ei.BaseFetchEIGraphicResultsCommand
 */
public class FetchEIThresholdGraphicResultsCommand extends BaseFetchEIGraphicResultsCommand {

    public FetchEIThresholdGraphicResultsCommand(SessionInfo si, ID runGroupId, List alertIds, boolean clone) {
        super(si, runGroupId, alertIds, false, clone);
    }

    /**
     * Adds the task that fetches the threshold alerts' graphic results.
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList();
        // A new task is built on each call, so unlike the commands that clear their task field,
        // this preprocess can run more than once.
        tasks.add(new FetchEIThresholdAlertResultsListTask(getSessionInfo(), _alertOrganizerId, _alertIds, getCloneGraphics()));
        return tasks;
    }
}
