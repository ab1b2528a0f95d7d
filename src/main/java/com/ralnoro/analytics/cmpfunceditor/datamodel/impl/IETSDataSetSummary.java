package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

/**
 * Summary of a dataset itself. The entity name is the dataset name.
 */
public class IETSDataSetSummary extends ETSDataSetSummary {

	/**
	 * This indicates if the object privs have been checked already for this
	 * dataset. This is only used by #isModifiable()
	 */
	protected Boolean _privsChecked = new Boolean(false);

	/**
	 * This is only used by #isModifiable()
	 */
	protected boolean _isWritable = false;

	protected IETSDataSetSummary(DataModelManager dmm, String libraryName, String datasetName)  {
		super(dmm, libraryName, datasetName);
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getType()
	 */
	public ETSEntitySummaryType getType() {
		return ETSEntitySummaryType.DATASET;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getResourceKey()
	 */
	public String getResourceKey() {
		return "FCmp.ETSEntitySummary.dataset.label.txt";
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#isModifiable()
	 */
	protected final boolean isModifiable() {
		// Returns the cached answer once _privsChecked is true.
		if (_privsChecked.booleanValue()) {
			return _isWritable;
		}
		// This dataset is always read-only. The match ignores case and surrounding whitespace.
		if (getFullName().trim().equalsIgnoreCase("SASHELP.SLKWXL")) {
			_isWritable = false;
			return _isWritable;
		}
		// A library missing from the workspace is read-only without asking about write access.
		if (!getDataModelManager().doesLibraryExistInWS(getLibraryName())) {
			_isWritable = false;
			return false;
		}
		// The dataset is identified by the entity name here, not by a separate dataset field.
		_isWritable = getDataModelManager().isDatasetWritable(getLibraryName(), getName());
		return _isWritable;
	}

}
