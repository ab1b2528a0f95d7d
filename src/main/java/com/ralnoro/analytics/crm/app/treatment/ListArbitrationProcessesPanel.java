/*
 * A single-selection table of arbitration processes drawn from a list given at construction. It
 * shows name, description, modifier and modification date. Column titles, widths and filter field
 * types come from parallel arrays indexed by the public column constants, so they must stay the
 * same length and order. There is one "ALL" filter item, and applying any filter only refreshes
 * the table. Selection is read and set by mapping between view and model row indexes.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListArbitrationProcessesPanel extends ListPanel
{
	/**
	 * Holds resource keys, not titles; they are looked up each time a column name or filter label
	 * is needed.
	 */
	private static final String[] TBL_COL_NAMES = 
	{
		"ListArbitrationProcessesPanel.nameCol.txt",
		"ListArbitrationProcessesPanel.descCol.txt",
		"ListArbitrationProcessesPanel.modifiedByCol.txt",
		"ListArbitrationProcessesPanel.dateModifiedCol.txt"
	};
	private static final int[] TBL_COL_WIDTHS = {150, 150, 100, 100};

	public static final int NAME_COL = 0;
	public static final int DESCRIPTION_COL = 1;
	public static final int MOD_BY_COL = 2;
	public static final int MOD_DATE_COL = 3;

	private static final int[] TBL_COL_TYPES = {2, 2, 2, 1};
	
	private List _processes = new ArrayList();
	private ProcessesTableModel _tableModel = new ProcessesTableModel();

	public ListArbitrationProcessesPanel(List processes)
	{
		_processes = processes;
		initPanel(createFilterItems());
	}

	public ProcessConciseDO getSelectedProcess()
	{
		ProcessConciseDO rval = null;
		int selRow = getSelectedModelRow();
		if (selRow >= 0)
			rval = (ProcessConciseDO)_processes.get(selRow);
		return rval;
	}

	public void setSelectedDefinition(String processId)
	{
		// A null id, or one that matches no process, leaves the current selection unchanged. Only
		// the first matching process is selected.
		if (processId == null) return;
		for (int i = 0; i < _processes.size(); i++)
		{
			ProcessConciseDO def = (ProcessConciseDO)_processes.get(i);
			if (processId.equals(def.getId()))
			{
				// The list index is a model index and is converted so the correct visible row is
				// selected even after sorting.
				setSelectedRow(getTable().convertRowIndexToView(i));
				break;
			}
		}
	}
	
	protected JPanel createListPanel()
	{
		JPanel panel = super.createListPanel();
		panel.setPreferredSize(new Dimension(500, 200));
		return panel;
	}

	public void setColumnVisible(int col, boolean visible)
	{
		getTable().setColumnVisible(col, visible);
	}

	protected List createFilterFields()
	{
		List filterFields = new ArrayList();
		// Builds one required filter field per column, taking its label and data type from the
		// same index in the parallel arrays.
		for (int i = 0; i < TBL_COL_NAMES.length; i++)
		{
			FieldInfoDO field = new FieldInfoDO();
			field.setDisplayLabel(AppResources.getResource(TBL_COL_NAMES[i]));
			field.setDataType(TBL_COL_TYPES[i]);
			field.setRequired(true);
			filterFields.add(field);
		}
		return filterFields;
	}

	protected int getTableAutoResizeMode()
	{
		return JTable.AUTO_RESIZE_OFF;
	}

	protected boolean allowMultipleRowSelection()
	{
		return false;
	}

	protected int getColumnPreferredWidth(int col)
	{
		return TBL_COL_WIDTHS[col];
	}

	protected TableModel getTableModel()
	{
		return _tableModel;
	}

	protected void applyFilter(FilterItemDO filter)
	{
		// The filter argument is not consulted; the table is just redrawn from _processes.
		getTable().refreshTable();
	}

	private List createFilterItems()
	{
		List items = new ArrayList();

		// The only filter item offered.
		FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ListArbitrationProcessesPanel.allProcesses.txt"), "ALL", null, null);
		items.add(allItem);

		return items;
	}

	private class ProcessesTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return TBL_COL_NAMES.length;
		}

		public int getRowCount()
		{
			return _processes.size();
		}

		public String getColumnName(int col)
		{
			return AppResources.getResource(TBL_COL_NAMES[col]);
		}

		public Class getColumnClass(int col)
		{
			// Reporting Date for the modification column lets the table apply its date rendering
			// to that column.
			if (col == MOD_DATE_COL)
				return Date.class;
			else
				return String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public Object getValueAt(int row, int col)
		{
			Object rval = null;
			ProcessConciseDO pr = (ProcessConciseDO)_processes.get(row);
			
			switch (col)
			{
			case NAME_COL:
				rval = pr.getName();
				break;

			case MOD_BY_COL:
				rval = pr.getWhoModified();
				break;

			case MOD_DATE_COL:
				rval = pr.getDateModified();
				break;
				
			case DESCRIPTION_COL:
				rval = pr.getDescription();
				break;
			}

			return rval;
		}
	}
}
