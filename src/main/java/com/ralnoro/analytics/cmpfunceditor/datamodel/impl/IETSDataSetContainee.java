package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;

/**
 * An entity stored as a row of a dataset. When no dataset name is set, the default dataset name
 * for the entity's type is used.
 */
public abstract class IETSDataSetContainee extends ETSDataSetContainee {

	/**
	 * The name of the dataset that this element was loaded from or is to be
	 * saved to. If not defined then the default dataset name for the type is used.
	 */
	protected String _datasetName;

	public IETSDataSetContainee(DataModelManager dmm, String libraryName, String datasetName) {
		super(dmm, libraryName, datasetName);
		this._datasetName = datasetName;
	}

	/**
	 * The default dataset name is obtained from the data model manager based on
	 * the type of this entity.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary#getDefaultDatasetName()
	 */
	public String getDefaultDatasetName() {
		return getDataModelManager().getDefaultDatasetName();
	}

	/**
	 * retrieves the name of the dataset portion of the SAS library.dataset name.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee#getDatasetName()
	 */
	public String getDatasetName() {
		// A null, empty or whitespace-only name selects the type's default, so setting "" or "  "
		// resets to the default.
		if (this._datasetName == null || this._datasetName.trim().length() == 0) {
			return getDefaultDatasetName();
		}
		return this._datasetName;
	}

	/**
	 * Returns whether the containing dataset of this impl is writable, as
	 * reported by the data model manager.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#isModifiable()
	 */
	protected final boolean isModifiable() {
		// Uses the effective dataset name, so an unset name checks the default dataset.
		return getDataModelManager().isDatasetWritable(getLibraryName(), getDatasetName());
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee#needsToBeConverted()
	 */
	public boolean needsToBeConverted() {
		// True only for pre-9.2 data with no converted copy recorded yet. Once
		// set92TmpConvertedLibDS stores a non-blank name, later conversion checks do nothing.
		return isPre92() && (get92TmpConvertedLibDS() == null || get92TmpConvertedLibDS().trim().length() == 0);
	}

	protected String constructDSConvertName() {
		// Example: WORK + FOO + 1700000000000 gives "WORKFOO1700000000000" (20 characters). Its
		// last 14 characters, "O1700000000000", are kept.
		String tmpDS = getLibraryName() + getDatasetName() + System.currentTimeMillis();
		if (tmpDS.length() > 14) {
			tmpDS = tmpDS.substring(tmpDS.length() - 14, tmpDS.length());
		}
		// The tail may be all digits, so the prefix keeps the name from starting with a digit. The
		// result is at most 16 characters.
		tmpDS = "_t" + tmpDS;
		return tmpDS;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee#setDatasetName(java.lang.String)
	 */
	public void setDatasetName(String datasetName) {
		this._datasetName = datasetName;
	}

}
