package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import java.util.Date;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.test.DataObjectUtil;
import com.ralnoro.analytics.crm.web.Log;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields and many interface methods use raw Map and List types, and the casts on them are
 * unchecked.
 */
@SuppressWarnings("unchecked")
public class MockFlowXML implements FlowInterface {
    /**
     * Fixed serialization version number for this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set once by the constructor. No other method assigns it.
     */
    private SID _sid;
    private String _id;
    /**
     * Must be set before createFlowData runs, because that method copies it into the FlowDO.
     * getFlowType does not return it.
     */
    private String _flowType;
    /**
     * Built once by createFlowData. Only getFlowDOBrief reads it, and closeFlow sets it to null.
     * setFlowDO ignores its argument, so after closeFlow no method here can give it a value again.
     */
    private FlowDO _fdo;
    /**
     * Held in this field and also put into _nodeMap under its id, so the same object is reachable
     * both ways.
     */
    private NodeDO _rootNode;
    /**
     * Keyed by node or cell id. Values are either the root NodeDO or cell data objects read from
     * files.
     */
    private Map _nodeMap = new HashMap(23);
    /**
     * Filled once in the constructor and returned as-is by both getNodeList overloads.
     */
    private List _cellNodes = new ArrayList();
    
    /**
     * Shared by every instance and never reset, so the first mock built in a JVM gets root id "1",
     * the second "2", and so on. Tests must not assume the root id of any instance but the first.
     */
    private static int _nextNodeId = 1;

    /**
     * Nothing is validated: sid, id and flowType are stored as given. The work runs in a fixed
     * order: fields first, then the FlowDO, then the root node, then two file-loading passes. A
     * file-loading failure other than ApplicationException escapes the constructor, and the static
     * id counter has already advanced by then.
     */
    public MockFlowXML(SID sid, String id, String flowType) {
        _sid = sid;
        _id = id;
        _flowType = flowType;
        // Must run after _flowType is assigned, because createFlowData reads that field to set the
        // flow type.
        _fdo = createFlowData(id);
        // Uses the static counter and then advances it, so each construction consumes exactly one
        // id.
        _rootNode = new NodeDO(Integer.toString(_nextNodeId++));
        // Every instance gets the same name and type for its root. Only the id differs between
        // instances.
        _rootNode.setNodeName("ROOT NODE");
        _rootNode.setNodeType(1002);
        // The root node is registered under its numeric id, before any cell data is added to the
        // map.
        _nodeMap.put(_rootNode.getId(), _rootNode);
        
        //load CellNodeData DOs for this type
        try {
            // A null result is treated as zero files. An ApplicationException stops loading the
            // remaining cell files, but the entries already put into the map are kept. The cell
            // node block below still runs.
            String[] cellFiles = MockXML.getFilePath("MKTCELL");
            // Stays zero when getFilePath returns null, so the loop below runs no times and the
            // map holds only the root node.
            int fileNum = 0;
            if (cellFiles != null) {
                fileNum = cellFiles.length;
            }
            // Each object read from a file is cast to CellNodeDataDO. An object of another type
            // throws ClassCastException, which the handler for ApplicationException does not
            // catch, so it ends construction.
            for (int i = 0; i < fileNum; i++) {
                // The cell id is the first 11 characters of the file name, upper-cased, so
                // "abcdefghijk_x.xml" is stored under "ABCDEFGHIJK". A file name shorter than 11
                // characters throws StringIndexOutOfBoundsException, which the
                // ApplicationException handler below does not catch. Two files with the same
                // 11-character prefix keep only the one loaded last.
                String cellId = cellFiles[i].substring(0, 11).toUpperCase(); //cell id is the first 11 chars of the file name
                // Cell data shares one map with the root node, so getNodeData and getNodeDataDO
                // can find both. A cell id that equals an existing key replaces that entry.
                _nodeMap.put(cellId, (CellNodeDataDO) MockXML.getObjectFromFile(MockXML.TEST_DATA_DIR + File.separator + cellFiles[i]));
            }
        } catch (ApplicationException e) {
            // Only the message is logged, at debug level, and the exception itself is not passed
            // on. The constructor then goes on to the cell node pass as if nothing failed.
            Log.getInstance(this.getClass()).debug("Application Exception caught: " + e.getMessage());
        }
        
        //load all CellNode DOs
        try {
            // This block is independent of the cell data block above, so a failure there does not
            // prevent these files from loading. Again, a null result means no files, and an
            // exception keeps the entries loaded before it.
            String[] cellNodeFiles = MockXML.getFilePath("CELLNODE");
            // Same null handling as the first pass: a null array leaves fileNum at zero and
            // _cellNodes empty.
            int fileNum = 0;
            if (cellNodeFiles != null) {
                fileNum = cellNodeFiles.length;
            }
            for (int i = 0; i < fileNum; i++) {
                cellNodeFiles[i].substring(0, 12).toUpperCase();
                // Each object is cast to NodeDataDO, and a mismatch throws ClassCastException out
                // of the constructor. Files are added in the order getFilePath returns them.
                // Because the target is a list rather than a map, two files that yield equal
                // objects both stay in it.
                _cellNodes.add((NodeDataDO) MockXML.getObjectFromFile(MockXML.TEST_DATA_DIR + File.separator + cellNodeFiles[i]));
            }
        } catch (ApplicationException e) {
            // Mirrors the first handler. Whatever was added to _cellNodes before the failure stays
            // there and is what getNodeList returns.
            Log.getInstance(this.getClass()).debug("Application Exception caught: " + e.getMessage());
        }
    }

