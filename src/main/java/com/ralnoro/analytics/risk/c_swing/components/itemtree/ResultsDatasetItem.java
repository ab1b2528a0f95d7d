package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Results;

/**
 * This extends RiskItem. It is used for a data file item of a result and sets the object type to Dataset.
 */
public class ResultsDatasetItem extends RiskItem {
	/**
	 * The display name, kept separately from the name and label of the item.
	 */
	String _displayName = "";

	/**
	 * The constructor.
	 * 
	 * @param source
	 *            Typically contains an Environment object.
	 * @param displayName
	 *            The name shown for this item.
	 */
	public ResultsDatasetItem(Object source, String displayName) {
		super(source);
		setObjectType("Dataset");
		// A null display name keeps the empty default.
		if (displayName != null) {
			_displayName = displayName;
		}
	}

	public String getDisplayName() {
		return _displayName;
	}

	/**
	 * Returns the full libname-qualified dataset name.
	 * 
	 * @return String
	 */
	public String getResultsDatasetName() {
		// Gives null when the library name is null or empty, else e.g. "WORK" and "DS1" give
		// "WORK.DS1".
		Results results = getResults();
		String libname = results.getLibraryName();
		if (!StringUtility.isNullOrEmpty(libname)) {
			libname = (libname == null) ? "RISKUSER" : libname;
			return libname + "." + getName();
		}
		return null;
	}

	/**
	 * Returns Results object.
	 * 
	 * @return Results
	 */
	public Results getResults() {
		// Walks up from this item, stopping at the root, to the first item whose object class is
		// Results; null when none is found.
		RiskItem item = this;
		Results results = null;
		while (item != null && results == null && !item.isRoot()) {
			if (ClassOp.isA(item.getObjectClass(), Results.class)) {
				results = (Results) item.getObject();
			}
			item = item.getParent();
		}
		return results;
	}
}
