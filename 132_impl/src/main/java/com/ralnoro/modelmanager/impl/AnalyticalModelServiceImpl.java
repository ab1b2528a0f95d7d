package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's AnalyticalModelServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class AnalyticalModelServiceImpl extends MMFolderDelegate implements AnalyticalModelServiceInterface {

	public void setModelProjectVarMap(String id, Map<String, String> varMap) throws RemoteException, ServiceException {
	}

	public Map<String, String> getModelProjectVarMap(String id) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public String getDefaultScoringTaskInputTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultScoringTaskOutputTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultPerformanceTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultTestTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultTrainTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return null;
	}

	public String getModelFunction(String id) throws RemoteException, ServiceException {
		return null;
	}

	public void setModelFunction(String id, String value) throws RemoteException, ServiceException {
	}

	public String getModelAlgorithm(String id) throws RemoteException, ServiceException {
		return null;
	}

	public void setModelAlgorithm(String id, String value) throws RemoteException, ServiceException {
	}

	public String getModelTool(String id) throws RemoteException, ServiceException {
		return null;
	}

	public void setModelTool(String id, String value) throws RemoteException, ServiceException {
	}

	public String getModelLabel(String id) throws RemoteException, ServiceException {
		return null;
	}

	public String getModeler(String id) throws RemoteException, ServiceException {
		return null;
	}

	public Variable[] getModelInput(String id) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public Variable[] getModelOutput(String id) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public String getSourceCodeAsString(String id) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getModelInputAsStream(String id) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getModelOutputAsStream(String id) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getModelTargetAsStream(String id) throws RemoteException, ServiceException {
		return null;
	}

	/** The model's score code: its file score.sas (null for a model without one). */
	public MetadataDTO getScoreCode(String id) throws RemoteException, ServiceException {
		return store.toDTO(store.getChild(id, "score.sas"));
	}

	public String getScoreCodeInStringForVersion(String id, String versionName) throws RemoteException, ServiceException {
		return null;
	}

	public List getSASCodeVersionsList(String id) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String generatePreCode(String id) throws RemoteException, ServiceException {
		return null;
	}

	public String generatePostCode(String id) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getModelPostCodeAsStream(String id) throws RemoteException, ServiceException {
		return null;
	}

	public String getScoreCodeType(String id) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addModelBinaryDoc(String id, InputStreamAdapter inputStreamAdapter, String documentname) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getModelDocument(String id, String documentName) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addUserBinaryDoc(String id, InputStreamAdapter inputStreamAdapter, String documentName) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addUserTextDoc(String id, ReaderAdapter readerAdapter, String documentName) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getUserDocument(String id, String documentName) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addScoreCode(String id, ReaderAdapter scoreCode) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addModelInput(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addModelOutput(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addModelTarget(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addModelTextDoc(String id, ReaderAdapter readerAdapter, String documentName) throws RemoteException, ServiceException {
		return null;
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable) throws RemoteException, ServiceException {
		return null;
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String, String> inputVarMap) throws RemoteException, ServiceException {
		return null;
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String, String> inputVarMap, Map<String, String> permVarsMap) throws RemoteException, ServiceException {
		return null;
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, PhysicalTableInterface outputTable) throws RemoteException, ServiceException {
		return null;
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String, String> inputVarMap, PhysicalTableInterface outputTable, Map<String, String> permVarsMap) throws RemoteException, ServiceException {
		return null;
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, SASLibraryInterface sasLibrary) throws RemoteException, ServiceException {
		return null;
	}

	public boolean isChampion(String id) throws RemoteException, ServiceException {
		return false;
	}

	public boolean isPublished(String id) throws RemoteException, ServiceException {
		return false;
	}

	public ResultPackageInterface generateResultPackage(String id) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO addFileElement(String id, FileDescriptor fd, String fileName, String forName, boolean isAbsPath) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO addFileElement(String id, FileDescriptor fd, byte[] sasMacroRawContent, String forName, boolean isAbsPath) throws RemoteException, ServiceException {
		return null;
	}

	public String getCopyFrom(String id) throws RemoteException, ServiceException {
		return null;
	}

	public void setCopyFrom(String id, AnalyticalModelInterface model) throws RemoteException, ServiceException {
	}

	public Date getExpirationDate(String id) throws RemoteException, ServiceException {
		return null;
	}

	public Date getPublishedDate(String id) throws RemoteException, ServiceException {
		return null;
	}

	public List<List<String>> getScoringTaskInfo(String id) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void refreshModelMeta(String id) throws RemoteException, ServiceException {
	}

	public String getModelTemplateName(String id) throws RemoteException, ServiceException {
		return null;
	}

	public Map<String, String> mapModelVarToProjectVar(String id) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void validateModelForProject(String id) throws RemoteException, ServiceException {
	}

	public void setScorecode(String id, String newCode) throws RemoteException, ServiceException {
	}

	public boolean isChallenger(String id) throws RemoteException, ServiceException {
		return false;
	}

	public boolean isComplete(String id) throws RemoteException, ServiceException {
		return false;
	}

	public boolean modelHasValidInput(String id) throws RemoteException, ServiceException {
		return false;
	}

	public boolean modelHasValidOutput(String id) throws RemoteException, ServiceException {
		return false;
	}

	public boolean verifyModelInputVar(String id, Variable[] projectVariables) throws RemoteException, ServiceException {
		return false;
	}

	public boolean verifyModelOutput(String id, Variable[] projectVariables) throws RemoteException, ServiceException {
		return false;
	}

	public boolean verifyModelMapping(String id, Map<String, String> varMap, Variable[] projectVariables) throws RemoteException, ServiceException {
		return false;
	}

	public boolean isDataStepOfModelSASCodeType(String id) throws ServiceException, RemoteException {
		return false;
	}

	public void updateModel(ModelDTO updatedModel) throws RemoteException, ServiceException {
	}
}
