package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.CHandRHNode;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBCrossTableNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBMultiFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.IBTestSplitNode;
import com.ralnoro.analytics.crm.flow.inbound.JunitNode;
import com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;

/**
 * This factory creates concrete node objects depending on node type.
 * 
 */

public class CINodeFactory {

	private Log _log = null;
	private StopWatch _watch = new StopWatch();

	public CINode createCINode(String nodeDefID, CIFlow ciFlow) throws ApplicationException {
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		// Builds the node from the definition's type and label with no preset id; returns null
		// when the id has no definition.
		NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(ciFlow.getMASession().getSessionId(), nodeDefID);
		if (null != ndo) {
			return createCINode(ndo.getNodeType(), ndo.getLabel(), ciFlow, (String)null, nodeDefID);
		}
		return null;
	}

	/**
	 * Create a node of a particular type
	 * 
	 * @param nodeType type of node
	 * @param ciFlow the flow model which the node belongs to.
	 * @return the created node, or null if no definition exists for the type
	 * @throws ApplicationException
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow) throws ApplicationException {
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		// Resolves the type to a definition id and goes through the id overload, so the node gets
		// that definition's label, icons and default name.
		NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(ciFlow.getSessionId(), nodeType);
		if (null != ndo) {
			String nodeDefId = ndo.getId();
			return createCINode(nodeDefId, ciFlow);
		}
		
		return null;
	}

	/**
	 * Create a node of a particular type
	 * 
	 * @param nodeType type of node
	 * @param ciFlow the flow model which the node belongs to.
	 * @param name base name for the node
	 * @return the created node
	 * @throws ApplicationException
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow, String name) throws ApplicationException {
		// Passes no definition id, so the node gets no label, icons or default name from a
		// definition.
		return createCINode(nodeType, name, ciFlow, null, null);
	}

	/**
	 * Create a node of a particular type
	 * 
	 * @param nodeType type of node
	 * @param ciFlow the flow model which the node belongs to.
	 * @param nodeID the nodeID to be assigned
	 * @param nodeDefID
	 * @param commCode
	 * @return the created node
	 * @throws ApplicationException
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow, String nodeID, String nodeDefID, String commCode) throws ApplicationException {
		return createCINode(nodeType, "tmp", ciFlow, nodeID, nodeDefID, commCode);
	}

	/**
	 * Create a node of a particular type
	 * 
	 * @param nodeType type of node
	 * @param ciFlow the flow model which the node belongs to.
	 * @param nodeID the nodeID to be assigned
	 * @param nodeDefID
	 * @return the created node
	 * @throws ApplicationException
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException {
		return createCINode(nodeType, "tmp", ciFlow, nodeID, nodeDefID);
	}

	/**
	 * @param nodeType
	 * @param ciFlow
	 * @param nodeID
	 * @param nodeDefID can be null if not custom node
	 * @return the object that represents this node
	 * @throws ApplicationException
	 */
	protected CINode createCINode(int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException {
		return createCINode(nodeType, baseNodeName, ciFlow, nodeID, nodeDefID, null); 
	}

	/**
	 * @param nodeType
	 * @param ciFlow
	 * @param nodeID
	 * @param nodeDefID can be null if not custom node
	 * @param commCode
	 * @return the object that represents this node
	 * @throws ApplicationException
	 */
	protected CINode createCINode(int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID, String commCode)
			 throws ApplicationException {

		CINode newNode = null;
		NodeDefinitionConciseInfoDO nodeDefinitionDO;
		
		// Checked before anything reads the flow's SID, which is why the error goes through the
		// log that takes no SID.
		if (ciFlow == null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Null CIFlow passed to createCINode()");

			
			getLog().error(errMsg);
			
			throw new ApplicationException(errMsg.toString());
		}

		// The watch runs only under debug logging; every split and stop below is behind a debug
		// check too, so it is not read otherwise.
		if (getLog(ciFlow.getSID()).isDebugEnabled()) {
			startTimer();
		}
		/*
		 * create object
		 */
		switch (nodeType) {
			// Each case casts the flow to the class its node needs, so a type paired with the
			// other flow class fails with ClassCastException, not ApplicationException.
			case 53: {
				newNode = new IBFilterNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 54: {
				newNode = new BranchNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 55: {
				newNode = new SubDiagramNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 56: {
				newNode = new IBCellNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 57: {
				newNode = new IBMultiFilterNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 58: {
				newNode = new IBProcessNode((IBFlow)ciFlow, nodeID, 58);
				 
				break;
			}
			case 59: {
				newNode = new IBProcessNode((IBFlow)ciFlow, nodeID, 59);
				 
				break;
			}
			case 60: {
				newNode = new CHandRHNode((IBFlow)ciFlow, nodeID, 60);
				 
				break;
			}
			case 61: {
				newNode = new CHandRHNode((IBFlow)ciFlow, nodeID, 61);
				 
				break;
			}
			case 62: {
				newNode = new IBCrossTableNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 63: {
				newNode = new IBTestSplitNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 64: {
				newNode = new IBProcessNode((IBFlow)ciFlow, nodeID, 64);
				 
				break;
			}
			case 65: {
				newNode = new AddStagedTreatmentsNode((IBFlow) ciFlow, nodeID);
				
				break;
			}
			case 66: {
				newNode = new RemoveStagedTreatmentsNode((IBFlow) ciFlow, nodeID);
				
				break;
			}
			case 101: {
				// The four-argument constructor is used only when a communication code is
				// supplied.
				if (commCode == null) {
					newNode = new MACommunicationNode((MAFlow)ciFlow, nodeID, nodeDefID);
				} else {
					newNode = new MACommunicationNode((MAFlow)ciFlow, nodeID, nodeDefID, commCode);
				}
				
				break;
			}
			case 201: {
				newNode = new MAReportNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 1: {
				newNode = new MASelectNode((MAFlow)ciFlow, nodeID);
				 
				break;
			}
			case 8: {
				newNode = new MALimitNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 11: {
				newNode = new MALinkNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 12: {
				newNode = new MAResponseNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 10: {
				newNode = new MACellNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 17: {
				newNode = new MAMultiSelectNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 15: {
				newNode = new MAExportNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 16: {
				newNode = new MAPrioritizeNode((MAFlow)ciFlow, nodeID);

				break;
			}
			case 14: {
				newNode = new MAMapNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 7: {
				newNode = new MASplitNode((MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 18: {
				newNode = new MAReportLinkNode((MAFlow)ciFlow, nodeID);

				break;
			}
			case 19: {
				newNode = new MATestSplitNode((MAFlow)ciFlow, nodeID);

				break;
			}
			case 4: {
				newNode = new MALogicNode(4, (MAFlow)ciFlow, nodeID);
			
				break;
			}
			case 5: {
				newNode = new MALogicNode(5, (MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 6: {
				newNode = new MALogicNode(6, (MAFlow)ciFlow, nodeID);
				
				break;
			}
			case 3: {
				throw new ApplicationException("PREDICT Node Not yet implemented");
			}
			case 2: {
				newNode = new MAClusterNode((MAFlow)ciFlow, nodeID);

				break;
			}
			case 0: {
				newNode = new JunitNode((IBFlow)ciFlow, nodeID);

				break;
			}
			case 1001:
				getLog(ciFlow.getSessionId()).error("Node of type UNKNOWN created - not yet supported");
				
				throw new CodingException("Attempt to create UNKNOWN type node");
			case 100: {
				newNode = createCustomNode(ciFlow, nodeID, nodeDefID);
			
				break;
			}
			case 13: {
				newNode = new MACodeNode((MAFlow)ciFlow, nodeID);
				 
				break;
			}
			case 52: {
				newNode = new ReplyNode((IBFlow)ciFlow, nodeID);
				
				break;
			}
			case 51:
				// Only one start node is allowed per flow; a second request is rejected as a user
				// error before anything is built.
				StartNode existingNode = ((IBFlow)ciFlow).getStartNode();
				if (existingNode == null) {
					newNode = new StartNode((IBFlow)ciFlow, nodeID);
				} else {
					getLog(ciFlow.getSessionId()).error("Attempt to add more than one start node to the diagram");
					throw new UserException(ErrorCode.START_NODE_ONLY_ONE);
				}
				break;
			case 1002:
				newNode = new MARootNode((MAFlow)ciFlow, nodeID);
				break;
			case 1004:
				newNode = new IBRootNode((IBFlow)ciFlow, nodeID);
				break;
			default: {
				throw new CodingException("Unknown Node Type: " + Integer.toString(nodeType) + " at node ");
			}
		}

		newNode.setCIFlow(ciFlow);

		/*
		 * copy node definition info to node
		 */
		NodeDO nodeDO = newNode.getNodeDO();
		/*
		 * ensure node do has the node type
		 */
		nodeDO.setNodeType(nodeType);
		
		// Label, icons and the default name are filled in only when a definition id is given;
		// otherwise they stay as the node constructor left them.
		if (nodeDefID != null) {
			if (getLog(ciFlow.getSID()).isDebugEnabled(7)) {
				getLog(ciFlow.getSID()).debug("Time to create object: " + splitTimer());		
			}
			
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			nodeDefinitionDO = maConfig.getNodeDefinitionConciseInfoDO(ciFlow.getMASession().getSessionId(), nodeDefID);
			
			nodeDO.setLabel(nodeDefinitionDO.getLabel());
			nodeDO.setIconPath(nodeDefinitionDO.getIconPath());
			nodeDO.setExcludeIconPath(nodeDefinitionDO.getExcludeIconPath());
			// A custom definition must come with type 100; by this point label and icons are
			// already on the node DO, but the throw discards the node.
			if (nodeDefinitionDO instanceof CustomNodeDefinitionConciseInfoDO && nodeType != 100) {
				StringBuffer errMess = new StringBuffer(120);

				errMess.append("Mismatch between node definition and node type creating node of type ");
				errMess.append(nodeType);
				
				throw new ApplicationException(errMess);
			}
			/*
			 * copy node definition info to node data do
			 */
			NodeDataDO nodeDataDO = newNode.getNodeDataDO();
			if (null != nodeDataDO) {
				nodeDataDO.setLabel(nodeDefinitionDO.getLabel());
				nodeDataDO.setIconPath(nodeDefinitionDO.getIconPath());
				nodeDataDO.setExcludeIconPath(nodeDefinitionDO.getExcludeIconPath());
			}
			if (getLog(ciFlow.getSID()).isDebugEnabled(7)) {
				getLog(ciFlow.getSID()).debug("Time to load definition: " + splitTimer());	
			}
		}
		// The type is also written to the node data DO when there is one, so both objects carry
		// the same type.
		if (null != newNode.getNodeDataDO()) {
			newNode.simpleGetNodeDataDO().setNodeType(nodeType);
		}
		/*
		 * initial node coordinates are 0
		 */
		nodeDO.setX(0);
		nodeDO.setY(0);
		/*
		 * set unique node name
		 */
		if (nodeType == 1004 || nodeType == 1002) {
			// Both root types always get the fixed name Root; other nodes get a default name from
			// the flow only when a definition id is given.
			newNode.setNodeName("Root");
		} else {
			if (nodeDefID != null) {
				newNode.setNodeName(ciFlow.getNextDefaultNodeName(nodeDefID));
				if (getLog(ciFlow.getSID()).isDebugEnabled(7)) {
					getLog(ciFlow.getSID()).debug("Time to set default name: " + splitTimer());
				}
			}
		}

		/*
		 * if log level is debug or above then print creation message
		 */
		if (getLog(ciFlow.getSID()).isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Created new ");
			// Strips the package, e.g. com.ralnoro.analytics.crm.flow.MACellNode becomes MACellNode;
			// with no dot, lastIndexOf gives -1 and the whole name is kept.
			stb.append(newNode.getClass().getName().substring(newNode.getClass().getName().lastIndexOf(".") + 1));
			stb.append(" in ");
			// Logs the title followed by the total elapsed time, e.g. Created new MACellNode in
			// plus the watch text.
			stopTimer(ciFlow.getSID(), stb.toString());
		}

		return newNode;
	}

	/**
	 * The log is built on the first call and cached in the factory, so it keeps the SID of
	 * whichever call came first; later SIDs are ignored.
	 */
	private Log getLog(SID sid) {
		
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		
		return _log;
		
		
	}
	
	private Log getLog() {
		
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(className);
		}
		
		return _log;
		
		
	}

	private void startTimer() {
		// Reset first so the first split measures from this call's start, since one watch serves
		// every call on this factory.
		_watch.reset();
		_watch.start();
	}
	
	private String splitTimer() {
		// Returns only the time since the previous split, so each debug line times its own step.
		_watch.split();
		return _watch.splitIncrementToString();
	}
	
	private void stopTimer(SID sid, String title) {
		_watch.stop();
		getLog(sid).debug(title + _watch.toString());
	}

	/**
	 * @param flow
	 * @param nodeID
	 * @param nodeDefID
	 * @return the custom node, or null if no definition id is given and the flow type is not supported
	 * @throws ApplicationException
	 */
	private CINode createCustomNode(CIFlow flow, String nodeID, String nodeDefID) throws ApplicationException {
		// Without a definition id the node class follows the flow class; with one, a stored
		// process yields a code node and takes precedence over a process.
		CINode rval=null;
		if (nodeDefID==null) {
			if (flow instanceof MAFlow) {
				MACodeNode node = new MACodeNode((MAFlow)flow, nodeID);
				rval=node;
			} else if (flow instanceof IBFlow) {
				IBProcessNode node = new IBProcessNode((IBFlow)flow, nodeID, 58);
				rval=node;
			}
		} else {
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getMASession().getSessionId(), nodeDefID);
			if (ndo instanceof CustomNodeDefinitionDO) {
				CustomNodeDefinitionDO cndo=(CustomNodeDefinitionDO) ndo;
				if (cndo.getStoredProcess()!=null) {
					MACodeNode node = new MACodeNode((MAFlow)flow, nodeID);
					node.setCustomNode(cndo);
					rval=node;
				} else if (cndo.getProcess()!=null) {
					// Uses the type from the definition rather than 100, so the process node
					// carries the definition's own type.
					IBProcessNode node = new IBProcessNode((IBFlow)flow, nodeID, ndo.getNodeType());
					node.setCustomNode(cndo);
					rval=node;
				} else {
					throw new CodingException("The process is null in CustomNodeDefinitionDO.");
				}
				
			} else {
				throw new CodingException("Node definition for custom node is not a CustomNodeDefinitionDO.");
			}
		}
		return rval;
	}
	


}
