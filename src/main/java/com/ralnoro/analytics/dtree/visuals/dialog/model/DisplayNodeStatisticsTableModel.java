/*
 * Table model with one training-data row, whose check value mirrors the tree view's showTraining
 * flag. Writing the options back turns training and validation display on in all three views.
 * updateTableModel swaps in new options and rebuilds columns and rows.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.model.DisplayOptions;

import java.util.Vector;

public class DisplayNodeStatisticsTableModel extends DTreeNodeStatisticsTableModel {
	
	/**
	 * Assigned only after super returns, so the addRows call made by the base constructor runs
	 * before this is set; addRows does not read it.
	 */
	private boolean validationData;

    public DisplayNodeStatisticsTableModel(DisplayOptions displayOptions, boolean validationDataDefined) {
        super(displayOptions);
        validationData = validationDataDefined;
    }
    
    /**
	 * Updates the entire model.
	 */
	public void updateTableModel(DisplayOptions dispOptions, boolean validationDataDefined) {
	    dispOps = dispOptions;
	    this.validationData = validationDataDefined;
	    createColumns();
	    addRows();
	}
	
	@Override
	public void updateDisplayOptions() {
	    // All three views get true whatever the table's check value is, since the row cannot be
	    // edited.
	    dispOps.getTreeViewDisplayOptions().showTraining = true;
	    dispOps.getTreeMapViewDisplayOptions().showTraining = true;
	    dispOps.getLocalTreeViewDisplayOptions().showTraining = true;        
	    
	    // Validation data is always shown, whether or not it is defined.
	    dispOps.getTreeViewDisplayOptions().showValidation = true;
	    dispOps.getTreeMapViewDisplayOptions().showValidation = true;
	    dispOps.getLocalTreeViewDisplayOptions().showValidation = true;
    }
	
	@Override
	protected void addRows() {
	    // After each removeRow the later rows shift down, so one pass removes every other row; the
	    // outer loop repeats until none are left, e.g. rows A B C D go to B D, then D, then empty.
	    while(getRowCount()>0){
	        for(int i=0; i<getRowCount(); i++){
	            removeRow(i);
	        }	        
	    }
	    Vector v = new Vector();
	    v.add(RB.getString("NodeStatisticsTableModel-trainingData.txt"));
	    // The check value comes from the tree view options only, not from the tree-map or
	    // local-tree options.
	    v.add(new Boolean(dispOps.getTreeViewDisplayOptions().showTraining));
	    
	    addRow(v);
	}
	
	@Override
	public boolean isCellEditable(int row, int column){
	    // Both branches return false, so no cell in this table can be edited.
	    if(column == 0) {
	        return(false); 
	    }else {
	        return(false);
	    }
	}

	protected String getCornerLabel() {
        return "";
    }
}
