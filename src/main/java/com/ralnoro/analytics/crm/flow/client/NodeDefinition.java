package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * Data definition of super type used for node definitions.
 * @see com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO
 */
public interface NodeDefinition {
	/**
	 * get the id of the node definition
	 * @return
	 */
	public String getId();
	/**
	 * set the id of the node definition
	 * @param id
	 */
	public void setId(String id);
	/**
	 * get the name that will appear in the palette
	 * @return
	 */
	public String getLabel();

	/**
	 * set the name that will appear in the palette
	 * @param label
	 */
	public void setLabel(String label);

	/**
	 * get tooltip that will be shown as the user hovers over the label
	 * in the palette
	 * @return
	 */
	public String getTooltip();

	/**
	 * set tooltip that will be shown as the user hovers over the label
	 * in the palette
	 * @param tooltip
	 */
	public void setTooltip(String tooltip);
	/**
	 * get the type of the node
	 * @return
	 */
	public int getDefinitionType();

	/**
	 * set the type of the node
	 * @param definitionType
	 */
	public void setDefinitionType(int definitionType);
	/**
	 * @return the iconPath
	 */
	public String getIconPath();
	/**
	 * @param path the iconPath to set
	 */
	public void setIconPath(String path);
	/**
	 * @return the excludeIconPath
	 */
	public String getExcludeIconPath();
	/**
	 * @param path the excludeIconPath to set
	 */
	public void setExcludeIconPath(String path);
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString();
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj);
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode();
	/**
	 * Compares this definition with another
	 * returns 1 if obj1 > obj2
	 * returns 0 if obj1 == obj2
	 * returns -1 if obj1 < obj2
	 */
	public int compareTo(Object obj);

	/**
	 * gets the sort order property
	 * @return
	 */
	public int getSortOrder();

	/**
	 * sets the sort order property
	 * @param sortOrder
	 */
	public void setSortOrder(int sortOrder);

	/**
	 * Whether this definition is equivalent to the given one.
	 * @param definition
	 * @return
	 */
	public boolean equivalent(Object definition);

	/**
	 * Sets whether this definition was loaded from the old Dav location
	 * @param loaded
	 */
	public void setLoadedFromOldDavLocation(boolean loaded);

	/**
	 * Sets whether this definition was loaded from the old Dav location
	 * @param loaded
	 */
	public void setLoadedFromOldDavLocation(Boolean loaded);

	/**
	 * Whether this definition was loaded from the old Dav location
	 * @return
	 */
	public boolean getLoadedFromOldDavLocation();

	/**
	 * @return the oldDavFolder
	 */
	public FolderDO getOldDavFolder();

	/**
	 * Set the <code>FolderDO</code> representing where this node came from on the Dav
	 * @param oldDavFolder
	 */
	public void setOldDavFolder(FolderDO oldDavFolder);
}
