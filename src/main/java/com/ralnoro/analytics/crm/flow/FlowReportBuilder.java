/*
 * Base for report builders that work on one flow. It holds the flow given at construction and
 * gives subclasses access to it, its SID and its flow type, tests whether a node is the head node,
 * and returns the flow's visible nodes sorted by name. getMAFlow narrows the held flow to an
 * MAFlow, and logs and throws when it is not one.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.report.ejb.ReportBuilder;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for all object that build reports for a given
 * flow.  This class has common capability allowing
 * a worker class to determine node types, access node
 * information, etc.
 */
public abstract class FlowReportBuilder extends ReportBuilder {
	private CIFlow _ciFlow;
	
    /**
     * Static logger obtained without a SID, so getMAFlow can log its error even when the flow is
     * null.
     */
    private static Log _logWithoutSid = LoggingService.getInstance().getLog(
    	FlowExportUtilities.class.getName()
    );

    /**
     * Both labels are read from the resources once, when the class loads, and are shared by all
     * subclasses.
     */
    protected static final String YES_VALUE = FlowResources.getResource("Report.trueValue.txt");
    protected static final String NO_VALUE = FlowResources.getResource("Report.falseValue.txt");
	
	public FlowReportBuilder(CIFlow ciFlow) {
		_ciFlow = ciFlow;
	}
	
	protected CIFlow getCIFlow() {
		return _ciFlow;
	}
	
	protected MAFlow getMAFlow() throws ApplicationException {
		// A null flow also fails instanceof, so null reaches this branch and gets the first
		// message.
		if (!(getCIFlow() instanceof MAFlow)) {
		      StringBuffer errMsg = new StringBuffer();
		      if (getCIFlow() == null) {
		        errMsg.append("in FlowReportBuilder, tried to retrieve MAFlow but have null Flow");
		      } else {
		        errMsg.append("in FlowReportBuilder, tried to retrieve MAFlow but have a CIFlow -- Flow ");
		        errMsg.append(getCIFlow().getFlowName());
		      }
		      _logWithoutSid.error(errMsg);
		      throw new ApplicationException(errMsg.toString());
		}
		return (MAFlow)getCIFlow();
	}
	
	protected SID getSID() {
		// Unlike getMAFlow, this does not check for a null flow.
		return _ciFlow.getSID();
	}
	
	protected boolean isIBFlow() throws ApplicationException {
		// Calls equals on the flow type, so the flow and its type must not be null.
		return getCIFlow().getFlowType().equals("ibFlow");
	}
    protected boolean isRootNode(MANode node) {
        String rootNodeId = getCIFlow().getHeadNodeID();
        return node.getNodeID().equals(rootNodeId);
    }
    
    /**
     * Get the list of visible nodes in the flow.  This
     * is sorted by node name for report purposes.
     * @return the sorted list of nodes
     * @throws ApplicationException
     */
    protected List getNodeList() throws ApplicationException {
        List nodes = new ArrayList();
        Iterator iter = getCIFlow().getNodeReferenceList().iterator();
        while (iter.hasNext()) {
        	CINode maNode = (CINode)iter.next();
            // Keeps only nodes whose type is between 1 and 301 inclusive and that are not hidden;
            // a node of type 0 or 302 is dropped.
            if ((maNode.getNodeType() >= 1)
            && (maNode.getNodeType() <= 301)
            && !maNode.isHiddenNode()) 
                nodes.add(maNode);
        }

        // The sort is in place on the new list, so the flow's own node list keeps its order.
        Collections.sort(nodes, new NodeNameComparator());
        return nodes;
    }

    /**
     * Compares nodes by their node names.
     */
    private class NodeNameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
        	CINode node1 = (CINode) o1;
        	CINode node2 = (CINode) o2;
            return BaseDO.compareStrings(node1.getNodeName(), node2.getNodeName());
        }
    }        
    
    protected String getVarTypeLabel(int type) {
    	return FlowUtility.getVariableType(type);
    }    
}
