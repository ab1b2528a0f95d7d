package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CICampaignGroupService extends LogAwareBean {

	/**
	 * Creates and submits the schedule flows that will execute.
	 * 
	 * @param campaignGroupId
	 *            id of the campaign group
	 * @param group
	 *            true if an existing group flow should be removed first
	 * @param campIdList
	 *            a list of the campaigns to create schedule flows for. Not used
	 *            for campaign optimization groups.
	 * @param submit
	 *            true if schedule flow should be deployed to the Scheduler
	 * @throws ApplicationException
	 */
	private void createScheduleFlows(SID sid, String campaignGroupId, boolean group, List<String> campIdList,
			boolean submit) throws ApplicationException {
		// list of schedules that have been submitted
		List<String> submittedSchedules = new ArrayList<>();
		int countSchedulesSubmittedOrDeployed = 0;
		ProblemReport pr = null;
		List<String> idList = new ArrayList<>();

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		CampaignGroupDO groupData = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);
		// Security Requirement - Does the user have AdHoc Submit
		// capability?

		if (groupData != null) {
			fixupScheduleDOs(groupData);
			String capability = "MAScheduleCampaign";
			if (!submit) {
				capability = "MAScheduleCampaignToAdmin";
			}
			CapabilityHelper.requireCapability(groupData.getName(), capability, getLog(), sid);
			CapabilityHelper.requireCapability(groupData.getName(), "MAExecuteCampaign", getLog(), sid);
			// Concurrent User Check
			if (groupData.isReadOnly()) {
				StringBuilder stb = new StringBuilder();
				stb.append("createScheduleFlows(): No permission to update Campaign Group - Campaign Group ID: ");
				stb.append(campaignGroupId);
				stb.append(", Campaign Group Name: ");
				stb.append(groupData.getName());
				stb.append(", Locked by: ");
				stb.append(groupData.lockedBy());
				getLog(sid).debug(stb);
				Serializable[] args = new Serializable[1];
				args[0] = groupData.lockedBy();
				throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
			}
			// Done with the Concurrent User Check
			MAUser user = MASessionHelper.getMAUser(sid);
			CampaignManagerInterface cmi = null;
			List<CampaignConciseInfoDO> campList = null;
			try {
				cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				if (groupData.isOptimizationGroup()) {
					campList = cmi.getCampaignsConciseInfo(sid, groupData.getMembers());
				} else {
					campList = cmi.getCampaignsConciseInfo(sid, campIdList);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(
						"RemoteException attempting to get instance of CampaignManagerFactory or list of campaigns from it",
						re);
			}
			boolean groupScheduleActive = !FlowScheduleHelper.isScheduleCompleted(groupData.getSchedule(), null,
					new Date());

			try {
				String groupFlowId = groupData.getScheduleFlowId();
				if (groupScheduleActive) {
					// for cases of retry or resubmission take out flow if
					// exists
					if (group && groupFlowId != null) {
						idList.clear();
						idList.add(groupFlowId);
						Scheduler.deleteScheduledFlows(sid, idList);
					}
					boolean IWAMode = System.getProperty("sas.ci.using.Web.or.IWA", "false").equals("true");
					if (groupData.isOptimizationGroup() && !IWAMode) {
						groupData.setScheduleUUID(null);
					} else {
						groupData.setScheduleUUID(UUID.next());
					}

					if (groupData.isOptimizationGroup()) {
						// Campaigns without their own schedule run with the
						// group flow; the rest get their own flows below
						List<CampaignConciseInfoDO> campListNoSched = new ArrayList<>();
						for (CampaignConciseInfoDO camp : campList) {
							ScheduleInfoInterface scheduleInfo = groupData.getCampaignScheduleInfo(camp.getId());
							if (scheduleInfo == null) {
								// this campaign doesn't have its own
								// schedule
								campListNoSched.add(camp);
							}
							// for cases of retry or resubmission take out flow
							// if exists
							String campFlowId = groupData.getCampaignScheduleFlowId(camp.getId());
							if (campFlowId != null) {
								idList.clear();
								idList.add(campFlowId);
								Scheduler.deleteScheduledFlows(sid, idList);
							}
						}
						campList.removeAll(campListNoSched);

						try {
							// WebInfraStruct MD5Sum
							if (IWAMode) {
								groupData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getUserId(),
										groupData.getId(), groupData.getScheduleUUID()));
							}
							groupFlowId = Scheduler.createScheduleFlowForCampaignGroup(sid, groupData, campListNoSched);
						} catch (Exception e) {
							// new flow creation attempt failed, before re-throw
							// clean-up anything that
							// was created
							Scheduler.deleteScheduledFlows(sid, groupData.getAllScheduleFlowIDs());
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception creating flow for campaign optimization step for group ");
							errMess.append(groupData.getName());
							getLog().error(errMess.toString());
							throw new ApplicationException(errMess.toString(), e);
						}
						// we hope this is not necessary but just in case
						if (groupFlowId == null) {
							StringBuilder errMess = new StringBuilder();
							errMess.append(
									"ScheduleManager returned null FlowID when creating flow for campaign optimization step for group ");
							errMess.append(groupData.getName());
							getLog().error(errMess.toString());
							// don't throw exception for this condition
						}
						submittedSchedules.add(groupFlowId);
						// this is the flow for campaign optimization step of
						// group - add to CampaignGroup
						groupData.addScheduleAction(new ScheduleActionRecordDO(
								MASessionHelper.getMAUser(sid).getDisplayableUserName(), "optFlowSubmitted",
								new Date(), groupFlowId));

						ScheduleDO scheduleManagerScheduleDO = Scheduler.getFlowSchedule(sid, groupFlowId);
						if (scheduleManagerScheduleDO != null) {
							scheduleManagerScheduleDO
									.updateScheduleManagerDOFromOldScheduleDO(groupData.getSchedule());
							scheduleManagerScheduleDO.setScheduleType(groupData.getSchedule().getScheduleType());
						}
						groupData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
						// store this in case we need to delete it (retry of
						// failed
						// condition)
						groupData.setScheduleFlowId(groupFlowId);

						boolean submitted = false;
						countSchedulesSubmittedOrDeployed++;
						if (submit) {
							// now that we have saved the id, submit the flow to the
							// scheduler
							try {
								Scheduler.submitScheduleFlow(sid, groupFlowId);
							} catch (Exception e) {
								// re-throw this exception but log it here in case
								// something happens downstream of this
								StringBuilder errMess = new StringBuilder();
								errMess.append("Exception submitting flow for campaign optimization step for group ");
								errMess.append(groupData.getName());
								errMess.append(", attempting to back out all schedules submitted for this group");
								getLog().error(errMess.toString());
								Scheduler.deleteScheduledFlows(sid, submittedSchedules);
								throw new ApplicationException(errMess.toString(), e);
							}
							if (!Scheduler.scheduleFlowSubmitted(sid, groupFlowId)) {
								// report a problem instead of throwing directly
								String[] args = new String[1];
								args[0] = groupData.getName();
								MAProblem maProblem = new MAProblem("userException",
										ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED, groupData.getId(),
										groupData.getName(), args);
								pr = ProblemReport.addProblem(maProblem, pr);
							}
							if (getLog().isDebugEnabled()) {
								StringBuilder stb = new StringBuilder();
								stb.append("Group flow submitted for group ");
								stb.append(groupData.getName());
								stb.append(submitted);
								getLog().debug(stb);
							}
						}
					}
				} else {
					// !!!!! Problem - the user should have been prevented
					// earlier from submitting a schedule flow that is already
					// complete
					if (getLog().isInfoEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("Campaign Group ");
						stb.append(groupData.getName());
						stb.append(" in folder ");
						stb.append(groupData.getFolder().getFullPathName());
						stb.append(" has already completed, no schedule being submitted for it");
						getLog().info(stb);
					}
					// need to leave this conditional so campaigns are created
				}

				// countSchedulesSubmittedOrDeployed tracks whether any flow
				// gets created. If all schedules are complete an appropriate
				// error is reported.
				for (CampaignConciseInfoDO campaign : campList) {
					CampaignOptimizeSummaryDO campOptSumDO = groupData.getCampaign(campaign.getId());
					ScheduleInfoInterface campScheduleIF = groupData.getCampaignScheduleInfo(campaign.getId());
					if (FlowScheduleHelper.isScheduleCompleted(campScheduleIF, groupData.getSchedule(), new Date())) {
						if (getLog().isInfoEnabled()) {
							StringBuilder stb = new StringBuilder();
							stb.append("Campaign ");
							stb.append(campaign.getName());
							stb.append(" in folder ");
							stb.append(campaign.getFolderFullPathName());
							stb.append(" has already completed, no schedule being submitted for it");
							getLog().info(stb);
						}
						continue;
					}

					String campFlowId = groupData.getCampaignScheduleFlowId(campaign.getId());
					CampaignInterface camp = null;
					try {
						camp = cmi.loadCampaign(sid, campaign.getId(), campaign.getFolderDO(), false);
					} catch (Exception e) {
						// throw this exception but log it in case something
						// happens to it later on
						StringBuilder errMess = new StringBuilder();
						errMess.append("Exception loading campaign ");
						errMess.append(campaign.getName());
						errMess.append(" of campaign group ");
						errMess.append(groupData.getName());
						errMess.append(", attempting to back out all schedules submitted for this group");
						getLog().error(errMess.toString());
						Scheduler.deleteScheduledFlows(sid, submittedSchedules);
						throw new ApplicationException(errMess.toString());
					}
					if (camp == null) {
						// something bad happened
						StringBuilder errMess = new StringBuilder();
						errMess.append("Null campaign interface when loading campaign ");
						errMess.append(campaign.getName());
						errMess.append(" of campaign group ");
						errMess.append(groupData.getName());
						errMess.append(", attempting to back out all schedules submitted for this group");
						getLog().error(errMess.toString());
						Scheduler.deleteScheduledFlows(sid, submittedSchedules);
						throw new ApplicationException(errMess.toString());
					}
					CampaignDO campData = camp.getCampRefData();

					if (campFlowId != null) {
						idList.clear();
						idList.add(campFlowId);
						Scheduler.deleteScheduledFlows(sid, idList);
					}
					if (groupData.getScheduleUUID() != null && groupData.getScheduleUUID().length() != 0)
					{
						campData.setScheduleUUID(groupData.getScheduleUUID());
					} else {
						campData.setScheduleUUID(new UUID().getUUID());
						groupData.setScheduleUUID(new UUID().getUUID());
					}

					// WebInfraStruct MD5Sum
					campData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getUserId(),campaign.getId(), groupData.getScheduleUUID()));

					// create the flow and save the id in case the scheduler
					// throws an exception that
					// we want to trap
					campFlowId = Scheduler.createScheduleFlowForCampaignGroupMember(sid, groupData, campData);
					if (campFlowId == null) {
						StringBuilder errMess = new StringBuilder();
						errMess.append("Failed submitting flow for campaign ");
						errMess.append(campaign.getName());
						errMess.append(" Trying to back out already submitted flows");
						Scheduler.deleteScheduledFlows(sid, submittedSchedules);
						camp.closeCampaign();
						throw new ApplicationException(errMess.toString());
					}
					countSchedulesSubmittedOrDeployed++;
					if (submit) {
						// now that we have saved the id in case we need to
						// delete the flow
						try {
							submittedSchedules.add(campFlowId);
							Scheduler.submitScheduleFlow(sid, campFlowId);
							camp.setCampaignScheduled();
						} catch (Exception e) {
							Scheduler.deleteScheduledFlows(sid, submittedSchedules);
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception submitting flow for campaign ");
							errMess.append(campaign.getName());
							errMess.append(" Trying to back out already submitted flows");
							Scheduler.deleteScheduledFlows(sid, submittedSchedules);
							camp.closeCampaign();
							throw new ApplicationException(errMess.toString(), e);
						}
					}
					campOptSumDO.addScheduleAction(new ScheduleActionRecordDO(
							MASessionHelper.getMAUser(sid).getDisplayableUserName(), "optFlowSubmitted", new Date(),
							campFlowId));
					// send a copy of the schedule to the scheduler for the
					// Running Schedules view
					ScheduleDO schedulerScheduleDO = Scheduler.getFlowSchedule(sid, campFlowId);
					if (schedulerScheduleDO != null) {
						schedulerScheduleDO
								.updateScheduleManagerDOFromOldScheduleDO(campOptSumDO.getScheduleDO(groupData.getSchedule()));
					}
					campOptSumDO.setSubmittedScheduleManagerScheduleDO(schedulerScheduleDO);
					campOptSumDO.setScheduleUUID(campData.getScheduleUUID());
					if (submit && !Scheduler.scheduleFlowSubmitted(sid, campFlowId)) {
						// report a problem instead of throwing directly
						String[] args = new String[1];
						args[0] = campData.getName();
						MAProblem maProblem = new MAProblem("userException",
								ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED, groupData.getId(), groupData.getName(),
								args);
						pr = ProblemReport.addProblem(maProblem, pr);
						camp.closeCampaign();
						break;
					} else {
						camp.saveCampaign();
						camp.closeCampaign();
					}
				}
				// if we have a problem, abort and back out already submitted
				// schedules
				if (ProblemReport.hasProblems(pr)) {
					Scheduler.deleteScheduledFlows(sid, submittedSchedules);
				}
				persistor.saveObject(groupData);
				if (countSchedulesSubmittedOrDeployed == 0) {
					ErrorCode ec = null;
					if (groupData.isOptimizationGroup()) {
						ec = ErrorCode.SCHEDULE_ALL_SCHEDULES_COMPLETED;
					} else {
						ec = ErrorCode.SCHEDULE_SELECTED_SCHEDULES_COMPLETED;
					}
					pr = ProblemReport.addProblem(new MAProblem("userException", ec, groupData.getId(),
							groupData.getName()), pr);
				}
				if (!ProblemReport.hasProblems(pr)) {
					String type = submit ? "SendToSoftware"
							: "SendToAdmin";
					sendInstantNotification(sid, groupData, "Schedule", type);
				}
			} catch (RemoteException e) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Unhandled exception attempting to submit schedules for campaign group ");
				errMess.append(groupData.getName());
				errMess.append(" Trying to back out already submitted flows");
				Scheduler.deleteScheduledFlows(sid, submittedSchedules);
				throw new ApplicationException(errMess.toString(), e);
			} finally {
				persistor.releaseObject(groupData.getId());
			}
			if (ProblemReport.hasProblems(pr)) {
				throw new UserException(pr);
			} 
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Unable to load campaign group ");
			errMess.append(campaignGroupId);
			errMess.append(" from persistence");
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
	}

	/**
	 * Generate Schedule flow for a list of campaigns that belong within a
	 * campaign group.
	 * 
	 * @param campaignGroupId
	 *            Id of the campaign group.
	 * @param campIdList
	 *            a list of campaign ids.
	 * @param sendAdmin
	 *            true if to be scheduled to admin vs. submitted to software
	 * @throws ApplicationException
	 */
	public void createAdHocCampaignScheduleFlows(SID sid, String campaignGroupId, List<String> campIdList,
			boolean sendAdmin) throws ApplicationException {
		List<String> idList = new ArrayList<>();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		CampaignGroupDO groupData = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);

		if (groupData != null) {
			// Concurrent User Check
			if (groupData.isReadOnly()) {
				getLog(sid).debug(
						"createAdHocCampaignScheduleFlows(): No permission to update Campaign Group - Campaign Group ID: "
								+ campaignGroupId + ", Campaign Group Name: " + groupData.getName() + ", Locked by: "
								+ groupData.lockedBy());
				Serializable[] args = new Serializable[1];
				args[0] = groupData.lockedBy();
				throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
			}
			// Done with the Concurrent User Check
			try {
				MAUser user = MASessionHelper.getMAUser(sid);
				CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				List<CampaignConciseInfoDO> campList = null;

				campList = cmi.getCampaignsConciseInfo(sid, campIdList);
				for (CampaignConciseInfoDO campaign : campList) {
					String campFlowId = groupData.getCampaignScheduleFlowId(campaign.getId());
					CampaignInterface camp = cmi.loadCampaign(sid, campaign.getId(), campaign.getFolderDO(), false);
					CampaignDO campData = camp.getCampRefData();

					if (campFlowId != null) {
						idList.clear();
						idList.add(campFlowId);
						Scheduler.deleteScheduledFlows(sid, idList);
					}
					if (groupData.getScheduleUUID() != null && groupData.getScheduleUUID().length() != 0)
					{
						campData.setScheduleUUID(groupData.getScheduleUUID());
					} else {
						campData.setScheduleUUID(new UUID().getUUID());
						groupData.setScheduleUUID(new UUID().getUUID());
					}

					// WebInfraStruct MD5Sum
					campData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getUserId(),
							campaign.getId(), groupData.getScheduleUUID()));

					// create the flow and save the id in case the scheduler
					// throws an exception that
					// we want to trap
					campFlowId = Scheduler.createScheduleFlowForCampaignGroupMember(sid, groupData, campData);
					if (campFlowId != null) {
						if (!sendAdmin) {
							Scheduler.submitScheduleFlow(sid, campFlowId);
						}
						CampaignOptimizeSummaryDO campOptSumDO = groupData.getCampaign(campaign.getId());
						campOptSumDO.addScheduleAction(new ScheduleActionRecordDO(MASessionHelper.getMAUser(sid)
								.getDisplayableUserName(), "optFlowSubmitted", new Date(), campFlowId));
						// send a copy of the schedule to the scheduler for the
						// Running Schedules view
						ScheduleDO schedulerScheduleDO = Scheduler.getFlowSchedule(sid, campFlowId);
						if (schedulerScheduleDO != null) {
							schedulerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(campOptSumDO
									.getScheduleDO(groupData.getSchedule()));
						}
						campOptSumDO.setSubmittedScheduleManagerScheduleDO(schedulerScheduleDO);
						camp.setCampaignScheduled();
						camp.saveCampaign();
					}
					camp.closeCampaign();
				}
				persistor.saveObject(groupData);
				String type = sendAdmin ? "SendToAdmin"
						: "SendToSoftware";
				sendInstantNotification(sid, groupData, "Schedule", type);
			} catch (RemoteException e) {
				throw new IllegalStateException("Connection to MA Core not available.");
			} finally {
				persistor.releaseObject(groupData.getId());
			}
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Unable to load campaign group ");
			errMess.append(campaignGroupId);
			errMess.append(" from persistence");
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
	}

	/**
	 * Delete schedule flows of campaign group or campaign(s) belonging to a
	 * campaign group.
	 * 
	 * @param sid
	 *            The session id.
	 * @param schedFlowsToBeRemoved
	 *            List of flows to be removed.
	 * @exception ApplicationException
	 *                The exception thrown when deleting the flows fails.
	 */
	@SuppressWarnings("static-access")
	public void deleteScheduledFlows(SID sid, List<String> schedFlowsToBeRemoved) throws ApplicationException {

		new Scheduler();
		Scheduler.deleteScheduledFlows(sid, schedFlowsToBeRemoved);

	}

	private StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();

		return watch;
	}

	protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) {
		Log log = getLog(sid);

		watch.stop();

		if (infoLevel)
			log.info(title + watch.toString());
		else
			log.debug(title + watch.toString());
	}

	public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO group) throws ApplicationException {
		publish(sid, publishCampaigns, group, true);
	}
}
