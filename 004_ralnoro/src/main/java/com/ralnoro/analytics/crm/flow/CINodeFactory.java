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
import com.ralnoro.analytics.crm.flow.inbound.IBAssignmentNode;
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
 * This class create a node of the requested type.  There are versions of this
 * method that take the integer node type, and a version that takes a String type.
 * For some node types there are two versions, the first with just a little amount
 * of detail, i.e. an id for the new node, and some with fully develped information.
 * <br>&nbsp;<br>
 * The insulates the users of nodes from the specific classes that implement the nodes. <br>
 */
public class CINodeFactory
{
	/**
	 * Created on first use by whichever getLog overload runs first and reused afterwards, so the
	 * SID of the first call decides which log every later call writes to.
	 */
	private Log _log = null;

	/**
	 * One watch per factory, reset at the start of every timed create, so overlapping creates on
	 * the same factory share and reset it.
	 */
	private StopWatch _watch = new StopWatch();

	/**
	 * Create a node from the node definition with the given id.
	 * @param nodeDefID the uuid of the node definition used to create the node.
	 * @param ciFlow the flow into which this node will be added (required).
	 * @return a CINode, or null if no node definition is found
	 */
	public CINode createCINode(String nodeDefID, CIFlow ciFlow) throws ApplicationException
	{
	    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	    // Returns null when no definition matches; otherwise the definition's own type and label
	    // drive creation.
	    NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(ciFlow.getMASession().getSessionId(), nodeDefID);
	    if(ndo != null)
		    return this.createCINode(ndo.getNodeType(),  ndo.getLabel(), ciFlow, (String)null, nodeDefID);
	    else
		    return null;
	}

