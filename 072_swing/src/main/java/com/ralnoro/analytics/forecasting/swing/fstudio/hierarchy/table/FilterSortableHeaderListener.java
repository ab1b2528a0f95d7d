/*
 * Mouse listener and shared header renderer for a table whose header both labels filter-variable
 * columns and starts sorting. The constructor builds one renderer that relabels each header cell
 * from the AggregatedPageTableModel's column variables, then installs it on every current column.
 * A press records the column and direction and hands the actual sorting to the Sortable; a release
 * only clears the pressed look. Other code reads the chosen column and direction back through
 * getSortedColumn and isAscending, and can set them without a click through setColumnPressed and
 * setAscending.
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

/**
 * Header listener which enables GUI components to handle clicking and sorter.
 */
public class FilterSortableHeaderListener extends MouseAdapter
{
	JTableHeader header; // the table header on which user clicks
	SortButtonRenderer renderer; // the header render
	Sortable sortable; // the sorter of SortableTableModel

	/**
	 * Starts ascending; each press that sorts recomputes it from the renderer's state for the
	 * pressed column.
	 */
	private boolean isAscending = true; // ordering
	private int sortedColumn; // the column index which is sorted
	
	/**
	 * These instance initializers read the static bundle declared below; that works because static
	 * fields are set when the class is initialized, before any instance exists.
	 */
	private String reconciled = rb.getString("AggregatedPageTableModel.reconciled.fmt.txt");
	private String reconciled_tooltip = rb.getString("AggregatedPageTableModel.reconciled.tooltip.fmt.txt");
	private String selection = rb.getString("AggregatedPageTableModel.selection.fmt.txt");	
	private String selection_tooltip = rb.getString("AggregatedPageTableModel.selection.tooltip.fmt.txt");
	private String status = rb.getString("SystemExceptionTableView.status.txt");
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources");

