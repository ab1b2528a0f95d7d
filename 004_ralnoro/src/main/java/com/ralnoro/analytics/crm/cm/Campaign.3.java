package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.StringUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Campaign operations on the campaign bean and its flow. Communication, execution and deployment
 * calls require the flow to be an MAFlow and reject other flows with an ApplicationException.
 */
public class Campaign implements CampaignInterface
{
	/**
	 * Copies reference data from the incoming DO onto the bean. It also renames the flow,
	 * regenerates surrogate keys on a version change and tells the nodes about treatments that
	 * were added, changed or removed.
	 */
	@Override
	public void updateCampRefData(CampaignDO campRefDataDO) throws ApplicationException
	{
		CampaignDO mdo =  getCampaignDO();

		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(80);
			stb.append("campBean: updating campaign (");
			stb.append(mdo.getId());
			stb.append("): ");
			stb.append(mdo.getName());
			getLog().debug(stb);
		}

		// Update the name which is a flow DO property
		FlowDO fdo = getCIFlow().getFlowDOBrief();
		if (fdo != null)
		{
			// The old bean name is compared here, before it is overwritten below. If the name copy
			// moved above this check, the names would always match and the flow would never be
			// renamed.
			if (!mdo.getName().equals(campRefDataDO.getName()))
			{
				fdo.setName(campRefDataDO.getName());
			}
			mdo.setHasDiagram(true);
			mdo.setHasAudience(campRefDataDO.getHasAudience());
			mdo.setHasCellRefs(campRefDataDO.getHasCellRefs());
			mdo.setHasCells(campRefDataDO.getHasCells());
			mdo.setHasCommunications(campRefDataDO.getHasCommunications());

			notifyCampaignBriefChanged();
		}
		else
		{
			// Without a flow, clear all references to flows
			mdo.setHasDiagram(false);
			mdo.setHasAudience(false);
			mdo.setHasCellRefs(false);
			mdo.setHasCells(false);
			mdo.setHasCommunications(false);
		}

		mdo.setSchedule(campRefDataDO.getSchedule());
		mdo.setDefinition(campRefDataDO.getDefinition());
		mdo.setName(campRefDataDO.getName());
		mdo.setDescription(campRefDataDO.getDescription());
		mdo.setCode(campRefDataDO.getCode());
		mdo.setFolder(campRefDataDO.getFolder());
		mdo.setReadOnly(campRefDataDO.isReadOnly());
		mdo.setShared(campRefDataDO.isShared());
		mdo.setOwner(campRefDataDO.getOwner());
		mdo.setFolder(campRefDataDO.getFolder());
		mdo.setOptimizeStatus(campRefDataDO.getOptimizeStatus());
		mdo.setMinNumOffers(campRefDataDO.getMinNumOffers());
		mdo.setMaxNumOffers(campRefDataDO.getMaxNumOffers());
		mdo.setMinBudget(campRefDataDO.getMinBudget());
		mdo.setMaxBudget(campRefDataDO.getMaxBudget());
		mdo.setApprovalStep(campRefDataDO.getApprovalStep());
		mdo.setSaved(campRefDataDO.isSaved());
		mdo.setOldVersionTreatments(campRefDataDO.getOldVersionTreatments());
		mdo.setImage(campRefDataDO.getImage());
		// Recomputes executability only after the schedule, definition and ownership fields above
		// are on the bean.
		if (getCIFlow() instanceof MAFlow)
		{
			MAFlow maFlow = (MAFlow)getCIFlow();
			List<MACommunicationNode> commNodes = maFlow.getAllCommunicationReferences();
			if (commNodes != null) {
				for (MACommunicationNode commNode : commNodes){
					commNode.updateExecutability();
				}
			}
		}
		mdo.setImportDetails(campRefDataDO.getImportDetails());
		mdo.setSuppressPublishOnSave(campRefDataDO.isSuppressPublishOnSave());
		mdo.setCustomPageDetails(campRefDataDO.getCustomPageDetails());
		mdo.setProcessingEndDate(campRefDataDO.getProcessingEndDate());
		mdo.setProcessingStartDate(campRefDataDO.getProcessingStartDate());

