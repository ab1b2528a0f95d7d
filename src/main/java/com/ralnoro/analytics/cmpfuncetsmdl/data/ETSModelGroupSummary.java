package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSGroupSummary;

import java.util.List;

public interface ETSModelGroupSummary extends ETSGroupSummary {

	// The built ETSDataSetContainee is a class (its implementations extend it); the members of it
	// that the model editor calls on a group are declared here.
	public String getLibraryName();

	public String getDatasetName();

	public DataModelManager getDataModelManager();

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
	public ETSEntitySummaryType getType();
	
	/**
	 * Gets resource key.
	 * @return
	 */
	public abstract String getResourceKey();
	
	public abstract String getDisplayName();

	public String getDefaultDatasetName();
	
	
}