	/**
	 * Initializes a FilterSortableHeaderListener.
	 * @param header JTableHeader
	 * @param model SortableTableModel
	 * @param sortedColumn initially sorted column
	 * @param sortable Sortable
	 */
	public FilterSortableHeaderListener(
		JTableHeader header,
		SortableTableModel model/* unused */,
		int sortedColumn,
		Sortable sortable)
	{
		this.header = header;
		this.sortable = sortable;
		this.sortedColumn = sortedColumn;
		// Disabling reordering keeps view and model column indices equal, which the renderer
		// relies on when it indexes the column variables by view column and mousePressed relies on
		// when it sums widths in view order.
		header.setReorderingAllowed(false);
		renderer =
			new SortButtonRenderer()
			{
				// header text and tooltip depend on the filter variable type of the column
				@Override
				public Component getTableCellRendererComponent(JTable table,
															   Object value,
															   boolean isSelected,
															   boolean hasFocus, int row, int column)
				{
					DefaultTableCellRenderer button = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table,
																									  value, isSelected, hasFocus, row, column);
					// Assumes the table's model is an AggregatedPageTableModel; any other model
					// makes this cast throw a ClassCastException.
					AggregatedPageTableModel tableModel = (AggregatedPageTableModel)table.getModel();
					if(tableModel != null)
					{
						FilterVariable []fvs = tableModel.getColumnVariables();
						if(fvs != null)
						{
							FilterVariable fv = fvs[column];
							if(fv != null)
							{
								// Type codes not matched below keep the text and tooltip the
								// superclass set; for the matched codes each MessageFormat pattern
								// receives the name as its single argument.
								String column_name =fv.getName();
								if(fv.getType() == 1007){
									String column_name2 = MessageFormat.format(reconciled,
											new String[] { column_name });
									button.setText(column_name2);
									column_name2 =  (String)PropertiesNameDescriptionMap.getStatisticOfFitLongName(column_name);
									column_name2 = MessageFormat.format(reconciled_tooltip,
											new String[] { column_name2 });
									button.setToolTipText(column_name2);
								}
								else if(fv.getType() == 1006)
								{
									String column_name2 = (String)PropertiesNameDescriptionMap.getStatisticOfFitLongName(column_name);
									button.setToolTipText(column_name2);
									button.setText(column_name);
								}
								else if(fv.getType() == 1014){
									String column_name2 = MessageFormat.format(selection,
											new String[] { column_name });
									button.setText(column_name2);
									column_name2 =  (String)PropertiesNameDescriptionMap.getStatisticOfFitLongName(column_name);
									column_name2 = MessageFormat.format(selection_tooltip,
											new String[] { column_name2 });
									button.setToolTipText(column_name2);
								}		
								else if(fv.getType() == 1012){	
									// A trimmed name of _STATUS_ shows the localized status text
									// instead of a model property description.
									if(column_name.trim().compareTo("_STATUS_") == 0){
										column_name = status;
									}
									else{
										column_name = (String)PropertiesNameDescriptionMap.getModelPropertyDescription(column_name);
									}
									button.setToolTipText(column_name);
									button.setText(column_name);									
								}
								else if( fv.getType() == 1013){									
									String column_name2 =  (String)PropertiesNameDescriptionMap.getDescriptiveStatisticValue(column_name);
									button.setToolTipText(column_name2);
									button.setText(column_name);
								}
								else if( fv.getType() == 1003  ||
										 fv.getType() == 1004)	{				
									column_name = (String) PropertiesNameDescriptionMap.getValue(column_name);	
									button.setToolTipText(column_name);	
									button.setText(column_name);										
								}	
								else if( fv.getType() == 1001){							
									column_name = (String) PropertiesNameDescriptionMap.getDependentVariablePropertyDescription(column_name);	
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
	 * Installs the one shared renderer on each column present now; columns added to the column
	 * model later get it only if this is called again.
	 */
	public void setHeaderRenderer()
	{
		JTable table = header.getTable();
		TableColumnModel colModel = table.getColumnModel();
		int n = table.getColumnCount();
		for (int i = 0; i < n; i++)
		{
			colModel.getColumn(i).setHeaderRenderer(renderer);
		}
	}


	/**
	 * Sets the column pressed.
	 * @param col
	 */
	public void setColumnPressed(int col)
	{
		// Changes only the header's look; sortedColumn and the order stay as they are and no sort
		// runs.
		renderer.setPressedColumn(col);
		renderer.setSelectedColumn(col);
		header.repaint();
	}

	/**
	 * Sorts by the clicked column unless the click lies within 10 pixels of the column's right edge.
	 * @param e MouseEvent
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		int x1 = e.getPoint().x;
		int col = header.columnAtPoint(e.getPoint());
		int modelColumn = header.getTable().convertColumnIndexToModel(col);
		int x = 0;
		boolean doSort = true;
		int colCnt = header.getTable().getColumnCount();
		for(int i = 0; i < colCnt; i ++)
		{
			// x becomes the right edge of column i. With widths 100, 80 and 120, a press at x 175
			// on column 1 meets edge 180, a distance of 5, so no sort happens; a press at 130 is
			// 50 away and sorts.
			x = x + header.getTable().getColumnModel().getColumn(i).getWidth();
			if(modelColumn != i)continue;
			int x2 = Math.abs(x - x1);
			if(x2 > 10)
				doSort = true;
			else 
				doSort = false;
			break;
		}
		if(doSort){
			sortedColumn = modelColumn;
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();

			// stopCellEditing ends the edit in progress before rows are reordered.
			if (header.getTable().isEditing())
				header.getTable().getCellEditor().stopCellEditing();
			// A state of 1 for the pressed column makes the order descending; any other state
			// makes it ascending.
			if (1 == renderer.getState(col))
				isAscending = false;
			else
				isAscending = true;

			// The column and direction are stored before this call, so they are already current if
			// the sort reads them through getSortedColumn and isAscending.
			sortable.sortAndRestoreSelection();
		}
	}

	public int getSortedColumn()
	{
		return sortedColumn;
	}

	public boolean isAscending()
	{
		return isAscending;
	}


	/**
	 * Sets the order of sorting
	 * @param col int
	 * @param ascend boolean
	 */
	public void setAscending(int col, boolean ascend)
	{
		// Updates the renderer's state for the column and the stored direction together, without
		// sorting or changing sortedColumn.
		renderer.setState(col, ascend);
		isAscending = ascend;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		header.columnAtPoint(e.getPoint());
		// Clearing the pressed column releases the button look; the selected column set on press
		// stays.
		renderer.setPressedColumn(-1); // clear
		header.repaint();
	}
}
