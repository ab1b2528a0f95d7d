package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A model is itself a Folder, so it inherits child folders, addFile, freezing and history.
 */
public interface Model extends Folder {
	public String getAlgorithm();

	public String getCodeSource();

	/**
	 * An overload that takes a code argument; saveCodeSource stores code and reports the outcome
	 * as a boolean.
	 */
	public String getCodeSource(String code);

	public boolean saveCodeSource(String code);

	public String getCopyFrom();

	public Date getExpirationDate();

	public ContentInterface getItem(String type);

	public List getItems();

	public String getModelFunction();

	public Map getProjectVariablesMap();

	public void setProjectVariablesMap(Map list);

	public String getDefaultIDS(boolean outputFlag);

	public String getDefaultODS(boolean outputFlag);

	public Table getDefaultIDSTable();

	/**
	 * Inputs and outputs come back as Variable arrays, the same type that Project.getInputVars and
	 * getOutputVars use.
	 */
	public Variable[] getModelInput();

	public Variable[] getModelOutput();

	public String getModelTool();

	public String getModelCreator();

	public String getModelType();

	public String getRepositoryID();
	
	public String getModelPath();

	public ContentInterface getScoreCode();

	public Version getTrack();

	public void setCopyFrom(Model object);

	public void setExpirationDate(Date date);

	public List getScoringTaskInfo();

	public ModelFunction getModelFunctions();

	public ChoiceList getVersionList();

	// this will wipe out the current version choice list, then force a remote call
	// next time the choice list is re-read when using the getVersionList...
	public void resetChoiceList();

	public boolean isChampion();

	public AnalyticModelTemplate getTemplate();

	/**
	 * 
	 * @param fileObject
	 *            FileDescriptor with information about the file being added
	 * @param content
	 *            the actual content to be set
	 * @return the content added to the model at the path specified in the
	 *         fileObject
	 */
	public ContentInterface addFile(FileDescriptor fileObject, File content);

	/**
	 * Besides this typed addFile, the boolean addFile(File, String) inherited from Folder still
	 * applies.
	 */
	public String getScoreCodeType();

	public Table getDefaultODSTable();
}
