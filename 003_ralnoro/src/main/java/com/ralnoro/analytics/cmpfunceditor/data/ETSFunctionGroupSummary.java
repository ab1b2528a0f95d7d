package com.ralnoro.analytics.cmpfunceditor.data;

import java.util.List;

/**
 * Combines the group, dataset and package roles in one entity.
 */
public interface  ETSFunctionGroupSummary extends ETSGroupSummary, ETSDataSetContainee, ETSPackageContainee

{
	


    /**
     * @return true if the group has children.
     */
    public boolean hasChildren();


	/**
	 * Load the children of the group.
	 * @return the child entries
	 */
	public List loadChildren();
	
	
	/**
	 * The localized name shown for the group.
	 */
	public String getDisplayName();
    


}
