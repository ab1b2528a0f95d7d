package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Header mouse listener. A press sorts by the clicked column unless it falls within 10 px of the
 * column boundary tested below; in that case the press is left to the header.
 */
public class SortableHeaderListener extends MouseAdapter {

	protected JTableHeader header;

	protected SortButtonRenderer renderer;

	protected Sortable sortable;

	private boolean isAscending = true;

	private int sortedColumn;

	public SortableHeaderListener(JTableHeader header, SortableTableModel model, int sortedColumn, Sortable sortable, SortButtonRenderer renderer) {
		super();
		this.header = header;
		this.sortable = sortable;
		this.sortedColumn = sortedColumn;
		this.renderer = renderer;
	}

	public void setColumnPressed(int col) {
		renderer.setPressedColumn(col);
		renderer.setSelectedColumn(col);
		header.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {

		int x1 = e.getPoint().x;

		int col = header.columnAtPoint(e.getPoint());

		int modelColumn = header.getTable().convertColumnIndexToModel(col);

		int x = 0;

		boolean doSort = true;

		int colCnt = header.getTable().getColumnCount();

		// x sums view column widths. It is tested once: at the right edge of the pressed view
		// column. With widths 100 and 80 and a press in view column 1, x=180, so a press at 175
		// (x2=5) skips the sort and one at 120 sorts.
		if (colCnt > 1)
			for (int i = 0; i < colCnt; i++) {
				x += header.getTable().getColumnModel().getColumn(i).getWidth();

				if (i == col) {

					int x2 = Math.abs(x - x1);

					// if we are close to the right hand side of the column, let the table model work, otherwise sort.
					if (x2 > 10)
						doSort = true;
					else
						doSort = false;
					break;

				}

			}

		if (doSort) {

			sortedColumn = modelColumn;
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();

			// Ends the edit before the rows are reordered by the sort.
			if (header.getTable().isEditing())
				header.getTable().getCellEditor().stopCellEditing();

			if (1 == renderer.getState(col))
				isAscending = false;
			else
				isAscending = true;

			sortable.sortAndRestoreSelection();
		}

	}

	public int getSortedColumn() {
		return sortedColumn;
	}

	public boolean isAscending() {
		return isAscending;
	}

	public void setAscending(boolean ascend) {
		isAscending = ascend;
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		header.columnAtPoint(e.getPoint());

		// -1 clears the pressed look. The selected column stays marked.
		renderer.setPressedColumn(-1);

		header.repaint();

	}

}
