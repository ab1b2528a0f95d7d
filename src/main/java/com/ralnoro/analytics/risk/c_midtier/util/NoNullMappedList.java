/*
 * Drops null values on add; non-null entries are stored as DefaultMappedList stores them.
 */
package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;

public class NoNullMappedList extends  DefaultMappedList  {
	@Override
	public void add(String key, Object o) {
		if (o == null) {
			return;
		}
		super.add(key, o);
	}

}
