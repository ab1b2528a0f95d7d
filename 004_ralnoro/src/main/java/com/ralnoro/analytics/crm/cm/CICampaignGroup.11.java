package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignExecuteNowVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationScenariosVO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Wraps one campaign group data object and the user it acts for. Service calls take the user's
 * session id.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable {
  /** Pointer to the data object representing the campaign group. */
  private CampaignGroupDO  _current;
  private              MAUser           _user;
  /**
   * Returns the optimization scenarios of this campaign group and records the
   * preferred scenario, if any, on the group.
   *
   * @return
   *     OptimizationScenariosVO
   */
  public OptimizationScenariosVO getScenarios() throws CIException {

    OptimizationScenariosVO vo = null;

    /**
     * Get the bridge
     */
    final MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();

    try {
      //** Test for capability and grab the list **//
      List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(this.getSID(), "Marketing Optimization 6.6");

      if (caps != null && caps.contains("MktoptPerformScenarioAnalysis")) {
        this.getLog().debug("getScenarios(): has capability: MktoptPerformScenarioAnalysis=true");
        // The group id and the caller's locale are passed to the bridge. The bridge may return
        // null, which is why the block below checks vo.
        vo = (OptimizationScenariosVO) bridge.getCampaignGroupScenarios(_current.getId(), LocaleHolder.getLocale());
      }
      else {
        // Without the capability an empty result is returned, so callers still receive
        // optimizationDataExists.
        vo = new OptimizationScenariosVO();
        this.getLog().debug("getScenarios(): has capability: MktoptPerformScenarioAnalysis=false");
      }

      if (vo != null) {
        vo.optimizationDataExists = _current.getOptimizationData().isOptimizationDataExists();
        if (vo.scenarios != null && vo.scenarios.size() > 0) {
          Iterator iterator = vo.scenarios.iterator();
          while (iterator.hasNext()) {
            ScenarioVO scenarioVO = (ScenarioVO) iterator.next();
            // Only the first preferred scenario is copied. If none is preferred, the scenario
            // fields already on the group stay as they were.
            if (scenarioVO.preferred) {
              _current.setScenarioId(scenarioVO.id);
              _current.setScenarioName(scenarioVO.name);
              _current.setScenarioDescription(scenarioVO.description);
              _current.setScenarioOwner(scenarioVO.owner);
              break;
            }
          }
        }
      }
      return vo;
    } catch (ApplicationException e) {
      // Only ApplicationException is wrapped here; other exceptions propagate unchanged.
      throw new CIException(e);
    }
  }
  
  /**
   * This method retrieves the current preferred Scenario stored on the Optimization Output.
   *
   * @return id - UUID of the current preferred scenario or null if it can't be found
   */
  public String getAssignedPreferredScenario() throws CIException {
    OptimizationHelper optHelper = new OptimizationHelper();
    return optHelper.getAssignedPreferredScenario(_user.getSessionId(), _current, true);
  }

  /**
   * Intended to be called shortly after the given campaign has run.  This CampaignGroup
   * Object will update CampExeHistoryDO within the CampaignOptimizeSummaryDO
   * with the result of the campaign execution, and additionally update the dates
   * the campaigns in this group were last run or published.
   * 
   * @param campId
   * @param historyDO
   * @param campaignDO
   */
  public void updateCampaignMemberExecutionResultsAndDates(String campId, CampaignExecutionHistoryDO historyDO, CampaignDO campaignDO) {
    // set the executionHistoryDO within this CampaignGroup's OptimizationData Dataobject,
    // unless the historyDO came in null
    if (historyDO != null) {
      // The history is dropped silently when the group has no optimization data or no summary for
      // campId.
      OptimizeSummaryDO summary = _current.getOptimizationData();
      if (summary != null && summary.getCampaignList() != null) {
        CampaignOptimizeSummaryDO campSummary = summary.getCampaignSummaryDO(campId);
        if (campSummary != null) {
          campSummary.setCampExeHistoryDO(historyDO);
        }
      }
    }
    
    // set the lastRunDate in the CampaignConciseInfoDO (member) List
    // extract lastPublishedDate from the campaignDO.VersionHistory
    Date lastPublishedDate = null;
    // Without a version history or publish date, the member's publish date is overwritten with
    // null, not left as it was. campaignDO must be non-null.
    if (campaignDO.getVersionHistory() != null) {
      if (campaignDO.getVersionHistory().getDatePublished() != null) {
        lastPublishedDate = campaignDO.getVersionHistory().getDatePublished();
      }
    }

    // Every viewable member whose id matches is updated. A null campId matches none.
    for (CampaignConciseInfoDO memberConcise : _current.getViewableMemberCampaigns()) {
      if (memberConcise.getId().equals(campId)) {
        memberConcise.setLastRunDate(campaignDO.getLastRunDate());
        memberConcise.setPublishDate(lastPublishedDate);
      }
    }
    
  }

  /**
   * Update the optimization method that will be used to optimize this campaign group.
   * Also clear the OutputData if the method moves backward (i.e. to a more primitive method such as from Exact to LP
   * to Att. Scoring to Priority)
   *
   * @param campGrpId
   * @param newMethod
   * @return boolean boolean representing whether or not the solution and method moved backward, and therefore the campgroup was saved.
   * @throws ApplicationException
   * @throws RemoteException
   */
  public boolean updateOptimizationMethod(String campGrpId, String newMethod) throws ApplicationException, RemoteException {
    boolean groupSaved = false;
    assertCanModify();
    final OptimizeSummaryDO summaryDO = _current.getOptimizationData();
    String currentMethod = summaryDO.getOptimizationMethod();
    int direction = OptimizationHelper.methodMovingDirection(currentMethod, newMethod);

    // The scenario check comes before any state is changed. If it throws, the method and the
    // out-of-sync flag stay as they were.
    if (direction < 0 && summaryDO.isOptimizationDataExists()) {
      OptimizationScenariosVO vo = new OptimizationScenariosVO();
      // getScenarios also copies the preferred scenario onto the group data object, so this check
      // has that side effect.
      final OptimizationScenariosVO scenarios = this.getScenarios();

      if (scenarios != null) {
        vo = scenarios;
      }

      // A scenario usage count above zero blocks moving to a more primitive method while
      // optimization data exists.
      if (vo.usageCount > 0) {  //optimizationDataOnScenarios
        final Locale        locale   = LocaleHolder.getLocale();
        final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
        throw new CIException(resource.getResource("MOMA.validation.updateOptimizationMethodNotAllowed.fmt.txt", new String[] {_current.getName(), newMethod}));
      }
    }

    // Treatment Optimization Group check - should not be able to use anything other than Treatment Optimization Method
    if (_current.isOptimizationGroup() && _current.isTreatmentOptimization() && !"analytical_treatment_optimization".equalsIgnoreCase(newMethod)) {
      final Locale        locale   = LocaleHolder.getLocale();
      final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
      throw new CIException(resource.getResource("MOMA.validation.updateOptimizationMethodNotAllowed.fmt.txt", new String[] {_current.getName(), newMethod}));
    }

    // The group stays out of sync unless the backward path below saves it and clears the flag.
    this.setOutOfSync(true);

    if (direction < 0) {
      // OptimizationData is non-null (has been optimized)
      // force removal of the input data
      if (summaryDO.isOptimizationDataExists()) {
        final OptimizationHelper optHelper = new OptimizationHelper();
        optHelper.removeInputData(this.getSID(), _current);

        // Clear History list when solution moves backward
        List historyList = summaryDO.getOptimizationDataHistory();
        if (historyList != null && historyList.size() > 0) {
          historyList.clear();
        }
        // Set Optimization Method
        summaryDO.setOptimizationMethod(newMethod);
        // Re-enable optimization
        this.setOutOfSync(false);
        
        // This is the only path that persists anything. On every other path the caller must save
        // the group to keep the new method.
        this.save(null);
        groupSaved = true;
      }
    }

    // Set Optimization Method
    summaryDO.setOptimizationMethod(newMethod);
    // Returns true only when the backward move with existing data removed the input data, cleared
    // the history and saved the group.
    return groupSaved;
  }
  
  /**
   * Sends a instant notification for a campaign group execution - start.
   * 
   * @throws ApplicationException 
   * @throws RemoteException 
   */
  public void sendGroupExecuteStartNotification() throws RemoteException, ApplicationException {

    CampaignGroupServiceFactory    factory = CampaignGroupServiceFactory.getInstance();
    CampaignGroupServiceInterface  service = (CampaignGroupServiceInterface) factory.getBusinessInterfaceImpl(_user);

    service.sendInstantNotification(_user.getSessionId(),_current,"Execution","Started");
  }
  
  /**
   * Sends a instant notification for a campaign group execution - finish.
   * 
   * @param campIdsSubmittedForExecution 
   * @throws ApplicationException 
   * @throws RemoteException 
   */
  public void sendGroupExecuteFinishNotification(List<String> campIdsSubmittedForExecution) throws RemoteException, ApplicationException {

    boolean executeSuccess = true;
    String execSuccessIndicator = null;
    
    CampaignGroupServiceFactory    factory = CampaignGroupServiceFactory.getInstance();
    CampaignGroupServiceInterface  service = (CampaignGroupServiceInterface) factory.getBusinessInterfaceImpl(_user);
    
    // Iterate through all of the campaigns that were submitted for execution and see if any of them
    // has a recorded execution that was not successful.
    OptimizeSummaryDO summary = _current.getOptimizationData();
    if (summary != null && summary.getCampaignList() != null) {
      for (String campId : campIdsSubmittedForExecution) {
        CampaignOptimizeSummaryDO campSummary = summary.getCampaignSummaryDO(campId);
        // Every submitted id must have a campaign summary, because its result is dereferenced
        // without a null check.
        CampaignExecutionHistoryDO history = campSummary.getCampExeHistoryDO();
        // A campaign with no recorded history counts as successful. The first history whose status
        // is not "_10" marks the whole run as "Failure". An empty list reports "Successful".
        if (history != null && !"_10".equals(history.getStatusId())) {
          executeSuccess = false;
          break;
        }
      }
    }
    
    if (executeSuccess) {
      execSuccessIndicator = "Successful";
    }
    else {
      execSuccessIndicator = "Failure";
    }
    
    service.sendInstantNotification(_user.getSessionId(),_current,"Execution",execSuccessIndicator);
  }
  

  /**
   * For this method to return true, a campaign must be an optimized one yet have  
   * a history indicating that this campaign has been executed since it 
   * was optimized; 
   * if successOnly == false - return true if the campaign has execution history since it was optimized;
   * if successOnly == true  - return true if the campaign has execution history since it was optimized and last run was successful.
   * 
   * @param campId
   * @param successOnly
   * @return
   */
  private boolean isCampaignExecutedSinceLastOptimization(String campId, boolean successOnly) {
    // Returns false when campId is null, when the group has never been optimized, or when there is
    // no summary, history or export date. The export must be strictly after the optimization date.
    // For example, an export at 10:00 after an optimization at 09:00 counts, but an export at
    // 09:00 does not.
    boolean executed = false;
    
    if (campId != null) {
      if (_current.getMostRecentOptimizationDate() != null) {

        CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campId);

        if (campOptSumDO != null) {
          CampaignExecutionHistoryDO campExeHistoryDO = campOptSumDO.getCampExeHistoryDO();
          if (campExeHistoryDO != null) {
            if (campExeHistoryDO.getExportDate() != null) {
              if (campExeHistoryDO.getExportDate().after(_current.getMostRecentOptimizationDate())) {
                executed = true;
                if (successOnly) {
                  // not counted unless the history has the success statusId
                  if (!"_10".equals(campExeHistoryDO.getStatusId())) {
                    executed = false;
                  }
                }
              }
            }
          }
        }
      }
    }
    return executed;
  }

  /**
   * Ensures that the group schedule, its execution offset and each campaign's schedule info are
   * non-null before they are used. A newly created default schedule is typed "groupManual", while
   * an existing untyped schedule is typed "groupScheduled".
   */
  private void fixupScheduleDOs() throws ApplicationException {
    ScheduleDO groupScheduleDO = _current.getSchedule();
    if (groupScheduleDO == null) {
      setGroupSchedule(CampaignHelper.createDefaultGroupSchedule());
      groupScheduleDO = _current.getSchedule();
      groupScheduleDO.setScheduleType("groupManual");
    } else if (groupScheduleDO.getScheduleType() == null) {
      groupScheduleDO.setScheduleType("groupScheduled");
    }
    // if there is a schedule, but no execution offset, set one up
    if (groupScheduleDO.getExecutionOffset() == null) {
      groupScheduleDO.setExecutionOffset(new ScheduleOffsetDO());
    }
    
    // if there is a schedule, but current scheduled dates has not been
    // set up yet, then set the current scheduled dates
    if (groupScheduleDO.isTerminating()) {
      // Terminating schedules have their date list recomputed on every call, so dates stored
      // earlier are replaced.
      groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));
    }
    if (groupScheduleDO.isTerminating()) {
      if (groupScheduleDO.getCurrentScheduleDates() == null) {
        groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));
      }
    }
    
    // if this is a regular campaign group (not optimization group), defaults will be set as well
    // (though the values might be unused). 
    
    List<CampaignOptimizeSummaryDO> campOptSumList = this.getCampaignGroupDO().getCampaignOptimizeSummaryDOList();
    if (campOptSumList == null || campOptSumList.size() == 0) {
      // nothing to fix up
    }
    else {
        // After this loop every campaign summary has schedule info, and any ScheduleDO among them
        // has an execution offset.
        for (CampaignOptimizeSummaryDO campOptSumDO : campOptSumList) {
          // if there is no scheduleinfo, create one
          if (campOptSumDO.getScheduleInfo() == null) {
            campOptSumDO.setScheduleInfo(new ScheduleOffsetDO());
          }
          // if a ScheduleDO is in use by the schedule info, be sure that it has an executionOffset!
          if (campOptSumDO.getScheduleInfo() instanceof ScheduleDO) {
            if (((ScheduleDO)campOptSumDO.getScheduleInfo()).getExecutionOffset() == null) {
              ((ScheduleDO)campOptSumDO.getScheduleInfo()).setExecutionOffset(new ScheduleOffsetDO());
            }
          }
        }
    }
  }

  private ProblemReport validateCurrentSchedules(ProblemReport pr) throws ApplicationException {
    
    CampaignOptimizeSummaryDO campOptSumDO = null;
    if (this.getCampaignGroupDO().getMembers() == null || this.getCampaignGroupDO().getMembers().size() == 0) {
      // nothing to validate - return problem report unchanged
      return pr;
    }
    CampaignGroupDO campGroupDO = this.getCampaignGroupDO();
    ScheduleDO groupScheduleDO = campGroupDO.getSchedule();
    // An optimization group with a manual or still-untyped schedule has no group schedule to check
    // against, so the report is returned unchanged.
    if (this.isOptimizationGroup() &&
             (groupScheduleDO.getScheduleType() == null || "groupManual".equals(groupScheduleDO.getScheduleType()))) {
      // there is no group schedule to speak of, because this is an opt group being requested for manual execution, or
      // in that transient state of a new optimization group whose type has not been set yet - so the group cannot be validated 
      // against the group schedule
      return pr;
    }
    ScheduleInfoInterface campSched = null;
    for (String campID: this.getCampaignGroupDO().getMembers()) {
      campOptSumDO = campGroupDO.getCampaign(campID);
      campSched = campGroupDO.getCampaignScheduleInfo(campID);
      // The helper receives the report and returns it, so problems build up across members. Each
      // member id must have a campaign summary here.
      pr = CampaignGroupHelper.validateOptScheduleAgainstCampSchedule(campSched,campOptSumDO.getCampaignName(),groupScheduleDO, this.getName(), this.getId(), pr);
    }
    return pr;
  }

  public boolean isOptimizationGroup() {
    if (this.getCampaignGroupDO() == null) {
      return false;
    }
    return this.getCampaignGroupDO().isOptimizationGroup();
  }

  public boolean isTreatmentOptimization() {
    if (this.getCampaignGroupDO() == null) {
      return false;
    }
    return this.getCampaignGroupDO().isTreatmentOptimization();
  }
  
  private String getGroupScheduleFlowID() {
    if (this.getCampaignGroupDO() == null) {
      return null;
    }
    return this.getCampaignGroupDO().getScheduleFlowId();
  }
    
  private ProblemReport updateCampaignsBeforeRemoval(List<String> campaignIdSet) {
    ProblemReport pr = new ProblemReport();
    // if there is nothing to update, you are done
    if (campaignIdSet == null) {
      return pr;
    }
    // A null or empty list returns a new empty report without calling the service.
    if (campaignIdSet.size() == 0) {
      return pr;
    }
    // do the update
    try { 
      CampaignGroupServiceFactory factory = CampaignGroupServiceFactory.getInstance();
      CampaignGroupServiceInterface service = (CampaignGroupServiceInterface)factory.getBusinessInterfaceImpl(_user);
      pr = service.updateCampaignsForRemovalFromCampaignGroup(campaignIdSet,this.getSID(), this.getId(), this.getName(),pr);
    }
    catch (RemoteException re) {
      // Service failures are turned into a problem on the report rather than thrown. Since the
      // assignment above did not complete, the report here is the fresh one.
      pr = turnCampUpdateExceptionToProblemReport(campaignIdSet, re, pr);
    } catch (ApplicationException ae) {
      pr = turnCampUpdateExceptionToProblemReport(campaignIdSet, ae, pr);
    }
    return pr;
  }

  private ProblemReport turnCampUpdateExceptionToProblemReport(List<String> campaignIdSet, Exception e, ProblemReport pr) {
    String folder = null;
    if (this.getFolder() != null) {
      folder = this.getFolder().getFullPathName();
    }
    // The folder argument is null when the group has no folder. The log message then ends with "in
    // folder ".
    Serializable[] args = new Serializable[] { this.getName(), folder };
    MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_FAILED_OPT_REMOVAL, this.getId(), this.getName(), args);
    pr = ProblemReport.addProblem(problem, pr);
    StringBuilder errMess = new StringBuilder();
    // The log message starts with "Application" for ApplicationException and with "Remote" for
    // anything else.
    if (e instanceof ApplicationException) {
      errMess.append("Application");
    }
    else {
      errMess.append("Remote");
    }
    errMess.append(" Exception updating campaigns ");
    errMess.append(campaignIdSet.toString());
    errMess.append(" from campaign group ");
    errMess.append(this.getName());
    errMess.append(" in folder ");
    if (this.getFolder() != null) {
      errMess.append(this.getFolder().getFullPathName());
    }
    this.getLog().error(errMess,e);
    return pr;
  }

  /**
   * Select viable campaigns for execution from an optimized campaign group.
   * 
   * @param horizonStartDate Optional - the start of the horizon used to select campaigns; when null it is
   *                         derived from the group schedule or the last optimization date.
   * @return List of CampaignExecuteNowVO objects corresponding to the campaigns
   *         that can and should be invoked in a campaign group execution event.
   */
  public List<CampaignExecuteNowVO> getOptCampaignsToExecute(Date horizonStartDate) throws ApplicationException {
    // build a list of value objects for the campaigns in the campaign group that should be executed
    List<CampaignExecuteNowVO> executableCampaignList = new ArrayList<CampaignExecuteNowVO>();
    // The submission flag is read before assertCanModify, so it reflects the group as it stood
    // when the call began; it later decides which in-horizon campaigns pass the filter.
    boolean scheduleSubmitted = _current.isScheduleCurrentlySubmitted();
    assertCanModify();
    // if the group was optimized, find out whether all of its optimized campaigns
    // have executed successfully since then
    Date lastOptimizationDate = _current.getMostRecentOptimizationDate();
    boolean isGroupOptimized = (lastOptimizationDate != null) ? true : false;
        
    boolean optimizationCycleComplete = true ;
    List<CampaignConciseInfoDO> membersToExecute = new ArrayList<CampaignConciseInfoDO>();

    
    // The cycle counts as incomplete only when an optimized member that the user can view has no
    // successful export after the last optimization. Members that cannot be viewed are skipped and
    // never block the cycle.
    if (lastOptimizationDate != null ) {
      // collect the optimized members that have not been executed successfully since last optimization
    
      for (CampaignOptimizeSummaryDO campOptSumDO : _current.getOptimizationData().getOptimizedCampaignSummaryList()) {
        if (!isCampaignExecutedSinceLastOptimization(campOptSumDO.getCampaignId(),true)) {
          CampaignConciseInfoDO campInfo = _current.getViewableCampaignInfo(campOptSumDO.getCampaignId());
          if (campInfo != null) {
            optimizationCycleComplete = false;
            membersToExecute.add(campInfo);
          }
        }
      }
    }
    
    // EXECUTION DECISION POINT:
    // optimizationCycleComplete is true when the group has never been optimized
    // and when it was optimized and all of the optimized campaigns have executed successfully since;
    // it is false when some optimized members have not executed successfully since the last optimization.
    
    // without a given horizon start, use the next group optimization date when the cycle is complete,
    // otherwise the last optimization date
    if (horizonStartDate == null) {
      if (optimizationCycleComplete) { 
        ScheduleDateDO optDateDO = (_current.getSchedule() == null) ? null : (FlowScheduleHelper.getNextScheduledExecutionDate(new Date(),_current.getSchedule()));
        Date nextOptimization = (optDateDO == null) ? null : optDateDO.getScheduledDate();
        if (nextOptimization == null) {
          nextOptimization = new Date();
        }
        horizonStartDate = nextOptimization;
      }
      else {
        // The cycle can only be incomplete when lastOptimizationDate is set, so this branch always
        // takes the last optimization date.
        horizonStartDate = (lastOptimizationDate == null) ?  new Date() : lastOptimizationDate;
      }
      if (_current.getSchedule() != null) {
        if (optimizationCycleComplete && !(_current.getSchedule().isManualSchedule())) {
          // This runs only when the caller gave no horizon start. A complete cycle on a non-manual
          // schedule with no occurrences left from the horizon start fails with
          // MAMO_NO_MORE_EXECUTIONS.
          if (_current.getRemainingScheduledOccurrences(horizonStartDate) == 0) {
            throw new UserException(ErrorCode.MAMO_NO_MORE_EXECUTIONS);
          }
        }
      }
    }
    
    // if the cycle is complete, the members in the horizon are executed;
    // otherwise only the members that still need execution since the last optimization
    if (optimizationCycleComplete) {

      // The horizon covers getHorizonDays() days from horizonStartDate. Members are then taken in
      // getMembers() order, not in the order the helper returns them.
      List<String> memberCampIds = CampaignGroupHelper.getCampaignsInHorizon(_current,horizonStartDate,_current.getOptimizationData().getHorizonDays());
      if (memberCampIds != null) {
        for (CampaignConciseInfoDO campInfo: getMembers()) {
          if (memberCampIds.contains(campInfo.getId())) {
            CampaignOptimizeSummaryDO campOptSumDO = _current.getCampaign(campInfo.getId());
            if (campOptSumDO == null) {
              throw new ApplicationException("Unable to find CampaignOptimizeSummary for campaign with UUID " + campInfo.getId());
            }
            // if the group schedule is submitted, only campaigns whose own schedule is submitted are executed
            if (!scheduleSubmitted ||     // let all campaigns through when the group schedule is not submitted
                (campOptSumDO.getScheduleInfo() == null ?
                    false : campOptSumDO.getScheduleInfo().isScheduleCurrentlySubmitted())) {
              CampaignExecuteNowVO campExeVO = new CampaignExecuteNowVO();
              campExeVO.campaignName = campInfo.getName();
              campExeVO.campaignId = campInfo.getId();
              campExeVO.modifiedDate = campInfo.getDateModified();
              campExeVO.isModified = false;
              campExeVO.modifiedByName = campInfo.getModifiedUser();
              
              // for this to work, the group should have a schedule!!!
              if (_current.getSchedule() != null && _current.isScheduleCurrentlySubmitted()) {
                // The execution date stays null unless the group schedule is submitted and a later
                // execution exists after the horizon start.
                campExeVO.executionDate = null;
                // the campaign gets the next execution date after the horizon start, if there is one
                ScheduleDateDO sddo = CampaignGroupHelper.getNextScheduledExecutionAfterDate(campOptSumDO.getScheduleInfo(), horizonStartDate, _current.getSchedule());
                if (sddo != null) {
                  campExeVO.executionDate = sddo.getStartDate();
                }
              }
              // In a complete cycle every selected member is reported as "unoptimized", whether or
              // not the group was ever optimized. isGroupOptimized tells the two cases apart.
              campExeVO.executionStatus = "unoptimized";
              campExeVO.isGroupOptimized = isGroupOptimized;
              campExeVO.lastOptimizationDate = lastOptimizationDate;
              executableCampaignList.add(campExeVO);
            }
          }
        }
      }
    }
    else {

      // Only the members collected above are built here. Their status starts as "notExecuted" and
      // becomes "failed" when an export after the last optimization has a status other than "_10".
      for (CampaignConciseInfoDO campInfo: membersToExecute) {
        CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campInfo.getId());
        if (campOptSumDO == null) {
          throw new ApplicationException("Unable to find CampaignOptimizeSummary for campaign with UUID " +  campInfo.getId());
        }
        CampaignExecuteNowVO campExeVO = new CampaignExecuteNowVO();
        campExeVO.campaignName = campInfo.getName();
        campExeVO.campaignId = campInfo.getId();
        campExeVO.modifiedDate = campInfo.getDateModified();
        campExeVO.isModified = false;
        campExeVO.modifiedByName = campInfo.getModifiedUser();
        // for this to work, the group should have a schedule!!!
        if (_current.getSchedule() != null && _current.isScheduleCurrentlySubmitted()) {
          campExeVO.executionDate = null;
          // the campaign gets the next execution date after the horizon start, if there is one
          ScheduleDateDO sddo = CampaignGroupHelper.getNextScheduledExecutionAfterDate(campOptSumDO.getScheduleInfo(), horizonStartDate, _current.getSchedule());
          if (sddo != null) {
            campExeVO.executionDate = sddo.getScheduledDate();
          }
        }
        // if the member was not run since the last optimization of the group, its status is "notExecuted";
        // if it was run since then but not successfully, its status is "failed".
        campExeVO.executionStatus = "notExecuted";
        CampaignExecutionHistoryDO campExeHistoryDO = campOptSumDO.getCampExeHistoryDO();
        if (campExeHistoryDO != null) {
          if (campExeHistoryDO.getExportDate() != null) {
            // The comparison is strict, as in isCampaignExecutedSinceLastOptimization. An export
            // dated exactly at the optimization time keeps the status "notExecuted".
            if (campExeHistoryDO.getExportDate().after(_current.getMostRecentOptimizationDate())) {
              if (!"_10".equals(campExeHistoryDO.getStatusId())) {
                // executed since the last optimization, but not successfully
                campExeVO.executionStatus = "failed";
              }
            }
          }
        }
        campExeVO.isGroupOptimized = isGroupOptimized;  // this group has been optimized
        campExeVO.lastOptimizationDate = lastOptimizationDate;
        executableCampaignList.add(campExeVO);
      }
    }
    return executableCampaignList;
  }  
}
