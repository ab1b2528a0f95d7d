/*
 * Builds the alert-fetching command for analytical emerging issues. On top of the inherited alert
 * table fetch, preprocess queues an in-memory task that publishes one extra column description for
 * the report variable. The variable's name and whether it holds text are fixed at construction,
 * and the inner task reads them when the job runs.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.table.EmbeddedColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class FetchEIAnalyticAlertsCommand extends BaseFetchEIAlertsCommand 
{
	private String _reportVarName ;
	private boolean _reportVarIsString ;
	
	public FetchEIAnalyticAlertsCommand(SessionInfo si, EITableDescriptor tableDefnAlerts, String reportVarName, boolean reportVarIsString )
	{
		super(si,tableDefnAlerts,"EIANALYTIC") ;
		
		_reportVarName = reportVarName ;
		_reportVarIsString = reportVarIsString ;
	}
	
    protected List preprocess() throws WarrantyException 
    {  
        List tasks = new ArrayList(1);
        // The derived-column task is placed ahead of the inherited table metadata task in the
        // returned list.
        tasks.add(new DeriveReportVariableColumnMetadata()) ;
        tasks.add(_taskFetchTableMetadata) ;
        // The inherited task is moved into the list and the field cleared, so the command keeps no
        // reference to it. A second preprocess call would add null in its place.
        _taskFetchTableMetadata = null ;
        
        return tasks;
    }
    
    class DeriveReportVariableColumnMetadata extends TaskJava
    {    	
		public DeriveReportVariableColumnMetadata() 
		{
			super(null) ;
		}

		public String getResultName()
		{
			// This is the shared job key for run-time column descriptions. The automated alerts
			// command publishes its hierarchy columns under the same key.
			return "itcRuntimeColumnMetadata" ;
		}

		public void execute() throws QueuingException 
		{
			// The list always holds exactly one entry, at display order 1. Its input type follows
			// its role: free text with role 3, decimal with role 4.
			List selectedRows = new ArrayList(); 
			// Role 3 for a string report variable, 4 for a numeric one
			EmbeddedColumnMetadata addedColumnMeta = new EmbeddedColumnMetadata(1, 
							_reportVarIsString ? 3 : 4, 
							true, _reportVarName,
							_reportVarIsString ? InputFieldType.FREE_TEXT : InputFieldType.DECIMAL, true) ;
			
            selectedRows.add(addedColumnMeta);
            // The list is stored in the job under the key returned by getResultName.
            insertInterTaskResult(selectedRows); 
		}
    }

}
