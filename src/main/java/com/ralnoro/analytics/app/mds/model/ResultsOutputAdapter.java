/*
 * Shows output variables as a read-only name, type and length table, and keeps the last array
 * given so callers can fetch it back through getGenOutVars.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

public class ResultsOutputAdapter extends AppTableModel {
	
	/**
	 * Null until the first updateData call; after that it is the caller's own array reference, not
	 * a copy.
	 */
	private Variable[] genOutVars = null;
	
    public ResultsOutputAdapter() {
        addColumn(RB.getString("ResultsOutputAdapter.Name.txt"));
        addColumn(RB.getString("ResultsOutputAdapter.Type.txt"));
        addColumn(RB.getString("ResultsOutputAdapter.Length.txt"));

    }

    public void updateData(Variable[] outputVars) {
        clearRowData();

        this.genOutVars = outputVars;
        
        // results are collection of variable objects.
        for(int i = 0; i < genOutVars.length; i++) {
            Object[] rowData = {genOutVars[i].getName(),
    							genOutVars[i].getType(),
    							genOutVars[i].getLength()
            };
            addRow(new Row(rowData, genOutVars[i]));
        }

        fireTableDataChanged();
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
     * Returns the array passed to the latest updateData call, or null if none has been made.
     */
    public Variable[] getGenOutVars(){
		return genOutVars;
		
	}
}
