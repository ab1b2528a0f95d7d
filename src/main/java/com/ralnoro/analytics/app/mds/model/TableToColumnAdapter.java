/*
 * Table model listing a table's columns with name, description, type, length, keep and mapping
 * cells, filled from several kinds of table source. Each updateData overload clears the rows,
 * builds one row per column and then fires a single data-changed event. The MetadataDTO and
 * library-node overloads first fetch column metadata through remote services. Rows built by
 * addRows and by the PhysicalTableInterface overload carry five cells; only the Table overload
 * also resolves a mapping.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.dto.ColumnImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.view.NonmetaFolderView;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableToColumnAdapter extends AppTableModel
{
   private static final long serialVersionUID = 310L;
   public TableToColumnAdapter()
   {
      addColumn( RB.getString("TableToColumnAdapter.Name.txt"), INIT_STRING, true );
      addColumn( RB.getString("TableToColumnAdapter.Description.txt"), INIT_STRING, true );
      addColumn( RB.getString("TableToColumnAdapter.Type.txt"), INIT_STRING, true );
      addColumn( RB.getString("TableToColumnAdapter.Length.txt"), INIT_STRING, true );
      addColumn( RB.getString("TableToColumnAdapter.Keep.txt"), INIT_BOOLEAN, true );
      addColumn( RB.getString("TableToColumnAdapter.Mapping.txt"), INIT_STRING, true );
      
      clearRowData();
   }
   /**
    * Holds the columns map of the last non-null Table passed to the mapping updateData; only that
    * method writes it.
    */
   private Map vars = null; 
   public void updateData( MetadataDTO tableDTO )
   {
      clearRowData();			
	    PhysicalTableServiceInterface tableService = ServiceClientFactory.getPhysicalTableService();
      try {
        // Rows are cleared before this check, so a null DTO leaves an empty model, and the finally
        // block still notifies listeners.
        if( tableDTO==null ) return;
        List<ColumnDTO> columns = tableService.getColumns(tableDTO.getId());        
        addRows(columns);
      }catch( Exception err ) {
         // Any service failure is rethrown unchecked, after the finally block fires the change
         // event.
         throw new RuntimeException(err);
      }
      finally
      {
         fireTableDataChanged();         
      }
   }

   public void updateData( NonmetaFolderView.SasLibNodeModel data )
   {
      try {
         clearRowData();
         if( "tableNonmetadata".equals(data.getType()) )
         {   	 
        	ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
        	// The lookup key joins library, table name and a fixed suffix; library WORK and table
        	// SCORES give WORK.SCORES:sas-library.
        	TableDTO dTableDTO = modelManagementService.getPhysicalTableDTO(data.getLibrary()+"."+data.getName()+":sas-library");
        	Map<String,ColumnDTO> columnsMap = new TableImpl(dTableDTO).getColumns();
            Collection<ColumnDTO> columns = columnsMap.values();
            addRows(columns);
         }
      }catch( Exception err ) {
         throw new RuntimeException(err);
      }
      finally
      {
         fireTableDataChanged();         
      }
   }

   /**
    * There is no try/finally here, so an exception while building the TableImpl skips the change
    * notification.
    */
   public void updateData( TableDTO table )
   {
      clearRowData();
      
      Map<String,ColumnDTO> map = new TableImpl(table).getColumns();
      Collection<ColumnDTO> columns = map.values();
      addRows(columns);
      
      fireTableDataChanged();   // tell the GUI the model has changed
   }   

   
    public void updateData( PhysicalTableInterface table )
    {
      clearRowData();
      try
      {
         List<ColumnInterface> columnList = table.getColumns();
         for( ColumnInterface c : columnList )
         {
            ColumnAttributes attributes = c.getColumnAttributes();
            // Length is converted to a String here, while addRows passes getSasColumnLen
            // unchanged.
            Object[] rowData = { c.getName(), c.getDescription(), attributes.getSasColumnType(), String.valueOf(attributes.getSasColumnLength()), new Boolean(false)}; 
            addRow( new Row(rowData, c) );               
         }      
      }
      catch( Throwable t )
      {
         throw new RuntimeException(t);
      }
      finally
      {
         fireTableDataChanged();   // tell the GUI the model has changed      
      }
   }   
 	/**
 	 * Resolves each column's mapping in order: the scoring task's output map entry, then
 	 * projectVariablesMap by exact column name, then the first availableColumns entry that matches
 	 * ignoring case. Returns true if any column was mapped by the second or third step; task
 	 * entries never set it. Example: column score with no task entry and no project variable, and
 	 * available [ID, SCORE], gives mapping SCORE and true.
 	 */
 	public boolean updateData( 
 			Table table, ScoringTask scoringTask, Map projectVariablesMap, List availableColumns) {
 		boolean performedMapping = false;
 		clearRowData();
 		// A null table returns false without firing a change event.
 		if( table == null ) return performedMapping;
 		try
 		{String desc = "";
 		vars = table.getColumns();
 		Iterator iter =  vars.keySet().iterator();
 		while (iter.hasNext()) {
 			ColumnDTO tableC =  (ColumnDTO) vars.get(iter.next());
 			String mappingColumn = scoringTask==null ? "" : scoringTask.getOutputDataMapEntry(table, new ColumnImpl(tableC)); 
 			if(mappingColumn == null || "".equals(mappingColumn)) {
 				String colName = tableC.getName();
 				// projectVariablesMap must be non-null whenever a column has no task mapping, and
 				// availableColumns whenever the project variable is also missing.
 				String modelOutputVariable = (String) projectVariablesMap.get(colName);
 				if(modelOutputVariable == null || "".equals(modelOutputVariable)) {
 					Iterator iterAvailCol = availableColumns.iterator();
 					while(iterAvailCol.hasNext()){
 						String availColName = (String)iterAvailCol.next(); 
 						if(colName.equalsIgnoreCase(availColName)) {
 							mappingColumn = availColName;
 	 						performedMapping = true;
 	 						break;
 						}
 					}
 				} else {
 					mappingColumn = modelOutputVariable;
 					performedMapping = true; 					
 				}
 			}	
 			Object[] rowData = { tableC.getName(), desc, tableC.getSasColumnType(),tableC.getSasColumnLen(), new Boolean(false),mappingColumn};
 			addRow( new Row(rowData, tableC) );

 		}
      
 		}
 		finally
 		{
 			// Exceptions are not caught here, so they propagate unchanged after listeners are
 			// notified.
 			fireTableDataChanged();   // tell the GUI the model has changed
 		}
 	    return performedMapping;
 }
 
   

   /**
    * Builds five-cell rows with keep set to false and the ColumnDTO as each row's backing object.
    */
   private void addRows( Collection<ColumnDTO> columns )
   {
      for( ColumnDTO c : columns )
      {
         Object[] rowData = { c.getName(), c.getDescription(), c.getSasColumnType(), c.getSasColumnLen(), new Boolean(false) }; 
         addRow( new Row(rowData, c) );      
      }
   }   
}
