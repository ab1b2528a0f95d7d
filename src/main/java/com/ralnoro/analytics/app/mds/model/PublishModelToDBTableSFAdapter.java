/*
 * Lists models for database publishing in eight columns: an unlabeled selection cell, name, role,
 * version, model type, function prefix, publish name and published date. The constructor keeps the
 * dialog width for getColumnWidth, which turns it into pixel sizes. updateData rebuilds every row
 * from DTOs and keeps each DTO as its row's object.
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

public class PublishModelToDBTableSFAdapter extends AppTableModel {

	private static final long serialVersionUID = 9159940744051110706L;
	private int dialogwidth;
	
	public PublishModelToDBTableSFAdapter( int dialogwidth) {        
		super();
		
		this.dialogwidth=dialogwidth;
		
		addColumn("", INIT_RADIO, true);
		addColumn(RB.getString("publish_model_to_db_form1_table_name.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_role.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_version.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_model_type.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_function_prefix.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_publish_name.txt"),true);
		addColumn(RB.getString("publish_model_to_db_form1_table_published_date.txt"),false);
		clearRowData();
		
	}
	
	public int[] getColumnWidth(){
		
		// The eight fractions sum to 1.0 and each result is truncated by the int cast. A
		// 1000-pixel dialog gives 50 to the selection column and 200 to each of the last two.
		int[] columnSize = new int[]{(int)(dialogwidth*0.05),(int)(dialogwidth*0.1),
				                    (int)(dialogwidth*0.11),(int)(dialogwidth*0.12),
				                    (int)(dialogwidth*0.1),(int)(dialogwidth*0.12),
				                    (int)(dialogwidth*0.2),(int)(dialogwidth*0.2)};		
		return columnSize;
		
	}

	public void updateData(List<PublishModelToDatabaseDTO>  publishModelDTO) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row 
	    	Date date = null;
	    	String time = null;
	    	DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
	    	Boolean choose = new Boolean(false);
	    	
	    	for(PublishModelToDatabaseDTO dto: publishModelDTO)
	    	{
	    		date = dto.getDate();
	    		// No date means an empty cell; otherwise the date is formatted as a medium date
	    		// and time in the default locale.
	    		if(date != null){
	    			time = format.format(date);
	    		}
	    		else{
	    			time = "";
	    		}
	    		rowData = new Object[] {choose,dto.getModelName(),dto.getRole(),dto.getVersionName(),
	    				dto.getModelType(),dto.getFunctionPrefix(),dto.getModelName(),time};
	    		addRow( new Row(rowData, dto));
				
			}
	    	fireTableDataChanged();

	}
}
