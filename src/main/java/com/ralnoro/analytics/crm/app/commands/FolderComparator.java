/*
 * Orders FolderTreeDO objects by name using AppUtil.compareStrings. Each argument must be a
 * FolderTreeDO, or the cast fails.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;

import java.util.Comparator;

class FolderComparator implements Comparator
{
	public int compare( Object o1, Object o2 )
	{
		FolderTreeDO f1 = (FolderTreeDO)o1;
		FolderTreeDO f2 = (FolderTreeDO)o2;

		return AppUtil.compareStrings( f1.getName(), f2.getName() );
	}
}
