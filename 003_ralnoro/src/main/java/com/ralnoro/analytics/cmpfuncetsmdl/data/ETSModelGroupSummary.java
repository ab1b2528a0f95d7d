package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSGroupSummary;

import java.util.List;

public interface ETSModelGroupSummary extends ETSDataSetContainee,ETSGroupSummary {

	/**
	 * Determines if this group is expandable.
	 * @return True if it can be expanded.
	 */
	public boolean hasChildren();
	
	/**
	 * Loads all the direct children of the group.
	 * @return The direct children of the group
	 */
	public List loadChildren();
	
	/**
	 * Gets the Entity Type
	 * @return The Summary Entity Type.
	 */
	@Override
	public ETSEntitySummaryType getType();
	
	/**
	 * Gets resource key.
	 * @return
	 */
	@Override
	public abstract String getResourceKey();
	
	public abstract String getDisplayName();

	public String getDefaultDatasetName();
	
	
}
