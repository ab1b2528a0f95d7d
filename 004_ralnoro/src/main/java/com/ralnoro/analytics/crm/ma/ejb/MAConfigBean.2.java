package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CISharableDefinitionConciseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.SharedDefinitionUseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupBean;
import com.ralnoro.analytics.crm.cm.ejb.TreatmentBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.SharingDetailsVO;
import com.ralnoro.analytics.crm.ma.client.SharingLineItemVO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.DefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of the MAConfigInterface.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

  public void saveCampaignDefinition(SID sid, CampaignDefinitionDO campDefDO)
          throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      // The migrated definition replaces the argument, so the attachment flag update and the save
      // both work on the migrated object.
      campDefDO = CampaignDefinitionHelper.migrateCampDef(this, campDefDO, sid);
      updateAttachmentFlag(170024L, campDefDO.getSharedId(), campDefDO);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
      persistor.saveObject(campDefDO);
      getLog(sid).debug("Saving campaign definition " + campDefDO.getName() + " took " + timer.toString());
    } catch (Exception e) {
      // If migration failed, the name in this message is taken from the definition as it was
      // passed in.
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign definition " + campDefDO.getName() + ".", e);
    }
  }

  public ProblemReport shareDefinitions(SID sid, List<SharableDefinitionVO> defList, String bcName, FolderDO folder) throws ApplicationException {

    ProblemReport pr = new ProblemReport();
    List<String> defNames = new ArrayList<String>();

    // A null or empty list gives an empty report without creating a persistence manager.
    if (defList == null || defList.size() == 0) {
      return pr;
    }

    //Report definitions that share a name with another definition in the list
    for (SharableDefinitionVO defVO : defList) {
      // Each repeated name adds a problem naming it, and the call fails before any definition is
      // loaded.
      if (defNames.contains(defVO.name)) {
        pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DEFINITION_CANNOT_BE_SHARED_DUPLICATE_NAME, null, null, new Serializable[]{defVO.name}), pr);
        defNames.remove(defVO.name);
      } else {
        defNames.add(defVO.name);
      }
    }

    //If there are any duplicate name problems, then throw a user exception
    if (ProblemReport.hasProblems(pr)) {
      throw new UserException(pr);
    }

    //Used to store the newly created definition GUIDs, in case there's an error and we need to delete new ones
    List<String> createdGUIDs = new ArrayList<String>();

    //Get the persistence manager for the object type of the first definition
    DefinitionPersistenceManager persistor = getPersistenceManager(sid, defList.get(0).objectType);

    //This logic will first attempt to LOAD every definition they wish to share. If all of them load, it will
    //then move on to share them. This will hopefully prevent saving to the shared repository, if there are any problems

    //The defsToShare list contains all the defs to be shared
    List<DefinitionDO> defsToShare = new ArrayList<DefinitionDO>();

    StopWatch timer = new StopWatch();
    timer.start();

    //Load the channel codes so we can migrate any communicationDefinitions that were missed
    ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);

    for (SharableDefinitionVO defVO : defList) {
      try {
        DefinitionDO defToShare = persistor.loadDefinitionToShare(defVO.id, bcName, folder, defVO.name);
        // A null load is not added to defsToShare, so there is nothing to release for it if a
        // later definition fails.
        if (defToShare == null) {
          //Nothing was loaded for this def, so we skip it
          continue;
        } else {
          defsToShare.add(defToShare);
        }

        // A definition with exports stays in defsToShare, so its lock is released below along with
        // the others when the report has problems.
        if ((defToShare instanceof CommunicationDefinitionDO) && ((CommunicationDefinitionDO) defToShare).isDataExported()) {
          //do not allow sharing of communication definitions that already have exports
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DEFINITION_CANNOT_BE_SHARED_HAS_EXPORTS, null, null, new Serializable[]{defToShare.getName()}), pr);
        }
        // Channel codes are migrated here even when an export problem was just recorded for the
        // same definition.
        if ((defToShare instanceof CommunicationDefinitionDO) && ((CommunicationDefinitionDO) defToShare).isChannelCodesUpdated() == false) {
          ccnh.migrateChannelCodes(defToShare);
          ((CommunicationDefinitionDO) defToShare).setChannelCodesUpdated(true);
        }

      } catch (ApplicationException ae) {
        pr = ProblemReport.addException(ae, null, null, pr);
      }
    }

    //If there are any load problems, then release all the locks and throw a user exception
    if (ProblemReport.hasProblems(pr)) {
      for (DefinitionDO defToShare : defsToShare) {
        persistor.releaseObject(defToShare.getSharedId());
      }
      throw new UserException(pr);
    }

    //If we get this far, then it is time to actually share
    for (DefinitionDO defToShare : defsToShare) {
      try { 
        // An approval campaign whose approvers are not users in the current business context adds
        // a problem but is still shared; the problem reaches the caller only in the returned
        // report.
        if (defToShare instanceof CampaignDefinitionDO && ((CampaignDefinitionDO) defToShare).isApprovalCampaign() &&  
        	(!CampaignDefinitionHelper.approversAreUsersInBC((CampaignDefinitionDO)defToShare, MASessionHelper.getCurrentBusinessContextId(sid), sid))) {
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SHARED_DEFINITION_NO_APPROVERS, null, null, new Serializable[] {defToShare.getName()}), pr);        
        }
        //The string returned here is the NEW definition id
        createdGUIDs.add(persistor.shareObject(defToShare, MASessionHelper.getMASession(sid).getMAUser().getUserDisplayName(), bcName, folder, defToShare.getName()));
        // The timer started before loading, so each logged time is cumulative since then, not the
        // time for this definition alone.
        getLog(sid).debug("Sharing campaign definition  with id " + defToShare.getId() + " took " + timer.toString());
      } catch (Exception e) {

        //Delete all created objects if there's an exception
        for (String newGUID : createdGUIDs) {
          try {
            persistor.deleteObject(newGUID);
          } catch (Exception exc) {
            //ignore problems clearing up created objects
          }
        }
        SystemCheck.handleExceptionForEJB(sid, "Error sharing campaign definitions", e);
      }
    }

    // The report can still hold approver problems even though every definition was shared.
    return pr;
  }

  public DefinitionDO loadDefinition(SID sid, String id, String objectType)
          throws ApplicationException {

    DefinitionPersistenceManager persistor = getPersistenceManager(sid, objectType);
    return (DefinitionDO) persistor.loadObjectByID(id, true);

  }

  public List<BaseVO> getSharableDefinitions(SID sid, String[] objectTypes, String bcRootPath, String bcName)
          throws ApplicationException {

    List result = new ArrayList();

    // A null or empty type array gives an empty list without any capability check.
    if (objectTypes == null || objectTypes.length == 0) {
      return result;
    }

    // Only the first object type chooses the branch and the capability check; the full array is
    // passed on only for campaign definitions.
    if ("campaignDefinition".equals(objectTypes[0])
            || "selectionCampaignDefinition".equals(objectTypes[0])
            || "decisionCampaignDefinition".equals(objectTypes[0])
            || "treatmentCampaignDefinition".equals(objectTypes[0])) {

      if ("selectionCampaignDefinition".equals(objectTypes[0])) {
        CapabilityHelper.assertMACapability(null, "MAUseSelectionCampaignDefinitionPlugin", getLog(sid), sid);
      } else if ("decisionCampaignDefinition".equals(objectTypes[0])) {
        CapabilityHelper.assertMACapability(null, "MAUseDecisionCampaignDefinitionPlugin", getLog(sid), sid);
      } else if ("treatmentCampaignDefinition".equals(objectTypes[0])) {
        CapabilityHelper.assertMACapability(null, "MAUseDecisionTreatmentCampaignDefinitionPlugin", getLog(sid), sid);
      }

      List<CampaignDefinitionConciseInfoDO> currBcDefDOs = this.getCampaignDefinitionsConciseInfo(sid, objectTypes);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
      List<CampaignDefinitionConciseInfoDO> otherBcDefDOs = persistor.getFilteredConciseInfoListForBC(objectTypes, bcName);

      // Definitions of the other business context whose shared id already appears in the current
      // one are left out of the result.
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);

    } else if ("campaignGroupDefinition".equals(objectTypes[0])) {

      CapabilityHelper.assertMACapability(null, "MAUseCampaignGroupDefinitionsPlugin", getLog(sid), sid);

      List<CampaignGroupDefinitionConciseInfoDO> currBcDefDOs = getAllCampaignGroupDefinitionConcise(sid);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      List<BaseDO> otherBcDefDOs = persistor.getConciseInfoListFromBC(bcName);
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);

    } else if ("communicationDefinition".equals(objectTypes[0])) {

      CapabilityHelper.assertMACapability(null, "MAUseCommunicationDefinitionsPlugin", getLog(sid), sid);

      List<CommunicationDefinitionConciseInfoDO> currBcDefDOs = getCommunicationDefinitionsConciseInfo(sid);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
      List<BaseDO> otherBcDefDOs = persistor.getConciseInfoListFromBC(bcName);
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);

      //update the channel codes of the returned communication definitions
      updateCommDefChannelCodes(sid, result);

    } else if ("fieldInfoGroup".equals(objectTypes[0])) {

      CapabilityHelper.assertMACapability(null, "MAUseCustomDetailsGroupPlugin", getLog(sid), sid);

      FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
      List<FieldInfoGroupConciseInfoDO> currBcDefDOs = fieldInfoGroupBean.getAllFieldInfoGroupConcise(sid);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
      List<BaseDO> otherBcDefDOs = persistor.getConciseInfoListFromBC(bcName);
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);
    } else {
      // Any other type is rejected as a coding error, not as a user error.
      throw new CodingException("Can't get non-shared definitions with this method");
    }

    return result;
  }

  /**
   * Returns a folder model built from the definitions of the other business context that are not
   * yet present in the current one.
   */
  private List filterAlreadySharedDefs(SID sid, List otherBcDefDOs, List currBcDefDOs, String bcRootPath) throws ApplicationException {

    Locale locale = LocaleHolder.getLocale();

    //Build up a folder model of shared objects that exist in the source, but not the destination BC

    //Build up an object model of folders
    //The actual name of the folder is inconsequential
    PathTrie root = new PathTrie(null);

    //Channels are loaded once, only when a communication definition needs them
    List<ChannelDefinitionDO> allChannels = null;
    // Channel definitions are fetched at most once per call, on the first unshared communication
    // definition; entries converted before that get a null channel list.
    boolean codesLoaded = false;
    /**
     * Go through source BC other def objs and see if they are equal to any of the current BC shared defs
     */
    for (int i = 0; i < otherBcDefDOs.size(); i++) {
      CISharableDefinitionConciseDO rdo = (CISharableDefinitionConciseDO) otherBcDefDOs.get(i);

      /**
       * See if this object is already shared. If it is, then don't add it to the available objects
       */
      boolean found = false;
      for (int j = 0; j < currBcDefDOs.size(); j++) {
        CISharableDefinitionConciseDO cdo = (CISharableDefinitionConciseDO) currBcDefDOs.get(j);
        // A current definition with a null shared id never matches, so it cannot hide a definition
        // from the other business context.
        if (cdo.getSharedId() != null && cdo.getSharedId().equals(rdo.getSharedId())) {
          found = true;
          break;
        }
      }

      if (!found) {
        if (rdo != null && rdo instanceof CommunicationDefinitionConciseInfoDO) {
          if (!codesLoaded) {
            allChannels = getAllChannelDefinitions(sid);
            codesLoaded = true;
          }
        }
        SharableDefinitionVO conciseVO = rdo.toVO(allChannels, bcRootPath);
        String pathName = (conciseVO.folder == null ? null : conciseVO.folder.pathName);
        root.add(pathName, conciseVO);
      }
    }

    // Folder names in the model are resolved for the locale held for the current request.
    return root.getFolderModel(locale);

  }


  /**
   * Maps an object type to a new persistence manager bound to the session's persistence session;
   * the four campaign definition types share one manager.
   */
  private DefinitionPersistenceManager getPersistenceManager(SID sid, String objectType) throws ApplicationException, CodingException {
    
    DefinitionPersistenceManager persistor = null;
    
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    if("campaignDefinition".equals(objectType) || "selectionCampaignDefinition".equals(objectType) || "decisionCampaignDefinition".equals(objectType) || "treatmentCampaignDefinition".equals(objectType)) {
      persistor = new CampaignDefinitionPersistenceManager(psdo);
    } else if("campaignGroupDefinition".equals(objectType)) {
      persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
    } else if("communicationDefinition".equals(objectType)) {
      persistor = new CommunicationDefinitionPersistenceManager(psdo);
    } else if("fieldInfoGroup".equals(objectType)) {
      persistor = new FieldInfoGroupPersistenceManager(psdo);
    } else {
      // Unknown types fail here, before any definition is loaded or locked.
      throw new CodingException("Can't share this definition type");
    }
    
    return persistor;

  }

  public SharingDetailsVO getSharingDetailsForDefinition(SID sid,
                                                         String id,
                                                         String objectType)
          throws ApplicationException {
    SharingDetailsVO ret = new SharingDetailsVO();
    try {
      PersistenceSessionDO psdo =
              MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      // The current business context id is used below to leave the current context out of the line
      // items.
      String curBCId = psdo.getBusinessContext().getId();
      DefinitionDO defDO = loadDefinition(sid, id, objectType);
      if (defDO != null) {
        // One less than the number of sharedIn entries, so the current business context is not
        // counted; for example, three entries give a count of 2.
        ret.sharedCount = defDO.getSharedIn().size() - 1;
        ret.lineItems = new ArrayList<SharingLineItemVO>();
        if (defDO.getSharedIn() != null) {
          BusinessContextService bcService = new BusinessContextServiceImpl();
          List<BusinessContextConciseVO> conciseList = bcService.loadAllConcise();
          for (SharedDefinitionUseDO usage : defDO.getSharedIn()) {

            //Skip the current business context
            if (usage.getBusinessContextId() != null &&
                    !usage.getBusinessContextId().equals(curBCId)) {
              // Only the first concise entry with a matching id is used; a usage whose business
              // context is not in the concise list gives no line item.
              for (BusinessContextConciseVO concise : conciseList) {
                if (usage.getBusinessContextId().equals(concise.getId())) {
                  SharingLineItemVO lineItem = new SharingLineItemVO();
                  lineItem.businessContextCode = concise.getDisplayCode();
                  lineItem.businessContextName = concise.getName();
                  lineItem.sharedBy = usage.getSharedBy();
                  lineItem.dateShared = usage.getDateShared();
                  ret.lineItems.add(lineItem);
                  break;
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Every failure, including a missing session or a failed load, reaches the caller as an
      // ApplicationException.
      throw new ApplicationException(e);
    }
    return ret;
  }

  /**
   * Hides or shows campaigns and treatments one at a time and returns a report with a problem for
   * each object that could not be changed.
   */
  public ProblemReport setObjectsHidden(SID sid, List<LockableVO> objList, boolean hidden) throws
          ApplicationException {
    ProblemReport pr = new ProblemReport();
    if (objList == null || objList.size() == 0) {
      return pr;
    }

    // Objects of any other objectType are skipped without adding a problem.
    for (LockableVO vo : objList) {
      try {
        // For campaigns, editability is checked before the lock, while treatments are checked for
        // a lock first, so an object that fails both reports a different error code for each type.
        if ("campaign".equals(vo.objectType) ||
        	"decisionCampaign".equals(vo.objectType) ||
        	"selectionCampaign".equals(vo.objectType) ||
        	"treatmentCampaign".equals(vo.objectType)) {
          CampaignManagerBean campaignBean = WebAppContext.getCampaignManagerBean();
          if (campaignBean.isCampaignEditable(sid, vo.id)) {
            MASessionInterface maSession =
                    MASessionHelper.getMASession(sid);
            PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
            CampaignPersistenceManager persistor =
                    new CampaignPersistenceManager(psDO);
            String lockedUser = persistor.getLockedByForObject(vo.id);
            if (lockedUser == null) {
              CampaignInterface cf = campaignBean.loadCampaign(sid, vo.id, null, false, true);
              CampaignDO camp = cf.getCampRefData();
              camp.setHidden(hidden);
              // The campaign is saved before it is closed, so the hidden flag is stored before the
              // campaign is given up.
              cf.saveCampaign();
              cf.closeCampaign();
            } else {
              pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.HIDE_CAMP_LOCKED, vo.id, vo.name, new String[]{lockedUser}), pr);
            }
          } else {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PERM_TO_HIDE_CAMP, vo.id, vo.name), pr);
          }

        } else if ("treatment".equals(vo.objectType)) {
          TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
          MASessionInterface session = MASessionHelper.getMASession(sid);
          PersistenceSessionDO psdo = session.getPersistenceSessionDO();
          TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
          String lockedUser = persistor.getLockedByForObject(vo.id);
          if (lockedUser == null) {
            if (persistor.isEditable(vo.id)) {
              TreatmentDO treatment = treatmentBean.loadTreatment(sid, vo.id, false);
              treatment.setHidden(hidden);
              treatmentBean.saveTreatment(sid, treatment);
              // The treatment is released only after a successful save.
              treatmentBean.releaseTreatment(sid, treatment.getId());
            } else {
              pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PERM_TO_HIDE_TREATMENT, vo.id, vo.name), pr);
            }
          } else {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.HIDE_TREATMENT_LOCKED, vo.id, vo.name, new String[]{lockedUser}), pr);
          }
        }
      } catch (ApplicationException e) {
        pr = ProblemReport.addException(e, null, null, pr);
      } catch (RemoteException e) {
        pr = ProblemReport.addException(e, null, null, pr);
      }

    }
    return pr;
  }
}
