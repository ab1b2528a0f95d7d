/*
 * Orders UserAndGroupDO objects by name through BaseDO.compareStrings. Any other object type makes
 * the casts throw ClassCastException.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.util.Comparator;

public class UserGroupComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return BaseDO.compareStrings(((UserAndGroupDO)o1).getName(),
				((UserAndGroupDO)o2).getName());
	}
}
