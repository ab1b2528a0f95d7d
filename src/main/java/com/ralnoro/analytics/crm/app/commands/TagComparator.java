/*
 * Orders FieldInfoTagDO objects by name through AppUtil.compareStrings, for use with raw
 * collections.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;

import java.util.Comparator;

/*-----------------------------------------------------------------------------
 :  Compares field info tags by name.
 :----------------------------------------------------------------------------*/

class TagComparator implements Comparator
{
	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2)
	
	{
		// Both arguments must be FieldInfoTagDO objects, or these casts throw ClassCastException.
		FieldInfoTagDO tag1 = (FieldInfoTagDO)o1;
		FieldInfoTagDO tag2  = (FieldInfoTagDO)o2;
		return AppUtil.compareStrings(tag1.getName(), tag2.getName());
	}

}
