package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A campaign backed by a flow. Communication-level operations and deployment require that flow to
 * be an MAFlow.
 */
public class Campaign implements CampaignInterface {

	private List _scheduleFlowIdsForDeletion;

	/**
	 * Copies the editable fields of newCampaignDO onto the current campaign DO, regenerates
	 * surrogate keys on a new version, and reports treatment changes to the flow's nodes. Requires
	 * modify rights.
	 */
	public void updateCampRefData(CampaignDO newCampaignDO) throws ApplicationException {
		assertCanModify();
		CampaignDO oldCampaignDO = getCampaignDO();
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("campBean: updating campaign (");
			stb.append(oldCampaignDO.getId());
			stb.append("): ");
			stb.append(oldCampaignDO.getName());
			getLog().debug(stb);
		}

		// Without a flow brief all five content flags are cleared, whatever the new DO says. With
		// one, hasDiagram is forced true and the other four are copied.
		FlowDO fdo = getCIFlow().getFlowDOBrief();
		if(fdo != null){
			//Flow name need to be changed
			if(!oldCampaignDO.getName().equals(newCampaignDO.getName())){
				fdo.setName(newCampaignDO.getName());
			}
			oldCampaignDO.setHasDiagram(true);
			oldCampaignDO.setHasAudience(newCampaignDO.getHasAudience());
			oldCampaignDO.setHasCellRefs(newCampaignDO.getHasCellRefs());
			oldCampaignDO.setHasCells(newCampaignDO.getHasCells());
			oldCampaignDO.setHasCommunications(newCampaignDO.getHasCommunications());

			notifyCampaignBriefChanged();
		}else{
			oldCampaignDO.setHasDiagram(false);
			oldCampaignDO.setHasAudience(false);
			oldCampaignDO.setHasCellRefs(false);
			oldCampaignDO.setHasCells(false);
			oldCampaignDO.setHasCommunications(false);
		}

		updateCampaignStatus(newCampaignDO.getOccurences());
		oldCampaignDO.setIsScheduleUsed(newCampaignDO.getIsScheduleUsed());
		oldCampaignDO.setDefinition(newCampaignDO.getDefinition());
		oldCampaignDO.setName(newCampaignDO.getName());
		oldCampaignDO.setDescription(newCampaignDO.getDescription());
		oldCampaignDO.setCode(newCampaignDO.getCode());
		oldCampaignDO.setFolder(newCampaignDO.getFolder());
		oldCampaignDO.setReadOnly(newCampaignDO.isReadOnly());
		oldCampaignDO.setShared(newCampaignDO.isShared());
		oldCampaignDO.setOwner(newCampaignDO.getOwner());
		oldCampaignDO.setFolder(newCampaignDO.getFolder());
		oldCampaignDO.setOptimizeStatus(newCampaignDO.getOptimizeStatus());
		oldCampaignDO.setMinNumOffers(newCampaignDO.getMinNumOffers());
		oldCampaignDO.setMaxNumOffers(newCampaignDO.getMaxNumOffers());
		oldCampaignDO.setMinBudget(newCampaignDO.getMinBudget());
		oldCampaignDO.setMaxBudget(newCampaignDO.getMaxBudget());
		oldCampaignDO.setApprovalStep(newCampaignDO.getApprovalStep());
		// Update executability of communications
		if (getCIFlow() instanceof MAFlow) {
			MAFlow maFlow = (MAFlow) getCIFlow();
			List<MACommunicationNode> commNodes = maFlow.getAllCommunicationReferences();
			if (commNodes != null) {
				for (MACommunicationNode commNode : commNodes) {
					commNode.updateExecutability();
				}
			}
		}
		oldCampaignDO.setImportDetails(newCampaignDO.getImportDetails());
		oldCampaignDO.setSuppressPublishOnSave(newCampaignDO.isSuppressPublishOnSave());

		// checking for revision
		if (isNewVersionNumber(newCampaignDO, oldCampaignDO) && getCIFlow() != null) {

			if(getLog().isDebugEnabled()){
				getLog().debug("SKs BEFORE generating new ones");
				dumpAllSKs();
			}

			getCIFlow().generateNewlSurrogateKeys();
			generateNewStandardReplySKs();

			if(getLog().isDebugEnabled()){
				getLog().debug("SKs AFTER generating new ones");
				dumpAllSKs();
			}
		}
		oldCampaignDO.setVersionHistory(newCampaignDO.getVersionHistory());

		getCIFlow().setDescription(newCampaignDO.getDescription());

		// Adding check for new treatments
		// Retrieving old campaign treatments
		List oldTreatmentDOList = oldCampaignDO.getTreatmentUniverse();
		// Retrieving new campaign treatments
		List newTreatmentDOList = newCampaignDO.getTreatmentUniverse();

