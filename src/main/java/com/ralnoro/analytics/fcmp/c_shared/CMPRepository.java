package com.ralnoro.analytics.fcmp.c_shared;

import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 
 * A Repository is the collection of all Function Packages (groupings of FCMP Functions)
 * or Model Packages (groupings of Model definitions) in all available datasets.
 * Each repository is tied to a specific CMP_TYPE type (Models or Functions)
 * 
 */
public interface CMPRepository {
	
	
	/**
	 * Event names fired through getPCS; listeners match on these strings.
	 */
	public final String EVENT_ITEM_ADDED = "EVENT_ITEM_ADDED";
	public final String EVENT_ITEM_REMOVED = "EVENT_ITEM_REMOVED";
	public static final String EVENT_DSNAME_CHANGED = "DSNAME_CHANGED";
	public static final String EVENT_DSREG="DSREGEN";
	
	Session getSession();

	String getIndexDatasetName();
	
	public void setIndexDatasetName(String dsname);
	
	public String getIndexProcCmdForWrite();

	
	/**
	 * Writes the item's row to the index dataset. The function repository also writes a package
	 * row and notifies listeners.
	 */
	public void addRowToIndex(SASCmpItemIndexData details);
	
	
	/**
	 * Update the index dataset with the specified modification time
	 * @param when
	 */
	void tickleIndexDatasetUpdated(long when);
	

	/**
	 * Listeners registered here receive EVENT_ITEM_ADDED and EVENT_ITEM_REMOVED.
	 */
	public PropertyChangeSupport getPCS();

	//Should return FULL name (names may need to be quoted)
	String[] getFullNamesAndDesc(boolean includedescription, String library, String dataset, String packageName, String groupName, String parentName, String type);


	void addPropertyChangeListener(PropertyChangeListener pcl);
	void removePropertyChangeListener(PropertyChangeListener pcl);
	
	SASCmpItemIndexData getCmpSummary(String fullName); 



	/**
	 * Retrieves a list of all of the groups in this specified dataset for
	 * this CMP_TYPE.
	 * @param datasetFullName
	 * @return
	 */
	String[] getGroupNames(String datasetFullName);
	
	String[] getDatasetsFullNames();
	
	String[] getDatasetsFullNames(String libName);
	
	
	/**
	 * To support manually adding/removing a function or model from the cache.
	 * @param fullName
	 * @param subtype
	 */
	void notifyItemAdded(String fullName, String subtype);
	void notifyItemRemoved(String fullName, String subtype);
	

	
	
	/**
	 * Two overloads: one flags whether the modification time is updated, the other names the
	 * target dataset.
	 */
	void writeIndexDataset(boolean updateMDT);
	
	void writeIndexDataset(String dsName);
}
