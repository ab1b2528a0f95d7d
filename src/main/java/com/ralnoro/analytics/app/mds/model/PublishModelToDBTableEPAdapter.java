/*
 * Lists models for publishing to a database in seven columns: an unlabeled selection cell, name,
 * role, version, model type, publish name and published date. getColumnWidth splits the dialog
 * width given to the constructor into per-column pixel sizes. updateData rebuilds all rows from
 * DTOs and keeps each DTO as its row's object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublishModelToDBTableEPAdapter extends AppTableModel {

	private static final long serialVersionUID = 3514329449872938308L;
	private int dialogwidth;
	
	public PublishModelToDBTableEPAdapter(int dialogwidth) {        
		super();
		
		this.dialogwidth=dialogwidth;
		
		addColumn("", INIT_RADIO, true);
		addColumn(RB.getString("publish_model_to_db_form1_table_name.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_role.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_version.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_model_type.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_publish_name.txt"),true);
		addColumn(RB.getString("publish_model_to_db_form1_table_published_date.txt"),false);
		clearRowData();
		
	}
	
	public int[] getColumnWidth(){
		
		// The fractions add up to 1.0 and each result is truncated by the int cast, so the total
		// can fall a few pixels short. For a 1000-pixel dialog the first column gets 50 and each
		// of the last two gets 200.
		int[] columnSize = new int[]{(int)(dialogwidth*0.05),(int)(dialogwidth*0.15),
				                    (int)(dialogwidth*0.15),(int)(dialogwidth*0.15),
				                    (int)(dialogwidth*0.1),(int)(dialogwidth*0.2),
				                    (int)(dialogwidth*0.2)};		
		return columnSize;
		
	}

	public void updateData(List<PublishModelToDatabaseDTO>  publishModelDTO) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row 
	    	Date date = null;
	    	String time = null;
	    	DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
	    	// All rows share one Boolean false; because Boolean is immutable, sharing it cannot
	    	// tie the rows' values together.
	    	Boolean choose = new Boolean(false);
	    	
	    	for(PublishModelToDatabaseDTO dto: publishModelDTO)
	    	{
	    		date = dto.getDate();
	    		// A missing date shows as an empty cell. Otherwise the date is formatted as a
	    		// medium date and time in the default locale.
	    		if(date != null){
	    			time = format.format(date);
	    		}
	    		else{
	    			time = "";
	    		}
	    		rowData = new Object[] {choose,dto.getModelName(),dto.getRole(),dto.getVersionName(),
	    				dto.getModelType(),dto.getFunctionName()==null ? "" : dto.getFunctionName(),
	    						time};
	    		addRow( new Row(rowData, dto));
				
			}
	    	fireTableDataChanged();

	}
}
