package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.CampaignVersionAndStatusVO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.DecisionCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;
import com.ralnoro.analytics.crm.cm.client.PossibleStatusesVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.cm.client.StatusVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAffectedNodesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Proxy for campaign status, version, approval and control-group operations. Each public method
 * hands its work to runFIFO with the campaign id and returns an AsyncProxyTokenVO instead of the
 * result. The work itself runs later against the campaign's CampaignInterface delegate.
 */
public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

    /**
     * Internal abstract class to ensure that Runnables execute against CampaignInterface
     * delegate instances
     */
    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {}
    
    /**
     * Internal abstract class to ensure that Callables execute against CampaignInterface
     * delegate instances and provide default callComplete() and handleCaughtException()
     */
    private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
        //default do-nothing implementation
        public void callComplete(CampaignInterface arg) throws Exception {        
        }
        /**
         * Both hooks do nothing, so subclasses only need to implement call().
         */
        public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {
        }
    }

    public AsyncProxyTokenVO getNodesAffectedByTreatments(String campId, final List<String> treatmentIdList) throws CIException {
            // Null treatment ids give a null result rather than an empty list. The results keep
            // the order the delegate returns.
            return runFIFO("getNodesAffectedByTreatments", campId,
                new CampaignCallable<List<TreatmentAffectedNodesVO>>() {
                public List<TreatmentAffectedNodesVO> call(CampaignInterface campaign) throws Exception {
                    // Convert list of treatment IDs to list of TreatmentDOs
                    if (treatmentIdList == null)
                        return null;
                    List<TreatmentAffectedNodesVO> result = null;
                    
                    final List<TreatmentDO> treatmentDOs= new ArrayList<TreatmentDO>(treatmentIdList.size());
                    for (String treatmentId : treatmentIdList) {
                        treatmentDOs.add(new TreatmentDO(treatmentId));
                    }
                    List<TreatmentUpdateDO> treatmentUpdateDOs = campaign.getNodesAffectedByTreatments(
                                treatmentDOs);
                    result = new ArrayList<TreatmentAffectedNodesVO>(treatmentUpdateDOs.size());      
                    for (TreatmentUpdateDO treatmentUpdateDO : treatmentUpdateDOs) {
                        result.add(treatmentUpdateDO.toTreatmentAffectedNodesVO());
                    }
                    return result;
                }
        });
    }

    public AsyncProxyTokenVO getApprovalStep(String campId) throws CIException {
            return runFIFO("getApprovalStep", campId, new CampaignCallable<ApprovalStepVO>() {
                public ApprovalStepVO call(CampaignInterface campaign) throws Exception {
                       ApprovalStepVO result = null;
                       SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
                       // The user's groups are fetched so canUserApprove can also grant approval
                       // through group membership, not only by user name.
                       List<String> groups = secMgr.getGroupsForUser(getMAUser().getSessionId(), getMAUser().getUserName());
                       CampaignDO cdo = campaign.getCampRefData();
                       ApprovalStepDO asdo = cdo.getApprovalStep();
                       result = asdo.toDataVO(cdo, ApprovalHelper.canUserApprove(asdo, getMAUser().getUserName(), groups),
                                              cdo.isReadOnly(), true);
                    // get the current version of the current approvalStepDO
                       VersionHistoryDO vh = cdo.getVersionHistory();
                       VersionEntryDO currentEntry = vh.getCurrentVersionEntryDO();
                       // Without a current version entry, currentVersion keeps its default and the
                       // method returns early after the warning.
                       if (currentEntry != null) {
                           result.currentVersion = currentEntry.getVersionIndex();
                       }
                       String currentStatus = currentEntry != null ? currentEntry.getStatusId() : null;
                       if (currentStatus == null) {
                           getLogWithSid().warn("returned status is null!");
                           // On this early return, currentStatus, approvalState and the modified
                           // date and user are left unset.
                           return result;
                       }
    
                       result.currentStatus = new StatusVO();
                       result.currentStatus.id = currentStatus;
                       result.currentStatus.label = CampaignStateMachine.getInstance().getStatusDisplayString(currentStatus);
    
                       result.approvalState = CampaignStateMachine.getInstance().getApprovalState(currentStatus);
    
                       result.campaignDateModified = cdo.getDateModified();
                       result.campaignWhoModified = cdo.getModifiedUser();
    
                       return result;
                   }
            });
        }

    public AsyncProxyTokenVO getVersionAndStatus(String campId) throws CIException {
          return runFIFO("getVersionAndStatus", campId,
                  new CampaignCallable<CampaignVersionAndStatusVO>() {
                      public CampaignVersionAndStatusVO call(CampaignInterface campaign) throws Exception {
                          CampaignVersionAndStatusVO result = null;
                          CampaignDO cdo = campaign.getCampRefData();
                          String currentStatus = cdo.getCurrentCampaignStatus();
                          if (currentStatus == null) {
                              getLogWithSid().warn("returned status is null!");
                              // A missing status gives null instead of a version history VO.
                              return null;
                          }
                          VersionHistoryDO vh = cdo.getVersionHistory();
                          result = vh.toVO(cdo.getFlowType());
                          return result;
                      }
          });
      }

    public AsyncProxyTokenVO getPossibleStatuses(String campId, final String context) throws CIException {
          return runFIFO("getPossibleStatuses", campId, new CampaignCallable<PossibleStatusesVO>() {
              public PossibleStatusesVO call(CampaignInterface campaign)
              throws Exception {
                  PossibleStatusesVO rval = new PossibleStatusesVO();
                  List<StatusVO> statuses = new ArrayList<StatusVO>();
                  rval.statusList = statuses;
                       
                  // fetch campaign
                  CampaignDO cdo = campaign.getCampRefData();
                  String currentStatus = cdo.getCurrentCampaignStatus();
                  if (currentStatus == null) {
                      getLogWithSid().warn("returned status is null!");
                      return null;
                  }
      
                  CampaignStatusEnum currentStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                  // Statuses reachable from the current one depend on whether the definition is an
                  // approval campaign and on the campaign type. A null list leaves statusList
                  // empty, and outside createVersion it also leaves defaultStatus unset.
                  Collection<CampaignStatusEnum> list = CampaignStateMachine.getInstance().getNextPossibleStatuses(currentStatus, cdo.getDefinition().isApprovalCampaign(), cdo.getCampaignType());
                  if (list != null) {
                      // A new version can stay in the current design status. From any other status
                      // it can move to the statuses of phase 1.
                      if ("createVersion".equals(context)) {
                          // performing a createVersion
                          if ((currentStatusEnum != null) && (currentStatusEnum.isDesignPhrase())){
                              // add the current (design) status
                              list.add(currentStatusEnum);
                          }
                          else {
                              // current status is an execution or swap status, add all of the
                              // new version statuses (configuration and scheduling phrases)
                              list.addAll(CampaignStateMachine.getInstance().getStatuses(1));
                          }
                      }
      
                      // Filtering has to happen before the default is chosen, because outside
                      // createVersion the default is the first status that survives this loop.
                      // When the definition excludes the initiating status, 1_1 and 1_2 are
                      // dropped, so neither can become that default.
                      Iterator iter = list.iterator();
                      while (iter.hasNext()) {
                          CampaignStatusEnum statusEnum = (CampaignStatusEnum) iter.next();
                          if (!cdo.getDefinition().isIncludeInitiatingStatus()) {
                              String statusId = statusEnum.getStatusId();
                              if (("1_1".equals(statusId)) ||
                                  ("1_2".equals(statusId))) {
                                  continue;
                              }
                          }
      
                          StatusVO s = statusEnum.toVO();
                          statuses.add(s);
                      }
                  }
      
                  // set the confirmation message for the dialog
                  // and the default status
                  Locale locale = LocaleHolder.getLocale();
                  ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                  boolean appendConfirmMessage = true;
                  // The message is picked by priority: a submitted schedule first, then a
                  // MarkedForDeployment flow, then an approved campaign that uses the approval
                  // process. If none of these apply, confirmationMessage stays null and nothing is
                  // appended below.
                  if ("createVersion".equals(context)) {
                      if (cdo.isScheduleCurrentlySubmitted()) {
                          if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_approved_and_scheduled.txt");
                          }
                          else {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_scheduled.txt");
                          }
                      }
                      else if ("MarkedForDeployment".equals(campaign.getFlow().getFlowDOBrief().getDeploymentStatus())) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_marked_for_deployment.txt");
                      }
                      else if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.new_version_out_of_approved.txt");
                      }
                      // return the current status (if it is a design status) OR 1_3 IN_DEVELOPMENT
                      if (currentStatusEnum.isDesignPhrase()) {
                          rval.defaultStatus = currentStatus;
                      }
                      else {
                          // Leaving a non-design status always defaults the new version to 1_3,
                          // regardless of the filtered list.
                          rval.defaultStatus = "1_3";
                      }
                  }
                  else {
                      if (cdo.isScheduleCurrentlySubmitted()) {
                          if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved_and_scheduled.txt");
                          }
                          else {
                              rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_scheduled.txt");
                          }
                      }
                      else if ("MarkedForDeployment".equals(campaign.getFlow().getFlowDOBrief().getDeploymentStatus())) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_marked_for_deployment.txt");
                          // This is the only case where the general confirmation text is not added
                          // after the specific message.
                          appendConfirmMessage = false;
                      }
                      else if (cdo.isApprovalProcessUsed() && cdo.isApproved()) {
                          rval.confirmationMessage = helper.getResource("CampaignStatusChange.confirmationMessage.out_of_approved.txt");
                      }
                      // list of statuses is dynamic, return the first one in the list
                      if ( (statuses != null) && (statuses.size() > 0)) {
                          StatusVO s = statuses.get(0);
                          rval.defaultStatus = s.id;
                      }
                  }
      
                  // The general text is added after the specific one with a blank line between
                  // them. For example, "A" and "B" become "A\n\nB". Messages come from CmResources
                  // in the locale held for the current request.
                  if ( (rval.confirmationMessage != null) && (rval.confirmationMessage.length() > 0)
                      && (appendConfirmMessage)) {
                      String msg = helper.getResource("CampaignStatusChange.confirmationMessage.txt");
                      rval.confirmationMessage = rval.confirmationMessage + "\n\n" + msg;
                  }
                         
                  return rval;
              }
          });
          
      }

    public AsyncProxyTokenVO canRequestApproval(String campId) throws CIException {
            return runFIFO("canRequestApproval",
                    campId, new CampaignCallable<ProblemReportVO>() {
                        public ProblemReportVO call(CampaignInterface ci) throws Exception {
                            CampaignDO cdo = ci.getCampRefData();
                            // Stays null when the campaign has no approval step; it is passed to
                            // validateApprovers as null.
                            List approvers = null;
                            if (cdo.getApprovalStep() != null) {
                                approvers = cdo.getApprovalStep().getApprovalUsers();
                            }
    
                            String currentStatus = cdo.getCurrentCampaignStatus();
                            if (currentStatus == null) {
                                getLogWithSid().warn("returned status is null!");
                                return null;
                            }
                            
                        // want to add warning about 3_5 while still accumulating validation errors
                            ProblemReport pr = new ProblemReport();
                            ProblemReportVO result = null;
                            
                            Locale locale = LocaleHolder.getLocale();
                            ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                            
                            // validateApprover will populate the problem list
                            if (CampaignDefinitionHelper.validateApprovers(approvers,
                                    MASessionHelper.getCurrentBusinessContextId(getSID()),
                                    getSID(), pr)) {
                            // there were no validation exceptions thrown, so need to check the problem list
                                   if (ProblemReport.hasProblems(pr)) {
                                       // The marked-for-deployment warning is added to the same
                                       // report as the approver problems, so it is shown with them
                                       // under the header.
                                       if ("3_5".equals(currentStatus)) {
                                           // request approval while status is marked for deployment, add a warning (only once)
                                           pr = ProblemReport.addProblem(
                                                       new MAProblem("validationWarning",
                                                               helper.getResource("requestApprovalWhileMarkedForDeployment.txt")),
                                               pr);
                                       }
                                       result = pr.toProblemReportVO(locale, helper.getResource("canRequestApproval.problemReportHeader.txt"));
                                       // Keep the header even if only one problem ended up in the
                                       // report.
                                       result.ignoreHeaderIfSingleProblem = false;
                                       result.messageCode = 32;
                                   }
                                   else if ("3_5".equals(currentStatus)) {
                                       // there were no validation exceptions and we're marked for deployment, add a warning
                                       pr = ProblemReport.addProblem(
                                                   new MAProblem("validationWarning",
                                                           helper.getResource("requestApprovalWhileMarkedForDeployment.txt")),
                                           pr);
                                       // When the warning is the only entry, there is no header
                                       // text and the header is skipped for the single problem.
                                       result = pr.toProblemReportVO(locale, null);
                                       result.ignoreHeaderIfSingleProblem = true;
                                       result.messageCode = 32;
                                   }
                            }
                            else if (ProblemReport.hasProblems(pr)) {
                            // validation aborted with problems
                                throw  new UserException(pr);
                            }
                            // Null means there is nothing to report. That covers valid approvers
                            // with no problems outside 3_5, and also a false result from
                            // validateApprovers with an empty problem list.
                            return result;
                        }
                });
        }

    public AsyncProxyTokenVO changeStatus(String campId, final String newStatus, final String comments) throws CIException {
            return runFIFO("changeStatus", campId, new CampaignCallable<StatusVO>() {
                public StatusVO call(CampaignInterface ci) throws  Exception {
                    CampaignDO cdo = ci.getCampRefData();
                    String currentStatus = cdo.getCurrentCampaignStatus();
                    if (currentStatus == null) {
                        getLogWithSid().warn("returned status is null!");
                        return null;
                    }
                    // Changes are made on the clone. They reach the delegate only through
                    // updateCampRefData, and only when a history entry was produced.
                    cdo = (CampaignDO) cdo.clone();
                    CampaignStatusEnum currentStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                    if (currentStatusEnum == null) {
                        return null;
                    }
    
                    String userName = getMAUser().getDisplayableUserName();
    
                    if (newStatus == null) {
                        // no status, return
                        return null;
                    }
    
                    CampaignStatusEnum newStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(newStatus);
    
                    if (newStatusEnum == null) {
                        // status not found, return
                        return null;
                    }
    
                    // Requesting the current status is a no-op. No history entry is appended and
                    // the campaign is not updated.
                    if (newStatus.equals(currentStatus)) {
                        // same status as requested value, change not required
                        return newStatusEnum.toVO();
                    }
    
                    // status change validation before manual action
                    if ("3_1".equals(newStatus)) {
                        ProblemReport pr = null;
                        // This cast assumes the delegate also implements FlowLocalDelegate,
                        // otherwise it throws ClassCastException. The check throws UserException
                        // before any history is appended, so a campaign that is not executable
                        // keeps its status.
                        FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
                        MAFlow flow = delegate.getMAFlow();
                        pr = flow.validateCampaignExecutable(pr);
                        if (ProblemReport.hasProblems(pr)) {
                            throw new UserException(pr);
                        }
                    }
    
                    VersionEntryDO entry = null;
                    // Changes that enter an approval status, or return from an approval status to
                    // a design status, go through the state machine's transitions. Only the first
                    // transition found is recorded.
                    if ( (newStatusEnum.isApprovalPhrase())
                            ||
                            (newStatusEnum.isDesignPhrase() && currentStatusEnum.isApprovalPhrase())) {
                        // append new history step and return updated campaign DO
                        List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions(currentStatusEnum, newStatusEnum);
                        if ( (transitions != null) && (transitions.size() > 0)) {
                            CampaignStatusTransitionEnum transition = transitions.get(0); // first action item
                            entry = CampaignStateMachine.getInstance().appendHistoryEntry(userName, cdo.getVersionHistory(), transition);
                            entry.setComment(comments);
                        }
                    } else {
                        // either both phrases are design, both phrases are execution -- phrase does not change -- or NOT logically changing
                        // phrases (e.g. Approved and Model Accepted). In either case manually change status with new history entry
                        entry = CampaignStateMachine.getInstance().appendManualAction(userName, cdo.getVersionHistory(), newStatus, false, comments);
                    }
                    // the version history was appended and the status changed, now update the campaign
                    if (entry != null) {
                        // update campaign DO status
                        cdo.setCampaignStatus(newStatus);
                        // The campaign is saved before schedules are removed or the deployment
                        // flag is reset, so those steps act on a campaign that already has the new
                        // status.
                        ci.updateCampRefData(cdo);
    
                        // status transition from execution to configuration requires deleting all schedules
                        if ( (currentStatusEnum.isExecutionPhrase()) && (newStatusEnum.isDesignPhrase()) ) {
                            // Leaving execution for a design status clears a submitted schedule.
                            // Otherwise it resets a MarkedForDeployment flow. It never does both.
                            if (cdo.isScheduleCurrentlySubmitted()) {
                                ci.removeSchedules(null);
                            }
                            else if ("MarkedForDeployment".equals(ci.getFlow().getFlowDOBrief().getDeploymentStatus())) {
                                // user manually changed status back to a design phrase status (development status for example)
                                // while in a 'MarkedForDeployment' phrase/status.
                                // Just need to reset the the deployment status flag back to notMarkedForDeployment
                                FlowLocalDelegate delegate = (FlowLocalDelegate) ci;
                                IBFlow flow = delegate.getIBFlow();
                                flow.setDeploymentStatus("notMarkedForDeployment");
                            }
                        }
                    }
    
                        return newStatusEnum.toVO();
                    }
            });
        }

      public AsyncProxyTokenVO createVersion(String campId, final String inNewStatus, final String comments) throws CIException {
            return runFIFO("createVersion", campId, new CampaignCallable<StatusVO>() {
               public StatusVO call(CampaignInterface ci) throws  Exception {
                     StatusVO result = null;
                     // Copied into a local so it can be replaced by the current status when the
                     // caller sends none.
                     String newStatus = inNewStatus;
                     try {
                       CampaignDO cdo = ci.getCampRefData();
                       String currentStatus = cdo.getCurrentCampaignStatus();
                       String userName = getMAUser().getDisplayableUserName();
                       if (currentStatus == null) {
                           getLogWithSid().warn("returned status is null!");
                           return null;
                       }
        
                       CampaignStatusEnum oldStatusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                       if (oldStatusEnum == null) {
                           getLogWithSid().warn("returned status is null!");
                           return null;
                       }
        
                       // clone the campaign and propagate the change to the delegate and persistent stores
                       cdo = (CampaignDO) cdo.clone();
        
                       // status has not been selected/sent by gui yet, use the current status
                       if (newStatus == null) {
                           newStatus = currentStatus;
                       }
        
                       // append new history step
                       CampaignStateMachine.getInstance().appendManualAction(userName, cdo.getVersionHistory(), newStatus, true, comments);
        
                       CampaignStatusEnum statusEnum = CampaignStateMachine.getInstance().getStatusEnum(newStatus);
                       if (statusEnum == null) {
                           // status not found, return
                           return null;
                       }
        
                       // update the campaign DO
                       cdo.setCampaignStatus(newStatus);
                       // A new version always starts unpublished, even if the previous one was
                       // published.
                       cdo.setThisVersionPublished(false);
                       
                       ci.updateCampRefData(cdo);
                       
                       // The campaign is read back after the update so the schedule check sees the
                       // saved state rather than the clone.
                       cdo = ci.getCampRefData();
                       if(cdo.isScheduleCurrentlySubmitted()){
                           
                           ci.removeSchedules(null);
                       }
        
                       result = statusEnum.toVO();
                   }
                     catch (Throwable t) {
                     // Any failure, including Errors, is passed to handleException. If that
                     // returns normally, the caller gets null.
                     handleException(t);
                 }
                     return result;
               }
        });
    
    }

    public AsyncProxyTokenVO updateControlGroupDefaults(String campId, final HoldOutConfigVO holdOutConfig,
                    final ChampionChallengerConfigVO ccConfig) throws CIException {
            return runFIFO("updateControlGroupDefaults", campId, new CampaignRunnable() {
               public void run(CampaignInterface ci) throws Exception {
                // Unlike changeStatus and createVersion, this modifies the object returned by
                // getCampRefData directly, without cloning it.
                CampaignDO campDO = ci.getCampRefData();
    
                    // A null config leaves the current control-group setting as it is.
                    // Champion/challenger settings are only set when the campaign has a brief.
                    if (holdOutConfig != null) {
                       ControlGroupConfigDO controlGroupConfigDO = new ControlGroupConfigDO(holdOutConfig);
                        campDO.setControlGroupConfigDO(controlGroupConfigDO);
                    }
    
                    if (ccConfig != null && campDO.getCampaignBrief() != null) {
                    ChampionChallengerConfigDO championChallengerConfigDO = new ChampionChallengerConfigDO(ccConfig);
                        campDO.getCampaignBrief().setChampionChallengerConfigDO(championChallengerConfigDO);
                    }
                    // The campaign is saved even when both configs are null and nothing changed.
                    ci.updateCampRefData(campDO);
    
            }
            });
        }

    public AsyncProxyTokenVO applyDefaultToExistingControlGroups(String campId, final HoldOutConfigVO defaultConfig) throws CIException {
        return runFIFO("applyDefaultToExistingControlGroups", campId, new CampaignRunnable() {
           public void run(CampaignInterface ci) throws Exception {
            // Only the defaults are built here; updating the existing control groups is left to
            // the delegate.
            ControlGroupConfigDO controlGroupConfigDO = new ControlGroupConfigDO(defaultConfig);
            ci.applyDefaultToExistingControlGroups(controlGroupConfigDO);
        }
        });
    }
    
    public AsyncProxyTokenVO applyDefaultToExistingChampionChallengers(String campId,
                    final ChampionChallengerConfigVO defaultConfig) throws CIException {
    return runFIFO("applyDefaultToExistingChampionChallengers", campId, new CampaignRunnable() {
               public void run(CampaignInterface ci) throws Exception {
            ChampionChallengerConfigDO championChallengerConfigDO = new ChampionChallengerConfigDO(defaultConfig);
            ci.applyDefaultToExistingChampionChallengers(championChallengerConfigDO);
    }
    });
    }

    public AsyncProxyTokenVO saveWillTriggerPublish(String campId) throws CIException {
        return runFIFO("saveWillTriggerPublish", campId, new CampaignCallable<Boolean>() {
            public Boolean call(CampaignInterface campaign) throws Exception {
                return campaign.saveWillTriggerPublish();
            }
        });
    }

    public AsyncProxyTokenVO getSelectionSummary(String campId) throws CIException {
    return runFIFO("getSelectionSummary", campId, new CampaignCallable<SelectionSummaryVO>() {
       public SelectionSummaryVO call(CampaignInterface campaign) throws Exception {
           // The delegate must also implement FlowLocalDelegate; the selection summary comes from
           // the MAFlow view of the flow.
           FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
           MAFlow flow = delegate.getMAFlow();
           return flow.getSelectionSummary();
       }
    });
    }

    public AsyncProxyTokenVO getResultsSummary(String campId) throws CIException {
    return runFIFO("getResultsSummary", campId, new CampaignCallable<List<DecisionCellSummaryVO>>() {
       public List<DecisionCellSummaryVO> call(CampaignInterface campaign) throws Exception {
            // get the summary from flow
            FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
            // The results summary comes from the IBFlow view, not the MAFlow used for the
            // selection summary.
            IBFlow flow = delegate.getIBFlow();
           return flow.getResultsSummary();
       }
    });
    }
}