    /**
     * Builds the fixed flow data the tests see. Only the id, and the flow type taken from the
     * field, vary between instances.
     */
    private FlowDO createFlowData(String id) {
        // The id is used both as the FlowDO id and inside its name. For id "7" the name becomes
        // "Diagram7", and a null id yields "Diagramnull" through string concatenation.
        FlowDO fdo = new FlowDO(id);
        fdo.setName("Diagram" + id);
        fdo.setDescription("test diagram");
        // A rejected flow type is printed and not rethrown, so construction still succeeds and the
        // flow keeps whatever type FlowDO had before.
        try {
            // Reads the field, not a parameter, which is why the constructor assigns _flowType
            // before calling this method.
            fdo.setFlowType(_flowType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fdo.setCreator("creator");
        fdo.setOwner("owner");
        // The Java literal contains single backslashes at run time, so the folder path is
        // Marketing Automation, Data, Pat separated by one backslash each.
        fdo.setFolderDO(new FolderDO("Marketing Automation\\Data\\Pat"));
        // createUsers builds a new list on each call, so no two instances share a role list.
        fdo.setUserRoles(createUsers());
        fdo.setLastModUser("moduser");
        return fdo;
    }

    /**
     * Four users with ids "100" to "400", then two groups with ids "500" and "600". The first
     * group names two users and the second group as members, so one group is nested in the other.
     * The second group names the remaining two users.
     */
    private List createUsers() {
        // Order matters to anyone indexing the result: positions 0 to 3 hold the four users, 4
        // holds "Test Group" and 5 holds "Subgroup".
        List rval = new ArrayList();
        // The four boolean flags are passed through as given. The fourth flag is true only for the
        // two group entries and false for all four users.
        rval.add(new UserAndGroupDO("Pat Smith", true, true, false, false, "100"));
        rval.add(new UserAndGroupDO("Chris Doe", true, false, false, false, "200"));
        rval.add(new UserAndGroupDO("Dana Lee", false, false, false, false, "300"));
        rval.add(new UserAndGroupDO("Sam Ward", false, false, false, false, "400"));
        UserAndGroupDO g1 = new UserAndGroupDO("Test Group", true, true, false, true, "500");
        g1.addMember("Pat Smith");
        g1.addMember("Chris Doe");
        // Members are added by name. This name has to match the group created below for the
        // nesting to resolve.
        g1.addMember("Subgroup");
        rval.add(g1);
        // Added after g1, so the name "Subgroup" that g1 lists as a member points to an entry
        // later in the list.
        UserAndGroupDO g2 = new UserAndGroupDO("Subgroup", false, false, false, true, "600");
        g2.addMember("Dana Lee");
        g2.addMember("Sam Ward");
        rval.add(g2);
        return rval;
    }

    /**
     * None of the initCampaign overloads touch _sid, _fdo or the node data. The ones that return a
     * FlowStateID return null.
     */
    public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition) throws ApplicationException, RemoteException {
        return null;
    }

    public void initCampaign(SID sid, String campId, FolderDO folder, boolean readOnly, boolean loadDiagram) throws ApplicationException, RemoteException {
    }

    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit) throws ApplicationException, RemoteException {
        return null;
    }

    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * The initDiagram overloads behave the same way. The sid passed here is ignored, and getSID
     * keeps returning the constructor's value.
     */
    public FlowStateID initDiagram(SID sid) throws ApplicationException, RemoteException {
        return null;
    }

