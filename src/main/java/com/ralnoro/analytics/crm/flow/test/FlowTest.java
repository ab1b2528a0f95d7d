package com.ralnoro.analytics.crm.flow.test;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.test.TaskManagerTest;
import com.ralnoro.analytics.crm.util.test.DataObjectUtil;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-memory FlowInterface used for tests. Nodes live in _nodeMap and their data objects in
 * _nodeDataMap. Links are adjacency lists in _linkMap, keyed by source id. The root node is the
 * parent of any node that has no other input. Running a node is simulated with a delay and a
 * random count.
 */
public class FlowTest implements FlowInterface{

    private static final long serialVersionUID = 1L;
    /**
     * The id given to the constructor. It becomes the FlowDO's id and is passed as the flow id on
     * every event this class fires.
     */
    private String _id;
    /**
     * Held privately; getFlowDO and getFlowDOBrief hand out the copy helper's result, setFlowDO
     * replaces it, and saveFlow sets its saved flag directly on this object.
     */
    private FlowDO _fdo;
    /**
     * Parent of every node created here and the starting point of getLinkedNode's walk; it has an
     * entry in _nodeMap but none in _nodeDataMap.
     */
    private NodeDO _rootNode;
    /**
     * Node id to NodeDO, including the root.
     */
    private Map _nodeMap = new HashMap(23);
    /**
     * Node id to its data object. The root has no entry here.
     */
    private Map _nodeDataMap = new HashMap(23);
    /**
     * Group id to NodeGroupDO. createNodeGroup stores the object it returns to the caller, while
     * updateNodeGroup stores the copy helper's result, so the two paths leave different objects in
     * the map.
     */
    private Map _nodeGroupMap = new HashMap(23);
    /**
     * Source node id to the list of target ids. The contains checks keep each list free of
     * duplicates.
     */
    private Map _linkMap = new HashMap(23);
    /**
     * Written only by setFlowModified, which also fires an event for each write; every mutating
     * node, link and note method sets it to true before doing its work.
     */
    private Boolean _flowModified = Boolean.FALSE;
    /**
     * These counters are static and shared by every instance. For example, a second flow's root
     * does not get id "1".
     */
    private static int _nextNodeId = 1;
    /**
     * Post-incremented in createNodeGroup, so the first group created in the JVM gets id "1".
     */
    private static int _nextNodeGroupId = 1;
    /**
     * Each setReportData call takes two values from this counter, one per generated report
     * variable.
     */
    private static int _nextVarInfoId = 1;
    /**
     * Changed only by createTestCase.
     */
    private static int _nextTestCaseId = 1;
    /**
     * Post-incremented in createNote, so the first note created in the JVM gets id "1", whichever
     * flow creates it.
     */
    private static int _nextNoteId = 1;
    /**
     * Static, so setUserRoles on one flow changes what every instance returns from getUserRoles.
     */
    private static List _userRoles = null;
    /**
     * Passed to every configuration, data pattern and task manager call made on this flow's
     * behalf, and returned by getSID.
     */
    private SID _sid;
    /**
     * Set once in the constructor and never reassigned; createFlowData copies it onto the FlowDO
     * and getFlowType returns it.
     */
    private String _flowType;
    /**
     * Starts as a new StandardReplyDO, so getStandardReply returns an object even before
     * setStandardReply has been called.
     */
    private StandardReplyDO _standardReply = new StandardReplyDO();
    /**
     * The same list object for the life of the flow; updateTestCases clears and refills it instead
     * of replacing it, and getTestCases wraps it in a new list.
     */
    private List _testCases = new ArrayList();
    /**
     * Note id to NoteDO. Notes are stored as the caller passes them, with no copy step, so callers
     * and the flow share the same objects.
     */
    private Map _noteMap = new HashMap(23);
    /**
     * Null until the first notification method runs initNotifications, which fills it with the two
     * seeded entries.
     */
    private List<NotificationDO> _notifications = null;

    public FlowTest(SID sid, String id, String flowType) {
        _sid = sid;
        _id = id;
        _flowType = flowType;
        // _flowType must be assigned before this call, because createFlowData reads the field.
        _fdo = createFlowData(id);
        // The root takes the next id from the shared counter. It is registered in _nodeMap but
        // gets no data object and no incoming link.
        _rootNode = new NodeDO(Integer.toString(_nextNodeId++));
        _rootNode.setNodeName("ROOT NODE");
        _rootNode.setNodeType(1002);
        // With the root in _nodeMap, getNode, runFlow, runFlowSync, resetDiagram and
        // isNodeNameUnique all see it, even though it has no data object.
        _nodeMap.put(_rootNode.getId(), _rootNode);
    }

    public SID getSID() {
        // The session given to the constructor; runNode and runNodes also call this from their
        // worker threads.
        return _sid;
    }

    /**
     * @return the flowType
     */
    public String getFlowType() {
        return _flowType;
    }

    /**
     * Copy failures surface as ApplicationException with the original exception as cause; the
     * other copying methods follow the same pattern.
     */
    public FlowDO getFlowDOBrief()
    throws ApplicationException {
        try
        {
            // Same full copy call as getFlowDO; the brief form returns no less of the FlowDO here.
            return (FlowDO)DataObjectUtil.copyDataObject(_fdo);
        }
        catch (IOException e)
        {
            throw new ApplicationException("Error while copying FlowDO.", e);
        }
        catch (ClassNotFoundException e)
        {
            throw new ApplicationException("Error while copying FlowDO.", e);
        }
    }

    public FlowDO getFlowDO()
    throws ApplicationException {
        try
        {
            // Callers get the copy helper's result; _fdo itself changes only through setFlowDO or
            // saveFlow.
            return (FlowDO)DataObjectUtil.copyDataObject(_fdo);
        }
        catch (IOException e)
        {
            throw new ApplicationException("Error while copying FlowDO.", e);
        }
        catch (ClassNotFoundException e)
        {
            throw new ApplicationException("Error while copying FlowDO.", e);
        }
    }

    /**
     * Keeps what copyDataObject returns rather than the caller's object.
     */
    public void setFlowDO(FlowDO flowDO)
    throws ApplicationException {
        try {
            // The assignment happens only after the copy returns, so a failed copy leaves the
            // previous _fdo in place.
            _fdo = (FlowDO) DataObjectUtil.copyDataObject(flowDO);
        } catch (IOException e) {
            throw new ApplicationException("Copy Error", e);
        } catch (ClassNotFoundException e) {
            throw new ApplicationException("Copy Error", e);
        }
    }

    public String getId() {
        // Stays the same for the life of the instance, because nothing reassigns _id after
        // construction.
        return _id;
    }

    /**
     * The new node starts as an output of the root. An unknown definition id throws only after the
     * modified flag and its event have already fired.
     */
    public NodeDO createAndAddNode(String nodeDefId)
    throws RemoteException, ApplicationException
    {
        setFlowModified(Boolean.TRUE);

        // The configuration implementation is fetched from its factory on every call with a null
        // argument; the definition is looked up by string id here, while createSplitCells asks for
        // one by the number 10.
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
        NodeDefinitionDO nodeDef = maConfig.getNodeDefinition(_sid, nodeDefId);
        if (nodeDef != null)
        {
            // createNode links the node under the root, registers it and builds its data object,
            // so by the time the copy below is made the node is already part of the flow.
            NodeDO node = createNode(nodeDef);
            try {
                // The node stays in the flow even if this copy fails and the method throws.
                return (NodeDO)DataObjectUtil.copyDataObject(node);
            } catch (ClassNotFoundException e) {
                throw new ApplicationException("Copy Error", e);
            } catch (IOException e) {
                throw new ApplicationException("Copy Error", e);
            }
        }
        else
        {
            throw new ApplicationException("No node definition found for ID: " + nodeDefId);
        }
    }

    public NodeDO copyAndAddNode(NodeDataDO nodeData)
    throws RemoteException, ApplicationException
    {
        // Rejects every call; nodes can be added to this flow only through createAndAddNode or
        // through the cells that updateNode builds for split types.
        throw new CodingException("operation not supported in test implementation");
    }

    /**
     * Rule kept together with removeNodeLink: every node in _nodeMap except the root has at least
     * one input, and the root holds the link only while no other node does. So adding a non-root
     * parent drops the root link. The two methods call each other but stop after one step. Here,
     * removeNodeLink finds the target already in the new parent's list, so isOrphanNode is false
     * and it does not call back.
     */
    public void addNodeLink(String fromNodeId, String toNodeId) {
        setFlowModified(Boolean.TRUE);

        // Source lists are created lazily, so a source without outputs may have no entry at all or
        // an empty list; getNodeOutputIds treats both the same.
        List idList = (List)_linkMap.get(fromNodeId);
        if (idList == null)
        {
            idList = new ArrayList();
            _linkMap.put(fromNodeId, idList);
        }
        // A link that already exists is ignored completely, including the root link step below,
        // but the modified flag and its event have already fired.
        if (!idList.contains(toNodeId))
        {
            idList.add(toNodeId);
            // Example: node 5 sits under the root; addNodeLink("3", "5") appends 5 to node 3's
            // list, then removes 5 from the root's list, and because 5 is now in node 3's list the
            // orphan check in removeNodeLink finds it linked and stops.
            if (!fromNodeId.equals(_rootNode.getId()))
            {
                removeNodeLink(_rootNode.getId(), toNodeId);
            }
        }
    }

    /**
     * Same as addNodeLink for each source. The root link is dropped as soon as one non-root source
     * is added, and duplicate sources are skipped by the contains check.
     */
    public void addNodeLinks(String[] fromNodeIds, String toNodeId) {
        setFlowModified(Boolean.TRUE);

        // Sources are handled in array order; an empty array changes no links but still fires the
        // modified event.
        for (int i = 0; i < fromNodeIds.length; i++) {
            List idList = (List) _linkMap.get(fromNodeIds[i]);
            if (idList == null) {
                idList = new ArrayList();
                _linkMap.put(fromNodeIds[i], idList);
            }
            if (!idList.contains(toNodeId)) {
                idList.add(toNodeId);
                // A root id among the sources only adds the root link and skips the removal, so
                // the root can stay a parent next to other sources.
                if (!fromNodeIds[i].equals(_rootNode.getId())) {
                    removeNodeLink(_rootNode.getId(), toNodeId);
                }
            }
        }
    }

    /**
     * Removing the last input of a known node hands it back to the root, so it stays reachable
     * from getRootNode. The call back into addNodeLink comes from the root, so that method skips
     * its own removeNodeLink and the recursion ends. Ids not in _nodeMap are never relinked,
     * because isOrphanNode reports false for them.
     */
    public void removeNodeLink(String fromNodeId, String toNodeId) {
        setFlowModified(Boolean.TRUE);

        // A source with no list is not an error; the orphan check below still runs, so calling
        // this for a link that never existed can still attach a parentless node to the root.
        List idList = (List)_linkMap.get(fromNodeId);
        if (idList != null)
        {
            // List.remove(Object) drops the first equal id; because addNodeLink keeps duplicates
            // out, one call removes the link fully.
            idList.remove(toNodeId);
        }
        // Removing the root link of a node with no other parent puts that link straight back, so a
        // node cannot be detached from the root this way; removeNode is the only path that drops
        // it.
        if (isOrphanNode(toNodeId))
        {
            addNodeLink(_rootNode.getId(), toNodeId);
        }
    }

    /**
     * The orphan check runs once, after all removals, so the target is relinked to the root at
     * most once.
     */
    public void removeNodeLinks(String[] fromNodeIds, String toNodeId) {
        setFlowModified(Boolean.TRUE);

        for (int i = 0; i < fromNodeIds.length; i++) {
            List idList = (List) _linkMap.get(fromNodeIds[i]);
            if (idList != null) {
                // Sources without a list are skipped, exactly as in removeNodeLink.
                idList.remove(toNodeId);
            }
        }
        // Ensure that the to Node is still linked to root (avoid orphans)
        if (isOrphanNode(toNodeId)) {
            addNodeLink(_rootNode.getId(), toNodeId);
        }
    }

