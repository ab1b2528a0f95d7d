/*
 * Table filter that shows users only, groups only, or everything. One of three string constants
 * selects the mode, and clear resets it to everything.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import javax.swing.table.TableModel;

public class UserAndGroupFilter implements FilterInterface
{
	public static final String ALL_USERS_AND_GROUPS = "allUsersAndGroups";
	public static final String ALL_USERS = "allUsers";
	public static final String ALL_GROUPS = "allGroups";
	
	private String _filter = ALL_USERS_AND_GROUPS;
	
	public UserAndGroupFilter()
	{
	}
	
	public void setFilter(String filter)
	{
		_filter = filter;
	}
	
	public void clear()
	{
		_filter = ALL_USERS_AND_GROUPS;
	}
	
	public boolean isRowVisible(int row, TableModel model)
	{
		boolean rval = true;
		
		// Compared by identity with the constant, so a filter holding that same constant returns
		// true without reading the model. Any value other than the three constants also leaves
		// every row visible.
		if (_filter != ALL_USERS_AND_GROUPS)
		{
			// row is read as a model index, and the model must be a MutableTableModel.
			UserAndGroupDO ugdo = (UserAndGroupDO)((MutableTableModel)model).getRowObject(row);
			
			if (_filter.equals(ALL_USERS))
			{
				rval = !ugdo.getIsAGroup();
			}
			else if (_filter.equals(ALL_GROUPS))
			{
				rval = ugdo.getIsAGroup();
			}
		}
		
		return rval;
	}
}
