package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Inbound flow. Adds arbitration-event handling for decision treatment campaigns, treatment
 * campaign set references and deploy checks. Node and link edits here also flag test case results
 * for reset.
 */
public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface
{
	private boolean _resetTestCaseResults = false;
	private ArbitrationEventDataDO _arbitrationEventForTesting = null;
	/**
	 * Per-thread name prefix passed when an arbitration event is created. A non-empty value sends
	 * the new event to the testing slot instead of the start node. Each thread sees its own value,
	 * and an unset value reads as null.
	 */
	public static ThreadLocal<String> prependName = new ThreadLocal<>();

    /**
     * With no campaign the type falls back to "decisionCampaign", so the arbitration-event
     * methods, which act only on "decisionTreatmentCampaign", do nothing.
     */
    public String getDecisionCampaignType() {
    	CampaignDO cDO = getCampaignDO();
    	if (null==cDO) {
    		return "decisionCampaign";
    	}
		return cDO.getDecisionCampaignType();
	}

	@Override
	public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException {
		if (getStartNode() == null) {
			return null;
		}
		return getStartNode().getInputVariables();
	}

	/**
	 * Does nothing when there is no start node.
	 */
	private void setArbitrationEvent(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException {
		if( getStartNode() != null ) {
			getStartNode().setArbitrationEvent(arbitrationEvent);
		}
    }

	public ArbitrationEventDataDO getArbitrationEventForTesting() throws ApplicationException {
		return _arbitrationEventForTesting;
	}

	private void setArbitrationEventForTesting(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException {
		_arbitrationEventForTesting = arbitrationEvent;
    }

	public static FlowDefinition copyFlowDefinition( FlowDefinition fd )
	{
		return null;
	}

	public void deleteArbitrationEvent() throws ApplicationException {
		deleteArbitrationEvent(false);
	}

	/**
	 * When testing is true, works on the testing slot instead of the start node's event. For the
	 * start node's event, a flow in status "MarkedForDeployment" keeps its stored event and only
	 * the reference is cleared.
	 */
	public void deleteArbitrationEvent(boolean testing) throws ApplicationException {
		if (!getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			return;
		}
		ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
		String eventName = "";
		if (testing) {
			if (getArbitrationEventForTesting()!=null) {
				eventName = getArbitrationEventForTesting().getPhysicalName();
			}
		} else {
			if (getStartNode()!=null && getStartNode().getArbitrationEvent()!=null) {
				eventName = getStartNode().getArbitrationEvent().getPhysicalName();
			}
			if (this.getDeploymentStatus().equals("MarkedForDeployment")) {
				eventName = "";
			}
		}
		try {
			// An empty name means there is nothing to delete, but the reference is still cleared
			// below.
			if (eventName.length() > 0) {
				getLog().debug("Clearing out arbitration event [" + eventName + "]");
				arbitrationEvent.delete(getSID(),eventName);
			}
		} catch (Exception e) {
			// Failures to delete the event are ignored; the event field is cleared regardless.
		}

		clearArbitrationEvent(testing);
	}

	public void clearArbitrationEvent(boolean testing) throws ApplicationException {
		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			if (testing) {
				setArbitrationEventForTesting(null);
			} else {
				setArbitrationEvent(null);
			}
       	}
	}

	/**
	 * Returns null for campaigns other than decision treatment campaigns. The event is built from
	 * the campaign, the start node input variables, the business context name and this thread's
	 * prependName.
	 */
	public ArbitrationEventDataDO createArbitrationEvent()  throws ApplicationException {
		if (!getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			return null;
		}
		ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
		ArbitrationEventDataDO event  = arbitrationEvent.createAndSave(getSID(),getCampaignDO(), getStartNodeInputVariables(),getBusinessContextDO().getName(), prependName.get());
		// A non-empty prefix keeps the event only in the testing slot and leaves the start node
		// untouched.
		if (prependName.get()!=null && prependName.get().length() > 0) {
			setArbitrationEventForTesting(event);
		} else {
			setArbitrationEvent(event);
		}
		this.getLog().debug("Arbitration event ["+event.getPhysicalName()+"] has been created.");
		return event;
	}

	/*
	 * Returns true if the treatment campaign set is marked for deployment and all of its member flows are too.
	 */
	public boolean canUseDeployedTreatmentSet(String tcsId) throws  ApplicationException {
		CITreatmentCampaignSet treatmentSetIO = new CITreatmentCampaignSet();
		TreatmentCampaignSetDO tcsDO = treatmentSetIO.load(getSID(), tcsId, false, false);
		return canUseDeployedTreatmentSet(tcsDO, treatmentSetIO);
	}

	/*
	 * Returns true if the treatment campaign set is marked for deployment and all of its member flows are too.
	 */
	public boolean canUseDeployedTreatmentSet(TreatmentCampaignSetDO tcsDO, CITreatmentCampaignSet tcs) throws  ApplicationException {
		// Boolean.getBoolean reads a JVM system property, and setting it to "true" makes this
		// always return false. A marked set with no member flows counts as usable.
		if (tcsDO.getMarkedForDeployment() && !Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration")) {
			List<FlowConciseInfoDO> flowConcises = tcs.getMemberCampaignFlows(getSID(), tcsDO);
			for (FlowConciseInfoDO flowConcise : flowConcises) {
				// A null status is treated like "notMarkedForDeployment". Any other status is
				// accepted.
				if (flowConcise.getDeploymentStatus()== null || flowConcise.getDeploymentStatus().equals("notMarkedForDeployment")) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Covers nodes of type 52 (data cast to ReplyNodeDataDO) and type 65 (data cast to
	 * AddStagedTreatmentsNodeDataDO). Every node in the reference list must be an IBNode, or the
	 * cast fails.
	 */
	public void deleteTreatmentSetEvents() throws ApplicationException {
		List nodes = super.getNodeReferenceList();
		List treatmentSets = new ArrayList();
		for (CINode ciNode : (List<CINode>)nodes) {
			IBNode node = (IBNode)ciNode;
			if (node.getType()==52 || node.getType()==65) {
		        List<AudienceDO> audiences = new ArrayList<AudienceDO>();
                if (node.getType()==52) {
	                ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
	                audiences = rnddo.getAudienceList();
                } else {
                	AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)node.getNodeDataDO();
                	audiences = astNode.getStagingAudienceList();
                }
                if (audiences==null) {
                	continue;
                }
                for (AudienceDO audience : audiences) {
                	if (!audience.isArbitrationGroupSelected()) {
                		continue;
                	}
                	ArbitrationGroupDO treatmentSet = audience.getArbitrationGroup();
                	TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(treatmentSet.getTreatmentCampaignSetName(),"",getBusinessContextDO().getName(),treatmentSet.getTreatmentCampaignSetID(), treatmentSet.getInputVariables(), getSID());
                	// Several audiences can select the same set. The physical event name
                	// de-duplicates them, so two audiences on set A cause one remove per call.
                	if (treatmentSets.contains(eventCreator.physicalEventName(true))) {
                		continue;
                	}
                	eventCreator.remove(true);
                	treatmentSets.add(eventCreator.physicalEventName(true));
                }
		    }
		}
	}

	/**
	 * Rebuilds the direct treatment campaign set references from the selected arbitration groups,
	 * then adds the indirect ones. The direct list stays null when nothing is referenced, and its
	 * IDs are not de-duplicated.
	 */
	private void updateInboundReferences() throws ApplicationException {
    	List campaignTreatmentSetsReferenced = null;
		List nodes = super.getNodeReferenceList();
		for (Iterator it=nodes.iterator(); it.hasNext();) {
			IBNode node = (IBNode)it.next();
		    if (node.getType()== 52) {
		        ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
		        List<AudienceDO> audienceList = rnddo.getAudienceList();
		        campaignTreatmentSetsReferenced = getTreatmentCampaignSetIds(campaignTreatmentSetsReferenced, audienceList);
		    }
		    if (node.getType()== 65) {
		        AddStagedTreatmentsNodeDataDO astNodeDataDO = (AddStagedTreatmentsNodeDataDO)node.getNodeDataDO();
		    	List<AudienceDO> audienceList = astNodeDataDO.getStagingAudienceList();
		        campaignTreatmentSetsReferenced = getTreatmentCampaignSetIds(campaignTreatmentSetsReferenced, audienceList);
		    }
		}
		getFlowDO().setCampaignTreatmentSetsReferenced(campaignTreatmentSetsReferenced);
		// And fill in the indirect references.
		IndirectInboundReferences references = new IndirectInboundReferences(this, getSID());
		references.determineReferences();
		references.specifyReferencesOnFlowData(getFlowDO());
	}


	/**
	 * Adds to and returns the list passed in, creating it on the first selected group. With a null
	 * list and no selected group the result stays null. Audiences with a null or unselected group
	 * are skipped.
	 */
	private List<String> getTreatmentCampaignSetIds(List campaignTreatmentSetsReferenced, List<AudienceDO> audienceList) {
		if (audienceList==null) {
			return campaignTreatmentSetsReferenced;
		}
		for (Iterator iter=audienceList.iterator(); iter.hasNext();) {
		    AudienceDO audience = (AudienceDO)iter.next();
		    ArbitrationGroupDO treatmentCampaignSet = audience.getArbitrationGroup();
		    if (null==treatmentCampaignSet || !audience.isArbitrationGroupSelected()) {
		    	continue;
		    }
		    if (null == campaignTreatmentSetsReferenced) {
		        campaignTreatmentSetsReferenced = new ArrayList<String>();
		    }
		    campaignTreatmentSetsReferenced.add(treatmentCampaignSet.getTreatmentCampaignSetID());
		}
		return campaignTreatmentSetsReferenced;
	}

	/**
	 * Matched by surrogate key, so a second call for the same reply node adds nothing. Null
	 * entries and entries without a key never match.
	 */
	public void addNodeToDeletedNodeDataDOList(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException
	{
		if (replyNodeDataDO == null) {
			return;
		}

		if (getDeletedNodeDataDOList() == null) {
			setDeletedNodeDataDOList(new ArrayList<DeletedNodeDataDO>());
		}

		boolean foundNode = false;
		for (DeletedNodeDataDO dndDO : getDeletedNodeDataDOList()) {
			if (dndDO != null && dndDO.getSurrogateKey()!=null &&  dndDO.getSurrogateKey().equals(replyNodeDataDO.getSurrogateKeyNbr())) {
				foundNode = true;
				break;
			}
		}

		if (!foundNode) {
			getDeletedNodeDataDOList().add(new DeletedReplyNodeDataDO(replyNodeDataDO));
		}
	}

	/**
	 * Removes at most one entry: the first that matches.
	 */
	public void removeNodeFromDeletedNodeDataDOList(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException
	{
		if (replyNodeDataDO == null || getDeletedNodeDataDOList() == null) {
			return;
		}

		DeletedNodeDataDO currDndDO = null;
		for (DeletedNodeDataDO dndDO : getDeletedNodeDataDOList()) {
			if (dndDO != null && dndDO.getSurrogateKey()!=null && dndDO.getSurrogateKey().equals(replyNodeDataDO.getSurrogateKeyNbr())) {
				currDndDO = dndDO;
				break;
			}
		}
		if(currDndDO != null) {
			getDeletedNodeDataDOList().remove(currDndDO);
		}
    }

	/**
	 * A standard reply with no definition is tracked as deleted, and one with a definition is
	 * taken off that list. Nothing happens when no reply node can be built from it.
	 */
	public void updateStandardReplyDeletedNode(StandardReplyDO srDO) throws ApplicationException
	{
		ReplyNodeDataDO rndDO = Publisher.createReplyNodeFromStandardReply(srDO, getCampaignDO());

		if (rndDO == null) {
			return;
		}
		if (srDO.getDefinition() == null) {
			addNodeToDeletedNodeDataDOList(rndDO);
		} else {
			removeNodeFromDeletedNodeDataDOList(rndDO);
		}
	}

	@Override
	public void addNodeLink(final String fromNodeID, final String toNodeID, boolean pasteOverride) throws ApplicationException
	{
		// The variable-info cache is cleared before the base call adds the link.
		clearVarInfoDOCache();
		super.addNodeLink(fromNodeID, toNodeID, pasteOverride);
		setResetTestCaseResults(true);
	}

	@Override
	public void addNodeLinks(final String[] fromNodeIDs, final String toNodeID) throws ApplicationException
	{
		clearVarInfoDOCache();
		super.addNodeLinks(fromNodeIDs, toNodeID);
	}

	@Override
	public NodeDO copyAndAddNode(final NodeDataDO nodeData) throws ApplicationException
	{
		NodeDO nodeDO = super.copyAndAddNode(nodeData);
		setResetTestCaseResults(true);
		return nodeDO;
	}

	@Override
	protected NodeDO createAndAddNode(final CINode ciNode, final CreateType type, final int x, final int y) throws ApplicationException
	{
		NodeDO nodeDO = super.createAndAddNode(ciNode, type, x, y);
		setResetTestCaseResults(true);
		return nodeDO;
	}

	@Override
	public void removeNodeLink(final String fromNodeID, final String toNodeID) throws ApplicationException
	{
		super.removeNodeLink(fromNodeID, toNodeID);
		setResetTestCaseResults(true);
	}

	@Override
	public void updateNode(final CINode ciNode, final NodeDataDO nodeData) throws ApplicationException
	{
		super.updateNode(ciNode, nodeData);
		setResetTestCaseResults(true);
	}

	/**
	 * Set to true by the node and link edits overridden here. It is only cleared by an explicit
	 * setResetTestCaseResults(false).
	 */
	public boolean isResetTestCaseResults()
	{
		return _resetTestCaseResults;
	}

	public void setResetTestCaseResults(boolean resetTestCaseResults)
	{
		_resetTestCaseResults = resetTestCaseResults;
	}

	/**
	 * Always returns false.
	 */
	@Override
	public boolean isLinkTargetViewable(final CINodeID ciNodeID) throws ApplicationException, RemoteException
	{
		return false;
	}

	/**
	 * Works on a deep copy, so persistedVariables is left as is. If either list is null, the copy
	 * is returned with no updates. For each variable the comparator reports unchanged by name, the
	 * current variable with the same physical name (case-insensitive) supplies the value, or the
	 * error value when updateErrorValue is set, plus the where-clause operator. Example: persisted
	 * X=1 and current x=5 give X=5.
	 */
	public List<IBVariableDO> updateVariableAssignments(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables, boolean updateErrorValue) {
		List<IBVariableDO> updatedVariables = BaseDO.deepCopy(persistedVariables);
		VariableComparator comparator = new VariableComparator(updatedVariables, currentVariables);
		if (updatedVariables==null || currentVariables==null) {
			return updatedVariables;
		}
		for (Iterator<IBVariableDO> updatedVarIter = updatedVariables.iterator(); updatedVarIter.hasNext();) {
			IBVariableDO updatedVariable = updatedVarIter.next();
			if (comparator.isUnchanged(updatedVariable.getName())) {
				// The loop does not break, so when several current variables share a physical
				// name, the last one wins.
				for (Iterator currentVarIter = currentVariables.iterator(); currentVarIter.hasNext();) {
					IBVariableDO currentVariable = (IBVariableDO)currentVarIter.next();
					if (currentVariable.getPhysicalName().equalsIgnoreCase(updatedVariable.getPhysicalName())) {
						if (updateErrorValue) {
							updatedVariable.setErrorValue(currentVariable.getErrorValue());
						} else {
							updatedVariable.setValue(currentVariable.getValue());
						}
						updatedVariable.setWhereClauseOp(currentVariable.getWhereClauseOp());
					}
				}
			}
		}
		return updatedVariables;
	}

	/**
	 * Missing capability, an unapproved campaign, a passed end date or treatment problems throw
	 * UserException. Undeployed sub-diagrams and treatment set problems are returned in the report
	 * instead, which is null when there are none.
	 */
	@Override
	public ProblemReport checkDeployAvailable(SID sid) throws ApplicationException
	{
		try {
			CapabilityHelper.requireCapability(getName(), "MAMarkForDeployment",
					getLog(),getSID());
		} catch (ApplicationException ae) {
			MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
			ProblemReport pr = null;
			pr = ProblemReport.addProblem(maProblem , pr );
			if(getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("markForDeployment called on flow ");
				errMess.append(getCampaignName());
				errMess.append(" but user ");
				errMess.append(getMAUser().getDisplayableUserName());
				errMess.append(" does not have permission to mark this flow for deployment.");
				getLog().warn(errMess);
			}
			throw new UserException( pr );
		}

		CampaignDO campaignDO = getCampaignDO();
		if ( null != campaignDO ) {
			if ( !campaignDO.isApproved() ) {
				ProblemReport pr = null;
				MAProblem maProblem = new MAProblem(null, null, null, null, new UserException(ErrorCode.CAMPAIGN_NOT_APPROVED_FOR_DEPLOYMENT));
				pr = ProblemReport.addProblem(maProblem , pr );
				throw new UserException( pr );
			}

			Date now = new Date();
			Date endDate = null;
			LocalDateTimeDTO processingEndDate = campaignDO.getProcessingEndDate();
			if (processingEndDate != null) {
				endDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
			}
			// A null end date never blocks deployment. An end date equal to now is not before it,
			// so it passes.
			if (endDate != null && endDate.before(now) ) {
				ProblemReport pr = null;
				MAProblem maProblem = new MAProblem(null, null, null, null, new UserException(ErrorCode.DEPLOY_CAMPAIGN_END_DATE_PASSED));
				pr = ProblemReport.addProblem(maProblem , pr );
				throw new UserException( pr );
			}
		}


		// check the treatments
		ProblemReport treatmentProblems = validateTreatments();
		if (ProblemReport.hasProblems( treatmentProblems )) {
			throw new UserException( treatmentProblems );
		}

		ProblemReport problemReport = null;

	    try
	    {
			// begin and end bracket the sub-diagram and set lookups. end runs in finally even if a
			// lookup throws.
			FlowContext.begin();

			List<String> subDiagramNames = getSubDiagramsNotDeployedRecursively();
			if ( subDiagramNames != null && subDiagramNames.size() > 0 ) {
				// Remove duplicates and join names with new line character.
				Set<String> dedup = new HashSet<String>( subDiagramNames );
				String names = StringUtils.join( dedup, "\n" );
				Serializable[] args = new Serializable[] { names };
				problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.DEPLOY_SUBDIAGRAMS_NEED_DEPLOYMENT, null, null, args ), problemReport );
			}

			ProblemReport tcsProblems = isTreatmentCampaignSetsDeployed();
			problemReport = ProblemReport.addAll( tcsProblems, problemReport );
	    }
	    finally
	    {
	    	FlowContext.end();
	    }

		return problemReport;
	}

	/**
	 * Nodes of type 55 are cast to SubDiagramNode. Returns null when there are none, or when none
	 * reports an undeployed name. Names can repeat across sub-diagrams.
	 */
	public List<String> getSubDiagramsNotDeployedRecursively() throws ApplicationException {
		List<String> subDiagramNames = null;
		List nodeTypes = Arrays.asList ( new Integer[] { new Integer( 55 ) } );
		List nodeIds = getNodesOfType(nodeTypes);
		if ( nodeIds == null ) {
			return null;
		}

		for ( int i=0; i<nodeIds.size(); i++ ) {
			String nodeId = (String)nodeIds.get( i );
			SubDiagramNode subDiagramNode = (SubDiagramNode)getCINodeLocal(nodeId);
			List<String> subFlows = subDiagramNode.getSubDiagramsNotDeployedRecursively();
			if ( subFlows != null ) {
				if ( subDiagramNames == null ) {
					subDiagramNames = new ArrayList<String>();
				}
				subDiagramNames.addAll( subFlows );
			}
		}

		return subDiagramNames;
	}

	@Override
	public List getSubDiagramsRecursively() throws ApplicationException {
		List<SubDiagramNodeDataDO> subDiagrams = new ArrayList<SubDiagramNodeDataDO>();
		List nodeTypes = Arrays.asList ( new Integer[] { new Integer( 55 ) } );
		List nodeIds = getNodesOfType(nodeTypes);
		if ( nodeIds == null ) {
			return null;
		}

		for ( int i=0; i<nodeIds.size(); i++ ) {
			String nodeId = (String)nodeIds.get( i );
			SubDiagramNode subDiagramNode = (SubDiagramNode)getCINodeLocal(nodeId);
			List<SubDiagramNodeDataDO> subFlows = subDiagramNode.getSubDiagramsRecursively();
			if ( subFlows != null ) {
				subDiagrams.addAll( subFlows );
			}
		}

		return subDiagrams;
	}

	private String makeDisplayString( List<String> names )
	{
		if ( names == null )
			return null;

		StringBuilder stb = new StringBuilder();
		for ( Iterator iter=names.iterator(); iter.hasNext(); ) {
			String name = (String)iter.next();
			if ( stb.length() > 0 ) {
				stb.append( ", " );
			}
			stb.append( name );
		}
		return stb.toString();
	}
}
