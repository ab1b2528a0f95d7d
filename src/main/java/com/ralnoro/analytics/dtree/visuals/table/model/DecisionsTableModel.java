/*
 * Presents a Decisions collection as a table model with four editable columns: name, label, cost
 * function and constant cost value. Each decision becomes one row. The cost function code is
 * turned into a display value through the DialogResourceHelper, and the constant cost is stored as
 * a Double.
 */
package com.ralnoro.analytics.dtree.visuals.table.model;

import com.ralnoro.analytics.dtree.model.Decision;
import com.ralnoro.analytics.dtree.model.Decisions;
import com.ralnoro.analytics.dtree.visuals.DialogResourceHelper;

import java.util.Iterator;
import java.util.Vector;

/**
 * Table model backing a node's decisions.
 * 
 * 
 */
public class DecisionsTableModel extends DTreeTableModel {
    /**
     * These column indexes follow the order in which initColumns adds its headers, so reordering
     * the columns means changing the constants too.
     */
    public final static int NAMECOL = 0;

    public final static int LABELCOL = 1;

    public final static int COSTFUNCTIONCOL = 2;

    public final static int CONSTANTCOSTVALUECOL = 3;

    protected Decisions decisions;

    protected DialogResourceHelper helper;

    /**
     * Both fields are set before init() is called, because initRows reads decisions and
     * addRow(Decision) reads helper.
     */
    public DecisionsTableModel(Decisions decs, DialogResourceHelper hlpr) {
        decisions = decs;
        helper = hlpr;
        super.init();
    }

    protected void initColumns() {
        addColumn(RB.getString("DecisionTreeDecisionsTableModel-name.txt"), true);
        addColumn(RB.getString("DecisionTreeDecisionsTableModel-label.txt"), true);
        addColumn(RB.getString("DecisionTreeDecisionsTableModel-costFunction.txt"), true);
        addColumn(RB.getString("DecisionTreeDecisionsTableModel-constantCostValue.txt"), true);
    }

    protected void initRows() {
        super.initRows();
        Iterator i = decisions.iterator();
        Decision dec;
        while (i.hasNext()) {
            dec = (Decision) i.next();
            addRow(dec);
        }
    }

    /**
     * Adds rows to the table based on the decision passed in.
     */
    public void addRow(Decision dec) {
        // Values are added in column order, and the Vector goes to the inherited addRow overload,
        // not back to this method.
        Vector<Object> v = new Vector<Object>();
        v.add(dec.getName());
        v.add(dec.getLabel());
        v.add(helper.getCostFunction(dec.getCostFunction()));
        v.add(new Double(dec.getConstantCostValue()));
        addRow(v);
    }
}
