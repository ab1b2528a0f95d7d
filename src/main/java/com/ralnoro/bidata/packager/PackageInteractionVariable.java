package com.ralnoro.bidata.packager;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable that an interaction between packaged results reads or targets: one data item
 * identifier, or the identifiers of the levels of a faux hierarchy (data items that stand in for
 * the levels of a hierarchy, top level first).
 */
public class PackageInteractionVariable
{
	private List<String> _identifierList = new ArrayList<String>();
	private boolean _fauxHierarchy;

	public PackageInteractionVariable(String identifier)
	{
		_identifierList.add(identifier);
		_fauxHierarchy = false;
	}

	/**
	 * A faux hierarchy of the level identifiers, in level order.
	 */
	public PackageInteractionVariable(List<String> fauxHierarchyIdentifierList)
	{
		_identifierList.addAll(fauxHierarchyIdentifierList);
		_fauxHierarchy = true;
	}

	public boolean isFauxHierarchy()
	{
		return _fauxHierarchy;
	}

	/**
	 * The identifier of the level at the depth (0 the top; the only identifier of a plain
	 * variable), or null when the variable has no level there.
	 */
	public String getIdentifier(int depth)
	{
		if (depth >= 0 && depth < _identifierList.size())
		{
			return _identifierList.get(depth);
		}
		return null;
	}

	@Override
	public String toString()
	{
		return _fauxHierarchy ? _identifierList.toString() : String.valueOf(getIdentifier(0));
	}
}
