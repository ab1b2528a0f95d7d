/*
 * Fetches alert metadata for automated emerging issues and adds display columns defined per run
 * group in the Eidhde table of the EIOUT library. preprocess queues three tasks in order: the
 * status types fetch, the inner hierarchy column task and the inherited alerts table metadata
 * task. The inner task reads every Eidhde row and keeps those whose EIPG_ID equals the run group
 * taken from the alerts table descriptor. It publishes their code and description column names as
 * column metadata under "itcRuntimeColumnMetadata".
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.table.EmbeddedColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.core.table.FetchEmbeddedTableMetadataAndAllRowsTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.LibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetch the alert metadata for automated emerging issues, including
 * columns derived from the "Eidhde" table in the EIOUT library.
 */
public class FetchEIAutomatedAlertsCommand extends BaseFetchEIAlertsCommand
{
	private FetchDefinedHierarchyDefinedEntityColumnMetadata _taskFetchDefinedHierarchyDefinedEntityColumnMetadata ;
	
	private LibraryDescriptor _libDefn ;
	private TableDescriptor _tableDefnDefinedHierarchyDefinedEntity ;
	protected FetchEIStatusTypesTask _taskFetchEIAlertStati ;
	
	public FetchEIAutomatedAlertsCommand(SessionInfo si, EITableDescriptor tableDefnAlerts) 
	{
		super(si,tableDefnAlerts,"EIAUTOMATED") ;
		
		// The library name depends on the session, so the descriptors are built for each command
		// instance.
		_libDefn = new DefaultLibraryDescriptor(Schema.EIOUT.getName(si), Schema.EIOUT.getName(si)) ;
		_tableDefnDefinedHierarchyDefinedEntity = new DefaultTableDescriptor(_libDefn,"Eidhde","Eidhde") ;
		_taskFetchEIAlertStati = new FetchEIStatusTypesTask(si) ;
		
		// The alert organizer ID of the alerts table serves as the run group filter. The inner
		// constructor parses it as an int, so a non-numeric ID throws NumberFormatException here.
		_taskFetchDefinedHierarchyDefinedEntityColumnMetadata = new FetchDefinedHierarchyDefinedEntityColumnMetadata(si, _tableDefnDefinedHierarchyDefinedEntity, "EIDefHierDefEnt", _tableDefnAlerts.getAlertOrganizerId()) ;
	}

    protected List<TaskInterface> preprocess() throws WarrantyException 
    {  
        List<TaskInterface> tasks = new ArrayList<>();
        tasks.add(_taskFetchEIAlertStati) ;
        // Each task is moved into the list and its field cleared, so the command keeps no
        // reference once the tasks are handed over.
        _taskFetchEIAlertStati = null ;
        
        tasks.add(_taskFetchDefinedHierarchyDefinedEntityColumnMetadata) ;
        _taskFetchDefinedHierarchyDefinedEntityColumnMetadata = null ;
        tasks.add(_taskFetchTableMetadata) ;
        _taskFetchTableMetadata = null ;        
            
        return tasks;
    }
    
    /**
     * Creates additional columnns in the alerts
     * display UI from the content of the EIDefinedHierarchyDefinedEntity 
     * table.
     */
    class FetchDefinedHierarchyDefinedEntityColumnMetadata extends FetchEmbeddedTableMetadataAndAllRowsTask
    {
    	private static final String COLNAME_KEY = "EIPG_ID" ;
    	private static final String COLNAME_CODE_COLUMN = "Column" ;
    	private static final String COLNAME_DESCRIPTION_COLUMN = "Lookup" ;
    	
    	/**
    	 * This starts at -1 but is always replaced by the parsed run group ID in the constructor.
    	 */
    	private int _runGroupId = -1 ;
    	
		public FetchDefinedHierarchyDefinedEntityColumnMetadata(SessionInfo si, TableDescriptor td, String tableMetadataName, ID runGroupId)
		{
			// Rows are read ordered by run group, then type descending, then order. That order
			// fixes the display order assigned below.
			super(si, td, tableMetadataName, "ORDER BY eipg_id,type desc,order") ;
			_runGroupId = Integer.parseInt(runGroupId.getInternalRep()) ;
		}


		public String getResultName()
		{
			// This is the same key the analytical alerts command uses for its derived report
			// variable column.
			return "itcRuntimeColumnMetadata" ;
		}

		/**
		 * Reads all rows of the table and keeps the code and description
		 * columns of the rows that belong to this run group.
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException 
		{
			List<EmbeddedColumnMetadata> selectedRows = new ArrayList<>() ;
			
			try
			{
				// The base call returns every row. The table metadata is then expected under
				// "itcParamTableMetadata"; it is read and removed from the job's shared results.
				List allRows = (List) super.doExecute(dbx);
				TableMetadata tableMeta = (TableMetadata) getInterTaskResult("itcParamTableMetadata") ;
		        removeInterTaskResult("itcParamTableMetadata") ;
		        
		        int keyIdx = tableMeta.getColumnMetadata(COLNAME_KEY).getColumnIndex();
		        int codeIdx = tableMeta.getColumnMetadata(COLNAME_CODE_COLUMN).getColumnIndex();
		        int descIdx = tableMeta.getColumnMetadata(COLNAME_DESCRIPTION_COLUMN).getColumnIndex();
		        		        
		        // Display order is a single counter over all matching rows and advances only when
		        // a column is actually added. For example, rows (code A, description B) then (code
		        // C, no description) give A at 1 with role 2, B at 2 with role 3, and C at 3 with
		        // role 2.
		        int displayOrder = 1 ;
		        
		        for (int i = 0; i < allRows.size(); i++)
		        {
		            DefaultRow row = (DefaultRow) allRows.get(i);
		            // The key column is expected to hold a Double. Rows of other run groups are
		            // skipped.
		            int testId = ((Double) row.getColumnValue(keyIdx)).intValue() ; 
		        	if (testId == this._runGroupId)
		        	{
			            String codeColumnName = (String) row.getColumnValue(codeIdx);
		        		if (codeColumnName != null)
		        		{	// Set up the code...
		            		int role = 2 ;
		                    EmbeddedColumnMetadata addedColumnMeta = new EmbeddedColumnMetadata(displayOrder++, role, true,codeColumnName,InputFieldType.FREE_TEXT) ;
		                    selectedRows.add(addedColumnMeta) ;
		        		}
		        		
		        		// Then the description if set ...
		        		
			            String descriptionColumnName = (String) row.getColumnValue(descIdx);
		        		if (descriptionColumnName != null)
		        		{
		            		int role = 3 ;
		                    EmbeddedColumnMetadata addedColumnMeta = new EmbeddedColumnMetadata(displayOrder++, role, true,descriptionColumnName,InputFieldType.FREE_TEXT) ;
		                    selectedRows.add(addedColumnMeta) ;
		        		}            		        		
		        	}
		        }				
		        
			}
			catch (Exception e)
			{
				// Any failure, including a non-Double key, is rethrown with the task class name,
				// and no columns are returned.
				throw new WarrantyException("Failed to retrieve all rows in " + this.getClass().getName(),e) ;
			}
			
	        return selectedRows;
		}    	
    }    
}
