package com.ralnoro.analytics.dtree.visuals.table;

import com.ralnoro.analytics.dtree.visuals.table.editor.DoubleTableCellEditor;
import com.ralnoro.analytics.dtree.visuals.table.renderer.MultiLineHeaderRenderer;
import com.ralnoro.analytics.dtree.visuals.table.renderer.VariableTableCellRenderer;

import java.util.Enumeration;

import javax.swing.table.TableColumn;

/**
 * Represents the economic weights for decisions as applied to target or predicted values.
 */

public class DecisionMatrixTable extends DTreeTable {
	
	public DecisionMatrixTable(boolean ro) {
		super(ro);
	}
	
	protected void initEditorsAndRenderers() {
		
		// the first column holds the labels and is not editable
		TableColumn col = getColumnModel().getColumn(0);
		col.setCellRenderer(new VariableTableCellRenderer());
		
		// the columns between the first and the last hold doubles in range 0 to 1
		for(int i = 1; i < getColumnCount() - 1; ++i) {
			col = getColumnModel().getColumn(i);
			col.setCellRenderer(new VariableTableCellRenderer());
			col.setCellEditor(new DoubleTableCellEditor(0.0, 1.0));
		}
		
		// header's need some wrapping
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		for(Enumeration colEnum = getColumnModel().getColumns(); colEnum.hasMoreElements(); ) {
			TableColumn column = (TableColumn)colEnum.nextElement();
			
			// One renderer instance is shared by every header.
			column.setHeaderRenderer(renderer);
			// Makes each column's current width its minimum, so columns can grow but not shrink
			// below it.
			column.setMinWidth(column.getWidth());
		}
	}
	
	public boolean isCellFixed(int row, int col) {
		if(col == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
