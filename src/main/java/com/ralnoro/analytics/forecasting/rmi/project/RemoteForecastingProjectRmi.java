package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

/**
 * RMI interface for remote access to a forecasting project.
 */
public interface RemoteForecastingProjectRmi extends RemoteEventBroadcaster {

	/**
	 * Copies a repository with all models inside a repository
	 * 
	 * @param session
	 * @param pathToSourceRepository
	 * @param pathToTargetRepository
	 * @param newRepositoryName
	 * @return errors encountered (if any)
	 * @throws RemoteException
	 */
	String[] copyModelRepository(RemoteSession session, String pathToSourceRepository, String pathToTargetRepository, String newRepositoryName)
			throws RemoteException;

	/**
	 * Every method here except getRemoteFilterProcessorInstance takes the caller's RemoteSession
	 * first. Each can fail with RemoteException when the remote call itself fails.
	 */
	public void setPersistenceLocation(RemoteSession session, String location) throws RemoteException;

	public String getPersistenceLocation(RemoteSession session) throws RemoteException;

	/**
	 * @param session
	 * @param name data specification name
	 * @throws RemoteException
	 */
	public void setDataSpecificationNameAndUpdateMetadata(RemoteSession session, String name) throws RemoteException;

	public String getDataSpecificationName(RemoteSession session) throws RemoteException;

	/**
	 * Non-remote arguments and results cross RMI as serialized copies. A ProjectPreferences object
	 * changed on the client has no remote effect until it is sent back through
	 * setProjectPreferences.
	 */
	public ProjectPreferences getProjectPreferences(RemoteSession session) throws RemoteException;

	public void setProjectPreferences(RemoteSession session, ProjectPreferences projectPreferences, String projectType) throws RemoteException;

	public void diagnose(RemoteSession session, String unitName) throws RemoteException;

	public void selectModels(RemoteSession session, String unitName) throws RemoteException;

	public void fitModels(RemoteSession session, String unitName) throws RemoteException;

	public void forecast(RemoteSession session, String unitName) throws RemoteException;

	public void runAllDataAndForecastingSteps(RemoteSession session, String unitName) throws RemoteException;

	public void run(RemoteSession session, String unitName) throws RemoteException;

	/**
	 * The stage is a plain int, the same type used by getStage, setStage and getPersistedStage.
	 * The ByVariable array is serialized for the call, so later changes to it on the client are
	 * not seen remotely.
	 */
	public void createPreferencesAndNotesStructure(RemoteSession session, ByVariable[] bys, boolean createPreferences, boolean createNotes,
			boolean updateFlag, int stage) throws RemoteException;

	/**
	 * @param session
	 * @param modelName If modelName is null, entire project libnames and catnames code will be updated
	 * @throws RemoteException
	 */
	public void updateLibrariesAndCatnamesDeclaration(RemoteSession session, String modelName) throws RemoteException;

	/**
	 * @param session
	 * @param bys
	 * @param level
	 * @param createPreferences
	 * @param createNotes
	 * @param updateFlag whether to check to see if they exist
	 * @throws RemoteException
	 */
	public void createByVariablesDirectoryStructure(RemoteSession session, ByVariable[] bys, String level, boolean createPreferences, boolean createNotes,
			boolean updateFlag) throws RemoteException;

	/**
	 * The 18 String parameters after the session are positional and share one type, so a swapped
	 * argument compiles without error. Callers must keep the order shown here. dateCreated and
	 * lastModified are plain strings; this signature fixes no format for them.
	 */
	public void save(RemoteSession session, String name, String location, String dataSpecificationName, String preferencesLocation, String notesLocation,
			String metadataLocation, String rootPath, String dataDirectory, String outputDirectory, String resourcesDirectory, String libraryName,
			String catalogName, String modelSpecRepository, String owner, String note, String startSasCode, String dateCreated, String lastModified)
			throws RemoteException;

	public void updateLastModifiedTime(RemoteSession session) throws RemoteException;

	public void loadMetadataState(RemoteSession session) throws RemoteException;

	public void updateMetadata(RemoteSession session) throws RemoteException;

	public ProjectPreferences openProjectPreferences(RemoteSession session) throws RemoteException;

	public String[] getEventNames(RemoteSession session) throws RemoteException;

	public void setEventNames(RemoteSession session, String[] eventNames) throws RemoteException;

	/**
	 * @param session
	 * @return clone of a project
	 * @throws RemoteException
	 */
	public ForecastingProject cloneProject(RemoteSession session) throws RemoteException;

	public String getSystemName(RemoteSession session) throws RemoteException;

	public String getOwningUserID(RemoteSession session) throws RemoteException;

	public String getNote(RemoteSession session) throws RemoteException;

	public void setNote(RemoteSession session, String note) throws RemoteException;

	public boolean isPublicAccessEnabled(RemoteSession session) throws RemoteException;

	public void setPublicAccessEnabled(RemoteSession session, boolean publicAccessEnabled) throws RemoteException;

	public void setExitSASCode(RemoteSession session, String runEndSasCode) throws RemoteException;

	/**
	 * @param session
	 * @return the SAS Code that will be run at the end of any project, after any SAS code generated by batch server has been executed
	 * @throws RemoteException
	 */
	public String getExitSASCode(RemoteSession session) throws RemoteException;