    /**
     * Rebuilds the whole graph from the root on every call, so the result reflects the current
     * links. A node not reachable from the root gives null.
     */
    public LinkedNodeDO getLinkedNode(String nodeId) throws ApplicationException
    {
        // A new map on each call, so LinkedNodeDO objects from separate calls are distinct and do
        // not follow later link changes.
        Map linkedNodeMap = new HashMap(23);
        // Only nodes reachable from the root by following output lists end up in the map; anything
        // else is absent and gives null below.
        createLinkedNode(_rootNode, linkedNodeMap);

        return (LinkedNodeDO)linkedNodeMap.get(nodeId);
    }

    public NodeDO getNode(String nodeId)
    throws ApplicationException {
        try
        {
            // Catches Exception rather than only the two checked copy exceptions, so any runtime
            // failure raised while looking up or copying the node is also reported as a copy
            // error.
            return (NodeDO)DataObjectUtil.copyDataObject(getLocalNode(nodeId));
        }
        catch (Exception e)
        {
            throw new ApplicationException("Copy Error", e);
        }
    }

    public NodeDataDO getNodeData(String nodeId)
    throws ApplicationException {
        try
        {
            // getLocalNodeData first refreshes the stored data from the NodeDO, so the copy
            // carries the node's current name, state and count.
            return (NodeDataDO)DataObjectUtil.copyDataObject(getLocalNodeData(nodeId));
        }
        catch (Exception e)
        {
            throw new ApplicationException("Copy Error", e);
        }
    }

    public NodeDataDO getNodeDataDO(String nodeId)
    throws ApplicationException {
        // Same result as getNodeData; the two names reach one implementation.
        return getNodeData(nodeId);
    }

    private NodeDataDO getLocalNodeData(String nodeId)
    {
        NodeDO node = getLocalNode(nodeId);
        // An unknown id gives null without reading _nodeDataMap.
        if (node != null)
        {
            // Returns the stored data object itself, so code in this class that changes the result
            // changes the flow's state directly, as setCommDef does.
            return syncNodeDataDO(node);
        }
        return null;
    }

