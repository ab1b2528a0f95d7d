/*
 * Keeps its own copy of an axis's hierarchy identifiers in the order given; a null list leaves the
 * set empty.
 */
package com.ralnoro.bidata.result.postAggregate;

import java.util.ArrayList;
import java.util.List;

/**
 * The identifiers of the hierarchies on one axis, in column order.
 */
public class HierarchyIdentifierSet
{
	private final List<String> _hierarchyIdentifierList = new ArrayList<String>();

	public HierarchyIdentifierSet(List<String> hierarchyIdentifierList)
	{
		if (hierarchyIdentifierList != null)
		{
			_hierarchyIdentifierList.addAll(hierarchyIdentifierList);
		}
	}

	/**
	 * Returns the held list itself, not a copy, so changes a caller makes to it change this set.
	 */
	public List<String> getHierarchyIdentifierList()
	{
		return _hierarchyIdentifierList;
	}

	@Override
	public String toString()
	{
		return _hierarchyIdentifierList.toString();
	}
}
