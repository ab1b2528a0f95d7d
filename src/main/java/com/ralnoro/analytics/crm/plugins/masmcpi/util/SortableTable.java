package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Table whose rows sort by a column when its header is clicked. Row indexes of the view differ from
 * those of the model once sorted, so callers convert them with convertMARowIndexToMAModel.
 */
public class SortableTable extends JTable
{
	public SortableTable(TableModel model, TableColumnModel columnModel)
	{
		super(model, columnModel);
		setRowSorter(new TableRowSorter(model));
	}

	/**
	 * @return the model's row index of the view's row
	 */
	public int convertMARowIndexToMAModel(int row)
	{
		return (row < 0) ? row : convertRowIndexToModel(row);
	}

	/**
	 * Shows the model's current rows again, in the current sort order.
	 */
	public void refreshTable()
	{
		if (getModel() instanceof AbstractTableModel)
		{
			((AbstractTableModel) getModel()).fireTableDataChanged();
		}
		else
		{
			revalidate();
			repaint();
		}
	}
}
