/*
 * Answers analytical model requests by id. Each call resolves the id through getMmRepository into
 * an AnalyticalModelInterface, then either forwards to it or, for challenger status, completeness
 * and variable checks, combines the model with its parent project, its ModelTemplateManager
 * template or its score code content. The variable checks are layered: modelHasValidInput and
 * modelHasValidOutput take the project's variables, verifyModelOutput adds the model's stored
 * variable map, and verifyModelInputVar and verifyModelMapping do the comparing, fetching the
 * model again by id. The class declares no fields, so each call sees the repository as it is at
 * that moment.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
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
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's AnalyticalModelServiceInterface: each member looks the model up in the model repository by its
 * id and forwards to it; the checks that the model has no member for (challenger, completeness, variables and
 * mapping against the project's) read the model and its project.
 */
public class AnalyticalModelServiceImpl extends MMFolderDelegate implements AnalyticalModelServiceInterface {

	/**
	 * Each forwarding member casts the looked-up object to AnalyticalModelInterface, so an id
	 * naming some other kind of object fails with ClassCastException. Whatever the model throws
	 * reaches the caller unchanged.
	 */
	public void setModelProjectVarMap(String id, Map<String, String> varMap) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelProjectVarMap(varMap);
	}

	public Map<String, String> getModelProjectVarMap(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelProjectVarMap();
	}

	/**
	 * The five default-table getters pair scoring input, scoring output, performance, test and
	 * train with getDefaultIDS, getDefaultODS, getDefaultRDS, getDefaultTDS and getDefaultNDS,
	 * passing addMember on as given.
	 */
	public String getDefaultScoringTaskInputTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultIDS(addMember);
	}

	public String getDefaultScoringTaskOutputTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultODS(addMember);
	}

	public String getDefaultPerformanceTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultRDS(addMember);
	}

	public String getDefaultTestTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultTDS(addMember);
	}

	public String getDefaultTrainTable(String id, boolean addMember) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultNDS(addMember);
	}

	public String getModelFunction(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelFunction();
	}

	public void setModelFunction(String id, String value) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelFunction(value);
	}

	public String getModelAlgorithm(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelAlgorithm();
	}

	public void setModelAlgorithm(String id, String value) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelAlgorithm(value);
	}

	public String getModelTool(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelTool();
	}

	public void setModelTool(String id, String value) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelTool(value);
	}

	public String getModelLabel(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelLabel();
	}

	public String getModeler(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModeler();
	}

	public Variable[] getModelInput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelInput();
	}

	public Variable[] getModelOutput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelOutput();
	}

	public String getSourceCodeAsString(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getSourceCodeAsString();
	}

	public ContentInterface getModelInputAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelInputAsStream();
	}

	public ContentInterface getModelOutputAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelOutputAsStream();
	}

	public ContentInterface getModelTargetAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelTargetAsStream();
	}

	/** The model's score code: its file score.sas (null for a model without one). */
	public MetadataDTO getScoreCode(String id) throws RemoteException, ServiceException {
		ContentInterface scoreCode = ((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoreCode();
		return scoreCode == null ? null : new MetadataDTO(scoreCode);
	}

	/**
	 * The text of the model's score code as it is now (versionName null, empty or the name of the current one); the
	 * repository keeps no text of the earlier ones.
	 */
	public String getScoreCodeInStringForVersion(String id, String versionName) throws RemoteException, ServiceException {
		// Fetched first so its name can go into the error message below; getSASCodeVersionsList
		// then looks the same id up a second time.
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(id);
		List previous = getSASCodeVersionsList(id);
		// Only a name on the list of earlier versions throws; null, empty, the current name or an
		// unknown name all fall through to the current text. With previous ["v1","v2"], "v2"
		// throws and "v3" returns the current code. contains uses equals, so "V2" also falls
		// through. The null check covers getPreviousVersionNames returning null.
		if (versionName != null && previous != null && previous.contains(versionName)) {
			throw new ServiceException("The repository keeps no text of version " + versionName + " of the score code of " + model.getName());
		}
		return model.getSourceCodeAsString();
	}

	/** The names of the earlier versions of the model's score code (none for a model without score code). */
	public List getSASCodeVersionsList(String id) throws RemoteException, ServiceException {
		ContentInterface scoreCode = ((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoreCode();
		// A model without score code gets a fresh empty list, which makes the caller's contains
		// check false. Otherwise the raw list comes straight from the content's
		// getPreviousVersionNames.
		return scoreCode == null ? new ArrayList() : scoreCode.getPreviousVersionNames();
	}

	public String generatePreCode(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generatePreCode();
	}

	public String generatePostCode(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generatePostCode();
	}

	public ContentInterface getModelPostCodeAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelPostCodeAsStream();
	}

	public String getScoreCodeType(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoreCodeType();
	}

	public ContentInterface addModelBinaryDoc(String id, InputStreamAdapter inputStreamAdapter, String documentname) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelBinaryDoc(inputStreamAdapter, documentname);
	}

	public ContentInterface getModelDocument(String id, String documentName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelDocument(documentName);
	}

	public ContentInterface addUserBinaryDoc(String id, InputStreamAdapter inputStreamAdapter, String documentName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addUserBinaryDoc(inputStreamAdapter, documentName);
	}

	public ContentInterface addUserTextDoc(String id, ReaderAdapter readerAdapter, String documentName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addUserTextDoc(readerAdapter, documentName);
	}

	public ContentInterface getUserDocument(String id, String documentName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getUserDocument(documentName);
	}

	public ContentInterface addScoreCode(String id, ReaderAdapter scoreCode) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addScoreCode(scoreCode);
	}

	public ContentInterface addModelInput(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelInput(inputStreamAdapter);
	}

	public ContentInterface addModelOutput(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelOutput(inputStreamAdapter);
	}

	public ContentInterface addModelTarget(String id, InputStreamAdapter inputStreamAdapter) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelTarget(inputStreamAdapter);
	}

	public ContentInterface addModelTextDoc(String id, ReaderAdapter readerAdapter, String documentName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelTextDoc(readerAdapter, documentName);
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(inputTable);
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String, String> inputVarMap) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(inputTable, inputVarMap);
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String, String> inputVarMap, Map<String, String> permVarsMap) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(inputTable, inputVarMap, permVarsMap);
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, PhysicalTableInterface outputTable) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(inputTable, outputTable);
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, Map<String, String> inputVarMap, PhysicalTableInterface outputTable, Map<String, String> permVarsMap) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(inputTable, inputVarMap, outputTable, permVarsMap);
	}

	public String generateScoreCode(String id, PhysicalTableInterface inputTable, SASLibraryInterface sasLibrary) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(inputTable, sasLibrary);
	}

	/**
	 * Champion status is the model's own answer, while isChallenger below works its answer out
	 * from the parent project's attribute rather than asking the model.
	 */
	public boolean isChampion(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).isChampion();
	}

	public boolean isPublished(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).isPublished();
	}

	public ResultPackageInterface generateResultPackage(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateResultPackage();
	}

	/** Adds the text (fileName holds the file's text) as the file of the descriptor; isAbsPath: replace one there. */
	public MetadataDTO addFileElement(String id, FileDescriptor fd, String fileName, String forName, boolean isAbsPath) throws RemoteException, ServiceException {
		// The string goes into a StringReader and is stored as the file's content, so a path
		// passed here becomes the text itself rather than being read from disk. The returned
		// element is wrapped in a MetadataDTO.
		return new MetadataDTO(((AnalyticalModelInterface) getMmRepository().getObject(id)).addFileElement(fd, new ReaderAdapter(new StringReader(fileName)), isAbsPath));
	}

	/** Adds the bytes as the file of the descriptor; isAbsPath: replace one there. */
	public MetadataDTO addFileElement(String id, FileDescriptor fd, byte[] sasMacroRawContent, String forName, boolean isAbsPath) throws RemoteException, ServiceException {
		// The bytes are read through a ByteArrayInputStream, so a null array throws
		// NullPointerException before the model is reached. As with the text form, the element the
		// model returns is wrapped in a MetadataDTO.
		return new MetadataDTO(((AnalyticalModelInterface) getMmRepository().getObject(id)).addFileElement(fd, new InputStreamAdapter(new ByteArrayInputStream(sasMacroRawContent)), isAbsPath));
	}

	public String getCopyFrom(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getCopyFrom();
	}

	public void setCopyFrom(String id, AnalyticalModelInterface model) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setCopyFrom(model);
	}

	public Date getExpirationDate(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getExpirationDate();
	}

	public Date getPublishedDate(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getPublishedDate();
	}

	public List<List<String>> getScoringTaskInfo(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoringTaskInfo();
	}

	public void refreshModelMeta(String id) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).refreshModelMeta();
	}

	public String getModelTemplateName(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelTemplateName();
	}

	public Map<String, String> mapModelVarToProjectVar(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).mapModelVarToProjectVar();
	}

	/** Validates the model against its own project. */
	public void validateModelForProject(String id) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).validateModelForProject(null);
	}

	public void setScorecode(String id, String newCode) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setScorecode(newCode);
	}

	/** Whether the model is its project's challenger: the one whose GUID the project's ChallengerModelID names. */
	public boolean isChallenger(String id) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(id);
		ProjectInterface project = model.findParentProject();
		// A model with no parent project, or a project without the attribute, leaves challenger
		// null and the answer false. The null check comes first, so equals is never called on
		// null. The match is exact and case-sensitive: attribute "G1" with model GUID "G1" gives
		// true, and with "g1" gives false.
		String challenger = project == null ? null : project.getMMAttribute(ProjectInterface.KEY_CHALLENGERMODEL_ID);
		return challenger != null && challenger.equals(model.getGUID());
	}

	/**
	 * Whether the model holds each file that its model template requires (its score code when the server holds no
	 * template of that name).
	 */
	public boolean isComplete(String id) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(id);
		// The template is looked up by the model's template name; a name the manager does not know
		// gives null and the score-code fallback below.
		ModelTemplate template = ModelTemplateManager.getInstance().getModelTemplate(model.getModelTemplateName());
		if (template == null) {
			return model.getScoreCode() != null;
		}
		// Each list element is cast to FileDescriptor, and only required files are checked, each
		// by its name through getItem; the first absent one returns false. A template listing a
		// required score.sas and an optional notes file passes for a model holding just score.sas,
		// and a template with no files always passes.
		for (Object file : template.getAllFileList()) {
			if (((FileDescriptor) file).isRequired() && model.getItem(((FileDescriptor) file).getName()) == null) {
				return false;
			}
		}
		return true;
	}

	public boolean modelHasValidInput(String id) throws RemoteException, ServiceException {
		ProjectInterface project = ((AnalyticalModelInterface) getMmRepository().getObject(id)).findParentProject();
		// A model without a parent project passes unchecked. Otherwise the project's input
		// variables go to verifyModelInputVar, which fetches the model again by id.
		return project == null || verifyModelInputVar(id, project.getProjectInputVars());
	}

	public boolean modelHasValidOutput(String id) throws RemoteException, ServiceException {
		ProjectInterface project = ((AnalyticalModelInterface) getMmRepository().getObject(id)).findParentProject();
		// The output path runs through verifyModelOutput, which loads the model's stored variable
		// map before verifyModelMapping compares it, so the same id is looked up up to two more
		// times.
		return project == null || verifyModelOutput(id, project.getProjectOutputVars());
	}

	/**
	 * Whether each input variable of the model is one of the variables (by name in any case) and equal to it; any
	 * inputs pass when there are no variables.
	 */
	public boolean verifyModelInputVar(String id, Variable[] projectVariables) throws RemoteException, ServiceException {
		// This case returns before the model is fetched, so with no variables any id passes
		// without touching the repository.
		if (projectVariables == null || projectVariables.length < 1) {
			return true;
		}
		Variable[] inputs = ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelInput();
		// A null input array skips the loop and passes. Otherwise every input must find a project
		// variable, and one failure ends the check with false.
		for (int i = 0; inputs != null && i < inputs.length; i++) {
			boolean valid = false;
			// The first project variable whose name matches, ignoring case, decides; later ones of
			// the same name are not consulted, and its equals result becomes the verdict. With
			// project [AGE, INCOME], input "age" is judged by AGE's equals, while an input "SCORE"
			// matches none, leaves valid false and fails the model.
			for (Variable variable : projectVariables) {
				// Input names must be non-null, since getName is dereferenced; a null project
				// variable name simply fails to match.
				if (inputs[i].getName().equalsIgnoreCase(variable.getName())) {
					valid = variable.equals(inputs[i]);
					break;
				}
			}
			if (!valid) {
				return false;
			}
		}
		return true;
	}

	/** Whether the model's output mapping maps each of the (project output) variables. */
	public boolean verifyModelOutput(String id, Variable[] projectVariables) throws RemoteException, ServiceException {
		// The map comes from the model itself through getModelProjectVarMap, so this checks the
		// stored mapping rather than one the caller supplies; its keys are read as project
		// variable names.
		return verifyModelMapping(id, getModelProjectVarMap(id), projectVariables);
	}

	/**
	 * Whether the mapping maps each of the (project output) variables to an output variable of the model (by name in
	 * any case); any mapping passes when there are no variables.
	 */
	public boolean verifyModelMapping(String id, Map<String, String> varMap, Variable[] projectVariables) throws RemoteException, ServiceException {
		// Checked before the map, so no variables pass even with a null map; with at least one
		// variable, a null map fails at once.
		if (projectVariables == null || projectVariables.length < 1) {
			return true;
		}
		if (varMap == null) {
			return false;
		}
		Variable[] outputs = ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelOutput();
		for (Variable variable : projectVariables) {
			// Each project variable is looked up by its exact name, and the mapped value is
			// trimmed and compared, ignoring case, with the model's output names. With map {SCORE:
			// " p_target "} and output P_TARGET, SCORE is found. A variable with no entry, or a
			// null output array, leaves found false and the method returns false.
			String mapped = varMap.get(variable.getName());
			boolean found = false;
			// The !found condition ends the scan at the first matching output.
			for (int i = 0; mapped != null && outputs != null && i < outputs.length && !found; i++) {
				found = mapped.trim().equalsIgnoreCase(outputs[i].getName());
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/** Whether the model's score code is DATA step code (its score code type). */
	public boolean isDataStepOfModelSASCodeType(String id) throws ServiceException, RemoteException {
		// The constant goes first, so a null score code type gives false instead of
		// NullPointerException; "DATA STEP" and "data step" match, but "DataStep" does not.
		return "Data Step".equalsIgnoreCase(((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoreCodeType());
	}

	/** Sets the model's description and the properties that the DTO gives (those it leaves null stay). */
	public void updateModel(ModelDTO updatedModel) throws RemoteException, ServiceException {
		// The model is found by the DTO's own id, inherited from MMFolderDTO.
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(updatedModel.getId());
		Map<String, Object> properties = new HashMap<String, Object>();
		// Only these fourteen fields are sent, under the model's property names rather than the
		// field names: scoringTaskInputTable becomes ScoreInputDS, performanceTable becomes
		// ResponseDS and modelLabel becomes Label. The DTO's role, template, version, project and
		// variable array fields are never written here.
		put(properties, "ScoreInputDS", updatedModel.scoringTaskInputTable);
		put(properties, "ScoreOutputDS", updatedModel.scoringTaskOutputTable);
		put(properties, "ResponseDS", updatedModel.performanceTable);
		put(properties, "TrainDS", updatedModel.trainTable);
		// The only non-String value: the expiration Date goes into the map as a Date object.
		put(properties, "ExpirationDate", updatedModel.expirationDate);
		put(properties, "Label", updatedModel.modelLabel);
		put(properties, "Subject", updatedModel.subject);
		put(properties, "Algorithm", updatedModel.algorithm);
		put(properties, "Function", updatedModel.function);
		put(properties, "Modeler", updatedModel.modeler);
		put(properties, "Tool", updatedModel.tool);
		put(properties, "ToolVersion", updatedModel.toolVersion);
		put(properties, "ScoreCodeType", updatedModel.scoreCodeType);
		put(properties, "TargetVariable", updatedModel.targetVariable);
		// A null description leaves the model's current one, but an empty string is not null and
		// replaces it.
		if (updatedModel.getDescription() != null) {
			model.setDescription(updatedModel.getDescription());
		}
		// Called after the description, and even when every field was null, in which case the map
		// is empty.
		model.setProperties(properties);
	}

	/**
	 * Because nulls are skipped, this path can never clear a property to null; an empty string
	 * still counts as a value and is stored.
	 */
	private static void put(Map<String, Object> properties, String key, Object value) {
		if (value != null) {
			properties.put(key, value);
		}
	}
}
