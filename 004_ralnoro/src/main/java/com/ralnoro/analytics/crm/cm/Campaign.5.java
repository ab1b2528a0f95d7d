package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.util.Date;
import java.util.List;

public class Campaign implements CampaignInterface {
  private MASessionInterface _maSession;
  private volatile boolean _openAsReadOnly;

  /**
   * A non-incremental call is a full publish. It sets publishAll, adds a version-history entry,
   * posts a success or failure message to the campaign and then does a follow-up save. The
   * argument is unboxed, so it must not be null.
   */
  public void publish(Boolean incremental) throws ApplicationException {
    getCampaignDO().setPublishAll(!incremental.booleanValue());
    getCampaignDO().setPublishOnly(true);
    getCampaignDO().setForceCleanPublish(false);
    getCampaignDO().setSuppressPublishOnSave(false);
    // The refusal is raised before any save, so nothing is written when an MA diagram has no
    // communication nodes and its rules forbid publishing without them.
    if (!allowDiagramPublish()) {
      ProblemReport pr = null;
      pr = ProblemReport.addProblem(new MAProblem("validationWarning", ErrorCode.PUBLISH_WITHOUT_COMMS_DISABLED, getId(), getName()), pr);
      throw new UserException(pr);
    }
    if (!incremental.booleanValue()) {
      CampaignStateMachine.getInstance();
      // The entry is added to the version history before the save, so it is already in the
      // campaign data when the automatic save runs.
      CampaignStateMachine.appendPublishEntry(getMAUser().getDisplayableUserName(), getCampaignDO().getVersionHistory());
    }
    try {
      doAutomaticSave();
    } catch (ApplicationException ae) {
      // Incremental failures are rethrown untouched. Only a full publish reports them to the
      // campaign.
      if (!incremental.booleanValue()) {
        ProblemReport problems = ae.getProblemReport();
        if (problems == null)
          problems = new ProblemReport();
        // This makes sure the posted message always carries at least one problem. It is built from
        // the error code and arguments when there is one, otherwise from the exception message.
        if (!problems.hasProblems()) {
          MAProblem mp = null;
          if (ae.getErrorCode() != null) {
            mp = new MAProblem("appException", ae.getErrorCode(), null, null, ae.getErrorArguments());
          } else {
            mp = new MAProblem("appException", ae.getMessage());
          }
          problems = ProblemReport.addProblem(mp, problems);
        }
        CampaignDOCoreHelper.newCampaignMessage(getSID(),
                                                getCampaignDO(),
                                                "ManualPublishFailed",
                                                getMAUser().getDisplayableUserName(),
                                                problems);
        // Failures of this follow-up save are swallowed so the original exception is the one the
        // caller sees.
        try {
          // try to save any changes we made
          saveCampaign(Boolean.valueOf(true), true);
        } catch (Exception ex) {
          // ignore exceptions from this emergency save
        }
      }
      throw ae;
    }
    if (!incremental.booleanValue()) {
      CampaignDOCoreHelper.newCampaignMessage(getSID(),
                                              getCampaignDO(),
                                              "ManualPublishSucceeded",
                                              getMAUser().getDisplayableUserName(),
                                              null);
      // As on the failure path, a failed follow-up save does not turn a successful publish into an
      // error.
      try {
        // try to save any changes we made
        saveCampaign(Boolean.valueOf(true), true);
      } catch (Exception ex) {
        // ignore exceptions from this emergency save
      }
    }
  }

