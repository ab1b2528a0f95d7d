/*
 * Shows one row per project indicator entry: project name, status display text and indicator
 * number, with the DTO kept as each row's object. updateData clears the existing rows first, so
 * each call replaces the whole table.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;

import java.util.List;

public class ProjectIndicatorAdapter extends AppTableModel  {
	private static final long serialVersionUID = 3705941938281695845L;

	public ProjectIndicatorAdapter() {        
		super();
		addColumn(RB.getString("Project.indicator.form.project.column.txt"));
		addColumn(RB.getString("Project.indicator.form.status.column.txt"));
		addColumn(RB.getString("Project.indicator.form.indicators.column.txt"));

	}

	public void updateData(List<ProjectIndicatorsDTO> indicatorList) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row  	
	    	for(ProjectIndicatorsDTO dto: indicatorList)
	    	{
	    		// The status goes through Util.getDisplayName and then toString, so the cell holds
	    		// readable text instead of the raw status value.
	    		rowData = new Object[] {dto.getProjectName(), Util.getDisplayName(dto.getProjectStatus()).toString(), dto.getIndicatorNumber()};
	    	   	addRow( new Row(rowData, dto));
			}
	    	fireTableDataChanged();

	}

}
