/*
 * Lists communication definitions in a table backed by the caller's list, with a channel filter
 * that the base list panel's filter choices drive. The inner table model reads rows straight from
 * _commDefs, so list positions are model rows. The selection methods translate between those
 * positions and the table's view rows. Choosing a filter item sets the channel on the single
 * ChannelFilter registered in the constructor, then refreshes the table.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListCommDefinitionsPanel extends ListPanel
{
	private static final String[] COL_NAMES =
		{"ListCommDefinitionsPanel.nameCol.txt",
		 "ListCommDefinitionsPanel.channelCol.txt",
		 "ListCommDefinitionsPanel.modDateCol.txt",
		 "ListCommDefinitionsPanel.modByCol.txt"};
	private static final int[] COL_WIDTHS = { 150, 75, 100, 100 };
	
	private static final int NAME_COL = 0;
	private static final int CHANNEL_COL = 1;
	private static final int MOD_DATE_COL = 2;
	private static final int MOD_BY_COL = 3;
	/**
	 * Filter data types for the columns, matched to COL_NAMES by index; createFilterFields passes
	 * each entry to setDataType unchanged.
	 */
	private static final int[] COL_TYPES = { 2, 2, 1, 2 };
	
	private List _commDefs = new ArrayList();
	private CommDefTableModel _tableModel = new CommDefTableModel();
	private ChannelFilter _filter = new ChannelFilter(1);
	
	/**
	 * Field initializers run before this body, so _filter already exists when it is added to the
	 * filter model. _commDefs is set before initPanel so the model reads the caller's list rather
	 * than the empty initial one.
	 */
	public ListCommDefinitionsPanel(List commDefs)
	{
		_commDefs = commDefs;
		initPanel(ChannelFilter.createFilterItems());
		getTable().getFilterModel().addFilter(_filter);
	}

	public CommunicationDefinitionConciseInfoDO getSelectedDefinition()
	{
		CommunicationDefinitionConciseInfoDO rval = null;
		
		// The model row indexes _commDefs directly; a negative value means no selection, and null
		// is returned.
		int selRow = getSelectedModelRow();
		if (selRow >= 0)
			rval = (CommunicationDefinitionConciseInfoDO)_commDefs.get(selRow);
		
		return rval;
	}
	
	public void setSelectedDefinition(String commDefId)
	{
		if (commDefId == null) return;

		// Linear search by id. The break makes the first match win, and no match leaves the
		// selection unchanged. The list index is converted to a view row because the table's
		// filter can hide rows, so the two indexes can differ.
		for (int i=0; i < _commDefs.size(); i++)
		{
			CommunicationDefinitionConciseInfoDO def =
				(CommunicationDefinitionConciseInfoDO)_commDefs.get(i);

			if (commDefId.equals(def.getId()))
			{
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
	
	protected TableModel getTableModel()
	{
		return _tableModel;
	}
	
	protected int getColumnPreferredWidth(int col)
	{
		return COL_WIDTHS[col];
	}
	
	protected void applyFilter(FilterItemDO filter)
	{
		// A custom filter item maps to the all-channels value; any other item's code becomes the
		// channel to match. The refresh re-runs the filter over the rows.
		if (isCustomFilter(filter))
			_filter.setChannel("allChannels");
		else
			_filter.setChannel(filter.getCode());

		getTable().refreshTable();
	}
	
	protected List createFilterFields()
	{
		List fields = new ArrayList();
		for (int i=0; i < COL_NAMES.length; i++)
		{
			FieldInfoDO field = new FieldInfoDO();
			// Labels come from the same resource keys as getColumnName, so filter choices read
			// like the table headers.
			field.setDisplayLabel(AppResources.getResource(COL_NAMES[i]));
			field.setDataType(COL_TYPES[i]);
			field.setRequired(true);
			fields.add(field);
		}

		return fields;
	}

	private class CommDefTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return COL_NAMES.length;
		}
		
		public int getRowCount()
		{
			return _commDefs.size();
		}
		
		public String getColumnName(int col)
		{
			return AppResources.getResource(COL_NAMES[col]);
		}
		
		public Class getColumnClass(int col)
		{
			// Reporting Date for the modified-date column lets Swing render it as a date rather
			// than as plain text.
			if (col == MOD_DATE_COL)
				return Date.class;
			else
				return String.class;
		}
		
		public Object getValueAt(int row, int col)
		{
			Object rval = null;
			
			CommunicationDefinitionConciseInfoDO def =
				(CommunicationDefinitionConciseInfoDO)_commDefs.get(row);
			
			// Column indexes outside the four known ones fall through and return null.
			switch(col)
			{
				case NAME_COL:
					rval = def.getName();
					break;
				case CHANNEL_COL:
					rval = def.getChannel();
					break;
				case MOD_DATE_COL:
					rval = def.getDateModified();
					break;
				case MOD_BY_COL:
					rval = def.getWhoModified();
					break;
			}
			
			return rval;
		}
	}
}
