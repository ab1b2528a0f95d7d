package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote-facing methods that delegate to the campaign, flow and inbound/outbound helpers,
 * each wrapped in error handling.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {
	

	/**
	 * Update schedules.
	 *
	 * @param flowStateID the flow state id
	 * @param schedules   A List of CampaignScheduleVO objects.
	 */
	public void updateSchedules(final FlowStateID flowStateID, final List<CampaignScheduleVO> schedules)
			throws ApplicationException { 
		// flowBeanState is declared outside the try and starts as null so the catch can pass it to
		// getSessionId. If initFlowState itself throws, getSessionId receives null. Every method
		// in this class follows the same pattern.
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			flowBeanState.getCampaign().updateSchedules(schedules);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating schedules", e);
		}
	}

	/**
	 * Wrapper for Campaign.validateAudienceList().
	 *
	 * @param flowStateID   the flow state id
	 * @param retainCodes the retain codes
	 * @return the list
	 */
	public List<Object> validateAudienceList(final FlowStateID flowStateID, final boolean retainCodes)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			// retainCodes is passed to the campaign as given.
			return flowBeanState.getCampaign().validateAudienceList(retainCodes);
		} catch (final Exception e) {

			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error validating audience list", e);
		}
		// This line is reached only when handleExceptionForEJB returns instead of throwing. The
		// caller then gets null rather than a list.
		return null;
	}

	/**
	 * Wrapper for CiflowINterface.getAnnotationXmlForFlex().
	 *
	 * @param flowStateID the flow state id
	 * @return the annotation xml for flex
	 */
	public String getAnnotationXmlForFlex(final FlowStateID flowStateID) throws ApplicationException { 

		// result stays null if the state cannot be initialised or the ciflow call fails.
		String result = null;

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			result = flowBeanState.getCiflow().getAnnotationXmlForFlex();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting annotation XML for flex.", e);
		}

		return result;
	}

	/**
	 * Wrapper for CiflowINterface.setAnnotationXmlForFlex().
	 *
	 * @param flowStateID   the flow state id
	 * @param annotationXml the annotation xml
	 */
	public void setAnnotationXmlForFlex(final FlowStateID flowStateID, final String annotationXml)
			throws ApplicationException { 

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			flowBeanState.getCiflow().setAnnotationXmlForFlex(annotationXml);
		} catch (final Exception e) {

			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
		}
	}

	/**
	 * Wrapper for CiflowINterface.autoLayoutOutputNodes().
	 * 
	 * @param flowStateID
	 * @param sourceNodeID
	 * @return List<NodeVO>
	 */
	public List<NodeVO> autoLayoutOutputNodes(final FlowStateID flowStateID, final String sourceNodeID)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Returns null after a handled error.
			return flowBeanState.getCiflow().autoLayoutOutputNodes(sourceNodeID);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
		}
		return null;
	}

	/**
	 * Determines whether an execution is in progress.
	 *
	 * @param flowStateID the flow state id
	 * @return the value  
	 */
	public boolean isBackgroundExecutionInProgress(final FlowStateID flowStateID) throws ApplicationException { 
        // Stays false when the lookup fails and the error is handled, so a failure reads as "not
        // executing".
        boolean bExecuting = false;
        FlowBeanState flowBeanState = null;
        try {
        	flowBeanState = initFlowState(flowStateID);
            bExecuting = flowBeanState.getCampaign().isBackgroundExecutionInProgress();
        } catch (final Exception e) {            
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
        }        
        return bExecuting;
    }

    /**
     * Get campaign execution key.
     * @param flowStateID the flow state id
     * @return execution key
     */
    public String getCampaignExecutionKey(FlowStateID flowStateID) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
        // key starts as an empty string, so a handled error yields "" rather than null.
        String key = "";
        try {
        	flowBeanState = initFlowState(flowStateID);
            key = flowBeanState.getCampaign().getCampaignExecutionKey();
        } catch (final Exception e) {            
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
        }
        return key;
    }

    /**
     * Passes the external id and guid to the campaign's syncSchedule. Any failure goes through
     * handleExceptionForEJB.
     */
    public void syncSchedule(final FlowStateID flowStateID, final String externalId, final String guid)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().syncSchedule(externalId, guid);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error syncing schedule with Schedule Manager.", e);
		}
	}


	/**
	 * Ensures the campaign of the given flow state can be modified, throwing an
	 * appropriate exception if not.
	 * 
	 * @throws ApplicationException
	 *             if the campaign cannot be modified
	 */
	public void assertCanModify(FlowStateID flowStateID) throws ApplicationException { 

    	FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().assertCanModify();
		} catch ( Exception e ) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}

	}

	/**
	 * Asks the campaign to schedule deployment of the whole campaign.
	 */
	public void scheduleDeployCampaign(final FlowStateID flowStateID) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().scheduleDeployCampaign();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}
	}

	/**
	 * Asks the campaign to schedule deployment for the single node identified by nodeId.
	 */
	public void scheduleDeployCommunication(final FlowStateID flowStateID, final String nodeId)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().scheduleDeployCommunication(nodeId);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}
	}

	/**
	 * Returns false after a handled error, the same as when no group schedule is used.
	 */
	public boolean isGroupScheduleUsed(final FlowStateID flowStateID) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCampaign().isGroupScheduleUsed();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}
		return false;

	}

	/**
	 * @return a node name unique within the flow, or the desired name on error
	 */
	public String makeNameUnique(final FlowStateID flowStateID, final String desiredNodeName, final int nodeType)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCiflow().makeNameUnique(desiredNodeName, nodeType);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in makeNameUnique()", e);
		}
		// After a handled error the caller gets the desired name back unchanged, so the result is
		// not guaranteed to be unique in that case.
		return desiredNodeName;
	}

	public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(final FlowStateID flowStateID,
			final String splitNodeId) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCiflow().getUpstreamSelectNodeSelectCriteria(splitNodeId);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getUpstreamSelectNodeSelectCriteria()", e);
		}
		// After a handled error this returns an empty list, not null, so callers can iterate
		// without a null check.
		return new ArrayList<SelectNodeSelectCriteriaVO>();
	}

	/**
	 * Sets the campaign's closing flag to the given value.
	 */
	public void setCampaignClosing(final FlowStateID flowStateID, final boolean campaignClosing)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().setCampaignClosing(campaignClosing);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getUpstreamSelectNodeSelectCriteria()", e);
		}
	}

	/**
	 * Hands the runnable to the campaign. This bean never runs it itself.
	 */
	public void setCampaignCleanupRunnable(final FlowStateID flowStateID, final Runnable cleanup)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().setCampaignCleanupRunnable(cleanup);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getUpstreamSelectNodeSelectCriteria()", e);
		}
	}

	/**
	 * Returns null after a handled error.
	 */
	public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO(final FlowStateID flowStateID)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCampaign().getCampaignExecutionHistoryDO();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getExecutionHistoryDO()", e);
		}
		return null;
	}

	/**
	 * Does nothing when there is no IB flow. nodeData is passed through as given.
	 */
	public void addIdentifierAssignments(final FlowStateID flowStateID, final BaseDO nodeData)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// getIBFlow can return null, and then the call is skipped silently. getIBFlow is
			// called twice, so the check only holds if it returns the same value both times.
			if (getIBFlow(flowBeanState) != null) {
				getIBFlow(flowBeanState).addIdentifierAssignments(nodeData);
			}
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in addIdentifierAssignments()", e);
		}
	}

	/**
	 * Returns null both when there is no IB flow and after a handled error.
	 */
	public List<IBVariableDO> removeDeletedIdentifiers(final FlowStateID flowStateID, final BaseDO nodeData)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				// A null return here means there is no IB flow. Callers cannot tell this apart
				// from the null returned after a handled error.
				return null;
			}
			return getIBFlow(flowBeanState).removeDeletedIdentifiers(nodeData);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in remove deleted Identifiers()", e);

		}
		return null;
	}

	public List<IBVariableDO> addIdentifierAssignments(final FlowStateID flowStateID, final String nodeId,
			final List<IBVariableDO> variables) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				// Returns null when there is no IB flow, the same value as after a handled error.
				return null;
			}
			return getIBFlow(flowBeanState).addIdentifierAssignments(nodeId, variables);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in addIdentifierAssignments()", e);
		}
		return null;
	}

	public Boolean batchDeploymentExists(final FlowStateID flowStateID) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) != null) {
				return getIBFlow(flowBeanState).batchDeploymentExists();
			}
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in batchDeploymentExists()", e);
		}
		// Returns Boolean.FALSE both when there is no IB flow and after a handled error. The
		// result is never null.
		return Boolean.FALSE;
	}

	public ProblemReport deleteCampaignExecutionOccurrences(final FlowStateID flowStateID,
			final ProblemReport emptyProblemReport) throws ApplicationException { 

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				// Without an MA flow, the caller's report is handed back untouched. The same
				// object is also returned after a handled error, so the result is null only if the
				// caller passed null.
				return emptyProblemReport;
			}
			return getMAFlow(flowBeanState).deleteCampaignExecutionOccurrences(emptyProblemReport);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error removing execution occurrences from campaign group interface", e);
		}
		return emptyProblemReport;
	}

	public ReplyNodeDataDO getDownstreamReplyNode(final FlowStateID flowStateID, final String nodeId)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				// Returns null both when there is no IB flow and when no reply node is found
				// downstream, as far as this method is concerned.
				return null;
			}
			return getIBFlow(flowBeanState).getDownstreamReplyNode(nodeId);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in hasDownstreamReplyNode()", e);

		}
		return null;

	}

	/**
	 * Records sid with the campaign as a session allowed to close.
	 */
	public void setSessionAllowedToClose(final FlowStateID flowStateID, final String sid)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// The result of getCamp is used without a null check. A null campaign surfaces as a
			// NullPointerException routed through the catch below.
			Campaign camp = getCamp(flowBeanState);
			camp.setSessionAllowedToClose(sid);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in setSessionAllowedToClose()", e);
		}
	}

	/**
	 * Returns false after a handled error, the same as when the session is not allowed to close.
	 */
	public boolean isSessionAllowedToClose(final FlowStateID flowStateID, final String sid)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			Campaign camp = getCamp(flowBeanState);
			return camp.isSessionAllowedToClose(sid);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in isSessionAllowedToClose()", e);
		}
		return false;
	}

	/**
	 * Delegates to the campaign. Nothing is returned to report whether a session was signalled.
	 */
	public void signalClosingToActiveSession(final FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			Campaign camp = getCamp(flowBeanState);
			camp.signalClosingToActiveSession();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in signalClosingToActiveSession()", e);
		}
	}

	/**
	 * Delegates to the campaign. Errors are handled rather than propagated as RemoteException by
	 * this method itself.
	 */
	public void cancelAllNodeRefresh(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// The campaign is held through CampaignInterface here; only interface methods are used
			// on it.
			CampaignInterface camp = getCamp(flowBeanState);
			camp.cancelAllNodeRefresh();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in cancelAllNodeRefresh()", e);
		}
	}

	/**
	 * Sets the campaign's client-modified flag.
	 */
	public void setClientModified(final FlowStateID flowStateID, final boolean modified)
			throws ApplicationException, RemoteException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignInterface camp = getCamp(flowBeanState);
			camp.setClientModified(modified);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in cancelAllNodeRefresh()", e);
		}
	}

	/**
	 * Returns false after a handled error, the same as when the client has not modified the
	 * campaign.
	 */
	public boolean isClientModified(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignInterface camp = getCamp(flowBeanState);
			return camp.isClientModified();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in cancelAllNodeRefresh()", e);
		}
		return false;
	}

	/**
	 * Does nothing when there is no IB flow.
	 */
	public void purgeDecisionServicesAssets(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) != null) {
				getIBFlow(flowBeanState).purgeDecisionServicesAssets();
			}
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in purgeDecisionServicesAssets()", e);
		}
	}

	/**
	 * Returns null, not an empty list, when there is no IB flow or after a handled error.
	 */
	public List<String> listDecisionServicesAssets(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				// Returns null rather than an empty list when there is no IB flow.
				return null;
			}
			return getIBFlow(flowBeanState).listDecisionServicesAssets();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in listDecisionServicesAssets()", e);
		}
		return null;
	}

	/**
	 * @param producerNodeID node id
	 * @return the communication export issues, or null on error
	 */
	public ProblemReport getExportExecutionIssues(final String producerNodeID, final FlowStateID flowStateID)
			throws ApplicationException {

		// pr stays null on a handled error, which matches the documented "null on error".
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			pr = flowBeanState.getCiflow().getCommunicationExportIssues(producerNodeID);

		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting communication export issues for node " + producerNodeID + ".", e);
		}
		return pr;

	}

	/**
	 * Applies variableModifier through the ciflow of the given flow state.
	 */
	public void updateInputVariableAssignments(final VariableModifierDO variableModifier,
			final FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCiflow().updateInputVariableAssignments(variableModifier);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error updating input variable assignments", e);
		}
	}

	/**
	 * Delegates to the MA flow when one exists.
	 */
	public List<NodeDataDO> updateSelectNodesWithCustomDetailAndTagValues(final FlowStateID flowStateID,
			final String customDetailPage) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				// Returns null when there is no MA flow, the same as after a handled error.
				return null;
			}
			return getMAFlow(flowBeanState).updateSelectNodesWithCustomDetailAndTagValues(customDetailPage);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateSelectNodesWithCustomDetailAndTagValues()", e);
		}
		return null;
	}

	public boolean checkHasSelectNodesUsingCustomDetails(final FlowStateID flowStateID, final String customDetailPage)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				// Reports false when there is no MA flow, so "no select nodes use it" and "no MA
				// flow" look the same to the caller.
				return false;
			}
			return getMAFlow(flowBeanState).checkHasSelectNodesUsingCustomDetails(customDetailPage);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateSelectNodesWithCustomDetailAndTagValues()", e);
		}
		return false;
	}

	/**
	 * Delegates to the MA flow when one exists.
	 */
	public List<NodeDataDO> updateSelectNodesWithCampaignAttributeValues(final FlowStateID flowStateID, final String attribId) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Returns null when there is no MA flow, the same as after a handled error.
			if (getMAFlow(flowBeanState) == null) {
				return null;
			}
			return getMAFlow(flowBeanState).updateSelectNodesWithCampaignAttributeValues(attribId);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateSelectNodesWithCampaignAttributeValues()", e);
		}
		return null;
	}

	public boolean checkHasSelectNodesUsingCampaignAttribute(final FlowStateID flowStateID, final String selectedAttribute)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Reports false when there is no MA flow.
			if (getMAFlow(flowBeanState) == null) {
				return false;
			}
			return getMAFlow(flowBeanState)
					.checkHasSelectNodesUsingCampaignAttribute(selectedAttribute);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in checkHasSelectNodesUsingCampaignAttribute()", e);
		}
		return false;
	}

	/**
	 * Marks the campaign as scheduled through the ciflow.
	 */
	public void setCampaignScheduled(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			// flowStateID is passed on to the ciflow as well as being used to look up the state.
			flowBeanState.getCiflow()
					.setCampaignScheduled(flowStateID);

		} catch ( Exception e ) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error setCampaignScheduled", e);
		}
	}

	/**
	 * Marks the campaign's schedule as removed through the ciflow.
	 */
	public void setCampaignScheduleRemoved(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			// flowStateID is passed on to the ciflow as well as being used to look up the state.
			flowBeanState.getCiflow()
					.setCampaignScheduleRemoved(flowStateID);

		} catch ( Exception e ) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error setCampaignScheduleRemoved", e);
		}		
	}

}