		// Treatment changes are matched by id. An old id missing from the new list is passed as
		// (null, old), a matching id with a higher real version as (new, old), and a new id
		// missing from the old list as (new, null). Equal or lower real versions are ignored.
		if(oldTreatmentDOList != null){
			// Checking old treatments against the new ones
			Iterator oldTreatmentIter = oldTreatmentDOList.iterator();
			while(oldTreatmentIter.hasNext()){
				TreatmentDO oldTreatmentDO = (TreatmentDO) oldTreatmentIter.next();
				TreatmentDO newTreatmentDO = getTreatmentFromList(oldTreatmentDO.getId(), newTreatmentDOList);
				if(newTreatmentDO == null){
					// old treatment no longer exists
					TreatmentDO treatmentDO = null;
					handleTreatmentChangeInNodes(treatmentDO, oldTreatmentDO);
				}else{
					// treatment version changed
					if(newTreatmentDO.getRealVersion() > oldTreatmentDO.getRealVersion() ){
						handleTreatmentChangeInNodes(newTreatmentDO, oldTreatmentDO);
					}
				}
			}

			// Looking for differences with old campaign
			if(newTreatmentDOList != null){
				Iterator newTreatmentIter = newTreatmentDOList.iterator();
				while(newTreatmentIter.hasNext()){
					TreatmentDO newTreatmentDO = (TreatmentDO) newTreatmentIter.next();
					TreatmentDO oldTreatmentDO = getTreatmentFromList(newTreatmentDO.getId(), oldTreatmentDOList);
					if(oldTreatmentDO == null){
						// new treatment added
						TreatmentDO treatmentDO = null;
						handleTreatmentChangeInNodes(newTreatmentDO, treatmentDO);
					}
				}
			}

		}else{
			// With no old universe, every treatment in the new list is reported as added. With
			// both lists null, nothing is reported.
			if(newTreatmentDOList != null){
				Iterator newTreatmentIter = newTreatmentDOList.iterator();
				while(newTreatmentIter.hasNext()){
					TreatmentDO newTreatmentDO = (TreatmentDO) newTreatmentIter.next();
					// new treatment added
					TreatmentDO treatmentDO = null;
					handleTreatmentChangeInNodes(newTreatmentDO, treatmentDO);
				}
			}

		}

		// The universe is replaced only after the comparison above, which reads the old list from
		// this same DO.
		oldCampaignDO.setTreatmentUniverse(newCampaignDO.getTreatmentUniverse());

