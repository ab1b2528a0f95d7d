package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.CHandRHNode;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBMultiFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.JunitNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;

/**
 * The CINodeFactory is used to create CINodes.
 * <code>createCINode()</code> determines the specific class instances, within the CINode type hierarchy,
 * to instantiate, based upon the enterred nodeType.  This method controls both the class types created,
 * and the naming of the nodes (the default name is determined in the CIFlow class from the node definition).
 */


public class CINodeFactory
{
	/**
	 * Created lazily by whichever getLog overload runs first and then kept for the factory's
	 * lifetime. Later calls never replace it, whatever SID they pass.
	 */
	private Log _log = null;
	/**
	 * One stopwatch per factory. startTimer resets it on each debug-enabled creation, so the
	 * logged time covers one createCINode call.
	 */
	private StopWatch _watch = new StopWatch();

	/**
	 * The factory utiliity method used to create a new node shell of the specified nodeDefID for use within the specified CIFlow instance.  It
	 * will look up the nodeType and go from there.  The many overloads correspond to differences in construction of the CINode subclass instance
	 * defined for each nodeType (for instance, a non-node-specific communication node requires a 3-PARM constructor, while a communication node
	 * requires a 4-parm node defID/text constructor). 
	 * @param nodeDefID - The specific definition for this node instance must be specified in this case, even if it may not be needed by the method.
	 * @param flow
	 * @return CINode
	 * @throws ApplicationException
	 */
	public CINode createCINode(String nodeDefID, CIFlow flow) throws ApplicationException
	{
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		// The definition is looked up by id under the flow's MA session. Its label is passed as
		// the base name, and the id is passed again as nodeDefID, which drives label, icon and
		// default naming.
		NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getMASession().getSessionId(), nodeDefID);
		
