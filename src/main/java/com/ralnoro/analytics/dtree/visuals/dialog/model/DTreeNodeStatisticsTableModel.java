/*
 * Base table model for node-statistics option tables, with a read-only label column and a Boolean
 * check column. Subclasses supply the rows and write the checks back into the shared
 * DisplayOptions. The constructor stores the options, builds the columns and then calls the
 * subclass addRows. By Java's construction order, that call runs before any subclass field
 * initializer or constructor body.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.DisplayOptions;

import javax.swing.table.DefaultTableModel;

public abstract class DTreeNodeStatisticsTableModel extends DefaultTableModel {
    public static final int COLUMN_LABEL = 0;
    public static final int COLUMN_TREE = 1;
    public static final int COLUMN_TREE_MAP = 2;
    public static final int COLUMN_LOCAL_TREE = 3;
    
    protected DisplayOptions dispOps;
    
    public DTreeNodeStatisticsTableModel(DisplayOptions dispOptions) {
        super();
        this.dispOps = dispOptions;
        createColumns();
        addRows();
    }
    
    protected abstract void addRows();
    
    public abstract void  updateDisplayOptions();
    
    protected void createColumns() {
        // Identifiers are cleared first so that a rebuild replaces the columns instead of
        // appending a second set.
        columnIdentifiers.removeAllElements();
        addColumn(RB.getString("DTreeNodeStatisticsTableModel-statistics.txt"));
        addColumn(RB.getString("DTreeNodeStatisticsTableModel-checkToDisplay.txt"));
    }
    
    @Override
    public Class getColumnClass(int col) {
        
        // Column 0 reports Object, so the label shows as text; every other index reports Boolean,
        // so JTable draws a check box there.
        switch(col){
            case 0:
                return  Object.class;
            default:
                return  Boolean.class;
        }
    }    
    
}
