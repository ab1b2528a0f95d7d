/*
 * Table model with one row per target value in the tree view's display options. Each row pairs the
 * NameValuePair with an editable check box, set from its boolean value. updateDisplayOptions
 * copies each row's check back to the option at the same index, so the rows must keep the order
 * and count of targetValues.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.NameValuePair;

import java.util.Vector;

public class TargetValuesNodeStatisticsTableModel extends DTreeNodeStatisticsTableModel {
	    
    public TargetValuesNodeStatisticsTableModel(DisplayOptions dispOptions) {
        super(dispOptions);
    }
    
    /**
	 * Updates the entire model.
	 */
	public void updateTableModel(DisplayOptions dispOptions) {
	    dispOps = dispOptions;
	    createColumns();
	    addRows();
	}
	
	@Override
	public void updateDisplayOptions() {
	    int size;
		size = dispOps.getTreeViewDisplayOptions().targetValues.size();
        for (int i=0; i<size; i++) {
            // Row i maps to target value i. The table needs at least size rows, and the check cell
            // must hold a Boolean for this cast.
            dispOps.getTreeViewDisplayOptions().setTargetValueSelected(i, (Boolean)getValueAt(i,COLUMN_TREE));
        }
    }
    
    @Override
    protected void addRows() {
        while(getRowCount()>0){
            for(int i=0; i<getRowCount(); i++){
                removeRow(i);
            }
        }
       
        // Select Target Values
        int size;   
        // Only the tree view's target values are read here, and only they are written back in
        // updateDisplayOptions.
        size = dispOps.getTreeViewDisplayOptions().targetValues.size();
        for (int i=0; i<size; i++) {
            NameValuePair treenvp = dispOps.getTreeViewDisplayOptions().getTargetValue(i);
            Vector v = new Vector();
            v.add(treenvp);
            v.add(new Boolean(treenvp.getBooleanValue()));
            
            addRow(v);
        }
    
    }
    
    protected String getCornerLabel() {
        return RB.getString("NodeStatisticsTableModel-targetValue.txt");
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the check column can be edited, so users can toggle which target values are
        // selected but cannot change the values themselves.
        if (column == 0 ) {
            return false; 
        }
        else {
            return true;
        }
    
    }
}
