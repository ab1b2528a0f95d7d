/*
 * Fills a six-column editable table (name, description, type, length, keep flag, mapping) from the
 * column metadata of a table. Each updateData overload clears the rows, adds one Row per source
 * column with that column as its user object, and fires the change event in a finally block. The
 * event therefore still goes out when a getter throws partway through. The three-argument overload
 * also works out a mapping name for each column, trying several sources in turn. It reports
 * whether a fallback source supplied any of them.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableToColumnAdapter extends AppTableModel {

    /**
     * Holds the column map most recently read from a Table source; its values are cast to Column,
     * and its key-set order decides row order.
     */
    private Map vars    = null;


    /**
     * The column order here fixes the index of each entry in the rowData arrays below; the keep
     * column starts as a boolean and the others as strings.
     */
    public TableToColumnAdapter() {
        addColumn(RB.getString("TableToColumnAdapter.Name.txt"),INIT_STRING,true);
        addColumn(RB.getString("TableToColumnAdapter.Description.txt"),INIT_STRING,true);
        addColumn(RB.getString("TableToColumnAdapter.Type.txt"),INIT_STRING,true);
        addColumn(RB.getString("TableToColumnAdapter.Length.txt"),INIT_STRING,true);
        addColumn(RB.getString("TableToColumnAdapter.Keep.txt"),INIT_BOOLEAN,true);
        addColumn(RB.getString("TableToColumnAdapter.Mapping.txt"),INIT_STRING,true);
    }

    /**
     * Every column starts with keep set to false, and the length comes from toString on the
     * column's length object.
     */
    public void updateData(Table table) {
    	
        dataList.clear();

        try {
        	vars = table.getColumns();
    		
    		for (Iterator iter = vars.keySet().iterator(); iter.hasNext();) {
    			Column column = (Column)vars.get(iter.next());
    			Object[] rowData = {column.getName(),
    					column.getDescription(),
    					column.getSasColumnType(),
    					column.getSasColumnLen().toString(),
    					new Boolean(false)
    			};
    			addRow(new Row(rowData, column));
    		}


        } finally {
        	fireTableDataChanged();
        }
        
    }

    /**
     * Type and length come from the column's attribute object rather than the column itself; the
     * list order gives the row order.
     */
    public void updateData(PhysicalTableInterface table) {
    	
        dataList.clear();

        try {
        	List<ColumnInterface> columnList = table.getColumns();
    		
    		for (ColumnInterface column : columnList) {
    			ColumnAttributes attributes = column.getColumnAttributes();
    			Object[] rowData = {column.getName(),
    					column.getDescription(),
    					attributes.getSasColumnType(),
    					String.valueOf( attributes.getSasColumnLength() ),
    					new Boolean(false)
    			};
    			addRow(new Row(rowData, column));
    		}
        } catch(Throwable t) {
        	// Any Throwable, checked or not, is rethrown wrapped in a RuntimeException, after the
        	// finally has fired the change event.
        	throw new RuntimeException(t);
        }
        finally {
        	fireTableDataChanged();
        }
        
    }


    /**
     * Returns true only when at least one column's mapping came from the project variables or from
     * a name match; an entry from the output data map does not count. For example, column "Score"
     * with no map entry and no project variable, available ["id","SCORE"], maps to "SCORE" and
     * returns true.
     */
    public boolean updateData(Table table, ScoringTask scoringTask, List availableColumns) {
    	
        boolean performedMapping = false;
    	
        clearRowData();
        // With a null table, the rows are already cleared; the method returns false before the
        // try, so the finally's change event does not run.
        if (table == null) return performedMapping;
        try {
        	String desc   = "";
        	
    		vars = table.getColumns();
    		
    		Map pvMap = scoringTask.getModel().getProjectVariablesMap();
    		
    		for (Iterator iter = vars.keySet().iterator(); iter.hasNext();) {
    			Column column = (Column)vars.get(iter.next());
    			// An empty string from the data map is treated like null and sends the lookup on
    			// to the project variables.
    			String mappingColumn = scoringTask.getOutputDataMapEntry(table, column);
    			
    			
    			//if data table map cannot provide the mapping
    			//get the model output variable
                if (mappingColumn == null || "".equals(mappingColumn)) {
                	
                	String colName = column.getName();
                	// The project variables map is looked up by the column's name; a missing or
                	// empty entry falls through to the name match.
                	String modelOutputVariable = (String) pvMap.get(colName);
                	if ( modelOutputVariable == null || "".equals(modelOutputVariable) ) {
                		
                		//last resort, set the mapping to the first variable that matches name by case-insensitive compare
        				for(Iterator iterAvailCol = availableColumns.iterator(); iterAvailCol.hasNext();) {
        					String availColName = (String) iterAvailCol.next();
        					// The first case-insensitive match wins; with none, mappingColumn
        					// keeps the null or empty value returned above.
        					if (colName.equalsIgnoreCase(availColName)) {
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
    					
    			
    			
    			// The description column is always the empty desc here, and the mapping cell can
    			// be null when no source matched.
    			Object[] rowData = {column.getName(),
    					desc,
    					column.getSasColumnType(),
    					column.getSasColumnLen().toString(),
    					new Boolean(false),
    					mappingColumn
    			};
    			addRow(new Row(rowData, column));
    		}
        } finally {
        	fireTableDataChanged();
        }
        
        return performedMapping;
    }
    
   
}
