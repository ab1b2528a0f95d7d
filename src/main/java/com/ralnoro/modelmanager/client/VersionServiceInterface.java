/*
 * Declares remote operations on a model version, each keyed by the version's UUID string, on top
 * of the folder operations it inherits from MMFolderServiceInterface. They cover default data
 * sets, the champion model, the version's folders and their contents, its state and dates,
 * freezing, input and output variables, data set summaries, and performance and scoring data.
 * Every method declares both RemoteException and ServiceException, so callers must handle
 * transport failures and service-side failures separately.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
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

public interface VersionServiceInterface extends MMFolderServiceInterface {
	/**
	 * The five getDefault...S lookups share one shape: a version UUID plus a flag that selects,
	 * through returnLogicalId, which form of id comes back as a string.
	 */
	String getDefaultIDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException;
	String getDefaultODS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException;
	String getDefaultRDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException;
	String getDefaultTDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException;
	String getDefaultNDS(String versionUUID, boolean returnLogicalId) throws RemoteException, ServiceException;
	/**
	 * Unlike its siblings, this returns a TableDTO rather than an id string, and its key parameter
	 * is named plainly uuid.
	 */
	TableDTO getDefaultNDSTable(String uuid, boolean returnLogicalId) throws RemoteException, ServiceException;
	/**
	 * Setting and unsetting the champion both name the model explicitly, so the caller must supply
	 * the model UUID as well as the version UUID.
	 */
	void setChampionModel(String versionUUID, String modelUUID) throws RemoteException, ServiceException;
	void unsetChampionModel(String versionUUID, String modelUUID) throws RemoteException, ServiceException;
	ModelDTO getChampionModel(String versionUUID) throws RemoteException, ServiceException;
	List<ModelDTO> getModels(String versionUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getLifecycles(String versionUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getScoringTasks(String versionUUID) throws RemoteException, ServiceException;
	MetadataDTO getDocumentFolder(String versionUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getDocumentFolderFileList(String versionUUID) throws RemoteException, ServiceException;
	MetadataDTO getModelFolder(String versionUUID) throws RemoteException, ServiceException;
	/**
	 * getVersion and getVersionByUUID have the same signature and return type; which one a caller
	 * uses is up to the implementation behind this interface.
	 */
	VersionDTO getVersion(String versionUUID) throws RemoteException, ServiceException;
	VersionDTO getVersionByUUID(String versionUUID) throws RemoteException, ServiceException;
	MetadataDTO getReportFolder(String versionUUID) throws RemoteException, ServiceException;
	List<ReportDTO> getReports(String versionUUID) throws RemoteException, ServiceException;
	MetadataDTO getTaskFolder(String versionUUID) throws RemoteException, ServiceException;
	MetadataDTO getResourceFolder(String versionUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getResourceFolderFileList(String versionUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getResourceFolders(String versionUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getReportFolders(String versionUUID) throws RemoteException, ServiceException;
	/**
	 * The three state setters take only the UUID; the current value can be read back through
	 * getVersionState.
	 */
	void setStateToUnderDevelopment(String versionUUID) throws RemoteException, ServiceException;
	void setStateToProduction(String versionUUID) throws RemoteException, ServiceException;
	void setStateToRetired(String versionUUID) throws RemoteException, ServiceException;
	VersionState getVersionState(String versionUUID) throws RemoteException, ServiceException;
	Date getProductionDate(String versionUUID) throws RemoteException, ServiceException;
	Date getRetiredDate(String versionUUID) throws RemoteException, ServiceException;
	Date getFrozenDate(String versionUUID) throws RemoteException, ServiceException;
	Date getTrainingDataDate(String versionUUID) throws RemoteException, ServiceException;
	void setTrainingDataDate(String versionUUID, Date trainingDataDate) throws RemoteException, ServiceException;
	/**
	 * freeze and unfreeze are paired with isFrozen, which reports the current flag.
	 */
	void freeze(String versionUUID) throws RemoteException, ServiceException;
	void unfreeze(String versionUUID) throws RemoteException, ServiceException;
	boolean isFrozen(String versionUUID) throws RemoteException, ServiceException;
	boolean isDefault(String versionUUID) throws RemoteException, ServiceException;
	boolean isRetired(String versionUUID) throws RemoteException, ServiceException;
	boolean isInProduction(String versionUUID) throws RemoteException, ServiceException;
	/**
	 * Copy variables from the project into the version.
	 * @param versionUUID the UUID of the version
	 * @throws java.rmi.RemoteException
	 */
	public void copyVarFromProject(String versionUUID) throws RemoteException, ServiceException;

	/**
	 * Input and output variables come back as arrays rather than lists, unlike most collection
	 * results here.
	 */
	public Variable[] getInputVars(String versionUUID) throws RemoteException, ServiceException;

	public Variable[] getOutputVars(String versionUUID) throws RemoteException, ServiceException;

	/**
	 * Generate the summary of given dataset
	 * @param dataset the dataset to summarize
	 * @throws java.rmi.RemoteException
	 */
	public boolean genarateDatasetSummary(String dataset, List<String> inputVars) throws RemoteException, ServiceException;

	/**
	 * Overload of the summary call that also takes a libRefName; the shorter form omits it.
	 */
	public boolean genarateDatasetSummary(String dataset, List<String> inputVars, String libRefName) throws RemoteException, ServiceException;

    /**
     * Returns only the champion's name, a lighter call than getChampionModel, which returns the
     * whole ModelDTO.
     */
    public String getChampionModelNameByUUID(String versionUUID) throws RemoteException, ServiceException;

    /**
     * The parameter is named version, but it is passed in the same way as the UUID keys used
     * elsewhere.
     */
    public PerformanceDataDTO getPerformanceDataDTO(String version) throws RemoteException, ServiceException;

	/**
	 * Returns typed ScoringTaskDTO entries, whereas getScoringTasks returns generic MetadataDTO
	 * entries for the same version.
	 */
	public List<ScoringTaskDTO> getScoringTasksByVersionID(String versionUUID) throws RemoteException, ServiceException;
}
