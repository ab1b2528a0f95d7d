/*
 * Serves version operations for the model repository by resolving a version id through
 * getVersionObject and forwarding each call to the VersionInterface it gets back. Results come
 * back in one of three forms: wrapped by the inherited newDTO or newDTOList, built as a typed DTO
 * directly, or returned as plain values. The static fillInDTO copies a version into a VersionDTO,
 * filling the shared folder fields before the version-specific ones. copyVarFromProject writes the
 * project's variables as namespaced version attributes, and getInputVars and getOutputVars parse
 * those same attributes back, so the two sides share one encoding. The data set summary overloads
 * always throw, and getDefaultNDSTable throws whenever a train table is named.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Metadata;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * The version service of the model manager: the state, champion model, folders, life cycles and tasks of a version
 * of the model repository, each member forwarding to the version's own method.
 */
public class VersionDelegate extends MMFolderDelegate implements VersionServiceInterface {

	/**
	 * Fills the DTO with the version's folder (ProjectDelegate.fillInDTO of an MMFolderInterface), state, champion
	 * model (its id), dates, data sets and whether it is frozen.
	 */
	public static void fillInDTO(com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface version, VersionDTO dto) throws ServiceException, RemoteException {
		// The cast makes the call resolve against the MMFolderInterface parameter type, so the
		// generic folder fields are set before the version fields below.
		ProjectDelegate.fillInDTO((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) version, dto);
		// A version with no state stores a null string instead of failing on toString.
		dto.setVersionState(version.getVersionState() == null ? null : version.getVersionState().toString());
		com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface champion = version.getChampionModel();
		// The champion is identified by its path URL as a string, or null when the version has no
		// champion.
		dto.setChampionModelId(champion == null ? null : champion.getPathUrl().toString());
		dto.setProductionDate(version.getProductionDate());
		dto.setRetiredDate(version.getRetiredDate());
		dto.setFrozenDate(version.getFrozenDate());
		dto.setTrainingDate(version.getTrainingDataDate());
		// The five data set names are read as version attributes under fixed keys.
		dto.setScoreInputDS(version.getMMAttribute("ScoreInputDS"));
		dto.setScoreOutputDS(version.getMMAttribute("ScoreOutputDS"));
		dto.setResponseDS(version.getMMAttribute("ResponseDS"));
		dto.setTestDS(version.getMMAttribute("TestDS"));
		dto.setTrainDS(version.getMMAttribute("TrainDS"));
		// The primitive result of isFrozen is boxed into a Boolean before it is stored.
		dto.setIsFrozen(Boolean.valueOf(version.isFrozen()));
	}

