/*
 * Wraps an MATable over a UsersAndGroupsTableModel in a scroll pane, showing only the name column
 * with no header. It offers list-style operations: replace, append, remove selected rows, and read
 * or set the selection. Methods that act on the selection convert view rows to model rows, because
 * the table may filter and reorder what it shows. getUserAndGroup and containsUserAndGroup work
 * directly on the model. Every replace or append re-sorts the rows by name.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class UserAndGroupPanel extends JPanel
{
	private MATable	_table;
	private UsersAndGroupsTableModel	_tableModel;
	
	public UserAndGroupPanel()
	{
		init();
	}
	
	public MATable	getTable()
	{
		return _table;
	}

	public List getUsersAndGroups()
	{
		return _tableModel.getAllRows();
	}
	
	public void setUsersAndGroups(List usersAndGroups)
	{
		// Sorts the given list in place before handing it to the model, so callers see their own
		// list reordered.
		Collections.sort(usersAndGroups, new UserGroupComparator());
		_tableModel.setRowData(usersAndGroups);
	}
	
	public void addUsersAndGroups(List usersAndGroups)
	{
		// There is no duplicate check, so an entry already present is added a second time.
		List rows = _tableModel.getAllRows();
		rows.addAll(usersAndGroups);
		setUsersAndGroups(rows);
	}
	
	public void removeSelectedItems()
	{
		int[] selRows = _table.getSelectedRows();
		// Goes from the last selected row to the first, so removing a row cannot shift the index
		// of one still to be removed. For example, with view rows 2 and 5 selected, row 5 is
		// removed first.
		for (int i = selRows.length-1; i >= 0; i--)
		{
			_tableModel.removeRow(_table.convertMARowIndexToMAModel(selRows[i]));
		}
	}
	
	public void clearSelection()
	{
		_table.clearSelection();
	}
	
	public UserAndGroupDO getUserAndGroup(int row)
	{
		return (UserAndGroupDO)_tableModel.getRowObject(row);
	}
	
	public boolean containsUserAndGroup(UserAndGroupDO ugdo)
	{
		return (_tableModel.indexOf(ugdo) >= 0);
	}
	
	// Returns the first selected item
	public UserAndGroupDO getSelectedItem()
	{
		return (UserAndGroupDO)_tableModel.getRowObject(_table.getSelectedModelRow());
	}
	
	public void setSelectedItems(List<UserAndGroupDO> items)
	{
		// FIXME:  this can probably be done more efficiently by operating on the model
		// rather than through the table
		clearSelection();
		for (int i = 0; i < _table.getRowCount(); i++)
		{
			UserAndGroupDO userAndGroupDO = (UserAndGroupDO)_tableModel.getRowObject(_table.convertMARowIndexToMAModel(i));
			if (items.contains(userAndGroupDO))
			{
				_table.addRowSelectionInterval(i,  i);
			}
		}
	}
	
	// Returns the selected group if exactly one item is selected and it is a group
	public UserAndGroupDO getSelectedGroup()
	{
		List selItems = getSelectedItems();
		// A multiple selection gives null, even if every selected row is a group. That is what
		// disables the members button when two groups are picked.
		if (selItems.size() == 1)
		{
			UserAndGroupDO ugdo = (UserAndGroupDO)selItems.get(0);
			if (ugdo.getIsAGroup())
			{
				return ugdo;
			}
		}
		return null;
	}
	
	public List getSelectedItems()
	{
		List rval = new ArrayList();
		int[] selRows = _table.getSelectedRows();
		for (int i = 0; i < selRows.length; i++)
		{
			rval.add(_tableModel.getRowObject(_table.convertMARowIndexToMAModel(selRows[i])));
		}
		return rval;
	}

	public boolean isItemSelected()
	{
		// JTable returns -1 when no row is selected.
		return (_table.getSelectedRow() >= 0);
	}
	
	public boolean isGroupSelected()
	{
		return (getSelectedGroup() != null);
	}
	
	public void setAllowMultipleRowSelection(boolean flag)
	{
		if (flag)
		{
			_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else
		{
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}
	
	private void init()
	{
		this.setLayout(new BorderLayout());
		
		_tableModel = new UsersAndGroupsTableModel();
		
		_table = new MATable(_tableModel);
		_table.setRowSelectionAllowed(true);
		_table.setRowHeight(20);
		_table.setShowGrid(false);
		_table.setBackground(UIManager.getColor("List.background"));
		_table.setOpaque(true);
		_table.setTableHeader(null);
		_table.setDefaultRenderer(Object.class, new UserAndGroupCellRenderer(false));
		// Several rows, even in separate runs, can be selected and moved at once.
		setAllowMultipleRowSelection(true);
		// The model's checkbox column is hidden. Selection here is the table's own row selection.
		_table.setColumnVisible(UsersAndGroupsTableModel.SELECT_COL, false);
		
		JScrollPane sp = new JScrollPane(_table);
		sp.getViewport().setBackground(_table.getBackground());
		sp.setPreferredSize(new Dimension(250, 250));
		
		this.add(sp);
	}
}
