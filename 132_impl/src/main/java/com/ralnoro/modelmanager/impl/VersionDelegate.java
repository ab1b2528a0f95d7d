package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The version service of the model manager: the state, champion model, life cycles and tasks of a version of the
 * in-memory model repository.
 */
public class VersionDelegate extends MMFolderDelegate implements VersionServiceInterface {

	/**
	 * Fills the DTO with the version's folder (ProjectDelegate.fillInDTO of an MMFolderInterface), state, champion
	 * model (its id), dates, data sets and whether it is frozen.
	 */
	public static void fillInDTO(com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface version, VersionDTO dto) throws ServiceException, RemoteException {
		ProjectDelegate.fillInDTO((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) version, dto);
		dto.setVersionState(version.getVersionState() == null ? null : version.getVersionState().toString());
		com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface champion = version.getChampionModel();
		dto.setChampionModelId(champion == null ? null : champion.getPathUrl().toString());
		dto.setProductionDate(version.getProductionDate());
		dto.setRetiredDate(version.getRetiredDate());
		dto.setFrozenDate(version.getFrozenDate());
		dto.setTrainingDate(version.getTrainingDataDate());
		dto.setScoreInputDS(version.getMMAttribute("ScoreInputDS"));
		dto.setScoreOutputDS(version.getMMAttribute("ScoreOutputDS"));
		dto.setResponseDS(version.getMMAttribute("ResponseDS"));
		dto.setTestDS(version.getMMAttribute("TestDS"));
		dto.setTrainDS(version.getMMAttribute("TrainDS"));
		dto.setIsFrozen(Boolean.valueOf(version.isFrozen()));
	}

	public String getDefaultIDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultODS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultRDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultTDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultNDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException {
		return null;
	}

	public TableDTO getDefaultNDSTable(String uuid, boolean returnLogicalId) throws RemoteException, ServiceException {
		return null;
	}

	public void setChampionModel(String versionUUID, String modelUUID) throws RemoteException, ServiceException {
		store.get(versionUUID).attributes.put("ChampionModel", modelUUID);
	}

	public void unsetChampionModel(String versionUUID, String modelUUID) throws RemoteException, ServiceException {
		store.get(versionUUID).attributes.remove("ChampionModel", modelUUID);
	}

	/** The model that setChampionModel named, by its id or its UUID. */
	public ModelDTO getChampionModel(String versionUUID) throws RemoteException, ServiceException {
		String champion = store.get(versionUUID).attributes.get("ChampionModel");
		MMRepositoryStore.Item model = store.find(champion);
		return (ModelDTO) store.toDTO(model != null ? model : store.findByUUID(champion));
	}

	public List<ModelDTO> getModels(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MetadataDTO> getLifecycles(String versionUUID) throws RemoteException, ServiceException {
		List<MetadataDTO> list = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(versionUUID).children) {
			if ("Lifecycle".equals(item.type)) {
				list.add((MetadataDTO) store.toDTO(item));
			}
		}
		return list;
	}

	public List<MetadataDTO> getScoringTasks(String versionUUID) throws RemoteException, ServiceException {
		List<MetadataDTO> list = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(versionUUID).children) {
			if ("ScoringTask".equals(item.type)) {
				list.add((MetadataDTO) store.toDTO(item));
			}
		}
		return list;
	}

	public MetadataDTO getDocumentFolder(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public List<MetadataDTO> getDocumentFolderFileList(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	/** The version's Models folder. */
	public MetadataDTO getModelFolder(String versionUUID) throws RemoteException, ServiceException {
		return store.toDTO(store.getChild(versionUUID, "Models"));
	}

	public VersionDTO getVersion(String versionUUID) throws RemoteException, ServiceException {
		return (VersionDTO) store.toDTO(store.get(versionUUID));
	}

	public VersionDTO getVersionByUUID(String versionUUID) throws RemoteException, ServiceException {
		return (VersionDTO) store.toDTO(store.findByUUID(versionUUID));
	}

	public MetadataDTO getReportFolder(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public List<ReportDTO> getReports(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public MetadataDTO getTaskFolder(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO getResourceFolder(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public List<MetadataDTO> getResourceFolderFileList(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MetadataDTO> getResourceFolders(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MetadataDTO> getReportFolders(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void setStateToUnderDevelopment(String versionUUID) throws RemoteException, ServiceException {
	}

	public void setStateToProduction(String versionUUID) throws RemoteException, ServiceException {
	}

	public void setStateToRetired(String versionUUID) throws RemoteException, ServiceException {
	}

	public VersionState getVersionState(String versionUUID) throws RemoteException, ServiceException {
		return isFrozen(versionUUID) ? VersionState.FROZEN : VersionState.UNDER_DEVELOPMENT;
	}

	public Date getProductionDate(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public Date getRetiredDate(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public Date getFrozenDate(String versionUUID) throws RemoteException, ServiceException {
		return (Date) store.get(versionUUID).properties.get("FrozenDate");
	}

	public Date getTrainingDataDate(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public void setTrainingDataDate(String versionUUID, Date trainingDataDate) throws RemoteException, ServiceException {
	}

	public void freeze(String versionUUID) throws RemoteException, ServiceException {
		MMRepositoryStore.Item version = store.get(versionUUID);
		version.attributes.put("Frozen", "true");
		version.properties.put("FrozenDate", new java.util.Date());
	}

	public void unfreeze(String versionUUID) throws RemoteException, ServiceException {
		store.get(versionUUID).attributes.remove("Frozen");
	}

	public boolean isFrozen(String versionUUID) throws RemoteException, ServiceException {
		return "true".equals(store.get(versionUUID).attributes.get("Frozen"));
	}

	public boolean isDefault(String versionUUID) throws RemoteException, ServiceException {
		MMRepositoryStore.Item version = store.get(versionUUID);
		return version.parent != null && version.id.equals(version.parent.attributes.get("DefaultVersion"));
	}

	public boolean isRetired(String versionUUID) throws RemoteException, ServiceException {
		return false;
	}

	public boolean isInProduction(String versionUUID) throws RemoteException, ServiceException {
		return false;
	}

	public void copyVarFromProject(String versionUUID) throws RemoteException, ServiceException {
	}

	public Variable[] getInputVars(String versionUUID) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public Variable[] getOutputVars(String versionUUID) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public boolean genarateDatasetSummary(String dataset, List<String> inputVars) throws RemoteException, ServiceException {
		return false;
	}

	public boolean genarateDatasetSummary(String dataset, List<String> inputVars, String libRefName) throws RemoteException, ServiceException {
		return false;
	}

	public String getChampionModelNameByUUID(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public PerformanceDataDTO getPerformanceDataDTO(String version) throws RemoteException, ServiceException {
		return null;
	}

	public List<ScoringTaskDTO> getScoringTasksByVersionID(String versionUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}
}
