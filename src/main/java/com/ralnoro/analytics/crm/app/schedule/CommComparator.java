/*
 * Orders CommunicationDO objects by name alone through AppUtil.compareStrings; no other field
 * affects the order.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.util.Comparator;

class CommComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		// sort only on communication name
		return AppUtil.compareStrings(((CommunicationDO)o1).getName(), ((CommunicationDO)o2).getName());
	}
}
