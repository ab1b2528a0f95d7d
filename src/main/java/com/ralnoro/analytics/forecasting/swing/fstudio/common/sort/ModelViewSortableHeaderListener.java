/*
 * Variant of the sortable header listener that gives view column 3 its own right-aligned
 * sort-button renderer and gives every other column the base listener's shared renderer. The two
 * renderers keep separate pressed and selected state. Presses and releases therefore update both
 * of them, while setColumnPressed marks only the right-aligned one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.sort;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ModelViewSortableHeaderListener extends SortableHeaderListener {
	/**
	 * Assigned in setHeaderRenderer, which the superclass constructor calls. The field has no
	 * initializer, so the value set there survives. It stays null when the table has fewer than
	 * four columns.
	 */
	ModelViewSortButtonRenderer modelViewRenderer;


	public ModelViewSortableHeaderListener(JTableHeader header,SortableTableModel model,
			int sortedColumn,Sortable sortable) {
		super(header,model,sortedColumn,sortable);
	}

	public void setHeaderRenderer() {
		JTable table = header.getTable();
		TableColumnModel colModel = table.getColumnModel();
		int n = table.getColumnCount();
		for (int i=0; i<n; i++) {
			if (i == 3) {
				modelViewRenderer = new ModelViewSortButtonRenderer();
				modelViewRenderer.setHorizontalAlignment(SwingConstants.RIGHT); 
		    	modelViewRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
				colModel.getColumn(i).setHeaderRenderer(modelViewRenderer);
			} else {
				colModel.getColumn(i).setHeaderRenderer(renderer);				
			}	

		} 
	}

	@Override
	public void setColumnPressed(int col) {
		modelViewRenderer.setPressedColumn(col);
		modelViewRenderer.setSelectedColumn(col);
		modelViewRenderer.repaint();
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		int col = header.columnAtPoint(e.getPoint());
		// The base press updates only the shared renderer, and only when it decides to sort. This
		// line marks the pressed column on the right-aligned renderer in every case.
		modelViewRenderer.setPressedColumn(col);
		modelViewRenderer.setSelectedColumn(col);
		header.repaint();
		
	}

	/**
	 * Does not call the superclass, so the pressed column of both renderers is cleared here.
	 */
	public void mouseReleased(MouseEvent e) {
		renderer.setPressedColumn(-1);                           // clear
		modelViewRenderer.setPressedColumn(-1);                  // clear
		header.repaint();
	}

	private class ModelViewSortButtonRenderer extends SortButtonRenderer {
		public ModelViewSortButtonRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, 
					value, 
					isSelected, 
					hasFocus, 
					row, 
					column);
			// Alignment and text position are set on the label after the superclass has produced
			// it, so the header stays right-aligned whatever that call set.
			label.setHorizontalAlignment(SwingConstants.RIGHT); 
	    	label.setHorizontalTextPosition(SwingConstants.RIGHT);
			return label;
		}
	}

}
