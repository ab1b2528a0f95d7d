/*
 * Turns a list of string maps describing models into table rows with a selection cell, ID, name,
 * version, type and a champion flag. The constructor fixes six columns, and updateData replaces
 * all rows at once. The multipleSelection flag is read while rows are built and decides whether
 * the first cell is a checkbox Boolean or a radio choice. setSelectAll and disSelectAll write
 * column 0 of every row.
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

public class ModelRetrainAdapter extends AppTableModel{

	private static final long serialVersionUID = 310L;
	/**
	 * Set this before calling updateData; rows already built keep the kind of selection cell they
	 * were made with.
	 */
	private boolean multipleSelection = false;

	public ModelRetrainAdapter() {	
		super();
		
		addColumn(RB.getString("PublishedObjectsAdapter.Select.txt"), INIT_RADIO, true);
		addColumn(RB.getString("PublishedObjectsAdapter.ID.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Name.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Version.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Type.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Champion.txt"));
	}
	
	public void updateData(List<Map<String, String>> modelList){
		String isChampString = "";
		clearRowData();
		Object rowData[]; //Array must be instantiated for each row  
		// A fresh group per call ties together only the radio choices made in this load.
		ButtonGroup buttonGroup = new ButtonGroup();
		Iterator<Map<String, String>> iter = modelList.iterator();
		while(iter.hasNext()){
			Map<String, String> pModel = iter.next();
			
			// Reset for each row so a yes from an earlier model cannot carry over. Each map needs
			// an IsChampion entry: only the exact value Y gives the upper-cased yes text, and
			// anything else gives no.
			isChampString = RB.getString("common_no.txt").toUpperCase();
			String isChamp =   pModel.get("IsChampion");
			if(isChamp.equals("Y"))
			{
				isChampString = RB.getString("common_yes.txt").toUpperCase();
			}
			Object choose;
			if(isMultipleSelection()){
				choose = new Boolean(false);
			}
			else{
				choose = new RadioChoice(buttonGroup);
			}
			rowData = new Object[] {choose, pModel.get("ReposId"), pModel.get("Name"), 
					pModel.get("TrackName"), pModel.get("TypeDisplayName"),isChampString};

			addRow( new Row(rowData, pModel));
		}
    	fireTableDataChanged();
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
	
	public void setSelectAll() {
		//select all table rows
		List<Object> objectList = getUserObjects();
		// Uses the size of getUserObjects as the row count; with no rows, nothing is written.
		int count = objectList.size();

		for (int i=0; i< count; i++){
			setValueAt(true, i, 0);
		}

	}
	
	public void disSelectAll() {
		//deselect all table rows
		List<Object> objectList = getUserObjects();
		int count = objectList.size();

		for (int i=0; i< count; i++){
			setValueAt(false, i, 0);
		}

	}
}