	/**
	 * This getter and the four below each resolve the version and return its default data set for
	 * one role, passing returnLogicalId through unchanged.
	 */
	public String getDefaultIDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getDefaultIDS(returnLogicalId);
	}

	public String getDefaultODS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getDefaultODS(returnLogicalId);
	}

	public String getDefaultRDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getDefaultRDS(returnLogicalId);
	}

	public String getDefaultTDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getDefaultTDS(returnLogicalId);
	}

	public String getDefaultNDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getDefaultNDS(returnLogicalId);
	}

	/** The version of an id. */
	protected VersionInterface getVersionObject(String versionUUID) throws RemoteException, ServiceException {
		// The cast is unchecked, so an id that names a non-version object fails here with
		// ClassCastException, and every caller inherits that.
		return (VersionInterface) getMmRepository().getObject(versionUUID);
	}

	/**
	 * The version's train table (none when neither it nor its project names one); the table itself lies on the
	 * metadata server, which the version service does not reach.
	 */
	public TableDTO getDefaultNDSTable(String uuid, boolean returnLogicalId) throws RemoteException, ServiceException {
		String table = getVersionObject(uuid).getDefaultNDS(true);
		// Only the name is read from the version. A null name means no train table and returns
		// null, and any other name leads to the exception.
		if (table == null) {
			return null;
		}
		// The message carries the table name, so the caller can see which table was asked for.
		throw new ServiceException("The train table " + table + " lies on the metadata server, which the version service does not reach");
	}

	public void setChampionModel(String versionUUID, String modelUUID) throws RemoteException, ServiceException {
		// The model id is resolved and cast before setChampionModel runs, so an id of the wrong
		// kind fails before the version is touched.
		getVersionObject(versionUUID).setChampionModel((AnalyticalModelInterface) getMmRepository().getObject(modelUUID));
	}

	/** Clears the version's champion when it is the model. */
	public void unsetChampionModel(String versionUUID, String modelUUID) throws RemoteException, ServiceException {
		VersionInterface version = getVersionObject(versionUUID);
		AnalyticalModelInterface champion = version.getChampionModel();
		// GUIDs are compared rather than object references, so the match does not depend on the
		// repository handing back the same instance. Thanks to the short-circuit, the model id is
		// resolved only when there is a champion.
		if (champion != null && champion.getGUID().equals(getMmRepository().getObject(modelUUID).getGUID())) {
			// A version whose champion is some other model, or that has none, is left unchanged.
			version.setChampionModel(null);
		}
	}

	public ModelDTO getChampionModel(String versionUUID) throws RemoteException, ServiceException {
		// The cast assumes newDTO builds a ModelDTO for a model object.
		return (ModelDTO) newDTO(getVersionObject(versionUUID).getChampionModel());
	}

	public List<ModelDTO> getModels(String versionUUID) throws RemoteException, ServiceException {
		List<ModelDTO> list = new ArrayList<ModelDTO>();
		// The collection is raw, so each element is cast one by one, and a non-model element
		// throws ClassCastException.
		for (Object model : getVersionObject(versionUUID).getModels()) {
			// Models are wrapped as ModelDTO directly rather than through newDTO.
			list.add(new ModelDTO((AnalyticalModelInterface) model));
		}
		return list;
	}

	public List<MetadataDTO> getLifecycles(String versionUUID) throws RemoteException, ServiceException {
		// Each lifecycle is wrapped as a MetadataDTO by the inherited newDTOList, and the same
		// holds for the list getters below.
		return newDTOList(getVersionObject(versionUUID).getLifecycles());
	}

	public List<MetadataDTO> getScoringTasks(String versionUUID) throws RemoteException, ServiceException {
		return newDTOList(getVersionObject(versionUUID).getScoringTasks());
	}

	public MetadataDTO getDocumentFolder(String versionUUID) throws RemoteException, ServiceException {
		return newDTO(getVersionObject(versionUUID).getDocumentFolder());
	}

	public List<MetadataDTO> getDocumentFolderFileList(String versionUUID) throws RemoteException, ServiceException {
		return getFileList(getVersionObject(versionUUID).getDocumentFolder());
	}

	/** The files of the folder (none when there is no folder). */
	private List<MetadataDTO> getFileList(MMFolderInterface folder) throws RemoteException, ServiceException {
		// A missing folder gives a new empty list rather than null, so callers can iterate the
		// result without a check.
		return folder == null ? new ArrayList<MetadataDTO>() : newDTOList(folder.getContentItems(true));
	}

	public MetadataDTO getModelFolder(String versionUUID) throws RemoteException, ServiceException {
		return newDTO(getVersionObject(versionUUID).getModelFolder());
	}

	public VersionDTO getVersion(String versionUUID) throws RemoteException, ServiceException {
		return (VersionDTO) newDTO(getVersionObject(versionUUID));
	}

	public VersionDTO getVersionByUUID(String versionUUID) throws RemoteException, ServiceException {
		// This resolves through getObjectByUUID, unlike getVersionObject, which uses getObject.
		// The cast assumes the id names a version.
		return (VersionDTO) newDTO(getMmRepository().getObjectByUUID(versionUUID));
	}

	public MetadataDTO getReportFolder(String versionUUID) throws RemoteException, ServiceException {
		return newDTO(getVersionObject(versionUUID).getReportFolder());
	}

	/** The reporting tasks of the version's report folders. */
	public List<ReportDTO> getReports(String versionUUID) throws RemoteException, ServiceException {
		List<ReportDTO> list = new ArrayList<ReportDTO>();
		// Each report folder is cast to ReportInterface so that its subfolders can be walked.
		for (Object folder : getVersionObject(versionUUID).getReportFolders()) {
			for (Object report : ((ReportInterface) folder).getSubfolders()) {
				// Subfolders that are not reporting tasks are skipped, so a version with no tasks
				// yields an empty list.
				if (report instanceof ReportingTaskInterface) {
					list.add(new ReportDTO((ReportingTaskInterface) report));
				}
			}
		}
		return list;
	}

	public MetadataDTO getTaskFolder(String versionUUID) throws RemoteException, ServiceException {
		return newDTO(getVersionObject(versionUUID).getTaskFolder());
	}

	public MetadataDTO getResourceFolder(String versionUUID) throws RemoteException, ServiceException {
		return newDTO(getVersionObject(versionUUID).getResourceFolder());
	}

	public List<MetadataDTO> getResourceFolderFileList(String versionUUID) throws RemoteException, ServiceException {
		return getFileList(getVersionObject(versionUUID).getResourceFolder());
	}

	public List<MetadataDTO> getResourceFolders(String versionUUID) throws RemoteException, ServiceException {
		return newDTOList(getVersionObject(versionUUID).getResourceFolders());
	}

	public List<MetadataDTO> getReportFolders(String versionUUID) throws RemoteException, ServiceException {
		return newDTOList(getVersionObject(versionUUID).getReportFolders());
	}

	public void setStateToUnderDevelopment(String versionUUID) throws RemoteException, ServiceException {
		// Each of the three state setters writes one fixed VersionState, and no check of the
		// current state is made here.
		getVersionObject(versionUUID).setVersionState(VersionState.UNDER_DEVELOPMENT);
	}

	public void setStateToProduction(String versionUUID) throws RemoteException, ServiceException {
		getVersionObject(versionUUID).setVersionState(VersionState.PRODUCTION);
	}

	public void setStateToRetired(String versionUUID) throws RemoteException, ServiceException {
		getVersionObject(versionUUID).setVersionState(VersionState.RETIRED);
	}

	public VersionState getVersionState(String versionUUID) throws RemoteException, ServiceException {
		// This returns the enum itself, whereas fillInDTO stores its string form.
		return getVersionObject(versionUUID).getVersionState();
	}

	public Date getProductionDate(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getProductionDate();
	}

	public Date getRetiredDate(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getRetiredDate();
	}

	public Date getFrozenDate(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getFrozenDate();
	}

	public Date getTrainingDataDate(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).getTrainingDataDate();
	}

	public void setTrainingDataDate(String versionUUID, Date trainingDataDate) throws RemoteException, ServiceException {
		getVersionObject(versionUUID).setTrainingDataDate(trainingDataDate);
	}

	public void freeze(String versionUUID) throws RemoteException, ServiceException {
		// Freezing and unfreezing are done entirely by the version object.
		getVersionObject(versionUUID).freeze();
	}

	public void unfreeze(String versionUUID) throws RemoteException, ServiceException {
		getVersionObject(versionUUID).unfreeze();
	}

	public boolean isFrozen(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).isFrozen();
	}

	public boolean isDefault(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).isDefault();
	}

	public boolean isRetired(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).isRetired();
	}

	public boolean isInProduction(String versionUUID) throws RemoteException, ServiceException {
		return getVersionObject(versionUUID).isInProduction();
	}

	/** The namespaces of the input and output variables, as the project keeps them. */
	private static final String INPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}";
	/**
	 * Attribute names carry one of these brace-wrapped prefixes. getVars selects attributes by
	 * that prefix and takes the text after the last closing brace as the variable name.
	 */
	private static final String OUTPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}";

	/** Gives the version a copy of its project's input and output variables, in place of those it had. */
	public void copyVarFromProject(String versionUUID) throws RemoteException, ServiceException {
		VersionInterface version = getVersionObject(versionUUID);
		// A version with no parent project makes the next line fail with NullPointerException.
		ProjectInterface project = version.findParentProject();
		// The cast to MMFolder gives access to the namespaced attribute methods. Inputs are
		// rewritten first and then outputs, each in its own namespace.
		copyVars((MMFolder) version, project.getProjectInputVars(), INPUT_NAMESPACE);
		copyVars((MMFolder) version, project.getProjectOutputVars(), OUTPUT_NAMESPACE);
		// update runs once after both namespaces are rewritten, and refresh follows it.
		version.update();
		version.refresh();
	}

	private static void copyVars(MMFolder version, Variable[] vars, String namespace) throws RemoteException, ServiceException {
		// Clearing the namespace first means it ends up holding exactly the given variables.
		// Variables dropped from the project therefore disappear here, and an empty array leaves
		// the namespace empty.
		version.removeMMAttributes(namespace);
		for (Variable var : vars) {
			// Each value is built by Variable.getVarDavString from the variable's five fields and
			// stored under the variable's name within the namespace.
			version.setMMAttribute(var.getName(), Variable.getVarDavString(var.getType(), var.getMeasurement(), var.getLength(), var.getDescription(), var.getFormat()), namespace);
		}
	}

	/** The input variables copied to the version from its project. */
	public Variable[] getInputVars(String versionUUID) throws RemoteException, ServiceException {
		return getVars(getVersionObject(versionUUID), INPUT_NAMESPACE);
	}

	/** The output variables copied to the version from its project. */
	public Variable[] getOutputVars(String versionUUID) throws RemoteException, ServiceException {
		return getVars(getVersionObject(versionUUID), OUTPUT_NAMESPACE);
	}

	/** The variables that the version keeps in the namespace, each as type|$level|$length|$label. */
	private static Variable[] getVars(VersionInterface version, String namespace) throws RemoteException, ServiceException {
		List<Variable> vars = new ArrayList<Variable>();
		// The cast to Metadata exposes the full attribute map, whose keys are namespaced names.
		Map attributes = ((Metadata) version).getAttributes();
		for (Object key : attributes.keySet()) {
			String name = (String) key;
			// The prefix test keeps only the attributes of the requested namespace, so input and
			// output variables never mix.
			if (name.startsWith(namespace)) {
				// The split is on the literal "|$", and the negative limit keeps trailing empty
				// fields. For example, "num|$|$8|$" gives four tokens: "num", "", "8" and "".
				String[] tokens = ((String) attributes.get(name)).split("\\|\\$", -2);
				// The name is the text after the last '}', so "{ns}AGE" gives "AGE". The first
				// four tokens fill type, level, length and label in that order.
				vars.add(new Variable(name.substring(name.lastIndexOf('}') + 1), tokens[0], tokens[1], tokens[2], tokens[3]));
			}
		}
		// The order of the result follows the attribute map's key set, not the project's variable
		// order.
		return vars.toArray(new Variable[vars.size()]);
	}

	/** The refusal of a summary, which is made by running code on a workspace server. */
	private static ServiceException noWorkspace() {
		// The exception is built here and thrown by both summary overloads before either of them
		// uses an argument.
		return new ServiceException("A data set summary is made on a workspace server, and the version service holds no session");
	}

	/**
	 * Both overloads throw the same refusal for every input.
	 */
	public boolean genarateDatasetSummary(String dataset, List<String> inputVars) throws RemoteException, ServiceException {
		throw noWorkspace();
	}

	public boolean genarateDatasetSummary(String dataset, List<String> inputVars, String libRefName) throws RemoteException, ServiceException {
		throw noWorkspace();
	}

	/** The name of the version's champion model (none when it has none). */
	public String getChampionModelNameByUUID(String versionUUID) throws RemoteException, ServiceException {
		AnalyticalModelInterface champion = getVersionObject(versionUUID).getChampionModel();
		// A version with no champion gives a null name rather than an exception.
		return champion == null ? null : champion.getName();
	}

	/** How many performance results the performance folder of the version's project holds. */
	public PerformanceDataDTO getPerformanceDataDTO(String version) throws RemoteException, ServiceException {
		// Performance data is counted at project level, so every version of a project gets the
		// same count.
		ProjectInterface project = getVersionObject(version).findParentProject();
		PerformanceDataDTO dto = new PerformanceDataDTO();
		// The count is the number of direct subfolders of the performance monitor folder, or 0
		// when the project has no such folder. Only totalNum is set on the DTO.
		dto.totalNum = project.hasPerformanceMonitorFolder() ? project.getPerformanceMonitorFolder().getSubfolders().size() : 0;
		return dto;
	}

	public List<ScoringTaskDTO> getScoringTasksByVersionID(String versionUUID) throws RemoteException, ServiceException {
		List<ScoringTaskDTO> list = new ArrayList<ScoringTaskDTO>();
		for (Object task : getVersionObject(versionUUID).getScoringTasks()) {
			// Each task is cast to ScoringTaskInterface and wrapped as a typed ScoringTaskDTO,
			// whereas getScoringTasks returns generic MetadataDTOs.
			list.add(new ScoringTaskDTO((ScoringTaskInterface) task));
		}
		return list;
	}
}
