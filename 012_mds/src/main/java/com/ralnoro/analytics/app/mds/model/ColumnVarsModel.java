/*
 * Fills a four-column table (name, description, type, length) from a mixed list of Column and
 * Variable objects. Both kinds become rows of the same shape, and each row carries a backing
 * object that callers can read back later.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Iterator;
import java.util.List;

public class ColumnVarsModel extends AppTableModel {

	private final static long serialVersionUID = 1;
    /**
     * Constructor
     */
    public ColumnVarsModel() {
        addColumn(RB.getString("ColumnVarsModel.Name.txt"), "", false);
		addColumn(RB.getString("ColumnVarsModel.Description.txt"), "", false);
		addColumn(RB.getString("ColumnVarsModel.Type.txt"), "", false);
		addColumn(RB.getString("ColumnVarsModel.Length.txt"), "", false);
    }
	
    /**
     * Update the row table with column or variable information
     * @param list
     */
    public void updateData(List list) {
        // Old rows are dropped first, so each call replaces the table rather than adding to it.
        this.clearRowData();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            Object[] rowData = null;
            // A Column keeps its remote object as the row's user object. Any element that is not a
            // Column must be a Variable, or the cast below throws ClassCastException.
            if(element instanceof Column){
            	Column column = (Column)element;
                
                rowData = new Object[]{
                    column.getName(),
                    column.getDescription(),
					column.getSasColumnType(),
					column.getSasColumnLen().toString()
                };
                this.addRow(new Row(rowData, column.getRemoteObject()));
            } else {
	            Variable var = (Variable) element;
	            
	            rowData = new Object[]{
	                var.getName(),
	                var.getDescription(),
					var.getType(),
					var.getLength().toString()
	            };
	            
	            // Unlike the Column branch, the Variable itself is kept as the user object.
	            this.addRow(new Row(rowData, var));
            }
        }
        
        // Views are told once, after every row has been added, instead of once per row.
        this.fireTableDataChanged();
    }  
}
