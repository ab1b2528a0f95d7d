package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CampaignGroupDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration operations for campaign group definitions, campaign statuses and seed migration of
 * communication definitions. Most methods pass any exception to SystemCheck.handleExceptionForEJB,
 * so their trailing "return null" is reached only when that handler returns instead of throwing.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface{

  /**
   * Instance field, so it serializes only threads using this bean instance. It covers the whole
   * find-or-create loop so two threads cannot both miss an equivalent seed list and each create a
   * duplicate.
   */
  private final Object _seedListLock = new Object();
  
  /**
   * This method will look at a communications definition to see if it contains any seeds. If it does contain seeds,
   * this method needs to create the necessary seed lists. In addition, this method will create the associated
   * LiveSeedsDO object and set this seed information in each of the ExportDOs that is a child of the communications
   * definition
   * 
   * @param sid the SID to use for security checking.
   * @param cddo the communications definitions to convert the seeds on
   * @return the same communications definition that was passed in with the specified changes for converting the seeds
   */
  public CommunicationDefinitionDO updateSeedsInCommDef(SID sid, CommunicationDefinitionDO cddo) throws ApplicationException {
      
    // no need to do anything for a null communication definition
    if(cddo == null) {
      return cddo;
    }
    
    // check to see if the communication definition has already been migrated
    if(cddo.isSeedsMigrated() == true) {
        // A migrated definition comes back untouched, so a repeat call creates no seed lists and
        // leaves the live seeds already on its exports as they are.
        return cddo;
    }
    
    // create the live seed information and set the live seed information in each export of the definition
    if((cddo.getSeeds() != null) && (cddo.getSeeds().getSeedLists() != null)) {
      
      // Reached only when seeds and their seed list collection are both present. With no seeds at
      // all the method skips to the end and still clears seeds and marks the definition migrated,
      // without touching its exports.
      ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
      
      MAUser user = MASessionHelper.getMAUser(sid);
      // The user's business context id is given to every seed list created below.
      String bcId = user.getBusinessContext().getId();
      
      // These two lists stay parallel: entry i of the ids matches entry i of the path names,
      // because both are appended together.
      List<String> seedListIds = new ArrayList<String>();
      List<String> seedListPathNames = new ArrayList<String>();
      
      // see if any seed lists are defined in the communications definition
      if(cddo.getSeeds().getSeedLists().isEmpty() == false) {
        
        // Logged before the lock so the log shows how long a thread waits for it.
        getLog(sid).debug(Thread.currentThread().getName()+" waiting on synch block for creating live seed lists "+cddo);
        
        // synchronize on the lock to prevent multiple threads from creating equivalent seed lists at the same time
        synchronized(_seedListLock) {
          
          getLog(sid).debug(Thread.currentThread().getName()+" entered synch block for creating live seed lists "+cddo);
    
          // if any seed lists exist, need to create the "live" seed lists
          for(SeedListDO oldSeedListDO : cddo.getSeeds().getSeedLists()) {
            
            // retrieve equivalent seed list
            SeedListDO newSeedListDO = exportManager.loadEquivalentSeedList(sid, oldSeedListDO, true);
            
            // if no equivalent seed list found, create a new seed list
            if(newSeedListDO.getId() == null) {
              
              // Keep the name proposed by loadEquivalentSeedList. The list built by createSeedList
              // is renamed to it before the save.
              String newName = newSeedListDO.getName();
              
              // create a new seed list from the old list in the definition folder
              newSeedListDO = exportManager.createSeedList(oldSeedListDO, bcId, getDefinitionFolder(sid));
              newSeedListDO.setName(newName);
              
              getLog(sid).debug(Thread.currentThread().getName()+" creating seed list "+newSeedListDO.getName()+" based on old seed list "+oldSeedListDO.getName());
              
              // save the new seed list
              exportManager.saveSeedList(sid, newSeedListDO);
    
              // need to unlock the now created seed list
              exportManager.releaseSeedList(sid, newSeedListDO.getId());
            }
            else {
            
              getLog(sid).debug(Thread.currentThread().getName()+" can use equivalent seed list "+newSeedListDO.getName()+" for old seed list "+oldSeedListDO.getName());
              
            }
            
            // add the seed list id and seed list path name to the live seeds info object that will be created
            if(seedListIds.contains(newSeedListDO.getId()) == false) {
              // Old seed lists that resolve to the same equivalent list are recorded once. For
              // example, three old lists mapping to ids A, A and B yield ids [A, B] with two path
              // names.
              seedListIds.add(newSeedListDO.getId());
              
              FolderDO fdo = new FolderDO(newSeedListDO.getName(), newSeedListDO.getFolder().getFullPathName());
              seedListPathNames.add(fdo.getFullPathName());
            }
          }
        }
        getLog(sid).debug(Thread.currentThread().getName()+" exiting synch block for creating live seed lists "+cddo);
      }

      // Built even when the seed list collection is empty. The ids and path names are then empty,
      // but method, destination and enabled flag are still copied from the old seeds.
      LiveSeedsDO liveSeedsDO = new LiveSeedsDO();
      liveSeedsDO.setSeedListIds(seedListIds);
      liveSeedsDO.setSeedListPathNames(seedListPathNames);
      liveSeedsDO.setSeedsMethod(cddo.getSeeds().getSeedsMethod());
      liveSeedsDO.setSeedsDestination(cddo.getSeeds().getSeedsDestination());
      liveSeedsDO.setSeedsEnabled(cddo.getSeeds().isSeedsEnabled());
    
      // go through all the exports for the communication definition and set the live seeds
      if(cddo.getExportData() != null) {
        for(ExportDO exportDO : cddo.getExportData()) {
          try {
            // Each export gets its own clone, so changing one export's live seeds cannot change
            // another's.
            exportDO.setLiveSeedsDO((LiveSeedsDO)liveSeedsDO.clone());
          }
          catch(CloneNotSupportedException e) {
            // shouldn't get this exception because class supports clone
            throw new RuntimeException(e);
          }
        }
      }

    }
    
    // null out the seeds object since it will not need to be persisted anymore
    cddo.setSeeds(null);

    // now mark the seeds for this communication definition as having been migrated
    cddo.setSeedsMigrated(true);
    
    return cddo;
  }
  
  /**
   * Creates a new campaign group definition
   * 
   * @param sid the security identifier for current session
   * @return new campaign group definition
   * @throws ApplicationException if a problem occurs
   */
  public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();

      // The id and the shared id are two separately generated UUIDs.
      CampaignGroupDefinitionDO def = new CampaignGroupDefinitionDO(getUUID());
      // The default name is derived after the id is set, because the whole definition is passed to
      // the naming helper.
      def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));
      def.setSharedId(getUUID());
      
      // Session check
      MASessionInterface maSession = MASessionHelper.getMASession(sid);

      BusinessContextDO bc = maSession.getBusinessContext();
 
      if (null!=maSession && null != bc) {
        // The business context id is set only when the session has a business context. Otherwise
        // the new definition has none.
        def.setBusinessContextId(bc.getId());
      }
     
      getLog(sid).debug("Created new campaign group definition in " + timer.toString());
     
      return def;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating new campaign group definition.", e);
    }
    return null;
  }

  /**
   * Retrieves a campaign group definition. The definition will have read access metadata populated, and if read-only is
   * false the definition will have it's lock owned by the requesting user.
   * 
   * @param sid the security identifier for current session
   * @param defId the identifier of the campaign group definition to retrieve
   * @param readOnly flag indicating if the definition is to be read only. True indicates read only, false locks the
   *        definition if the user has write access.
   * @return the requested campaign group definition
   * @throws ApplicationException if a problem occurs
   */
  public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();

      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      
      // With readOnly false the definition is loaded locked. The caller is expected to pair this
      // with releaseCampaignGroupDefinition.
      CampaignGroupDefinitionDO defDO = (CampaignGroupDefinitionDO)persistor.loadObjectByID(defId, readOnly);
      
      if(defDO == null) {
        
      	// The default definition name is the message argument because no definition, and so no
      	// real name, is available. The UserException is thrown inside the try, so it also goes
      	// through the EJB exception handler.
      	String defName = CmResources.getResource("CampGroupDef.defaultName.txt");
    	Serializable[] args = new Serializable[]{defName};
    	  
      	throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
      }

      MAConfigBean config = WebAppContext.getMAConfigBean();
      // Migration runs on every load, before the business context code settings are reconciled.
      CampaignGroupDefinitionHelper.migrateCampGroupDef(config, defDO, sid);

      // Check Code Setting from Business Context and ensure the code editable setting is correct.
      BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
      if (context !=null){
        boolean edit = context.isUserCanEditCampaignGroupCodes();
        boolean auto = context.isAutoGenerateCampaignGroupCodes();
  
        // Only definitions that take their code settings from the business context are overridden.
        // The change is in memory only; nothing is saved here.
        if (defDO.getCodeSettingFromBC()){
          if (auto != defDO.getCodeAutoGenerated() || edit != defDO.getCodeEditable()) {
  
            defDO.setCodeAutoGenerated(auto);
            defDO.setCodeEditable(edit);
          }
        }
      }
  
      getLog(sid).debug("Loaded campaign group definition with id " + defId + " in " + timer.toString());

      return defDO;
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid,"Error loading campaign group definition with id " + defId + ".", e);
    }
    return null;
  }
  
  /**
   * Releases a campaign group definition that was previously locked and retrieved using one of the load methods.
   * 
   * @param sid the security identifier for current session
   * @param defId the instance id of the campaign group definition to release
   */
  public void releaseCampaignGroupDefinition(SID sid, String defId) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();

      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.releaseObject(defId);
      getLog(sid).debug("Released campaign group definition with id " + defId + " in " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign group definition with id " + defId + ".", e);
    }
  }
  
  /**
   * Saves the specified campaign group definition.
   * 
   * @param sid the security identifier for current session
   * @param defVO the campaign group definition to save
   */
  public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO defVO) throws ApplicationException {
    // Computed before the try so the error message can name the definition; a null definition is
    // reported as "null".
    String name = (defVO == null) ? "null" : defVO.getName();
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      
      if (defVO.getBusinessContexts() == null) {
        // A null business context list is replaced by an empty one before saving.
        defVO.setBusinessContexts(new ArrayList<>(0));
      }

      MASessionInterface maSession = MASessionHelper.getMASession(sid);
      PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
      BusinessContextDO bc = maSession.getBusinessContext();
      // The session's business context, when present, overwrites whatever business context id the
      // definition carried.
      if (null != bc) {
        defVO.setBusinessContextId(bc.getId());
      }
      
      // Set or update the shared attachment flag in case attachments were added/removed.
      updateAttachmentFlag(170017L, defVO.getSharedId(), defVO);
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.saveObject(defVO);
      getLog(sid).debug("Saved campaign group definition " + name + " in " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group definition " + name + ".", e);
    }
  }

  /**
   * Saves a copy of the specified campaign group definition in the given folder.
   * 
   * @param sid the security identifier for current session
   * @param newId null to give the saved copy a newly generated id
   * @param cgDefDO the campaign group definition to save
   * @param folder the full path name of the folder to save the new campaign group definition in
   * @return new campaign group definition containing all data for cgDefDO but may contain modifications
   * @throws RemoteException if a problem occurs with the remote method invocation
   */
  public CampaignGroupDefinitionDO saveCampaignGroupDefinitionAs(SID sid, String newId, CampaignGroupDefinitionDO cgDefDO, String folder) throws RemoteException, ApplicationException {
    String name = (cgDefDO == null) ? "null" : cgDefDO.getName();
    try {
      StopWatch timer = new StopWatch();
      timer.start();
  
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      
      // The folder path is resolved against the session's data folder path.
      FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
      
      // create a new cgd for save, so we do not modify the input one
      CampaignGroupDefinitionDO newCgDefDO = (CampaignGroupDefinitionDO) cgDefDO.fullClone();
  
     
      // Only a null newId gives the copy a fresh id and clears read-only. Otherwise the copy keeps
      // the source's id and read-only flag, and newId's value is not applied.
      if (newId == null) {
        newCgDefDO.setId(getUUID());
        newCgDefDO.setReadOnly(false);
      }
      
      MASessionInterface maSession = MASessionHelper.getMASession(sid);
      BusinessContextDO bc = maSession.getBusinessContext();
      if (null != maSession && null != bc) {
        newCgDefDO.setBusinessContextId(bc.getId());
      }
      newCgDefDO.setFolder(folderDO);

      // Set or update the shared attachment flag in case attachments were added/removed.
      updateAttachmentFlag(170017L, newCgDefDO.getSharedId(), newCgDefDO);
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      // The source's id and shared id are passed alongside the copy. The caller's definition is
      // never modified, since all changes went to the clone.
      persistor.saveAsObject(cgDefDO.getId(), cgDefDO.getSharedId(), newCgDefDO, folderDO);
  
      // The name is reread from the copy after the save, so the log and any later error message
      // use the saved name.
      name = newCgDefDO.getName();
      
      getLog(sid).debug("Saved campaign group definition " + name + " in " + timer.toString());
  
      return newCgDefDO;
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group definition " + name + ".", e);
    }
    return null;
  }
  
  /**
   * Delete a campaign group definition, given the id of the definition.
   * 
   * @param sid the security identifier for current session
   * @param defId the id of the campaign group definition to delete
   */
  public void deleteCampaignGroupDefinition(SID sid, String defId) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
  
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.deleteObject(defId);
      getLog(sid).debug("Deleted campaign group definition with id " + defId + " in " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign group definition with id " + defId + ".", e);
    }
  }
  
  /**
   * Returns a list of the information contained within all saved campaign group definitions.
   * 
   *
   * @param sid the security identifier for current session
   * @return list of CampaignGroupDefinitionConciseInfoDOs
   * @throws ApplicationException 
   */
  public List getAllCampaignGroupDefinitionConcise(SID sid) throws ApplicationException {
    // No try block here: exceptions from the session or persistence manager reach the caller
    // directly instead of going through the EJB handler.
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
    /*
     * A system property decides whether definitions that have not been migrated are listed as well
     */
    List<CampaignGroupDefinitionConciseInfoDO> rtnList = persistor.getConciseInfoList(false);
    String check54s = System.getProperty("ci.campaignGroupList.getUnMigratedFrom54", "false");
    // Only the exact string "true" enables the extra query; "TRUE" or "yes" leave it off.
    boolean check54 = "true".equals(check54s);
    if (check54) {
      List<CampaignGroupDefinitionConciseInfoDO> old54Defs = new ArrayList<CampaignGroupDefinitionConciseInfoDO>();
      try {
        // Any failure of the unmigrated query is swallowed and leaves this list empty, so the
        // migrated definitions are still returned.
        old54Defs = persistor.getConciseInfoList(true);
      } catch (Throwable t) {
        //ignore
      }
      rtnList.addAll(old54Defs);
    }
    return rtnList;
  }
  

 
  /**
   * Returns a list of always-available campaign statuses. These are checkpoint and user defined statuses which are
   * always defined by the system.
   * 
   * @param sid the security identifier for current session
   * @return a List of StatusDO objects, one entry per status
   * @throws ApplicationException if a problem occurs
   */
  public List getCampaignStatusList(SID sid) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      // Built fresh on each call, so callers may change the returned StatusDOs. Every built-in id
      // begins with "_", the prefix createStatus refuses in user status names.
      List retList = new ArrayList();
      StatusDO status;
  
      // NotReady
      status = new StatusDO();
      status.setId("__0");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.NotReady.txt"));
      retList.add(status);
  
      // InitiationCompleted
      status = new StatusDO();
      status.setId("_17");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.InitiationCompleted.txt"));
      retList.add(status);
  
      // Planned
      status = new StatusDO();
      status.setId("__1");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Planned.txt"));
      retList.add(status);
  
      // ApproveRequested
      status = new StatusDO();
      status.setId("_15");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.ApproveRequested.txt"));
      retList.add(status);
  
      // Approved
      status = new StatusDO();
      status.setId("__2");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Approved.txt"));
      retList.add(status);
  
      // Deployed
      status = new StatusDO();
      status.setId("_14");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Deployed.txt"));
      retList.add(status);
  
      // Scheduled
      status = new StatusDO();
      status.setId("__3");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Scheduled.txt"));
      retList.add(status);
  
      // Executed
      status = new StatusDO();
      status.setId("__4");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Executed.txt"));
      retList.add(status);
  
      getLog(sid).debug("Got campaign status list in " + timer.toString());
  
      return retList;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting campaign status list.", e);
    }
    return null;
  }

  /**
   * Returns a list of always-available campaign statuses based on the user flow. This method is same as
   * getCampaignStatusList but takes flow type as well. For all other flows except MA Flow,
   * "MarkedForDeployment(_16)" status is returned instead of the "Deployed(_14)" status.
   * 
   * @param sid the security identifier for current session
   * @param flowType user flow type
   * @return a List of StatusDO objects, one entry per status
   * @throws ApplicationException if a problem occurs
   */
  public List getCampaignStatusList(SID sid, String flowType) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      
      // The comparison is case sensitive. A null flowType throws here and is passed to the EJB
      // handler.
      if(flowType.equals("maFlow"))
      	return getCampaignStatusList(sid);
      
      // Besides replacing Deployed (_14) with MarkedForDeployment (_16), this list also leaves out
      // Scheduled (__3) and Executed (__4).
      List retList = new ArrayList();
      StatusDO status;
  
      // NotReady
      status = new StatusDO();
      status.setId("__0");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.NotReady.txt"));
      retList.add(status);
  
      // InitiationCompleted
      status = new StatusDO();
      status.setId("_17");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.InitiationCompleted.txt"));
      retList.add(status);
  
      // Planned
      status = new StatusDO();
      status.setId("__1");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Planned.txt"));
      retList.add(status);
  
      // ApproveRequested
      status = new StatusDO();
      status.setId("_15");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.ApproveRequested.txt"));
      retList.add(status);
  
      // Approved
      status = new StatusDO();
      status.setId("__2");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Approved.txt"));
      retList.add(status);

      // MarkedForDeployment
      status = new StatusDO();
      status.setId("_16");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.MarkedForDeployment.txt"));
      retList.add(status);

      getLog(sid).debug("Got campaign status list in " + timer.toString());
  
      return retList;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting campaign status list.", e);
    }
    return null;
  }
  
  /**
   * Creates a new, empty status. You must call StatusDO.setName() before using the returned StatusDO.
   * 
   * @param sid the security identifier for current session
   * @return a new StatusDO with a newly generated id.
   * @throws ApplicationException if a problem occurs
   * 
   * @deprecated replaced with {@link #createStatus(SID, java.lang.String) createStatus(sid, name)}
   */
  @Deprecated
  public StatusDO createStatus(SID sid) throws ApplicationException { 
    // No name, timing or exception handling; the caller must set the name.
    StatusDO status = new StatusDO(getUUID());
    return status;
  }
  
  /**
   * Creates a new, empty status. The name will not be set on the returned StatusDO.
   * 
   * @param sid the security identifier for current session
   * @param name the name of the status
   * @return a new StatusDO with the user defined status code already set.
   * @throws ApplicationException if a problem occurs
   */
  public StatusDO createStatus(SID sid, String name) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
  
      StatusDO status = null;
      // Names that are null or start with "_" are rejected. The warning text is only built when
      // warn logging is enabled.
      if(name == null || name.startsWith("_")) {
        if(getLog(sid).isWarnEnabled()) {
          StringBuffer msg = new StringBuffer(80);
          msg.append("User tried to create a user status with name '");
          msg.append(name);
          msg.append("'");
          getLog(sid).warn(msg);
        }
        String nm = name;
        // "null" is substituted so the error argument is never null.
        if(nm == null) {
          nm = "null";
        }
        // Thrown inside the try, so the handler receives it like any other failure.
        throw new UserException(ErrorCode.INVALID_STATUS_NAME, nm);
      }
      else {
        // user status names may not begin with "_"
        status = new StatusDO(getUserDefinedStatusCode(name, sid));
      }
  
      getLog(sid).debug("Created status " + name + " in " + timer.toString());
  
      return status;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating status " + name + ".", e);
    }
    return null;
  }

}
