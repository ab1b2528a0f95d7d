package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

public class RemoveStagedTreatmentsNode extends IBNode implements RunTimeGenerationInterface,FlowEventListener, IBNodeCopyPaste {



	/**
	 * Constructor
	 * @param ibFlow   - parent flow
	 * @param nodeID   - nodeID
	 * @throws ApplicationException
	 */
	public RemoveStagedTreatmentsNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		super(66, ibFlow, nodeID);

		RemoveStagedTreatmentsNodeDataDO nodeData = new RemoveStagedTreatmentsNodeDataDO(getNodeID(), getNodeName());
		// Only decision-treatment campaigns get a default subject at construction. setSubjectInfo
		// is called with null reply and nodeId so that it always fills the subject and its
		// variables.
		if("decisionTreatmentCampaign".equals(ibFlow.getDecisionCampaignType())) {
			//set default subject, subject variables, decision subject
			String defaultSubjectId = getDefaultSubjectID();
			nodeData.setSubjectID(defaultSubjectId);
			setSubjectInfo(nodeData, null, null);
		}
		// The data object is filled before it is attached to the node.
		setNodeDataDO(nodeData);
		
		//register on the flow
		getCIFlow().register(this);
	}

	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO ndata, boolean updateNodeStatus,
			boolean logExceptions, ProblemReport pr, String displayName) throws ApplicationException {
		String[] args = {getNodeName()};
		if(ndata!=null){
			// Precondition: non-null data must be a RemoveStagedTreatmentsNodeDataDO, or the cast
			// throws ClassCastException.
			RemoveStagedTreatmentsNodeDataDO stagedData = (RemoveStagedTreatmentsNodeDataDO)ndata;

			// A null subject id is an error. The id "SASSubjectMatchesInput" is valid only when a
			// downstream reply has a defined subject. Any other id must have values for its
			// required subject variables and must pass variable validation.
			if(ndata.getSubjectID()==null){ //no subject available for null treatment subject
				pr=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REMOVE_STAGED_NODE_NO_SUBJECT, getNodeID(), getNodeName(), args, displayName), pr);
			}else if(ndata.getSubjectID().equals("SASSubjectMatchesInput")){ //if no associated reply, then there is no subject
				ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(ndata.getNodeId());
				if(reply==null || reply.getDefinition()==null ||reply.getDefinition().getSubject()==null ||
						  reply.getDefinition().getSubject().getId()==null ||
						  reply.getDefinition().getSubject().getId().equals("sAsSubjectNotDefined")){
					pr=ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REMOVE_STAGED_NODE_NO_SUBJECT, getNodeID(), getNodeName(), args, displayName), pr);
				}
			}else{
				List subjectVars = stagedData.getSubjectVariables();
				if(!VarHelper.isRequiredVariablesHaveValues(subjectVars,getLog())){
					if(logExceptions) getLog().error("A required subject variable does not have a value", getNodeName(), getNodeID());
					pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBJECT_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, displayName), pr);
				}
				ProblemReport vpr=VarHelper.validateVariables(new DataPatternContextDO(ndata),
						subjectVars, getIBFlow(), getLog(),
						true, true, ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, displayName);
				pr=ProblemReport.addAll(vpr, pr);			
			}
		}

		// Superclass validation runs in every case, including a null ndata, and adds its problems
		// to the report built here.
		pr = super.validateNodeIsExecutable(ndata, updateNodeStatus, logExceptions, pr, displayName);
		return pr;
	}


	/**
	 * Validates the node; delegates to the superclass.
	 */
	@Override
	public ProblemReport validate(String flowName) throws ApplicationException{
		ProblemReport pr = super.validate(flowName);
		return pr;
	}

	/**
	 * Refresh the node data (replace/update stale info)
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO ndata) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO rstnData = (RemoveStagedTreatmentsNodeDataDO)ndata;

		ReplyDefinitionDO replyDef = null;
		// The subject information is rebuilt from the downstream reply before the superclass
		// refresh runs, so the superclass sees the current subject variables. No reply leads to a
		// null definition and an undefined subject.
		ReplyNodeDataDO replyNode = getIBFlow().getDownstreamReplyNode(ndata.getNodeId());
		if(replyNode!=null) {
			replyDef = replyNode.getDefinition();
		}
		this.setSubjectInfo(rstnData, replyDef, null);

		//Handle subject vars here
		MAUser user = MASessionHelper.getMASession(this.getSID()).getMAUser();
		NodeDataDO ndd = super.refreshNodeData(ndata, user.getDisplayableUserName(),false);

		return ndd;
	}

	private void setSubjectInfo(RemoveStagedTreatmentsNodeDataDO ndata, ReplyDefinitionDO replyDefinition, String nodeId) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO oldNData = null;
		try { oldNData = (RemoveStagedTreatmentsNodeDataDO)ndata.clone(); }
		catch(CloneNotSupportedException e){ oldNData = ndata; } //should not happen;


		ReplyNodeDataDO replyNode = getIBFlow().getDownstreamReplyNode(ndata.getNodeId());
		// A non-null nodeId means the call comes from a reply-definition event. Such an event only
		// matters when it names this node's current downstream reply; an event from any other
		// reply, or one arriving while no reply is downstream, leaves the subject untouched. Calls
		// from the constructor and refresh pass null and always continue.
		if(nodeId!=null && (replyNode==null || !replyNode.getNodeId().equals(nodeId))) {
			return; //a reply has been removed or added which does not effect subject definition
		}
		ndata.setReplyNodeAssociated(replyNode!=null);		
		
		//Set subject info
		String subjectId = "sAsSubjectNotDefined";
		List<IBVariableDO> vars = null;
		// When the subject follows the reply, an event with a definition takes its subject id from
		// that definition and then loads the subject and its variables below. Otherwise, if the
		// downstream reply has a definition, the subject and variables are taken from the reply
		// node and the method returns. With no reply or no definition, the id stays
		// "sAsSubjectNotDefined".
		if("SASSubjectMatchesInput".equals(ndata.getSubjectID())){ //handle it differently.
			if(nodeId!=null && replyDefinition!=null) { //from an add / update event from a reply
				SubjectDO subj = replyDefinition.getSubject();
				if(subj!=null) subjectId = subj.getId();
				//fall through and get the subject vars
			}else if(replyNode!=null) {
				ReplyDefinitionDO rdef = replyNode.getDefinition();
				if(rdef!=null){
					SubjectDO replySubj = rdef.getSubject();
					ndata.setSubject(replySubj);
					ndata.setSubjectVariables(BaseDO.deepCopy(replyNode.getSubjectVariables()));
					return; //All set!
				}
				//else fall through
			}
		}else { //reply-independent Subject
			subjectId = ndata.getSubjectID();
		}
		
		if("sAsSubjectNotDefined".equals(subjectId)) {
			ndata.setSubject(null);
			// vars is still null on this path, so an undefined subject leaves the node with no
			// subject and null subject variables, not an empty list.
			ndata.setSubjectVariables(vars);
		}else {
			SubjectDO subject = WebAppContext.getDataPatternManagerBean().getSubject(this.getSID(), subjectId);
			ndata.setSubject(subject);
			vars = FlowUtility.getSubjectVars(subjectId, getSID());
			ndata.setSubjectVariables(vars);
		}
	}

	/**
	 * Get the node data DO for the UI. The user data item selection may be off if the user
	 * has changed in the reply node.
	 * @return NodeDataDO
	 * @throws ApplicationException
	 */
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		NodeDataDO ndata = super.getNodeDataDO();
		// Only a node whose subject follows the reply is refreshed for the UI, because the reply's
		// subject can change without this node being told. An independent subject is returned as
		// stored.
		if(ndata instanceof RemoveStagedTreatmentsNodeDataDO && 
				"SASSubjectMatchesInput".equals(((RemoveStagedTreatmentsNodeDataDO)ndata).getSubjectID())){
			ndata = refreshNodeData(ndata);
		}
		return ndata;
	}



	/**
	 * getNodeAttributeList() returns a NodeAttributeList for use in a viewer
	 * to display the major attributes for a node.
	 *
	 * @param forDiagram  If true, the method will format value
	 *                    items slightly differently, so that
	 *                    the values are displayed nicely as "hotlinks"
	 *                    in a diagram.
	 *
	 * @throws ApplicationException
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException  {
		NodeAttributeList nodeAttrs=new NodeAttributeList();
		// Show subject id
		RemoveStagedTreatmentsNodeDataDO nodeData=(RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();
		String subjectID=nodeData.getSubjectID();
		if ("SASSubjectMatchesInput".equals(subjectID)) {
			// The trailing number is the level used in the attribute list: 1 for node-level
			// entries, 2 per package, 3 for a treatment code, and 4 for its details.
			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"),FlowResources.getResource("IBNode.Subject.defaultToReply.txt"),1);
			ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(nodeData.getNodeId());
			String associatedReplyName = "";
			if (reply != null) {
				associatedReplyName = reply.getNodeName();
			}
			nodeAttrs.add(FlowResources.getResource("IBNode.AssociatedReply.txt"),associatedReplyName,1);
		}
		else {
			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"),getSubjectName(subjectID),1);
		}
		// Subject Variables
		List subjectVars = this.getSubjectVariables();
		if (subjectVars != null && subjectVars.size() > 0) {
			nodeAttrs.add(FlowResources.getResource("IBNode.SubjectVariables.txt"),"",true);
			Iterator iter=subjectVars.iterator();
			while (iter.hasNext()) {
				IBVariableDO subjectVar = (IBVariableDO)iter.next();
				nodeAttrs = addVariableAttributes(nodeAttrs, subjectVar);
				nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),subjectVar.getValue(),2);
				nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),subjectVar.isRequired(),2);
			}
		}

		// Packages
		List audienceList = nodeData.getAudienceList();

		if (audienceList != null && audienceList.size() > 0) {
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Packages.txt"),"",true);
			Iterator<AudienceDO> iter=audienceList.iterator();
			// For each audience add cell name, code, and list of treatments:
			while (iter.hasNext()) {
				AudienceDO audience=iter.next();
				nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCellName.txt"),audience.getNodeName(),2);
				nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCellCode.txt"),audience.getCellCode(),2);

				// List channels
				List<String> channelList = audience.getRemoveStagedTreatmentsChannels();
				List<String> localisedChannelList = new ArrayList<String>();
				// An empty or null channel list is shown as all channels. Otherwise the localised
				// names are joined, for example "Email, SMS".
				String s = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.AllChannels.txt");
				if (channelList != null && channelList.size()>0) {
					for (String name : channelList) {
						String localisedName = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(name);
						localisedChannelList.add(localisedName);
					}
					s = StringUtils.join(localisedChannelList, ", ");
				}
				nodeAttrs.add(FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.Channels.txt"),s,2);

				List<TreatmentDO> treatments=audience.getTreatmentList();

				String removalMethod = "";
				// Removal method codes 0 to 3 map to these texts. Any other code shows an empty
				// value.
				switch(audience.getRemoveStagedTreatmentsMethod()) {
					case 0:
						removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.AllTreatments.txt");
						break;
					case 1:
						removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.AllByCustomDetailTags.txt");
						break;
					case 2:
						removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.Specific.txt");
						break;
					case 3:
						removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.SpecificByCustomDetailTags.txt");
						break;
					default:
						break;
				}
				nodeAttrs.add(FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.RemovalMethod.txt"),removalMethod,2);


                // Method 0 removes all treatments, so "All" is shown even if the package still
                // lists treatments.
                if (0 == audience.getRemoveStagedTreatmentsMethod()) {
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.txt"),FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.All.txt"),2);
                } else if ((treatments!=null) && (treatments.size()>0)) {
					nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.txt"),"",2);
					SID sid=this.getSID();
					BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
					Iterator<TreatmentDO> treatmentIter=treatments.iterator();
					// Priority is the 1-based position of the treatment in the package list.
					int priority=1;
					boolean showPriority=true;
					while (treatmentIter.hasNext()) {
						TreatmentDO treatment=treatmentIter.next();
						nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Code.txt"),treatment.getDisplayCode(),3);
						nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Name.txt"),treatment.getDisplayName(),4);
						if (!bctx.getUseExternalTreatmentList()) {
							nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Folder.txt"),treatment.getFolder(),4);
						} // if (!bctx.getUseExternalTreatmentList())
						nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"),treatment.getDescription(),4);
						if(treatment!=null){
							if(forDiagram){
								nodeAttrs.addUnformattedObject(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"),treatment.getAssetLink(),4,true,false);
							}else{
								LinkDO assetLink=treatment.getAssetLink();
								if(assetLink!=null){
									String linkValue=assetLink.getLabel();
									if((linkValue==null)||(linkValue.trim().length()==0))
										linkValue=assetLink.getLink();
									nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"),linkValue,4);
								}else{
									nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"),"",4);
								}
							}
						}
						if(showPriority){
							nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Priority.txt"),priority,4);
						}
						priority++;

						List customDetails = null;
						// Prompt values take precedence over the plain custom detail list when
						// both are present.
						if(treatment.getPromptValues()!=null){
							customDetails = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(),null);
						}else{
							customDetails = treatment.getCustomDetailList();
						}

						if (!bctx.getUseExternalTreatmentList()) {
							FlowUtility.addCustomDetailsToNodeAttributeList(customDetails,this.getSID(),nodeAttrs,forDiagram,4);
						} // if (!bctx.getUseExternalTreatmentList())

					} // while (treatmentIterator...)
				} // if (treatments!=null)
			} // while(iter.hasNext()...)
		}  // if (audienceList!=null &&...
		return nodeAttrs;
	}

	/**
	 * Override of addInputNode.  Adds the input node to IBNode normally.
	 * The audienceList is also updated to reflect the additional packages,
	 * if the input node is a cell node.
	 * <p>
	 * It also propagates package lists from any upstream nodes if those nodes
	 * are RemoveStagedTreatmentsNodes or AddStagedTreatmentsNodes (recursive)
	 *
	 * @param nodeID  The input node added.
	 *
	 * @throws ApplicationException
	 */
	@Override
	public void addInputNode(String nodeID) throws ApplicationException {
		// The superclass attaches the input first; this node and its downstream nodes then gain
		// audiences. A staged input contributes all cells upstream of it; a cell node contributes
		// itself. Any other node type contributes nothing.
		super.addInputNode(nodeID);
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
		if (ibNode instanceof AddStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		} else if (ibNode instanceof RemoveStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		} else if (ibNode instanceof IBCellNode) {
			upstreamCellNodeIDs=new ArrayList<String>();
			upstreamCellNodeIDs.add(nodeID);
		}
		if (upstreamCellNodeIDs != null) {
			addAudienceForNode(upstreamCellNodeIDs);
		}
	}



	/**
	 * Get the IDs of all the cells upstream of this node. This will be
	 * an empty list if there are none. It is a recursive method
	 *
	 */
	public List<String> getUpstreamCellNodeIDs() throws ApplicationException {
		// This recurses through staged-treatment inputs until it reaches cell nodes and relies on
		// the flow having no cycle among them. When two inputs lead to the same cell, that id
		// appears once per path.
		List<String> upstreamCellNodeIDs=new ArrayList<String>();

		List<String> inputNodeIDList=getInputNodeIDList();
		if (inputNodeIDList!=null) {
			for (String  inputNodeID : inputNodeIDList) {
				CINode inputNode=getCIFlow().getNodeReference(inputNodeID);
				if (inputNode instanceof AddStagedTreatmentsNode) {
					upstreamCellNodeIDs.addAll(((AddStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());
				} else if (inputNode instanceof RemoveStagedTreatmentsNode) {
					upstreamCellNodeIDs.addAll(((RemoveStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());
				}else if (inputNode instanceof IBCellNode) {
					upstreamCellNodeIDs.add(inputNodeID);
				}
			}
		}
		return upstreamCellNodeIDs;
	}


	/**
	 * Add an AudienceDO to the audienceList for the node.  This is invoked
	 * when a new input node is connected, to synch up the audienceList with
	 * what the list is based upon the inputs.
	 *
	 * @param upstreamCellNodeIDs  The IDs of the upstream cell nodes added.
	 *
	 * @throws ApplicationException
	 */
	public void addAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData=(RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();
		for (String upstreamCellNodeID : upstreamCellNodeIDs) {
			// The head node has no real audience and is skipped, both here and in any propagation.
			if (!upstreamCellNodeID.equals(getIBFlow().getHeadNodeID())) { // we don't need add headNode to list, it's a dummy audience.
				IBNode ibNode=getIBFlow().getIBNodeReference(upstreamCellNodeID);
				// Every listed id other than the head must resolve to a node in this flow;
				// otherwise the error is logged and thrown.
				if (ibNode==null) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to obtain reference to node ");
					errMess.append(upstreamCellNodeID);
					errMess.append(" in flow ");
					errMess.append(getCIFlow().getName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
				// An audience is added only for cell nodes that have none yet, and only when the
				// flow is a campaign. Downstream staged and reply nodes are still updated in either case.
				if ((ibNode instanceof IBCellNode)
						&& getIBFlow().isFlowCampaign()
						&& findAudienceForCell(upstreamCellNodeID) == null) {
					AudienceDO ado = new AudienceDO();
					CINode upstreamCellNode = getCIFlow().getNodeReference(upstreamCellNodeID);
					ado.setNodeID(upstreamCellNode.getNodeID());
					ado.setNodeName(upstreamCellNode.getNodeName());
					ado.setCellCode(upstreamCellNode.getNodeCode());
					ado.setDescription(upstreamCellNode.getNodeDescription());
					nodeData.addToAudienceList(ado);
				}
				List<String> outputNodeIdList = getOutputNodeIDList();
				if (outputNodeIdList!=null) {
					for(String outputNodeId : outputNodeIdList){
						CINode outputNode = getCIFlow().getNodeReference(outputNodeId);
						if (outputNode instanceof AddStagedTreatmentsNode) {
							((AddStagedTreatmentsNode)outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
						} else if (outputNode instanceof RemoveStagedTreatmentsNode) {
							((RemoveStagedTreatmentsNode)outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
						} else if(outputNode instanceof ReplyNode){
							((ReplyNode)outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
						}
					}
				}
			} // if (!upstreamCellNodeID.equals(getIBFlow().getHeadNodeID()))
		} // for (String upstreamCellNodeID : upstreamCellNodeIDs)
	}

	/**
	 * Get list of all  IBVariables referenced in the node.
	 * Does not include the assignment  variables.
	 *
	 * @return  list of all IBVariableDOs referenced in the node; empty if none.
	 * @throws ApplicationException
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException{
		List rval = new ArrayList();
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null) {
			rval.addAll(nodeData.getSubjectVariables());
		}
		return rval;
	}

	/**
	 * Get list of all  IBVariables in the node.  This would normally be subject variables that are also
	 * user input variables.
	 *
	 * @return  list of all IBVariableDOs in the node; empty if none.
	 * @throws ApplicationException
	 */
	@Override
	public List getNodeVariables() throws ApplicationException{
		List rval = new ArrayList();
		List subjectVariables = this.getSubjectVariables();
		if (subjectVariables != null) {
			rval.addAll(this.getSubjectVariables());
		}
		return rval;
	}

	/**
	 * return the list of UDF IBVariableDOs that reference IBVariables
	 * @return list of variables referenced
	 * @throws ApplicationException
	 */
	protected List getTreatmentUDFIBVariableValueDOsForCell(String nodeId) throws ApplicationException{
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List audienceList=nodeData.getAudienceList();

		TreatmentCellHelper helper= new TreatmentCellHelper(audienceList);
		List vars = helper.treatmentUDFIBVariableValueDOsForCell(nodeId, this.getIBFlow());

		return vars;
	}

	protected List<IBVariableDO> getSubjectVariables() throws ApplicationException {
		String subjectId = getSubjectID();
		// When the subject follows the reply, the reply's variables are returned, or an empty list
		// if no reply exists. Otherwise the node's own list is returned, which may be null.
		if("SASSubjectMatchesInput".equals(subjectId)) {
			ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(this.getNodeID());
			if(reply!=null) {
				return reply.getSubjectVariables();
			}
		}else {
			RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
			return nodeData.getSubjectVariables();
		}
		return Collections.EMPTY_LIST;
	}


	/**
	 * Get the audienceDO for a node, based on its node ID.
	 *
	 * @param cellNodeId
	 * @return  The AudienceDO, or null if it cannot be found.
	 * @throws ApplicationException
	 */
	public AudienceDO findAudienceForCell(String cellNodeId) throws ApplicationException{
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();

		if (nodeData == null) return null;
		List audiences=nodeData.getAudienceList();
		if (audiences !=null && cellNodeId != null) {
			Iterator it = audiences.iterator();
			while (it.hasNext()) {
				AudienceDO audience = (AudienceDO)it.next();
				// Cell ids are compared ignoring case. The first matching audience is returned.
				if (audience.getNodeID().equalsIgnoreCase(cellNodeId))
					return audience;
			}
		}
		return null;
	}

	/**
	 * Get the List of input variables for this node from given audienceDO-cell
	 * @param cellNodeId
	 * @return List inputVariables.
	 * @throws ApplicationException
	 */
	public List getInputVariablesForCell(String cellNodeId) throws ApplicationException{
		List inputVariables=new ArrayList();
	
		AudienceDO audience = this.findAudienceForCell(cellNodeId);
		// Treatment variable references are collected only for a cell that has an audience on this
		// node. Subject variables are added in every case.
		if(audience!=null){
			//the method below checks for audience being appropriate
			List udfValuesTheReferenceOtherVariables = this.getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);
			if(udfValuesTheReferenceOtherVariables!=null && !udfValuesTheReferenceOtherVariables.isEmpty()){
				inputVariables.addAll(udfValuesTheReferenceOtherVariables);
			}
		}
		List subjectVars = this.getSubjectVariables();
		if (subjectVars != null) {
			inputVariables.addAll(this.getSubjectVariables());
		}
		return inputVariables;
	}



	/**
	 * Do the runtime generation: creates an assignment node that
	 * transitions to the first output node.
	 */
	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// Precondition: at least one output node. Only the first output is used; get(0) throws on
		// an empty list.
		List<NodeDO> outputNodes = this.getOutputNodes();
		NodeDO outputNode = outputNodes.get(0);
		IBNode ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());

		//		create the runtime node, transition, event
		String headNodeName = this.getNextAvailableRunTimeNodeName();

		//		Add runtime Node
		AssignmentNodeType removeStagedNode=factory.createAssignmentNodeType();
		removeStagedNode.setName(headNodeName);
		removeStagedNode.setDescription(getDescription());
		removeStagedNode.setDisplayName(getNodeName());
		List<TransitionType> transitionsForNextNode = removeStagedNode.getTransitions();
		TransitionType transition=factory.createTransitionType();
		transition.setName(getNodeHelper().getTransitionName(ibNode.getNodeName()));
		// The rule "true" makes the transition unconditional, so the generated assignment node
		// always passes to that output.
		transition.setRule( "true" );
		// The transition targets the output node's id, while its name is built from the node name.
		transition.setDestinationNodeName(ibNode.getNodeID());
		transitionsForNextNode.add(transition);
		rtFlow.getAssignmentNodes().add(removeStagedNode);

		return removeStagedNode;
	}

	/**
	 * This method is called when an input is being removed from a node.
	 * It is overloaded here so that any input audiences for the node
	 * are also removed from the audienceList.
	 *
	 * After the audiences are removed, invoke the superclass method
	 * to do the rest of the work.
	 *
	 * @param nodeID  The nodeID of the node being disconnected
	 * @throws ApplicationException
	 */
	@Override
	public  void removeInputNode(String nodeID) throws ApplicationException {
		// Mirrors addInputNode in reverse: audiences for the upstream cells are removed here and
		// downstream first, and then the superclass detaches the input.
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
		if (ibNode instanceof AddStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		} else if (ibNode instanceof RemoveStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		} else if (ibNode instanceof IBCellNode) {
			upstreamCellNodeIDs=new ArrayList<String>();
			upstreamCellNodeIDs.add(nodeID);
		}
		if (upstreamCellNodeIDs != null) {
			removeAudienceForNode(upstreamCellNodeIDs);
		}
		super.removeInputNode(nodeID);
	}

	/**
	 * Remove the AudienceDOs of the given cells from the audienceList for the node,
	 * and propagate the removal to downstream staged treatment and reply nodes.
	 *
	 * @param upstreamCellNodeIDs  The IDs of the cell nodes being removed.
	 *
	 * @throws ApplicationException
	 */
	public void removeAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();
		List<AudienceDO> audienceList=nodeData.getAudienceList();
		for (String upstreamCellNodeID : upstreamCellNodeIDs) {
			if(!upstreamCellNodeID.equals(getCIFlow().getHeadNodeID())){
				//Find the audience in the audienceList which matches the node ID
				//of the input node being removed.  If one is found, kill reference
				//and set it back into the node data.  Note the type paranoia.
				if (audienceList != null) {
					// Get element to kill first
					Iterator iter=audienceList.iterator();
					// Only the first audience with a matching node id is removed.
					AudienceDO adoToKill=null;
					while (iter.hasNext()) {
						AudienceDO ado=(AudienceDO)iter.next();
						if (ado.getNodeID().equals(upstreamCellNodeID)) {
							adoToKill=ado;
							break;
						}
					}
					// Now remove it if it was found; removed here, not in loop, to avoid invalidating iterator
					if (adoToKill != null) {
						audienceList.remove(adoToKill);
					}
					if (nodeData != null)
						nodeData.setAudienceList(audienceList);
				} else {
					// Log error.  Shouldn't happen!
					if (getLog().isWarnEnabled()) {
						StringBuffer errMess=new StringBuffer();
						errMess.append("Node ");
						errMess.append(getNodeName());
						errMess.append(" had no audience list when trying to remove input node ");
						errMess.append(upstreamCellNodeID);
						errMess.append(" in campaign ");
						errMess.append(getCIFlow().getFlowName());
						getLog().warn(errMess);
					}
				}
				// Removal is propagated to staged and reply outputs for each non-head id in the
				// list.
				List<String> outputNodeIdList = getOutputNodeIDList();
				for(String outputNodeId : outputNodeIdList){
					CINode outputNode = getCIFlow().getNodeReference(outputNodeId);
					if (outputNode instanceof AddStagedTreatmentsNode) {
						((AddStagedTreatmentsNode)outputNode).removeAudienceForNode(upstreamCellNodeIDs);
					} else if (outputNode instanceof RemoveStagedTreatmentsNode) {
						((RemoveStagedTreatmentsNode)outputNode).removeAudienceForNode(upstreamCellNodeIDs);
					} else if(outputNode instanceof ReplyNode){
						((ReplyNode)outputNode).removeAudienceForNode(upstreamCellNodeIDs);
					}
				}
			} // if (!upstreamCellNodeID.equals(getCIFlow().getHeadNodeID()))
		} // for (String upstreamCellNodeID : upstreamCellNodeIDs)
	}


	//EVENT HANDLING -------------------------------------------------------------------------------

	/**
	 * Handle events on the flow.
	 */
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {
		//The node posting the event should have taken appropriate action. This is not
		//the destination of the post.
		if (event.getNodeId() != null &&  event.getNodeId().equals(getNodeID())) {
			return;
		}
		if (event.getAction().equals("node changed")) {
			//handle user input variables and system vars
			handleNodeChangeEvent(event);
		}
		if (event.getAction().equals("event changed")) {
			//handle user input variables and system vars
			handleEventChange(event);
		}
		if (event.getAction().equals("process changed")) {
			handleProcessChangeEvent(event);
		}
		if (event.getAction().equals("output variable changed")) {
			handleOutputVariableChange(event);
		}
		if (event.getAction().equals("process return as data grid changed")) {
			handleProcessReturnAsDataGridChangeEvent(event);
		}
		if (event.getAction().equals("campaign definition changed")) {
			handleCampaignDefinitionChangeEvent(event);
		}
		
		// The event's node id names the reply whose definition changed. setSubjectInfo uses it to
		// ignore replies that are not downstream of this node.
		if (event.getAction().equals("reply definition changed")) {
			RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
			setSubjectInfo(nodeData, event.getReplyDefiniton(), event.getNodeId());
		}


		
		// Node state is recomputed after every action except "campaign definition changed" and
		// "process changed", including actions that match no handler.
		if (!event.getAction().equals("campaign definition changed") &&
		        !event.getAction().equals("process changed")) {
			setNodeState(updateNodeState());
		}

	}


	/**
	 * This method updates the reference in this node from an audience node that is
	 * upstream, when the code of the node has been changed by the user.
	 *
	 * @param cellNodeID  The nodeID of the node whose code has been changed
	 * @param cellCode  The new code
	 * @throws ApplicationException
	 */
	public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException {
		getNodeHelper().updateCellCode(cellNodeID, cellCode);
		signalNodeTextChanged();
	}






	/**
	 * Return a List<AudienceDO>, which is the definition of the audience
	 * associated with this node. It is based on the upstream cell nodes.
	 * The list may be empty, or null if there is no node data.
	 * @return audiences
	 */
	public List<AudienceDO> getAudienceList() throws ApplicationException {
		List<AudienceDO> audienceList = null;
		if( getNodeDataDO()!=null) {
			audienceList = ((RemoveStagedTreatmentsNodeDataDO)getNodeDataDO()).getAudienceList();
		}
		return audienceList;
	}

	/**
	 * Update the list of variable IDs and node IDs referenced by the node. Neeeded
	 * when importing flows/campaigns etc where the IDs have changed, but this node
	 * still refers to referenced variables or nodes.
	 *
	 * @param old2NewNodeIDMap  Map of old node IDs to new nodeIDs
	 * @param old2NewVarInfoIdMap  Map of old IBVariableIDs to new IBVariableIDs
	 * @return  boolean, true if referenced IDs updated, false if not
	 * @throws ApplicationException
	 */
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID,CINodeID> old2NewNodeIDMap,
			Map<String,String> old2NewVarInfoIdMap) throws ApplicationException {
		// The result is true if either the superclass or updateVarInfo changed any id.
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

		//Search all the variable locations referenced in the node so that they- should they exist- refer to the
		//correct structured variable
		List referencedVars = getReferencedVariablesInNode();
		if(getAudienceList()!=null) {
			for( AudienceDO audienceDO : getAudienceList() ) {
				if( audienceDO.getTreatmentList()!=null) {
					for(TreatmentDO treatment : (List<TreatmentDO>) audienceDO.getTreatmentList() ) {
						if( treatment.getPromptValues()!=null ) {
							List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(treatment.getPromptValues(), true);
							for( PromptDefinitionInterface promptDef : promptDefs ) {
								if( PromptHelper.isDescriptiveText( promptDef )) continue; //nothing to do
								try {
									Object value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef); 
									if( value instanceof SimpleAnnotatedValue ) {
										SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)value;
										// Only prompt values annotated with "varInfoId" refer to a
										// variable. Descriptive text and values without a stored
										// entry are skipped.
										if( aValue.isAnnotationValueAvailable("varInfoId") ) { //variable ref
											referencedVars.add(value);
										}
									}
								}catch( PromptValueNotFoundException e)  { }
							}
						}else{
							List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
							if( customDetails!=null ) {
								for(FieldInfoDO udf : customDetails) {
									if(udf!=null){
										if(udf.getValue() instanceof IBVariableValueDO){
											referencedVars.add(udf.getValue());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);
		return ret;
	}


	/**
	 * propagateNameChange
	 *
	 * This routine propagates changes from a cell node to any audience objects of interest
	 * and to downstream nodes so that they can regenerate cell specific fields as reqd
	 *
	 * @param alreadyVisitedNodes  The nodes already visited during propagation
	 * @param nodeID  The nodeID whose name has changed
	 * @param nodeName  The new name of the node
	 * @exception ApplicationException
	 */
	@Override
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes,String nodeID, String nodeName) throws ApplicationException {
		// A node already visited in this propagation returns at once, which stops repeated work
		// when paths join.
		if(alreadyVisitedNodes.contains(this.getNodeID())){
			return alreadyVisitedNodes;
		}
		Set<String> touchedNodes = super.propagateNameChange(alreadyVisitedNodes,nodeID, nodeName);
		//Find the first audience in the audienceList which matches the node ID
		//and update its name.
		List<AudienceDO> audienceList = ((RemoveStagedTreatmentsNodeDataDO)getNodeDataDO()).getAudienceList();
		if (audienceList != null) {
			// Only the first audience for the renamed cell is updated.
			for(AudienceDO ado : audienceList  ){
				if (ado.getNodeID().equals(nodeID)) { 
					ado.setNodeName(nodeName) ;
					break;
				}
			}
		}
		return touchedNodes;
	}



	/**
	 * This routine reloads the node setup info from the database and apply's it to this node.
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport pr) throws ApplicationException{
		pr = super.reloadSetup(pr);
		return pr;
	}


	/**
	 * handleTreatmentChangeInNodes is used in cases where a treatment changes.  In this
	 * case, any packages referencing the treatment are scanned, and the changed treatment is "pushed"
	 * into them, invalidating the old definition.
	 *
	 * @param newTreatmentDO  The new definition for the treatment
	 * @param origTreatmentDO  The old definition for the treatment, used to locate which to substitute
	 * @throws ApplicationException
	 */
	public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
		List<TreatmentReferenceDO> treatmentsToDisplay=((RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO()).getTreatmentsToDisplay();
		if (treatmentsToDisplay!= null) {
			// A null new treatment means deletion. Display references to the old id are removed
			// here, and the same treatment is removed from every audience below. A non-null new
			// treatment with a null original returns without changes.
			if( newTreatmentDO==null) {
				Iterator<TreatmentReferenceDO> iter = treatmentsToDisplay.iterator();
				while( iter.hasNext()) {
					TreatmentReferenceDO targetTreatRef=iter.next();
					if (origTreatmentDO.getId().equals(targetTreatRef.getTreatmentId())) {
						iter.remove();
					}
				}

			}else if(origTreatmentDO ==null ) {
				return;
			}
		}
		if (origTreatmentDO==null) {
			return;
		}
		List audienceList=getAudienceList();
		if (audienceList==null)
			return;
		Iterator audienceIter=audienceList.iterator();
		while (audienceIter.hasNext()) {
			AudienceDO ado=(AudienceDO)audienceIter.next();
			List<TreatmentDO> treatmentList=ado.getTreatmentList();
			if (treatmentList == null) {
				continue;
			}
			ListIterator<TreatmentDO> treatmentIter=treatmentList.listIterator();
			while( treatmentIter.hasNext() ) {
				TreatmentDO targetTreatmentDO=treatmentIter.next();
				if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
					if (newTreatmentDO==null) {
						if (getLog().isDebugEnabled()) {
							StringBuffer stb=new StringBuffer(120);
							stb.append("removing treatment ");
							stb.append(origTreatmentDO.getName());
							stb.append(" from add staged treatment node");
							stb.append(this.getNodeName());
							stb.append(" in campaign ");
							stb.append(this.getCIFlow().getCampaign().getName());
							getLog().debug(stb);
						}
						treatmentIter.remove();
					}else{
						if (getLog().isDebugEnabled()) {
							StringBuffer stb=new StringBuffer(120);
							stb.append("Updating treatment ");
							stb.append(newTreatmentDO.getName());
							stb.append(" from add staged treatment node");
							stb.append(this.getNodeName());
							stb.append(" in campaign ");
							stb.append(this.getCIFlow().getCampaign().getName());
							getLog().debug(stb);
						}

						try{
							// The replacement keeps the copy number of the entry it replaces, so
							// that slot in the audience keeps its identity while taking the new
							// definition.
							int saveCopyNumber=targetTreatmentDO.getCopyNumber();
							TreatmentDO newTreatmentCopy= (TreatmentDO)newTreatmentDO.clone();
							newTreatmentCopy.setCopyNumber(saveCopyNumber);

							// ListIterator.set replaces the entry in place, so the treatment order
							// and the priorities derived from it in getNodeAttributeList stay the
							// same.
							treatmentIter.set(newTreatmentCopy);

						}catch( CloneNotSupportedException e) {
							getLog().error("Cloning of Treatment in RemoveStagedTreatmentNode.handleTreatmentChangeInNodes failed");
							throw new ApplicationException(e);
						}
					}
				}
			}
		}
		setNodeState(this.updateNodeState());
		signalNodeTextChanged();
	}


	/**
	 * sanityCheck() checks to make sure that a node is "sane", which means that
	 * any referenced elements really exist.  It is called before saving (persisting)
	 * a flow, as a final sanity check on correctness.
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport pr) throws ApplicationException {
		return pr;
	}

	/**
	 * Validate that given node can be copied to the clipboard
	 * @param copySetNodes The list of nodes that are also being copied to the clipboard, so that a reconnection validation can be made
	 * @return NodeCopyDescription The result of the copyable check
	 */
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException  {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}

	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
			throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO dataDO = (RemoveStagedTreatmentsNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);
        RemoveStagedTreatmentsNodeDataVO dataVO = (RemoveStagedTreatmentsNodeDataVO)(Object)nodeDataVO;
        
        // The subject id must be stored before the refresh, because refreshNodeData resolves
        // "SASSubjectMatchesInput" against the downstream reply using this id.
        dataDO.setSubjectID(dataVO.subjectID);
        //FIRST, get the correct subj id from the reply node if its set to match the input
        dataDO = (RemoveStagedTreatmentsNodeDataDO)refreshNodeData(dataDO);
        
        //THEN, set the subject var refs
        // Set the  objects from the ID's passed from client
        List<IBVariableDO> variables = dataDO.getSubjectVariables();
        // Client values are matched to the refreshed variables by position. They are applied only
        // when both lists exist and have the same length; otherwise every value sent by the client
        // is ignored. For example, 3 refreshed variables and 2 client values means nothing is set.
        if (variables!=null && dataVO.subjectVariables!=null && variables.size() == dataVO.subjectVariables.size())
        {
            CIFlow ciFlow = this.getCIFlow();
            for(int i=0 ; i < variables.size() ; i++)
            {
                IBVariableDO subjectVariable=variables.get(i);
                // The subject variables only hold values.  The type and name is held at the node level (with the variable ID / location id reference)
                subjectVariable.setValue(IBVariableHelper.getValue(ciFlow, sid, dataVO.id, dataVO.subjectVariables.get(i).value));
            }
        }
		return dataDO; 
	}

	@Override
	public void addOutputNode(String node) throws ApplicationException {
		super.addOutputNode(node);
		downstreamReplyNodeMayHaveChanged();
	}

	@Override
	public void removeOutputNode(String node) throws ApplicationException {
		super.removeOutputNode(node);
		downstreamReplyNodeMayHaveChanged();
	}

	/**
	 * Hook to indicate that the downstream NodeData has changed and
	 * node state needs to be fixed
	 * @throws ApplicationException
	 */
	public void downstreamReplyNodeMayHaveChanged() throws ApplicationException {
		// Adding or removing an output can change which reply is downstream. State is recomputed
		// here and in every upstream staged-treatment node, recursively.
		setNodeState(this.updateNodeState());
		List<String> inputNodeIDList=getInputNodeIDList();
		if (inputNodeIDList!=null) {
			for (String  inputNodeID : inputNodeIDList) {
				CINode inputNode=getCIFlow().getNodeReference(inputNodeID);
				if (inputNode instanceof AddStagedTreatmentsNode) {
					((AddStagedTreatmentsNode)inputNode).downstreamReplyNodeMayHaveChanged();
				} else if (inputNode instanceof RemoveStagedTreatmentsNode) {
					((RemoveStagedTreatmentsNode)inputNode).downstreamReplyNodeMayHaveChanged();
				}
			}			
		}
	}

	@Override
	public ProblemReport updateFromOldNodeDescriptor(
			CINodeClipboardEntry nodeDescriptor, // source of paste
			int xOffset,
			int yOffset,
			Map<CINodeID,CINodeID> old2NewNodeIDMap,
			Map<String,String> old2NewVarInfoIdMap,
			ProblemReport problems ) throws ApplicationException {
		ProblemReport pr = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, problems);
		RemoveStagedTreatmentsNodeDataDO destination=(RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();
		RemoveStagedTreatmentsNodeDataDO source=(RemoveStagedTreatmentsNodeDataDO)nodeDescriptor.getNodeDataDO();
		List<IBVariableDO> subjectVariables = BaseDO.deepCopy( source.getSubjectVariables());
		// If the source has no subject variables, they are rebuilt from the inbound service for
		// the source subject id. If that id is null, the result is assigned as is, whether null or
		// empty.
		if( subjectVariables==null || subjectVariables.isEmpty() ) {
			String subjectID = source.getSubjectID();
			if( subjectID!=null ) {
				subjectVariables = FlowUtility.inboundSubjectVariables(getSID(), subjectID);	// use the vars obtained by the inbound service as source
			}
		}
		destination.setSubjectVariables(subjectVariables);  // BUT assign them to the new paste (these are not id dependent) since the old node data may reference old variable location ids 
		destination.setSubjectID( source.getSubjectID() );  
		destination.setSubject( source.getSubject() ); 
		// Display references are carried over only if every referenced treatment id still exists
		// in the campaign universe. A single missing id clears the whole list rather than trimming
		// it.
		if(source.getTreatmentsToDisplay()!=null) {
			boolean treatmentsToDisplayModified = false;
			ArrayList<TreatmentReferenceDO> treatmentsToDisplay=new ArrayList<TreatmentReferenceDO>();
			CampaignDO campaignDO = getCampaignDO();
			for(TreatmentReferenceDO oldTreatmentRefDO : source.getTreatmentsToDisplay() ) {
				TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId());
				if( universeTreatmentDO==null) {
					treatmentsToDisplayModified=true;
					break;
				}
				TreatmentReferenceDO newTreatmentRefDO = new TreatmentReferenceDO( oldTreatmentRefDO.getTreatmentId(),oldTreatmentRefDO.getTreatmentCopyNumber());
				treatmentsToDisplay.add(newTreatmentRefDO);		
			}
			if( treatmentsToDisplayModified) {
				destination.setTreatmentsToDisplay(null); //just leave blank
			}else {
				destination.setTreatmentsToDisplay(treatmentsToDisplay); 
			}
		}
		
		//check for valid treatments used in this copy of the node
		if( source.getAudienceList()!=null ) {
			for(AudienceDO audience : source.getAudienceList() ) {
				if(audience.getTreatmentList()!=null ) {
					for(TreatmentDO treatment : (List<TreatmentDO>) audience.getTreatmentList() ) {
						// Source treatments missing from the universe only produce a warning and
						// set the hidden modification flag here. Whether they are re-attached is
						// decided later by copyAudienceFromSource, which attaches only universe
						// treatments and matches them by name.
						if( treatment!=null && getCampaignDO().getTreatmentDOFromUniverse(treatment.getId())==null ) {
							String[] args = { treatment.getDisplayCode() };
							this.addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, getNodeID(), getNodeName(), args));
							setHiddenModificationFlag(true);
							if( getLog().isWarnEnabled()) {
								StringBuilder stb = new StringBuilder();
								stb.append("Removing treatment ");
								stb.append(treatment.getDisplayCode());
								stb.append("/");
								stb.append(treatment.getDisplayName());
								stb.append(" from node ");
								stb.append(getNodeName());
								stb.append(" since it does not exist in the treatment universe for campaign ");
								stb.append(getCampaignDO().getName());
								getLog().warn(stb);
							}
						}
					}
				}
			}
		}
		
		return pr;
	}

	@Override
	public ProblemReport pastePostReconnectionUpdate(
			CINodeClipboardEntry nodeEntry, // The clip node
			List<CINodeClipboardEntry> nodeEntryList, // list of copied nodes
			int xOffset,
			int yOffset,
			Map<CINodeID,CINodeID> old2NewNodeIDMap,
			Map<String,String> old2NewVarInfoIdMap, 
			String campaignDefinitionId) throws ApplicationException {
		ProblemReport problems = null;

		RemoveStagedTreatmentsNodeDataDO source = (RemoveStagedTreatmentsNodeDataDO)nodeEntry.getNodeDataDO();
		// Audiences are filtered before the superclass paste update runs. Only the problems from
		// filterAudience are returned.
		problems = filterAudience(source,old2NewNodeIDMap, old2NewVarInfoIdMap, problems);
		super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, campaignDefinitionId);

		return problems;
	}

	/**
	 * This method reinstantiates the assignments from the source to match existing inputs for the given
	 * destination
	 * @param source
	 * @param old2NewNodeIDMap
	 * @param old2NewVarInfoIdMap
	 * @param problems
	 * @return the problem report
	 * @throws ApplicationException
	 */
	private ProblemReport filterAudience(
			RemoveStagedTreatmentsNodeDataDO source, 
			Map<CINodeID,CINodeID> old2NewNodeIDMap,
			Map<String,String> old2NewVarInfoIdMap, 
			ProblemReport problems) throws ApplicationException {
		//Verify there are audiences in the old and new targets
		RemoveStagedTreatmentsNodeDataDO destination = (RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();
		if (destination.getAudienceList() == null || source.getAudienceList() == null) {
			return problems;
		}	

		//create mapping of audience ID to audience object for faster lookup
		Map<CINodeID,AudienceDO> pasteAudienceIDMap = new HashMap<CINodeID,AudienceDO>( destination.getAudienceList().size() );
		for( AudienceDO newAudienceDO : destination.getAudienceList() ) {
			pasteAudienceIDMap.put( new CINodeID(newAudienceDO.getNodeID()), newAudienceDO );
		}

		//Try and reconcile the original pasted audience to the current audience based on the
		//nodes upstream of this one given the paste added these to the flow
		for( AudienceDO sourceAudience : source.getAudienceList() ) {
			String copyInputNodeID = sourceAudience.getNodeID();
			CINodeID pasteInputCINodeID = old2NewNodeIDMap.get(new CINodeID(copyInputNodeID) );
			// A source audience whose upstream cell was not part of the paste has no mapped id and
			// is dropped without a problem entry.
			if(pasteInputCINodeID==null){
				continue; //An upstream node was not pasted...
			}

			// find the paste audience in the list
			AudienceDO destinationAudience = pasteAudienceIDMap.get(pasteInputCINodeID);
			// The upstream cell was pasted, but no matching audience exists on this node. This is
			// reported as a problem and the source audience's treatments are not copied.
			if( destinationAudience == null ) {
				String[] args = { getNodeName(), sourceAudience.getNodeName() };
				problems = ProblemReport.addProblem(new MAProblem("appException",ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL, getNodeID(), getNodeName(), args), problems);
				continue;
			}

			//gather up treatments etc. making the choice in the paste which is present in the source
			problems = this.copyAudienceFromSource( sourceAudience, destinationAudience, old2NewNodeIDMap, old2NewVarInfoIdMap, problems );
		}
		return problems;
	}

	/**
	 * Align any treaments in the source with treatments available in the current campaign
	 * @param source
	 * @param destination
	 * @param old2NewVarInfoIdMap
	 * @param problems
	 * @return
	 * @throws ApplicationException
	 */
	private ProblemReport copyAudienceFromSource(
			AudienceDO source,
			AudienceDO destination,
			Map<CINodeID,CINodeID> old2NewNodeIDMap,
			Map<String,String> old2NewVarInfoIdMap, 
			ProblemReport problems) throws ApplicationException {

		if( source.getTreatmentList() == null) {
			return problems;
		}

		//Find any part of the current universe that has these treatments. Use a mapping
		//for faster searching
		List<TreatmentDO> treatmentUniverse = getCampaignDO().getTreatmentUniverse();
		if( treatmentUniverse == null ) {
			return problems;
		}
		// Universe treatments are matched by name, not id. If two universe treatments share a
		// name, the later one in the list wins.
		Map<String,TreatmentDO> universeCache = new HashMap<String,TreatmentDO>(treatmentUniverse.size());
		for( TreatmentDO treatment : treatmentUniverse) {
			universeCache.put(treatment.getName(), treatment);
		}

		//Attach whatever is possible to the audience
		for(TreatmentDO treatment : (List<TreatmentDO>) source.getTreatmentList() ) {
			TreatmentDO pasteTreatment = null;

			try {
				String name = treatment.getName();
				TreatmentDO cachedTreatment = universeCache.get(name);
				if( cachedTreatment != null) { //only clone if found in universe
					pasteTreatment = (TreatmentDO)cachedTreatment.clone();
				}
			}catch( CloneNotSupportedException e ) {
				throw new ApplicationException("Unable to clone TreatmentDO when copying node" + this.getNodeName(), e);
			}

			if(pasteTreatment == null ) {
				continue;
			}

			// The clone comes from the current campaign universe, but it keeps the source's copy
			// number so the pasted entry stays distinct from other copies of the same treatment.
			pasteTreatment.setCopyNumber(treatment.getCopyNumber());
			destination.addTreatment(pasteTreatment);

			if( treatment.getPromptValues() != null ) { 
				pasteTreatment.setPromptValues(PromptHelper.clonePromptValues(treatment.getPromptValues()));
			}else{
				if( treatment.getCustomDetailList()==null ) {
					continue;
				}
				// Custom details of the universe clone are filled by name from the source
				// treatment. Details with no match or a null value in the source keep the universe
				// default. Variable references are cloned; any other value object is shared with
				// the source.
				for( FieldInfoDO customDetail : pasteTreatment.getCustomDetailList() ) {
					FieldInfoDO copyCustomDetail = treatment.getCustomDetailByName(customDetail.getName());
					if( copyCustomDetail == null || copyCustomDetail.getValue()==null ) {
						continue;
					}
					if( copyCustomDetail.getValue() instanceof IBVariableValueDO ) {
						try {
							customDetail.setValue( ((IBVariableValueDO)copyCustomDetail.getValue()).clone() );
						}catch( CloneNotSupportedException e) {
							throw new ApplicationException("Unable to clone IBVariableValueDO when copying node" + this.getNodeName(), e);
						}
					} else {
						customDetail.setValue( copyCustomDetail.getValue());
					}
				}
			}
		}

		return problems;
	}



	/**
	 * Carry out any tasks neccesary for removing this node from the business process,
	 * such as removing listeners
	 */
	@Override
	public void killMe() throws ApplicationException{
		super.killMe();
	}



	//INTERNALS ------------------------------------------------------------------------------------------





	/**
	 * handleNodeChangeEvent is called to handle changes to a node.
	 *
	 * This makes sure that variables which may exist in the node or
	 * some sub-object are reconnected and handled properly if
	 * the structured variable on which they are based
	 * is somehow changed via an external action
	 *
	 * @param event
	 * @throws ApplicationException
	 */
	private void handleNodeChangeEvent(FlowEvent event) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData=(RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List audienceList=nodeData.getAudienceList();
		if(audienceList!=null){
			Iterator iter=audienceList.iterator();
			while(iter.hasNext()){
				AudienceDO audience=(AudienceDO)iter.next();
				List treatments=audience.getTreatmentList();
				handleNodeChangeEventForTreatments( event, treatments);
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if( subjectVars!=null) {
			getNodeHelper().handleNodeChangeEvent( event, subjectVars );
		}
	}
	/**
	 * handleEventChange is called to handle changes to an event.
	 *
	 * This makes sure that variables which may exist in the node or
	 * some sub-object are reconnected and handled properly if
	 * the structured variable on which they are based
	 * is somehow changed via an external action
	 *
	 * @param event
	 * @throws ApplicationException
	 */
	private void handleEventChange(FlowEvent event) throws ApplicationException {

		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if(audienceList!=null){
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				updateTreatmentVariableAssignments(event,treatments);
			}
		}


		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if( subjectVars!=null) {
			getNodeHelper().handleEventChange( event, subjectVars );
		}

		if (!event.getAction().equals("process changed")) {
			setNodeState(updateNodeState());
		}
	}
	/**
	 * handleProcessChangeEvent is called to handle changes to a process.
	 *
	 * This makes sure that variables which may exist in the node or
	 * some sub-object are reconnected and handled properly if
	 * the structured variable on which they are based
	 * is somehow changed via an external action
	 *
	 * @param event
	 * @throws ApplicationException
	 */
	private void handleProcessChangeEvent(FlowEvent event) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if(audienceList!=null){
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){
				AudienceDO audience = iter.next();
				updateTreatmentVariableAssignments(event,audience.getTreatmentList());
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if( subjectVars!=null) {
			getNodeHelper().handleProcessChangeEvent( event, subjectVars );
		}

	}

	/**
	 * Handle when an output variable changes
	 * @param event
	 * @throws ApplicationException
	 */
	private void handleOutputVariableChange(FlowEvent event) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if(audienceList!=null){
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				updateTreatmentVariableAssignments(event, treatments);
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if( subjectVars!=null) {
			getNodeHelper().handleOutputVariableChangeEvent( event, subjectVars );
		}

		if (!event.getAction().equals("process changed")) {
			setNodeState(updateNodeState());
		}
	}


	private void handleProcessReturnAsDataGridChangeEvent(FlowEvent event) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if(audienceList!=null){
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){
				AudienceDO audience = iter.next();
				List treatments = audience.getTreatmentList();
				handleProcessReturnAsDataGridChangeEventForTreatments(event, treatments);
			}
		}
		// Subject variables are passed even when they are null.
		getNodeHelper().deleteProcessVariableAssignments( event, nodeData.getSubjectVariables() );
	}

	/**
	 * Ensure that any assignment of treatment values is properly setup in the event that the blackbox or process event is changed remotely
	 *
	 * @param event
	 * @param treatments
	 * @throws ApplicationException
	 */
	protected boolean updateTreatmentVariableAssignments( FlowEvent event, List<TreatmentDO> treatments ) throws ApplicationException {
		if(treatments!=null){
			Iterator treatmentIter=treatments.iterator();
			while(treatmentIter.hasNext()){
				TreatmentDO treatment=(TreatmentDO)treatmentIter.next();
				if( treatment.getPromptValues()!=null ){
					// Prompt values are handled when present; otherwise the plain custom detail
					// list is passed, even if null.
					getNodeHelper().handleChangeForTreatments( event, treatment.getPromptValues() );
				}else{
					getNodeHelper().handleChangeForTreatments( event, treatment.getCustomDetailList() );
				}
			}
		}
		return false;
	}

	/**
	 * Helper method to remove old variable assignment for a given customer detail
	 *
	 * @param event				affected change
	 * @param treatments		the treatments container
	 * @throws ApplicationException
	 */
	private void handleProcessReturnAsDataGridChangeEventForTreatments(FlowEvent event, List<TreatmentDO> treatments )  throws ApplicationException{
		if(treatments!=null){
			Iterator treatmentsIter=treatments.iterator();
			while(treatmentsIter.hasNext()){
				TreatmentDO treatment=(TreatmentDO)treatmentsIter.next();
				if(treatment.getPromptValues()!=null){
					getNodeHelper().deleteProcessVariableAssignments(event, treatment.getPromptValues() );	
				}else{
					List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
					if( customDetails != null ) {
						Iterator customDetailsIter=customDetails.iterator();
						while( customDetailsIter.hasNext() ) {
							FieldInfoDO customDetail = (FieldInfoDO)customDetailsIter.next();
							getNodeHelper().deleteProcessVariableAssignment(event, customDetail);
						}
					}
				}
			}
		}
	}


	/**
	 * Helper method that iterates treatment custom field values
	 *
	 * @param event
	 * @param treatments
	 * @throws ApplicationException
	 */
	private void handleNodeChangeEventForTreatments( FlowEvent event, List<TreatmentDO> treatments )  throws ApplicationException{
		if(treatments!=null){
			Iterator treatmentsIter=treatments.iterator();
			while(treatmentsIter.hasNext()){
				TreatmentDO treatment=(TreatmentDO)treatmentsIter.next();
				if(treatment.getPromptValues()!=null){
					getNodeHelper().handleNodeChangeEvent( event, treatment.getPromptValues() );	
				}else{
					List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
					if( customDetails != null ) {
						Iterator customDetailsIter=customDetails.iterator();
						while( customDetailsIter.hasNext() ) {
							FieldInfoDO customDetail = (FieldInfoDO)customDetailsIter.next();
							if( customDetail.getValue() instanceof IBVariableValueDO ) {
								IBVariableValueDO value = (IBVariableValueDO)customDetail.getValue();
								// Only variable values of type 11 are forwarded for custom
								// details. Other values are left alone on a node change.
								if( value!=null && value.getType()==11) {
									getNodeHelper().handleNodeChangeEvent(event, value.getValueTypeVarInfoDO());
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * handleCampaignDefinitionChangeEvent is called to handle changes to the
	 * campaign definition.  Variables referenced by this node are kept in the
	 * node data, but may have changed remotely in the campaign definition.
	 *
	 * @param event
	 * @throws ApplicationException
	 */
	private void handleCampaignDefinitionChangeEvent(FlowEvent event) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if(audienceList!=null){
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				updateTreatmentVariableAssignments(event, treatments);
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if( subjectVars!=null) {
			getNodeHelper().handleCampaignDefinitionChangeEvent( event, subjectVars, false );
		}

		setNodeState(updateNodeState());
	}
}
