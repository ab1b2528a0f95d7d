/*
 * A table view that sorts by clicking a column header when its model is a JDBC table model
 * adapter. setup runs from each constructor; it gives every column a highlighted renderer and
 * attaches the header mouse listeners. setModel keeps the adapter reference in step with the
 * current model. For any other kind of model the reference is cleared, so header clicks do
 * nothing. A click moves the clicked column to the front of the sort order and keeps the
 * previously sorted columns behind it.
 */
package com.ralnoro.analytics.app.mds.util;

import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.swing.visuals.tableview.TableViewUtil;
import com.ralnoro.table.SortException;

import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 
 * Applications Table View.
 * 
 */
public class TableView
	extends com.ralnoro.swing.visuals.tableview.TableView {

	
	private com.ralnoro.storage.jdbc.JDBCToTableModelAdapter _adapter;
	
	public TableView() {
		setup();
	}
	
	public TableView(TableModel model) {
		super(model);
		setup();
		
		if ( model instanceof com.ralnoro.storage.jdbc.JDBCToTableModelAdapter) {
			_adapter = (com.ralnoro.storage.jdbc.JDBCToTableModelAdapter)model;
		}
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if ( model instanceof com.ralnoro.storage.jdbc.JDBCToTableModelAdapter ) {
			_adapter = (com.ralnoro.storage.jdbc.JDBCToTableModelAdapter)model;
		} else {
			_adapter = null;
		}
	}

	public void populatePopupMenu(JPopupMenu popup,int row, int column) {
	}	
	
	/**
	 * Example: the adapter is sorted by [A, B] with directions [0, 1]. A click on B finds
	 * direction 1, flips it to 0, and sorts by [B, A] with [0, 0]. A click on an unsorted column C
	 * sorts by [C, A, B] with [0, 0, 1].
	 */
	private void doSort(int col) {
		if ( _adapter == null ) {
			return;
		}
		
		String columnName = TableViewUtil.getColumnName(_adapter,col);
		if ( _adapter.isSortAllowed() && _adapter.isColumnSortable(columnName) ) {
			String[] columns = _adapter.getSortedColumns();
			int[] directions = _adapter.getSortedDirections();
			// 0 ascending, 1 descending; a column already sorted ascending is flipped
			int direction = 0;
			// If the earlier arrays are missing or differ in length, the lookup is skipped and the
			// clicked column sorts ascending.
			if ( columnName != null && columns != null && directions != null &&
				 columns.length == directions.length ) {
				for ( int i=0; i< columns.length; i++) {
					if ( columnName.equals(columns[i])) {
						if ( directions[i] == 0) {
							direction = 1;
						} else {
							direction = 0;
						} // direction looked up
						break;
					} // we found the header selected
				} // looping thr selections
			} // there were prior selections
			
			List newColumns = new ArrayList();
			List newDirections = new ArrayList();
			newColumns.add(columnName);
			newDirections.add(new Integer(direction));
			
			if ( columns != null && directions != null ) {
				for ( int i=0; i< columns.length; i++) {
					if ( columns[i] != null && !columns[i].equals(columnName) ) {
						newColumns.add(columns[i]);
						newDirections.add(new Integer(directions[i]));
					}
				}
			}

			int size = newDirections.size();
			int[] ndirections = new int[size];
			for ( int i=0; i< size; i++) {
				ndirections[i] = ((Integer)newDirections.get(i)).intValue();
			}
			
			try {
				if ( isEditing() ) {
					// Any open cell editor is cancelled before the rows are reordered.
					getCellEditor().cancelCellEditing();
				}
				_adapter.sort((String[])newColumns.toArray(new String[0]),ndirections);
			} catch ( SortException ex ) {
				ex.printStackTrace();
			}
		} // column sortable
	} // end dosort



	private void setup() {

		Map rendererMap = new HashMap();
		int colCount = this.getColumnCount();
		
		for ( int i=0; i<colCount; i++) {
			Class cls = this.getUnformattedColumnClass(i);

			int col = this.convertColumnIndexToModel(i) + 1; // +1 for the row header column...

			TableCellRenderer renderer = this.getDefaultRenderer(cls);
		
			// Renderers are copied once per column class and cached, so columns of the same class
			// share one instance. If instantiation fails, the error is printed and the default
			// renderer is used. Nothing is cached in that case, so the next column of that class
			// tries again.
			if ( ! rendererMap.containsKey(cls) ) {	
				try {
					renderer = (TableCellRenderer)renderer.getClass().newInstance();
					if ( renderer instanceof JComponent ) {
						((JComponent)renderer).setBackground(SystemColor.controlHighlight);
					}
					rendererMap.put(cls,renderer);
				} catch ( InstantiationException e ) {
					e.printStackTrace();
				}catch ( IllegalAccessException e ) {
					e.printStackTrace();
				}
			} else {
				renderer = (TableCellRenderer)rendererMap.get(cls);
			}
			this.setCellRenderer( 1,-1,
								  2,
								  col,col,
								  1,
								  renderer );
		}
		MouseInputAdapter mouseAdapter = new MouseInputAdapter() {
			// A press counts only while the header shows the default cursor, which excludes
			// presses on a column border for resizing. Any drag clears the flag, so moving or
			// resizing a column never triggers a sort.
			boolean pressOk = false;
			public void mouseDragged(MouseEvent event) {
				pressOk=false;
			}
			public void mousePressed(MouseEvent event) {
				if ( TableView.this.getColumnHeader().getCursor() == 
					 Cursor.getDefaultCursor() ) {
					pressOk = true;
				} else {
					pressOk = false;
				}
			}
			public void mouseReleased(MouseEvent event) {
				if ( SwingUtilities.isLeftMouseButton(event) && pressOk) {
					int col = TableView.this.convertColumnIndexToModel( 
							  TableView.this.getTableHeader().columnAtPoint(event.getPoint()));
					// Because every Throwable from doSort is caught, the working state is always
					// reset afterwards.
					App.setWorking(true);
					try {
						doSort(col);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				     App.setWorking(false);
				} // left mouse button clicked
			}
		};
		this.getColumnHeader().addMouseMotionListener(mouseAdapter);
		this.getColumnHeader().addMouseListener(mouseAdapter);
	}


}
