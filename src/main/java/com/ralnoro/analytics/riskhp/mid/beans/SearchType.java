/*
 * Search match kinds, each carrying an integer code read through getValue.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import org.apache.commons.lang.StringUtils;

public enum SearchType
{
	none(0), 
    exact(1), 
    startsWith(2), 
    endsWith(3), 
    contains(4),
    lessThan(5),
    greaterThan(6),
    lessThanOrEqual(7), 
    greaterThanOrEqual(8),
    equals(-1);
	
	private int value;
	private SearchType(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return value;
	}
	/**
	 * Compares constant names ignoring case, so "STARTSWITH" gives startsWith; no match, including
	 * null, throws IllegalArgumentException with no message.
	 */
	public static SearchType fromString(String name)
	{
		for (SearchType type : SearchType.values())
		{
			if (StringUtils.equalsIgnoreCase(type.name(), name))
			{
				return type;
			}
		}
		throw new IllegalArgumentException();
	}
}
