/*
 * Shows one row per target value, with its count, its probability and an editable prior
 * probability. Column 0 holds the TargetValue object itself. When a prior probability is edited,
 * setValueAt uses that object to write the new value back into the TargetValue's temp probability.
 * The count and probability columns are read-only and only reflect the model.
 */
package com.ralnoro.analytics.dtree.visuals.table.model;

import com.ralnoro.analytics.dtree.model.TargetValue;
import com.ralnoro.analytics.dtree.model.TargetValues;

import java.util.Iterator;
import java.util.Vector;

/**
 * Table model backing the prior probabilities table in the prior
 * probabilities dialog.
 * 
 * 
 */
public class PriorProbabilitiesTableModel extends DTreeTableModel {
    public final static int TARGETCOL           = 0;

    public final static int COUNTCOL            = 1;

    public final static int PROBABILITYCOL      = 2;

    /**
     * This must stay the index of the one editable column added in initColumns, because setValueAt
     * uses it to decide when to write back.
     */
    public final static int PRIORPROBABILITYCOL = 3;

    protected TargetValues  targetValues;

    public PriorProbabilitiesTableModel(TargetValues tvals) {
        targetValues = tvals;
        super.init();
    }

    /**
     * Adds the columns to the table. The target value, count and
     * probability columns are not editable; only the prior probability
     * column is.
     */
    protected void initColumns() {
        addColumn(RB.getString("DecisionTreePriorProbabilitiesTableModel-targetValue.txt"), false);
        addColumn(RB.getString("DecisionTreePriorProbabilitiesTableModel-count.txt"), false);
        addColumn(RB.getString("DecisionTreePriorProbabilitiesTableModel-probability.txt"), false);
        addColumn(RB.getString("DecisionTreePriorProbabilitiesTableModel-priorProbability.txt"), true);
    }

    /**
     * The table cell is updated first; only for the prior column is the value also copied into the
     * TargetValue. aValue must then be a Double, or the cast throws ClassCastException.
     */
    public void setValueAt(Object aValue, int row, int column) {
        super.setValueAt(aValue, row, column);
        if (column == PRIORPROBABILITYCOL) {
            TargetValue val;
            // Column 0 holds the TargetValue object, not a label, so the edited row can be mapped
            // back to its model object.
            val = (TargetValue) getValueAt(row, 0);
            val.setTempProbability((Double) aValue);
        }
    }

    protected void initRows() {
        super.initRows();
        Iterator i = targetValues.iterator();
        TargetValue val;

        while (i.hasNext()) {
            val = (TargetValue) i.next();
            Vector v = new Vector();
            v.add(val);
            v.add(val.getCount());
            v.add(val.getProbability());
            // The editable column starts from the temp probability, the same field that setValueAt
            // writes. A rebuilt table therefore shows earlier edits.
            v.add(val.getTempProbability());
            addRow(v);
        }
    }

}
