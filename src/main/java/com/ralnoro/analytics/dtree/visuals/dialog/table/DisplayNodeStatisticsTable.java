package com.ralnoro.analytics.dtree.visuals.dialog.table;

import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.visuals.dialog.renderer.NodeStatisticsDisplayInfoTableCellRenderer;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table for the display node statistics dialog
 *
 */
public class DisplayNodeStatisticsTable extends JTable
{

	/**
	 * DTreeProperties
	 */
	protected DTreeProperties dTreeProperties;

	/**
	 * Constructor
	 * @param dtp
	 */
	public DisplayNodeStatisticsTable(DTreeProperties dtp)
	{
		dTreeProperties = dtp;
	}


	/**
	 * Sets a renderer for the shown column.
	 */
	public void initEditorsAndRenderers()
	{
		// set a renderer for the second column
		TableColumn col;
		// Index 1 is the second column, so call this only once a model with at least two columns
		// is set, or getColumn throws.
		col = getColumnModel().getColumn(1);
		col.setCellRenderer(new NodeStatisticsDisplayInfoTableCellRenderer());
	}

}
