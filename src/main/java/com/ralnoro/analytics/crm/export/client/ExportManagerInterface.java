package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface that specifies the API of export manager.
 */
public interface ExportManagerInterface {
    /**
     * @return A List of <ExportDefinitionConciseInfoDO>
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getAllExportDefinitions(SID sid) throws RemoteException, ApplicationException;
  
    /**
     * @return A new exportDefinitionDO 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public ExportDefinitionDO createExportDefinition(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * @return A new extractDefinitionDO 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public ExtractDefinitionDO createExtractDefinition(SID sid) throws RemoteException, ApplicationException;
          
    /**
     * Retrieves an lockable exportDefinitionDO; must be paired with releaseExportDefinition()
     * @param sid
     * @param exportDefinitionId
     * @param obtainLock
     * @return A fully filled out exportDefinitionDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public ExportDefinitionDO getExportDefinition(SID sid, String exportDefinitionId, boolean obtainLock) throws RemoteException, ApplicationException;
    
    /**
     * Retrieves an extractDefinitionDO
     * @param sid
     * @param extractDefinitionId
     * @param obtainLock
     * @return A fully filled out extractDefinitionDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public ExtractDefinitionDO getExtractDefinition(SID sid, String extractDefinitionId, boolean obtainLock) throws RemoteException, ApplicationException;
    
    /**
     * Releases an exportDefinitionDO; must be used with getExportDefinition();
     * @param sid
     * @param exportDefinitionId
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void releaseExportDefinition(SID sid, String exportDefinitionId) throws RemoteException, ApplicationException;
    
    /**
     * Saves an exportDefinition 
     * @param sid
     * @param exportDefinitionDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void SaveExportDefinition(SID sid, ExportDefinitionDO exportDefinitionDO) throws RemoteException, ApplicationException;
    
    /**
     * Saves an extractDefinition
     * @param sid
     * @param extractDefinitionDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void SaveExtractDefinition(SID sid, ExtractDefinitionDO extractDefinitionDO) throws RemoteException, ApplicationException;
    
    /**
     * Deletes an exportDefinition
     * @param sid
     * @param exportDefinitionId
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deleteExportDefinition(SID sid, String exportDefinitionId) throws RemoteException, ApplicationException;
    
    /**
     * Deletes an extractDefinition
     * @param sid
     * @param extractDefinitionId
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deleteExtractDefinition(SID sid, String extractDefinitionId) throws RemoteException, ApplicationException;
    
    /**
     * The seed-list queries return untyped Lists, so callers cast each element themselves.
     */
    public List getSeedLists(SID sid) throws RemoteException, ApplicationException;
    
    public List getAllSeedLists(SID sid) throws RemoteException, ApplicationException;
    /**
     * Same query as the one-argument form, with a rootFolder argument added.
     */
    public List getAllSeedLists(SID sid, String rootFolder) throws RemoteException, ApplicationException;
    
    public List getAllMasterSeedTemplates(SID sid) throws ApplicationException, RemoteException;
        
    public List getAdapterList(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * This load takes no obtainLock flag, yet releaseMasterSeedTemplate exists; whether loading
     * locks the template is up to the implementation.
     */
    public MasterSeedTemplateDO loadMasterSeedTemplate(SID sid, String masterSeedTemplateID) throws RemoteException, ApplicationException;
    
    public void deleteMasterSeedTemplate(SID sid, String masterSeedTemplateID) throws RemoteException, ApplicationException;
    
    /**
     * The seed list and master seed template saves start in lower case, unlike
     * SaveExportDefinition and SaveExtractDefinition, so callers must match the exact name.
     */
    public void saveMasterSeedTemplate(SID sid, MasterSeedTemplateDO msTemplateDO) throws RemoteException, ApplicationException;
    
    public SeedListDO createSeedList(SID sid) throws RemoteException, ApplicationException;

    public SeedListDO createSeedList(SeedListDO oldSeedListDO, String bcId, com.ralnoro.analytics.crm.ma.client.FolderDO newFolder) throws RemoteException, ApplicationException;

    public List getAllSeedListsFromPreviousRelease(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * When obtainLock is true, pair this call with releaseSeedList, in the same way
     * getExportDefinition pairs with releaseExportDefinition.
     */
    public SeedListDO loadSeedList(SID sid, String seedListID, boolean obtainLock) throws RemoteException, ApplicationException;
    
    public void saveSeedList(SID sid, SeedListDO seedListDO) throws RemoteException, ApplicationException;
    
    public void deleteSeedList(SID sid, String seedListID) throws RemoteException, ApplicationException;
    
    public void releaseMasterSeedTemplate(SID sid, String masterSeedTemplateID) throws RemoteException, ApplicationException;
    
    public void releaseSeedList(SID sid, String seedListID) throws RemoteException, ApplicationException;
    
    /**
     * The concise-info lookups filter by businessImportId; the export-node form below filters by
     * exportId instead.
     */
    public List getExportDefinitionConciseInfoList(SID sid, String businessImportId) throws RemoteException, ApplicationException;
    
    public List getExportDefinitionConciseInfoListForExportNode(SID sid, String exportId) throws RemoteException, ApplicationException;
    
    /**
     * Takes a rootFolder along with the businessImportId filter.
     */
    public List getAllExportDefinitionConciseInfoList(SID sid, String rootFolder, String businessImportId) throws RemoteException, ApplicationException;

    /**
     * As the three-argument form; the flag selects the definitions' folder of the older layout.
     */
    public List getAllExportDefinitionConciseInfoList(SID sid, String subjectId, String infoMap, boolean useOldFolder) throws RemoteException, ApplicationException;
    
    public List getExtractDefinitionConciseInfoList(SID sid, String businessImportId) throws RemoteException, ApplicationException;
    
    /**
     * Returns a new MasterSeedTemplateDO, even though its name differs from the other create
     * methods.
     */
    public MasterSeedTemplateDO createMasterTemplateDefinition(SID sid) throws RemoteException, ApplicationException;

    /**
     * One overload filters by exportId and the one below takes no filter; both return untyped
     * Lists.
     */
    public List getBroadcasts(SID sid, String exportId) throws RemoteException, ApplicationException;
    
    public List getBroadcasts(SID sid) throws RemoteException, ApplicationException;

    // members the cycle's callers use (as the implementation declares them)
    public ExportDefinitionDO getExportDefinitionForMigration(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException, RemoteException;

    public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String folder) throws ApplicationException, RemoteException;

    public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String newId, String folder) throws ApplicationException, RemoteException;

    public SeedListDO loadSeedListFromPreviousRelease(SID sid, String id, boolean readOnly) throws ApplicationException, RemoteException;

}