		if (ndo != null)
			return createCINode(nodeDefID, ndo.getNodeType(), ndo.getLabel(), flow, null, nodeDefID);
		// An unknown definition id yields null rather than an exception.
		return null;
	}

	
	/**
	 * This method finds the default definition for the specified nodeType to use in creating the requested node
	 * @param nodeType
	 * @param flow
	 * @return CINode
	 * @throws ApplicationException
	 */
	public CINode createCINode(int nodeType, CIFlow flow) throws ApplicationException
	{
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		// This is the default definition for the type. Null is returned when the type has none.
		NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getSessionId(), nodeType);
		if (ndo != null) {
			String nodeDefId = ndo.getId();
			// Delegates to the id overload, which fetches the same definition again by its id.
			return createCINode(nodeDefId, flow);
		}
		return null;
	}
	
	
	/**
	 * Creates a new node shell of the specified nodeType, found through the default definition for that nodeType,
	 * for use within the specified CIFlow instance.
	 *
	 * @param nodeType
	 * @param flow
	 * @param name the base node name
	 * @return CINode
	 * @throws ApplicationException
	 */
	public CINode createCINode(int nodeType, CIFlow flow, String name) throws ApplicationException
	{
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getSessionId(), nodeType);
		if (ndo != null)
		{
			String nodeDefID = ndo.getId();
			// nodeDefID is passed as null here. Label, icon and the flow's default name are
			// therefore not applied, and only root types get a name.
			return createCINode(nodeDefID, ndo.getNodeType(), name, flow, null, null);
		}
		return null;
	}

	/**
	 * Main utility method used to create a new node shell of the specified nodeType for use within the specified CIFlow instance.  It
	 * looks up the default definition for the nodeType and goes from there.  The many overloads correspond to differences in construction of the CINode subclass instance
	 * defined for each nodeType (for instance, a non-node-specific communication node requires a 3-PARM constructor, while a communication node
	 * requires a 4-parm node defID/text constructor). 
	 * @param nodeDefinitionID - May be ignored - primarily for custom nodes that are not executed via proc and bundle 
	 * @param nodeType
	 * @param flow
	 * @return CINode
	 * @throws ApplicationException
	 */
	public CINode createCINode(String nodeDefinitionID, int nodeType, CIFlow flow, String nodeID) throws ApplicationException {
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getSessionId(), nodeType);
		// The caller's nodeDefinitionID is passed through unchanged. The default definition's id
		// for the type becomes nodeDefID, which drives label, icon and naming.
		String nodeDefId = (ndo != null) ? ndo.getId() : null;
		return createCINode(nodeDefinitionID, nodeType, "tmp", flow, nodeID, nodeDefId);
	}
	
	/**
	 * Main utility method used to create a new node shell of the specified nodeDefID for use within the specified CIFlow instance.
	 * The many overloads correspond to differences in construction of the CINode subclass instance
	 * defined for each nodeType (for instance, a non-node-specific communication node requires a 3-PARM constructor, while a communication node
	 * requires a 4-parm node defID/text constructor). 
	 * @param nodeDefinitionID - May be ignored - primarily for custom nodes that are not executed via proc and bundle 
	 * @param nodeType
	 * @param flow
	 * @param nodeID
	 * @return CINode
	 * @throws ApplicationException
	 */
	public CINode createCINode(	String nodeDefinitionID, int nodeType, CIFlow flow, String nodeID, String nodeDefID, String commCode) throws ApplicationException
	{
		return createCINode(nodeDefinitionID, nodeType, "tmp", flow, nodeID, nodeDefID, commCode);
	}
	
	public CINode createCINode(
			String nodeDefinitionID, int nodeType, CIFlow flow, String nodeID, String nodeDefID) throws ApplicationException
	{
		return createCINode(nodeDefinitionID, nodeType, "tmp", flow, nodeID, nodeDefID);
	}
	
	protected CINode createCINode(String nodeDefinitionID, int nodeType, String baseNodeName, CIFlow flow, String nodeID, String nodeDefID) throws ApplicationException
	{
		// The overloads funnel here, supplying "tmp" as the base name and null as commCode where
		// the caller gives none.
		return createCINode(nodeDefinitionID, nodeType, baseNodeName, flow, nodeID, nodeDefID, null);
	}

	protected CINode createCINode(String nodeDefinitionID, int nodeType, String baseNodeName, CIFlow flow, String nodeID, String nodeDefID, String commCode) throws ApplicationException {
		
		// Checked first because everything below dereferences flow. The SID-less logger is used
		// since no SID is available.
		if (flow == null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append( "Null CIFlow passed to createCINode()"); 
			getLog().error(errMsg);
			throw new ApplicationException(errMsg.toString());
		}
		
		// The same condition guards stopTimer below. Both must stay in step, or a stale stopwatch
		// reading is logged.
		if ( getLog(flow.getSID()).isDebugEnabled())
			startTimer();
		
		CINode newNode = null;

		// The casts require the flow subclass to match the type. MA types (1-18, 101, 201, 1002)
		// need an MAFlow and inbound types (0, 51-61, 1004) an IBFlow, otherwise a
		// ClassCastException results. Types 3 and 1001, and any unlisted value such as 9, throw.
		switch ( nodeType ) {
		
		case 0:
			newNode = new JunitNode((IBFlow)flow, nodeID); 
			break;
			
		case 1:
			newNode = new MASelectNode((MAFlow)flow, nodeID);
			break;

		case 2:
			newNode = new MAClusterNode((MAFlow)flow, nodeID);
			break;

		case 3:
			throw new ApplicationException("PREDICT Node Not yet implemented");
			
		case 4:
			// Types 4, 5 and 6 share MALogicNode, which receives its type code.
			newNode = new MALogicNode(4, (MAFlow)flow, nodeID);
			break;
			
		case 5:
			newNode = new MALogicNode(5, (MAFlow)flow, nodeID);
			break;
			
		case 6:
			newNode = new MALogicNode(6, (MAFlow)flow, nodeID);
			break;
			
		case 7:
			newNode = new MASplitNode((MAFlow)flow, nodeID);
			break;
			
		case 8:
			newNode = new MALimitNode((MAFlow)flow, nodeID);
			break;
			
		case 10:
			newNode = new MACellNode((MAFlow)flow, nodeID);
			break;

		case 11:
			newNode = new MALinkNode((MAFlow)flow, nodeID);
			break;

		case 12:
			newNode = new MAResponseNode((MAFlow)flow, nodeID);
			break;

		case 13:
			newNode = new MACodeNode((MAFlow)flow, nodeID);
			break;

		case 14:
			newNode = new MAMapNode((MAFlow)flow, nodeID);
			break;

		case 15:
			newNode = new MAExportNode((MAFlow)flow, nodeID);
			break;

		case 16:
			newNode = new MAPrioritizeNode((MAFlow)flow, nodeID);
			break;

		case 17:
			newNode = new MAMultiSelectNode((MAFlow)flow, nodeID);
			break;

		case 18:
			newNode = new MAReportLinkNode((MAFlow)flow, nodeID);
			break;
			
		case 101:
			// The four-argument constructor is used only when a commCode is supplied.
			if (commCode != null)
				newNode = new MACommunicationNode((MAFlow)flow, nodeID, nodeDefID, commCode);
			else
				newNode = new MACommunicationNode((MAFlow)flow, nodeID, nodeDefID);
			break;
			
		case 201:
			newNode = new MAReportNode((MAFlow)flow, nodeID);
			break;

		case 51:
			
			// Check to see whether this diagram already has a start node
			StartNode existingNode = ((IBFlow)flow).getStartNode();
			// An inbound diagram may hold only one start node. A second attempt is reported as a
			// UserException rather than a coding error.
			if (existingNode == null) {
				newNode = new StartNode((IBFlow)flow, nodeID);
			}
			else {
				getLog(flow.getSessionId()).error("Attempt to add more than one start node to the diagram");
				throw new UserException(ErrorCode.START_NODE_ONLY_ONE);
			}
			
			break;
			
		case 52:
			newNode = new ReplyNode((IBFlow)flow, nodeID);
			break;

		case 53:
			newNode = new IBFilterNode((IBFlow)flow, nodeID);
			break;

		case 54:
			newNode = new BranchNode((IBFlow)flow, nodeID);
			break;

		case 55:
			newNode = new SubDiagramNode((IBFlow)flow, nodeID);
			break;

		case 56:
			newNode = new IBCellNode((IBFlow)flow, nodeID);
			break;

		case 57:
			newNode = new IBMultiFilterNode((IBFlow)flow, nodeID);
			break;

		case 58:
			// Types 58 and 59 both build IBProcessNode, and 60 and 61 both build CHandRHNode, each
			// receiving the type code that tells them apart.
			newNode = new IBProcessNode((IBFlow)flow, nodeID, 58);
			break;

		case 59:
			newNode = new IBProcessNode((IBFlow)flow, nodeID, 59);
			break;

		case 60:
			newNode = new CHandRHNode((IBFlow)flow, nodeID, 60);

			break;

		case 61:
			newNode = new CHandRHNode((IBFlow)flow, nodeID, 61);
			
			break;

		case 100:
			newNode = createCustomNode(flow, nodeID,nodeDefID);
			break;
			
		case 1001:
			getLog(flow.getSessionId()).error("Node of type UNKNOWN created - not yet supported");
			throw new CodingException("Attempt to create UNKNOWN type node");  
			
		case 1002:
			newNode = new MARootNode((MAFlow)flow, nodeID);
			break;
			
		case 1004:
			newNode = new IBRootNode((IBFlow)flow, nodeID);
			break;
			
		default:
			throw new CodingException( "Unknown Node Type: " + Integer.toString(nodeType) +
									   " at node " );
		}
		
		// Set the CIFlow
		newNode.setCIFlow(flow);
		
		// Set up the NodeDO info
		NodeDO nodeDO = newNode.getNodeDO();
		// The requested nodeType is stored after construction, so classes shared by several types
		// still record the right one.
		nodeDO.setNodeType(nodeType);
		
		// Set up the node label, icon, etc.
		if (nodeDefID != null) {
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			NodeDefinitionDO nodeDefinitionDO = maConfig.getNodeDefinition(flow.getMASession().getSessionId(), nodeDefID);

			nodeDO.setLabel(nodeDefinitionDO.getLabel());
			nodeDO.setIconPath(nodeDefinitionDO.getIconPath());
			nodeDO.setExcludeIconPath(nodeDefinitionDO.getExcludeIconPath());
			
			// A custom definition is accepted only for type 100. The node is already built and
			// partly labelled at this point, so a mismatch aborts and the caller gets no node.
			if (nodeDefinitionDO instanceof CustomNodeDefinitionDO &&
				(nodeType != 100)) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Mismatch between node definition and node type creating node of type ");
				errMess.append(nodeType);
				throw new ApplicationException(errMess);
			}	
			
			// NodeDataDO receives the same label and icons, plus the type copied from NodeDO, so
			// both views agree.
			NodeDataDO nodeDataDO = newNode.getNodeDataDO();
			nodeDataDO.setLabel(nodeDefinitionDO.getLabel());
			nodeDataDO.setIconPath(nodeDefinitionDO.getIconPath());
			nodeDataDO.setExcludeIconPath(nodeDefinitionDO.getExcludeIconPath());
			nodeDataDO.setNodeType(nodeDO.getNodeType());
		}
		
		// Reset the X/Y coords
		nodeDO.setX(0);
		nodeDO.setY(0);
		
		// Set up the node name
		if (nodeType != 1002 && nodeType != 1004) {
			// Root types 1002 and 1004 are always named "Root". Other nodes take the flow's next
			// default name for the definition, and only when nodeDefID is non-null; otherwise the
			// name stays as the constructor left it.
			if (nodeDefID != null)
				newNode.setNodeName(flow.getNextDefaultNodeName(nodeDefID) );
		}
		else
			newNode.setNodeName("Root");
		
		if ( getLog(flow.getSID()).isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Created new ");
			// Logs the simple class name, e.g. "com.ralnoro.analytics.crm.flow.MACellNode" gives
			// "MACellNode". With no dot, lastIndexOf returns -1, so the whole name is kept.
			stb.append(newNode.getClass().getName().substring(newNode.getClass().getName().lastIndexOf(".")+1));
			stb.append(" in ");
			stopTimer(flow.getSID(), stb.toString());
		}

		return newNode;		
	}
	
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

	
	private void startTimer()
	{
		_watch.reset();
		_watch.start();
	}
	
	
	private void stopTimer(SID sid, String title)
	{
		_watch.stop();
		// Appends the stopwatch text to the title, e.g. "Created new MACellNode in " followed by
		// the elapsed time.
		getLog(sid).debug(title + _watch.toString());
	}


	
	/**
	 * Creates a custom node of one of the following types:
	 * <ul>
	 * <li> MACodeNode </li>
	 * <li> IBProcessNode </li>
	 * </ul>
	 * @param flow
	 * @param nodeID
	 * @param nodeDefID The id of the CustomNodeDefinitionDO.  It will be null if the
	 * node is a default node type, e.g. MA Code, IB Process, etc.
	 * @throws ApplicationException
	 */
	private CINode createCustomNode(CIFlow flow, String nodeID, String nodeDefID)
		throws ApplicationException
	{
		CINode rval = null;
		// With no definition id, the default custom node is chosen by flow class. A flow that is
		// neither MAFlow nor IBFlow gives null.
		if ( nodeDefID == null ) {
			// Create one of the default custom node types based on the
			// Flow type.
			if ( flow instanceof MAFlow ) {
				MACodeNode node = new MACodeNode((MAFlow)flow, nodeID);
				rval = node;
			} else if ( flow instanceof IBFlow ) {
				// The default inbound custom node always uses process type 58.
				IBProcessNode node = new IBProcessNode((IBFlow)flow, nodeID, 58);
				rval = node;
				
			}
		} else {
			// Create a specific custom node
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getMASession().getSessionId(), nodeDefID);
			if ( ndo instanceof CustomNodeDefinitionDO ) {
				CustomNodeDefinitionDO cndo = (CustomNodeDefinitionDO) ndo;
				// The stored process is checked before the process. A definition with both becomes
				// an MACodeNode and needs an MAFlow, while a process-only definition needs an
				// IBFlow and keeps the definition's own type.
				if ( cndo.getStoredProcess() != null ) {
					// Create a MACode- stored process node
					MACodeNode node = new MACodeNode((MAFlow)flow, nodeID);
					node.setCustomNode(cndo);
					rval = node;
					
				} else if ( cndo.getProcess() != null ) {
					// Create an IBProcess node
					IBProcessNode node = new IBProcessNode((IBFlow)flow, nodeID, ndo.getNodeType());
					node.setCustomNode(cndo);
					rval = node;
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
