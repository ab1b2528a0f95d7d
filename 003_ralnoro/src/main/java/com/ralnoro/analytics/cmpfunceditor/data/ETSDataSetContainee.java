package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;

/**
 * An entity that is stored in a dataset.  It provides access to the
 * dataset name and to the conversion check of the entity.
 */
public interface ETSDataSetContainee extends ETSEntitySummary
{
	/**
	 * @return the default dataset name of the entity
	 */
	public String getDefaultDatasetName();


	/**
	 * Exposes the entity's name in its dataset form, alongside the dataset name accessors below.
	 */
	public String getFullNameDS();


	public String getDatasetName();


	/**
	 * Tells whether the entity is in the form that check913to92Convert deals with.
	 */
	public boolean needsToBeConverted();

	
	/**
	 * Check whether the entity has to be converted and convert it if so.
	 * @param inputTemplateLoaction
	 * @throws FeEntityConvertException 
	 */
	public void check913to92Convert( String inputTemplateLoaction ) throws FeEntityConvertException;


	/**
	 * An alias to
	 * {@link ETSDataSetContainee#check913to92Convert(String)}
	 * @throws FeEntityConvertException
	 */
	public void check913to92Convert() throws FeEntityConvertException;


	/**
	 * @param datasetName The datasetName to set.
	 */
	public void setDatasetName(String datasetName);

	
}
