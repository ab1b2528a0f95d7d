package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Because Model extends Folder, a model also has the folder operations, including the File-based
 * addFile overloads.
 */
public interface Model extends Folder {
	public String getAlgorithm();

	public String getCodeSource();
	
	/**
	 * This overload takes an encoding name. The no-argument form takes none, so which encoding it
	 * applies is not set by this signature.
	 */
	public String getCodeSource(String anEncoding);
	
	/**
	 * The result is a boolean. A false return is how this signature reports that the code was not
	 * saved.
	 */
	public boolean saveCodeSource(String code);
	
	public String getCopyFrom();

	public Date getExpirationDate();
	
	public MetadataDTO getItem(String requestPath);

	public List getItems();
	
	public String getModelFunction();
	
	public Map<String, String> getProjectVariablesMap();
	public void setProjectVariablesMap(Map<String, String> varMap);

	/**
	 * The flag picks the formatted or unformatted form of the same value. getDefaultIDSTable and
	 * getDefaultODSTable return a Table instead of a String.
	 */
	public String getDefaultIDS(boolean formatted);
	
	public String getDefaultODS(boolean formatted);

	public Table getDefaultIDSTable();

	/**
	 * Variable is also imported. The qualified name here refers to the same type as the verify
	 * methods below.
	 */
	public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelInput();

	public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelOutput();

	public String getModelTool();
	
	public String getModelCreator();
	
	public String getModelType();
	
	/**
	 * @return A String describing the modelType attribute of the model the Production Manager uses internally.  This
	 * should be 1:1 with the modelType (getModelType()) except for a few exceptions.
	 */
	public String getModelTypeDisplayName();

	@Override
	public String getRepositoryID();

	public String getModelPath();
	
	public MetadataDTO getScoreCode();

	public Version getTrack();
	
	/**
	 * @return Gets the tooltip that should be used when displaying this object in the gui
	 */
	public String getTooltip();

	/**
	 * @return A list describing the scoring tasks for this model.
	 */
	public List getScoringTaskInfo();
	
	/**
	 * @return the 4gl ModelFunction object for the model
	 */
	public ModelFunction getModelFunctions();

	/**
	 * returns the model's version list
	 */
	public ChoiceList getVersionList();
	
	public void resetChoiceList();
	
	public boolean isChampion();
	
	/**
	 * @return whether the model is a challgener
	 */
	public boolean isChallenger();
	
	/**
     * Gets the model template object to which this model is associated.
     * 
     * @return the model template.
     */
	public AnalyticModelTemplate getTemplate();
	
	/**Add file to model.
	 * @param fd : file descriptor
	 * @param file : file to add
	 */
	public MetadataDTO addFile( com.ralnoro.analytics.modelmanager.core.FileDescriptor fd, 
								java.io.File file);
	/**
	 * These overload Folder's addFile(File, ...) methods and do not override them. The parameters
	 * start with a FileDescriptor and the result is a MetadataDTO instead of a boolean, so the
	 * argument types decide which method is called.
	 */
	public MetadataDTO addFile( com.ralnoro.analytics.modelmanager.core.FileDescriptor fd, 
			java.io.File file, String newName);

	public String getScoreCodeType();
	public Table getDefaultODSTable();

	/**
	 * The has* methods take no arguments. The verify* methods check an array or a mapping passed
	 * by the caller, so the two groups are not interchangeable.
	 */
	boolean hasValidInput();
	boolean verifyModelInputVar(Variable[] inputVars);
	boolean hasValidOutput();
	boolean verifyModelOutput(Variable[] outputVars);

	boolean verifyModelMapping(Map<String, String> mapName,
			Variable[] vars);

}
