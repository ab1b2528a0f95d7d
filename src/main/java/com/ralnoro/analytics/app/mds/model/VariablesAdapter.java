package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    /**
     * Rows from variable maps (keys NAME, TYPE, LEVEL, LENGTH, DESC), each row holding its map, in list order.
     */
    public void updateData(List<Map<String, String>> variables) {
        clearRowData();
        for (Map<String, String> var : variables) {
            addRow(new Row(rowData(var), var));
        }
        fireTableDataChanged();
    }

    /** Puts a variable map in place of the row at this index. */
    public void updateRow(int index, Map<String, String> var) {
        List<Map<String, String>> variables = getUserObjects();
        variables.set(index, var);
        updateData(variables);
    }

    /** Rows that can be edited: the maps of the variables given. */
    public void updateDataForEdit(Variable[] variables) {
        List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
        for (Variable var : variables) {
            maps.add(Variable.transToMap(var));
        }
        updateData(maps);
    }

    private static Object[] rowData(Map<String, String> var) {
        return new Object[] {var.get("NAME"), var.get("TYPE"), var.get("LEVEL"), var.get("LENGTH"), var.get("DESC")};
    }
}
