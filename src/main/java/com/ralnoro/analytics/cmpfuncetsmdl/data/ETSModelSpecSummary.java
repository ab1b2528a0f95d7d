/*
 * Narrows ETSModelSummary for model specifications, re-declaring several inherited methods with
 * @Override and adding the copy, delete and convert phrase builders that ETSFittedModelSummary
 * also declares.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;

public interface ETSModelSpecSummary extends ETSModelSummary {

	@Override
	public String getProcName();

	@Override
	public String getOutCatSyntax();

	@Override
	public String getOutCatPrefix();

	@Override
	public String getDefaultDatasetName();

	@Override
	public String getFullOutLibDSPkg();

	/**
	 * Gets the Entity Type
	 * 
	 * @return The Summary Entity Type.
	 */
	@Override
	public abstract ETSEntitySummaryType getType();

	/**
	 * Gets resource key.
	 * 
	 * @return
	 */
	@Override
	public abstract String getResourceKey();
	
	/**
	 * These three are not on ETSModelSummary, so a caller must hold this type or
	 * ETSFittedModelSummary to reach them.
	 */
	public abstract String getCopyPhrase(String currentModelGroup, String destinationModelGroup);

	public abstract String getDeletePhrase(String destinationLibName, String fullDataSetName, String fullDataSetPackageRef);

	public abstract String getConvertPhrase(String destinationLibName, String associatedLibName, String entityModelDataset);

}
