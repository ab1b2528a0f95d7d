/*
 * Reports publishing status per published name in a two-column table built from a map keyed by
 * name. updateData drops the existing rows, then adds one row per key in the map's iteration
 * order, with no row object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.Map;

public class PublishModelToDBTableSFResultAdapter extends AppTableModel {

	private static final long serialVersionUID = -3526684211689984566L;
	
	public PublishModelToDBTableSFResultAdapter() {        
		super();
		
		
		// The name column is added with its flag set to true, and the status column with false.
		addColumn(RB.getString("publish_model_to_db_form1_table_publish_name.txt"),true);
		addColumn(RB.getString("publish_model_to_db_result_form_published_status.txt"),false);
		clearRowData();
		
	}

	public void updateData(Map<String,String> map) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row 
	    	String functionName = null;
	    	String status = null;
	    	Iterator<String> iterator = map.keySet().iterator();
	    	
	    	while(iterator.hasNext()){
	    		functionName = iterator.next();
	    		status = map.get(functionName);
	    		rowData = new Object[] {functionName,status};
	    		addRow( new Row(rowData));
	    	}
	    	fireTableDataChanged();

	}
}