  /**
   * Only the first element of the list is used. A null or empty list means no forced occurrence,
   * and the communication then counts as executable.
   */
  public void publishForExecution(List forceOccurrenceDetails) throws ApplicationException {
    CampaignDO campaignDO = getCampaignDO();
    campaignDO.isCurrentVersionFullPublished();
    campaignDO.isCurrentVersionPublished();
    OccurrenceIdentifierDO occurrenceIdentifer = null;
    // A communication counts as executable unless the forced occurrence names one that is not
    boolean commIsExecutable = true;
    if(forceOccurrenceDetails != null && forceOccurrenceDetails.size() > 0) {
      occurrenceIdentifer = (OccurrenceIdentifierDO) forceOccurrenceDetails.get(0);
      if(occurrenceIdentifer != null && occurrenceIdentifer.getCommunicationId() != null) {
        CommunicationDO commDO = getCommunication(occurrenceIdentifer.getCommunicationId());
        commIsExecutable = commDO.isExecutable();
      }
    }
    
    // A real publish save happens only while the execution publish is not yet done and the forced
    // communication is executable. Otherwise the campaign is just marked as execution-published.
    boolean forcePublishForExecution = (!campaignDO.isExecutionPublishDone() && commIsExecutable);
    if (forcePublishForExecution) {
      campaignDO.setPublishAll(false);
      campaignDO.setExecutionPublishDone(true);
      campaignDO.setPublishOnly(false);
      campaignDO.setPublishForExecution(true);
      campaignDO.setForceOccurrenceDetails(occurrenceIdentifer);
      // do a regular save
      try {
        saveCampaign();
      } catch (ApplicationException ae) {
        // Alerts and the instant notification go out only for MA flows. The exception is rethrown
        // in every case.
        if (getMAFlow() != null) {
          MAAlertsHelper.sendAlertNotification(getSID(),getUserName(), getCampaignName(), "ExecutionAction", "FailedResults");
          getMAFlow().sendInstantNotification("Execution", "Failure", ae.getMessage(), ae);
        }
        throw ae;
      }
      // The flag is cleared only after a successful save, because autoPublishToModel reads it
      // during that save.
      campaignDO.setPublishForExecution(false);
    }
    else {
      campaignDO.setExecutionPublished(true);
    }
  }

  /**
   * This returns false only for an MA flow whose rules forbid publishing without communications
   * and which has no communication nodes. When there is no CI flow, the rules are null and
   * publishing is allowed.
   */
  private boolean allowDiagramPublish() throws ApplicationException {
    boolean diagramPublish = true;

    if (isFlowMA()) {
      FlowDO rules = getCIFlow() == null ? null : getCIFlow().getFlowDOBrief();
      if (rules != null && rules.isDoNotPublishWhenNoComms() && !isCampaignHasCommNodes()) {
        diagramPublish = false;
        if (getLog().isDebugEnabled()) {
          StringBuilder sb = new StringBuilder();
          sb.append("Publish is disabled on campaign ");
          sb.append(getCampaignName());
          sb.append(" because it does not have communications and is set to not publish without communications");
          getLog().debug(sb);
        }
      }
    }
    return diagramPublish;
  }

  // Publishes the campaign to the reporting model when the publish flags ask for it
  boolean autoPublishToModel() throws ApplicationException {
    return autoPublishToModel(false);
  }

