package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.List;
import java.util.Map;

/**
 * Flow bean whose accessor, query, editing and save methods delegate to the
 * CIFlow held in the flow state.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

	/**
	 * id stays null when no flow has been created for this state.
	 */
	public String getId(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			String id = null;

			// A null flow is not an error for read methods. The getters answer null, and the
			// Boolean checks answer false.
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				id = ciFlow.getId();
			}
			return id;
		}
		catch (Exception e) {
			// flowBeanState is declared outside the try so this catch can pass it on. If
			// initFlowState itself threw, it is still null when it reaches getSessionId. Every
			// method below uses the same pattern. The value after the handler call is returned
			// only when the handler returns rather than throws.
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting flow id.", e);
			return null;
		}
	}

	public java.util.List getLinkedFlows(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getLinkedFlows();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting linked flows.", e);
			return null;
		}
	}

	/**
	 * Returns null both when no flow is held and when the handler returns after an error.
	 */
	public LinkedNodeDO getLinkedNode(String nodeID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getLinkedNode(nodeID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting linked node.", e);
			return null;
		}
	}

	public NodeDO getNode(String nodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNode(nodeId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node with id " + nodeId + ".", e);
			return null;
		}
	}

	public java.util.List getNodeAttributeList(String nodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeAttributeList(nodeId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node attributes.", e);
			return null;
		}
	}

	public NodeDataDO getNodeData(String nodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeData(nodeId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node data for node " + nodeId + ".", e);
			return null;
		}
	}

	public NodeGroupDO getNodeGroup(String groupID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeGroup(groupID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node group.", e);
			return null;
		}
	}

	public java.util.List getNodeGroups(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeGroups();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node groups.", e);
			return null;
		}
	}

	public java.util.List getNodeList(Integer nodeType, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeList(nodeType);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting nodes.", e);
			return null;
		}
	}

	public LinkedNodeDO getRootNode(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try { 
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getRootNode();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting root node.", e);
			return null;
		}
	}

	public Map getUserDefinedFields(String nodeID, FlowStateID flowStateID)
		throws ApplicationException {
		
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getUserDefinedFields(nodeID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting user defined fields.", e);
			return null;
		}
	}

	public Boolean isCalculatedDataItemInUse(String varInfoID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isCalculatedDataItemInUse(varInfoID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if calculated item is in use.", e);
		}
		// Reached in two cases: when no flow is held, and when the handler returns after an
		// exception. So false alone does not tell the caller that the item is not in use.
		return false;
	}

	public Boolean isDiagramEmpty(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isDiagramEmpty();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if diagram is empty.", e);
		}
		// false here can also mean that no flow is held, not only that the diagram has content.
		return false;
	}

	public Boolean isExecutable(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isExecutable();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if is executable.", e);
		}
		// false also covers the cases with no flow and with a handled error, so a caller cannot
		// tell them apart from a flow that is not executable.
		return false;
	}

	public Boolean isFlowModified(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isFlowModified();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if flow is modified.", e);
		}
		// A missing flow reads as unmodified.
		return false;
	}

	public Boolean isNodeNameUnique(String nodeName, String nodeID, FlowStateID flowStateID)
	throws ApplicationException {
		
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isNodeNameUnique(nodeName, nodeID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if node name is unique.", e);
		}
		// When no flow is held or an error was handled, the name is reported as not unique.
		return false;
	}

	/**
	 * Does nothing when no flow is held, and the caller is not told that the notice was dropped.
	 */
	public void notifyCampaignBriefChanged(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.notifyCampaignBriefChanged();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error notifying campaign brief changed.", e);
		}
	}

	/**
	 * The refreshNodeData overloads pass their arguments through unchanged. Which kind of refresh
	 * is done is left to the matching CIFlow overload.
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.refreshNodeData(nodeData, updateCounts);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public NodeDataDO refreshNodeData(NodeDataDO nodeData, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.refreshNodeData(nodeData);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public NodeDataVO refreshNodeData(NodeDataVO nodeDataVO, String refreshType, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.refreshNodeData(nodeDataVO, refreshType);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public NodeDataVO refreshNodeData(NodeDataVO nodeDataVO, String refreshType, String refreshID, FlowStateID flowStateID)
		throws ApplicationException {
		
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.refreshNodeData(nodeDataVO, refreshType, refreshID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	/**
	 * The remove methods do nothing when no flow is held. Unlike the save and set methods, they
	 * raise no error for it.
	 */
	public void removeNode(String nodeID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNode(nodeID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node.", e);
		}
	}

	public void removeNodeGroup(String groupID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNodeGroup(groupID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node group.", e);
		}
	}

	public void removeNodeLink(String fromNodeId, String toNodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNodeLink(fromNodeId, toNodeId);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node link.", e);
		}
	}

	/**
	 * fromNodeIds is passed to CIFlow as given. This method does no null or empty check on it.
	 */
	public void removeNodeLinks(String[] fromNodeIds, String toNodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNodeLinks(fromNodeIds, toNodeId);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node link.", e);
		}
	}

	/**
	 * Returns null if the handler returns after a failure, including the case where no flow
	 * exists.
	 */
	public List saveFlow(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlow called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				// This exception is thrown inside the try, so the catch below also catches it. It
				// reaches the handler with the general save message, after its own text has been
				// logged here.
				throw new ApplicationException(errMess);
			}
			return ciFlow.saveFlow();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
			return null;
		}
	}

	/**
	 * Same no-flow rule as the other saveFlow, but nothing is returned, so a handled failure is
	 * invisible to the caller.
	 */
	public void saveFlow(String flowId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlow called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.saveFlow(flowId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
		}
	}

	public FlowStateID saveFlowAs(FlowStateID oldFlowStateID)
		throws ApplicationException {

		// Defaults to the caller's id so that the old id is returned when the save fails and the
		// exception handler returns instead of throwing.
		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.saveFlowAs();
	
			// Runs only after ciFlow.saveFlowAs has returned normally, so a failed save never
			// touches the flow state. This assignment is the only place the returned id can change
			// from the one the caller passed in.
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, oldFlowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
		}
		return flowStateID;
	}

	public FlowStateID saveFlowAs(String flowId, String newName, FolderDO folder, FlowStateID oldFlowStateID)
		throws ApplicationException {

		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.saveFlowAs(flowId, newName, folder);
	
			// flowStateID still equals oldFlowStateID at this point, so this passes the same id as
			// the other saveFlowAs overloads.
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, flowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow as " + newName + ".", e);
		}
		return flowStateID;
	}

	/**
	 * Same steps as the other saveFlowAs overloads, with retainCodes passed straight to CIFlow.
	 */
	public FlowStateID saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes, FlowStateID oldFlowStateID)
		throws ApplicationException {
		
		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.saveFlowAs(flowId, newName, folder, retainCodes);
	
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, oldFlowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow as " + newName + ".", e);
		}
		return flowStateID;
	}

	public FlowStateID saveFlowAs(String flowId, FlowStateID oldFlowStateID)
		throws ApplicationException {
		
		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.saveFlowAs(flowId);
	
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, oldFlowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
		}
		return flowStateID;
	}

	/**
	 * The flow data is set first and the campaign reference data second. Both use the same
	 * flowStateID.
	 */
	public void setFlowDO(FlowDO flowDO, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("setFlowDO called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.setFlowDO(flowDO);

			// The campaign description is copied from the flow data only after ciFlow.setFlowDO
			// has accepted it. If setFlowDO throws, the campaign is left unchanged.
			CampaignDO campaign = getCampRefData(flowStateID);
			// A null flowDO is still handed to setFlowDO above, but the campaign update is skipped
			// for it. The update is also skipped when there is no campaign reference data.
			if (campaign != null && flowDO != null) {
				campaign.setDescription(flowDO.getDescription());
				updateCampRefData(campaign, flowStateID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting flow data.", e);
		}
	}

	public NodeDO setNodeLocation(String nodeId, Integer x, Integer y, FlowStateID flowStateID) 
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			// Unlike the read methods, a missing flow is an error here. It is logged and then
			// thrown into the catch below, so the caller sees null only if the handler returns.
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("setNodeLocation called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			return ciFlow.setNodeLocation(nodeId, x, y);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting node location.", e);
			return null;
		}
	}

}
