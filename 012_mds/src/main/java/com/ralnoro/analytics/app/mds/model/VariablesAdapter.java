package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

/**
 * Table of variables with five columns. Unlike ResultsOutputAdapter, it does not override
 * isCellEditable.
 */
public class VariablesAdapter extends AppTableModel {

    public VariablesAdapter() {
    	addColumn(RB.getString("VariablesAdapter.Name.txt"));
        addColumn(RB.getString("VariablesAdapter.Type.txt"));
        addColumn(RB.getString("VariablesAdapter.Measurement.txt"));
        addColumn(RB.getString("VariablesAdapter.Length.txt"));
        addColumn(RB.getString("VariablesAdapter.Description.txt"));

    }

    /**
     * Rows follow array order. A null array or a null element throws NullPointerException before
     * the change event fires.
     */
    public void updateData(Variable[] variables) {
    
    	clearRowData();
        
        // results are collection of variable objects.
        for(int i = 0; i < variables.length; i++) {
            Object[] rowData = {variables[i].getName(),
            		variables[i].getType(),
            		variables[i].getMeasurement(),
            		variables[i].getLength(),
            		variables[i].getDescription()
            };
            addRow(new Row(rowData, variables[i]));
        }

        fireTableDataChanged();
    }

}