  /**
   * With testOnly, the publish status is archived at the start and restored at the end. The
   * containing group is not published, and publishedOnSave and requiresCampaignPublish are left
   * alone. The method returns whether the publisher wrote data, and false when no publish ran.
   */
  boolean autoPublishToModel(boolean testOnly) throws ApplicationException {
    boolean writesData = false;
    if (testOnly) {
      archivePublishStatusValues();
    }
    boolean doPublish = false;
    CampaignDO campaignData = getCampaignDO();
    BusinessContextDO context = getMASession().getBusinessContext();
    boolean publishOnly = campaignData.isPublishOnly();
    // Publish-on-save needs the business-context option, a campaign that is already published, and
    // no suppression for this save.
    boolean publishOnSave = context.isPublishOnCampaignSave() && campaignData.isCurrentVersionPublished() && !campaignData.isSuppressPublishOnSave();
    campaignData.setSuppressPublishOnSave(false);  // only relevant once
    boolean publishForExecution = campaignData.isPublishForExecution();
    // The campaign's own reporting library overrides the context one. An empty string counts as
    // not set.
    String reportingLibRef = campaignData.getReportingLibrary() == null ? context.getReportingLibref() : campaignData.getReportingLibrary();
    boolean reportingLibRefSet = reportingLibRef != null && reportingLibRef.length() > 0;
    // The flags are cleared before throwing so the next save does not repeat the failed explicit
    // publish.
    if (publishOnly && !reportingLibRefSet) {
      campaignData.clearPublishFlags();
      throw new PublicationException(ErrorCode.PUBLISH_NOT_SET, true);
    }
    campaignData.setForcePublishAll(campaignData.getPublishAll());
    campaignData.getPublishedObjects().setCampaignId(campaignData.getId());
    campaignData.setPublishedOnSave(false);  // assume not published now - will set to true at successful end of this method
    boolean checkForUnpublishedChanges = true;
    boolean forcePublishDeletedCommOrReply = false;
    boolean forcePublishDeletedPackage = false;
    boolean forceIncrementalPublish = campaignData.isForceIncrementalPublish();
    campaignData.setForceIncrementalPublish(false);
    if (reportingLibRefSet) {
      doPublish = publishOnly || publishOnSave || publishForExecution || forceIncrementalPublish;
      // When no flag asks for a publish, an already-published campaign still republishes if a
      // communication, reply or package was deleted.
      if (!doPublish && campaignData.isCurrentVersionPublished()) {
        forcePublishDeletedCommOrReply = isForcePublishDeletedCommOrReply();
        forcePublishDeletedPackage = isForcePublishDeletedPackage();
        doPublish = forcePublishDeletedCommOrReply || forcePublishDeletedPackage;
      }
    }
    if (doPublish && allowDiagramPublish()) {
      // A publish was attempted, so requiresCampaignPublish is not raised below.
      checkForUnpublishedChanges = false;
      // The first publish of a campaign is always a full one.
      if (!campaignData.isCurrentVersionPublished()) {  // publishing for the first time
        campaignData.setForcePublishAll(true);
      }

      try {
        SID sid = getCIFlow().getSID();

        boolean flowIsValidated = false;
        boolean flowResetTestCaseResults = false;
        
        // The publisher may change these inbound-flow values. They are put back only if
        // publishCampaign returns normally.
        if (getIBFlow() != null) {
          // remember these values so they can be restored after publishing
          flowIsValidated = getIBFlow().isValidated();
          flowResetTestCaseResults = getIBFlow().isResetTestCaseResults();
        }
        boolean publishContainingGroup = !testOnly;
        Publisher publisher = new Publisher(sid, this, null, publishContainingGroup);
        publisher.setTestPublish(testOnly);

        writesData = publisher.publishCampaign(false);
        if (getIBFlow() != null) {
          // restore values that publishing may have changed
          getIBFlow().setIsValidated(flowIsValidated);
          getIBFlow().setResetTestCaseResults(flowResetTestCaseResults);
        }
        
        if (!testOnly) {
          publisher.setForceCommOrReplyDeletionPublish(forcePublishDeletedCommOrReply);
          publisher.setForcePackageDeletionPublish(forcePublishDeletedPackage);

          if (publisher.isPublishedCampaignUptoDate()) {
            campaignData.setPublishedOnSave(true);
          }
        }

      } catch (ApplicationException ae) {
        // pass publishing failures on to the caller
        throw ae;
      } finally {
        // The publish flags are cleared on every path, including failure.
        campaignData.clearPublishFlags();
      }
    }
    campaignData.clearPublishFlags();
    // This only ever sets the flag, and only for real saves that did not publish. It is never
    // cleared here.
    if (checkForUnpublishedChanges && !campaignData.requiresCampaignPublish() && hasUnpublishedChanges() && !testOnly) {
      campaignData.setRequiresCampaignPublish(true);
    }
    if (testOnly) {
      recoverPublishStateFromArchive();
    }
    return writesData;
  }