		// If the version number from the update parameter differs from the bean
		// version number, regenerate all surrogate keys.
		if (isNewVersionNumber(campRefDataDO, mdo))
		{
			if (getCIFlow() != null)
			{
				if (getLog().isDebugEnabled())
				{
					getLog().debug("SKs BEFORE generating new ones");
					dumpAllSKs();
				}
				getCIFlow().generateNewlSurrogateKeys();
				generateNewStandardReplySKs();

				if (getLog().isDebugEnabled())
				{
					getLog().debug("SKs AFTER generating new ones");
					dumpAllSKs();
				}

				// New version: take over its published state
				mdo.setThisVersionPublished(campRefDataDO.isThisVersionPublished());
			}
		}

		if ((getIBFlow()!=null) && (campRefDataDO.getCurrentReportingVersionNumber() > mdo.getCurrentReportingVersionNumber()) ){
			//If the reporting version has increased, need to reset the markedForDeployment flag
			//on the flow.
			getIBFlow().resetMarkedForDeploymentVersion();
			// This changes the caller's version history, not the bean's. It must stay before the
			// copy below so that the zeroed marked-for-deployment version reaches the bean.
			campRefDataDO.getVersionHistory().setMarkedForDeploymentVersion(0);
		}

		// Update version details
		mdo.setVersionHistory(campRefDataDO.getVersionHistory());
		mdo.setAutomaticLayoutNeeded(campRefDataDO.getAutomaticLayoutNeeded());

		getCIFlow().setDescription(campRefDataDO.getDescription());

		//Compare the old and the new treatment lists and tell the nodes that reference
		//removed, changed or added treatments about the change.
		Set<String> changedNodeIds = new HashSet<String>();
		// The finally block re-enables node changed events, signals the collected nodes and ends
		// the FlowContext even if the comparison throws. isFlowIB() is read again there, so it
		// must return the same value both times or begin and end fall out of step.
		try
		{
			if (isFlowIB())
			{
				//Suppress node changed events while comparing; the changed nodes are signalled afterwards
				FlowContext.begin();
				FlowContext.setNodeChangedEventSuppressed(true);
			}

			// The old list is read from the bean before the bean takes the new list at the end of
			// this method. Moving that copy earlier would make every treatment look unchanged.
			List oldTreatmentDOList = mdo.getTreatmentUniverse();
			List newTreatmentDOList = campRefDataDO.getTreatmentUniverse();
			TreatmentDO oldTreatmentDO, newTreatmentDO;
			// A treatment counts as changed only when its real version increased. An equal or
			// lower version is ignored. If both lists are null, no node is told anything.
			if (oldTreatmentDOList != null)
			{
				Iterator oldTreatmentIter = oldTreatmentDOList.iterator();
				while (oldTreatmentIter.hasNext())
				{
					oldTreatmentDO = (TreatmentDO)oldTreatmentIter.next();
					newTreatmentDO = getTreatmentFromList(oldTreatmentDO.getId(), newTreatmentDOList);
					if (newTreatmentDO == null)
					{
						//It's been removed
						handleTreatmentChangeInNodes(null, oldTreatmentDO, changedNodeIds);
					}
					else if (newTreatmentDO.getRealVersion() > oldTreatmentDO.getRealVersion())
					{
						//It's changed
						handleTreatmentChangeInNodes(newTreatmentDO, oldTreatmentDO, changedNodeIds);
					}
				}
				if (newTreatmentDOList != null)
				{
					//Now do the reverse - look for treatments added in the newTreatmentDOList
					Iterator newTreatmentIter = newTreatmentDOList.iterator();
					while (newTreatmentIter.hasNext())
					{
						newTreatmentDO = (TreatmentDO)newTreatmentIter.next();
						oldTreatmentDO = getTreatmentFromList(newTreatmentDO.getId(), oldTreatmentDOList);
						if (oldTreatmentDO == null)
						{
							//It's new
							handleTreatmentChangeInNodes(newTreatmentDO, null, changedNodeIds);
						}
					}
				}
			}
			else if (newTreatmentDOList != null)
			{
				//All have been added
				Iterator newTreatmentIter = newTreatmentDOList.iterator();
				while (newTreatmentIter.hasNext())
				{
					newTreatmentDO = (TreatmentDO)newTreatmentIter.next();
					handleTreatmentChangeInNodes(newTreatmentDO, null, changedNodeIds);
				}
			}
		}
		finally
		{
			if (isFlowIB())
			{
				FlowContext.setNodeChangedEventSuppressed(false);
				for (String changedNodeId: changedNodeIds)
				{
					// Empty IDs and nodes that can no longer be found are skipped.
					if (!StringUtil.isEmpty(changedNodeId))
					{
					  CINode changedNode = getNodeReference(changedNodeId);
					  if (changedNode!=null)
					      changedNode.signalNodeTextChanged();
					}
				}
				FlowContext.end();
			}
			changedNodeIds.clear();
		}
		//END TreatmentChangeInNodes

