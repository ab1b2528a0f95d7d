package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

/**
 * This command fetches the threshold EI alerts.
 *
 * @see BaseFetchEIAlertsCommand
 */
public class FetchEIThresholdAlertsCommand extends BaseFetchEIAlertsCommand {

    public FetchEIThresholdAlertsCommand(SessionInfo si, EITableDescriptor tableDefnAlerts) {
        // "EITHRESHOLD" matches the name used by FetchEIThresholdAlertOrganizersCommand.
        super(si, tableDefnAlerts, "EITHRESHOLD");
    }

    /**
     * Runs only the task that fetches the table's metadata.
     */
    protected List preprocess() throws WarrantyException {
        // Only the metadata task runs. The field is cleared, so a second call would return a list
        // holding null.
        ArrayList tasks = new ArrayList(1);
        tasks.add(_taskFetchTableMetadata);
        _taskFetchTableMetadata = null;
        return tasks;
    }
}
