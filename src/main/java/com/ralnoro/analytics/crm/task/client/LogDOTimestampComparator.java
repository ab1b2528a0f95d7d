/*
 * Orders LogDO objects by timestamp, earliest first unless constructed with ascending set to
 * false.
 */
package com.ralnoro.analytics.crm.task.client;

import java.util.Comparator;

public final class LogDOTimestampComparator implements Comparator
{
	private boolean _ascending;
	
	public LogDOTimestampComparator()
	{
		this(true);
	}
	
	public LogDOTimestampComparator(boolean ascending)
	{
		_ascending = ascending;
	}

	/*
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) 
	{
		int rv = ((LogDO)o1).getTimestamp().compareTo(((LogDO)o2).getTimestamp());
		if (!_ascending)
		{
			// Flipping the sign reverses the order, so the latest timestamp comes first.
			rv *= -1;
		}
		return rv;
	}

}
