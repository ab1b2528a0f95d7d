package com.ralnoro.analytics.ets.tsx.hierarchy;

/**
 * A Facet is the grouping of Units of a Hierarchy Level
 * which belong to the same combination of BY-group values.
 */
public interface Facet
{
	/**
	 * Units within a facet are groups which belong to the same combination of BY-group 
	 * values of a specific hierarchy level 
	 * 
	 * @return The units of the fact
	 * @throws HierarchyException
	 */
    Unit[] getUnits() throws HierarchyException;


    /**
     * Returns the hierarchy that the units of the facet belong to.
     * @return the hierarchy
     * @throws HierarchyException
     */
    Hierarchy getHierarchy() throws HierarchyException;
    
    /**
     * Returns the hieararchy level that the units of the facet belong to.
     * @return the hierarchy level
     * @throws HierarchyException
     */
    HierarchyLevel getHierarchyLevel() throws HierarchyException;
}
