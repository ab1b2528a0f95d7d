/*
 * Table model that lists a table's columns as rows, for picking columns from a TableDTO. Each row
 * has a boolean select cell followed by the column's name and description. updateData replaces all
 * rows and fires one change notification. The multiple-selection flag is only stored and returned
 * here.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.util.Map;
import java.util.Set;

public class SelectableColumnAdapter extends AppTableModel
{
   private static final long serialVersionUID = 410L;
   private boolean multipleSelection = false;
   public SelectableColumnAdapter()
   {
      addColumn( RB.getString("PublishedObjectsAdapter.Select.txt"), INIT_BOOLEAN, true );
      addColumn( RB.getString("TableToColumnAdapter.Name.txt"), INIT_STRING, false );
      addColumn( RB.getString("TableToColumnAdapter.Description.txt"), INIT_STRING, false );
   }

   /**
    * Leaves the model without the three columns that the no-argument constructor adds.
    */
   public SelectableColumnAdapter(int initialCapacity) {
      super(initialCapacity);
   }
   // add cols for each column in the table as rows.
      public void updateData( TableDTO tableDTO )
      {
      clearRowData();			
	    ServiceClientFactory.getPhysicalTableService();
        // A null table leaves the rows cleared and returns before fireTableDataChanged is called.
        if( tableDTO==null ) return;
      
        TableImpl table = new TableImpl(tableDTO);
        Map<String,ColumnDTO> columns = table.getColumns();
		Set<String> keySet = columns.keySet();
		for (String key : keySet) { 
		    Object[] rowData = { new Boolean(false),columns.get(key).getName(),columns.get(key).getDescription() };
            // Every row starts unselected, and its backing object is the column's name string.
            addRow( new Row(rowData, columns.get(key).getName()) );   
		            
		}
           fireTableDataChanged();   // tell the GUI the model has changed        
      }
      public boolean isMultipleSelection() {
    	  return multipleSelection;
      }
      public void setMultipleSelection(boolean multipleSelection) {
    	  this.multipleSelection = multipleSelection;
      }
   
}
