package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Campaign implements CampaignInterface
{

  private transient Log _log = null;
  private MASessionInterface _maSession;
  /**
   * Cached copy of the campaign data object. The field is package visible
   * and meant for local use only.
   */
  CampaignDO _campaignDO = null;


  private boolean _openAsReadOnly;

  /**
   * Saves the campaign and its diagram as one bundle. With a non-null newName it is a save-as: the
   * copy gets new ids, loses its repository id and read-only state, and may move to the given
   * folder. A non-empty campId names the stored version, which is deleted before the new bundle is
   * written.
   */
  private void doSaveCampaign(String campId, String newName, FolderDO folder, boolean automaticSave)
          throws PublicationException, ApplicationException
  {
    StopWatch myWatch = startTimer();
    // setup DO manager stuff
    PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
    CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

    // Update the CampaignDO if necessary (if it needs assistance from other objects)
    CampaignDO campaignData = getCampaignDO();
    boolean publishOnly = campaignData.getPublishOnly();
    boolean publishForExecution = campaignData.getPublishForExecution();

    if (this.getLog().isDebugEnabled())
    {
      StringBuffer stb = new StringBuffer(120);
      stb.append("campBean: saving campaign ");
      if (publishOnly)
      {
        stb.append("(publish only) ");
      }
      if (publishForExecution)
      {
        stb.append("(publish for execution) ");
      }
      stb.append("(");
      stb.append(campaignData.getId());
      stb.append("): ");
      stb.append(campaignData.getName());
      stb.append(", campId=");
      stb.append(campId);
      stb.append(", newName=");
      stb.append(newName);
      stb.append(", folder=");
      stb.append((folder != null ? folder.getFullPathName() : null));
      this.getLog().debug(stb);
    }

    // Scenarios: 1) saving existing, 2) saving with new name, 3) saving with new name to a new folder
    if (newName != null)
    {
      //scenarios 2 and 3
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, newName);

    }
    else
    {
      //scenario 1
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, campaignData.getName());
    }

    // Before we overwrite the old campaign, verify that this Campaign isn't a member of a Treatment Campaign Set
    if (campId != null && campId.trim().length() > 0)
    {
      // If the campaign Id is not empty or null, we're overwriting a Campaign. Get all the TreatmentCampaignSets associated with this campaign
      int treatmentCampaignSetAssociationCount = 0;
      // A failed lookup is only logged. The count then stays 0, so the save goes on as if no
      // Treatment Campaign Set used the campaign.
      try
      {
        treatmentCampaignSetAssociationCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(campId);
      }
      catch (ApplicationException e)
      {
        getLog().error("Error checking TreatmentCampaignSet Associations when deleting Campaign.", e);
      }

      // This runs before anything is deleted or released, so a refused overwrite leaves both the
      // stored and the cached campaign untouched.
      if (treatmentCampaignSetAssociationCount != 0)
      {
        getLog().debug("In doSaveCampaign: Can't overwrite old Campaign because it is a member of a Treatment Campaign Set");
        throw new UserException(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER);
      }
    }

    // For MA flows awaiting approval, remove the schedule flows of the
    // campaign and its communications
    if ("maFlow".equals(getFlowType()) && campaignData.isApprovalProcessUsed() && !campaignData.isApproved())
    {
      removeScheduleFlowsForCampaignAndComms();
    }


    //sync campaign objectives, if present, with campaign DO prior to save
    CampaignDefinitionDO campDefn = campaignData.getDefinition();
    if (campDefn != null)
    {
      campaignData.setOptimizable((campDefn.isOptimizationCampaign()));
    }
    else
    {
      campaignData.setOptimizable(false);
    }

    // Rename the campaign (which will also set the _campaignDO name)
    if (newName != null)
    {
      // pass down the saved permissions
      getCIFlow().updateOwnerPermissions(getUserRoles(), _maSession.getMAUser().getUserName(), getCIFlow().getFlowDOBrief().getOwner());

      // Only campaigns with an MA flow have a table cache to reset.
      if (getMAFlow() != null)
      {
        getMAFlow().resetTableCache();
      }
      //Release the old campaign held in Cache
      persistor.releaseObject(campaignData.getId());
      // The flow brief is cached under its own id, so it is released separately from the campaign.
      persistor.releaseObject(getCIFlow().getFlowDOBrief().getId());
      campaignData.setReadOnly(false);
      campaignData.setRepositoryID(null);
      // Clearing this lets assertCanModify pass for the renamed copy, even when the source was
      // opened read-only.
      _openAsReadOnly = false;// allow re-saving...
      setName(newName);


      // update folder, if any
      if (folder != null)
      {
        campaignData.setFolder(folder);
      }

      FlowDO flowData = getCIFlow().getFlowDOBrief();
      flowData.setReadOnly(false);
      flowData.setRepositoryID(null);

      // re-generate UIDs...
      updateUniqueValues();

      // Runs after updateUniqueValues, so the copy starts with default fixup status under its new
      // ids.
      getCIFlow().getFlowDOBrief().getFixupStatus().resetToDefaults();

      splitTimer(myWatch, "Time to prepare for save as: ");

    }
    else if (this.getScheduleFlowIdsForDeletion() != null)
    {
      // delete the schedule flows queued for deletion
      Scheduler scheduler = new Scheduler();
      // Queued deletions are handled only on a plain save. A save-as leaves the queue as it is.
      scheduler.deleteScheduledFlows(_maSession.getSessionId(), this.getScheduleFlowIdsForDeletion());
      this.clearScheduleFlowsForDeletion();
    }


    // Delete old campaigns, if necessary
    if (campId != null && campId.trim().length() > 0)
    {

      // Deletes the stored version by the id passed in, not by the current DO id, which a save-as
      // has just regenerated.
      persistor.deleteObject(campId);

      // Also delete in preferences cache
      UserPreferencesCache.getInstance().removeObject(campId);

      splitTimer(myWatch, "Time to delete previous version of campaign: ");
    }

    // This has to run before the bundle is built, so the saved start and end dates match the
    // current communication schedules.
    updateCampaignStartAndEndDates();

    // update total counts for MA flow campaigns
    if ("maFlow".equals(getFlowType()))
    {
      long campaignCount = getCampaignCount();
      campaignData.setTotalCount(campaignCount);
    }

    //only reset deployment status on real save
    if (!automaticSave && "ibFlow".equals(getFlowType()))
    {
      getIBFlow().resetDeploymentStatus();
    }

    // The flow brief takes its folder, roles and campaign id from the campaign DO. After a save-as
    // these are the new folder and id.
    FlowDO flowData = getCIFlow().getFlowDOBrief();
    if (null != flowData)
    {
      flowData.setFolderDO(campaignData.getFolder());
      flowData.setUserRoles(getUserRoles());
      flowData.setCampaignId(campaignData.getId());
    }

    // If this isn't a publish only save then update the modification timestamp
    if (!publishOnly)
    {
      // A publish-only save keeps the previous modification time, but the modified user and saved
      // flag below are still updated.
      campaignData.setDateModified(new Date());
    }

    campaignData.setDateModifiedCorrect(true);
    campaignData.setModifiedUser(this.getCIFlow().getUserName());
    campaignData.setSaved(true);
    splitTimer(myWatch, "Campaign preparation finished in ");

    // Publish to the model before saving, unless a migration is in progress.

    boolean abortSave = false;
    // Publication runs before persistence. Saving then happens in the finally block, so it runs
    // whether publication succeeds or fails.
    try
    {
      MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
      if (!config.isMigrationInProgress(getSID()))
      {
        autoPublishToModel();
      }

    }
    catch (PublicationException pe)
    {
      // don't save anything if the save should be aborted due to failed publication
      abortSave = pe.getAbortSave();
      ErrorCode errorCode = pe.getErrorCode();
      if (errorCode != null)
      {
        // A publication error that carries an error code reaches the caller as a UserException.
        // Either way, the save below still happens unless getAbortSave() returned true.
        throw new UserException(errorCode, pe.getMessage(), pe);
      }
      else
      {
        throw pe;
      }
    }
    finally
    {
      // always clear the publish flags.
      campaignData.clearPublishFlags();

      // Only if this is not an aborted save, handle the SK (compile to
      // deployed format) updates and do the persistence & save operations
      if (!abortSave)
      {
        boolean isSaveAs = (newName != null);
        detectSKChangeToSave(campaignData, isSaveAs);

        // update the "ThisVersionPublished" flag in the campaign once publishing is done
        campaignData.setThisVersionPublished(campaignData.isCurrentVersionPublished());

        splitTimer(myWatch, "Campaign (not the diagram) saved in ");


        // Save the flow(s)
        List nodeDOs = getCIFlow().getListOfFlowDOsToSave();

        // remove the root flow from the list because it is passed to the bundle separately
        nodeDOs.remove(0);

        CampaignBundle bundle = new CampaignBundle(campaignData, // Campaign DO
                campaignData.getId(), // Root ID
                campaignData.getDefinition(), // Campaign Definition DO
                flowData, // Flow DO
                nodeDOs); // List of node DOs

        // The RootId is the same as the campaignData ID that is set
        // into the bundle object above.

        persistor.saveObject(bundle, campaignData.getId(), campaignData.getName(), campaignData.getDescription());

        splitTimer(myWatch, "Diagram saved in ");

        getCIFlow().setFlowModified(false);
      }
    }

    // postSave and the preference entry run only when no exception escaped the publish and save
    // steps above.
    getCIFlow().postSave();

    // Now add the preference for the user for the save as into the preferences table.
    BusinessContextDO bcDO = getMASession().getBusinessContext();
    ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campaignData.getId(), campaignData.getName(), campaignData.getFolder(), "campaign");
    UserPreferencesCache.getInstance().addObject(psDO.getMAUser(), objRef);
  }

  /**
   * For MA flows the dates span the communications: the earliest start and the latest end.
   * Example: communication schedules of day 3 to day 9 and day 1 to day 5 give day 1 to day 9. If
   * no start or no end was found, including when there are no communications, the range falls back
   * to the creation date and its default end date.
   */
  private void updateCampaignStartAndEndDates()
          throws ApplicationException
  {
    CampaignDO campaignData = getCampaignDO();
    Date campStartDate = null;
    Date campEndDate = null;

    if (campaignData.isFlowMA())
    {//the start date will be the earliest start date of all comms and the end date will be the latest end date of all comms
      List commDataList = this.getAllCommunications();
      if (commDataList != null)
      {
        int len = commDataList.size();

        for (int i = 0; i < len; i++)
        {
          CommunicationDO commData = (CommunicationDO) commDataList.get(i);
          ScheduleDO commSchedule = commData.getSchedule();
          Date commStartDate = commSchedule.getStartDate();
          Date commEndDate = commSchedule.getEndDate();
          if (campStartDate == null)
          {
            campStartDate = commStartDate;
          }
          if (campEndDate == null)
          {
            campEndDate = commEndDate;
          }

          if (campStartDate.compareTo(commStartDate) > 0)
          {
            campStartDate = commStartDate;
          }
          if (campEndDate.compareTo(commEndDate) < 0)
          {
            campEndDate = commEndDate;
          }
        }
      }
    }
    else
    {
      ScheduleDO campSchedule = campaignData.getSchedule();
      campStartDate = campSchedule.getStartDate();
      campEndDate = campSchedule.getEndDate();
    }

    if (campStartDate != null && campEndDate != null)
    {
      campaignData.setStartDate(campStartDate);
      campaignData.setEndDate(campEndDate);
    }
    else
    {
      campaignData.setStartDate(campaignData.getDateCreated());
      campaignData.setEndDate(CampaignHelper.createDefaultEndDate(campaignData.getDateCreated()));
    }

  }

  /**
   * Copies only the status id from each source occurrence to the cached occurrence at the same
   * index. Both lists must have the same size and the same sequence number at every index, or a
   * CodingException is thrown before that entry is touched.
   */
  private void updateCampaignStatus(List srcOccurrences)
          throws ApplicationException
  {
    List destOccurrences = getCampaignDO().getOccurences();

    // Make sure the number of entries in each list is the same
    int nOccurs = srcOccurrences.size();
    if (nOccurs != destOccurrences.size())
    {
      throw new CodingException("number of occurrences different from cached size");
    }

    for (int i = 0; i < nOccurs; i++)
    {
      OccurenceDO srcOccur = (OccurenceDO) srcOccurrences.get(i);
      OccurenceDO destOccur = (OccurenceDO) destOccurrences.get(i);
      if (srcOccur.getSequenceNumber() != destOccur.getSequenceNumber())
      {
        throw new CodingException("Occurrence sequence numbers out of sync");
      }

      // A null status id is logged as an error but still passed along
      String newStatusId = srcOccur.getStatusId();
      if (newStatusId == null)
      {
        getLog().error("campBean: attempted to set status to null");
      }
      destOccur.setStatusId(newStatusId);
    }
  }

  /**
   * Fails if the campaign was opened read-only or the campaign itself reports read-only.
   */
  private void assertCanModify() throws UserException
  {
    // If the model has been made read only, this is an
    // error-condition that identifies the user attempted to save a read-only
    if (_openAsReadOnly || this.isReadOnly())
    {
      this.getLog().error("In Campaign:assertCanModify. User tried to save readonly campaign with id = " + this.getId());
      throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
    }
  }

  /**
   * Keeps the campaign DO name and the flow brief name the same.
   */
  public void setName(String campName) throws ApplicationException
  {
    this.getCampaignDO().setName(campName);
    this.getCIFlow().getFlowDOBrief().setName(campName);
  }

  private SID getSID()
  {
    return _maSession.getSessionId();
  }

  public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap)
          throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      getMAFlow().exportCampaign(maTasks, exportDOList, cccInfo, exportCccIdMap);
    }
    else
    {
      StringBuffer stb = new StringBuffer(80);
      stb.append("exportCampaign() called on campaign ");
      stb.append(this.getName());
      stb.append(" which has no MAFlow");
      getLog().error(stb);
      throw SystemCheck.createUserException(getSID(), stb);
    }
  }

  /**
   * The log is created lazily. Because the field is transient, it is null again after
   * deserialization and gets rebuilt here.
   */
  private Log getLog()
  {
    if (_log == null)
    {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      _log = ls.getLog(getSID(), className);
    }
    return _log;
  }

  private StopWatch startTimer()
  {
    StopWatch watch = new StopWatch();
    watch.reset();
    watch.start();
    return watch;
  }

  private void stopTimer(StopWatch watch, String title, boolean infoLevel)
  {
    watch.stop();
    if (infoLevel)
    {
      getLog().info(title + watch.toString());
    }
    else
    {
      getLog().debug(title + watch.toString());
    }
  }

  /**
   * Logs the time since start at debug level. The watch keeps running.
   */
  private void splitTimer(StopWatch watch, String title)
  {
    watch.split();
    getLog().debug(title + watch.splitToString());
  }

  /**
   * @see CampaignInterface#updateOptimizationData(SID, OptimizationResponseMap)
   */
  public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      getMAFlow().updateOptimizationData(sid, moResultMap);
    }
    else
    {
      StringBuffer stb = new StringBuffer(80);
      stb.append("updateOptimizationData called on campaign ");
      stb.append(this.getName());
      stb.append(" which has no MAFlow");
      getLog().error(stb);
      throw SystemCheck.createUserException(sid, stb);
    }
  }

  public String getCommunicationSubjectID() throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      String subjectID = getMAFlow().getCommunicationSubjectID();
      return subjectID;
    }
    return null;
  }

  public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst) throws ApplicationException
  {
    StopWatch myWatch = startTimer();

    // Only the first communication in the list is checked for the execute capability. Its id is
    // used as the name when it is not found, and a null or empty list skips the check.
    if (commNodeIDList != null && commNodeIDList.size() > 0)
    {
      String commId = (String) commNodeIDList.get(0);
      CommunicationDO commData = getCommunication(commId);
      String name = commId;
      if (commData != null)
      {
        name = commData.getName();
      }
      CapabilityHelper.requireCapability(name, "MAExecuteCampaign", getLog(), getSID());
    }

    // Schedule conflicts block execution before the in-progress check and before any node runs.
    ProblemReport pr = validatePotentialScheduleConflicts(null);
    if (ProblemReport.hasProblems(pr))
    {
      StringBuilder warnMess = new StringBuilder();
      warnMess.append("Communications in campaign ");
      warnMess.append(this.getName());
      warnMess.append(" cannot be executed because it failed scheduling validation");
      warnMess.append(pr.getProblemsText());

      getLog().warn(warnMess);
      throw new UserException(pr);
    }


    // Even without an MA flow, the campaign is still marked for execution and saved.
    if (!isExecutionInProgress())
    {
      if (getMAFlow() != null)
      {
        // execute each of the communications in the list
        getMAFlow().executeTerminalNodeList(commNodeIDList, true, markDirtyFirst, null, null);
      }

      // Save the campaign now, so that the status gets updated in the
      // repository, and mark it as published for execution

      _campaignDO.setPublishForExecution(true);

      saveCampaign();

      stopTimer(myWatch, "Executed list of communications and saved campaign in ", true);
    }
    else
    {
      StringBuffer errMess = new StringBuffer();
      errMess.append("In campaign ");
      errMess.append(this.getName());
      errMess.append(", user ");
      errMess.append(this.getUserName());
      errMess.append(" tried to execute list of communications while some nodes were being executed");
      getLog().warn(errMess);
      throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
    }
  }

  /**
   * Needs an MA flow. Conflicts are validated first, then the flow runs. The current occurrence is
   * updated only when every first-level communication succeeded. Nothing is saved here.
   */
  public void executeCampaign() throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      ProblemReport pr = validatePotentialScheduleConflicts(null);
      if (ProblemReport.hasProblems(pr))
      {
        StringBuilder warnMess = new StringBuilder();
        warnMess.append("Communications in campaign ");
        warnMess.append(this.getName());
        warnMess.append(" cannot be executed because it failed scheduling validation");
        warnMess.append(pr.getProblemsText());

        getLog().warn(warnMess);
        throw new UserException(pr);
      }
      getMAFlow().flowExecuteCampaign();
      // mark the current occurrence as exported only when all first level communications succeeded
      if (getMAFlow().isAllFirstLevelCommsSucceeded())
      {
        OccurenceDO campOccur = getCampaignDO().getCurrentOccurrence();
        if (campOccur != null)
        {
          campOccur.setStatusId("_10");
          campOccur.setExported(true);
          campOccur.setExportDate(new Date());
        }
      }
    }
    else
    {
      StringBuffer stb = new StringBuffer();
      stb.append("Tried to execute a campaign that does not have an attached Flow: ");
      stb.append(this.getName());
      getLog().error(stb);
      throw new ApplicationException(stb);
    }
  }

  /**
   * Returns null, not an empty list, when there is no MA flow.
   */
  public java.util.List getAllCommunications() throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      return getMAFlow().getAllCommunications();
    }

    return null;
  }

  public java.util.List getAllReplyNodeReferences() throws ApplicationException
  {
    if (getIBFlow() != null)
    {
      return getIBFlow().getAllReplyReferences();
    }

    return null;
  }

  /**
   * Nothing is removed or submitted until the read-only check, the capability check and the export
   * checks on all communications have passed. Problems from every communication are reported
   * together.
   */
  public void scheduleCampaign() throws ApplicationException
  {
    assertCanModify();
    CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign", getLog(), getSID());

    List commIdList = getMAFlow().getAllCommunicationIDs();
    Iterator inputListIter = commIdList.iterator();
    ProblemReport pr = new ProblemReport();
    //First check all communications to see whether or not they will export
    while (inputListIter.hasNext())
    {
      String commId = (String) inputListIter.next();
      pr = ProblemReport.addAll(getMAFlow().getCommunicationExportIssues(commId), pr);
    }
    if (ProblemReport.hasProblems(pr))
    {
      throw new UserException(pr);
    }

    if (getLog().isDebugEnabled())
    {
      getLog().debug("campBean: scheduling campaign (" + getCampaignDO().getId() + "): " + getCampaignDO().getName());
    }

    // Existing campaign and communication schedule flows are removed before the new one is
    // submitted.
    removeScheduleFlowsForCampaignAndComms();

    Scheduler scheduler = new Scheduler();
    CampaignDO campaignData = getCampaignDO();
    // The schedule UUID is created once and reused. The MD5 sum is derived from the resolved user
    // id, the campaign id and that UUID.
    if (campaignData.getScheduleUUID().length() == 0)
    {
      campaignData.setScheduleUUID(new UUID().getUUID());
    }
    campaignData.setTempScheduleMD5Sum(
            ScheduleHelper.generateScheduleGUID(
            getMAUser().getResolvedUserId(),
            getId(),
            campaignData.getScheduleUUID()));
    String scheduleFlowId = scheduler.createScheduleFlowForCampaignAndSubmit(
            getSID(),
            campaignData);

    // The campaign is saved only when the scheduler returned a flow id. Otherwise the removed
    // schedule flows are not replaced.
    if (scheduleFlowId != null)
    {
      campaignData.setScheduleFlowId(scheduleFlowId);
      getCampaignDO().setPublishedOnSave(false);
      getCIFlow().addPendingNotification("Schedule", "SendToSoftware");
      saveCampaign(); //saving campaign to update the schedule flow id
    }


  }

  /**
   * Schedules a single communication. A communication that is not found skips the capability check
   * but still goes on to the export check.
   */
  public void scheduleCommunication(String commId) throws ApplicationException
  {
    CommunicationDO commData = getCommunication(commId);
    if (commData != null)
    {
      CapabilityHelper.requireCapability(commData.getName(), "MAScheduleCampaign", getLog(), getSID());
    }

    //First check the communication to see whether or not it will export
    ProblemReport pr = getMAFlow().getCommunicationExportIssues(commId);
    if (ProblemReport.hasProblems(pr))
    {
      throw new UserException(pr);
    }

    Scheduler scheduler = new Scheduler();
    CampaignDO campaignData = getCampaignDO();
    if (campaignData.getScheduleUUID().length() == 0)
    {
      campaignData.setScheduleUUID(new UUID().getUUID());
    }
    campaignData.setTempScheduleMD5Sum(
            ScheduleHelper.generateScheduleGUID(
            getMAUser().getResolvedUserId(),
            getId(),
            campaignData.getScheduleUUID()));

    // Both the campaign-level schedule flow and this communication's own flow are removed before
    // the new flow is submitted.
    removeScheduleFlowForCampaign();
    removeScheduleFlowForCommunication(commData);

    String scheduleFlowId = scheduler.createScheduleFlowForCommunicationAndSubmit(
            getSID(),
            campaignData,
            commData);

    if (scheduleFlowId != null)
    {
      commData.setScheduleFlowId(scheduleFlowId);
      getCampaignDO().setPublishedOnSave(false);
      NotificationContext context = getCIFlow().getDefaultNotificationContext();
      String formattedValue = NotificationResources.getResource(NotificationResources.SCHEDULE_COMMUNICATION_MESSAGE, new Object[]
      {
        commData.getName()
      });
      context.addTemplateSubstVariable("APPMSG", formattedValue);
      getCIFlow().addPendingNotification("Schedule", "SendToSoftware", null, context);
      saveCampaign(); //saving campaign to update the schedule flow id
    }


  }

  /**
   * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#setCampaignAndCommunicationSchedule(com.ralnoro.analytics.crm.schedule.client.ScheduleDO)
   */
  public void setCampaignAndCommunicationSchedule(ScheduleDO schedule) throws ApplicationException
  {
    if (getCampaignDO() != null)
    {
      getCampaignDO().setSchedule(schedule);
      //also apply the change to all comms
      List commList = getAllCommunications();
      if (commList != null)
      {
        Iterator iter = commList.iterator();
        while (iter.hasNext())
        {
          CommunicationDO comm = (CommunicationDO) iter.next();
          comm.setScheduleAndOccurrences(schedule);
        }
      }
    }
  }
}
