/*
 * Table model with a checkbox column and a name column for UserAndGroupDO rows. The checkbox state
 * is kept in _selectedUsersAndGroups rather than on the rows. Reading the column tests membership
 * in that list, and writing it adds or removes the row object. COL_NAMES holds resource keys,
 * which getColumnName turns into text.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.util.ArrayList;
import java.util.List;

public class UsersAndGroupsTableModel extends MutableTableModel
{
	private static final String[]	COL_NAMES = {"UsersAndGroupsTableModel.selectCol.txt",
												"UsersAndGroupsTableModel.nameCol.txt"};
	
	public static final int	SELECT_COL = 0;
	public static final int	NAME_COL = 1;
	
	/**
	 * Returned as the live list by getSelectedUsersAndGroups. Membership uses the row objects'
	 * equals.
	 */
	private List _selectedUsersAndGroups = new ArrayList();
	
	public UsersAndGroupsTableModel()
	{
		super(COL_NAMES);
	}
	
	public UsersAndGroupsTableModel(List usersAndGroups)
	{
		super(COL_NAMES, usersAndGroups);
	}
	
	public List getSelectedUsersAndGroups()
	{
		return _selectedUsersAndGroups;
	}
	
	@Override
	public Class getColumnClass(int col)
	{
		if (col == SELECT_COL)
			return Boolean.class;
		return String.class;
	}
	
	@Override
	public String getColumnName(int col)
	{
		return AppResources.getResource(COL_NAMES[col]);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Only the checkbox column is editable, and setColumnValue ignores any other column.
		return (column == SELECT_COL);
	}
	
	@Override
	public Object getColumnValue(Object rowObject, int col)
	{
		// Unknown column indexes give null.
		Object rval = null;
		
		UserAndGroupDO user = (UserAndGroupDO)rowObject;
		switch (col)
		{
			case SELECT_COL:
				rval = new Boolean(_selectedUsersAndGroups.contains(user));
				break;

			case NAME_COL:
				rval = user.getName();
				break;
		}
		
		return rval;
	}

	@Override
	public void setColumnValue(Object rowObject, int col, Object value)
	{
		UserAndGroupDO user = (UserAndGroupDO)rowObject;
		switch (col)
		{
			case SELECT_COL:
				if (((Boolean)value).booleanValue() == true)
				{
					// The contains check keeps each row in the list at most once, so a single
					// remove on untick clears it fully.
					if (_selectedUsersAndGroups.contains(user) == false)
					{
						_selectedUsersAndGroups.add(user);
					}
				}
				else
				{
					_selectedUsersAndGroups.remove(user);
				}
				break;
		}
	}
}
