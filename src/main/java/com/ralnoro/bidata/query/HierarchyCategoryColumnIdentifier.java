package com.ralnoro.bidata.query;

/**
 * Names a category column of a rank's group-by: the hierarchy (or, outside a hierarchy, the data
 * item itself) and the level of it. A data item outside a hierarchy is its own level; the key
 * "ALL_GROUP_BY_KEY" in both places stands for a rank over all values.
 */
public class HierarchyCategoryColumnIdentifier {

	private final String _hierarchyIdentifier;
	private final String _levelIdentifier;

	/**
	 * A category column outside a hierarchy: the data item is hierarchy and level at once.
	 */
	public HierarchyCategoryColumnIdentifier(String identifier) {
		this(identifier, identifier);
	}

	public HierarchyCategoryColumnIdentifier(String hierarchyIdentifier, String levelIdentifier) {
		_hierarchyIdentifier = hierarchyIdentifier;
		_levelIdentifier = levelIdentifier;
	}

	public String getHierarchyIdentifier() {
		return _hierarchyIdentifier;
	}

	public String getLevelIdentifier() {
		return _levelIdentifier;
	}

	/**
	 * The hierarchy and the level, as "hierarchy.level"; the data item alone where it is its own level.
	 */
	@Override
	public String toString() {
		if (_levelIdentifier == null || _levelIdentifier.equals(_hierarchyIdentifier)) {
			return String.valueOf(_hierarchyIdentifier);
		}
		return _hierarchyIdentifier + "." + _levelIdentifier;
	}
}
