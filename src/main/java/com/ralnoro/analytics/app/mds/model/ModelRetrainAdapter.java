/*
 * Table model that lists models, one row per map. Each row has a selection cell, then the
 * repository id, name, track name, type and an upper-case localized yes/no champion flag.
 * updateData rebuilds the rows. Whether the selection cell holds a Boolean or a RadioChoice
 * depends on multipleSelection at the time of that call, so setMultipleSelection must be called
 * before updateData.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

public class ModelRetrainAdapter extends AppTableModel {

    private static final long serialVersionUID = 310L;
	 private boolean multipleSelection = false;
	 
    public ModelRetrainAdapter() {
        this.addColumn(RB.getString("PublishedObjectsAdapter.Select.txt"), INIT_RADIO, true);
        this.addColumn(RB.getString("PublishedObjectsAdapter.ID.txt"));
        this.addColumn(RB.getString("PublishedObjectsAdapter.Name.txt"));
        this.addColumn(RB.getString("PublishedObjectsAdapter.Version.txt"));
        this.addColumn(RB.getString("PublishedObjectsAdapter.Type.txt"));
        this.addColumn(RB.getString("PublishedObjectsAdapter.Champion.txt"));
    }
    
    public void updateData(List<Map<String,String>> modelList) {
        String isChampString = "";
        this.clearRowData();

        // One group is shared by all rows built in this call, so in single-selection mode choosing
        // one radio row clears the others.
        ButtonGroup group1 = new ButtonGroup();
        
        for(Iterator<Map<String,String>> iter = modelList.iterator(); iter.hasNext();){
        	Map<String,String> pModel = iter.next();
        
        	isChampString = RB.getString("common_no.txt").toUpperCase();
			                		
        	// Each map must contain IsChampion, because equals is called on its value. Only an
        	// exact "Y" shows the yes text; "y" or "N" both show no.
        	String isChamp = pModel.get("IsChampion");
        	if(isChamp.equals("Y"))
        		isChampString = RB.getString("common_yes.txt").toUpperCase();
        	Object choose;
 			if(isMultipleSelection()){
 				choose=new Boolean(false);
 			}else {
 				choose=new RadioChoice(group1);
 			}
            Object[] rowData = {choose, 
            		            pModel.get("ReposId"),
                                pModel.get("Name"),
                                pModel.get("TrackName"),
                                pModel.get("Type"),
                                isChampString}; 
            // The whole source map is kept as the row's user object, next to the display values
            // taken from it.
            this.addRow(new Row(rowData, pModel));
        }
        this.fireTableDataChanged();        
	}
	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	/**
	 * The loop count is the size of the user-object list, one per added row. It writes true into
	 * column 0, the selection column.
	 */
	public void setSelectAll(){
		java.util.List<Object> objectList = this.getUserObjects();

		// set selected flag
		int count = objectList.size();

		for(int i=0; i<count; i++){
			this.setValueAt(true, i, 0);
		}
	}

	/**
	 * Mirrors setSelectAll, writing false into column 0 for each row.
	 */
	public void disSelectAll(){
		java.util.List<Object> objectList = this.getUserObjects();

		// set selected flag
		int count = objectList.size();

		for(int i=0; i<count; i++){
			this.setValueAt(false, i, 0);
		}
	}


}