  // Sets the flag that tells clients whether the object has attachments.
  private void updateAttachmentFlag(long objectType, String objectId, CampaignDO ddo) {
    boolean attachmentsPresent = false;
    List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, objectId);
    if (list != null && list.size() > 0) {
      attachmentsPresent = true;
    }
    ddo.setAttachments(attachmentsPresent);
  }

  private void doSaveCampaign(String campId, String newName, FolderDO folder, boolean automaticSave) throws PublicationException, ApplicationException {
    doSaveCampaign(campId, newName, folder, automaticSave, false);
  }

  /**
   * A non-blank campId means an existing campaign is overwritten and deleted first. A non-null
   * newName means save-as. skipPublish bypasses the automatic publish.
   */
  private void doSaveCampaign(String campId, String newName, FolderDO folder, boolean automaticSave, boolean skipPublish) throws PublicationException, ApplicationException {
    StopWatch myWatch = startTimer();
    PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();
    psDO.setDelegatingSID(FlowContext.getDelegatingSID());
    CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
    CampaignDO campaignData = getCampaignDO();
    boolean publishOnly = campaignData.getPublishOnly();
    boolean publishForExecution = campaignData.getPublishForExecution();
    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(120);
      stb.append("campBean: saving campaign ");
      if (publishOnly)
        stb.append("(publish only) ");
      if (publishForExecution)
        stb.append("(publish for execution) ");
      stb.append("(");
      stb.append(campaignData.getId());
      stb.append("): ");
      stb.append(campaignData.getName());
      stb.append(", campId=");
      stb.append(campId);
      stb.append(", newName=");
      stb.append(newName);
      stb.append(", folder=");
      stb.append(folder != null ? folder.getFullPathName() : null);
      getLog().debug(stb);
    }

    // The name checked is the new name for save-as, and the current name otherwise.
    if (newName != null) {
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, newName);
    }
    else {
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, campaignData.getName());
    }

    // An inbound campaign in a treatment campaign set cannot be overwritten. If the lookup fails,
    // the error is logged, the count stays 0 and the save goes on.
    if ("ibFlow".equals(getFlowType())) {
      if (campId != null && campId.trim().length() > 0) {
        int treatmentCampaignSetAssociationCount = 0;
        try {
          treatmentCampaignSetAssociationCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(campId);
        } catch (ApplicationException e) {
          getLog().error("Error checking TreatmentCampaignSet Associations when deleting Campaign.", e);
        }
        if (treatmentCampaignSetAssociationCount != 0) {
        	getLog().debug("In doSaveCampaign: Can't overwrite old Campaign because it is a member of a Treatment Campaign Set");
          throw new UserException(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER);
        }
      }
    }

    // An MA flow that uses approval but is not approved has its scheduled flows removed.
    if ("maFlow".equals(getFlowType()) && newName == null && campaignData.isApprovalProcessUsed() && !campaignData.isApproved()) {
      removeScheduleFlowsForCampaignAndComms();
    }

    CampaignDefinitionDO campDefn = campaignData.getDefinition();
    // The optimizable flag follows the definition, and false when there is none. The hidden flag
    // is pushed down to the definition.
    if (campDefn != null) {
      campaignData.setOptimizable(campDefn.isOptimizationCampaign());
      campDefn.setHidden(campaignData.getHidden());
    }
    else {
      campaignData.setOptimizable(false);
    }

    // If "save as", set appropriate properties.
    if (newName != null) {
      // Save as creates a new copy; update the owner permissions for the current user.
      getCIFlow().updateOwnerPermissions(getUserRoles(), _maSession.getMAUser().getUserName(), getCIFlow().getFlowDOBrief().getOwner());

      // Clear the table cache so the new flow ID is looked up again.
      if (getMAFlow() != null) {
        getMAFlow().resetTableCache();
      }

      // Release both campaign and flow objects locked as read only.
      persistor.releaseObject(campaignData.getId());
      persistor.releaseObject(getCIFlow().getFlowDOBrief().getId());

      // Clear out the readonly flag.
      campaignData.setReadOnly(false);
      // Clear the repository ID, because the
      // old one will not work any longer.
      campaignData.setRepositoryID(null);
      // The copy becomes editable for the current user.
      _openAsReadOnly = false;
      // New owner will be the new editor.
      campaignData.setUserUIRole("editor");
      // New name and folder come from the parameter list.
      // Apply them.
      setName(newName);
      if (folder != null)
        campaignData.setFolder(folder);

      // We do the same for the chart object and we
      // clear the read-only property.
      FlowDO flowData = getCIFlow().getFlowDOBrief();
      flowData.setReadOnly(false);
      flowData.setRepositoryID(null);

      updateUniqueValues();

      // When we clone a campaign, the hidden flags
      // are reset.
      campaignData.setHidden(false);
      flowData.setHidden(false);

      // When we clone a chart, the fixup status is reset.
      getCIFlow().getFlowDOBrief().getFixupStatus().resetToDefaults();
      splitTimer(myWatch, "Time to prepare for save as: ");
    }
    // Otherwise, if the campaign scheduler has
    // flows to delete, then we delete them now.
    else {
      // Queued schedule-flow deletions run only on plain saves. Save-as leaves them queued.
      List<String> scheduleFlowIDs = getScheduleFlowIdsForDeletion();
      if (scheduleFlowIDs != null && !scheduleFlowIDs.isEmpty()) {
        Scheduler.deleteScheduledFlows(_maSession.getSessionId(), getScheduleFlowIdsForDeletion());
        clearScheduleFlowsForDeletion();
      }
    }

    // If an existing campaign is being overwritten, delete it before saving.
    if (campId != null && campId.trim().length() > 0) {
      CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
      campMgr.deleteCampaign(getSID(), campId, folder);
      getLog().debug("doSaveCampaign(): Deleted old version of Campaign (" + getName() + ") in order to overwrite it with a new version");
      splitTimer(myWatch, "Time to delete previous version of campaign: ");
    }

    // Update the response list items
    updateResponseListItems();

    // MA campaigns recompute their dates and total count. Inbound campaigns copy the campaign
    // dates into their schedule.
    if ("maFlow".equals(getFlowType())) {
      updateCampaignStartAndEndDates();
      long campaignCount = getCampaignCount();
      campaignData.setTotalCount(campaignCount);
    }
    else if ("ibFlow".equals(getFlowType())) {
      ScheduleDO scheduleDO = getSchedule();
      if (scheduleDO != null) {
        scheduleDO.setStartDate(getStartDate());
        scheduleDO.setEndDate(getEndDate());
      }
    }

    // Prepare the flow for saving.
    getCIFlow().preSave(automaticSave);

    // Sync the flow with the campaign.
    FlowDO flowData = getCIFlow().getFlowDOBrief();
    if (null != flowData) {
      flowData.setFolderDO(campaignData.getFolder());
      flowData.setUserRoles(getUserRoles());
      flowData.setCampaignId(campaignData.getId());
    }

    // Adjust the modified date on the campaign.
    // If this is a publish only, the modified date
    // should not change.
    if (!publishOnly) {
      campaignData.setDateModified(new Date());
      campaignData.setLastSavedDate(new Date());
    }
    campaignData.setDateModifiedCorrect(true);
    campaignData.setModifiedUser(getCIFlow().getUserDisplayName());
    updateCommExecutability();
    // Campaign was saved (even if publish failed)
    campaignData.setSaved(true);
    // Determine if this campaign has attachments, which will be used to display a "paperclip" icon instead of a "flag" in the tree.
    updateAttachmentFlag(170000L, campaignData.getId(), campaignData);
    boolean abortSave = false;
    splitTimer(myWatch, "Campaign preparation finished in ");
    try {
      // Auto-publish to model?
      MAConfigBean config = WebAppContext.getMAConfigBean();
      // There is no automatic publish during migration or when skipPublish is set.
      if (!config.isMigrationInProgress(getSID()) && !skipPublish) {
        if (getCIFlow().isRDMFlow()) {
          // The RDM flow keeps its reset-test-case flag across the publish. It is not put back if
          // the publish throws.
          boolean resetTestCaseResults = ((IBFlow) getCIFlow()).isResetTestCaseResults();
          autoPublishToModel();
          ((IBFlow) getCIFlow()).setResetTestCaseResults(resetTestCaseResults);
        }
        else {
          autoPublishToModel();
        }
      }
    } catch (PublicationException pe) {
      // A publication failure may abort the save; the error is passed on to the user.
      abortSave = pe.getAbortSave();
      ErrorCode errorCode = pe.getErrorCode();
      if (errorCode != null) {
        throw new UserException(errorCode, pe.getMessage(), pe);
      }
      throw pe;
    } finally {
      // this code saves the model's publish state which was put together if the publish succeeded
      campaignData.clearPublishFlags();
      if (!abortSave) {
        boolean isSaveAs = newName != null;
        detectSKChangeToSave(campaignData, isSaveAs);
        campaignData.setThisVersionPublished(campaignData.isCurrentVersionPublished());
        splitTimer(myWatch, "Campaign (not the diagram) saved in ");

        // Now save the updated flow information again.
        List nodeDOs = getCIFlow().getListOfFlowDOsToSave();
        // The first entry is the FlowDO, which goes into the bundle separately.
        nodeDOs.remove(0); // do not try saving the FlowDO itself
        // Update hidden flag so that it is synchronized with the campaign.
        flowData.setHidden(campaignData.getHidden());
        // Save the FlowDO objects to the repository

        CampaignBundle bundle = new CampaignBundle(campaignData, campaignData.getId(), campaignData.getDefinition(), flowData, nodeDOs);
        persistor.saveObject(bundle, campaignData.getId(), campaignData.getName(), campaignData.getDescription());

        splitTimer(myWatch, "Diagram saved in ");
        getCIFlow().setFlowModified(false);
      }
    }
    getCIFlow().postSave();
    if (newName == null) {
      // An ID did not change. Temporary attachments are committed
      // with the ID of the flow, except for client type 5.
      int clientType = _maSession.getMAUser().getClientType();
      // Temporary attachments are committed only on plain saves.
      if (5 != clientType) {
        commitTemporaryAttachments(getCIFlow().getId());
      }
    }

    // Add to the user's recently used objects.
    BusinessContextDO bcDO = getMASession().getBusinessContext();
    ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campaignData.getId(), campaignData.getName(), campaignData.getFolder(), "campaign");
    UserPreferencesCache.getInstance().addObject(psDO.getMAUser(), objRef);
  }

  private void updateCampaignStartAndEndDates() throws ApplicationException {
    updateCampaignStartAndEndDates(getCampaignDO());
  }

  /**
   * Worked example: comm A starts on day 10 with no recurrence, and comm B starts on day 5 and
   * recurs until day 30. That gives start 5 and end 30. Any comm with indefinite recurrence makes
   * the end null and stops the scan.
   */
  private void updateCampaignStartAndEndDates(CampaignDO campaignData) throws ApplicationException {
    // Adjusts the campaign start and end dates using the campaign
    // schedule or all communication schedules.
    Date campStartDate = null;
    Date campEndDate = null;
    boolean isAtLeastOneComm = false;
    if (campaignData.isFlowMA()) {
      if (campaignData.isCommScheduleUsed()) {
        List<CommunicationDO> commDataList = getAllCommunications();
        if (commDataList != null) {
          for (CommunicationDO commData : commDataList) {
            isAtLeastOneComm = true;  //we have at least one communication therefore have a schedule
            ScheduleDO commSchedule = commData.getSchedule();
            Date commStartDate = commSchedule.getStartDate();
            Date commEndDate = commSchedule.getEndDateFromSchedule();
            // If campaign start date is null set start and end to the first communication start date
            // before continuing
            if (campStartDate == null) {
              campStartDate = commStartDate;
              campEndDate = commStartDate;
            }
            // If this comm is scheduled to start before the current start date, use that date
            if (campStartDate.compareTo(commStartDate) > 0) {
              campStartDate = commStartDate;
            }
            // If the comm does not recur then make the most distant date the end date
            if ("none".equals(commSchedule.getRecurrenceType())) {
              // A non-recurring comm offers its start date as a candidate end date.
              if (campEndDate.compareTo(commStartDate) < 0) {
                campEndDate = commStartDate;
              }
            }
            // Determine if this comm recurs indefinitely
            else if ("indef".equals(commSchedule.getRecurrencePeriodType())) {
              // A communication has indefinite recurrence,
              // so set the campaign end date to null.
              campEndDate = null;
              break;
            }
            else if (campEndDate != null) {
              if (campEndDate.compareTo(commEndDate) < 0) {
                campEndDate = commEndDate;
              }
            }
          }
          // If the comm schedule is in use but the list is empty, the scheduler is treated as
          // manual and both dates are null.
          if (isAtLeastOneComm) { //we have at least one comm with a schedule so update dates
            //update the campaign start and end dates.
            campaignData.setStartDate(campStartDate);
            campaignData.setEndDate(campEndDate);
          }
          else { //we don't have at least one comm with a schedule so mark the campaign scheduler as manual
            if (campaignData.getSchedule() == null) {
              campaignData.setSchedule(new ScheduleDO());
            }
            else {
              campaignData.getSchedule().setScheduleType("manual");
            }

            campaignData.setStartDate(null);
            campaignData.setEndDate(null);
          }
        }
      }
      else if (campaignData.isCampaignScheduleUsed()) {
        // A missing campaign schedule is replaced by an empty one, and the dates are read from it.
        if (campaignData.getSchedule() == null) {
          campaignData.setSchedule(new ScheduleDO());
          campStartDate = null;
          campEndDate = null;
        }
        campStartDate = campaignData.getSchedule().getStartDate();
        campEndDate = campaignData.getSchedule().getEndDate();

      }
      else {
        campStartDate = null;
        campEndDate = null;
      }
      campaignData.setStartDate(campStartDate);
      campaignData.setEndDate(campEndDate);
    }
    else {
      // Non-MA campaigns take their dates straight from their schedule, which must be present.
      ScheduleDO campSchedule = campaignData.getSchedule();
      campStartDate = campSchedule.getStartDate();
      campEndDate = campSchedule.getEndDate();
      campaignData.setStartDate(campStartDate);
      campaignData.setEndDate(campEndDate);
    }
  }

  @Override
  public void assertCanModify() throws UserException {
    // Campaign and diagram have both been read. If one is
    // read-only, modification is refused.
    // Mind the session state flag.

    if (_openAsReadOnly || isReadOnly()) {
      getLog().error("In Campaign:assertCanModify. User tried to save readonly campaign with id = " + getId());
      throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
    }
  }

  /**
   * The campaign and its diagram always carry the same name.
   */
  public void setName(String campName) throws ApplicationException {
    getCampaignDO().setName(campName);
    // Apply the same name, treating the diagram as a subordinate
    // to the campaign.
    getCIFlow().getFlowDOBrief().setName(campName);
  }

  /**
  * Return this campaign's session ID.
  * @return the session ID
  */
  public SID getSID() {
    return _maSession.getSessionId();
  }

}
