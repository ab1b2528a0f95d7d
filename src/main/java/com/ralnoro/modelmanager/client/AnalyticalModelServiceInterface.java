/*
 * Declares the remote contract for one analytical model, inheriting the folder operations of its
 * parent interface. Its methods read and set model properties and fetch or attach model content
 * such as inputs, outputs, targets, score code and documents. Others generate score code against
 * physical tables, and some query state such as champion, challenger, published and complete.
 * Adders take stream or reader adapters and return the stored ContentInterface. Every method
 * except updateModel takes the model id first, and every method declares both RemoteException and
 * ServiceException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AnalyticalModelServiceInterface extends MMFolderServiceInterface{
	
	/**
	 * Uses the same Map<String,String> shape that mapModelVarToProjectVar returns and
	 * verifyModelMapping checks, so a map from one call can be passed to the others.
	 */
	public void setModelProjectVarMap(String id, Map<String,String> varMap) throws RemoteException, ServiceException;
	
	public Map<String,String> getModelProjectVarMap(String id) throws RemoteException, ServiceException;
	
	/**
	 * Each of the five default-table getters takes an addMember flag and returns the table as a
	 * String.
	 */
	public String getDefaultScoringTaskInputTable(String id, boolean addMember) throws RemoteException, ServiceException;
	   
	public String getDefaultScoringTaskOutputTable(String id, boolean addMember) throws RemoteException, ServiceException;

	public String getDefaultPerformanceTable(String id, boolean addMember) throws RemoteException, ServiceException;

	public String getDefaultTestTable(String id, boolean addMember) throws RemoteException, ServiceException;

	public String getDefaultTrainTable(String id, boolean addMember) throws RemoteException, ServiceException;

	public String getModelFunction(String id) throws RemoteException, ServiceException;

	public void setModelFunction(String id, String value) throws RemoteException, ServiceException;

	public String getModelAlgorithm(String id) throws RemoteException, ServiceException;

	public void setModelAlgorithm (String id, String value) throws RemoteException, ServiceException;

	public String getModelTool(String id) throws RemoteException, ServiceException;
	
	public void setModelTool (String id, String value) throws RemoteException, ServiceException;
	
	public String getModelLabel(String id) throws RemoteException, ServiceException;
	
	public String getModeler(String id) throws RemoteException, ServiceException;
	
	/**
	 * Variables come back as a plain array, the same type that verifyModelInputVar and
	 * verifyModelOutput take for project variables.
	 */
	public Variable[] getModelInput(String id) throws RemoteException, ServiceException;

	public Variable[] getModelOutput(String id) throws RemoteException, ServiceException;
	
	public String getSourceCodeAsString(String id) throws RemoteException, ServiceException;

	/**
	 * These are stream-form counterparts to getModelInput and getModelOutput. They return
	 * ContentInterface rather than Variable[] and pair with addModelInput, addModelOutput and
	 * addModelTarget, which store content from an InputStreamAdapter.
	 */
	public ContentInterface getModelInputAsStream(String id) throws RemoteException, ServiceException;

	public ContentInterface getModelOutputAsStream(String id) throws RemoteException, ServiceException;

	public ContentInterface getModelTargetAsStream(String id) throws RemoteException, ServiceException;

	public MetadataDTO getScoreCode(String id) throws RemoteException, ServiceException;

	/**
	 * Pairs with getSASCodeVersionsList, whose raw List carries no element type, so callers must
	 * cast each entry before using it as a version name.
	 */
	public String getScoreCodeInStringForVersion(String id, String versionName) throws RemoteException, ServiceException;
	
	public List getSASCodeVersionsList(String id) throws RemoteException, ServiceException;

	public String generatePreCode(String id) throws RemoteException, ServiceException;

	public String generatePostCode(String id) throws RemoteException, ServiceException;
	
	public ContentInterface getModelPostCodeAsStream(String id) throws RemoteException, ServiceException;

	public String getScoreCodeType(String id) throws RemoteException, ServiceException;

	/**
	 * Model documents take binary content through InputStreamAdapter, and text documents through
	 * ReaderAdapter via addModelTextDoc. getModelDocument looks one up by document name.
	 */
	public ContentInterface addModelBinaryDoc(String id, InputStreamAdapter inputStreamAdapter, String documentname) throws RemoteException, ServiceException;
	
	public ContentInterface getModelDocument(String id, String documentName) throws RemoteException, ServiceException;
	
	/**
	 * User documents follow the same binary and text split as model documents but are read back
	 * through getUserDocument, not getModelDocument.
	 */
	public ContentInterface addUserBinaryDoc(String id, InputStreamAdapter inputStreamAdapter,  String documentName) throws RemoteException, ServiceException;
	
	public ContentInterface addUserTextDoc(String id, ReaderAdapter readerAdapter,  String documentName) throws RemoteException, ServiceException;
	
	public ContentInterface getUserDocument(String id, String documentName) throws RemoteException, ServiceException;

	/**
	 * Takes score code through a ReaderAdapter. setScorecode takes it as a plain String, and
	 * getScoreCode returns a MetadataDTO.
	 */
	public ContentInterface addScoreCode(String id, ReaderAdapter scoreCode) throws RemoteException, ServiceException;

	public ContentInterface addModelInput(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException;
	
	public ContentInterface addModelOutput(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException;

	public ContentInterface addModelTarget(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException;
		
	public ContentInterface addModelTextDoc(String id, ReaderAdapter readerAdapter,  String documentName) throws RemoteException, ServiceException;
	
	/**
	 * Six generateScoreCode overloads each take the id and an input table and return the generated
	 * code as a String. They differ only in the optional pieces: an input variable map, a
	 * permVarsMap, an output table or a SAS library.
	 */
	public String generateScoreCode(String id, PhysicalTableInterface inputTable) throws RemoteException, ServiceException;

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String,String> inputVarMap) throws RemoteException, ServiceException;

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String,String> inputVarMap, Map<String,String> permVarsMap) throws RemoteException, ServiceException;
	   
	public String generateScoreCode(String id, PhysicalTableInterface inputTable, PhysicalTableInterface outputTable) throws RemoteException, ServiceException;
	
	/**
	 * inputVarMap and permVarsMap share one type, and so do the two tables, so swapping either
	 * pair still compiles.
	 */
	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String,String> inputVarMap, PhysicalTableInterface outputTable, Map<String,String> permVarsMap) throws RemoteException, ServiceException;
	
	public String generateScoreCode(String id, PhysicalTableInterface inputTable, SASLibraryInterface sasLibrary)	throws RemoteException, ServiceException;
	
	public boolean isChampion(String id) throws RemoteException, ServiceException;
	   
	public boolean isPublished(String id) throws RemoteException, ServiceException;
	
	public ResultPackageInterface generateResultPackage(String id) throws RemoteException, ServiceException;
	
	/**
	 * The two addFileElement overloads differ only in the third argument, a file name or raw byte
	 * content. Both return the added element as a MetadataDTO.
	 */
	public MetadataDTO addFileElement(String id, FileDescriptor fd, String fileName, String forName, boolean isAbsPath) throws RemoteException, ServiceException;
	
	public MetadataDTO addFileElement(String id, FileDescriptor fd, byte[] sasMacroRawContent, String forName, boolean isAbsPath) throws RemoteException, ServiceException;

	public String getCopyFrom(String id) throws RemoteException, ServiceException;
	
	/**
	 * The setter takes a model object, but getCopyFrom returns a String, so the getter cannot hand
	 * back the object passed here.
	 */
	public void setCopyFrom(String id, AnalyticalModelInterface model) throws RemoteException, ServiceException;
	
	public Date getExpirationDate(String id) throws RemoteException, ServiceException;
	
	public Date getPublishedDate(String id) throws RemoteException, ServiceException;
	/**
	 * Returns rows as nested string lists; the signature fixes no column layout.
	 */
	public List<List<String>> getScoringTaskInfo(String id) throws RemoteException, ServiceException;

	public void refreshModelMeta(String id)	throws RemoteException,	ServiceException;

	public String getModelTemplateName(String id) throws RemoteException, ServiceException;
	
	//model life cycle related methods
	public Map<String,String> mapModelVarToProjectVar(String id) throws RemoteException, ServiceException;
	public void validateModelForProject(String id) throws RemoteException, ServiceException;
	public void setScorecode(String id, String newCode)throws RemoteException, ServiceException;
	
	public boolean isChallenger(String id) throws RemoteException, ServiceException;
	public boolean isComplete(String id) throws RemoteException, ServiceException;
	
	public boolean modelHasValidInput(String id) throws RemoteException, ServiceException;
	public boolean modelHasValidOutput(String id) throws RemoteException, ServiceException;
	
	// Analytical Model Input Output Target Verification
	public boolean verifyModelInputVar(String id, Variable[] projectVariables) throws RemoteException,ServiceException;
	public boolean verifyModelOutput(String id, Variable[] projectVariables) throws RemoteException,ServiceException;
	public boolean verifyModelMapping(String id, Map<String, String> varMap, Variable[] projectVariables) throws RemoteException,ServiceException;
	
	/**
	 * This is the only method here that lists ServiceException before RemoteException, and the
	 * order makes no difference to callers.
	 */
	public boolean isDataStepOfModelSASCodeType(String id) throws ServiceException, RemoteException;
	
	/**
	 * This is the only method without an id parameter, so the model to update must be identified
	 * by the DTO itself.
	 */
	public void updateModel(ModelDTO updatedModel) throws RemoteException, ServiceException;
}
