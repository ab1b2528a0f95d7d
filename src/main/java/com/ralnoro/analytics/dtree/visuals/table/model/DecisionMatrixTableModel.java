package com.ralnoro.analytics.dtree.visuals.table.model;

import com.ralnoro.analytics.dtree.model.Decision;
import com.ralnoro.analytics.dtree.model.Decisions;
import com.ralnoro.analytics.dtree.model.TargetValue;
import com.ralnoro.analytics.dtree.model.TargetValues;

import java.util.Iterator;
import java.util.Vector;

/**
 * Table model backing a node's decisions matrix.
 * 
 * 
 */
public class DecisionMatrixTableModel extends DTreeTableModel {
    /**
     * Column 0 holds the TargetValue itself, and decision columns start at index 1.
     */
    public final static int DECISIONNAMECOL  = 0;

    protected Decisions decisions;

    protected TargetValues targetValues;

    public DecisionMatrixTableModel(Decisions decs, TargetValues tvals) {
        decisions = decs;
        targetValues = tvals;
        // Both fields are set before init() because initColumns and initRows read them.
        super.init();
    }

    /**
     * Adds the columns to the table. The first column is not editable
     * and will display the values of the target values. The remaining
     * columns will represent the different decision values and will
     * contain the values of the matrix.
     */
    protected void initColumns() {
        // The first column has an empty header because it holds the target values.
        addColumn("", false);
        Iterator i = decisions.iterator();
        Decision dec;
        while (i.hasNext()) {
            dec = (Decision) i.next();
            addColumn(dec.getName(), true);
        }
    }

    /**
     * Adds rows to the table based on the values in the matrix.
     */
    protected void initRows() {
        super.initRows();
        Iterator i = targetValues.iterator();
        TargetValue val;

        int row = 0;
        while (i.hasNext()) {
            val = (TargetValue) i.next();
            Vector v = new Vector();
            v.add(val);
            int col;
            int size = decisions.size();
            // The matrix is indexed [target value][decision]. It needs a row for each target value
            // and decisions.size() entries in each row, or the lookup throws. Example: 3 target
            // values and 2 decisions give 3 rows of TargetValue, m[r][0] and m[r][1].
            for (col = 0; col < size; ++col) {
                v.add(new Double(decisions.getDecisionMatrix()[row][col]));
            }
            addRow(v);
            ++row;
        }
    }

}
