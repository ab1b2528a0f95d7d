/*
 * Turns the rows of the EIAREPORTS parameter table into analytical alert organizer descriptors.
 * The base command's job is expected to leave the table's metadata and all its rows under
 * "itcParamTableMetadata" and "itcParamTableFullData". postprocess maps columns by name and builds
 * one EIAlertOrganizer per row, in row order.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchEIAnalyticalAlertOrganizersCommand extends BaseFetchEIAlertOrganizerDescriptorsCommand
{
	public FetchEIAnalyticalAlertOrganizersCommand(SessionInfo si)
	{
		super(si,"EIAREPORTS") ;
	}

    protected Object postprocess(JobInterface job) throws WarrantyException 
    { 
        List runGroupDescriptors = new ArrayList() ;
        try
        {   
            TableMetadata tableMeta = (TableMetadata) job.getInterTaskResult("itcParamTableMetadata");        
            // Column positions are looked up by name once, before the loop. Any failure here, as
            // in the loop, is rethrown as a WarrantyException.
            int idIdx = tableMeta.getColumnMetadata("REPORTID").getColumnIndex();
            int dateIdx = tableMeta.getColumnMetadata("RUNDATE").getColumnIndex();
            int nameIdx = tableMeta.getColumnMetadata("NAME").getColumnIndex();
            int alertCountIdx = tableMeta.getColumnMetadata("ALERTS").getColumnIndex();
            int reportVarIdx = tableMeta.getColumnMetadata("REPORTVAR").getColumnIndex();
            int uiFieldTypeIdx = tableMeta.getColumnMetadata("UIFIELDTYPE").getColumnIndex();

            List retrievedRows = (List) job.getInterTaskResult("itcParamTableFullData");

            for (int i = 0; i < retrievedRows.size(); i++)
            {
                DefaultRow row = (DefaultRow) retrievedRows.get(i);
                String id =  (String) row.getColumnValue(idIdx); 
                Date runDate = row.getColumnValueAsDate(dateIdx); 
                String name = (String) row.getColumnValue(nameIdx);
                String reportVar = (String) row.getColumnValue(reportVarIdx);
                String uiFieldTypeValue = (String) row.getColumnValue(uiFieldTypeIdx);
                // The report variable counts as text only when the UI field type, trimmed and
                // compared ignoring case, equals the FREE_TEXT meta name. A null field type throws
                // and fails the whole call.
                boolean reportVarIsString = uiFieldTypeValue.trim().equalsIgnoreCase(InputFieldType.FREE_TEXT.getMetaName()) ;
        		int alerts = getInt(row.getColumnValue(alertCountIdx)) ;
        		// Analytical organizers carry no total alert count, so 0 is always passed.
        		int totalAlerts = 0 ;
        		EIAlertOrganizer rgDesc = new EIAlertOrganizer(new ID(id), EIType.ANALYTICAL, name, reportVar, reportVarIsString, runDate,alerts,totalAlerts) ;                
                runGroupDescriptors.add(rgDesc);                
            }
            return runGroupDescriptors;
        }
        catch(Exception e)
        {
            // A failure on any row discards the rows already converted, and the caller gets no
            // partial list.
            throw new WarrantyException(e) ;
        }        
    }	
    
    /**
     * Parses the value's string form as a double and truncates it toward zero. For example, "12.0"
     * gives 12 and "-2.7" gives -2. A null or non-numeric value yields 0 instead of failing.
     */
    private int getInt(Object columnValue) 
    {
    	int result = 0 ;
    	
    	try
    	{
    		result = new Double(columnValue.toString()).intValue() ;
    	}
    	catch (Exception e)
    	{}
    	
		return result ;
	}

}
