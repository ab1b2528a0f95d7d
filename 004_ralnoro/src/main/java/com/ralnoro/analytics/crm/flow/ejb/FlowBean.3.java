package com.ralnoro.analytics.crm.flow.ejb;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.List;

/**
 * Session-bean facade over CIFlow. Each method loads the FlowBeanState for the given FlowStateID,
 * delegates one call to the flow, and sends any exception to SystemCheck.handleExceptionForEJB.
 * The values returned from a catch (null, -1, 0, false) are reached only if that handler returns
 * normally.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface
{
    public void updateNode(NodeDataDO nodeData, FlowStateID flowStateID) throws ApplicationException {
        // Declared outside the try so the catch can pass it to getSessionId. It stays null if
        // initFlowState throws.
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null)
            {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("updateNode called before a Flow has been created");
                getLog(getSID(flowBeanState)).error(errMess);
                // This exception is thrown inside the try, so the catch below catches it and
                // passes it to handleExceptionForEJB like any other failure. Callers never receive
                // it directly from here.
                throw new ApplicationException(errMess);
            }
            
            // FlowContext.end() sits in a finally so every begin() is paired with an end(), even
            // when ciFlow.updateNode throws. The inner try keeps that pairing separate from the
            // outer catch, so end() runs before the exception reaches the handler.
            try {
                FlowContext.begin();
                
                ciFlow.updateNode(nodeData);
            } finally {
                FlowContext.end();
            }

        } catch (Exception e) {
            // nodeData may be null here, because the failure may have come from the null check or
            // from updateNode itself. The message then falls back to "unknown".
            String nodeName = nodeData == null ? "unknown" : nodeData.getNodeName();
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating node " + nodeName, e);
        }
    }

    public void cancelUpdateNode(String nodeId, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        String nodeName = nodeId;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null)
            {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("cancleUpdateNode called before a Flow has been created");
                getLog(getSID(flowBeanState)).error(errMess);
                throw new ApplicationException(errMess);
            }
            ciFlow.cancelUpdateNode(nodeId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error cancelling update for node " + nodeId, e);
        }
    }
    
    public void updateNodeGroup(NodeGroupDO group, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null)
            {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("updateNodeGroup called before a Flow has been created");
                getLog(getSID(flowBeanState)).error(errMess);
                throw new ApplicationException(errMess);
            }
            ciFlow.updateNodeGroup(group);
        } catch (Exception e) {
            // Same null fallback as updateNode: a null group is reported as "unknown".
            String groupName = group == null ? "unknown" : group.getGroupName();
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating node group " + groupName + ".", e);
        }
    }
    public void deployFlow(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Unlike updateNode, this method has no check for a missing CIFlow. A null flow
            // surfaces as a NullPointerException, and the generic handler reports it with this
            // method's message. The single-line delegations below work the same way.
            flowBeanState.getCiflow().deployFlow();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deploying flow to scheduler.", e);
        }
    }

    public long getCampaignCount(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getCampaignCount();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting campaign count.", e);
            // -1 is the failure value here, so callers can tell it apart from a real count of 0.
            // getLinkedCellCount uses 0 instead, so a failure there looks the same as an empty
            // result.
            return -1;
        }
    }

    public List getNodeExecutionAttributeList(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getNodeExecutionAttributeList(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node execution attributes.", e);
            return null;
        }
    }

    public List getNodeTableList(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getNodeTableList();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node table list.", e);
            return null;
        }
    }

    public List<MATableStats> getNodeTableStats(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getNodeTableStats();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node table list.", e);
            return null;
        }
    }

    public Boolean isNodeDirty(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().isNodeDirty(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if node is dirty.", e);
            // The false is autoboxed to the Boolean return type. After a failure the node reads as
            // clean.
            return false;
        }
    }

    public Boolean markNodesWithoutTablesAsDirty(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().markNodesWithoutTablesAsDirty();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error marking nodes without tables as dirty.", e);
            return false;
        }
    }

    public void runNode(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runNode(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running node.", e);
        }
    }

    public void runNodes(List nodeIDs, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runNodes(nodeIDs);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running list of nodes.", e);
        }
    }

    public void runNodesSync(List nodeIDs, FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runNodesSync(nodeIDs);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running list of nodes synchronous.", e);
        }
    }
    
    public void runNodeSync(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runNodeSync(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running node synchronous.", e);
        }
    }    

    public void executeTerminalNodes(List<String> nodeIDs, FlowStateID flowStateID) throws ApplicationException {
    	// A null list returns at once, before initFlowState, so no flow state is loaded and
    	// nothing is reported. An empty list is not caught here. It takes the else branch below
    	// and goes to CIFlow unchanged.
    	if(nodeIDs == null) {
    		return;
    	}
    	FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            
            // Only a single id is checked for its node type. With two or more ids, communication
            // nodes are not routed to executeCommunication and all ids go to CIFlow together.
            if(nodeIDs.size() == 1) {
	            // This lookup goes through the campaign and its MAFlow rather than through CIFlow.
	            // A missing campaign, MAFlow or node is therefore a separate failure here, each
	            // with its own logged message.
	            Campaign camp = flowBeanState.getCampaign();
	            if(camp == null) {
	            	StringBuilder stb = new StringBuilder();
	            	stb.append("Unable to find campaign in FlowBean#executeTerminalNodes");
	            	getLog(getSID(flowBeanState)).error(stb);
	                throw new ApplicationException(stb);
	            }
	        	MAFlow maFlow = camp.getMAFlow();
	        	if(maFlow == null) {
	            	StringBuilder stb = new StringBuilder();
	            	stb.append("Unable to find MAFlow for campaign ");
	            	stb.append(camp.getName());
	            	stb.append(" in FlowBean#executeTerminalNodes");
	            	getLog(getSID(flowBeanState)).error(stb);
	                throw new ApplicationException(stb);
	        	}
	        	MANode maNode = maFlow.getMANodeReference(nodeIDs.get(0));
	        	if(maNode == null) {
	            	StringBuilder stb = new StringBuilder();
	            	stb.append("Unable to find node ");
	            	stb.append(nodeIDs.get(0));
	            	stb.append(" in FlowBean#executeTerminalNodes");
	            	getLog(getSID(flowBeanState)).error(stb);
	                throw new ApplicationException(stb);
	        	}
	        	//if the node is a communication node, then run the executeCommunication method
	        	//otherwise runs the regular executeTerminalNodes
	        	if(maNode instanceof MACommunicationNode) {
	            	// executeCommunication gets the original flowStateID rather than the state
	            	// already loaded here. Any exception it throws is caught by this method's
	            	// catch and reported as "Error executing node."
	            	executeCommunication(nodeIDs.get(0), Boolean.TRUE, flowStateID);	        		
	        	} else {
	            	flowBeanState.getCiflow().executeTerminalNodes(nodeIDs);        		
	        	}
            } else {
            	flowBeanState.getCiflow().executeTerminalNodes(nodeIDs);
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error executing node.", e);
        }    	
    }
    
    public void runFlowSync(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runFlowSync();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running flow synchronous.", e);
        }

    }
    
    public void scheduleFlow(FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().scheduleFlow();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error scheduling flow.", e);
        }
    }

    /**
     * Older overload that takes no CommunicationDO and returns CommunicationDO. The four-argument
     * form below returns CommunicationVO instead.
     */
    @Deprecated
    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setCommDef(nodeId, channelDef);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting communication definition.", e);
            return null;
        }
    }

    /**
     * Passes the caller's CommunicationDO through to CIFlow along with the definition.
     */
    public CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, 
    		CommunicationDO communicationDO, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setCommDef(nodeId, channelDef, communicationDO);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting communication definition.", e);
            return null;
        }
    }
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            // A missing flow returns null quietly here instead of logging and raising as
            // updateNode does. Callers get null both when no flow exists and when the call fails.
            if (ciFlow == null)
            	return null;
            else
            	return ciFlow.setFilterNodeVar(nodeId, varInfoId, subjectId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting select node variable.", e);
            return null;
        }
    }	

    public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setLinkNodeCell(linkNodeId, cellNode);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting link node cell.", e);
            return null;
        }
    }	

    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId,
            ReportExportConciseInfoDO reportExportConcise, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setReportLinkNodeReportExport(reportLinkNodeId, reportExportConcise);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting report link node report export.", e);
            return null;
        }
    }	

    public List sortNodeIDsForExecution(List communicationIDList, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().sortNodeIDsForExecution(communicationIDList);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error sorting nodes for execution.", e);
            return null;
        }
    }

    public void updateOccurrenceStatus(String nodeID, List occurrenceList, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().updateOccurrenceStatus(nodeID, occurrenceList);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating communication occurence status.", e);
        }
    }

    /**
     * The caller's SID is passed on to CIFlow separately from the SID that getSID derives from the
     * flow state for logging.
     */
    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap, FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().updateOptimizationData(sid, moResultMap);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating optimization data.", e);
        }
    }
    
    /**
     * forceCount is passed through as a Boolean. Any handling of a null value is left to CIFlow.
     */
    public long getLinkedCellCount(String nodeId, Boolean forceCount, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getLinkedCellCount(nodeId, forceCount);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting linked cell count.", e);
            // Failure yields 0, which matches a legitimate empty count.
            return 0;
        }
    }

    public EventDataDO getEvent(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getEvent();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting event.", e);
            return null;
        }
    }

    public StandardReplyDO getStandardReply(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getStandardReply();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting standard reply.", e);
            return null;
        }
    }

    /**
     * flowId, campaignId and folder are passed through to CIFlow unchanged to build the copy. The
     * current flow state only supplies the CIFlow instance.
     */
    public StandardReplyDO getStandardReplyCopy(FlowStateID flowStateID, String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getStandardReplyCopy(flowId, campaignId, folder);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting standard reply copy.", e);
            return null;
        }
    }

    public void setStandardReply(StandardReplyDO reply, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().setStandardReply(reply);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting standard reply.", e);
        }
    }

    /**
     * Returns the reply produced by CIFlow, so callers should use the returned object rather than
     * the one they passed in.
     */
    public StandardReplyDO refreshStandardReply(StandardReplyDO reply, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().refreshStandardReply(reply);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing standard reply.", e);
            return null;
        }
    }

    public BatchProcessDO getBatchProcess(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getBatchProcess();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting batch process.", e);
            return null;
        }
    }

    public void setBatchProcess(BatchProcessDO batchProcess, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().setBatchProcess(batchProcess);
        } catch(Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting batch process.", e);
        }
    }

    public TestCaseDO createTestCase(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().createTestCase();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error creating test case.", e);
            return null;
        }
    }

    public List getTestCases(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getTestCases();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting test cases.", e);
            return null;
        }
    }

    public List getTestBatchJobs(FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getTestBatchJobs();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting test batch jobs.", e);
            return null;
        }
    }

    /**
     * flowId and campaignId select the other flow whose calculated variables are read. The loaded
     * state only supplies the CIFlow that does the lookup.
     */
    public List<CalculatedItemDO> getExternalCalcVars(FlowStateID flowStateID, String flowId, String campaignId) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
    		flowBeanState = initFlowState(flowStateID);
    		return flowBeanState.getCiflow().getExternalCalcVars(flowId, campaignId);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting test cases from external flow",e);
    		return null;
    	}
    }
}