		// The flow is marked modified on every call, even when nothing differed.
		getCIFlow().setFlowModified(true);

	}

	public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
		// Communication operations need an MAFlow. Any other flow is logged as an error and
		// rejected with an ApplicationException.
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateCommunicationSchedule(String commId, ScheduleDO schedule) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateCommunicationSchedule(commId, schedule);
		}
	}

	public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException{
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateCommunicationStatus(String commId, List occurrences) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateCommunicationStatus(commId, occurrences);
		}
	}

	public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateContactHistory(String commId, List occurrences, boolean updateStatusOnly) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateContactHistory(commId, occurrences, updateStatusOnly);
		}
	}

	public void updateCommunications(List commList) throws ApplicationException {
	if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateCommunications(List commList) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateCommunications(commList);
		}
	}

	public CommunicationDO getCommunication(String commId) throws ApplicationException {
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("getCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			return getMAFlow().getCommunication(commId);
		}
	}
	
	public void executeCommunication (String commId, Boolean async) throws ApplicationException {
		CommunicationDO commData = getCommunication(commId);
		String resourceName = commId;
		if (commData != null) {
			resourceName = commData.getName();
		}
		// The capability is checked against the communication's name, falling back to commId when
		// no communication is found. It runs before scheduling validation and the in-progress
		// check.
		CapabilityHelper.requireCapability(resourceName, "MAExecuteCampaign", getLog(), getSID());
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("executeCommunication(String commId, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			// A scheduling conflict and an execution already in progress both end in a
			// UserException before anything is published.
			ProblemReport pr = validatePotentialScheduleConflicts(null);
			if (ProblemReport.hasProblems(pr)) {
				StringBuilder warnMess = new StringBuilder();
				warnMess.append("Unable to execute campaign ");
				warnMess.append(getName());
				warnMess.append(" because it failed scheduling validation");
				warnMess.append(pr.getProblemsText());
				getLog().warn(warnMess);
				throw new UserException(pr);
			}
			else {
				if (!isExecutionInProgress()) {
					// Publishing happens before the flow executes. Null names no particular
					// occurrence.
					publishForExecution(null);
					getMAFlow().flowExecuteCommunication(commId, async);
				}
				else {
					StringBuffer errMess = new StringBuffer();
					errMess.append("In campaign ");
					errMess.append(getName());
					errMess.append(", user ");
					errMess.append(getUserName());
					errMess.append(" tried to execute communication while some nodes were being executed");
					getLog().warn(errMess);
					throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
				}
			}
		}
	}

	public void executeCommunication(String commId, Integer occurSeqNo, Boolean async) throws ApplicationException {
		CommunicationDO commData = getCommunication(commId);
		String resourceName = commId;
		if (commData != null) {
			resourceName = commData.getName();
		}
		CapabilityHelper.requireCapability(resourceName, "MAExecuteCampaign", getLog(), getSID());
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("executeCommunication(String commId, int occurSeqNo, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			ProblemReport pr = validatePotentialScheduleConflicts(null);
			if (ProblemReport.hasProblems(pr)) {
				StringBuilder warnMess = new StringBuilder();
				warnMess.append("Communications in campaign ");
				warnMess.append(getName());
				warnMess.append(" failed scheduling validation");
				warnMess.append(pr.getProblemsText());
				getLog().warn(warnMess);
				throw new UserException(pr);
			}
			else {
				if (!isExecutionInProgress()) {
					// Unlike the overload without an occurrence, publishing gets a one-element
					// list naming this communication and occurrence sequence number.
					List occurrenceDetails = new ArrayList();
					OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, occurSeqNo);
					occurrenceDetails.add(identifier);
					publishForExecution(occurrenceDetails);					
					getMAFlow().flowExecuteCommunication(commId, occurSeqNo, async);
				}
				else {
					StringBuffer errMess = new StringBuffer();
					errMess.append("In campaign ");
					errMess.append(getName());
					errMess.append(", user ");
					errMess.append(getUserName());
					errMess.append(" tried to execute campaign while some nodes were being executed");
					getLog().warn(errMess);
					throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
				}
			}
		}
	}

	
	public void deployCampaign() throws ApplicationException{

		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("deployCampaign() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		assertCanModify();
		CapabilityHelper.requireCapability(getName(), "MAMarkForDeployment", getLog(), getSID());
		
		// Export issues from every communication are merged before failing, so one UserException
		// reports them all. Nothing is removed or scheduled if any exist.
		List commIdList = getMAFlow().getAllCommunicationIDs();
		Iterator inputListIter = commIdList.iterator();
		ProblemReport pr = new ProblemReport();
		while (inputListIter.hasNext()) {
			String commId = (String)inputListIter.next();
			pr = ProblemReport.addAll(getMAFlow().getCommunicationExportIssues(commId), pr);
		}
		
		if(ProblemReport.hasProblems(pr)){
			throw new UserException(pr);
		}
		
		if(getLog().isDebugEnabled()){
			StringBuffer stb = new StringBuffer();
			stb.append("campBean: deploying campaign (");
			stb.append(getId());
			stb.append("): ");
			stb.append(getName());
			getLog().debug(stb);
		}
		// Existing schedule flows for the campaign and its communications are removed before a new
		// one is created. If creation then returns null, they stay removed and nothing is saved.
		removeScheduleFlowsForCampaignAndComms();

		Scheduler scheduler = new Scheduler();

		CampaignDO campaignData = getCampaignDO();
		// The schedule UUID is created on the first deploy and reused afterwards, so later deploys
		// pass the same UUID into the schedule GUID. getScheduleUUID must not return null; an
		// empty string means none has been set yet.
		if (campaignData.getScheduleUUID().length() == 0) {
			campaignData.setScheduleUUID(new UUID().getUUID());
		}
		campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(getMAUser().getResolvedUserId(), getId(),campaignData.getScheduleUUID()));
		String scheduleFlowId = scheduler.createScheduleFlowForCampaign(getSID(), campaignData);
		// The schedule flow id, the pending admin notification and the save happen only when the
		// scheduler returns an id.
		if(scheduleFlowId != null){
			campaignData.setScheduleFlowId(scheduleFlowId);
			// Publish on save is switched off before saving so that this save does not republish.
			campaignData.setPublishedOnSave(false);
			getCIFlow().addPendingNotification("Schedule", "SendToAdmin");
			saveCampaign();
		}

		return;
	}


	/**
	 * Unlike deployCampaign, the modify and capability checks here come before the MAFlow check.
	 */
	public void deployCommunication(String commId) throws ApplicationException{
		assertCanModify();
		CommunicationDO commData = getCommunication(commId);
		String resourceName = commId;
		if (commData != null) {
			resourceName = commData.getName();
		}
		CapabilityHelper.requireCapability(resourceName, "MAMarkForDeployment", getLog(), getSID());		
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("deployCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			if (getLog().isDebugEnabled()) {
				getLog().debug("campBean: deploying communication " + commId + " for campaign (" + getCampaignDO().getId() + "): " + getCampaignDO().getName());
			}
			ProblemReport pr = getMAFlow().getCommunicationExportIssues(commId);
			if(ProblemReport.hasProblems(pr)){
				throw new UserException(pr);
			}
			
			CampaignDO campaignData = getCampaignDO();

			if (campaignData.getScheduleUUID().length() == 0) {
					campaignData.setScheduleUUID(new UUID().getUUID());
			}

			campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(getMAUser().getResolvedUserId(), getId(),campaignData.getScheduleUUID()));

			Scheduler scheduler = new Scheduler();

			// Both the campaign-level schedule flow and this communication's own flow are removed
			// before the new one is created.
			removeScheduleFlowForCampaign();
			removeScheduleFlowForCommunication(commData);
			
			String scheduleFlowId = scheduler.createScheduleFlowForCommunication(getSID(), campaignData,commData);
			if (scheduleFlowId != null) {
				commData.setScheduleFlowId(scheduleFlowId);
                // Don't allow this save to re-publish.
                getCampaignDO().setPublishedOnSave(false);
                NotificationContext context = getCIFlow().getDefaultNotificationContext();
                String formattedValue = NotificationResources.getResource(NotificationResources.SCHEDULE_COMMUNICATION_MESSAGE, new Object[] {commData.getName()});
                context.addTemplateSubstVariable("APPMSG", formattedValue);
                getCIFlow().addPendingNotification("Schedule", "SendToAdmin", null, context);
				saveCampaign();
			}
			return;
		}
	}

    public List getScheduleFlowIdsForDeletion() {
        return _scheduleFlowIdsForDeletion;
    }

    /**
     * The list is created lazily, so the getter returns null until the first add. Clearing leaves
     * an empty list rather than null.
     */
    public void addScheduleFlowForDeletion(String id) {
        if (_scheduleFlowIdsForDeletion == null) {
            _scheduleFlowIdsForDeletion = new ArrayList();
        }
        _scheduleFlowIdsForDeletion.add(id);
    }

    public void clearScheduleFlowsForDeletion() {
    	_scheduleFlowIdsForDeletion = new ArrayList();
    }


	public void saveCampaign() throws ApplicationException {
	    saveCampaign(Boolean.valueOf(false));
	}

	/**
	 * Same as saveCampaign() except that the save is flagged as automatic.
	 */
	public void doAutomaticSave() throws ApplicationException{
		saveCampaign(Boolean.valueOf(true));
	}

	public void saveCampaign(Boolean automaticSave) throws ApplicationException {
		StopWatch myWatch = startTimer();
		assertCanModify();
		// Captured before saving so that any failure puts the modified flag back to this value,
		// discarding whatever the save changed it to.
		boolean wasModifiedBeforeSave = isModified();
		try {
			PublicationException pe = null;
			try{
				doSaveCampaign(null, null, null, automaticSave);
			}catch(PublicationException ae){
				if(getLog().isDebugEnabled()){
					getLog().debug("There was a problem publishing " + getName() + ", continuing the save.");
				}
				pe = ae;
			}
			// A publishing failure is held until the inner call returns and then rethrown, so it
			// still takes the outer path: the modified flag is restored and the exception reaches
			// the caller, wrapped only if it is not an ApplicationException.
			if (pe != null) {
				throw pe;
			}		
		} catch (Exception e) {
			setModified(wasModifiedBeforeSave); // Reset modified flag back to pre-save state
			StringBuffer errMess = new StringBuffer();
			errMess.append("Campaign ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			}
			else {
				throw new ApplicationException(e);
			}
		}
		finally {
			// Runs in finally so the elapsed time is logged for failed saves as well.
			stopTimer(myWatch, "Total time to save campaign: ", true);
		}
	}

	
	/**
	 * Behaves like a manual saveCampaign(Boolean), but passes campId on to doSaveCampaign.
	 */
	public void saveCampaign(String campId) throws ApplicationException {
		StopWatch myWatch = startTimer();
		assertCanModify();
		boolean wasModifiedBeforeSave = isModified();
		try {
			PublicationException pe = null;
			try{
				doSaveCampaign(campId, null, null, false);
			}catch(PublicationException ae){
				pe = ae;
				if(getLog().isDebugEnabled()){
					getLog().debug("There was a problem publishing " + getName() + ", continuing the save.");
				}
			}
			if (pe != null) {
				throw pe;
			}

		} catch (Exception e) {
			setModified(wasModifiedBeforeSave); // Reset modified flag back to pre-save state
			StringBuffer errMess = new StringBuffer();
			errMess.append("Campaign ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			}
			else {
				throw new ApplicationException(e);
			}
		}
		finally {
			stopTimer(myWatch, "Total time to save campaign with id " + campId + ": ", true);
		}
	}

}
