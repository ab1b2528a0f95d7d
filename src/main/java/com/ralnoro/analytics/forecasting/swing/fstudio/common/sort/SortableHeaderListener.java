/*
 * Mouse listener on a table header that turns a press on a column header into a sort request. A
 * press marks the clicked column in the shared sort-button renderer and reads that column's
 * renderer state to choose the direction. It then calls back the Sortable, and getSortedColumn and
 * isAscending expose the result. A release clears the pressed look. Column reordering is switched
 * off in the constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.sort;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SortableHeaderListener extends MouseAdapter {
	JTableHeader header;
	SortButtonRenderer renderer;
	Sortable sortable;
	private boolean isAscending = true;
	private int sortedColumn;


	public SortableHeaderListener(JTableHeader header,SortableTableModel model,
			int sortedColumn,Sortable sortable) {
		this.header = header;
		this.sortable = sortable;
		this.sortedColumn = sortedColumn;
		header.setReorderingAllowed(false);
		renderer = new SortButtonRenderer();
		// Runs last because it installs the renderer created just above. A subclass override also
		// runs here, before the subclass's own field initializers have run.
		setHeaderRenderer();
	}

	public void setHeaderRenderer() {
		JTable table = header.getTable();
		TableColumnModel colModel = table.getColumnModel();
		int n = table.getColumnCount();
		for (int i=0; i<n; i++) {
			colModel.getColumn(i).setHeaderRenderer(renderer);
		} 
	}

	public void setColumnPressed(int col) {
		renderer.setPressedColumn(col);
		renderer.setSelectedColumn(col);
		header.repaint();		
	}

	public void mousePressed(MouseEvent e) {
		Window w = SwingUtil.getWindowAncestor((Component)e.getSource());
		if (w!= null){
			w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		int x1 = e.getPoint().x;
		int col = header.columnAtPoint(e.getPoint());

		//convert from view column to model column
		int modelColumn = header.getTable().convertColumnIndexToModel(col);
		// Summing the widths of columns 0 through col gives the right edge of the clicked column,
		// and a press within 10 pixels of that edge does not sort. Example: with widths 100 and
		// 80, a press at x=175 on column 1 finds the edge at 180, a distance of 5, so there is no
		// sort. A press at x=120 is 60 away and sorts.
		int x =0;	
		boolean doSort = true;
		int colCnt = header.getTable().getColumnCount();
		for(int i=0;i<colCnt;i++){
			x = x + header.getTable().getColumnModel().getColumn(i).getWidth();
			if (col == i){
				int x2 = Math.abs(x-x1);
				if (x2 > 10 ){
					doSort = true;
				}else{
					//don't sort if pressed near the right edge of the column header.
					doSort = false;
				}
				break;
			}else{
				continue;
			}
		}
		if (doSort){
			sortedColumn = modelColumn;
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();

			// Any edit in progress is stopped first, so its value is committed before the rows are
			// reordered.
			if (header.getTable().isEditing()) {
				header.getTable().getCellEditor().stopCellEditing();
			}
			// If the renderer reports state 1 for this column, the sort is descending; any other
			// state makes it ascending.
			if (1 == renderer.getState(col)) {
				isAscending = false;
			}else {
				isAscending = true;
			}
			sortable.sortAndRestoreSelection();
		}
		if (w!= null){
			w.setCursor(Cursor.getDefaultCursor());
		}
	}

	public int getSortedColumn(){
		return sortedColumn;
	}

	public boolean isAscending() {
		return isAscending;
	}

	public void setAscending(int col, boolean ascend) {	
		renderer.setState(col, ascend);
		isAscending = ascend;
	}

	public void mouseReleased(MouseEvent e) {
		header.columnAtPoint(e.getPoint());
		renderer.setPressedColumn(-1);                  // clear
		header.repaint();
	}

}
