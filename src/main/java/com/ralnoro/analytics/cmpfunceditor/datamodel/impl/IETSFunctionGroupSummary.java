package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageContainee;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.util.List;

/**
 * A function group stored in a dataset and belonging to a package. With no dataset name set, the
 * function-group default dataset is used.
 */
public class IETSFunctionGroupSummary extends ETSFunctionGroupSummary {
	
	/**
	 * Creates the function group summary.
	 * 
	 * @param dmm
	 *            the data model manager
	 * @param libraryName
	 *            the library containing the dataset
	 * @param datasetName
	 *            the dataset containing the function group
	 * @param packageName
	 *            the package containing the function group
	 * @param name
	 *            the name of the function group
	 */
	public IETSFunctionGroupSummary(DataModelManager dmm, String libraryName, String datasetName,  String packageName, String name) {
		super(dmm, libraryName, datasetName, packageName, name);
		// No observer can be registered yet, so this Name event reaches no one. _packageName is
		// assigned only after it.
		setName(name);
		_packageName = packageName;
	}

	/**
	 * Not supported.
	 */
	public boolean hasChildren() {
		// Function groups are never expanded as tree nodes. Callers must not ask them for
		// children.
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported.
	 */
	public List loadChildren() {
		// Always throws. Callers must not load children from a function group.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getType()
	 */
	public ETSEntitySummaryType getType() {
		return ETSEntitySummaryType.FUNCTION_GROUP;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getResourceKey()
	 */
	public String getResourceKey() {
		return "FCmp.ETSEntitySummary.functionGroup.label.txt";
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary#getDisplayName()
	 */
	public String getDisplayName() {
		// getName holds the server-side group name. Only the display form is translated.
		return ETSFunctionGroupLabels.translateServerGroupToDisplayGroup(getName());
	}

}
