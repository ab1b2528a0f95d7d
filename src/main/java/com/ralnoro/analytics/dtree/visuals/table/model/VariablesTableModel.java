/*
 * Builds a table from a Variables list, with one row per variable and four columns: the variable,
 * its label, its role and its measurement. Role and measurement codes are turned into display
 * values by the DialogResourceHelper. Only the role and measurement columns are flagged editable.
 * isCellEditable then also locks any of those cells whose value is -1.
 */
package com.ralnoro.analytics.dtree.visuals.table.model;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.DialogResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Table model backing the variables table.
 * 
 * 
 */
public class VariablesTableModel extends DTreeTableModel {
    public final static int            NAMECOL         = 0;

    public final static int            LABELCOL        = 1;

    public final static int            ROLECOL         = 2;

    public final static int            MEASUREMENTCOL  = 3;

    public final static int            TYPECOL         = 4;

    public final static int            FORMATCOL       = 5;

    public final static int            SORTORDERCOL    = 6;

    public final static int            MISSINGVALPOLCOL = 7;

    protected Variables                variables;

    protected DialogResourceHelper     helper;

    /**
     * Both fields are set before init() is called, so initRows can read variables and helper.
     */
    public VariablesTableModel(Variables v, DialogResourceHelper hlpr) {
        helper = hlpr;
        variables = v;
        super.init();
    }

    /**
     * Adds the columns to the table. The name and label columns are not
     * editable; the role and measurement columns are.
     */
    protected void initColumns() {
        addColumn(RB.getString("DecisionTreeVariablesTableModel-name.txt"), false);
        addColumn(RB.getString("DecisionTreeVariablesTableModel-label.txt"), false);
        addColumn(RB.getString("DecisionTreeVariablesTableModel-role.txt"), true);
        addColumn(RB.getString("DecisionTreeVariablesTableModel-measurement.txt"), true);
    }

    /**
     * Adds rows to the table based on values from <code>variables<code>.
     */
    protected void initRows() {
        super.initRows();
        ArrayList<Variable> vars = variables.getVariableList();
        Iterator<Variable> i = vars.iterator();
        Variable var;

        while (i.hasNext()) {
            var = i.next();
            Vector<Object> v = new Vector<Object>();
            // The name column holds the Variable object itself, not its name string.
            v.add(var);
            v.add(var.getLabel());
            // isCellEditable later casts the role and measurement cells to NameValuePair. The
            // helper must therefore return that type for both.
            v.add(helper.getRole(var.getRole()));
            v.add(helper.getMeasurement(var.getMeasurement()));
            addRow(v);
        }
    }

    /**
     * Editing starts from the per-column flag set in initColumns. Editable cells are then refused
     * when their NameValuePair has int value -1. For example, a role cell holding -1 returns false
     * even though the role column is editable, while name and label cells never reach the check.
     */
    public boolean isCellEditable(int row, int column) {
        boolean editable = super.isCellEditable(row, column);
        if (editable) {
            // cells holding the value -1 are not editable
            NameValuePair prop = (NameValuePair)getValueAt(row, column);
            if (prop.getIntValue() == -1) {
                editable = false;
            }
        }
        return editable;
    }
}
