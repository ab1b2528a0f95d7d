/*
 * Builds the list of threshold EI alert organizers from the table metadata and full row data that
 * the job holds under itcParamTableMetadata and itcParamTableFullData. The list holds at most one
 * organizer, which describes all threshold alerts together. With no rows the list is empty.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This command is used to fetch threshold EI alert organizers.
 * 
 * @see BaseFetchEIAlertOrganizerDescriptorsCommand
 */
public class FetchEIThresholdAlertOrganizersCommand extends BaseFetchEIAlertOrganizerDescriptorsCommand {

    public FetchEIThresholdAlertOrganizersCommand(SessionInfo si) {
        super(si, "EITHRESHOLD");
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        List alertOrganizers = new ArrayList();

        try {
            TableMetadata tableMeta = (TableMetadata)job.getInterTaskResult("itcParamTableMetadata"); 
            // The RUNDATE column index comes from the metadata so that the date can be read from a
            // row by position.
            int dateIdx = tableMeta.getColumnMetadata("RUNDATE").getColumnIndex();
            List retrievedRows = (List)job.getInterTaskResult("itcParamTableFullData");
            // A null row list counts as zero rows, which gives an empty result rather than an
            // error.
            int thresholdAlertCount = retrievedRows != null ? retrievedRows.size() : 0;
            
            if (thresholdAlertCount > 0) {
                // Use the run date of the first row
                DefaultRow row = (DefaultRow)retrievedRows.get(0);
                // For example, with 5 rows the organizer gets the first row's run date and 5 for
                // both of its count arguments.
                Date runDate = row.getColumnValueAsDate(dateIdx);
                
                // For threshold alerts, the run group id is fixed as "1", since there is
                // only one threshold alert organizer
                EIAlertOrganizer rgDesc = new EIAlertOrganizer(new ID("1"),
                                                           EIType.THRESHOLD,
                                                           RB.getStringResource("alerts.thresholdAlertOrganizerName.txt"),
                                                           runDate,
                                                           thresholdAlertCount,
                                                           thresholdAlertCount);
                alertOrganizers.add(rgDesc);
            }
        } catch (Exception e) {
            // Any failure, including a failed cast, becomes a WarrantyException, so callers never
            // receive a partly built list.
            throw new WarrantyException(e);
        }
            
        return alertOrganizers;
    }
}
