/*
 * Offers a single choice among models through a five-column table of radio choice, name, role,
 * version and model type. updateData rebuilds the rows and preselects the models whose UUID
 * matches the one passed in. Each DTO is kept as its row's object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;

import java.util.List;

import javax.swing.ButtonGroup;

public class SelectModelAdapter extends AppTableModel {

	public SelectModelAdapter() {
		super();
		addColumn(RB.getString("publish_model_to_db_form1_table_select.txt"), INIT_RADIO, true);
		addColumn(RB.getString("publish_model_to_db_form1_table_name.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_role.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_version.txt"),false);
		addColumn(RB.getString("publish_model_to_db_form1_table_model_type.txt"),false);
		clearRowData();
	}
	
	public void updateData(List<PublishModelToDatabaseDTO> publishModelDTO, String modelUUID) {
    	clearRowData();

		ButtonGroup buttonGroup = new ButtonGroup();
		for (PublishModelToDatabaseDTO dto : publishModelDTO) 
		{
	    	RadioChoice radio = new RadioChoice(buttonGroup);
	    	// modelUUID must not be null, because equals is called on it. A DTO with a null UUID
	    	// simply compares unequal, and with no match no radio starts out selected.
	    	radio.setSelected(modelUUID.equals(dto.getModelUUID()));
			
			Object rowData[] = new Object[] {radio, 
											 dto.getModelName(), 
											 dto.getRole(), 
											 dto.getVersionName(),
				                             dto.getModelType()};
			addRow( new Row(rowData, dto));			
		}
		fireTableDataChanged();
	}
}
