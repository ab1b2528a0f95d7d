/*
 * Shows validation results in two columns, publish name and reason, read from a map keyed by name.
 * Each updateData call replaces all rows with one row per key, in the map's iteration order, and
 * attaches no row object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.Map;

public class PublishModelToDBTableEPValidateAdapter extends AppTableModel {

	private static final long serialVersionUID = -3873393965585722311L;
	
	public PublishModelToDBTableEPValidateAdapter() {        
		super();
		
		addColumn(RB.getString("publish_model_to_db_form1_table_publish_name.txt"),false);
		addColumn(RB.getString("publish_model_to_db_result_form_published_validate_status.txt"),false);
		clearRowData();
		
	}

	public void updateData(Map<String,String> map) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row 
	    	String functionName = null;
	    	String reason = null;
	    	Iterator<String> iterator = map.keySet().iterator();
	    	
	    	while(iterator.hasNext()){
	    		functionName = iterator.next();
	    		// The reason is whatever the map holds for this name; a null value passes through
	    		// to the cell unchanged.
	    		reason = map.get(functionName);
	    		rowData = new Object[] {functionName,reason};
	    		addRow( new Row(rowData));
	    	}
	    	fireTableDataChanged();

	}
}
