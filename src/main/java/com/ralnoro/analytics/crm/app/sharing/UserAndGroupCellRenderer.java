/*
 * Renders user and group names as text through TextCellRenderer, switching the font to bold when
 * the row's object is a group.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public class UserAndGroupCellRenderer extends TextCellRenderer
{
	public UserAndGroupCellRenderer(boolean markEditable)
	{
		super(markEditable);
	}
	
	@Override
	public Component	getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (isGroup((MATable)table, row))
		{
			// Change label font to BOLD
			Font newFont = table.getFont().deriveFont(Font.BOLD);
			comp.setFont(newFont);
		}
		
		return comp;
	}
	
	private boolean isGroup(MATable table, int row)
	{
		// The view row is mapped to a model row before lookup, since the table can sort or filter
		// its rows. The table must be an MATable over a MutableTableModel, or the casts fail.
		int modelRow = table.convertMARowIndexToMAModel(row);
		UserAndGroupDO user = (UserAndGroupDO)((MutableTableModel)table.getSourceModel()).getRowObject(modelRow);
		// A null row object is treated as a user and keeps the font set by the superclass.
		if (user != null && user.getIsAGroup())
		{
			return true;
		}
		return false;
	}
}