    public FlowStateID initDiagram(SID sid, String flowType) throws ApplicationException, RemoteException {
        return null;
    }

    public void initDiagram(SID sid, String flowID, com.ralnoro.analytics.crm.ma.client.FolderDO folder, boolean readOnly) throws ApplicationException, UserException, RemoteException {
    }

    /**
     * No statistics are computed. Callers get null whatever the input.
     */
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO) throws ApplicationException, RemoteException {
        return null;
    }

    public void deployFlow() throws RemoteException, ApplicationException {
    }

    /**
     * All count queries in this group return zero. That includes getLinkedCellCount, whatever
     * forceCount is.
     */
    public long getCampaignCount() throws ApplicationException, RemoteException {
        return 0;
    }

    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException, RemoteException {
        return null;
    }

    public long getInputNodeCount(String nodeID) throws ApplicationException, RemoteException {
        return 0;
    }

    public long getLinkedCellCount(String nodeID, boolean forceCount) throws ApplicationException, RemoteException {
        return 0;
    }

    public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException, RemoteException {
        return null;
    }

    public List getNodeTableList() throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Returns Boolean.FALSE rather than null, so a caller that unboxes the result gets false
     * instead of an exception.
     */
    public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException, RemoteException {
        return Boolean.FALSE;
    }

    public Boolean isCommDynamicForExecuteComm() throws ApplicationException, RemoteException {
        return Boolean.FALSE;
    }

    public boolean isNodeDirty(String nodeID) throws RemoteException, ApplicationException {
        return false;
    }

    public Boolean markNodesWithoutTablesAsDirty() throws RemoteException, ApplicationException {
        return Boolean.FALSE;
    }

    public void resetDiagram() throws ApplicationException, RemoteException {
    }

    /**
     * The run and schedule methods start nothing and record nothing. Node state and the flow stay
     * exactly as the constructor left them.
     */
    public void runFlowSync() throws RemoteException, ApplicationException {
    }

    public void runNode(String nodeID) throws RemoteException, ApplicationException {
    }

    public void runNodeSync(String nodeID) throws RemoteException, ApplicationException {
    }

    public void runNodes(List nodeIDs) throws RemoteException, ApplicationException {
    }

    public void runNodesSync(List nodeIDs) throws RemoteException, ApplicationException {
    }

    public void schedule(OccurenceDO occurenceDO, String nodeID) throws ApplicationException, RemoteException {
    }

    public void scheduleFlow() throws ApplicationException, RemoteException {
    }

    public void scheduleFlow(OccurenceDO occurenceDO) throws ApplicationException, RemoteException {
    }

    /**
     * The value is discarded, so isCellsDynamicWhenRefdByLink still returns Boolean.FALSE after a
     * call with true. setCommDynamicForExecuteComm behaves the same way.
     */
    public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) throws ApplicationException, RemoteException {
    }

    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef) throws RemoteException, ApplicationException {
        return null;
    }

    public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) throws ApplicationException, RemoteException {
    }

    public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws RemoteException, ApplicationException {
        return null;
    }

    public List sortNodeIDsForExecution(List communicationIDList) throws ApplicationException, RemoteException {
        return null;
    }

    public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException, RemoteException {
    }

    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws RemoteException, ApplicationException {
    }

    /**
     * The link methods leave _nodeMap and _cellNodes untouched. A test cannot observe the effect
     * of a link change through getNodeData or getNodeList.
     */
    public void addNodeLink(String fromNodeId, String toNodeId) throws RemoteException, ApplicationException {
    }

    public void addNodeLinks(String[] fromNodeIds, String toNodeId) throws RemoteException, ApplicationException {
    }

    public void attemptFlowResurrection() throws RemoteException, ApplicationException {
    }

    /**
     * After this call the held flow is null, and later calls to getFlowDOBrief pass null to the
     * copy utility.
     */
    public void closeFlow() throws ApplicationException, RemoteException {
        _fdo = null;
    }

    /**
     * The node-creation methods return null and add nothing to _nodeMap. A later getNodeData for a
     * new id finds nothing.
     */
    public NodeDO copyAndAddNode(NodeDataDO nodeData) throws RemoteException, ApplicationException {
        return null;
    }

    public NodeDO createAndAddNode(String nodeDefId) throws RemoteException, ApplicationException {
        return null;
    }

    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws RemoteException, ApplicationException {
        return null;
    }

    public NodeGroupDO createNodeGroup(List nodeIDList) throws ApplicationException, RemoteException {
        return null;
    }

    public NoteDO createNote(int x, int y) throws RemoteException, ApplicationException {
        return null;
    }

    public MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws RemoteException, ApplicationException {
        return null;
    }

    public void deleteCalculatedDataItem(String varInfoID) throws RemoteException, ApplicationException {
    }

    public List getAllNotes() throws RemoteException, ApplicationException {
        return null;
    }

    public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO) throws RemoteException, ApplicationException {
        return null;
    }

    public List getDataPatterns(SID sid, Object context) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Returns null even while _fdo is set. The flow built by the constructor can only be reached
     * through getFlowDOBrief.
     */
    public FlowDO getFlowDO() throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Passes the held flow through DataObjectUtil.copyDataObject. Its IOException and
     * ClassNotFoundException are both wrapped in ApplicationException with the same message.
     */
    public FlowDO getFlowDOBrief() throws ApplicationException, RemoteException {
        // The result is cast to FlowDO outside the catch clauses, so a copy of another type throws
        // ClassCastException unwrapped.
        try {
            return (FlowDO) DataObjectUtil.copyDataObject(_fdo);
        } catch (IOException e) {
            throw new ApplicationException("Error while copying FlowDO.", e);
        } catch (ClassNotFoundException e) {
            throw new ApplicationException("Error while copying FlowDO.", e);
        }
    }

    /**
     * getFlowName, getFlowType and getId all return null. The name, type and id given at
     * construction can only be read from the FlowDO that getFlowDOBrief returns.
     */
    public String getFlowName() throws RemoteException, ApplicationException {
        return null;
    }

    public String getFlowType() throws ApplicationException, RemoteException {
        return null;
    }

    public String getId() throws ApplicationException, RemoteException {
        return null;
    }

    public List getLinkedFlows() throws RemoteException, ApplicationException {
        return null;
    }

    public LinkedNodeDO getLinkedNode(String nodeID) throws RemoteException, ApplicationException {
        return null;
    }

    public NodeDO getNode(String nodeId) throws RemoteException, ApplicationException {
        return null;
    }

    public List getNodeAttributeList(String nodeID) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Looks up the map filled by the constructor. An id that was never loaded returns null.
     */
    public NodeDataDO getNodeData(String nodeId) throws ApplicationException, RemoteException {
        // No key in the map is null, so a null nodeId returns null. Lookups are case-sensitive:
        // cell ids are stored upper-cased, so "abcdefghijk" misses an entry stored as
        // "ABCDEFGHIJK". A value that is not a NodeDataDO throws ClassCastException here.
        return (NodeDataDO) _nodeMap.get(nodeId);
    }

    /**
     * Reads the same map as getNodeData, so the two methods always agree.
     */
    public NodeDataDO getNodeDataDO(String nodeId) throws ApplicationException, RemoteException {
        return (NodeDataDO) _nodeMap.get(nodeId);
    }

    public NodeGroupDO getNodeGroup(String groupID) throws ApplicationException, RemoteException {
        return null;
    }

    public List getNodeGroups() throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Ignores nodeType and returns the internal list itself rather than a new one, so a caller
     * that adds to or removes from the result changes what every later call returns.
     */
    public List getNodeList(int nodeType) throws RemoteException, ApplicationException {
        return _cellNodes;
    }

    public LinkedNodeDO getRootNode() throws RemoteException, ApplicationException {
        return null;
    }

    public Map getUserDefinedFields(String nodeID) throws ApplicationException, RemoteException {
        return null;
    }

    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String nodeId) throws RemoteException, ApplicationException {
        return null;
    }

    public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * The Boolean queries from here on return Boolean.FALSE whatever the state. isDiagramEmpty
     * gives false even when only the root node was loaded.
     */
    public Boolean isCalculatedDataItemInUse(String varInfoID) throws RemoteException, ApplicationException {
        return Boolean.FALSE;
    }

    public Boolean isDiagramEmpty() throws RemoteException, ApplicationException {
        return Boolean.FALSE;
    }

    public Boolean isExecutable() throws ApplicationException, RemoteException {
        return Boolean.FALSE;
    }

    public Boolean isFlowModified() throws RemoteException, ApplicationException {
        return Boolean.FALSE;
    }

    public Boolean isNodeNameUnique(String nodeName, String nodeID) throws RemoteException, ApplicationException {
        return Boolean.FALSE;
    }

    public void notifyCampaignBriefChanged() throws ApplicationException, RemoteException {
    }

    /**
     * Returns null rather than the node data passed in. A caller that chains on the result must
     * handle null.
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws RemoteException, ApplicationException {
        return null;
    }

    public NodeDataDO refreshNodeData(NodeDataDO nodeData, boolean updateCounts) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * The remove methods change nothing. A removed node id still resolves through getNodeData.
     */
    public void removeNode(String nodeID) throws RemoteException, ApplicationException {
    }

    public void removeNodeGroup(String groupID) throws ApplicationException, RemoteException {
    }

    public void removeNodeLink(String fromNodeId, String toNodeId) throws RemoteException, ApplicationException {
    }

    public void removeNodeLinks(String[] fromNodeIds, String toNodeId) throws RemoteException, ApplicationException {
    }

    public void removeNote(String noteId) throws RemoteException, ApplicationException {
    }

    /**
     * The list-returning saveFlow gives null, not an empty list. The other save overloads do
     * nothing.
     */
    public List saveFlow() throws RemoteException, ApplicationException {
        return null;
    }

    public void saveFlow(String flowId) throws RemoteException, ApplicationException {
    }

    public void saveFlowAs() throws RemoteException, ApplicationException {
    }

    public void saveFlowAs(String flowId) throws RemoteException, ApplicationException {
    }

    public void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes) throws RemoteException, ApplicationException {
    }

    public void saveFlowAs(String flowId, String newName, FolderDO folder) throws RemoteException, ApplicationException {
    }

    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * The argument is ignored, so getFlowDOBrief keeps copying the FlowDO built at construction,
     * or null after closeFlow.
     */
    public void setFlowDO(FlowDO flowDO) throws ApplicationException, RemoteException {
    }

    public NodeDO setNodeLocation(String nodeId, int x, int y) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * The update methods change nothing. The map keeps the objects loaded from files, and updated
     * data is never returned later.
     */
    public void updateNode(NodeDataDO nodeData) throws RemoteException, ApplicationException {
    }

    public void updateNodeGroup(NodeGroupDO group) throws ApplicationException, RemoteException {
    }

    public void updateNote(NoteDO note) throws RemoteException, ApplicationException {
    }

    public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report) throws RemoteException, ApplicationException {
        return null;
    }

    public ProblemReport validateNodeExecutable(String nodeID) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * The inbound testing methods that follow hold no state. Test cases, events and standard
     * replies come back as null, and start, finish and update calls do nothing.
     */
    @Override
    public TestCaseDO createTestCase() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void finishTesting(SID sid) throws ApplicationException, RemoteException {
    }

    @Override
    public String getDeploymentStatus() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public EventDataDO getEvent() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public StandardReplyDO getStandardReply() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List getTestCases() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public ProblemReport markReadyToDeploy(SID sid) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public StandardReplyDO refreshStandardReply(StandardReplyDO reply) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Returns null rather than the list passed in, so a caller gets no results even for a
     * non-empty input.
     */
    @Override
    public List<TestCaseDO> runTestCases(List<TestCaseDO> testCase) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void setStandardReply(StandardReplyDO reply) throws ApplicationException, RemoteException {
    }

    @Override
    public ProblemReport startTesting(SID sid) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public void updateTestCases(List testCases) throws ApplicationException, RemoteException {
    }

    @Override
    public ProblemReport validate(SID sid) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Returns the SID given to the constructor. The init methods ignore their own sid arguments,
     * so this value never changes.
     */
    public SID getSID() {
        return _sid;
    }

    /**
     * Every getDataPatterns overload returns null, whichever context type or createDefaultTables
     * value is passed.
     */
    public List getDataPatterns(SID sid, Object context, boolean createDefaultTables) throws RemoteException,
            ApplicationException {
        return null;
    }

    /**
     * The notification methods keep no notifications. Lookups return null and updates are
     * discarded.
     */
    public List getAllNotifications() throws ApplicationException, RemoteException {
        return null;
    }

    public NotificationDO getNotification(String notificationId) throws ApplicationException, RemoteException {
        return null;
    }

    public void updateNotification(NotificationDO notification) throws ApplicationException, RemoteException {
    }

    public void updateNotifications(List notifications) throws ApplicationException, RemoteException {
    }

    public FlowStateID initDiagram(SID sid, String flowId, FolderDO folder, Boolean readOnly, Boolean loadDiagram) throws ApplicationException,
            UserException, RemoteException {
        return null;
    }

    /**
     * The boxed-argument overloads mirror the primitive ones. This one returns zero, and a null
     * forceCount is accepted because it is never unboxed.
     */
    @Override
    public long getLinkedCellCount(String nodeID, Boolean forceCount) throws ApplicationException, RemoteException {
        return 0;
    }

    @Override
    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink) throws ApplicationException, RemoteException {
    }

    @Override
    public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm) throws ApplicationException, RemoteException {
    }

    @Override
    public NoteDO createNote(Integer x, Integer y) throws RemoteException, ApplicationException {
        return null;
    }

    public List getDataPatterns(SID sid, Object context, Boolean createDefaultTables) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Same behaviour as the int overload: nodeType is ignored and the shared internal list is
     * returned.
     */
    @Override
    public List getNodeList(Integer nodeType) throws RemoteException, ApplicationException {
        return _cellNodes;
    }

    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Does nothing and declares no checked exceptions, so callers need no try block for it.
     */
    @Override
    public void prepareForDeletion(SID sid, Boolean in) {
    }

    @Override
    public NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws RemoteException, ApplicationException {
        return null;
    }

    @Override
    public void setReadOnly(Boolean readOnly) throws ApplicationException, RemoteException {
    }

    @Override
    public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws RemoteException, ApplicationException {
        return null;
    }

    @Override
    public List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws RemoteException,
            ApplicationException {
        return null;
    }

    @Override
    public List<MATableStats> getNodeTableStats() throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Reports zero copied items, and pasteCopyClipboard returns null. No clipboard state exists
     * between the two calls.
     */
    @Override
    public int copySelectionList(CopySet copySet) throws ApplicationException, RemoteException {
        return 0;
    }

    @Override
    public PasteResults pasteCopyClipboard(int x, int y) throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws ApplicationException, RemoteException {
        return null;
    }

    @Override
    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String nodeID, ReportExportConciseInfoDO exportInfo)
            throws RemoteException,
            ApplicationException {
        return null;
    }

    @Override
    public void deleteArbitrationEvent() throws ApplicationException, RemoteException {
    }

    @Override
    public List<DeletedNodeDataDO> getDeletedNodeDataDOList() throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * This method and the warning-message methods below declare only ApplicationException. They
     * return null or do nothing.
     */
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
    public boolean isLinkTargetViewable(CINodeID partialTargetID) throws ApplicationException, RemoteException {
        return false;
    }

    @Override
    public ProblemReport checkDeployAvailable(SID sid) throws ApplicationException {
        return null;
    }

    /**
     * Delegates to getFlowDO, which in this class returns null.
     */
    public FlowDO getFlowDOForActions() throws ApplicationException, RemoteException {
        return getFlowDO();
    }

    /**
     * The async forms do no work in the background or in the caller's thread.
     */
    @Override
    public void runFlowAsync() throws RemoteException, ApplicationException {
    }

    @Override
    public void refreshNodeDataAsync(NodeDataDO nodeData, Boolean updateCounts) throws RemoteException, ApplicationException {
    }

    /**
     * The value-object conversions return null. toNodeDataVO and updateNodeDataDO therefore give
     * callers no view of the loaded node data.
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException, RemoteException {
        return null;
    }

    public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException, RemoteException {
    }

    public void updateTestBatchJobs(List testBatchJobs) throws ApplicationException, RemoteException {
    }

    public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeData) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Always reports zero as the live-counts state, and refreshLiveCounts below returns null
     * instead of a map.
     */
    public int getLiveCountsState(SID sid) throws ApplicationException, RemoteException {
        return 0;
    }

    public String getAnnotationXmlForFlex() throws ApplicationException, RemoteException {
        return null;
    }

    public List fixupSelectedTestCases(List cases) throws ApplicationException, RemoteException {
        return null;
    }

    public void updateTables(List<String> tableList) throws ApplicationException, RemoteException {
    }

    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException, RemoteException {
        return null;
    }

    public void setAnnotationXmlForFlex(String annotationXml) throws ApplicationException, RemoteException {
    }

    public void runTestBatchJob(List batchJobs) throws ApplicationException, RemoteException {
    }

    public SelectCriteriaVO runSelectCriteria(String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        return null;
    }

    public void resetExportPreviewTables(String taskNodeId) throws ApplicationException, RemoteException {
    }

    public void removeDiagramObjects(List<? extends BaseVO> objs) throws ApplicationException, RemoteException {
    }

    public Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate) throws ApplicationException, RemoteException {
        return null;
    }

    public void redirectLinks(List<NodeLinkVO> linksDelete, List<NodeLinkVO> linksAdd) throws ApplicationException, RemoteException {
    }

    public ProblemReport markForDeployment(SID sid, Boolean engineDeployment, Boolean batchDeployment) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Returns null rather than the desired name, so callers do not get back a usable unique name.
     */
    public String makeNameUnique(String desiredNodeName, int nodeType) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Returns null rather than Boolean.FALSE, so a caller that unboxes the result gets a
     * NullPointerException. batchDeploymentExists behaves the same way.
     */
    public Boolean isDupCalcVarName(String calcVarName) throws ApplicationException, RemoteException {
        return null;
    }

    public List<CalculatedItemDO> importCalculatedVariables(String waterMarkVar, List<CalculatedItemDO> calcVars) throws ApplicationException, RemoteException {
        return null;
    }

    public ProblemReport getWarningsForRemovalOfDiagramObjects(List<? extends BaseVO> objs) throws ApplicationException, RemoteException {
        return null;
    }

    public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(String splitNodeId) throws ApplicationException, RemoteException {
        return null;
    }

    public List getTestBatchJobs() throws ApplicationException, RemoteException {
        return null;
    }

    public List getSubDiagramsRecursively() throws ApplicationException, RemoteException {
        return null;
    }

    public StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException {
        return null;
    }

    public SelectCriteriaVO getSelectCriteriaMetadata(String nodeId, SelectCriteriaVO orderby) throws ApplicationException, RemoteException {
        return null;
    }

    public List<HistogramValueVO> getHistogramMetadata(String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        return null;
    }

    public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName) throws ApplicationException, RemoteException {
        return null;
    }

    public List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException {
        return null;
    }

    public List<CalculatedItemDO> getExternalCalcVars(String flowId, String campaignId) throws ApplicationException, RemoteException {
        return null;
    }

    public ReplyNodeDataDO getDownstreamReplyNode(String nodeId) throws ApplicationException, RemoteException {
        return null;
    }

    public String getDeployedDSFlowName(SID sid) throws ApplicationException, RemoteException {
        return null;
    }

    public List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException, RemoteException {
        return null;
    }

    public void executeTerminalNodes(List<String> nodeIDs) throws ApplicationException, RemoteException {
    }

    public void deleteTables(List<String> tableList) throws ApplicationException, RemoteException {
    }

    public SelectCriteriaVO createSelectCriteria(String nodeId, String dataItemId, String categoryId) throws ApplicationException, RemoteException {
        return null;
    }

    public void cancelUpdateNode(String nodeId) throws ApplicationException, RemoteException {
    }

    public Boolean batchDeploymentExists() throws ApplicationException, RemoteException {
        return null;
    }

    public List<NodeVO> autoLayoutOutputNodes(String sourceNodeID) throws ApplicationException, RemoteException {
        return null;
    }

    public void addLinks(List<NodeLinkVO> links) throws ApplicationException, RemoteException {
    }

    public String getCampaignExecutionKey() throws ApplicationException, RemoteException {
        return null;
    }

    // the flow proxy's forms
    public NodeDO createAndAddNode(String nodeDefId, int x, int y) throws ApplicationException, RemoteException {
        // These three-argument node creation and the other proxy forms that follow return null and
        // leave the node map as loaded.
        return null;
    }

    public com.ralnoro.analytics.crm.cm.client.CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * Unlike the other refreshNodeData overloads, this one takes and returns value objects. It
     * still returns null.
     */
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException, RemoteException {
        return null;
    }

    public com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO getBatchProcess() throws ApplicationException, RemoteException {
        return null;
    }

    /**
     * The argument is discarded, so getBatchProcess still returns null after this call.
     */
    public void setBatchProcess(com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO batchProcess) throws ApplicationException, RemoteException {
    }
}
