/*
 * Mouse listener for a table header that installs a renderer labelling each column from its filter
 * variable and starts a sort when a column is clicked. The constructor disables column reordering,
 * builds the renderer and assigns it to every column present at that moment. A press that is not
 * near the clicked column's right edge records the sorted column, marks it pressed and selected,
 * stops any cell edit, derives the direction from the renderer state and then calls
 * sortAndRestoreSelection. A release clears the pressed look, and getSortedColumn and isAscending
 * expose the state set by the last press or setAscending call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class FilterSortableHeaderListener extends MouseAdapter {
	JTableHeader header;
	SortButtonRenderer renderer;
	Sortable sortable;
	private boolean isAscending = true;
	/**
	 * Model column index of the last sorting press, seeded by the constructor.
	 */
	private int sortedColumn;
	/**
	 * These instance initializers can read rb despite its later declaration, because static fields
	 * are set when the class loads, before any instance exists.
	 */
	private String reconciled = rb.getString("AggregatedPageTableModel.reconciled.fmt.txt");
	private String reconciled_tooltip = rb.getString("AggregatedPageTableModel.reconciled.tooltip.fmt.txt");
	private String selection = rb.getString("AggregatedPageTableModel.selection.fmt.txt");
	private String selection_tooltip = rb.getString("AggregatedPageTableModel.selection.tooltip.fmt.txt");
	private String status = rb.getString("SystemExceptionTableView.status.txt");
	private static ResourceBundle rb =  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources");
	
	public FilterSortableHeaderListener(JTableHeader header, SortableTableModel model, int sortedColumn,
			Sortable sortable) {
		this.header = header;
		this.sortable = sortable;
		this.sortedColumn = sortedColumn;

		header.setReorderingAllowed(false);

		renderer = new SortButtonRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				// These casts require the superclass to return a DefaultTableCellRenderer and the
				// table model to be an AggregatedPageTableModel; otherwise a ClassCastException is
				// thrown.
				DefaultTableCellRenderer button = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
				AggregatedPageTableModel tableModel = (AggregatedPageTableModel) table.getModel();
				if (tableModel != null) {
					FilterVariable[] fvs = tableModel.getColumnVariables();
					if (fvs != null) {
						// Reordering is disabled in the constructor, which keeps the view index
						// used here in step with the variable array.
						FilterVariable fv = fvs[column];
						if (fv != null) {
							String column_name = fv.getName();
							// Each type code picks a label and tooltip. Some substitute the name
							// as argument 0 of a resource pattern, and others look up a
							// description. Types not listed here keep the text and tooltip set by
							// the superclass.
							if (fv.getType() == 1007) {
								String column_name2 = MessageFormat.format(reconciled, new String[] {column_name});
								button.setText(column_name2);
								column_name2 = (String)PropertiesNameDescriptionMap.getStatisticOfFitLongName(column_name);
								column_name2 = MessageFormat.format(reconciled_tooltip, new String[] {column_name2});
								button.setToolTipText(column_name2);
							} else if (fv.getType() == 1006) {
								String column_name2 = (String)PropertiesNameDescriptionMap.getStatisticOfFitLongName(column_name);
								button.setToolTipText(column_name2);
								button.setText(column_name);
							} else if (fv.getType() == 1014) {
								String column_name2 = MessageFormat.format(selection, new String[] {column_name});
								button.setText(column_name2);
								column_name2 = (String)PropertiesNameDescriptionMap.getStatisticOfFitLongName(column_name);
								column_name2 = MessageFormat.format(selection_tooltip, new String[] {column_name2});
								button.setToolTipText(column_name2);
							} else if (fv.getType() == 1012) {
								// The _STATUS_ column takes its label from the resource bundle
								// instead of the description lookup.
								if (column_name.trim().compareTo("_STATUS_") == 0) { //special case !
									column_name = status;
								}
								else {
									column_name = (String)PropertiesNameDescriptionMap.getModelPropertyDescription(column_name);
								}
								button.setToolTipText(column_name);
								button.setText(column_name);
							} else if (fv.getType() == 1013) {
								String column_name2 = (String)PropertiesNameDescriptionMap.getDescriptiveStatisticValue(column_name);
								button.setToolTipText(column_name2);
								button.setText(column_name);
							} else if (fv.getType() == 1003 || fv.getType() == 1004) {
								column_name = (String)PropertiesNameDescriptionMap.getValue(column_name);
								button.setToolTipText(column_name);
								button.setText(column_name);
							} else if (fv.getType() == 1001) {
								column_name = (String)PropertiesNameDescriptionMap.getDependentVariablePropertyDescription(column_name);
								button.setToolTipText(column_name);
								button.setText(column_name);
							}

						}
					}
				}
				return button;
			}
		};
		setHeaderRenderer();
	}

	/**
	 * Covers only the columns present now; columns added later need another call.
	 */
	public void setHeaderRenderer() {
		JTable table = header.getTable();
		TableColumnModel colModel = table.getColumnModel();
		int n = table.getColumnCount();
		for (int i = 0; i < n; i++) {
			colModel.getColumn(i).setHeaderRenderer(renderer);
		}
	}

	/**
	 * Mark the given column as pressed and selected in the header.
	 * @param col Column to mark.
	 */
	public void setColumnPressed(int col) {
		renderer.setPressedColumn(col);
		renderer.setSelectedColumn(col);
		header.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {

		int mouseX = e.getPoint().x;
		int col = header.columnAtPoint(e.getPoint());

		// Adjust for moved columns.
		int modelColumn = header.getTable().convertColumnIndexToModel(col);

		/*
		 * Determine if the header is close enough to the right edge to warrant
		 * ignoring.
		 */
		int x = 0;
		boolean doSort = true;
		int colCnt = header.getTable().getColumnCount();
		// x adds up widths from column 0 through the one whose index equals modelColumn, so it
		// ends at that column's right edge. With that edge at 300, a press at 295 is within 10
		// pixels and does not sort, while a press at 280 sorts.
		OUTER: for (int i = 0; i < colCnt; i++) {
			x = x + header.getTable().getColumnModel().getColumn(i).getWidth();
			if (modelColumn != i)
				continue;
			else {
				int distance = Math.abs(x - mouseX);
				if (distance > 10) {
					doSort = true;
				} else {
					doSort = false;
				}
				break OUTER;
			}
		}
		if (doSort) {
			sortedColumn = modelColumn;
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();
			// Any active edit is stopped before the sort reorders the rows.
			if (header.getTable().isEditing()) {
				header.getTable().getCellEditor().stopCellEditing();
			}

			//determine the current renderer direction.
			if (1 == renderer.getState(col)) {
				isAscending = false;
			} else {
				isAscending = true;
			}

			sortable.sortAndRestoreSelection();
		}
	}
	
	public int getSortedColumn() {
		return sortedColumn;
	}
	
	public boolean isAscending() {
		return isAscending; 
	}
	
	/**
	 * Updates the arrow state for col and the stored direction together, without sorting or
	 * repainting.
	 */
	public void setAscending(int col, boolean ascend) {
        // set the renderer direction
        renderer.setState(col, ascend);
        this.isAscending = ascend;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		header.columnAtPoint(e.getPoint());
		// Passing -1 clears the pressed look, while the selected column stays marked.
		renderer.setPressedColumn(-1); // clear
		header.repaint();
	}

	
}
