package com.ralnoro.analytics.cmpfuncetsmdl.datamodel;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Adds model group, fitted model and server work directory access to DataModelManager.
 */
public interface ETSModelDataModelManager  extends DataModelManager
{

	public static final String LIST_LOAD_CAUSE_FIT = "CAUSE_FIT";


	/**
	 * Get metadata on variables in the given dataset
	 * 
	 * @param sasLibraryName
	 *            Name of the SAS Library the input dataset belongs to
	 * @param sasMemberName
	 *            Name of the input dataset
	 * @param onlyNumerics
	 *            returns only numerical variables
	 * @return VariableMetaData[] metadata on variables. Returns null on error
	 */
	public VariableMetaData[] getVariablesMetaData(String sasLibraryName, String sasMemberName, boolean onlyNumerics);

	/**
	 * Returns a File representation on the APP server for a temp dir in !work
	 * @return the temp directory
	 */
	public File getServerOutputLocation()throws IOException ;

	/**
	 * Returns a File representation on the APP server for a temp dir in !work with the specified name within !work
	 * @return the sub directory
	 */
	public File getServerOutputLocation(String subDir)throws IOException ;
	
	/**
	 * Returns a File representation on the APP server for a temp file in !work with the specified name within !work
	 * @return the file
	 */
	public File getFileReference(String name)throws FileNotFoundException, IOException ;
	
	/**
	 * Gets the specified model.
	 */
	public ETSEntitySummary getModelEntity(ETSEntitySummaryType type, String libraryName, String datasetName, String name);

	/**
	 * Get a list of new style ET model "groups"
	 * @param libraryName the library name
	 * @param datasetName the dataset name
	 * @return the model groups
	 */
	public List<ETSModelGroupSummary> getModelGroups(String libraryName, String datasetName);

	/**
	 * Returns only the group names, not the summaries that getModelGroups builds.
	 */
	public List<String> getNamesOfModelGroups(String libraryName, String datasetName);

	public List<String> getNamesOfModelDatasets(String libraryName);
	
	/**
	 * Builds a fitted model summary from an existing entity.
	 */
	public ETSModelSummary createETSFittedModelFromAnother(ETSEntitySummary fromThis);
	
}
