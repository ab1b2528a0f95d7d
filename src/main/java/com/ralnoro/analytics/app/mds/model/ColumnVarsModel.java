/*
 * Shows a list of columns or variables as rows of name, description, type and length; updateData
 * replaces all rows on each call and then fires one data-changed event.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Iterator;
import java.util.List;

public class ColumnVarsModel extends AppTableModel {
	private static final long serialVersionUID = 1L;

	public ColumnVarsModel(){
		addColumn(RB.getString("ColumnVarsModel.Name.txt"),"",
				false);
		addColumn(RB.getString("ColumnVarsModel.Description.txt"),"",
				false);
		addColumn(RB.getString("ColumnVarsModel.Type.txt"),"",
				false);
		addColumn(RB.getString("ColumnVarsModel.Length.txt"),"",
				false);
	}
	
	/**
	 * Elements that are not ColumnDTO are cast to Variable, so any other type throws
	 * ClassCastException, and an empty list leaves the table empty. Each row keeps its source
	 * element as the row object.
	 */
	public void updateData(List<Object> list) {
		clearRowData();
		for (Iterator<Object> iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();		
			Object[] rowData;
			if (element instanceof ColumnDTO) {
				ColumnDTO column = (ColumnDTO) element;
				// Both branches show the length as a string; for example, a length of 8 becomes
				// "8".
				rowData = new Object[] {
						column.getName(),
						column.getDescription(),
						column.getSasColumnType(),
						String.valueOf(column.getSasColumnLen())
				};
				addRow(new Row(rowData, column));
			} else {
				Variable var = (Variable) element;
				Object[] row = new Object[] {
						var.getName(),
						var.getDescription(),
						var.getType(),
						var.getLength().toString()
					};
				addRow(new Row(row, var));
			}
		}									
		fireTableDataChanged();
	}
}
