/*
 * Fills a six-column table from a raw list of maps, each describing a published object by ID,
 * name, version and type, plus an Interface entry. updateData rebuilds all rows, and each row's
 * object is the Interface value rather than the map itself. The champion column is filled only for
 * model interfaces. The first cell is a Boolean or a radio choice according to multipleSelection.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

public class PublishedObjectsAdapter extends AppTableModel {
	private boolean multipleSelection = false;

	public PublishedObjectsAdapter() {        
		super();
		
		addColumn(RB.getString("PublishedObjectsAdapter.Select.txt"), INIT_RADIO, true);
		addColumn(RB.getString("PublishedObjectsAdapter.ID.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Name.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Version.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Type.txt"));
		addColumn(RB.getString("PublishedObjectsAdapter.Champion.txt"));
	}
	
	public void updateData(List publishObjects){
		String isChampString = "";
		clearRowData();
		Object rowData[]; //Array must be instantiated for each row  
		ButtonGroup buttonGroup = new ButtonGroup();
		Iterator iter = publishObjects.iterator();
		while(iter.hasNext()){
			Map pobject = (Map) iter.next();
			Object obj = pobject.get("Interface");
			// Only a MetadataDTO that reports a model interface gets a yes or no, and there
			// IsChampion must hold a Boolean because it is unboxed. Any other Interface value,
			// including null, leaves the champion cell blank.
			if (obj instanceof MetadataDTO && ((MetadataDTO)obj).isModelInterface())
			{
				isChampString = RB.getString("common_no.txt").toUpperCase();
				boolean isChamp = (Boolean)pobject.get("IsChampion");
				if(isChamp)
				{
					isChampString = RB.getString("common_yes.txt").toUpperCase();
				}
			}
			else
			{
				isChampString="";
			}
				
			Object choose;
			if(isMultipleSelection()){
				choose = new Boolean(false);
			}
			else{
				choose = new RadioChoice(buttonGroup);
			}
			rowData = new Object[] {choose, pobject.get("ReposId") ,pobject.get("Name"),
					pobject.get("TrackName"),pobject.get("TypeDisplayName"),
					isChampString};

			// The row keeps the Interface value, so code reading row objects gets the DTO and not
			// the source map.
			addRow( new Row(rowData, obj));
		}
    	fireTableDataChanged();
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
}