		//Update the treatment Universe on the bean to be the same as the campRefDataDO
		mdo.setTreatmentUniverse(campRefDataDO.getTreatmentUniverse());
		getCIFlow().setFlowModified(true);
	}

    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException
    {
        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("updateCommunicationSchedule(String commId, ScheduleDO schedule) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
        	throw new ApplicationException(errMess.toString());
        }
        getMAFlow().updateCommunicationSchedule(commId,schedule);

    }

    public void updateCommunications(List commList) throws ApplicationException
    {
        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("updateCommunications(List commList) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
        	throw new ApplicationException(errMess.toString());
        }
        getMAFlow().updateCommunications(commList);

    }

    @Override
    public CommunicationDO getCommunication(String commId) throws ApplicationException
    {
        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
        	throw new ApplicationException(errMess.toString());
        }
        return getMAFlow().getCommunication(commId);

    }

    /**
     * Calls executeCommunication(String commId, Boolean async, Boolean failDeoptimized)
     * with failDeoptimized set to true.
     */
    @Override
    public void executeCommunication(String commId, Boolean async) throws ApplicationException
    {
    	// With only two arguments, deoptimized schedule conflicts fail the execution by default.
    	executeCommunication(commId,async,Boolean.valueOf(true));
    }

    public void executeCommunication(String commId, Boolean async, Boolean failDeoptimized) throws ApplicationException
    {
    	//Start with no traversed nodes
    	clearTraversedNodes();

    	CommunicationDO commData = getCommunication(commId);
    	//Display Name of the record being executed.
    	String name = commId;
    	// If the communication is not found, the capability check and its messages use the raw ID.
    	if ( commData != null ){
    		name = commData.getName();
    	}

    	try {
    		CapabilityHelper.assertMACapability( name,"MAExecuteCampaign", getLog(), getSID());
    	} catch (ApplicationException ae){
     		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
     		// Builds a single-problem report so the UserException carries the failed capability.
     		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("executeCommunication called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to execute this campaign.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}

        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("executeCommunication(String commId, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        //Check the campaign has no potential schedule conflicts (using current schedules)
        ProblemReport pr = validatePotentialScheduleConflicts(failDeoptimized, null);
    	if (ProblemReport.hasProblems(pr))
    	{
    		StringBuilder warnMess = new StringBuilder();
    		warnMess.append("Unable to execute campaign ");
    		warnMess.append(getName());
    		warnMess.append(" because it failed scheduling validation");
    		warnMess.append(pr.getProblemsText());
    		getLog().warn(warnMess);
    		throw new UserException ( pr );
    	}

    	//Check whether all cells connected to the communication node to be executed have
    	//a cell code.

    	MACommunicationNode commNode = (MACommunicationNode) getMAFlow().getMANodeReference(commData.getNodeId());

    	//For each cell connected to this communication node (node types 10, 11 and 18)
    	if (commNode.getInputNodeIDList()!= null){
        	for (String id : commNode.getInputNodeIDList()){
        		MANode inputNode = getMAFlow().getMANodeReference(id);
        		int nodeType = inputNode.getNodeType();
        		if (nodeType == 10
        			||  nodeType == 11
        			||  nodeType == 18) {
        			// Adds to pr instead of stopping at the first failing cell.
        			pr = inputNode.validateNodeIsExecutable(inputNode.getNodeDataDO(),async.booleanValue(), true, pr);
        		}
        	}
        	if (ProblemReport.hasProblems(pr))
        	{
        		StringBuilder warnMess = new StringBuilder();
        		warnMess.append("Unable to execute comm node ");
        		warnMess.append(getName());
        		warnMess.append(" because one of its input marketing cells does not have a cell code");
        		warnMess.append(pr.getProblemsText());
        		getLog().warn(warnMess);
        		throw new UserException ( pr );
        	}
    	}


    	//Unless nodes are already executing, check the export staging of the
    	//communication, then publish and execute it.
    	if (!isExecutionInProgress() )
		{
    	  // pr has no problems here, because any earlier problem has already thrown.
    	  pr = commNode.validateExportStaging(pr);
		  if (ProblemReport.hasProblems(pr))
		  {
			  throw new UserException ( pr );
		  }

		  //Force publishing of everything.
		  List occurrenceDetails = new ArrayList();
		  // No occurrence sequence number is given, unlike the occurrence variant below, which
		  // passes occurSeqNo.
		  OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, (Integer) null);
		  occurrenceDetails.add(identifier);
		  // Publishing comes before execution so the published data matches what runs. If
		  // publishing or execution throws, the publish-done flag is not reset.
		  publishForExecution(occurrenceDetails);
          getMAFlow().flowExecuteCommunication(commId, async);
          createCampaignDocumentAfterExecution();
          // The flag is reset both after execution and when the call is rejected because nodes are
          // executing.
          getCampaignDO().setExecutionPublishDone(false);

		}
    	else
    	{
		  getCampaignDO().setExecutionPublishDone(false);
		  StringBuffer errMess = new StringBuffer();
		  errMess.append("In campaign ");
		  errMess.append(getName());
		  errMess.append(", user ");
		  errMess.append(getUserDisplayName());
		  errMess.append(" tried to execute communication while some nodes were being executed");
		  getLog().warn(errMess);
		  throw new UserException ( ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING );

    	}

    }

    /**
     * Same flow as the variant above, but for a single occurrence. Schedule conflicts are checked
     * with failDeoptimized false, and neither the input cells nor the export staging are
     * validated.
     */
    public void executeCommunication(String commId, Integer occurSeqNo, Boolean async) throws ApplicationException
    {
    	//Start with no traversed nodes
    	clearTraversedNodes();

    	CommunicationDO commData = getCommunication(commId);
    	//Display Name of the record being executed.
    	String name = commId;
    	if ( commData != null ){
    		name = commData.getName();
    	}

    	try {
    		CapabilityHelper.assertMACapability( name,"MAExecuteCampaign", getLog(), getSID());
    	} catch (ApplicationException ae){
     		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
     		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("executeCommunication called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to execute this campaign.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}

        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("executeCommunication(String commId, int occurSeqNo, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        //Check the campaign has no potential schedule conflicts (using current schedules)
        ProblemReport pr = validatePotentialScheduleConflicts(false, null);
    	if (ProblemReport.hasProblems(pr))
    	{
    		StringBuilder warnMess = new StringBuilder();
    		warnMess.append("Communications in campaign ");
    		warnMess.append(getName());
    		warnMess.append(" failed scheduling validation");
    		warnMess.append(pr.getProblemsText());
    		getLog().warn(warnMess);
    		throw new UserException(pr);
    	}

    	//Unless nodes are already executing, publish and execute the communication occurrence.
    	if (!isExecutionInProgress() )
		{
    	  //Force publishing of everything.
		  List occurrenceDetails = new ArrayList();
		  OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, occurSeqNo);
		  occurrenceDetails.add(identifier);
		  publishForExecution(occurrenceDetails);
          getMAFlow().flowExecuteCommunication(commId, occurSeqNo, async.booleanValue());
          createCampaignDocumentAfterExecution();
          getCampaignDO().setExecutionPublishDone(false);

		}
    	else
    	{
		  getCampaignDO().setExecutionPublishDone(false);
		  StringBuffer errMess = new StringBuffer();
		  errMess.append("In campaign ");
		  errMess.append(getName());
		  errMess.append(", user ");
		  errMess.append(getUserDisplayName());
		  errMess.append(" tried to execute campaign while some nodes were being executed");
		  getLog().warn(errMess);
		  throw new UserException (ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);

    	}

    }

    /**
     * The modify check runs before the deployment capability check. The capability is checked
     * against the campaign name.
     */
    public void deployCampaign() throws ApplicationException
    {
    	//First check can modify campaign
    	assertCanModify();

    	try {
    		CapabilityHelper.requireCapability( getName(), "MAMarkForDeployment", getLog(), getSID());
    	} catch (ApplicationException ae){
    		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
    		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("deployCampaign called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to mark this campaign for deployment.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}
    	doDeployCampaign();
    }

    /**
     * Deploys the campaign. The old schedule flows are removed only after validation passes, so a
     * failed validation leaves them in place.
     */
    private void doDeployCampaign() throws ApplicationException
    {
    	if (!getCIFlow().isMAFlow() ) {
    		StringBuffer errMess = new StringBuffer();
    		errMess.append("deployCampaign() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
    		errMess.append(getName());
    		getLog().error(errMess);
    		throw new ApplicationException(errMess.toString());
    	}

    	//Check the campaign can be deployed (comm exports, cells and links are executable)
    	ProblemReport validatonPr = validateCommsExportsExecutable(null);
    	validatonPr = getMAFlow().validateCellAndLinkExecutable(validatonPr, null);
    	if ( ProblemReport.hasProblems(validatonPr)){
    		throw new UserException(validatonPr);
    	}

    	if (getLog().isDebugEnabled())
    	{
    		StringBuffer stb = new StringBuffer();
    		stb.append("campBean: deploying campaign (");
    		stb.append(getId());
    		stb.append("): ");
    		stb.append(getName());
    		getLog().debug(stb);
    	}

    	//First remove any existing Schedule flows associated with this campaign in DB
    	removeScheduleFlowsForCampaignAndComms();

    	//update any new campaign level scheduling and UUID
    	new Scheduler();
    	CampaignDO campaignData = getCampaignDO();

    	//Set up the schedule UUID if not present
    	if (campaignData.getScheduleUUID() == null || campaignData.getScheduleUUID().length() == 0) {
    		campaignData.setScheduleUUID(new UUID().getUUID());
    	}
    	String campID = getId();
    	String uuID = campaignData.getScheduleUUID();
    	String userID = getMAUser().getUserId();
    	//Set up tempSchedParams for use during publishing
    	campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(userID, campID, uuID));

    	if (getLog().isDebugEnabled()){
    		getLog().debug("temp params on camp create side");
    		logScheduleParams(userID, campID, uuID, campaignData.getTempScheduleMD5Sum(), getLog());
    	}

    	String scheduleFlowId = Scheduler.createScheduleFlowForCampaign(getSID(), campaignData);
    	// A null ID means no schedule flow was created. The campaign is then not saved and the
    	// published-on-save flag is left as it was.
    	if (scheduleFlowId != null)
    	{
    		//Record the schedule flow ID, only if one was created.
    		campaignData.setScheduleFlowId(scheduleFlowId, getUserDisplayName(), "flowSubmitted", new Date());

    		//Set the ScheduleManagerScheduleDO for the schedule being saved for the campaign
    		SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
    		ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(getSID(), scheduleFlowId);
    		if (scheduleManagerScheduleDO!=null)
    		{
    			// The schedule manager DO is filled from the campaign's current schedule. It is
    			// stored below even when it is null.
    			scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO( getSchedule());
    		}
    		campaignData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);

    		//Reset this flag and save the campaign.
    		campaignData.setPublishedOnSave(false);
    		getCIFlow().addPendingNotification("Schedule", "SendToAdmin");
    		saveCampaign(Boolean.valueOf(true));
    	}
    }


    public void deployCommunication(String commId) throws ApplicationException
    {
    	//First check can modify campaign
    	assertCanModify();
    	// getCommunication throws for a non-MAFlow flow, so that check happens before the
    	// capability check.
    	CommunicationDO commData = getCommunication(commId);
    	//Display Name of the record being executed.
    	String name = commId;
    	if ( commData != null ){
    		name = commData.getName();
    	}

    	try {
    		CapabilityHelper.requireCapability( name, "MAMarkForDeployment", getLog(), getSID());
    	} catch (ApplicationException ae){
    		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
    		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("deployCommunication called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to mark this campaign for deployment.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}

    	doDeployCommunication(commId);
    }
}