	public void setStartSASCode(RemoteSession session, String startSasCode) throws RemoteException;

	/**
	 * @param session
	 * @return the SAS Code that will be run at the beginning of any project, before any SAS code generated by batch server has been executed
	 * @throws RemoteException
	 */
	public String getStartSASCode(RemoteSession session) throws RemoteException;

	public boolean executeSASCode(RemoteSession session, String code) throws RemoteException;

	/**
	 * The log and the output are both returned as SASLog.
	 */
	public SASLog getSASLog(RemoteSession session) throws RemoteException;

	/**
	 * @param session
	 * @return SAS output
	 * @throws RemoteException
	 */
	public SASLog getSASOutput(RemoteSession session) throws RemoteException;

	/**
	 * The repository getters all select by levelName. getProjectModelsCombinedRepository's own
	 * comment describes what it combines; the editable, default and plain variants differ only by
	 * name in this interface.
	 */
	public ModelsRepository getProjectModelsEditableRepository(RemoteSession session, String levelName) throws RemoteException;

	/**
	 * @param session
	 * @param levelName
	 * @return System Base repository and cloned base models, with opened editable project repository.
	 * @throws RemoteException
	 */
	public ModelsRepository getProjectModelsCombinedRepository(RemoteSession session, String levelName) throws RemoteException;

	public ModelsRepository getDefaultModelsRepository(RemoteSession session, String levelName) throws RemoteException;

	public ModelsRepository getModelsRepository(RemoteSession session, String levelName) throws RemoteException;

	/**
	 * The filters travel as a raw ArrayList, so the element type is not fixed here. Callers of the
	 * setter and the getter must agree on it, and every element must be serializable to cross RMI.
	 */
	public void setHierarchyFilters(RemoteSession session, ArrayList hierarchyFilters) throws RemoteException;

	public ArrayList getHierarchyFilters(RemoteSession session) throws RemoteException;

	public int getStage(RemoteSession session) throws RemoteException;

	public void setStage(RemoteSession session, int stage) throws RemoteException;

	/**
	 * @param session
	 * @return whether the project is read only
	 * @throws RemoteException
	 */
	public boolean isReadOnly(RemoteSession session) throws RemoteException;

	/**
	 * @param session
	 * @param readOnly setting readOnly
	 * @throws RemoteException
	 */
	public void setReadOnly(RemoteSession session, boolean readOnly) throws RemoteException;

	/**
	 * @param session
	 * @return whether the project is an archive
	 * @throws RemoteException
	 */
	public boolean isArchive(RemoteSession session) throws RemoteException;

	/**
	 * @param session
	 * @param archive setting archive
	 * @throws RemoteException
	 */
	public void setArchive(RemoteSession session, boolean archive) throws RemoteException;

	public void updateProjectProcedureSettings(RemoteSession session, ProcedureSettings projectProcedureSettings) throws RemoteException;

	/**
	 * Nothing in this signature promises a non-null result when createIfDoesNotExist is false.
	 */
	public ProcedureSettings loadProjectProcedureSettings(RemoteSession session, boolean createIfDoesNotExist) throws RemoteException;

	/**
	 * A unit's settings are addressed by levelName, name and the by-variable values together.
	 * Saving also takes a procedureStep string, while loading takes an int persistedStage and
	 * returns a raw Map whose key type this signature does not fix.
	 */
	public void updateUnitProcedureSettings(RemoteSession session, ProcedureSettings unitProcedureSettings, String levelName, String name, ByVariableValue[] bys,
			String procedureStep) throws RemoteException;

	public Map loadUnitProcedureSettings(RemoteSession session, String levelName, String name, ByVariableValue[] bys, int persistedStage) throws RemoteException;

	public RemoteEventRepositoryRmi getEventRepository(RemoteSession session, String levelName) throws RemoteException;

	public void setLastLevelModified(RemoteSession session, String levelModified) throws RemoteException;

	public String getLastLevelModified(RemoteSession session) throws RemoteException;

	/**
	 * @param session
	 * @param eventLevelName
	 * @return stage from last valid PREF data set, or 0 if none found
	 * @throws RemoteException
	 */
	public int getPersistedStage(RemoteSession session, String eventLevelName) throws RemoteException;

	public String[] cleanListOfCheckedOutUnits(RemoteSession session) throws RemoteException;

	public String[] getCheckedOutUnits(RemoteSession session) throws RemoteException;

	public String getVersion(RemoteSession session) throws RemoteException;

	public RemoteFilterProcessorRmi createRemoteFilterProcessorRmi(RemoteSession session) throws RemoteException;

	/**
	 * This is the only method without a RemoteSession argument.
	 */
	public RemoteFilterProcessorRmi getRemoteFilterProcessorInstance() throws RemoteException;

	public boolean areAnyNotesPresent(RemoteSession session, String[] selectedLevels) throws RemoteException;

	public int retrieveMinNobs(RemoteSession session) throws RemoteException;

	/**
	 * Model spec ids come as an int array and model names as a raw ArrayList. The result is also a
	 * raw ArrayList with no declared element type.
	 */
	public ArrayList retrieveUnitsAndMSLsThatUseModelNamed(RemoteSession session, int[] modelSpecIds, ArrayList modelNames)
			throws RemoteException;
}
