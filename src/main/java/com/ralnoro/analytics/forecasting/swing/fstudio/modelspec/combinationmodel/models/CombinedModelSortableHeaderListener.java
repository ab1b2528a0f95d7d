/*
 * Extends the sortable header listener so the statistic and weight column headers use their own
 * right-aligned sort button renderer, while the other headers keep the shared one. The constructor
 * installs the renderers once the superclass is set up. Press handling keeps the extra renderer's
 * pressed and selected column in step, release clears its pressed column, and both repaint the
 * header.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.SortableHeaderListener;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class CombinedModelSortableHeaderListener extends
		SortableHeaderListener {

	/**
	 * Created on first need and shared by both numeric columns; it stays null until
	 * setHeaderRenderer reaches one of them, hence the null checks below.
	 */
	CombinedModelSortButtonRenderer combinedModelRenderer = null;

	public CombinedModelSortableHeaderListener(JTableHeader header,
			SortableTableModel model, int sortedColumn, Sortable sortable,
			SortButtonRenderer renderer) {
		super(header, model, sortedColumn, sortable, renderer);
		this.setHeaderRenderer();
	}

	public void setHeaderRenderer() {
		JTable table = header.getTable();
		TableColumnModel colModel = table.getColumnModel();
		// Column positions in the column model are compared with the table model's index
		// constants.
		int n = table.getColumnCount();
		for (int i = 0; i < n; i++) {
			if (i != CombinationCardTableModel.SOF_COLUMN
					&& i != CombinationCardTableModel.WEIGHT_COLUMN)
				colModel.getColumn(i).setHeaderRenderer(renderer);
			else {
				if (combinedModelRenderer == null)
					combinedModelRenderer = new CombinedModelSortButtonRenderer(
							null);
				combinedModelRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
				combinedModelRenderer
						.setHorizontalTextPosition(SwingConstants.RIGHT);
				colModel.getColumn(i).setHeaderRenderer(combinedModelRenderer);
			}
		}
	}

	private class CombinedModelSortButtonRenderer extends SortButtonRenderer {
		public CombinedModelSortButtonRenderer(int[] alignments) {
			super(alignments);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JLabel label = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			// Right alignment is reapplied on every render, after the superclass has configured
			// the label.
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setHorizontalTextPosition(SwingConstants.RIGHT);

			return label;
		}
	}

	/**
	 * For the two numeric columns, only the extra renderer is marked and repainted. Other columns
	 * go to the superclass, and so does any column when the extra renderer was never created.
	 */
	public void setColumnPressed(int col) {
		if ((col == CombinationCardTableModel.SOF_COLUMN
				|| col == CombinationCardTableModel.WEIGHT_COLUMN)
				&& combinedModelRenderer != null) {
			combinedModelRenderer.setPressedColumn(col);
			combinedModelRenderer.setSelectedColumn(col);
			combinedModelRenderer.repaint();
		} else
			super.setColumnPressed(col);
	}

	/**
	 * After the superclass handling, the extra renderer records the column under the mouse, even
	 * when it is not one of its own columns.
	 */
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		int col = header.columnAtPoint(e.getPoint());
		if (this.combinedModelRenderer != null) {
			this.combinedModelRenderer.setPressedColumn(col);
			this.combinedModelRenderer.setSelectedColumn(col);
		}
		header.repaint();
	}

	/**
	 * Only the extra renderer's pressed column is cleared, to -1, before the header repaints.
	 */
	public void mouseReleased(MouseEvent e) {
		if (this.combinedModelRenderer != null) {
			this.combinedModelRenderer.setPressedColumn(-1);
		}
		header.repaint();
	}

}
