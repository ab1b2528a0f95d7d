/*
 * Turns the rows of the EIRunGroups table into automated alert organizer descriptors. It reads the
 * metadata and rows that the base command's job leaves under "itcParamTableMetadata" and
 * "itcParamTableFullData". Unlike the analytical variant, it also reads a total alert count and
 * passes no report variable.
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

public class FetchEIAutmatedAlertOrganizersCommand extends BaseFetchEIAlertOrganizerDescriptorsCommand
{
	private static final String RUNGROUP_TABLE_NAME_EIAUTOMATED = "EIRunGroups" ;

	public FetchEIAutmatedAlertOrganizersCommand(SessionInfo si)
	{
		super(si,RUNGROUP_TABLE_NAME_EIAUTOMATED) ;
	}

    protected Object postprocess(JobInterface job) throws WarrantyException 
    { 
        List runGroupDescriptors = new ArrayList() ;
        try
        {
            TableMetadata tableMeta = (TableMetadata) job.getInterTaskResult("itcParamTableMetadata");        
            int idIdx = tableMeta.getColumnMetadata("EIPG_ID").getColumnIndex();
            int dateIdx = tableMeta.getColumnMetadata("RunDate").getColumnIndex();
            int nameIdx = tableMeta.getColumnMetadata("RunGroup").getColumnIndex();
            int alertCountIdx = tableMeta.getColumnMetadata("RunGroupAlerts").getColumnIndex();
            int totalAlertCountIdx = tableMeta.getColumnMetadata("TotalAlerts").getColumnIndex();

            List retrievedRows = (List) job.getInterTaskResult("itcParamTableFullData");

            for (int i = 0; i < retrievedRows.size(); i++)
            {
                DefaultRow row = (DefaultRow) retrievedRows.get(i);
                // The ID column is expected to hold a Double, which is truncated to an integer
                // string: 42.0 becomes "42". A null or non-Double value throws and is rethrown as
                // a WarrantyException.
                String id = "" + ((Double) row.getColumnValue(idIdx)).intValue() ; 
                Date runDate = row.getColumnValueAsDate(dateIdx); 
                String name = (String) row.getColumnValue(nameIdx);
                // Both counts are also read as Doubles and truncated. Unlike the analytical
                // variant, there is no fallback to 0 for unreadable values.
                int alerts = ((Double)row.getColumnValue(alertCountIdx)).intValue() ;
                int totalAlerts = ((Double)row.getColumnValue(totalAlertCountIdx)).intValue() ;
                EIAlertOrganizer rgDesc = new EIAlertOrganizer(new ID(id), EIType.AUTOMATED, name, runDate,alerts,totalAlerts) ;
                runGroupDescriptors.add(rgDesc);                
            }
            return runGroupDescriptors;
        }
        catch(Exception e)
        {
            // One bad row fails the whole call, and no partial list is returned.
            throw new WarrantyException(e) ;
        }        
    }
}