    /**
    * Creates a node data for a filter node
    */
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId)
    throws RemoteException, ApplicationException {
        // The data pattern manager implementation comes from its factory with a null argument, as
        // in refreshFilterData and getVarInfo.
        DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance()
                .getBusinessInterfaceImpl(null);
        VarInfoDO varInfo = dpm.getVarInfo(_sid, varInfoId);
        // Built from scratch; nothing is read from or written to _nodeDataMap, so the filter
        // node's stored data stays as it was until the caller passes this result to updateNode.
        SelectNodeDataDO nodeData = new SelectNodeDataDO(nodeId);
        // The node must exist, because its name is read without a null check.
        nodeData.setNodeName(getLocalNode(nodeId).getNodeName());
        nodeData.setVarRefDO(new VarRefDO(varInfo));
        // isDiscreteVariable below reads back the flag set here, so the branch follows the
        // variable's own metadata.
        nodeData.setDiscreteVariable(Boolean.valueOf(varInfo.isDiscrete()));
        if (nodeData.isDiscreteVariable())  {
            // When the variable reports no metadata, the node gets an empty line item list.
            nodeData.setLineItems(createDiscreteLineItems(varInfo.isNoMetadata()));
        } else  {
            // Only a variable whose type is exactly "Date" takes the date-specific sample data;
            // the date type passed is whatever a newly built SelectNodeDataDO holds.
            nodeData.setVarData(createIntervalVar(Boolean.valueOf(varInfo.getType().equals("Date")), nodeData.getDateType()));
        }
        try {
            return (SelectNodeDataDO) DataObjectUtil.copyDataObject(nodeData);
        } catch (IOException e) {
            throw new ApplicationException("Copy Error", e);
        } catch (ClassNotFoundException e) {
            throw new ApplicationException("Copy Error", e);
        }        
    }

    /**
     * Changes the stored data object itself, since getLocalNodeData returns it. The node's data
     * must be a CommunicationDO.
     */
    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef)
    throws ApplicationException {
        CommunicationDO comm = (CommunicationDO) getLocalNodeData(nodeId);
        comm.setCommunicationDefinition(channelDef);
        try {
            // The change above stays on the stored object, and the caller receives the copy
            // helper's result.
            return (CommunicationDO) DataObjectUtil.copyDataObject(comm);
        } catch (IOException e) {
            throw new ApplicationException("Copy Error", e);
        } catch (ClassNotFoundException e) {
            throw new ApplicationException("Copy Error", e);
        }
    }
    
    public void updateNode(NodeDataDO nodeData)
    throws ApplicationException, RemoteException {
        setFlowModified(Boolean.TRUE);

        NodeDataDO localNodeData;
        try
        {
            // Stores a copy, so later changes to the caller's object have no effect here.
            localNodeData = (NodeDataDO)DataObjectUtil.copyDataObject(nodeData);
        }
        catch (Exception e)
        {
            throw new ApplicationException("Copy Error", e);
        }
        // The target node is taken from inside the data object, so the caller cannot point the
        // data at a different node.
        String nodeId = localNodeData.getNodeId();
        if (_nodeMap.containsKey(nodeId))
        {
            // Replaces any earlier data object for this node outright; fields present only on the
            // old object are not merged in.
            _nodeDataMap.put(nodeId, localNodeData);
            NodeDO node = getLocalNode(nodeId);
            // The name on the data is pushed to the NodeDO, which then feeds it back on every
            // read.
            node.setNodeName(localNodeData.getNodeName());
            // Some types get derived content rebuilt on every update. Type 201 regenerates its
            // report variables, using two new var info ids each time. Types 7 and 54 reconcile
            // their output cells with the line items. Each cast requires the data class to match
            // the node type.
            switch (node.getNodeType())
            {
                case 201 : {
                    setReportData((ReportNodeDataDO)localNodeData);
                    break;
                }
                
                case 7 :
                case 54 : {
                    // New cells come from createNode, which links them under the root and builds
                    // their data, and are then linked from the split node, which drops their root
                    // link.
                    createSplitCells((SplitNodeDataDO)localNodeData);                   
                    break;
                }
                
            }
        }
        else
        {
            // An unknown node id throws without storing anything, but the modified flag has
            // already been set.
            throw new ApplicationException("Node does not exist");
        }
    }

    public LinkedNodeDO getRootNode()
    throws ApplicationException
    {
        // The root's LinkedNodeDO reaches the whole connected graph through its output nodes.
        return getLinkedNode(_rootNode.getId());
    }

    /**
     * Stores through a new FlowManagerTest each time, then marks the flow saved and unmodified.
     * Always returns null.
     */
    public List saveFlow() {
        // A new FlowManagerTest is made on every save and handed this instance to store.
        FlowManagerTest flowMgr = new FlowManagerTest();
        flowMgr.storeFlow(this);
        // The saved flag is written on the stored FlowDO directly, not through setFlowDO.
        _fdo.setSaved(true);
        // This fires the modified event too, carrying the flag that is now false.
        setFlowModified(Boolean.FALSE);
        return null;
    }

    /**
     * Deletes the flow stored under flowId, which need not be this flow's id, then stores this
     * one.
     */
    public void saveFlow(String flowId) {
        FlowManagerTest flowMgr = new FlowManagerTest();
        flowMgr.deleteFlow(_sid, flowId, null);
        // The delete runs before the store, so when flowId equals this flow's id the flow is
        // stored again under the same id.
        saveFlow();
    }

    public void saveFlowAs() {
        // Nothing is renamed and no new id is assigned; this is a plain save.
        saveFlow();
    }

    public void saveFlowAs(String flowId) {
        // Same delete-then-store sequence as saveFlow(String).
        saveFlow(flowId);
    }

    /**
     * The name, folder and retainCodes arguments are ignored; only the delete-and-store of
     * saveFlow(String) happens.
     */
    public void saveFlowAs(String flowId, String newName, FolderDO folder) {
        saveFlow(flowId);
    }

    public void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes) {
        saveFlow(flowId);
    }

    /**
     * Returns at once. A new thread sets the node state to 1, fires an event, waits 3 seconds,
     * finishes the node through runNodeSync and fires again. Failures are printed on that thread
     * and never reach the caller. An unknown id does nothing.
     */
    public void runNode(final String nodeId)
    {
        // The Runnable calls getLocalNode on the worker thread, so a node removed before the
        // thread starts is skipped.
        Runnable r = new Runnable()
        {
            public void run()
            {
                try
                {
                    NodeDO node = getLocalNode(nodeId);
                    if (node != null)
                    {
                        // The state is set on the NodeDO; the data object picks it up on its next
                        // read through syncNodeDataDO.
                        node.setNodeState(1);
                        // Event code 100 carries this node's id, and it fires twice: once before
                        // the wait and once after the run finishes.
                        getTaskManager().fireFlowEvent(getSID(), 100, getId(), nodeId);
                        sleep(3000);
                        // runNodeSync sets the random count and state 3 before the second event
                        // fires.
                        runNodeSync(nodeId);
                        getTaskManager().fireFlowEvent(getSID(), 100, getId(), nodeId);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        // The call returns before any state changes, so a caller must wait for the events to see
        // results.
        doAsyncTask(r);
    }

    public void runNodeSync(String nodeId)
    throws ApplicationException, RemoteException
    {
        // Ids not in the flow are ignored without error.
        NodeDO node = getLocalNode(nodeId);
        if (node != null)
        {
            // Math.random() is in [0, 1), so the simulated count runs from 0 to 499999.
            node.setCount((long)(Math.random() * 500000));
            // State 3 is the same state setNodeState gives a type 201 node at creation.
            node.setNodeState(3);
        }
    }

    /**
     * Same pattern for a batch, with a 5 second wait. The events carry a null node id because they
     * cover the whole list.
     */
    public void runNodes(final List nodeIDs)
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                try
                {
                    // Every listed node gets state 1 before one event code 106 fires for the whole
                    // batch.
                    setNodeStates(nodeIDs, 1);
                    getTaskManager().fireFlowEvent(getSID(), 106, getId(), null);
                    sleep(5000);
                    // Nodes finish one by one in list order, and the second event fires only after
                    // the last of them.
                    runNodesSync(nodeIDs);
                    getTaskManager().fireFlowEvent(getSID(), 106, getId(), null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        doAsyncTask(r);
    }

    private void setNodeStates(List nodeIds, Integer nodeState)
    {
        NodeDO node;
        // Ids with no node are skipped, so the list may hold ids from other flows.
        Iterator iter = nodeIds.iterator();
        while (iter.hasNext())
        {
            node = getLocalNode((String)iter.next());
            if (node != null)
            {
                node.setNodeState(nodeState);
            }
        }
    }

    public void runNodesSync(List nodeIDs)
    throws ApplicationException, RemoteException
    {
        // Each id goes through runNodeSync, so ids not in the flow are skipped there.
        Iterator iter = nodeIDs.iterator();
        while (iter.hasNext())
        {
            runNodeSync((String)iter.next());
        }
    }

    public void runFlow()
    {
        // _nodeMap includes the root, so the root is run and given a count too.
        List allNodeIds = new ArrayList(_nodeMap.keySet());
        // Runs on a worker thread, so runFlow returns before any node changes state.
        runNodes(allNodeIds);
    }

    public void runFlowSync()
    throws ApplicationException, RemoteException
    {
        // The id list is taken before the run starts, so nodes added during the run are not
        // included.
        List allNodeIds = new ArrayList(_nodeMap.keySet());
        runNodesSync(allNodeIds);
    }

    private void doAsyncTask(Runnable r)
    {
        // Each call starts its own thread; nothing joins or tracks it.
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Interruption is swallowed, so interrupting the worker only cuts the wait short; the run
     * still completes.
     */
    private void sleep(long ms)
    {
        try
        {
            // The delay only spaces the two events apart; it does no work.
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * Drops the node, its data object, its outgoing list and every link into it.
     */
    public void removeNode(String nodeId)
    {
        setFlowModified(Boolean.TRUE);

        // Remove id from node map
        _nodeMap.remove(nodeId);
        // Remove id from node data map
        _nodeDataMap.remove(nodeId);
        // Remove id from link map
        _linkMap.remove(nodeId);
        // Remove id from all other entries in link map
        Iterator iter = _linkMap.values().iterator();
        // Children of the removed node stay in _nodeMap, and if it was their only parent they
        // appear in no link list afterward, so getLinkedNode no longer reaches them.
        while (iter.hasNext())
        {
            List idList = (List)iter.next();
            idList.remove(nodeId);
        }
    }

    public NodeDataDO refreshNodeData(NodeDataDO nodeData)
    throws ApplicationException, RemoteException
    {
        // Defaults to the path that waits 5 seconds and stamps lastRunOn.
        return refreshNodeData(nodeData, Boolean.valueOf(true));
    }

    /**
     * With updateCounts true, the call blocks for 5 seconds and stamps lastRunOn; false does
     * neither. It works on a copy and does not store the result. Type 1 regenerates values from
     * its variable, type 7 empties its line items, and other types come back unchanged. The node
     * id in the data must be in _nodeMap.
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts) throws ApplicationException, RemoteException {
        // updateCounts is unboxed here, so a null Boolean throws a NullPointerException.
        if (updateCounts) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
        NodeDataDO rval;
        try {
            // Later steps work on this copy, so the caller's argument is not changed by the
            // refresh.
            rval = (NodeDataDO) DataObjectUtil.copyDataObject(nodeData);
        } catch (IOException e) {
            throw new ApplicationException("Copy Error", e);
        } catch (ClassNotFoundException e) {
            throw new ApplicationException("Copy Error", e);
        }
        NodeDO node = getLocalNode(rval.getNodeId());
        // The casts need the data class to match the node type: SelectNodeDataDO for type 1 and
        // SplitNodeDataDO for type 7.
        switch (node.getNodeType())  {
            case 1 :
                refreshFilterData((SelectNodeDataDO) rval);
                break;

            case 7 :
                refreshSplitData((SplitNodeDataDO) rval);
                break;    
        }
        if (updateCounts) {
            // The timestamp is taken after the wait, so it marks the end of the refresh.
            rval.setLastRunOn(new Date());
        }
        return rval;
    }

    public NodeDO setNodeLocation(String nodeId, Integer x, Integer y)
    throws ApplicationException {
        setFlowModified(Boolean.TRUE);

        // An unknown id returns null, but the modified flag and its event have already fired.
        NodeDO node = getLocalNode(nodeId);
        if (node != null)
        {
            // Coordinates go on the stored NodeDO and are not copied onto the node data.
            node.setX(x);
            node.setY(y);
            try
            {
                return (NodeDO)DataObjectUtil.copyDataObject(node);
            }
            catch (IOException e)
            {
                throw new ApplicationException("Copy Error", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new ApplicationException("Copy Error", e);
            }
        }
        return null;
    }

    /**
     * Unknown type codes get no data object, and the method returns null. Only a non-null result
     * is put in _nodeDataMap and synced from the NodeDO.
     */
    private Object createDataObject(NodeDO node)
    throws ApplicationException, RemoteException {
        // Each builder below returns a new object that holds the node id; the switch keeps
        // whichever one matches.
        NodeDataDO rval = null;

        // Cases are node type codes
        switch (node.getNodeType())
        {
            case 51 : {
                rval = createStartNodeData(node);
                break;
            }

            case 52 : {
                rval = createReplyNodeData(node);
                break;
            }

            case 55 : {
                rval = createSubDiagramNodeData(node);
                break;
            }

            // Types 1 and 53 both start as an empty SelectNodeDataDO; the filter variable is set
            // later through setFilterNodeVar and updateNode.
            case 1 :
            case 53 : {
                rval = new SelectNodeDataDO(node.getId());
                break;
            }

            case 13 : {
                rval = new CodeNodeDataDO(node.getId());
                break;
            }
            
            case 201 : {
                // Report data is filled with sample variables and rows at creation, which takes
                // two var info ids.
                rval = createReportData(node);
                break;
            }
            
            case 101 : {
                // Communication data gets a default schedule and two sample occurrences.
                rval = createCommData(node);
                break;
            }
            
            case 15 : {
                rval = createExportData(node);
                break;
            }

            case 12 : {
                rval = createResponseData(node);
                break;
            }

            case 11 : {
                // Link data starts with a placeholder description and previous nodes;
                // setLinkNodeCell fills the real cell details.
                rval = createLinkData(node);
                break;
            }

            case 18 : {
                rval = createReportLinkData(node);
                break;
            }
            
            case 14 : {
                rval = createMapData(node);
                break;
            }

            // Logic Nodes
            case 4 :
            case 5 :
            case 6 : {
                // Types 4, 5 and 6 share one builder and so get the same three sample line items.
                rval = createLogicData(node);
                break;
            }

            case 8 : {
                rval = createLimitData(node);
                break;
            }

            case 10 : {
                rval = createCellData(node);
                break;
            }
            
            case 17 : {
                rval = createMultiSelectData(node);
                break;
            }

            case 16 : {
                rval = createPrioritizeData(node);
                break;
            }

            // Types 7 and 54 both start as an empty SplitNodeDataDO; their output cells are built
            // only when updateNode later receives line items.
            case 7 : {
                rval = createSplitData(node);
                break;
            }

            case 54 : {
                rval = createBranchNodeData(node);
                break;
            }
            
            case 2 : {
                // Type 2 gets four sample clusters.
                rval = createClusterData(node);
                break;
            }
        }
        if (rval != null) {
            _nodeDataMap.put(node.getId(), rval);
            // Resets the id and name the builder wrote, to the same values at creation, and copies
            // in the NodeDO's state and count.
            syncNodeDataDO(node);
        }
        return rval;
    }
    
    /**
     * The NodeDO is the source for id, name, state and count. Every read through getLocalNodeData
     * copies them onto the stored data object, overwriting values set on the data itself. Returns
     * null when the node has no data object, as for the root.
     */
    private NodeDataDO syncNodeDataDO(NodeDO node) {
        NodeDataDO nddo = (NodeDataDO) _nodeDataMap.get(node.getId());
        if (nddo != null) {
            nddo.setNodeId(node.getId());
            nddo.setNodeName(node.getNodeName());
            nddo.setNodeState(node.getNodeState());
            // The NodeDO's count becomes the data's total count: -1 after resetDiagram and the
            // random run value after a run.
            nddo.setTotalCount(node.getCount());
        }
        return nddo;
    }
    
    private void setNodeState(NodeDO node)
    {
        Integer state;
        // Type 201 starts in state 3, the state a finished run leaves; every other type starts in
        // state 0, the state resetDiagram sets.
        switch (node.getNodeType())
        {
            case 201 :
                state = 3;
                break;

            default :
                state = 0;
        }
        node.setNodeState(state);
    }

    /**
     * With metadata present, returns three items whose counts sum to 15400 and whose percents sum
     * to 100 (36 + 17 + 47). With noMetadata true, the list is empty.
     */
    private List createDiscreteLineItems(Boolean noMetadata)
    {
        List lineItems = new ArrayList();
        // noMetadata is unboxed, so a null Boolean throws a NullPointerException.
        if (!noMetadata.booleanValue())
        {
            DiscreteLineItemDO item1 = new DiscreteLineItemDO();
            // Counts 5500, 2700 and 7200 add up to 15400; the percents are fixed values, not
            // worked out from these counts.
            item1.setCount(5500);
            item1.setPercent(36);
            item1.setValue("value1");
            item1.setFormattedValue("first value");
            item1.setIsMetadata(true);
            lineItems.add(item1);

            DiscreteLineItemDO item2 = new DiscreteLineItemDO();
            item2.setCount(2700);
            item2.setPercent(17);
            item2.setValue("value2");
            item2.setFormattedValue("second value");
            item2.setIsMetadata(true);
            lineItems.add(item2);

            DiscreteLineItemDO item3 = new DiscreteLineItemDO();
            item3.setCount(7200);
            item3.setPercent(47);
            item3.setValue("value3");
            item3.setFormattedValue("third value");
            item3.setIsMetadata(true);
            lineItems.add(item3);
        }
        return lineItems;
    }

    /**
     * The count and value lists are parallel and equal in length in every branch: 16 for "whole",
     * "year", "today" and non-date data, 31 for "day", and 12 for "month". A date variable with
     * any other dateType gets two empty lists. dateType must be non-null when isDate is true.
     * Values ascend in every branch.
     */
    private IntervalVarDataDO createIntervalVar(Boolean isDate, String dateType)
    {
        IntervalVarDataDO varData = new IntervalVarDataDO();

        // Create count list
        List countList = new ArrayList();
        // Create value list
        List valueList = new ArrayList();

        // isDate is unboxed, so a null Boolean throws a NullPointerException.
        if (isDate.booleanValue())
        {
            if (dateType.equals("whole"))
            {
                // Every branch starts with the same count sequence: the four 16-long lists are
                // identical, "day" adds 15 more counts, and "month" stops after the first 12.
                countList.add(new Long(800));
                countList.add(new Long(2000));
                countList.add(new Long(3500));
                countList.add(new Long(5200));
                countList.add(new Long(9234));
                countList.add(new Long(13800));
                countList.add(new Long(14000));
                countList.add(new Long(13500));
                countList.add(new Long(10700));
                countList.add(new Long(3700));
                countList.add(new Long(5800));
                countList.add(new Long(4500));
                countList.add(new Long(7800));
                countList.add(new Long(8500));
                countList.add(new Long(6000));
                countList.add(new Long(3000));

                // This branch stores Date values built by createDate, while every other branch
                // stores Doubles, so the element class of the value list depends on dateType.
                valueList.add(createDate("1/1/1990"));
                valueList.add(createDate("6/13/1990"));
                valueList.add(createDate("8/21/1991"));
                valueList.add(createDate("3/12/1992"));
                valueList.add(createDate("5/15/1992"));
                valueList.add(createDate("9/3/1993"));
                valueList.add(createDate("11/7/1994"));
                valueList.add(createDate("8/22/1995"));
                valueList.add(createDate("4/5/1996"));
                valueList.add(createDate("4/21/1996"));
                valueList.add(createDate("12/17/1998"));
                valueList.add(createDate("5/1/1999"));
                valueList.add(createDate("8/30/1999"));
                valueList.add(createDate("7/28/2001"));
                valueList.add(createDate("2/11/2003"));
                valueList.add(createDate("5/19/2003"));
            }
            else if (dateType.equals("day"))
            {
                countList.add(new Long(800));
                countList.add(new Long(2000));
                countList.add(new Long(3500));
                countList.add(new Long(5200));
                countList.add(new Long(9234));
                countList.add(new Long(13800));
                countList.add(new Long(14000));
                countList.add(new Long(13500));
                countList.add(new Long(10700));
                countList.add(new Long(3700));
                countList.add(new Long(5800));
                countList.add(new Long(4500));
                countList.add(new Long(7800));
                countList.add(new Long(8500));
                countList.add(new Long(6000));
                countList.add(new Long(3000));
                countList.add(new Long(500));
                countList.add(new Long(600));
                countList.add(new Long(700));
                countList.add(new Long(1200));
                countList.add(new Long(3444));
                countList.add(new Long(8900));
                countList.add(new Long(10500));
                countList.add(new Long(11500));
                countList.add(new Long(9700));
                countList.add(new Long(9900));
                countList.add(new Long(8800));
                countList.add(new Long(6500));
                countList.add(new Long(4800));
                countList.add(new Long(4500));
                countList.add(new Long(3000));

                // Days 1 through 31 as Doubles, one per count.
                valueList.add(new Double(1));
                valueList.add(new Double(2));
                valueList.add(new Double(3));
                valueList.add(new Double(4));
                valueList.add(new Double(5));
                valueList.add(new Double(6));
                valueList.add(new Double(7));
                valueList.add(new Double(8));
                valueList.add(new Double(9));
                valueList.add(new Double(10));
                valueList.add(new Double(11));
                valueList.add(new Double(12));
                valueList.add(new Double(13));
                valueList.add(new Double(14));
                valueList.add(new Double(15));
                valueList.add(new Double(16));
                valueList.add(new Double(17));
                valueList.add(new Double(18));
                valueList.add(new Double(19));
                valueList.add(new Double(20));
                valueList.add(new Double(21));
                valueList.add(new Double(22));
                valueList.add(new Double(23));
                valueList.add(new Double(24));
                valueList.add(new Double(25));
                valueList.add(new Double(26));
                valueList.add(new Double(27));
                valueList.add(new Double(28));
                valueList.add(new Double(29));
                valueList.add(new Double(30));
                valueList.add(new Double(31));
            }
            else if (dateType.equals("month"))
            {
                countList.add(new Long(800));
                countList.add(new Long(2000));
                countList.add(new Long(3500));
                countList.add(new Long(5200));
                countList.add(new Long(9234));
                countList.add(new Long(13800));
                countList.add(new Long(14000));
                countList.add(new Long(13500));
                countList.add(new Long(10700));
                countList.add(new Long(3700));
                countList.add(new Long(5800));
                countList.add(new Long(4500));

                // Months 1 through 12 as Doubles, one per count.
                valueList.add(new Double(1));
                valueList.add(new Double(2));
                valueList.add(new Double(3));
                valueList.add(new Double(4));
                valueList.add(new Double(5));
                valueList.add(new Double(6));
                valueList.add(new Double(7));
                valueList.add(new Double(8));
                valueList.add(new Double(9));
                valueList.add(new Double(10));
                valueList.add(new Double(11));
                valueList.add(new Double(12));
            }
            else if (dateType.equals("year"))
            {
                countList.add(new Long(800));
                countList.add(new Long(2000));
                countList.add(new Long(3500));
                countList.add(new Long(5200));
                countList.add(new Long(9234));
                countList.add(new Long(13800));
                countList.add(new Long(14000));
                countList.add(new Long(13500));
                countList.add(new Long(10700));
                countList.add(new Long(3700));
                countList.add(new Long(5800));
                countList.add(new Long(4500));
                countList.add(new Long(7800));
                countList.add(new Long(8500));
                countList.add(new Long(6000));
                countList.add(new Long(3000));

                // Years ascend with uneven gaps, for example 1984 to 1987, then 1987 to 1990.
                valueList.add(new Double(1980));
                valueList.add(new Double(1981));
                valueList.add(new Double(1982));
                valueList.add(new Double(1983));
                valueList.add(new Double(1984));
                valueList.add(new Double(1987));
                valueList.add(new Double(1990));
                valueList.add(new Double(1992));
                valueList.add(new Double(1993));
                valueList.add(new Double(1994));
                valueList.add(new Double(1995));
                valueList.add(new Double(1996));
                valueList.add(new Double(1998));
                valueList.add(new Double(2000));
                valueList.add(new Double(2002));
                valueList.add(new Double(2005));
            }
            else if (dateType.equals("today"))
            {
                countList.add(new Long(800));
                countList.add(new Long(2000));
                countList.add(new Long(3500));
                countList.add(new Long(5200));
                countList.add(new Long(9234));
                countList.add(new Long(13800));
                countList.add(new Long(14000));
                countList.add(new Long(13500));
                countList.add(new Long(10700));
                countList.add(new Long(3700));
                countList.add(new Long(5800));
                countList.add(new Long(4500));
                countList.add(new Long(7800));
                countList.add(new Long(8500));
                countList.add(new Long(6000));
                countList.add(new Long(3000));

                // Offsets centred on 0, running from -100 to 100 with 0 at the eighth position.
                valueList.add(new Double(-100));
                valueList.add(new Double(-80));
                valueList.add(new Double(-60));
                valueList.add(new Double(-50));
                valueList.add(new Double(-40));
                valueList.add(new Double(-20));
                valueList.add(new Double(-10));
                valueList.add(new Double(0));
                valueList.add(new Double(10));
                valueList.add(new Double(20));
                valueList.add(new Double(30));
                valueList.add(new Double(40));
                valueList.add(new Double(50));
                valueList.add(new Double(60));
                valueList.add(new Double(80));
                valueList.add(new Double(100));
            }
        }
        else
        {
            countList.add(new Long(800));
            countList.add(new Long(2000));
            countList.add(new Long(3500));
            countList.add(new Long(5200));
            countList.add(new Long(9234));
            countList.add(new Long(13800));
            countList.add(new Long(14000));
            countList.add(new Long(13500));
            countList.add(new Long(10700));
            countList.add(new Long(3700));
            countList.add(new Long(5800));
            countList.add(new Long(4500));
            countList.add(new Long(7800));
            countList.add(new Long(8500));
            countList.add(new Long(6000));
            countList.add(new Long(3000));

            // Ascending values with uneven gaps: 0 to 5 is 5 wide, then steps of 10 up to 95, then
            // steps of 5 up to 120.
            valueList.add(new Double(0));
            valueList.add(new Double(5));
            valueList.add(new Double(15));
            valueList.add(new Double(25));
            valueList.add(new Double(35));
            valueList.add(new Double(45));
            valueList.add(new Double(55));
            valueList.add(new Double(65));
            valueList.add(new Double(75));
            valueList.add(new Double(85));
            valueList.add(new Double(95));
            valueList.add(new Double(100));
            valueList.add(new Double(105));
            valueList.add(new Double(110));
            valueList.add(new Double(115));
            valueList.add(new Double(120));
        }
        // Both lists are attached as built, values first, with no further checks on their length.
        varData.setValueList(valueList);
        varData.setCountList(countList);

        return varData;
    }

    /**
     * A string that fails to parse becomes Date(0) instead of throwing, so a bad sample date shows
     * up as the epoch.
     */
    private java.util.Date createDate(String dateAsString)
    {
        try
        {
            // The parse follows TextFormatter's own pattern; only a ParseException is turned into
            // the fallback below.
            return TextFormatter.parseDate(dateAsString);
        }
        catch (ParseException e)
        {
            return new java.util.Date(0);
        }
    }

    private MultiSelectNodeDataDO createMultiSelectData(NodeDO node)
    {
        // Only the id and name are set; all other fields keep the data class's defaults.
        MultiSelectNodeDataDO rval = new MultiSelectNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        return rval;
    }

    private PrioritizeNodeDataDO createPrioritizeData(NodeDO node)
    {
        // Same minimal setup as the multi-select builder: id and name only.
        PrioritizeNodeDataDO rval = new PrioritizeNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        return rval;        
    }
    
    /**
     * Builds two occurrences, the second starting where the first ends. The end date is read from
     * the first occurrence before occ is reused for the second.
     */
    private CommunicationDO createCommData (NodeDO node) {
        CommunicationDO rval =new CommunicationDO(node.getId());
        // The default schedule is built from the data object's own creation date, so it depends on
        // when the node was made.
        rval.setScheduleAndOccurrences(CampaignHelper.createDefaultSchedule(rval.getDateCreated()));
        // Communication data takes the node name through setName; syncNodeDataDO in
        // createDataObject then also sets the node name.
        rval.setName(node.getNodeName());
        List occList = new ArrayList();
        OccurenceDO occ =new OccurenceDO();
        // Export and start dates are taken at build time, so each new communication node has
        // current dates.
        occ.setExportDate(new Date());
        occ.setSequenceNumber(1);
        occ.setStatusId("1");
        occ.setStartDate(new Date());
        occList.add(occ);
        Date endDate = occ.getEndDate();
        occ = new OccurenceDO();
        occ.setExportDate(new Date());
        occ.setSequenceNumber(2);
        occ.setStatusId("2");
        occ.setStartDate(endDate);
        occList.add(occ);
        // The list holds the two occurrences in sequence order, 1 then 2.
        rval.setOccurences(occList);
        return rval;
    }
    
    /**
     * Unique counts never exceed counts: 450 of 500, 715 of 725, 1255 of 1288.
     */
    private LogicNodeDataDO createLogicData(NodeDO node)
    throws ApplicationException {
        LogicNodeDataDO rval = new LogicNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        List itemList = new ArrayList();
        // Line item ids "1", "2" and "3" follow the group numbers in their descriptions.
        LogicNodeLineItemDO l1 = new LogicNodeLineItemDO("1");
        l1.setDescription("group 1");
        l1.setCount(500);
        l1.setUniqueCount(450);
        itemList.add(l1);
        LogicNodeLineItemDO l2 = new LogicNodeLineItemDO("2");
        l2.setDescription("group 2");
        l2.setCount(725);
        l2.setUniqueCount(715);
        itemList.add(l2);
        LogicNodeLineItemDO l3 = new LogicNodeLineItemDO("3");
        l3.setDescription("group 3");
        l3.setCount(1288);
        l3.setUniqueCount(1255);
        itemList.add(l3);

        rval.setLineItems(itemList);
        return rval;
    }

    /**
     * numClusters matches the four entries added. Each centroid lies inside its min/max box; for
     * example, cluster 1 at (20, 60) is inside x 15..25 and y 52.5..67.5.
     */
    private ClusterNodeDataDO createClusterData(NodeDO node)
    {
        ClusterNodeDataDO data = new ClusterNodeDataDO(node.getId());
        data.setNodeName(node.getNodeName());
        data.setNumClusters(4);
        List clusterList = new ArrayList();
        data.setClusterList(clusterList);
        ClusterDO c1 = new ClusterDO();
        c1.setClusterName("Cluster 1");
        c1.setVarDescription("cluster 1 variable description");
        // Counts rise from 15000 to 42000 across the four clusters, 115000 in all.
        c1.setCount(15000);
        c1.setCentroidX(20);
        c1.setCentroidY(60);
        c1.setMinX(15);
        c1.setMaxX(25);
        c1.setMinY(52.5);
        c1.setMaxY(67.5);
        clusterList.add(c1);
        ClusterDO c2 = new ClusterDO();
        c2.setClusterName("Cluster 2");
        c2.setVarDescription("cluster 2 variable description");
        c2.setCount(23000);
        c2.setCentroidX(25);
        c2.setCentroidY(25);
        c2.setMinX(15);
        c2.setMaxX(35);
        c2.setMinY(20);
        c2.setMaxY(30);
        clusterList.add(c2);
        ClusterDO c3 = new ClusterDO();
        c3.setClusterName("Cluster 3");
        c3.setVarDescription("cluster 3 variable description");
        c3.setCount(35000);
        c3.setCentroidX(45);
        c3.setCentroidY(50);
        c3.setMinX(30);
        c3.setMaxX(60);
        c3.setMinY(35);
        c3.setMaxY(65);
        clusterList.add(c3);
        ClusterDO c4 = new ClusterDO();
        c4.setClusterName("Cluster 4");
        c4.setVarDescription("cluster 4 variable description");
        c4.setCount(42000);
        c4.setCentroidX(75);
        c4.setCentroidY(35);
        c4.setMinX(55);
        c4.setMaxX(95);
        c4.setMinY(25);
        c4.setMaxY(45);
        clusterList.add(c4);
        return data;
    }

    private SplitNodeDataDO createSplitData(NodeDO node) {
        SplitNodeDataDO rval = new SplitNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        return rval;
    }
    
    private CellNodeDataDO createCellData(NodeDO node)
    throws ApplicationException {
        CellNodeDataDO cellData = new CellNodeDataDO(node.getId());
        cellData.setNodeName(node.getNodeName());
        // The description and the three previous-node names are fixed placeholders, not taken from
        // the node's real inputs in _linkMap.
        cellData.setNodeDescription("This is a description of this cell.");
        List prevNodeList = new ArrayList();
        prevNodeList.add("previous node 1");
        prevNodeList.add("previous node 2");
        prevNodeList.add("previous node 3");
        cellData.setPreviousNodes(prevNodeList);
        return cellData;
    }

    private LimitNodeDataDO createLimitData(NodeDO node)
    throws ApplicationException {
        LimitNodeDataDO limitData = new LimitNodeDataDO(node.getId());
        limitData.setNodeName(node.getNodeName());
        // The selected node is a fixed placeholder name, not the id of a node in this flow.
        limitData.setSelectedNode("previous node 1");
        List lineItemList = new ArrayList();
        limitData.setLineItems(lineItemList);
        LimitNodeLineItemDO l1 = new LimitNodeLineItemDO();
        // Priorities 1 and 2 follow list order.
        l1.setPriority(1);
        l1.setValue("value 1");
        lineItemList.add(l1);
        LimitNodeLineItemDO l2 = new LimitNodeLineItemDO();
        l2.setPriority(2);
        l2.setValue("value 2");
        lineItemList.add(l2);
        return limitData;
    }

    private LinkNodeDataDO createLinkData(NodeDO node)
    throws ApplicationException {
        LinkNodeDataDO linkData = new LinkNodeDataDO(node.getId());
        linkData.setNodeName(node.getNodeName());
        // Cell id, flow name and count stay unset here; setLinkNodeCell builds a fuller object
        // that the caller can store through updateNode.
        linkData.setNodeDescription("This is a description of the linked cell.");
        List prevNodeList = new ArrayList();
        prevNodeList.add("previous node 1");
        prevNodeList.add("previous node 2");
        prevNodeList.add("previous node 3");
        linkData.setPreviousNodes(prevNodeList);
        return linkData;
    }
    
    private ReportLinkNodeDataDO createReportLinkData(NodeDO node)
    throws ApplicationException {
        ReportLinkNodeDataDO linkData = new ReportLinkNodeDataDO(node.getId());
        linkData.setNodeName(node.getNodeName());
        // Report export fields stay unset here; setReportLinkNodeReportExport builds an object
        // that carries them.
        linkData.setNodeDescription("This is a description of the report link node.");
        List prevNodeList = new ArrayList();
        prevNodeList.add("previous node 1");
        prevNodeList.add("previous node 2");
        prevNodeList.add("previous node 3");
        linkData.setPreviousNodes(prevNodeList);
        return linkData;
    }
       
    private ResponseNodeDataDO createResponseData(NodeDO node) {
        ResponseNodeDataDO responseData = new ResponseNodeDataDO(node.getId());
        responseData.setNodeName(node.getNodeName());
        // Every response node gets this same fixed description.
        responseData.setNodeDescription("This is a description of the response cell.");
        List prevNodeList = new ArrayList();
        prevNodeList.add("previous node 1");
        prevNodeList.add("previous node 2");
        prevNodeList.add("previous node 3");
        return responseData;
    }

    private ExportNodeDataDO createExportData(NodeDO node) {
        // Only the id and name are set; export settings keep the data class's defaults.
        ExportNodeDataDO rval = new ExportNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        return rval;        
    }

    /**
     * Uses the first subject the data pattern manager returns, so at least one subject must exist.
     */
    private MapNodeDataDO createMapData(NodeDO node) 
    throws RemoteException, ApplicationException {
        MapNodeDataDO rval = new MapNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(null);
        List subjects = dpm.getSubjects(_sid);        
        // Only the first subject's id is kept, not the subject object.
        rval.setFromSubjectId(((SubjectDO)subjects.get(0)).getId());
        return rval;        
    }

    private StartNodeDataDO createStartNodeData(NodeDO node) 
    throws RemoteException, ApplicationException{
        StartNodeDataDO rval = new StartNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        // Every start node gets the same event, built from the two fixed strings.
        rval.setEvent(new EventDataDO("Express Checkout", "Express Checkout"));
        return rval;
    }
    
    private ReplyNodeDataDO createReplyNodeData(NodeDO node) 
    throws RemoteException, ApplicationException{
        ReplyNodeDataDO rval = new ReplyNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        EventReplyDO eventReply = new EventReplyDO("test event");
        // The reply variables are added in order with positions 1 and 2; the first carries a
        // string value and the second a Boolean.
        eventReply.addReplyVar(new IBVariableDO("Product ID", "Product to promote", 1, "Roses"));
        eventReply.addReplyVar(new IBVariableDO("Valid", "Is Product valid", 2, new Boolean(true)));
        rval.setEventReply(eventReply);
        return rval;
    }

    private SplitNodeDataDO createBranchNodeData(NodeDO node) 
    throws RemoteException, ApplicationException{
        // Type 54 uses the same data class as type 7 and is set up the same way.
        SplitNodeDataDO rval = new SplitNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        return rval;
    }
    
    private SubDiagramNodeDataDO createSubDiagramNodeData(NodeDO node) 
    throws RemoteException, ApplicationException{
        // Only the id and name are set; the sub-diagram fields keep the data class's defaults.
        SubDiagramNodeDataDO rval = new SubDiagramNodeDataDO(node.getId());
        rval.setNodeName(node.getNodeName());
        return rval;
    }
        
    private ReportNodeDataDO createReportData(NodeDO node) {
        ReportNodeDataDO reportData = new ReportNodeDataDO(node.getId());
        reportData.setNodeName(node.getNodeName());
        // Variables and rows are filled in before createDataObject stores the object, so a report
        // node has data from creation.
        setReportData(reportData);
        return reportData;
    }
    
    /**
     * Each call takes two ids from the static var info counter, so a report node gets new variable
     * ids on every update. Each row holds one value per variable, in list order: name, then
     * gender.
     */
    private void setReportData(ReportNodeDataDO reportData) {
        List varList = new ArrayList();
        // The list is attached before it is filled, and the two variables added below land in the
        // attached list.
        reportData.setVarInfoList(varList);
        VarInfoDO v1 = new VarInfoDO(Integer.toString(_nextVarInfoId++));
        v1.setType("Char");
        v1.setName("name");
        v1.setLevel("Nominal");
        varList.add(v1);
        VarInfoDO v2 = new VarInfoDO(Integer.toString(_nextVarInfoId++));
        v2.setType("Char");
        v2.setName("gender");
        v2.setLevel("Nominal");
        varList.add(v2);
        // Ten rows of two values each, one value per variable in varList.
        List data = new ArrayList();
        List d1 = new ArrayList();
        d1.add("Ashford");
        d1.add("F");
        data.add(d1);
        List d2 = new ArrayList();
        d2.add("Marlow");
        d2.add("M");
        data.add(d2);
        List d3 = new ArrayList();
        d3.add("Brenner");
        d3.add("M");
        data.add(d3);
        List d4 = new ArrayList();
        d4.add("Oakes");
        d4.add("M");
        data.add(d4);
        List d5 = new ArrayList();
        d5.add("Whitby");
        d5.add("M");
        data.add(d5);
        List d6 = new ArrayList();
        d6.add("Fenwick");
        d6.add("M");
        data.add(d6);
        List d7 = new ArrayList();
        d7.add("Carver");
        d7.add("M");
        data.add(d7);
        List d8 = new ArrayList();
        d8.add("Linden");
        d8.add("M");
        data.add(d8);
        List d9 = new ArrayList();
        d9.add("Stroud");
        d9.add("F");
        data.add(d9);
        List d10 = new ArrayList();
        d10.add("Quill");
        d10.add("F");
        data.add(d10);
        // The rows are wrapped in a TableDataDO; columns line up with varList by position.
        reportData.setData(new TableDataDO(data));
    }
    
    /**
     * A failing setFlowType is printed, and the flow is still built with the remaining fields.
     */
    private FlowDO createFlowData(String id) {
        FlowDO fdo = new FlowDO(id);
        // The name is "Diagram" followed by the id, for example "Diagram7" for id "7".
        fdo.setName("Diagram" + id);
        fdo.setDescription("test diagram");
        try {
			fdo.setFlowType(_flowType);
		} catch (Exception e) {
			e.printStackTrace();
		}        
        fdo.setCreator("creator");
        fdo.setOwner("owner");
        // Each doubled backslash in the literal is one backslash in the folder path.
        fdo.setFolderDO(new FolderDO("Marketing Automation\\Data\\My Folder"));
        // These roles live on the FlowDO and are separate from the static _userRoles list that
        // getUserRoles returns.
        fdo.setUserRoles(createUsers());
        fdo.setLastModUser("moduser");
        return fdo;
    }

    private List createUsers() {
        List rval = new ArrayList();
        // Four single users with ids "100" to "400", each with its own set of boolean flags.
        rval.add(new UserAndGroupDO("Alan Fenwick", true, true, false, false, "100"));
        rval.add(new UserAndGroupDO("Chris Marlow", true, false, false, false, "200"));
        rval.add(new UserAndGroupDO("Dana Pryce", false, false, false, false, "300"));
        rval.add(new UserAndGroupDO("Evan Tolley", false, false, false, false, "400"));
        // Two groups follow, with ids "500" and "600"; the first lists the second as a member, so
        // groups nest one level deep.
        UserAndGroupDO g1 = new UserAndGroupDO("Test Group", true, true, false, true, "500");
        g1.addMember("Chris Marlow");
        g1.addMember("Evan Tolley");
        g1.addMember("Subgroup");
        rval.add(g1);
        UserAndGroupDO g2 = new UserAndGroupDO("Subgroup", false, false, false, true, "600");
        g2.addMember("Dana Pryce");
        rval.add(g2);
        
        return rval;
    }

    private void refreshSplitData(SplitNodeDataDO splitData)
    {
        // Runs on refreshNodeData's copy only, so the stored data's line items are untouched.
        splitData.setLineItems(new ArrayList());
    }

    private void refreshFilterData(SelectNodeDataDO nodeData)
    throws ApplicationException, RemoteException {
        DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance()
                .getBusinessInterfaceImpl(null);
        // The variable is looked up again by the data's own var info id, so the refresh uses
        // current variable metadata.
        VarInfoDO varInfo = dpm.getVarInfo(_sid, nodeData.getVarInfoId());

        if (nodeData.isDiscreteVariable())  {
            nodeData.setLineItems(createDiscreteLineItems(varInfo.isNoMetadata()));
            // Each refresh of discrete data switches this option off, whatever it was before.
            nodeData.setCreateMissingGroup(Boolean.FALSE);
        } else {
            nodeData.setVarData(createIntervalVar(Boolean.valueOf(varInfo.getType().equals("Date")), nodeData.getDateType()));
        }
    }

    private NodeDO createNode(NodeDefinitionDO nodeDef)
    throws ApplicationException, RemoteException {
        // A null name makes createNode use the definition's label.
        return createNode(nodeDef, null);
    }

    /**
     * Ids come from the static counter, so they are unique across all FlowTest instances in the
     * JVM, not just within this flow. The node is linked under the root before it is registered.
     * Its data object is created before setNodeState, so the state copied in at creation is
     * whatever the NodeDO held then; later reads resync it.
     */
    private NodeDO createNode(NodeDefinitionDO nodeDef, String nodeName)
    throws ApplicationException, RemoteException {
        NodeDO node = new NodeDO(Integer.toString(_nextNodeId++));
        node.setNodeType(nodeDef.getNodeType());
        if (nodeName != null) {
            node.setNodeName(nodeName);
        } else {
            node.setNodeName(nodeDef.getLabel());
        }
        node.setIconPath(nodeDef.getIconPath());
        node.setExcludeIconPath(nodeDef.getExcludeIconPath());
        addNodeLink(_rootNode.getId(), node.getId());
        _nodeMap.put(node.getId(), node);
        // The returned data object is not kept here; it stays reachable through _nodeDataMap.
        createDataObject(node);
        setNodeState(node);
        return node;
    }

    /**
     * Reconciles the split node's output cells with its line items, matching by name. Example:
     * outputs A and B with line items B and C delete A, keep B and create a new cell C. Because
     * matching uses the cell node's name, renaming a cell makes the next update delete it and
     * create a replacement.
     */
    private void createSplitCells(SplitNodeDataDO splitData)
    throws ApplicationException, RemoteException {
        // Create a list of cell names already created
        List cellNames = new ArrayList();
        // getNodeOutputIds returns a fresh list. deleteNode below removes entries from the live
        // link lists, which would break this loop if it iterated over them directly.
        List cellIdList = getNodeOutputIds(splitData.getNodeId());
        if (cellIdList != null)
        {
            NodeDO cellNode;
            Iterator iter = cellIdList.iterator();
            while (iter.hasNext())
            {
                // Output ids with no node are skipped.
                cellNode = getLocalNode((String)iter.next());
                if (cellNode != null)
                {
                    // A cell survives only if some line item's group name equals its node name
                    // exactly.
                    if (splitData.getLineItemByGroupName(cellNode.getNodeName()) == null)
                    {
                        // Cell is no longer in split.  Therefore, remove cell.
                        deleteNode(cellNode.getId());
                    }
                    else
                    {
                        // Names of kept cells, so the loop below does not create a second cell for
                        // them.
                        cellNames.add(cellNode.getNodeName());
                    }
                }
            }
        }

        NodeDO cellNode;
        Boolean outputsChanged = false;
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
        // Cells come from the definition looked up by the number 10, and createNode gives them
        // whatever type that definition carries.
        NodeDefinitionDO nodeDef = maConfig.getNodeDefinition(_sid, 10);
        Iterator iter = splitData.getLineItems().iterator();
        SplitNodeLineItemDO lineItem;
        while (iter.hasNext())
        {
            lineItem = (SplitNodeLineItemDO)iter.next();
            // cellNames grows as cells are created, so two line items with the same group name
            // produce one cell.
            if (!cellNames.contains(lineItem.getGroupName()))
            {
                // Cell node does not exist. Therefore, create cell node.
                cellNode = createNode(nodeDef, lineItem.getGroupName());
                // Linking from the split node removes the new cell's root link, leaving the split
                // node as its only parent.
                addNodeLink(splitData.getNodeId(), cellNode.getId());
                cellNames.add(cellNode.getNodeName());
                outputsChanged = true;
            }
        }
        // Only creation fires the outputs event here. Each deletion has already fired its own
        // event in deleteNode.
        if (outputsChanged) {
            getTaskManager().fireFlowEvent(getSID(), 102, getId(), splitData.getNodeId());
            System.out.println("Created output cells for split node: " + splitData.getNodeId());
        }
    }

    /**
     * Links and data are removed first, then the deletion is announced.
     */
    private void deleteNode(String nodeId)
    throws ApplicationException, RemoteException {
        removeNode(nodeId);
        // Event code 108 carries the deleted id and fires after removal, so a listener that reads
        // the flow no longer finds the node.
        getTaskManager().fireFlowEvent(getSID(), 108, getId(), nodeId);
    }

    /**
     * Returns a copy so callers can change links while iterating. An id with no list gives an
     * empty list, never null.
     */
    private List getNodeOutputIds(String nodeId)
    {
        List rval = new ArrayList();
        List tmp = (List)_linkMap.get(nodeId);
        if (tmp != null)
        {
            rval.addAll(tmp);
        }
        return rval;
    }

    /**
     * The cast requires the task manager factory to hand out a TaskManagerTest.
     */
    private TaskManagerTest getTaskManager()
    throws ApplicationException, RemoteException
    {
        // Fetched from the factory on every call; nothing is cached in this class.
        return (TaskManagerTest)TaskManagerFactory.getInstance().getBusinessInterfaceImpl(null);
    }

    /**
     * Builds the LinkedNodeDO graph depth-first. The map entry is stored before the children are
     * visited. So a node reached through two parents becomes one object with two input nodes, and
     * a link back to an ancestor ends the recursion instead of looping. Example: links 2 -> 4 and
     * 3 -> 4 give node 4 a single LinkedNodeDO whose input list holds 2 and 3.
     */
    private LinkedNodeDO createLinkedNode(NodeDO node, Map linkedNodeMap)
    {
        LinkedNodeDO linkedNode;
        if (linkedNodeMap.containsKey(node.getId()))
        {
            linkedNode = (LinkedNodeDO)linkedNodeMap.get(node.getId());
        }
        else
        {
            // The new LinkedNodeDO's input and output lists are filled by this walk, outputs here
            // and inputs from the parent side.
            linkedNode = new LinkedNodeDO(node);
            linkedNodeMap.put(node.getId(), linkedNode);
            List outputNodes = linkedNode.getOutputNodes();
            NodeDO childNode;
            LinkedNodeDO childLinkedNode;
            Iterator iter = getNodeOutputIds(node.getId()).iterator();
            while (iter.hasNext())
            {
                childNode = getLocalNode((String)iter.next());
                childLinkedNode = createLinkedNode(childNode, linkedNodeMap);
                // Inputs are added as each edge is walked, so their order follows the order in
                // which parents are visited.
                childLinkedNode.getInputNodes().add(linkedNode);
                outputNodes.add(childLinkedNode);
            }
        }
        return linkedNode;
    }

    /**
     * True only for an id that is in _nodeMap and appears in no link list. Unknown ids give false,
     * so link cleanup never pulls them under the root.
     */
    private Boolean isOrphanNode(String nodeId)
    {
        // Starts true and is cleared by the first list that holds the id, which ends the search.
        Boolean rval = true;
        if (_nodeMap.containsKey(nodeId)) {
            // The root's own list counts, so a node under the root is not an orphan.
            Iterator iter = _linkMap.values().iterator();
            while (iter.hasNext()) {
                List idList = (List) iter.next();
                if (idList.contains(nodeId)) {
                    rval = false;
                    break;
                }
            }
        }
        else {
            rval = false;
        }
        return rval;
    }
    
    /**
     * Does nothing for any folder.
     */
    public void saveFlowToOMR(String folder)
    throws RemoteException, ApplicationException {
    }

    private NodeDO getLocalNode(String nodeId) {
        // Returns the stored NodeDO itself; changes made through it affect the flow and reach the
        // node data on the next sync.
        return (NodeDO) _nodeMap.get(nodeId);
    }

    public FlowInterface loadFlow(String flowName, String folder)
    throws RemoteException, ApplicationException {
        // Returns null for every name and folder.
        return null;
    }

    /**
     * The node with nodeId is skipped, so a node keeping its own name counts as unique. The root's
     * name takes part in the check. nodeId must be non-null.
     */
    public Boolean isNodeNameUnique(String name, String nodeId) {
        Boolean rval = true;
        NodeDO node;
        Iterator iter = _nodeMap.values().iterator();
        while (iter.hasNext()) {
            node = (NodeDO) iter.next();
            // name.equals is called on the argument, so name must be non-null; a node without a
            // name never matches.
            if (name.equals(node.getNodeName()) && !nodeId.equals(node.getId())) {
                rval =false;
                break;
            }
        }
        return rval;
    }

    /**
     * Type 10 yields NodeConciseInfoDO entries carrying the cell description and this flow's id
     * and name. Every other type yields its node data object, so the element class depends on
     * nodeType. nodeType must be non-null.
     */
    public List getNodeList(Integer nodeType)
    throws ApplicationException {
        List nodes = new ArrayList();
        NodeDO node;
        Iterator iter = _nodeMap.values().iterator();
        while (iter.hasNext()) {
            node = (NodeDO) iter.next();
            // nodeType is unboxed for the comparison, so a null argument throws a
            // NullPointerException.
            if (node.getNodeType() == nodeType.intValue()) {
                switch (nodeType) {
                    
                    case 10 :
                        // The concise info uses an empty folder, the current time and empty
                        // strings for its last two arguments.
                        FolderDO folderDO = new FolderDO("");
                        NodeConciseInfoDO nodeConciseInfoDO = new NodeConciseInfoDO(node.getNodeName(), new Date(), node.getId(), node.getNodeType(), folderDO, "", "");
                        
                        if (node.getNodeType() == 10)
                        {
                            // The cast relies on createDataObject having built a CellNodeDataDO
                            // for type 10.
                            CellNodeDataDO cellData = (CellNodeDataDO)getLocalNodeData(node.getId());
                            nodeConciseInfoDO.setDescription(cellData.getNodeDescription());
                        }
                        nodeConciseInfoDO.setFlowId(_fdo.getId());
                        nodeConciseInfoDO.setFlowName(_fdo.getName());
                        nodes.add(nodeConciseInfoDO);
                        break;

                    default :
                        // A node of a type that createDataObject gives no data, such as the root,
                        // adds a null entry.
                        nodes.add(getLocalNodeData(node.getId()));
                        break;
                }
            }
        }
        try
        {
            // The whole list goes through the copy helper in one call.
            return (List)DataObjectUtil.copyDataObject(nodes);
        }
        catch (IOException e)
        {
            throw new ApplicationException("Copy Error", e);
        }
        catch (ClassNotFoundException e)
        {
            throw new ApplicationException("Copy Error", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.client.FlowInterface#getNodeTableList()
     */
    public List getNodeTableList() throws RemoteException, ApplicationException {
        // Returns an empty list for every flow.
        return new ArrayList(0);
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.client.FlowInterface#markNodesWithoutTablesAsDirty()
     */
    public Boolean markNodesWithoutTablesAsDirty() throws RemoteException, ApplicationException {
        // Reports false without marking any node.
        return false;
    }

    public Boolean isNodeNameUnique(String nodeName) {
        // This one-argument form reports every name as unique, unlike the two-argument check that
        // scans _nodeMap.
        return true;
    }

    public void setUserRoles(List userRoles)
    throws RemoteException, ApplicationException
    {
        try
        {
            // The result goes into the static field, so every FlowTest instance returns it from
            // getUserRoles.
            _userRoles = DataObjectUtil.copyDataObjectList(userRoles);
        }
        catch (Exception e)
        {
            throw new ApplicationException("Copy error.", e);
        }
    }

    /**
     * Loaded from the configuration on the first call and cached in the static field. A later
     * setUserRoles replaces it for all instances.
     */
    public List getUserRoles()
    throws RemoteException, ApplicationException
    {
        if (_userRoles == null)
        {
            // Only a call that finds the field null reaches the configuration; later calls reuse
            // the cached list.
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
            try
            {
                _userRoles = DataObjectUtil.copyDataObjectList(maConfig.getUsersAndGroups(_sid));
            }
            catch (Exception e)
            {
                throw new ApplicationException("Copy error.", e);
            }
        }
        // The cached list itself is returned on every call, with no copy step.
        return _userRoles;
    }

    /**
     * Builds a new link data object and does not store it. Count and previous nodes are filled
     * only when the referenced flow is found, and that node's data must be a CellNodeDataDO.
     */
    public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode)
    throws RemoteException, ApplicationException
    {
        LinkNodeDataDO linkData = new LinkNodeDataDO(linkNodeId);
        // The node name is "link to " plus the cell's name.
        linkData.setNodeName("link to " + cellNode.getName());
        linkData.setCellId(cellNode.getId());
        linkData.setCellName(cellNode.getName());
        linkData.setNodeDescription(cellNode.getDescription());
        linkData.setFlowName(cellNode.getFlowName());
        
        String flowId = cellNode.getFlowId();
        FlowManagerTest flowMgr = new FlowManagerTest();
        // The flow is looked up by the cell's own flow id through a new FlowManagerTest, so it can
        // be a different flow from this one.
        FlowInterface flow = flowMgr.getFlow(_sid, flowId);
        if (flow != null)
        {
            CellNodeDataDO cellData = (CellNodeDataDO)flow.getNodeData(cellNode.getId());
            linkData.setCellCount(cellData.getTotalCount());
            linkData.setPreviousNodes(cellData.getPreviousNodes());
        }
        
        return linkData;
    }
    
    /**
     * Not stored either; the result only carries the export's own fields.
     */
    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws RemoteException, ApplicationException {
        ReportLinkNodeDataDO reportLinkData = new ReportLinkNodeDataDO(reportLinkNodeId);
        // Uses the same "link to " naming as setLinkNodeCell.
        reportLinkData.setNodeName("link to " + reportExportConcise.getName());
        reportLinkData.setReportExportId(reportExportConcise.getId());
        reportLinkData.setReportExportName(reportExportConcise.getName());
        reportLinkData.setReportExportFolder(reportExportConcise.getFolder());
        reportLinkData.setReportExportDescription(reportExportConcise.getDescription());
        reportLinkData.setReportExportQueryType(reportExportConcise.getQueryType());
        reportLinkData.setReportExportCount(reportExportConcise.getCount());

        return reportLinkData;
    }
    
    public Boolean isExecutable() {
        // Returns true whatever the flow holds.
        return true;
    }

    public String getNodeTable(String nodeID) throws ApplicationException {
        // Every node id gets the same fixed table name.
        return "MATables.BogusName";
    }
    
    /**
     * The flag is set before the event fires, so listeners see the new value. The event fires on
     * every change, including the reset to false in saveFlow. Task manager failures are printed
     * and do not undo or stop the caller's change.
     */
    private void setFlowModified(Boolean mod) {
        _flowModified = mod;
        try {
            // Event code 110 with a null node id, because it concerns the whole flow.
            getTaskManager().fireFlowEvent(getSID(), 110, getId(), null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public Boolean isFlowModified() {
        return _flowModified;
    }

    public long getLinkedCellCount(String nodeID, Boolean forceCount) 
	throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		// Returns -1 for every node.
		return -1;
	}

	public Boolean isNodeDirty(String nodeID)
	throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		// Reports every node as clean.
		return false;
	}

	public void updateUniqueValues() {
	}

	public MAReportDO createReport(ReportOptionsDO reportOptionsDO)
			throws RemoteException, ApplicationException {
		return null;
	}

	public MAReportDO updateReport(ReportOptionsDO reportOptionsDO,
			MAReportDO report) throws RemoteException, ApplicationException {
		return null;
	}

	public void executeCommunication(String commNodeID, String occurrenceID)
			throws ApplicationException {
		// The occurrence id is ignored; the node runs on a worker thread exactly as in runNode.
		runNode(commNodeID);
	}

	public void executeCommunicationSync(String commNodeID, String occurrenceID)
			throws ApplicationException, RemoteException {
		// The occurrence id is ignored; the node runs on the caller's thread.
		runNodeSync(commNodeID);
	}

	public void executeFlow(String occurrenceID) throws ApplicationException {
		// Ignores the occurrence and runs every node, the root included, on a worker thread.
		runFlow();
	}

	public void executeFlowSync(String occurrenceID) 
	throws ApplicationException, RemoteException {
		// Ignores the occurrence and runs every node on the caller's thread.
		runFlowSync();
	}

    public long getCampaignCount() throws ApplicationException {
        // Returns 0 for every flow.
        return 0;
    }

    public void schedule(OccurenceDO occurenceDO, String nodeID) throws ApplicationException {
    }

    public void scheduleFlow(OccurenceDO odo) throws ApplicationException {
    }

    /**
     * This three-argument form does nothing, unlike the two-argument form, which runs the node.
     */
    public void executeCommunication(String commNodeID, String occurrenceID, String executionType) throws ApplicationException {
    }

    public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {
    }

    public void updateContactHistory(String nodeID,
            List              occurrences,
            Boolean           updateStatusOnly,
            Boolean           async) {
    }

    public List getNodeAttributeList(String nodeID) throws ApplicationException {
        // Both attribute lists are new and empty on every call.
        return new ArrayList();
    }

    public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {
        return new ArrayList();
    }

    public void processAsyncTask(String taskId) {
    }

	public void notifyCampaignBriefChanged()
	throws ApplicationException, RemoteException 
	{
	}

    /**
     * Group ids come from a static counter shared by all flows; for example, the third group
     * created in the JVM is named "Group 3".
     */
    public NodeGroupDO createNodeGroup(List nodeIDList) {
        NodeGroupDO group = new NodeGroupDO(Integer.toString(_nextNodeGroupId++));
        group.setGroupName("Group " + group.getId());
        // The caller's id list is stored as given, and the group returned is the object kept in
        // the map.
        group.setNodeIdList(nodeIDList);
        _nodeGroupMap.put(group.getId(), group);
        return group;
    }

    public void removeNodeGroup(String groupID) {
        // Unknown ids are ignored, and the nodes listed in the group are not touched.
        _nodeGroupMap.remove(groupID);
    }

    public void updateNodeGroup(NodeGroupDO group) throws ApplicationException {
        try {
            // Keyed by the group's own id, so this also adds a group whose id is not yet present.
            _nodeGroupMap.put(group.getId(), DataObjectUtil.copyDataObject(group));
        } catch (Exception e) {
            throw new ApplicationException("Copy error.", e);
        }
    }

    public List getNodeGroups() throws ApplicationException {
        try {
            // Values are gathered into a new list, in HashMap order, before the copy helper runs.
            return DataObjectUtil.copyDataObjectList(new ArrayList(_nodeGroupMap.values()));
        } catch (Exception e) {
            throw new ApplicationException("Copy error.", e);
        }
    }

    public NodeGroupDO getNodeGroup(String groupId) throws ApplicationException {
        try {
            // An unknown id passes null to the copy helper.
            return (NodeGroupDO) DataObjectUtil.copyDataObject(_nodeGroupMap.get(groupId));
        } catch (Exception e) {
            throw new ApplicationException("Copy error.", e);
        }
    }

    public void setCampaign(CampaignInterface campaign) throws ApplicationException {
    }

	public void closeFlow() {
	}

    public Map getUserDefinedFields(String nodeID) throws ApplicationException {
        return null;
    }

    public void deployFlow() throws ApplicationException {
    }

    public void scheduleFlow() throws ApplicationException {
    }

    public void deployAndScheduleFlow() throws ApplicationException {
    }

    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
        return null;
    }

    public void deleteCalculatedDataItem(String varInfoID) throws RemoteException, ApplicationException {
    }

    public Boolean isCalculatedDataItemInUse(String varInfoID) {
        return false;
    }
    
    public Boolean isDiagramEmpty() throws ApplicationException {
        // Returns false even when only the root exists.
        return false;
    }

    public List getLinkedFlows() {
        // Returns a new empty list on every call.
        return new ArrayList();
    }

	public void markAllNodesDirty() throws ApplicationException {
	}
	   
    public void attemptFlowResurrection() throws ApplicationException {
    }

    public void updateOptimizationData(SID sid,
    		OptimizationResponseMap moResultData) throws ApplicationException {
    }

    public void setReadOnly(Boolean readOnly) throws ApplicationException {
        
    }

    public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst) 
    throws ApplicationException {

    }

    public void executeAllCommunications(Boolean markDirtyFirst) 
    throws ApplicationException {

    }

    public Boolean isDestinationExists(String directory, String filename,
            Integer type) throws ApplicationException {
        // Reports every destination as existing.
        return true;
    }
    
    public List sortNodeIDsForExecution (List communicationIDList) throws ApplicationException {
        // Returns the same list with no reordering.
        return communicationIDList;
    }

	public EventDataDO getEvent() throws ApplicationException 
    {
		// Always null, so createTestCase never copies request or reply variables from an event.
		return null;
	}
	
	/**
	 * Returns the stored object itself, and setStandardReply stores the caller's object as given.
	 */
	public StandardReplyDO getStandardReply() throws ApplicationException
    {
        return _standardReply;
    }
	   
    public void setStandardReply(StandardReplyDO reply) throws ApplicationException
    {
        // The caller's object is stored as given; a null argument makes later getStandardReply
        // calls return null.
        _standardReply = reply;
    }
    
    public StandardReplyDO refreshStandardReply(StandardReplyDO reply) {
        // Returns its argument unchanged.
        return reply;
    }

	public String getFlowName() throws ApplicationException
    {
        // Goes through getFlowDOBrief, so each name lookup passes the whole FlowDO through the
        // copy helper.
        return getFlowDOBrief().getName();
    }

	/**
	 * Pre-increment on a counter that starts at 1, so the first test case id is "2".
	 */
	public TestCaseDO createTestCase() throws ApplicationException
    {
        TestCaseDO newTestCase = new TestCaseDO(Integer.toString(++_nextTestCaseId));
        EventDataDO event = getEvent();
        if (event != null)
        {
            newTestCase.setRequestVars(BaseDO.deepCopy(event.getRequestVars()));
            newTestCase.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
        }
        // The new case is not added to _testCases; callers store it through updateTestCases.
        return newTestCase;
    }

	/**
	 * The list is new, but it holds the same TestCaseDO objects.
	 */
	public List getTestCases() throws ApplicationException {
        return new ArrayList(_testCases);
    }

    /**
     * Replaces the whole list. Null clears it, and entries that are not TestCaseDO are dropped
     * without error.
     */
    public void updateTestCases(List testCases) throws ApplicationException
    {
        // Cleared first, so if iterating the argument fails partway, the earlier cases are already
        // gone.
        _testCases.clear();
        if (testCases != null)
        {
            Iterator iter = testCases.iterator();
            Object obj;
            while (iter.hasNext())
            {
                obj = iter.next();
                if (obj instanceof TestCaseDO)
                {
                    _testCases.add(obj);
                }
            }
        }
    }

	public List<TestCaseDO> runTestCases(List<TestCaseDO> testCases) throws ApplicationException 
    {
		// Returns an empty list whatever cases are passed.
		return new ArrayList<TestCaseDO>();
	}

    public Boolean isCommDynamicForExecuteComm() throws ApplicationException {
        // Both flags read false here and their setters ignore the value.
        return false;
    }

    public void setCommDynamicForExecuteComm(Boolean isDynamic) throws ApplicationException {
    }

    public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
        return false;
    }

    public void setCellsDynamicWhenRefdByLink(Boolean isDynamic) throws ApplicationException {
    }

    /**
     * Sets count -1 and state 0 on every node, the root included, then fires one event for the
     * whole flow.
     */
    public void resetDiagram() throws ApplicationException, RemoteException {
        Iterator iter = _nodeMap.values().iterator();
        NodeDO node;
        while (iter.hasNext()) {
            node = (NodeDO)iter.next();
            node.setCount(-1);
            node.setNodeState(0);
        }
        // Same event code 106 that runNodes fires for a batch.
        getTaskManager().fireFlowEvent(getSID(), 106, getId(), null);
    }

    public void resetCampaign() throws ApplicationException, RemoteException {
        // Resetting the campaign is the same as resetting the diagram.
        resetDiagram();
    }

	public List getDataPatterns(SID sid, DataPatternContextDO context) 
	throws ApplicationException, RemoteException {
		return null;
	}

	public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId)
	throws ApplicationException, RemoteException {
        // Uses the sid argument rather than this flow's session, and ignores nodeId.
        DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(null);
        return dpMgr.getVarInfo(sid, varInfoId);
	}

	public VarDataDO getVarData(SID sid, String varInfoId,
			String subjectId, String nodeId) throws ApplicationException {
		// Returns null for every variable.
		return null;
	}

	public ProblemReport validate(SID sid) throws ApplicationException {
		return null;
	}

	public ProblemReport markReadyToDeploy(SID sid) 
	throws ApplicationException {
		return null;
	}

	public ProblemReport startTesting(SID sid) throws ApplicationException {
		return null;
	}

	public void finishTesting(SID sid) throws ApplicationException {		
	}
	
	@Override
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO)
			throws ApplicationException {
		return null;
	}
	
	@Override 
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO)
			throws ApplicationException {
		return null;
	};

	@Override
	public String getDeploymentStatus() throws ApplicationException {
		return null;
	}

	@Override
	public StatisticalCalculatorResultsDO calculateStatistics(
			StatisticalCalculatorDO statDO) throws ApplicationException 
	{
		// Returns a result built from the fixed value 20 for any input.
		return new StatisticalCalculatorResultsDO(20L);
	}

	/**
	 * Note ids come from a static counter shared by all flows. The returned note is the stored
	 * object.
	 */
	public NoteDO createNote(Integer x, Integer y)
	throws ApplicationException 
	{
		NoteDO note = new NoteDO(Integer.toString(_nextNoteId++));
		note.setX(x);
		note.setY(y);
		_noteMap.put(note.getId(), note);
		// Fires the modified event after the note is stored.
		setFlowModified(Boolean.TRUE);
		return note;
	}

	public List getAllNotes()
	throws ApplicationException 
	{
		// A new list over the stored note objects, in HashMap order.
		return new ArrayList(_noteMap.values());
	}

	public void removeNote(String noteId)
	throws ApplicationException 
	{
		// Fires the modified event even when no note had this id.
		_noteMap.remove(noteId);
		setFlowModified(Boolean.TRUE);
	}

	/**
	 * Also adds a note whose id is not yet present.
	 */
	public void updateNote(NoteDO note)
	throws ApplicationException 
	{
		_noteMap.put(note.getId(), note);
		setFlowModified(Boolean.TRUE);
	}
	
    @Override
    public long getInputNodeCount(String nodeID) throws ApplicationException {
        // Returns -1 for every node.
        return -1;
    }

	@Override
	public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
			throws ApplicationException, RemoteException {
		// Every initCampaign and initDiagram form returns null and loads nothing.
		return null;
	}

	@Override
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
			Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing)
			throws ApplicationException, RemoteException {
		return null;
	}

	@Override
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
			Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit)
			throws ApplicationException, RemoteException {
		return null;
	}

	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
			Boolean readOnly, Boolean loadDiagram) throws ApplicationException,
			RemoteException {
		return null;
	}

	@Override
	public FlowStateID initDiagram(SID sid, String flowID, FolderDO folder,
			Boolean readOnly, Boolean updateMRU)
			throws ApplicationException, UserException, RemoteException {
		return null;
	}

	@Override
	public FlowStateID initDiagram(SID sid, String flowType)
			throws ApplicationException, RemoteException {
		return null;
	}

	@Override
	public FlowStateID initDiagram(SID sid) throws ApplicationException,
			RemoteException {
		return null;
	}

	@Override
	public ProblemReport validateNodeExecutable(String nodeID)
			throws ApplicationException {
		// Both problem report methods return null rather than an empty report.
		return null;
	}

	@Override
	public ProblemReport getCommunicationExportIssues(String nodeID)
			throws ApplicationException {
		return null;
	}

	@Override
	public List getAllNotifications() throws ApplicationException 
	{
		// Seeds the defaults on first use, so the first call returns the two seeded notifications.
		initNotifications();
		try {
			return DataObjectUtil.copyDataObjectList(_notifications);
		}
		catch (Exception e) {
			throw new ApplicationException("List copy failed.", e);
		}
	}

	@Override
	public void updateNotifications(List notifications)
			throws ApplicationException 
	{
		// Seeding first matters only if the copy below fails; otherwise the seeded list is
		// replaced right after.
		initNotifications();
		try {
			_notifications = DataObjectUtil.copyDataObjectList(notifications);
		}
		catch (Exception e) {
			throw new ApplicationException("List copy failed.", e);
		}
	}

	/**
	 * Returns the first notification whose type matches, or null. A null type throws.
	 */
	@Override
	public NotificationDO getNotification(String type) 
	throws ApplicationException 
	{
		initNotifications();
		// A null type throws on the first equals call, as the comment above states; list order
		// decides which match wins.
		for (NotificationDO ndo : _notifications) {
			if (type.equals(ndo.getType())) {
				try {
					return (NotificationDO)DataObjectUtil.copyDataObject(ndo);
				}
				catch (Exception e) {
					throw new ApplicationException("DO copy failed.", e);
				}
			}
		}
		return null;
	}

	/**
	 * Replaces only an existing entry of the same type. A type not already present is ignored, not
	 * added.
	 */
	@Override
	public void updateNotification(NotificationDO notification)
			throws ApplicationException 
	{
		initNotifications();
		for (int i = 0; i < _notifications.size(); i++) {
			NotificationDO ndo = _notifications.get(i);
			// getType() is called on the argument on each pass, so its type must be non-null;
			// stored entries with a null type never match.
			if (notification.getType().equals(ndo.getType())) {
				// The caller's object is stored as given, unlike updateNotifications, which stores
				// the copy helper's list.
				_notifications.set(i, notification);
				break;
			}
		}
	}
	
	/**
	 * Seeds two notifications on first use: the approval type with three events and the execution
	 * type with two. Every notification method calls this first, so _notifications is non-null
	 * after any of them.
	 */
	private void initNotifications()
	{
		if (_notifications == null) {
			_notifications = new ArrayList<NotificationDO>();
			NotificationDO ndo = new NotificationDO();
			ndo.setType("Approval");
			ndo.setName("Approval");
			NotificationEventDO event;
			// The notification is added before its events are attached; the list holds the same
			// object, so the events added below belong to it.
			_notifications.add(ndo);
			event = new NotificationEventDO();
			event.setName("Requested");
			event.setSubject("Approval requested");
			ndo.addEvent(event);
			event = new NotificationEventDO();
			event.setName("Denied");
			event.setSubject("Approval denied");
			ndo.addEvent(event);
			event = new NotificationEventDO();
			event.setName("Approved");
			event.setSubject("Approval granted");
			ndo.addEvent(event);
			// ndo and event are reused for the second notification once the first is complete.
			ndo = new NotificationDO();
			ndo.setType("Execution");
			ndo.setName("Execution");
			_notifications.add(ndo);
			event = new NotificationEventDO();
			event.setName("Started");
			event.setSubject("Execution started");
			ndo.addEvent(event);
			event = new NotificationEventDO();
			event.setName("Completed");
			event.setSubject("Execution completed");
			ndo.addEvent(event);
		}
	}

	@Override
	public void prepareForDeletion(SID sid, Boolean deleteTables)
			throws ApplicationException 
   {
   }

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.client.FlowInterface#getNodeTableStats()
	 */
	public List<MATableStats> getNodeTableStats() throws RemoteException, ApplicationException {
	    // Returns an empty list for every flow.
	    return new ArrayList<MATableStats>(0);
	}

   public int copySelectionList(CopySet copySet) throws RemoteException, ApplicationException {
       // Copy and paste are rejected in every case.
       throw new CodingException("operation not supported in test implementation");
   }
   
   public PasteResults pasteCopyClipboard(int mouseX, int mouseY) throws RemoteException, ApplicationException
   {
       throw new CodingException("operation not supported in test implementation");
   }

    @Override
    public List<IBVariableDO> getStartNodeInputVariables()
            throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws ApplicationException, RemoteException {
        // Returns an empty list rather than null, unlike the nearby list methods.
        return new ArrayList<CalculatedItemDO>(0);
    }

    @Override
    public void deleteArbitrationEvent() throws ApplicationException, RemoteException {
        
    }

    @Override
    public List<DeletedNodeDataDO> getDeletedNodeDataDOList() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public List<CINodeID> getHiddenChangeNodeIDs() throws ApplicationException {
        return null;
    }

    @Override
    public void clearNodeWarningMessages() throws ApplicationException {
        
    }

    @Override
    public ProblemReport getAllNodeWarningMessages() throws ApplicationException {
        return null;
    }

    @Override
    public void clearWarningMessagesForNode(CINodeID ciNodeID) throws ApplicationException {
        
    }

    @Override
    public List getCalculatedItemDefinitionList() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public boolean isLinkTargetViewable(CINodeID ciNodeID) throws ApplicationException, RemoteException {
        return false;
    }

    @Override
    public ProblemReport checkDeployAvailable(SID sid) throws ApplicationException {
        return null;
    }

    @Override
    public FlowDO getFlowDOForActions() throws ApplicationException, RemoteException {
        // Same result as getFlowDO.
        return getFlowDO();
    }

    public void runFlowAsync() throws RemoteException, ApplicationException {
        // Method intentionally empty.
        
    }

    public void refreshNodeDataAsync(NodeDataDO nodeData, Boolean updateCounts) throws RemoteException, ApplicationException {
        // Method intentionally empty.
    }

    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException, RemoteException {
    }

    @Override
    public void updateTestBatchJobs(List testBatchJobs) throws ApplicationException, RemoteException {
    }

    @Override
    public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeData) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public int getLiveCountsState(SID sid) throws ApplicationException, RemoteException {
        return 0;
    }

    @Override
    public String getAnnotationXmlForFlex() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List fixupSelectedTestCases(List cases) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void updateTables(List<String> tableList) throws ApplicationException, RemoteException {
    }

    @Override
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void setAnnotationXmlForFlex(String annotationXml) throws ApplicationException, RemoteException {
    }

    @Override
    public void runTestBatchJob(List batchJobs) throws ApplicationException, RemoteException {
    }

    @Override
    public SelectCriteriaVO runSelectCriteria(String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void resetExportPreviewTables(String taskNodeId) throws ApplicationException, RemoteException {
    }

    @Override
    public void removeDiagramObjects(List<? extends BaseVO> objs) throws ApplicationException, RemoteException {
    }

    @Override
    public Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void redirectLinks(List<NodeLinkVO> linksDelete, List<NodeLinkVO> linksAdd) throws ApplicationException, RemoteException {
    }

    @Override
    public ProblemReport markForDeployment(SID sid, Boolean engineDeployment, Boolean batchDeployment) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public String makeNameUnique(String desiredNodeName, int nodeType) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public Boolean isDupCalcVarName(String calcVarName) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<CalculatedItemDO> importCalculatedVariables(String waterMarkVar, List<CalculatedItemDO> calcVars) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public ProblemReport getWarningsForRemovalOfDiagramObjects(List<? extends BaseVO> objs) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(String splitNodeId) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List getTestBatchJobs() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List getSubDiagramsRecursively() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public SelectCriteriaVO getSelectCriteriaMetadata(String nodeId, SelectCriteriaVO orderby) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<HistogramValueVO> getHistogramMetadata(String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<CalculatedItemDO> getExternalCalcVars(String flowId, String campaignId) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public ReplyNodeDataDO getDownstreamReplyNode(String nodeId) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public String getDeployedDSFlowName(SID sid) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void executeTerminalNodes(List<String> nodeIDs) throws ApplicationException, RemoteException {
    }

    @Override
    public void deleteTables(List<String> tableList) throws ApplicationException, RemoteException {
    }

    @Override
    public SelectCriteriaVO createSelectCriteria(String nodeId, String dataItemId, String categoryId) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void cancelUpdateNode(String nodeId) throws ApplicationException, RemoteException {
    }

    @Override
    public Boolean batchDeploymentExists() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<NodeVO> autoLayoutOutputNodes(String sourceNodeID) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void addLinks(List<NodeLinkVO> links) throws ApplicationException, RemoteException {
    }

    @Override
    public String getCampaignExecutionKey() throws ApplicationException, RemoteException {
        return null;
    }

    // the flow proxy's forms
    @Override
    public NodeDO createAndAddNode(String nodeDefId, int x, int y) throws ApplicationException, RemoteException {
        // This form adds no node and returns null, unlike createAndAddNode(String).
        return null;
    }

    @Override
    public com.ralnoro.analytics.crm.cm.client.CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws ApplicationException, RemoteException {
        // This three-argument form returns null and changes no stored data, unlike the
        // two-argument setCommDef.
        return null;
    }

    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException, RemoteException {
        // The view-object form returns null; only the data-object forms refresh anything.
        return null;
    }

    @Override
    public com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO getBatchProcess() throws ApplicationException, RemoteException {
        // Returns null, and setBatchProcess below keeps nothing.
        return null;
    }

    @Override
    public void setBatchProcess(com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO batchProcess) throws ApplicationException, RemoteException {
    }
}