	/**
	 * Create a node from the node definition for the given node type.
	 * @param nodeType the integer type of node to create.
	 * @param ciFlow the flow into which this node will be added (required).
	 * @return a CINode, or null if no node definition is found
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow) throws ApplicationException
	{
	    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	    // Looks the definition up by type, then goes through the id overload, which looks the
	    // definition up again by its id.
	    NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(ciFlow.getSessionId(), nodeType);
	    if(ndo != null)
	    {
	    	String nodeDefId = ndo.getId();
	    	return createCINode(nodeDefId, ciFlow);
	    }
	    else
	    {
	    	return null;
	    }
	}

	/**
	 * Create a node and specify the name of the node to be used as the default name.
	 * @param nodeType the integer type of node to create.
	 * @param ciFlow the flow into which this node will be added (required).
	 * @param name the name of the node to be used as the default name.
	 * @return a CINode
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow, String name) throws ApplicationException
	{
		return createCINode(nodeType, name, ciFlow, (String)null, (String) null);
	}

	/**
	 * Create a default node with just an id and the UUID of the node definition.
	 * @param nodeType the integer type of node to create.
	 * @param ciFlow the flow into which this node will be added (required).
	 * @param nodeID the id that will identify the node.
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow, String nodeID, String nodeDefID, String commCode) throws ApplicationException
	{
		// "tmp" is only a placeholder; the six-argument overload never reads baseNodeName.
		return createCINode(nodeType, "tmp", ciFlow, nodeID, nodeDefID, commCode);
	}

	/**
	 * Create a default node with just an id and the UUID of the node definition.
	 * @param nodeType the integer type of node to create.
	 * @param ciFlow the flow into which this node will be added (required).
	 * @param nodeID the id that will identify the node.
	 */
	public CINode createCINode(int nodeType, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException
	{
		return createCINode(nodeType, "tmp", ciFlow, nodeID, nodeDefID);
	}

	/**
	 * @param nodeType the integer type of node to create.
	 * @param baseNodeName the unqualified name of this node (currently not used).
	 * @param ciFlow the flow into which this node will be added (required).
	 * @param nodeID node id, may be null.
	 */
	protected CINode createCINode(int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID) throws ApplicationException
	{
	    return createCINode(nodeType, baseNodeName, ciFlow, nodeID, nodeDefID, null);
	}

	/**
	 * @param nodeType the integer type of node to create.
	 * @param baseNodeName the unqualified name of this node (currently not used).
	 * @param ciFlow the flow into which this node will be added (required).
	 * @param nodeID node id, may be null.
	 * @param commonCode communication code used for communication nodes, may be null.
	 */
	protected CINode createCINode(int nodeType, String baseNodeName, CIFlow ciFlow, String nodeID, String nodeDefID, String commonCode) throws ApplicationException
	{
		// Checked before any use of ciFlow; the log is fetched without a SID because there is no
		// flow to take one from.
		if(ciFlow == null)
		{
			StringBuffer errMsg = new StringBuffer();
		    errMsg.append("Null CIFlow passed to createCINode()");
			getLog().error(errMsg);
		    throw new ApplicationException(errMsg.toString());
		}

		// Timing runs only with debug logging on; the split and stop calls below are guarded by
		// debug checks too.
		if(getLog(ciFlow.getSID()).isDebugEnabled())
			startTimer();
		
		CINode newNode = null;
		// The casts tie each type to a flow kind. Types 1 to 19, 101, 201 and 1002 need an MAFlow,
		// and 0, 51 to 67 and 1004 need an IBFlow; a mismatch throws ClassCastException. Types 9
		// and 20 to 50 fall to the default.
		switch (nodeType)
		{
           	case 0:
           		newNode = new JunitNode((IBFlow)ciFlow, nodeID);
                break;
           	case 1:
                newNode = new MASelectNode((MAFlow)ciFlow, nodeID);
                break;
           	case 2:
                newNode = new MAClusterNode((MAFlow)ciFlow, nodeID);
                break;
            case 3:
            	throw new ApplicationException("PREDICT Node Not yet implemented");
           	case 4:
           		// Types 4, 5 and 6 share one class and are told apart by the type passed in.
           		newNode = new MALogicNode(4, (MAFlow)ciFlow, nodeID);
                break;
            case 5:
            	newNode = new MALogicNode(5, (MAFlow)ciFlow, nodeID);
                break;
            case 6:
            	newNode = new MALogicNode(6, (MAFlow)ciFlow, nodeID);
                break;
            case 7:
            	newNode = new MASplitNode((MAFlow)ciFlow, nodeID);
                break;
            case 8:
            	newNode = new MALimitNode((MAFlow)ciFlow, nodeID);
                break;
            case 10:
            	newNode = new MACellNode((MAFlow)ciFlow, nodeID);
                break;
            case 11:
            	newNode = new MALinkNode((MAFlow)ciFlow, nodeID);
                break;
            case 12:
            	newNode = new MAResponseNode((MAFlow)ciFlow, nodeID);
                break;
            case 13:
            	newNode = new MACodeNode((MAFlow)ciFlow, nodeID);
                break;
            case 14:
            	newNode = new MAMapNode((MAFlow)ciFlow, nodeID);
                break;
            case 15:
            	newNode = new MAExportNode((MAFlow)ciFlow, nodeID);
                break;
            case 16:
				 newNode = new MAPrioritizeNode((MAFlow) ciFlow, nodeID);
				 break;
            case 17:
				 newNode = new MAMultiSelectNode((MAFlow) ciFlow, nodeID);
				 break;
            case 18:
				 newNode = new MAReportLinkNode((MAFlow) ciFlow, nodeID);
				 break;
            case 19:
				 newNode = new MATestSplitNode((MAFlow) ciFlow, nodeID);
				 break;
            case 51:
            	// An IB flow may hold only one start node; a second request fails as a user error
            	// rather than a coding error.
            	StartNode existingNode = ((IBFlow)ciFlow).getStartNode();
            	if(existingNode == null)
            		newNode = new StartNode((IBFlow)ciFlow, nodeID);
            	else
            	{
				    getLog(ciFlow.getSessionId()).error("Attempt to add more than one start node to the diagram");
            		throw new UserException(ErrorCode.START_NODE_ONLY_ONE);
            	}
				 break;
            case 52:
				 newNode = new ReplyNode((IBFlow)ciFlow, nodeID);
				 break;
            case 53:
				 newNode = new IBFilterNode((IBFlow)ciFlow, nodeID);
				 break;
            case 54:
				 newNode = new BranchNode((IBFlow)ciFlow, nodeID);
				 break;
            case 55:
				 newNode = new SubDiagramNode((IBFlow)ciFlow, nodeID);
				 break;
            case 56:
				 newNode = new IBCellNode((IBFlow)ciFlow, nodeID);
				 break;
            case 57:
				 newNode = new IBMultiFilterNode((IBFlow)ciFlow, nodeID);
				 break;
            case 58:
				 // Types 58, 59 and 64 share IBProcessNode, and 60 and 61 share CHandRHNode, each
				 // keeping its own type.
				 newNode = new IBProcessNode((IBFlow)ciFlow, nodeID, 58);
				 break;
            case 59:
				 newNode = new IBProcessNode((IBFlow)ciFlow, nodeID, 59);
				 break;
            case 60:
				 newNode = new CHandRHNode((IBFlow)ciFlow, nodeID, 60);
				 break;
            case 61:
				 newNode = new CHandRHNode((IBFlow)ciFlow, nodeID, 61);
				 break;
            case 62:
				 newNode = new IBCrossTableNode((IBFlow)ciFlow, nodeID);
				 break;
            case 63:
				 newNode = new IBTestSplitNode((IBFlow)ciFlow, nodeID);
				 break;
            case 64:
				 newNode = new IBProcessNode((IBFlow)ciFlow, nodeID, 64);
				 break;
            case 65:
				 newNode = new AddStagedTreatmentsNode((IBFlow)ciFlow, nodeID);
				 break;
            case 66:
				 newNode = new RemoveStagedTreatmentsNode((IBFlow)ciFlow, nodeID);
				 break;
            case 67:
				 newNode = new IBAssignmentNode((IBFlow)ciFlow, nodeID);
				 break;
           	case 100:
           		// The class depends on the definition, so a custom node is an MACodeNode or an
           		// IBProcessNode.
           		newNode = createCustomNode(ciFlow, nodeID, nodeDefID);
                break;
            case 101:
               	// Without a communication code, the node is built from the definition id alone.
               	if(commonCode != null)
                    newNode = new MACommunicationNode((MAFlow)ciFlow, nodeID, nodeDefID, commonCode);
               	else
               		newNode = new MACommunicationNode((MAFlow)ciFlow, nodeID, nodeDefID);
	            	break;
            case 201:
				 newNode = new MAReportNode((MAFlow) ciFlow, nodeID);
				 break;

            // UNKNOWN is a known type that is still refused, logged before the throw.
            case 1001:
				getLog(ciFlow.getSessionId()).error("Node of type UNKNOWN created - not yet supported");
				throw new CodingException("Attempt to create UNKNOWN type node");

            case 1002:
               	newNode = new MARootNode((MAFlow)ciFlow, nodeID);
                break;
				
            case 1004:
               	newNode = new IBRootNode((IBFlow)ciFlow, nodeID);
                break;
				
            default:
				throw new CodingException("Unknown Node Type: " + Integer.toString(nodeType) + " at node ");
		}
		// The type is stamped on the NodeDO after construction, so a custom node records 100 and
		// not the type of the class that implements it.
		newNode.setCIFlow(ciFlow);
		NodeDO nodeDO = newNode.getNodeDO();
		nodeDO.setNodeType(nodeType);

		// With a definition, the label and icon paths are copied to both the NodeDO and the
		// NodeDataDO.
		if(nodeDefID != null)
		{
		    if(getLog(ciFlow.getSID()).isDebugEnabled(7))
		    {
		    	getLog(ciFlow.getSID()).debug("Time to create object: " + splitTimer());
		    }
			
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			// The definition is expected to exist here; only the id-only overload checks for null
			// before calling.
			NodeDefinitionConciseInfoDO nodeDefinitionDO = maConfig.getNodeDefinitionConciseInfoDO(ciFlow.getMASession().getSessionId(), nodeDefID);
			nodeDO.setLabel(nodeDefinitionDO.getLabel());
			nodeDO.setIconPath(nodeDefinitionDO.getIconPath());
			nodeDO.setExcludeIconPath(nodeDefinitionDO.getExcludeIconPath());
			nodeDO.setIconHtmlPath(nodeDefinitionDO.getIconHtmlPath());
			// A custom definition may only back type 100. A mismatch throws after the node is
			// built, and that node is never returned.
			if((nodeDefinitionDO instanceof CustomNodeDefinitionConciseInfoDO)
			  	&& (100 != nodeType))
			{
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Mismatch between node definition and node type creating node of type ");
				errMess.append(nodeType);
				throw new ApplicationException(errMess);
			}

			NodeDataDO nodeDataDO = newNode.getNodeDataDO();
			if(nodeDataDO != null)
			{
				nodeDataDO.setLabel(nodeDefinitionDO.getLabel());
				nodeDataDO.setIconPath(nodeDefinitionDO.getIconPath());
				nodeDataDO.setExcludeIconPath(nodeDefinitionDO.getExcludeIconPath());
				nodeDataDO.setIconHtmlPath(nodeDefinitionDO.getIconHtmlPath());
			}
		    if(getLog(ciFlow.getSID()).isDebugEnabled(7))
		    {
		    	getLog(ciFlow.getSID()).debug("Time to load definition: " + splitTimer());
		    }
		}

		// The data DO gets the type whether or not a definition was given.
		if(null != newNode.getNodeDataDO())
			newNode.simpleGetNodeDataDO().setNodeType(nodeType);

		// Every new node starts at the origin; the caller positions it.
		nodeDO.setX(0);
		nodeDO.setY(0);

		// Roots are always named "Root". Other nodes take the flow's next default name for their
		// definition; without a definition they keep the name the constructor gave.
		if((nodeType == 1002) || (nodeType == 1004))
			newNode.setNodeName("Root");
		else if(nodeDefID != null)
		{
			newNode.setNodeName(ciFlow.getNextDefaultNodeName(nodeDefID));
		    if(getLog(ciFlow.getSID()).isDebugEnabled(7))
		    {
		    	getLog(ciFlow.getSID()).debug("Time to set default name: " + splitTimer());
		    }
		}

		if(getLog(ciFlow.getSID()).isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer();
			stb.append("Created new ");
			// Keeps the simple class name, e.g. "com.ralnoro.analytics.crm.flow.MACellNode" becomes
			// "MACellNode".
			stb.append(newNode.getClass().getName().substring(newNode.getClass().getName().lastIndexOf(".") + 1));
			stb.append(" in ");
	        // The elapsed time is appended after " in ".
	        stopTimer(ciFlow.getSID(), stb.toString());
		}
		
		return newNode;
	}

   // the log is created once and then reused for every later call
   private Log getLog(SID sid)
   {
      if (_log == null)
      {
         LoggingService ls = LoggingService.getInstance();
         String className = this.getClass().getName();
         _log = ls.getLog(sid, className);
      }
      return _log;
   }

   private Log getLog()
   {
      if (_log == null)
      {
         LoggingService ls = LoggingService.getInstance();
         String className = this.getClass().getName();
         _log = ls.getLog(className);
      }
      return _log;
   }

   // a single stopwatch is shared by all timing calls of this factory
   private void startTimer()
   {
      // Reset before start so each create is timed from zero.
      _watch.reset();
      _watch.start();
   }

   private String splitTimer()
   {
      _watch.split();
      // Reports only the time since the previous split, so each debug line covers one phase.
      return _watch.splitIncrementToString();
   }

   private void stopTimer(SID sid, String title)
   {
      _watch.stop();
      getLog(sid).debug(title + _watch.toString());
   }
   
   private CINode createCustomNode(CIFlow flow, String nodeID, String nodeDefID) throws ApplicationException
   {
	   CINode rval = null;
	   // Without a definition the default is an MACodeNode for an MAFlow or a type 58
	   // IBProcessNode for an IBFlow; any other flow kind yields null.
	   if(nodeDefID == null)
	   {
		   if(flow instanceof MAFlow)
		   {
	            MACodeNode node = new MACodeNode((MAFlow)flow, nodeID);
	           	rval = node;
		   }
		   else if(flow instanceof IBFlow)
		   {
	           	IBProcessNode node = new IBProcessNode((IBFlow)flow, nodeID, 58);
	           	rval = node;
		   }
	   }
	   else
	   {
           MAConfigBean maConfig = WebAppContext.getMAConfigBean();
           NodeDefinitionDO ndo = maConfig.getNodeDefinition(flow.getMASession().getSessionId(), nodeDefID);
           if(ndo instanceof CustomNodeDefinitionDO)
           {
        	   CustomNodeDefinitionDO cndo = (CustomNodeDefinitionDO)ndo;
        	   // A stored process wins over a process. A stored process needs an MAFlow and a
        	   // process needs an IBFlow, or the cast throws.
        	   if(cndo.getStoredProcess() != null)
        	   {
                   MACodeNode node = new MACodeNode((MAFlow)flow, nodeID);
                   node.setCustomNode(cndo);
                   rval = node;
        	   }
        	   else if(cndo.getProcess() != null)
        	   {
               		// The process node takes its type from the definition, not 100.
               		IBProcessNode node = new IBProcessNode((IBFlow)flow, nodeID, ndo.getNodeType());
               		node.setCustomNode(cndo);
               		rval = node;
        	   }
        	   else
        	   {
        		   throw new CodingException("The process is null in CustomNodeDefinitionDO.");
        	   }
           }
           else
           {
        	   throw new CodingException("Node definition for custom node is not a CustomNodeDefinitionDO.");
           }
	   }
	   
	   return rval;
   }
}
