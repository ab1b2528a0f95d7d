package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.importing.error.UnexpectedValueException;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.NotSetMember;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import org.w3c.dom.NamedNodeMap;
import com.ralnoro.analytics.crm.auxdataio.importing.error.AlreadyExistsException;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.auxdataio.util.DateHandler;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import java.util.Date;
import com.ralnoro.analytics.crm.auxdataio.util.StringSubstitutionPair;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.Map;
import java.util.Set;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;

public class LogicalUnit
extends Loggable
implements NodeList {

    public static final String PERSIST_STATE_NONE    = "none"   ;
    public static final String PERSIST_STATE_SAVED   = "saved"  ;
    public static final String PERSIST_STATE_DELETED = "deleted";

    private String [] _permissiblePersistStates = {PERSIST_STATE_NONE   ,
            PERSIST_STATE_SAVED  ,
            PERSIST_STATE_DELETED};

    /**
     * Starts as PERSIST_STATE_NONE. The permissible states are the three constants above.
     */
    private String _persistState = PERSIST_STATE_NONE;

    // The top level DO list, trimmed to contain root level nodes.
    // These are of class Node
    private List <Node> _rootLevelDOs = new ArrayList <Node> ();

    private List <Node> _nonTearOffDefinitions = new ArrayList <Node> ();
    private boolean _nonTearOfDefinitionsFound = false;

    // Diagram nodes, ordered by their connections
    private List _diagramNodeList = new ArrayList ();

    private BaseDO _topLevelDO = null;

    private boolean _supportsDomainAssociation = false;

    private ImportProperties _importProperties = new ImportProperties ();

    private HashMap _propertiesMap = new HashMap ();

    private HashMap _substitutions = new HashMap ();

    private static final String LOGNAME = "MAImporter log";
    private Log _log = null;

    private static String [] _abstractClassesSuppressed =
            {"com.ralnoro.analytics.crm.flow.client.NodeDataDO"};
    private static String [] _doClassesSuppressed =
            {"com.ralnoro.analytics.crm.flow.client.MemberTableDO"};

    private static String _notTreatmentCode = "_NOT TREATMENT";

    private XMLHandler _xmlHandler = null;

    private APISession _apiSession = null;

    private boolean _rootPathSubstitutionsDone = false;

    private ImportRuleEngine _rulesEngine = new ImportRuleEngine ();

    private String _logicalUnitName = "LogicalUnit";
    private String _oldName = null;

    private boolean _promote = false;

    private List _diagramNodeSoureTargetPairs = new ArrayList ();

    // Template info
    private List _templateNodeGroupList = null;
    private List _templateRDMTestCases = null;
    private StandardReplyDO _templateRDMStandardReply = null;
    List _calcDataItemList = null;
    boolean _calcDataItemListGenerated = false;
    List <CalculatedItemDO> _globalCalcItemsTemplate = null;
    List <CalculatedItemDO> _globalCalcItemsToUse = null;

    int _numberDeleted = 0;

    List _templateTreatmentUniverse = null;

    // Whether the original treatment in the universe has been deleted
    boolean _orignalTreatmentDeleted = false;

    List _contextList = null;

    String _rootNodeId = null;

    HashMap <String, String> _nodeNameToIdMap = null;

    // Maps a real node name to a random dummy name
    private class NodeNameMapping {

        private String _realName = null;
        private String _dummyName = null;

        /**
         * Leaves both names null.
         */
        private NodeNameMapping () {

        }

        /**
         * @param realName
         * @throws ApplicationException
         */
        public NodeNameMapping (String realName)
                throws ApplicationException {

            // A null or blank real name is rejected.
            if (realName == null ||
                    realName.trim ().length () == 0) {
                throw new ApplicationException ("realName not defined");
            }

            _realName = realName;
            String dummyName =
                    ClassTester.getRandomName (realName, 15, 30);
            _dummyName = dummyName;

        }

        public String getRealName () {
            return _realName;
        }

        public String getDummyName () {
            return _dummyName;
        }

        /**
         * Equality uses the real name only. A mapping without a real name, which the private
         * constructor leaves, equals nothing, not even itself.
         */
        @Override
        public boolean equals (Object obj) {
            boolean isEqual = false;
            if (obj instanceof NodeNameMapping &&
                    _realName != null) {
                NodeNameMapping other = (NodeNameMapping) obj;
                isEqual = _realName.equals (other._realName);
            }
            return isEqual;
        }

    }

    private List <NodeNameMapping> _nodeNameMappings = null;


    /**
     * @param log
     * @throws ApplicationException
     */
    public LogicalUnit (Log log)
            throws ApplicationException {

        setLog (log);

        _xmlHandler = new XMLHandler (getLog ());

    }


    /**
     * @param inputNode               - a <LogicalUnit> node or a BaseDO node
     * @param importProperties        - the import properties
     * @param log
     * @throws ApplicationException
     */
    public LogicalUnit (Node inputNode,
                        ImportProperties importProperties,
                        Log log)
            throws ApplicationException {

        setLog (log);

        _xmlHandler = new XMLHandler (getLog ());
        buildLogicalUnit (inputNode, importProperties);

    }


    private void buildLogicalUnit (Node inputNode,
                                   ImportProperties importProperties)
            throws ApplicationException {

        // A null node or null properties leave the unit empty without an error.
        if (inputNode == null || importProperties == null) {
            return;
        }

        // The suppressed classes and unset members are configured on the handler before any node
        // is loaded.
        _xmlHandler.setAbstractClassesSuppressed (_abstractClassesSuppressed);
        _xmlHandler.setDOClassesSuppressed (_doClassesSuppressed);

        setImportProperties (importProperties);

        // The members left unset depend on the mode. An amend keeps the table name, creation date,
        // existence, hidden flag, old version treatments and process type description. It also
        // leaves unset the cached surrogate keys and the code node SAS log fields.
        List <NotSetMember> membersNotSet =
                new ArrayList <NotSetMember>();

        // The mode is compared here with case, so any mode other than exactly "Amend" uses the
        // second list. The connection fix-up compares modes ignoring case.
        if (importProperties.getImportMode ().equals ("Amend")) {
            membersNotSet.add (
                    new NotSetMember (MemberTableDO.class,
                            "precursorTaskList"
                            ));
            membersNotSet.add (
                    new NotSetMember (BaseDO.class,
                            "_publishState"
                            ));
            membersNotSet.add (
                    new NotSetMember (BaseDO.class,
                            "_surrogateKeyNbr"
                            ));
            membersNotSet.add (
                    new NotSetMember (BaseDO.class,
                            "_surrogateKeyBase"
                            ));
            membersNotSet.add (
                    new NotSetMember (CellNodeDataDO.class,
                            "_cachedSurrogateKeyNbr"
                            ));
            membersNotSet.add (
                    new NotSetMember (ReportLinkNodeDataDO.class,
                            "_cachedSurrogateKeyNbr"
                            ));
            membersNotSet.add (
                    new NotSetMember (LinkNodeDataDO.class,
                            "_cachedSurrogateKeyNbr"
                            ));
            membersNotSet.add (
                    new NotSetMember (LockableDO.class,
                            "_lockedBy"
                            ));
            membersNotSet.add (
                    new NotSetMember (CodeNodeDataDO.class,
                            "_lastSasLog"
                            ));
            membersNotSet.add (
                    new NotSetMember (CodeNodeDataDO.class,
                            "_lastSasLogProducedTimestamp"
                            ));
            membersNotSet.add (
                    new NotSetMember (CodeNodeDataDO.class,
                            "_sasLogStatus"
                            ));
        }
        else {
            membersNotSet.add (
                    new NotSetMember (MemberTableDO.class,
                            "TableName"
                            ));
            membersNotSet.add (
                    new NotSetMember (MemberTableDO.class,
                            "DateCreated"
                            ));
            membersNotSet.add (
                    new NotSetMember (MemberTableDO.class,
                            "Exists"
                            ));
            membersNotSet.add (
                    new NotSetMember (MemberTableDO.class,
                            "precursorTaskList"
                            ));
            membersNotSet.add (
                    new NotSetMember (BaseDO.class,
                            "_publishState"
                            ));
            membersNotSet.add (
                    new NotSetMember (BaseDO.class,
                            "_surrogateKeyNbr"
                            ));
            membersNotSet.add (
                    new NotSetMember (BaseDO.class,
                            "_surrogateKeyBase"
                            ));
            membersNotSet.add (
                    new NotSetMember (LockableDO.class,
                            "_lockedBy"
                            ));
            membersNotSet.add (
                    new NotSetMember (LockableDO.class,
                            "_hidden"
                            ));
            membersNotSet.add (
                    new NotSetMember (CampaignDO.class,
                            "_oldVersionTreatments"
                            ));
            membersNotSet.add (
                    new NotSetMember (ProcessDO.class,
                            "_processTypeDescription"
                            ));
        }
        _xmlHandler.setNotSetMembers (membersNotSet);

        // Loading must come before setting the import properties, and the properties before fixing
        // up connections, because the fix-up reads each diagram node's properties and output
        // names.
        loadData (inputNode);

        setInitialImportProperties ();

        // Now we set up connections between diagram nodes
        // and the diagram node list
        fixUpDiagramNodeConnections ();

        setAmendableValues ();

        sort ();

    }

    // Collects the child nodes of a <LogicalUnit> node, or the BaseDO node
    // itself, and sorts them into properties, data DOs and definitions.
    private void loadData (Node inputNode)
            throws ApplicationException {

        List nodeList = new ArrayList ();
        // A <LogicalUnit> node contributes all of its children. A bare BaseDO node contributes
        // itself. Anything else throws UnexpectedValueException.
        if (_xmlHandler.isALogicalUnitNode (inputNode)) {

            NodeList nodes = inputNode.getChildNodes ();
            for (int i = 0; i < nodes.getLength (); i++) {
                Node thisNode = nodes.item (i);
                nodeList.add (thisNode);
            }
        }
        else if (_xmlHandler.isABaseDONode (inputNode)) {

            nodeList.add (inputNode);
        }
        else {
            String inputNodeName = inputNode.getNodeName ();
            throw new UnexpectedValueException ("unexpected node type " +
                    "for <" + inputNodeName + ">");
        }

        for (int i = 0; i < nodeList.size (); i++) {

            Node thisNode = (Node) nodeList.get (i);

            String nodeName = thisNode.getNodeName ();

            int nodeType = thisNode.getNodeType ();

            // Text, comment and other non-element children are skipped.
            if (nodeType != Node.ELEMENT_NODE) {
                continue;
            }

            // The branches are tried in order: property, data DO, definition, global calc item
            // template. A node that matches none of them throws a CodingException.
            if (getImportProperties ().setAProperty (thisNode)) {
                continue;
            }

            // Add rootLevelDO
            if (addDataDONode (thisNode)) {
                // Definitions nested inside a data DO are collected as well.
                getNonTearOffDefinitionsFromChildNodes (thisNode);
            }

            else if (getNonTearOffDefinitions (thisNode)) {
                continue;

            }

            else if (getGlobalCalcItemsTemplate (thisNode)) {
                continue;
            }

            else {
                getLog ().println ("LogicalUnit constructor " +
                        "unexpected node name " +
                        "<" + nodeName + ">");
                throw new CodingException ("unexpected node name <" + nodeName + ">");
            }
        }

    }

    private void setInitialImportProperties () {

        // Matching nodes are collected first and removed afterwards, so the index loop does not
        // skip the entry that follows a removed one. Only the LinkedNodeDO whose NodeName is
        // "Root" is dropped.
        List toGo = new ArrayList ();

        // Property nodes and the Root node are taken out of the root level DOs
        for (int doIndex = 0; doIndex < _rootLevelDOs.size (); doIndex++) {
            Node thisNode = _rootLevelDOs.get (doIndex);
            if (_importProperties.setAProperty (thisNode)) {
                toGo.add (thisNode);
                continue;
            }

            else if (_xmlHandler.isNodeMatching (thisNode,
                    "LinkedNodeDO",
                    "NodeName",
                    "Root")) {
                toGo.add (thisNode);
            }
        }

        Iterator iterator = toGo.iterator ();
        while (iterator.hasNext ()) {
            Node thisNode = (Node) iterator.next ();
            _rootLevelDOs.remove (thisNode);
        }

        List childNodestoGo = new ArrayList ();

        // Now we set up Import Properties for the remaining root level DOs.
        for (int doIndex = 0; doIndex < _rootLevelDOs.size (); doIndex++) {
            Node thisNode = _rootLevelDOs.get (doIndex);
            int nodeType = thisNode.getNodeType ();
            if (nodeType == Node.ELEMENT_NODE) {
                setInitialImportProperties (thisNode, _importProperties);
            }
        }

    }

    private void setInitialImportProperties
            (Node node,
             ImportProperties importProperties) {

        int nodeType = node.getNodeType ();

        if (nodeType != Node.ELEMENT_NODE) {
            return;
        }

        // Attributes such as the import mode are passed on
        // to the children import properties.
        ImportProperties myProperties = new ImportProperties (importProperties, false);

        boolean isDONode = _xmlHandler.isABaseDONode (node);
        boolean isNodeDataDO = _xmlHandler.isADiagramNodeNode (node);
        boolean isSplitNodeDataDO = _xmlHandler.isASplitNodeNode (node);
        boolean isCellNodeDataDO = _xmlHandler.isACellNodeNode (node);
        boolean isLinkNodeDataDO = _xmlHandler.isALinkNodeNode (node);
        boolean isTreatmentDO = _xmlHandler.isATreatment (node);

        myProperties.setIsADiagramNode (isNodeDataDO);
        myProperties.setIsASplitNode (isSplitNodeDataDO);
        myProperties.setIsACellNode (isCellNodeDataDO);
        myProperties.setIsALinkNode (isLinkNodeDataDO);
        myProperties.setIsATreatment (isTreatmentDO);

        // A node inside a global definition inherits that from its parent
        boolean isAGlobalDefinition = _xmlHandler.isAGlobalDefinition (node);
        // A root-level node's parent properties are the unit's top-level import properties.
        if (!isAGlobalDefinition) {
            ImportProperties parent = myProperties.getParentProperties ();
            isAGlobalDefinition = parent.isInAGlobalDefinition ();
        }
        myProperties.setIsInAGlobalDefinition (isAGlobalDefinition);

        if (isNodeDataDO) {
            String nodeID = _xmlHandler.findTagValue (node, "NodeID", null);
            myProperties.setOriginalNodeID (nodeID);

            String nodeName = _xmlHandler.findTagValue (node, "NodeName", null);
            myProperties.setNodeName (nodeName);
        }

        String listPosString = _xmlHandler.getAttribute (node, "listpos", null);
        if (listPosString != null) {
            // A listpos attribute that is not an integer makes parseInt throw
            // NumberFormatException.
            int listPos = Integer.parseInt (listPosString);
            myProperties.setListPos (listPos);
        }

        boolean hasElementChild = _xmlHandler.hasElementChild (node);

        NodeList nodes = node.getChildNodes ();
        String nodeName = node.getNodeName ();
        List childNodestoGo = new ArrayList ();

        // Child nodes that set a property are removed afterwards
        if (isDONode || hasElementChild) {

            for (int i = 0; i < nodes.getLength (); i++) {
                Node thisNode = nodes.item (i);
                String thisNodeName = thisNode.getNodeName ();
                if (thisNode.getNodeType () == Node.ELEMENT_NODE &&
                        myProperties.setAProperty (thisNode)) {
                    childNodestoGo.add (thisNode);
                }
            }
        }

        // Import properties are attached only to DO nodes and to nodes with element children. Leaf
        // value tags get none.
        if (isDONode || hasElementChild) {
            associatePropertiesWithNode (myProperties, node);
        }

        // Tags listed in XMLTags.TAGS_TO_DISCARD are removed as well
        for (int i = 0; i < nodes.getLength (); i++) {
            Node thisNode = nodes.item (i);
            String thisNodeName = thisNode.getNodeName ();
            if (isFound (XMLTags.TAGS_TO_DISCARD, thisNodeName)) {
                childNodestoGo.add (thisNode);
            }
        }

        Iterator iterator = childNodestoGo.iterator ();
        while (iterator.hasNext ()) {
            Node nodeToGo = (Node) iterator.next ();
            node.removeChild (nodeToGo);

        }

        // This runs after the removals, so only the remaining element children get their own
        // properties. Each child takes this node's properties as its parent.
        for (int i = 0; i < nodes.getLength (); i++) {

            Node thisNode = nodes.item (i);

            if (thisNode.getNodeType () == Node.ELEMENT_NODE) {
                setInitialImportProperties (thisNode,
                        myProperties
                );
            }
        }

    }

    // This does nothing if there is no apiSession
    // or if the substitutions have already been done.
    private void makeFolderPathSubstitutions ()
            throws ApplicationException {

        // The done flag is set only after a full pass with a session. A call made without a
        // session therefore does not stop a later call that has one.
        if (_rootPathSubstitutionsDone) {
            return;
        }

        if (_apiSession == null) {
            return;
        }

        for (int nodeIndex = 0; nodeIndex < _rootLevelDOs.size (); nodeIndex++) {
            Node thisNode = _rootLevelDOs.get (nodeIndex);
            makeFolderPathSubstitutions (thisNode);
        }

        _rootPathSubstitutionsDone = true;

    }

    private void makeFolderPathSubstitutions (Node node)
            throws ApplicationException {

        String [] tagNames = {"ParentFolder", "Name"};

        String nodeName = node.getNodeName ();

        // Folder is for DatabaseType folder objects
        // FolderDO is for many other objects.
        if (!nodeName.equalsIgnoreCase ("Folder") &&
                !nodeName.equalsIgnoreCase ("FolderDO") &&
                !nodeName.equalsIgnoreCase ("FlowFolder") &&
                !nodeName.equalsIgnoreCase ("TreatmentCampaignSetFolder")
                ) {
            // Not a folder: look for folders among the children
            if (node.hasChildNodes ()) {
                NodeList childNodes = node.getChildNodes ();
                for (int nodeIndex = 0; nodeIndex < childNodes.getLength (); nodeIndex++) {
                    Node thisNode = childNodes.item (nodeIndex);
                    makeFolderPathSubstitutions (thisNode);
                }
            }
            return;
        }

        boolean isInAGlobalDefinition = false;
        ImportProperties ip = getImportProperties (node);
        if (ip != null) {
            isInAGlobalDefinition = ip.isInAGlobalDefinition ();
        }

        // Folders inside a global definition keep their paths. A folder with no associated import
        // properties is treated as not being in one.
        if (isInAGlobalDefinition) {
            return;
        }

        // OK, its a folder.   We can do substitutions here

        String consumerRootPath =
                _apiSession.getRootDataFolderPath ();

        // The first folder without a configured producer root supplies one from its own
        // ParentFolder. It is stored in the import properties, so every later folder is compared
        // against that same root.
        String producerRootPath =
                _importProperties.getRootDataFolderPath ();
        if (producerRootPath == null) {
            producerRootPath =
                    _xmlHandler.findTagValue (node, "ParentFolder", null);
            if (producerRootPath != null) {
                _importProperties.setRootDataFolderPath (producerRootPath, true);
            }
        }

        // With no producer root from either source, the import stops here rather than leaving
        // folder paths unadjusted.
        if (producerRootPath == null) {

            StringBuffer buf = new StringBuffer ("Failed to recover the business context ");
            buf.append ("root data path from ");
            buf.append ("ExtractedFrom");
            buf.append ("\\");
            buf.append ("RootDataFolder");
            throw new ApplicationException (buf.toString ());
        }

        // No substitution is made when the producer and consumer roots are equal.
        boolean doSubstitution = true;
        if (producerRootPath == null) {
            doSubstitution = false;
        }
        else if (consumerRootPath.equals (producerRootPath)) {
            // the paths were the same
            doSubstitution = false;
        }

        if (doSubstitution) {

            for (int tagNameIndex = 0; tagNameIndex < tagNames.length; tagNameIndex++) {
                String tagName = tagNames [tagNameIndex];
                Node nameNode = _xmlHandler.findChildNode (node, tagName);
                if (nameNode != null) {
                    // Only the first child of the tag is read as its text.
                    NodeList nodes = nameNode.getChildNodes ();
                    if (nodes.getLength () > 0) {
                        String oldNameValue = nodes.item (0).getNodeValue ();
                        // Only the first occurrence of the producer root is replaced. For example,
                        // with producer root "P" and consumer root "C", a value "xPyP" becomes
                        // "xCyP". A value that does not contain the producer root is left
                        // unchanged.
                        int startIndex = oldNameValue.indexOf (producerRootPath);
                        if (startIndex < 0) {
                            continue;
                        }
                        String startPart = oldNameValue.substring (0, startIndex);
                        String endPart = oldNameValue.substring (startIndex + producerRootPath.length ());
                        String newNameValue = startPart + consumerRootPath + endPart;
                        if (!newNameValue.equals (oldNameValue)) {
                            _xmlHandler.changeTagValue (node, tagName, newNameValue);
                        }
                    }
                }
            }
        }

        // A Name that is itself a path moves its leading elements
        // to the end of the ParentFolder and keeps only its last element.
        String name = _xmlHandler.findTagValue (node, "Name", null);
        if (name == null || name.length () <= 0) {
            return;
        }

        String [] nameElements = FolderDO.getPathElements (name);
        int numNameElements = nameElements.length;
        if (numNameElements <= 1) {
            return;
        }

        String parentFolder = _xmlHandler.findTagValue (node, "ParentFolder", null);
        if (parentFolder == null || parentFolder.length () <= 0) {
            return;
        }

        String [] parentElements = FolderDO.getPathElements (parentFolder);
        int numParentElements = parentElements.length;
        // The name's leading elements are added to the parent path. For example, parent elements
        // [p1, p2] and name elements [n1, n2, n3] give 2 + 3 - 1 = 4 parent elements [p1, p2, n1,
        // n2], and the name becomes n3.
        int newNumParentElements = numParentElements + numNameElements - 1;
        String [] newParentElements = new String[newNumParentElements];
        int i;
        for (i = 0; i < numParentElements; i++) {
            newParentElements[i] = parentElements[i];
        }
        for (i = numParentElements; i < newNumParentElements; i++) {
            newParentElements[i] = nameElements[i - numParentElements];
        }
        String newParent = FolderDO.makePath (newParentElements);
        String newName = nameElements[numNameElements - 1];

        _xmlHandler.changeTagValue (node, "ParentFolder", newParent);
        _xmlHandler.changeTagValue (node, "Name", newName);

    }

    // Links the diagram nodes by name and orders them so that
    // a node's inputs come before it.
    private void fixUpDiagramNodeConnections ()
            throws ApplicationException {

        List workList = new ArrayList ();

        for (int nodeIndex = 0; nodeIndex < _rootLevelDOs.size (); nodeIndex++) {
            Node thisNode = _rootLevelDOs.get (nodeIndex);

            ImportProperties nodeProperties = getImportProperties (thisNode);
            if (!nodeProperties.getIsADiagramNode ()) {
                continue;
            }

            workList.add (thisNode);
        }

        List nodeNames = new ArrayList ();

        // Node names must be unique among the diagram nodes, or an ApplicationException is thrown.
        // A second node with no NodeName also counts as a duplicate, because the list keeps the
        // first null.
        for (int nodeIndex = 0; nodeIndex < workList.size (); nodeIndex++) {

            Node thisNode = (Node) workList.get (nodeIndex);

            String thisNodeName =
                    _xmlHandler.findTagValue (thisNode, "NodeName", null);

            if (nodeNames.contains (thisNodeName)) {
                String msg = "The node name <" + thisNodeName + "> occurs more than once.";
                throw new ApplicationException (msg);
            }
            nodeNames.add (thisNodeName);

            ImportProperties nodeProperties = getImportProperties (thisNode);
            // Connections are declared as outputs and stored in reverse. If X lists Y as an
            // output, X is added to Y's input names, and the ordering below reads only those input
            // names.
            List outputNodeNames = nodeProperties.getOutputNodeNames ();
            if (outputNodeNames != null) {
                for (int nameIndex = 0; nameIndex < outputNodeNames.size (); nameIndex++) {

                    boolean inputNodeFound = false;

                    String thisOutputName = (String) outputNodeNames.get (nameIndex);

                    for (int searchNodeIndex = 0; searchNodeIndex < workList.size (); searchNodeIndex++) {
                        // A node naming itself as an output is never linked to itself.
                        if (searchNodeIndex == nodeIndex) {
                            continue;
                        }
                        Node searchNode = (Node) workList.get (searchNodeIndex);

                        String searchNodeName =
                                _xmlHandler.findTagValue (searchNode, "NodeName", null);

                        if (searchNodeName != null &&
                                searchNodeName.equals (thisOutputName)) {
                            ImportProperties searchNodeProperties =
                                    getImportProperties (searchNode);
                            searchNodeProperties.addInputNodeName (thisNodeName);
                            inputNodeFound = true;
                            break;
                        }
                    }

                    // A missing output node is expected when a new node
                    // is added in an amend import; otherwise it is logged.
                    if (!inputNodeFound) {

                        boolean mistake = true;

                        String topLevelImportMode =
                                nodeProperties.getParentProperties ().getImportMode ();

                        String thisImportMode =
                                nodeProperties.getImportMode ();

                        if (topLevelImportMode.equalsIgnoreCase ("Amend") &&
                                (thisImportMode.equalsIgnoreCase ("New"))) {
                            mistake = false;
                            nodeProperties.addOutputNodeNameAlreadyThere (thisOutputName);
                        }

                        if (mistake)

                        {
                            String msg = "The node <" + thisNodeName +
                                    "> has an output node <" + thisOutputName +
                                    "> which can not be found.";

                            getLog ().log (6,
                                    msg
                            );
                            continue;
                        }
                    }
                }
            }
        }

        // Move each node behind any of its inputs that come later in
        // the list, until nothing changes.
        boolean changed = false;
        // Each pass moves the first node found with an input later in the list to just behind that
        // input, then starts over. Removing at i shifts the later nodes down by one, so inserting
        // at k lands the node right after its input. For example, [A, B] where A has input B
        // becomes [B], then [B, A].
        do {
            changed = false;

            for (int i = 0; i < workList.size (); i++) {

                Node thisNode =
                        (Node) workList.get (i);

                String nodeName =
                        _xmlHandler.findTagValue (thisNode, "NodeName", null);

                ImportProperties thisProperties =
                        getImportProperties (thisNode);

                List inputNames = thisProperties.getInputNodeNames ();
                if (inputNames == null) {
                    inputNames = new ArrayList ();
                }

                //  inputs of this node
                for (int j = 0; j < inputNames.size (); j++) {
                    String inputName = (String) inputNames.get (j);
                    for (int k = i + 1; k < workList.size (); k++) {
                        Node otherNode = (Node) workList.get (k);
                        String otherNodeName =
                                _xmlHandler.findTagValue (otherNode, "NodeName", null);
                        if (inputName.equals (otherNodeName)) {

                            thisNode = (Node) workList.remove (i);
                            workList.add (k, thisNode);
                            changed = true;
                            break;

                        }
                    }
                    if (changed) {
                        break;
                    }
                }
                if (changed) {
                    break;
                }

            }
        }
        while (changed);

        // The diagram node list holds only the diagram nodes, with each node after its inputs.
        _diagramNodeList = workList;

    }

    private void setAmendableValues () {

        for (int nodeIndex = 0; nodeIndex < _rootLevelDOs.size (); nodeIndex++) {
            Node node = _rootLevelDOs.get (nodeIndex);
            setAmendableValues (node);
        }
    }
    /**
     * Discovers amendable values.
     * 
     * For a node whose import mode is Amend, every child element that has no import
     * properties of its own is recorded as an amendable value in the node's properties.
     * The method then recurses into all child nodes.
     * 
     * @param node the node whose values may be amendable
     */
    private void setAmendableValues(Node node) {
        boolean hasChildNodes = node.hasChildNodes();
        ImportProperties importProperties = getImportProperties(node);

        if (importProperties != null) {
            String importMode = importProperties.getImportMode();
            if (importMode != null) {
                if (importMode.equalsIgnoreCase("Amend")) {
                    // if the node is an amend
                    List amendableValues = new ArrayList();
                    // The amendable value list is replaced only when the node has children. A
                    // childless Amend node keeps its earlier list.
                    if (hasChildNodes) {
                        NodeList childNodes = node.getChildNodes();
                        for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
                            Node child = childNodes.item(nodeIndex);
                            int childType = child.getNodeType();
                            if (childType == Node.ELEMENT_NODE) {
                                String nodeName = child.getNodeName();
                                ImportProperties test = getImportProperties(child);
                                // A child element with no properties of its own is a plain value
                                // of this node. A child with properties is a nested object and is
                                // not recorded here.
                                if (test == null) {
                                    // child without its own properties is a value of this node
                                    amendableValues.add(nodeName);
                                }
                            }
                        }
                        importProperties.setAmendableValues(amendableValues);
                    }
                }
            }
        }

        // The recursion covers every child, including text nodes, whether or not this node is an
        // Amend.
        if (hasChildNodes) {
            NodeList childNodes = node.getChildNodes();
            for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
                Node child = childNodes.item(nodeIndex);
                setAmendableValues(child);
            }
        }
    }
    
    /**
     * Associates the input parameter import properties with the input node reference.
     *
     * @param importProperties the properties to associate
     * @param node the node to be keyed to the properties.
     */
    private void associatePropertiesWithNode(ImportProperties importProperties, Node node) {
        _propertiesMap.put(node, importProperties);
    }

    public LogicalUnit(String importMode) {
        // The field initializer has already created the default properties, so the mode is written
        // into them.
        setImportMode(importMode);
    }
    
    public void setAPISession(APISession apis) throws ApplicationException {
        _apiSession = apis;
        // The handler may be set before or after the session. If it is already present, it is
        // given the session now.
        if (_xmlHandler != null) {
            _xmlHandler.setAPISession(apis);
        }
        
        String importMode = getImportMode();
        // These strings are compared with exact case here, while node modes elsewhere are compared
        // ignoring case.
        if("Amend".equals(importMode) || "Delete".equals(importMode)) {
            // we also need to pick up the
            // properties holding folder info
            ImportProperties props = getImportProperties();
            if(props != null) {
                String rootDataFolderPath = props.getRootDataFolderPath();
                // A folder path already present in the properties is kept. The session's root path
                // is used only when none is set.
                if(rootDataFolderPath == null) {
                    rootDataFolderPath = _apiSession.getRootDataFolderPath();
                    props.setRootDataFolderPath(rootDataFolderPath);
                }
            }
        }
        
        // Folder path substitutions are made after the session and the folder path are in place.
        makeFolderPathSubstitutions();
        
    }
    
    public APISession getAPISession() {
        return _apiSession;
    }
    
    public ImportProperties getImportProperties() {
        return _importProperties;
    }
    
    public void setImportProperties(ImportProperties ip) {
        // A new ImportProperties built from the argument is stored, not the argument itself.
        _importProperties = new ImportProperties(ip, true);
    }
    
    public ImportProperties getImportProperties(Node node) {
        ImportProperties properties = (ImportProperties)_propertiesMap.get(node);
        return properties;
    }

    
    /**
     * Adds the input <code>Node</code> to the list of data DO nodes if it is a data DO node.
     * @param node the <code>Node</code> to evaluate. Sets internal state if found.
     * @return true if <code>Node</code> was a data DO node.
     * @throws ApplicationException
     */
    private boolean addDataDONode(Node node) throws ApplicationException {
        // The handler must be set before nodes are added.
        boolean match = _xmlHandler.isABaseDONode(node);
        if (match) {
            _rootLevelDOs.add(node);
        }
        return match;
    }
    

    
    private boolean getNonTearOffDefinitionsFromChildNodes(Node node) throws ApplicationException {
        boolean found = false;
        if (node != null) {
            NodeList childNodes = node.getChildNodes();
            if (childNodes != null) {
                for (int i=0; i<childNodes.getLength(); i++) {
                    Node childNode = childNodes.item(i);
                    if (childNode != null) {
                        found = getNonTearOffDefinitions(childNode);
                        // The scan stops at the first child that is a definitions element, so
                        // later siblings are not examined.
                        if(found) {
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    
    
    /**
     * Adds the any <code>BaseDO</code> children of the input <code> Node</code> to the list of non tear off
     * definitions. The <code>Node</code> must be a non tear off definitions node or this 
     * method returns with out doing anything.
     * 
     * @param node the <code>Node</code> to evaluate. If it is a non tear off definitions node,
     *             the contained definitions sets internal state if found.
     * @return true if <code>Node</code> was a non tear off definitions node. Note that this does
     *         not guarantee that there were any members in the list.
     * @throws ApplicationException
     */
    private boolean getNonTearOffDefinitions(Node node) throws ApplicationException {
        boolean isNotTearOffDefintionsElement = false;
        
        // Only a non tear off definitions element is handled. Any other node returns false and
        // changes nothing.
        if (_xmlHandler.isNonTearOffDefinitionsNode(node)) {
            
            // A unit may hold only one non tear off definitions element. A second one, even in a
            // later call, throws.
            if(_nonTearOfDefinitionsFound) {
                throw new ApplicationException("Multiple non tear off definitions found in LogicalUnit");
            }
                    
            _nonTearOffDefinitions.clear();

            NodeList childNodes = node.getChildNodes();
            for (int i=0; i<childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                // Only direct BaseDO children are kept. Deeper descendants and other node types
                // are ignored.
                if (_xmlHandler.isABaseDONode(childNode)) {
                    _nonTearOffDefinitions.add(childNode);
                }
            }
            isNotTearOffDefintionsElement = true;
            _nonTearOfDefinitionsFound = true;
        }
        return isNotTearOffDefintionsElement;
    }
    
    /**
     * Provides the <code>NodeList</code> implementation.
     * @return the length of the list
     */
    @Override
    public int getLength() {
        return _rootLevelDOs.size();
    }
    
    /**
     * Provides the <code>NodeList</code> implementation. 
     * @return the item at the given index in this list
     * 
     * @see java.util.List
     */
    @Override
    public Node item(int i) {
        // An index out of range throws from the backing list.
        return _rootLevelDOs.get(i);
    }
    
    /**
     * Pass thru to the list.
     */
    public Node get(int i) {
        return _rootLevelDOs.get(i);
    }

    protected void setImportMode(String s) {
        getImportProperties().setImportMode(s);
    }
    
    protected String getImportMode() {
        return getImportProperties().getImportMode();
    }
    
    protected boolean allowTreatmentNameDuplicates() {
        return getImportProperties().allowTreatmentNameDuplicates();
    }
    
    public void remove(Object object) {
        // Removes the first list entry equal to the argument. The list is unchanged if there is
        // none.
        _rootLevelDOs.remove(object);
    }
    
    /**
     * Orders the root level nodes by their position in the root DO tag list and,
     * within the same type, by their position in the diagram node list.
     */
    private void sort() {
        boolean swapped = false;
        do {
            swapped = false;
            for (int i=0; i<_rootLevelDOs.size()-1; i++) {
                Node lowerNode = _rootLevelDOs.get(i);
                Node upperNode = _rootLevelDOs.get(i+1);
                
                String lowerName = lowerNode.getNodeName();
                String upperName = upperNode.getNodeName();
                
                _xmlHandler.findDataDONameFromNode(lowerNode);
                _xmlHandler.findDataDONameFromNode(upperNode);
                    
                int lowerIndex = findIndex(XMLTags.ROOTDOS, lowerName);
                int upperIndex = findIndex(XMLTags.ROOTDOS, upperName);
                
                
                // lower index is greater than upper index. these need to be reordered
                // upper index's node needs to go down the list.
                if (lowerIndex > upperIndex) {
                    _rootLevelDOs.remove(i+1);
                    _rootLevelDOs.add(i, upperNode);
                    swapped = true;
                }
                // same object type, order by position in the diagram node list
                else if (lowerIndex == upperIndex) {
                    lowerIndex = _diagramNodeList.indexOf(lowerNode);
                    upperIndex = _diagramNodeList.indexOf(upperNode);
                    // indexOf gives -1 for a node not in the diagram node list. A lower node that
                    // is absent never moves, and an absent upper node is never moved ahead of a
                    // listed one, so unlisted nodes keep their relative order.
                    if (lowerIndex > upperIndex) {
                        // only swap when the upper node is itself in the diagram node list
                        if (upperIndex >= 0) {
                            _rootLevelDOs.remove(i+1);
                            _rootLevelDOs.add(i, upperNode);
                            swapped = true;
                        }
                    }
                }
            }
        } while (swapped) ;
        
    }
    
    /**
     * Finds the case-insensitive position of a value in an array.
     * @return the index of the value, or the array length if it is not present
     */
    private int findIndex(String[] strings, String testValue) {
        int index = 0;
        for (index = 0; index < strings.length && !strings[index].equalsIgnoreCase(testValue); index++) {
        }
        return index;
    }
    
    
    /**
     * Instantiates any members of the logical unit that are to be instantiated.
     * 
     * Whether a member is instantiated is decided by the import rules engine from its import mode
     * and, for members after the first, the import mode of the top level object.
     * Will throw a LicenseException when the application of structures or definitions in the object 
     * specification is not licensed.
     * 
     * @return the report XML; currently always null.
     * @throws ApplicationException
     *          if xml file is bad
     *          if context change required and not allowed
     *          if there are reference problems.
     */
    public String instantiateAsNecessary() throws ApplicationException {
        String reportXML = null;
        ImportProperties topLevelProperties = null;
        
        BaseDO containingDO = null;
        
        // check if we have no context
        boolean isNoContext = MAMetaGatewayFactory.isNoContext(_apiSession.getBusinessContext());
      
        int dataDOIndex;
        try {

            // Templates for non tear off definitions are created before any root level object. A
            // license failure there stops the import.
            createNonTearOffDefinitionTemplates();
            
            /* 
             * only continue if the non tear off creation did not throw license exception
             */
            dataDOIndex = 0;

        }
        catch(LicenseException le) {
            // Entering this catch means no root level object has been processed. The first node is
            // built as the context so the session can raise a more specific license failure for
            // the contained object. Any other exception from this probe is dropped, and the
            // original exception is rethrown.
            try {
                if(getLength() > 0) {
                    // get the context
                    Node dataDONode = get(0);        
                    String objectName = _xmlHandler.findTagValue(dataDONode, "Name", null);
                    containingDO = _xmlHandler.processNode(null, dataDONode, objectName, null);
                    // this will throw proper exception
                    BaseDO containedDO = le.getBaseDO();
                    _apiSession.checkLicenseForObject(containingDO, containedDO);
                }
                
            }
            catch(Exception e) {
                if(e instanceof LicenseException) {
                    throw (LicenseException) e;
                }
    
            }
            // could not determine a user license failure, so rethrow it
            throw le;
        }
        
        
        while(dataDOIndex < getLength()) {
                
            Node dataDONode = get(dataDOIndex);
            String objectType = dataDONode.getNodeName();
            
            // Until a containing object exists, every node is checked so that a flow object cannot
            // be imported without one.
            if(containingDO == null) {
                _xmlHandler.assertNotFlowDO(objectType);
            }
        
            ImportProperties importProperties = getImportProperties(dataDONode);
            
            // Every root level node must have properties in the properties map with a non-null
            // import mode, otherwise this dereference fails.
            String importMode = importProperties.getImportMode();
                
            boolean isAmend = importMode.equalsIgnoreCase("Amend");     
        
            checkSourceContextId(dataDONode);
            
            // if this is a definition in a folder but not in a context
            boolean isAFolderBasedDefinitionDoNode = _xmlHandler.isAFolderBasedDefinitionDoNode(dataDONode);
            
            // if this is a definition that can stand alone (not in a folder not in a context)
            boolean isAStandAloneDO = false;
            // if this is a definition in a context not in a folder 
            boolean isAContextBasedDO = _xmlHandler.isAContextBasedDoNode(dataDONode); 
    
            if(isNoContext) {
                if(isAContextBasedDO) {
                    String msg = "Objects of type <" + objectType + "> can only be created within a business context.";
                    throw new UserException(msg);
                }
            }
            else {
                if((isAStandAloneDO)) {
                    String msg = "Objects of type <" + objectType + "> cannot be created within a business context." + 
                                 " To do this, run this command with context set to empty string (" + '"' + '"' + ").";
                    throw new UserException(msg);            
                }
            }
            
            // Don't do any substitution for Amends
            if(!isAmend) {
                String oldContextId = importProperties.getBusinessContextId();
                String newContextId = _apiSession.getBusinessContextId();
                
                // The old context id from the file is mapped to the current session's context id.
                // The mapping stays in the substitution map and is applied to this node and to
                // every later node.
                setSubstitution(oldContextId, newContextId);
                
                //  substitute object id value in properties and children
                _xmlHandler.substituteStringValues(dataDONode, _substitutions);
            }
            
            if(isAContextBasedDO) {
                // context based definitions carry their own context designation,
                // so any previous context value is reset
                _apiSession.resetBusinessContext();
            }              
            
            boolean instantiateThisOne = true;
            
            // Only the first root node is judged by its own import mode. Later nodes are judged
            // against the top level import mode. If the first node was not instantiated,
            // topLevelProperties stays null and every later node is instantiated.
            if (dataDOIndex == 0) {          
                        
                String instantiationAction = _rulesEngine.instantiateBasedOnImportMode(importMode);
                if (instantiationAction.equals("INSTANTIATE")) {
                    instantiateThisOne = true;
                }
                else if (instantiationAction.equals("NO_INSTANTIATION")) {
                    instantiateThisOne = false;
                }
                else {                 
                    throw new CodingException("unexpected instantiation action <" + instantiationAction + ">");
                }
                
            }
            else if (topLevelProperties != null) {
                String topLevelImportMode = topLevelProperties.getImportMode();
                String instantiationAction = _rulesEngine.instantiateBasedOnImportMode(topLevelImportMode, importMode);
                if (instantiationAction.equals("INSTANTIATE")) {
                    instantiateThisOne = true;
                }
                else if (instantiationAction.equals("NO_INSTANTIATION")) {
                    instantiateThisOne = false;
                }
                else {                 
                    throw new CodingException("unexpected instantiation action <" + instantiationAction + ">");
                }
                
            }
            
            if (instantiateThisOne) {
                // an auto generated cell already exists; update it instead of instantiating a new one
                boolean isAutoGeneratedCell = importProperties.getIsAutoGeneratedCell();
                if (isAutoGeneratedCell) {
                    instantiateThisOne = false;
                    String xString = _xmlHandler.findTagValue(dataDONode, "X", "0");
                    String yString = _xmlHandler.findTagValue(dataDONode, "Y", "0");
                    String nodeName = _xmlHandler.findDataDONameFromNode(dataDONode);
                    // Integer.decode also accepts hex ("0x1A" gives 26) and leading-zero octal
                    // ("010" gives 8). Text that is not a number throws NumberFormatException. A
                    // missing tag counts as 0.
                    int x = Integer.decode(xString).intValue();
                    int y = Integer.decode(yString).intValue();

                    _apiSession.updateDiagramNodePosition(containingDO, nodeName, x, y);
                    // The node found under this name must be a cell node, or the cast fails.
                    CellNodeDataDO realCell = (CellNodeDataDO)_apiSession.findNodeDataDO(containingDO, nodeName);
                    if (realCell == null) {
                        String msg = "Failed to find the auto generated cell <" + nodeName + ">";
                        throw new ApplicationException(msg);
                    }
                    String realId = realCell.getNodeId();

                    CellNodeDataDO source = (CellNodeDataDO)_xmlHandler.processNode(null, dataDONode, nodeName, null);

                    // need to null out any references to shared definitions. These, if they are done correctly, 
                    // are/will be handled separately.
                    _xmlHandler.setAllSharedDefinitionInfoNull(source);
                    
                    // get our id as it comes from the imported file
                    String sourceId = source.getNodeId();
                    // set our ID to the found one
                    source.setNodeId(realId);
                    
                    // if the source cell has a surrogate key and the existing cell has none,
                    // get a new one and set it on the source before the update.
                    Long sourceSK = source.getSurrogateKeyNbr();
                    // A new surrogate key is fetched only when the file carries one and the
                    // existing cell has none. An existing key is left as it is.
                    if (sourceSK != null) {
                        Long realSK = realCell.getSurrogateKeyNbr();
                        if (realSK == null) {
                            realSK = _apiSession.getNextSK(source);
                            source.setSurrogateKeyNbr(realSK);
                        }
                    }
                    _apiSession.updateDiagramNode(containingDO, source);
                    
                    // Later nodes that refer to the file's cell id are rewritten to the existing
                    // cell's id, since no new cell is created.
                    setSubstitution(sourceId, realId);
                }
            }
            
            if (instantiateThisOne) {
                boolean isASplitNode = _xmlHandler.isASplitNodeNode(dataDONode);
                if (isASplitNode) {
                    _xmlHandler.substituteStringValues(dataDONode, _substitutions);
                    instantiateSplitNode(containingDO, dataDONode);
                    
                    // the property name and the nodename should be the same, they must be unique in node collection anyway.
                    String nodeName = importProperties.getNodeName();
                    String oldNodeID = importProperties.getOriginalNodeID();
                
                    // it will exist now because it was just created.
                    NodeDataDO newNodeDataDO = _apiSession.findNodeDataDO(containingDO, nodeName);
                    String newNodeID = newNodeDataDO.getNodeId();
                    setSubstitution(oldNodeID, newNodeID);
                    
                }
                else {          
                    // substitute for root level ids 
                    if(dataDOIndex > 0) {
                        _xmlHandler.substituteStringValues(dataDONode, _substitutions);
                    }
                
                    // ** check for duplicates here **
                    if (importProperties.getIsADiagramNode()) {
                        String nodeName = importProperties.getNodeName();
                        NodeDataDO dummy = _apiSession.findNodeDataDO(containingDO, nodeName);
                        if (dummy != null) {                        
                            boolean updateExistingResponseNode = false;
                            if (dummy instanceof ResponseNodeDataDO) {
                                // An existing response node with the same name may be updated only
                                // in New or Replace mode. In every other case, a name clash is an
                                // error.
                                if (importMode.equalsIgnoreCase("New") || importMode.equalsIgnoreCase("Replace")) {
                                       
                                    // an existing response node with that name may be updated from the source node
                                    BaseDO sourceDO = _xmlHandler.processNode(null, dataDONode, nodeName, null);
                                    _apiSession.checkLicenseForObject(containingDO, sourceDO);
                                    // assigns dummy name where needed
                                    setDummyNodeName(sourceDO);
                                    // this will adjust all responses so their node ids match the response nodes
                                    _apiSession.fixUpResponses(sourceDO);
                                    _xmlHandler.setAllSharedDefinitionInfoNull(sourceDO);
                                    List inputNodeNames = importProperties.getInputNodeNames();
                                    ResponseNodeDataDO foundNode = _apiSession.updateExistingResponseNode(containingDO, (NodeDataDO) sourceDO, inputNodeNames);
                                    if (foundNode != null) {
                                        // this node is then considered to be "instantiated"
                                        updateExistingResponseNode = true;
                                    }
                                }
                            }
                    
                            if (!updateExistingResponseNode) {
                                // there is already a node with that name
                                String msg = "There is a request to create a node <" + nodeName + "> that already exists"; 
                                throw new ApplicationException(msg);
                            } 
                        } // dummy exists
                    } // is diagram node
        
                    BaseDO dataDO = buildRootLevelDO(containingDO, dataDONode);
                    
                    // The image is read before the publish history call and set back on the object
                    // that call returns, so it is carried over to that object.
                    ImageDO imageDO=null;
                    if (dataDO instanceof HasImage) {
                        imageDO = ((HasImage) dataDO).getImage();
                    }
                    dataDO = initializeCampaignPublishVersionHistory(dataDO, importMode);
                    if (dataDO instanceof HasImage) {
                        ((HasImage) dataDO).setImage(imageDO);
                    }
                    
                    // if no dataDO was instantiated for a folder based definition, look up the existing definition
                    if ((dataDO == null) && isAFolderBasedDefinitionDoNode) {
                        String objectName = _xmlHandler.findTagValue(dataDONode, "Name", null);
                        BaseDO nameTemplate = _xmlHandler.processNode(null, dataDONode, objectName, null);
                        dataDO = _apiSession.getDefintition(nameTemplate, true);
                        _apiSession.checkLicenseForObject(containingDO, dataDO);
                    }
                            

                    // see if we need to generate any auto_codes
                    boolean updated = generateAutoCodes(getImportMode(), dataDO);    
                    if (updated && dataDO instanceof NodeDataDO) {
                        _apiSession.updateDiagramNode(containingDO, (NodeDataDO)dataDO);
                    }
                    
                    if (dataDO instanceof ProcessNodeDataDO) {
                        FlowDO flowTemplate = getFlowTemplate(containingDO);
                        if (_xmlHandler.isInbound(flowTemplate)) {
                            _apiSession.validateInboundFlow(containingDO);
                        }
                    }
                        
                    setStoredProcIntoCodeNode( dataDO );
        
                    // The first instantiated root object becomes the container and top level
                    // object. A later campaign or flow becomes the container for the objects after
                    // it.
                    if( dataDOIndex==0 ){
                        containingDO = dataDO ;
                        _topLevelDO = dataDO;
                        topLevelProperties = importProperties;
                    } else if (dataDO instanceof CampaignDO || dataDO instanceof FlowDO) {
                        // campaigns and flows become the containing DO for the objects that follow
                        containingDO = dataDO;
                    }
        
                    if (importProperties.getIsADiagramNode()) {
                        NodeDataDO nodeDataDO = (NodeDataDO)dataDO;
                        doNodeStateChanges(nodeDataDO, false);
                        
                        // record the node id substitution
                        String newNodeID = nodeDataDO.getNodeId();
                        importProperties.setNewlNodeID(newNodeID);
                        String oldNodeID = importProperties.getOriginalNodeID();
                        // Recording old id to new id lets later nodes that reference this diagram
                        // node by its file id be rewritten to the id it was just given.
                        setSubstitution(oldNodeID, newNodeID);
                    }
                } // not a split node
            } // instantiate this one
            dataDOIndex += 1;
        } // for each of the root level objects...
        
        // now fix up any leftover dummy names in this diagram
        setDummyNodeNamesReal(containingDO);
        
        fixUpCodeNodeOutputCellReferences(containingDO);
        clearAllDataDescriptorID(containingDO);
        
        getAPISession().clearChannelCodeLists(containingDO);
        createIBCalculatedDataItems(containingDO);
        updateRefinementNodeLists(containingDO);
        resetExecutionDates(containingDO);
        
        createNodeGroups(containingDO);
        
        // test cases must be created even if there is no diagram
        createRDMInfo(containingDO, _templateRDMTestCases);
        
        return reportXML;
    }

	
	
	
	
	/**
	 * In the case when the node defines a split node, it has to handle the case where
	 * the association between the line items and the split on nodes need to be retained.
	 * 
	 * @param containingDO				the data object that will contain the split node to create.
	 * @param	node							the XML node holding the split node.
	 * 
	 * @return the substitution update information, if any exists, otherwise null.
	 * 
	 * @throws ApplicationException
	 */
	private String instantiateSplitNode(BaseDO containingDO, Node node) throws ApplicationException {
		String report = null;
		
		// Process the source node first.
					// Access the mappings from the old cell group names to the new 
					// cell group names.
		HashMap cellGroupMappings = getSplitCellGroupNameMappings(node);
							
		String objectName = _xmlHandler.findTagValue(node, "Name", null);		


							// Make an instance of the object using the XML template.
		BaseDO baseDO = _xmlHandler.processNode(null, node, objectName, null);

							// Reset all shared definitions so that the right objects are referenced.
		_xmlHandler.setAllSharedDefinitionInfoNull(baseDO);

		SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) baseDO;
		String nodeName = splitNodeDataDO.getNodeName();
		String splitType = splitNodeDataDO.getSplitType();
		
		String splitOnNodeName = null;
		boolean resetSplitType = false;

		// A split on "dataItem" or "previousNode" is first created as a "counts" split. The
		// original type, node name and selected criteria are kept so that setSplitOn can reapply
		// them once the node exists in the containing DO. A null split type throws here.
		if (splitType.equals("dataItem")
			|| splitType.equals("previousNode")) {
			splitNodeDataDO.setSplitType("counts");
			splitOnNodeName = splitNodeDataDO.getSelectedSplitCriteria();
			resetSplitType = true;
		}
		
		List oldLineItems = splitNodeDataDO.getLineItems();
		List oldCellIDs = new ArrayList();

						// Make temporary copies of the cell IDs and group names which are
						// later hidden and then re-inserted once the DO is bound to the
						// repository.
		for(int i = 0; i < oldLineItems.size(); i++) {
			// Cell IDs are cleared on the template line items before creation. They are kept by
			// index in oldCellIDs, so position i there must stay paired with line item i for the
			// substitutions made further down.
			SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) oldLineItems.get(i);
			
			String cellID = snlido.getCellId();
			oldCellIDs.add(cellID);
			snlido.setCellId(null);

			String groupName = snlido.getGroupName();
			
			// Group names found in the mapping are replaced by the imported cell names. Names with
			// no mapping are left as they are.
			if(groupName != null) {
				Object mapping = cellGroupMappings.get(groupName);
				if(mapping != null) {
					String cellName = (String) mapping;
					snlido.setGroupName(cellName);				
				}
			}
		}
		
		
							// If the object is a contained object, then incorporate it that way.
		ImportProperties importProperties = getImportProperties(node);
		splitNodeDataDO = (SplitNodeDataDO) createContainedDO(containingDO, splitNodeDataDO, importProperties);
		
		// The source passed to setSplitOn is the template (baseDO), not the created node. The
		// created node is replaced by whatever the API returns.
		if(resetSplitType) {
			// Reset the splitOn settings.
			SplitNodeDataDO sourceDO = (SplitNodeDataDO) baseDO;
			splitNodeDataDO = _apiSession.setSplitOn(containingDO, sourceDO, splitType, nodeName, splitOnNodeName, _calcDataItemList);
		}
		
		// The next thing to do is to copy over all the information into the new values that
		// were stored in the old objects.
		List newLineItems = splitNodeDataDO.getLineItems();

		// Items are paired by index, and pairing stops at the shorter list. Any extra items on
		// either side are left untouched. Setting -1 marks the actual count and percent as
		// cleared.
		for(int i = 0; i < newLineItems.size() && i < oldLineItems.size(); i++) {
			SplitNodeLineItemDO oldLineItem = (SplitNodeLineItemDO) oldLineItems.get(i);
			SplitNodeLineItemDO newLineItem = (SplitNodeLineItemDO) newLineItems.get(i);

			// Clear the actual counts and percents.
			newLineItem.setActualCount(-1L);
			newLineItem.setActualPercent(-1D);
	
			String groupName = oldLineItem.getGroupName();
			newLineItem.setGroupName(groupName);
		}

		// Cell IDs are read from the version returned by this update. The items built before the
		// update carry no cell IDs.
		splitNodeDataDO = (SplitNodeDataDO) _apiSession.updateDiagramNode(containingDO, splitNodeDataDO);
		boolean updateCellIdToLineItems = false;

		// Fill out the substitution table with the cell ID mappings.
		newLineItems = splitNodeDataDO.getLineItems();

		for(int i = 0; i < newLineItems.size() && i < oldLineItems.size(); i++) {
			
			SplitNodeLineItemDO oldLineItem = (SplitNodeLineItemDO) oldLineItems.get(i);
			SplitNodeLineItemDO newLineItem = (SplitNodeLineItemDO) newLineItems.get(i);

			String testCellId = newLineItem.getCellId();
			// Where no cell ID was assigned, the cell is found by group name and its node ID is
			// written back. This sets the flag that triggers the second update below.
			if(testCellId == null) {
				String testCellName = newLineItem.getGroupName();
				CellNodeDataDO	cellNodeDataDO = 
					(CellNodeDataDO) _apiSession.findNodeDataDO(containingDO, testCellName);
				testCellId = cellNodeDataDO.getNodeId();
				newLineItem.setCellId(testCellId);
				updateCellIdToLineItems = true;
			}

			String oldCellName = oldLineItem.getGroupName();
			String newCellName = newLineItem.getGroupName();

			// The old name is the template name after the remapping above. On a mismatch the
			// message is logged at level 2 and the template name wins.
			if(!(oldCellName.equals(newCellName))) {
				String msg = 
					"LogicalUnit.instantiateSplitNode() - New cell name is <"
					+ newCellName
					+ "> doese not match old cell name <"
					+ oldCellName
					+ ">";
				getLog().log(2, msg);
				newLineItem.setGroupName(oldCellName);
			}
				

								// Add this change to the substitution table.
			if(oldCellIDs.get(i) != null) {
				String oldCellID = (String) oldCellIDs.get(i);
				String newCellID = newLineItem.getCellId();
				setSubstitution(oldCellID, newCellID);
			}
		}
		
		if(updateCellIdToLineItems) {
			splitNodeDataDO = (SplitNodeDataDO) _apiSession.updateDiagramNode(containingDO, splitNodeDataDO);				
		}
				
				
		return report;
	}

	
	
	
	/**
	 * This method does the work of finding any matches for the objects passed in the
	 * XML, against any existing objects and having made that failure makes the update
	 * calls to update the repository.
	 * 
	 * @return any substitution report to display to the user.
	 * @throws ApplicationException
	 */
	public String actionUpdates() throws ApplicationException {
				// Create a list of corresponding booleans.
		List containsUpdatesList = new ArrayList();
		
		boolean anyUpdates = false;
		
		// First pass: the update flag for every root node is decided before any repository call.
		// This means the second pass works from a fixed list, indexed the same way as
		// _rootLevelDOs.
		for(int dataDOIndex = 0; dataDOIndex < _rootLevelDOs.size(); dataDOIndex++) {
			Node node = _rootLevelDOs.get(dataDOIndex);
			getImportProperties(node);
			
			boolean containsUpdate = containsUpdate(node);
			
			if(containsUpdate) {
				anyUpdates = true;
			}
			
			containsUpdatesList.add(new Boolean(containsUpdate));
		}
		
				// Return if there are no updates to action.
		if(!anyUpdates) {
			// When no root node holds an update, nothing is written and null is returned.
			return null;
		}
				
		
		BaseDO containingDO = null;
		

		for(int dataDOIndex = 0; dataDOIndex < _rootLevelDOs.size(); dataDOIndex++) {
			Node node = _rootLevelDOs.get(dataDOIndex);
			ImportProperties importProperties = getImportProperties(node);
			boolean moveDiagramNodePosition = false;

			boolean isADiagramNode = importProperties.getIsADiagramNode();
			List amendableValues = importProperties.getAmendableValues();
			
			String importMode = importProperties.getImportMode();

										// Determine up front if updating a diagram node positioning info
										// is required.
			if(isADiagramNode && amendableValues != null) {
				if(amendableValues.contains("X") || amendableValues.contains("Y")) {
					moveDiagramNodePosition = true;
				}
			}
			
										// Determine if the object contains any updates that should be
										// made.
			boolean containsUpdate = ((Boolean) containsUpdatesList.get(dataDOIndex)).booleanValue();
										
			boolean isContainingDO = dataDOIndex == 0;
			BaseDO thisBaseDO = null;
			String objectName = null;
			String objectID = null;
			BaseDO templateDO = null;
			
			// The containing entry always builds its template, even without updates, because the
			// template is needed to locate the containing DO for every later entry.
			if(isContainingDO || containsUpdate) {
				objectName = _xmlHandler.findDataDONameFromNode(node);
				objectID = _xmlHandler.findTagValue(node, "Id", null);		
							
							// Make an instance of the object using the XML template.
				templateDO = _xmlHandler.processNode(null, node, objectName, null);
			}
							
			
										// Determine if ID takes precedence in determining the object to
										// use.
			String className = null;
			// Matching by ID applies only in "Amend" mode with a non-empty Id. Otherwise objects
			// are matched by name and ci object type.
			boolean idTakesPrecedence = 
				importMode.equals("Amend")
				&& ((objectID != null) && (objectID.length() > 0));
			
			if(isContainingDO) {
				// A TreatmentDO already held in _topLevelDO from an earlier call is reused.
				// Otherwise only the first loaded result is used, and only if it is a TreatmentDO.
				if (templateDO instanceof TreatmentDO) {							
										// Check if the passed treatment is already loaded.
					if (	(_topLevelDO != null)
							&& (_topLevelDO instanceof TreatmentDO)) {
						containingDO = _topLevelDO;
					} else {
						boolean useId = 
							((TreatmentDO) templateDO).getId() != null;
										// Find the containing treatment definition
										// and use that as the containing object.
						List dos = 
							_apiSession.loadContainingDO(
									(TreatmentDO) templateDO, 
									useId);		
						if(dos.size() > 0) {
							if(dos.get(0) instanceof TreatmentDO) {
								containingDO = (TreatmentDO) dos.get(0);
							}
						}					
					}
				} else {
					containingDO = _apiSession.getContainingDO(templateDO, idTakesPrecedence);
				}
				
										// If that's not found, then try locating by shared definition
										// and name.
				if(containingDO == null) {
					// The fallback lookup by shared definition name is tried only for folder-based
					// definitions. If it also fails, containingDO stays null for all later
					// entries.
					if(_xmlHandler.isAFolderBasedDefinitionDoNode(templateDO)) {
										// Try finding a shared definition of this name.
						containingDO = _apiSession.getDefintition(templateDO, false);
					}
				}
				
				thisBaseDO = containingDO;
			} else if(containsUpdate) {
								// Extract the name and see if we can locate the object.
				className = node.getNodeName();
				String id = null;
				String ciObjectType = null;
				
				// With an ID, the search matches by ID alone. Without one, it matches by name,
				// class and ci object type.
				if(idTakesPrecedence) {
										// Extract the ID. Assume we will match by ID.
					id = _xmlHandler.findTagValue(node, "Id", null);
				} else {
					ciObjectType = _xmlHandler.findCiObjectType(node);
				}
				
									// Search for a match.
				SearchOrLoadDefinition search = 
					new SearchOrLoadDefinition(objectName, className, ciObjectType, null, id);

									// If this search fails, don't accept it as an error condition.
				thisBaseDO = _apiSession.getContainedDO(containingDO, search);
			}
			
								// He we do the updates. All updates are handled through the API
								// to maintain integrity.
			if(containsUpdate) {
										// Do any global substitutions to deal with shared definitions
										// or calc data items which are referenced by name.
				boolean changed = doGlobalCalcItemSubstitutionsByName(containingDO, templateDO, thisBaseDO);				
	
					// Fix up any links to contained reports.
				changed |= doReportLinkNodeDataDOSubstitutions(templateDO, thisBaseDO);
	
				// Fix up any LinkNodeDataDO substitutions.
				changed |= doLinkNodeDataDOSubstitutions(node, templateDO, thisBaseDO);
													
				mapChanges(node, templateDO, thisBaseDO);
				
				if(	(thisBaseDO instanceof CommunicationDefinitionDO)
					|| (thisBaseDO instanceof ReplyDefinitionDO)) {
					// Responses are fixed up after mapping, so they reflect the amended values.
					_apiSession.fixUpResponses(thisBaseDO);					
				}			
				
				if(isContainingDO) {						// This is a top level object. It will take some
															// API call to do the update on the updated information.
					if(thisBaseDO instanceof CampaignDO) {
						// For campaigns and flows, the DO returned by the API becomes _topLevelDO,
						// so later calls see the saved version.
						BaseDO newDO = 
							_apiSession.updateCampaign((CampaignDO) thisBaseDO, idTakesPrecedence);
						_topLevelDO = newDO;
					} else if(thisBaseDO instanceof FlowDO) {
						BaseDO newDO = 
							_apiSession.updateFlow((FlowDO) thisBaseDO, idTakesPrecedence);
						_topLevelDO = newDO;
					} else if(	(thisBaseDO instanceof CampaignDefinitionDO)
							|| (thisBaseDO instanceof CustomNodeDefinitionDO)
							|| (thisBaseDO instanceof CommunicationDefinitionDO)
							|| (thisBaseDO instanceof ExportDefinitionDO)
							|| (thisBaseDO instanceof FieldInfoGroupDO)
							|| (thisBaseDO instanceof ProcessDO)
							|| (thisBaseDO instanceof ResponseListItemDO)
							|| (thisBaseDO instanceof SeedListDO)
							|| (thisBaseDO instanceof TreatmentDO)) {
										// We can only expect to have one top level DO to be written
										// back to the repository unless it matches the previous top
										// level DO that was saved.
						String topLevelClassName = _topLevelDO.getClass().getName();
						String toSaveClassName = thisBaseDO.getClass().getName();

						if(!topLevelClassName.equals(toSaveClassName)) {
							String msg = "Expecting to save class <"
										+ topLevelClassName
										+ "> but found <"
										+ toSaveClassName
										+ ">";
							throw new ApplicationException(msg);
						}
										// Keep it as the top level object.
						_topLevelDO = thisBaseDO;
					} else {
						String msg = "Unexpected containing class of type<"
							+ thisBaseDO.getClass().getName()
							+ ">";
						throw new ApplicationException(msg);												
					}
				} else if(thisBaseDO instanceof NodeDataDO) {		// This is a diagram node.
										// This sequence works for all node types including
										// LinkNodeDataDOs
										// Update the object and get the updated version;
										// a LinkNodeDataDO then also has its cell set.
					NodeDataDO nodeDataDO = _apiSession.updateDiagramNode(containingDO, (NodeDataDO) thisBaseDO);
					if(nodeDataDO instanceof LinkNodeDataDO) {
						nodeDataDO = _apiSession.setLinkNodeCell(containingDO, (LinkNodeDataDO) nodeDataDO);
					}
		
					String nodeName = nodeDataDO.getNodeName();
				
																// If the XML contained info on this node then it will
																// be moved here.
					if(moveDiagramNodePosition) {
						// The position is taken from the mapped thisBaseDO, which holds the
						// imported X and Y, not from the version the API returned.
						int x = ((NodeDataDO) thisBaseDO).getX();
						int y = ((NodeDataDO) thisBaseDO).getY();
															// Reset its x, y positions.
						nodeDataDO = _apiSession.updateDiagramNodePosition(containingDO, nodeName, x, y);
					}
																
																// Here do the requested link-outs, after
																// the position moves.
					if(importProperties.hasOutputsToExistingNodes()) {
						// Links to existing nodes are added by node name, after any position move.
						List outputNodeNames = importProperties.getOuputNodesAlreadyThere();
							for(int i = 0; i < outputNodeNames.size(); i++) {
								String outputNodeName = (String) outputNodeNames.get(i);
								_apiSession.addNodeLink(containingDO, nodeName, outputNodeName);
							}
					}								
				}
			}
			
								// End  if(containsUpdate) {
		}

		// Always returns null, including after updates.
		return null;
	}
	
	
	
	
	
	
	/**
	 * Recursively copies amendable values from templateDO onto targetDO, following the XML node
	 * tree. It descends only into children for which containsUpdate is true.
	 */
	private void mapChanges(Node node, BaseDO templateDO, BaseDO targetDO) throws ApplicationException {
		ImportProperties importProperties = getImportProperties(node);
		List amendableValues = importProperties.getAmendableValues(templateDO);

		// Map over the simple, non-list values that can be amended.
		if(amendableValues != null) {

				for(int i = 0; i < amendableValues.size(); i++) {
								// Make sure this is not an unsupported
								// treatment reference to a contact cell.
					if(i == 0 && (templateDO instanceof TreatmentDO)) {
						_apiSession.assertNotExternalTreatments();
					}
					
								// Amend the value.
					String valueName = (String) amendableValues.get(i);
					
					// Values the target cannot set are skipped without error.
					if(_xmlHandler.memberCanBeSet(targetDO, valueName)) {
						_xmlHandler.copyValue(valueName, templateDO, targetDO);
					}
				}
		}

								// Now look at the child nodes,  as the only
								// nested objects are List objects and contained
								// objects that have not been flattened.
		if(node.hasChildNodes()) {
			NodeList childNodes = node.getChildNodes();
			
						// Iterate over the child nodes and map their values.
						// The child nodes can be contained DO objects or list
						// nodes.
			for(int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
				Node childNode = childNodes.item(nodeIndex);
				
				if(containsUpdate(childNode)) {
										// Map the node values.
					ImportProperties childProperties = getImportProperties(childNode);

					if(childProperties.getIsList()) {
						String listName = childNode.getNodeName();
						
										// Get the candidate template list.
						List childTemplateList = 
							_xmlHandler.recoverContainedList(templateDO, listName);
						
										


										// Get the existing list from the object being considered to be modified.
						List targetList = _xmlHandler.recoverContainedList(targetDO, listName);
								

								// Expand the List to support the upcoming replacements.
								// This used the List position attribute. Except that this
								// number can be greater than the number of values already in the
								// list by one (in case of a List add operation). The upper end of the
								// list has to be extended. In order to do this, it makes
								// sure not to create a List position that is too large by one.

						NodeList listMemberNodes = childNode.getChildNodes();
						
							// The list member nodes only occupy their position on the items that
							// have to be changed
						int templateListPos = 0;
															
						for(int childListIndex = 0; childListIndex < listMemberNodes.getLength(); childListIndex++) {

							Node listMemberNode = listMemberNodes.item(childListIndex);

							// Check if the node is an element node, or else skip it.
							if(listMemberNode.getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							
							ImportProperties listMemberProperties = getImportProperties(listMemberNode);
				
							if (listMemberProperties == null) {
								continue;
							}	
							
							// listPos is 1-based and may be at most one past the end, which
							// appends a member. With 3 members, position 4 appends and position 5
							// throws.
							int listPos = listMemberProperties.getListPos();
															
										// Fetch the template DO that matches this list member.
							BaseDO listMemberTemplateDO = (BaseDO) childTemplateList.get(templateListPos++);
									
										// Check for a huge gap in the list assignment.
							if(listPos > targetList.size() + 1) {
								String msg = 
									"An attempt has been made to insert an object "
									+ listMemberNode.getNodeName()
									+ " at list position "
									+ listPos
									+ " in a list that has " 
									+ targetList.size()
									+ " members.";
								throw new ApplicationException(msg);
							}
															
										// Create the needed number of items in the
										// list.
							_xmlHandler.populateListWithBaseDOs(targetList, listPos, listMemberTemplateDO);

							// Fetch the list member to be manipulated.
							// Note the position subtracts one. The list member node
							// position is defined as 1 based and the list as 0 based. 
							BaseDO listMemberTargetDO = (BaseDO) targetList.get(listPos - 1);

										// Finally do the mapping of this list member
										// to the new list member.
							mapChanges(listMemberNode, listMemberTemplateDO, listMemberTargetDO);
						}
										
										// Remove null values in the list.
						XMLHandler.removeNulls(targetList);

					} else {										// Node is expected to be a contained DO.
										
						String objectName = childNode.getNodeName();
						String objectClassName = null;
										// See if a concrete class name can be found.
						NamedNodeMap attribs = childNode.getAttributes();
						Node concreteClassNode = attribs.getNamedItem("ConcreteClass");
																			
						if(concreteClassNode != null) {
							String concreteClassName = concreteClassNode.getNodeValue();
							if(concreteClassName != null) {
								objectClassName = concreteClassName;
							}
						}
										// If a list position is carried, then mark that
										// forwards.
						int listPos = -1;
						ImportProperties listMemberProperties = getImportProperties(childNode);
				
						if (listMemberProperties != null) {
							listPos = listMemberProperties.getListPos();
						}
															
										// Fetch the contained object of the given name
										// and class from the template and from the
										// data object being modified.
						BaseDO childTemplateDO = 
							_xmlHandler.recoverContainedBaseDO(templateDO, objectClassName, objectName, listPos);
						BaseDO childTargetDO = 
							_xmlHandler.recoverContainedBaseDO(targetDO, objectClassName, objectName, listPos);
										
						// With no matching template child, the whole member is copied over by name
						// instead of being mapped field by field.
						if(childTemplateDO == null) {
							childTargetDO = null;
							_xmlHandler.copyValue(objectName, templateDO, targetDO);
						} else {
									// Map the childNode over.
							mapChanges(childNode, childTemplateDO, childTargetDO);
						}								
					}	
				}
			}
		}		
	}
	
	
	/**
	 * Checks if the node or any of its child nodes contain an update to any
	 * simple value or a value in any sub-object or sub-list of objects.
	 * 
	 * @param node		the XML node to test.
	 * 
	 * @return whether the node or any of its child nodes contains an update.
	 */
	private boolean containsUpdate(Node node) {
		// "Amend" marks an update. "Delete" does not, though children are still checked. Any other
		// mode counts only where it differs from the parent's mode, i.e. at the top of an added
		// subtree. A node without parent properties is not an update by itself.
		boolean doUpdate = false;

		ImportProperties importProperties = getImportProperties(node);
		
		if(importProperties != null) {
			String importMode = importProperties.getImportMode();
			if(importMode.equalsIgnoreCase("Amend")) {
				doUpdate = true;
			} else if(importMode.equalsIgnoreCase("Delete")) {
				// Do nothing. IE, no update should be done, a delete should
				// be done.
			} else {					// The import mode indicates that the current node
										// is being added. Test to see if the parent node is being
										// added. if not, then add this.
				ImportProperties parentImportProperties = importProperties.getParentProperties();
				
				if(parentImportProperties != null) {
					String parentImportMode = parentImportProperties.getImportMode();
					if(!parentImportMode.equalsIgnoreCase(importMode)) {
						doUpdate = true;
					}						
				}
			}
		}
		
		if(!doUpdate) {
						// This node's attributes do not indicate an update. Now see if
						// any of its child nodes does.
			if(node.hasChildNodes()) {
				NodeList childNodes = node.getChildNodes();
				
				for(int i = 0; i < childNodes.getLength(); i++) {
					Node child = childNodes.item(i);
					
					// The search stops at the first child that holds an update.
					doUpdate = containsUpdate(child);
					if(doUpdate) {
						return doUpdate;
					}
				}
			}
		}
		
		return doUpdate;
	}
	
	
	/**
	 * Used to track the split cell group name mappings.
	 * 
	 * @param node	the source node which may be a split node.
	 * 
	 * @return a map from the old group names to the cell names.
	 */
	private HashMap getSplitCellGroupNameMappings(Node node) {
		// Returns an empty map when the node is not a split node or has no line items.
		HashMap groupNameCellNameMap = new HashMap();
		
		ImportProperties importProperties = getImportProperties(node);
		boolean isASplitNode = importProperties.getIsASplitNode();
		
		if(isASplitNode) {
						// Extract the line items.
			Node lineItemsNode = _xmlHandler.findChildNode(node, "LineItems");
			
			
			if(lineItemsNode != null && lineItemsNode.hasChildNodes()) {
				NodeList childNodes = lineItemsNode.getChildNodes();
				
				for(int i = 0; i < childNodes.getLength(); i++) {
					Node child = childNodes.item(i);
					
					String groupName = 
						_xmlHandler.findTagValue(child, "GroupName", null);
					String cellID = 
						_xmlHandler.findTagValue(child, "CellId", null);
										
											// If the group name and cell ID are good, then try 
											// matching up the cell ID with 
											// a cell in the diagram node list.
					boolean found = false;
					
					// Both the group name and the cell ID are needed. The first cell node whose
					// original ID matches wins.
					if(groupName != null && cellID != null) {
						for(int testIndex = 0; testIndex < _diagramNodeList.size(); testIndex++) {
							Node testNode = (Node) _diagramNodeList.get(testIndex);
							ImportProperties testProperties = getImportProperties(testNode);
				
							if(testProperties.getIsACellNode()) {
								String testCellID = testProperties.getOriginalNodeID();
								if(cellID.equals(testCellID)) {								
											// Use element tagged with <Name> as the name of the node to
											// use.
									String cellName = 
										_xmlHandler.findDataDONameFromNode(testNode);
									groupNameCellNameMap.put(groupName, cellName);
									
										// Guard against this node being added as
										// it exists already.
									testProperties.setIsAutoGeneratedCell(true);
									found = true;
									break;
								}
							}
											
							if(found) {
								break;
							}
						}
					}						// End if(groupName != null ...
				}
			}
		}
		
		return groupNameCellNameMap;
	}
	
	
	/**
	 * Marks the referenced cells in the outbound process' nodes. This implements
	 * the concept that they are auto-generated and don't have to be imported.
	 * 
	 * @param	nodeDataDO	the process node to interrogate.
	 */
	private void markOutboundProcessNodeCellsAutogenerated(NodeDataDO nodeDataDO) throws ApplicationException {
		if (_xmlHandler.isOutboundProcessNode(nodeDataDO)) {
				// Mark the referenced cells as already existing. 
			markCodeNodeCellsAutogenerated((CodeNodeDataDO) nodeDataDO);
		}			
	}
	
	
	/**
	 * Marks the referenced cells from a custom node definition as autogenerated. This implements
	 * the concept that they are auto-generated and don't have to be imported.
	 * 
	 * @param nodeDataDO	the node data object to interrogate.
	 * 
	 * @throws ApplicationException
	 */
	private void markCustomNodeCellsAutogenerated(NodeDataDO nodeDataDO) throws ApplicationException {
		if(nodeDataDO instanceof CodeNodeDataDO) {
			CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO) nodeDataDO;
			if(codeNodeDataDO.isCustomNode()) {						
								// Call the standard method to mark this nodes cells.
				markCodeNodeCellsAutogenerated(codeNodeDataDO);
			}
		}
	}
		
		
	/**
	 * This method finds the cell names and cell ID's and marks them as being already
	 * defined.
	 * 
	 * @param	codeNodeDataDO	the data object to interrogate.
	 * 
	 * @throws ApplicationException.
	 */
	private void markCodeNodeCellsAutogenerated(CodeNodeDataDO codeNodeDataDO) throws ApplicationException {
		if(codeNodeDataDO != null) {
			List<CodeNodeLineItemDO> lineItemsOut = codeNodeDataDO.getOutputCellLineItems();
			if(lineItemsOut != null) {
				for(CodeNodeLineItemDO lineItem : lineItemsOut) {
					if(lineItem != null) {
						String cellName = lineItem.getCellName();
						// Blank or null cell names are skipped. The cell ID is passed on as it is.
						if(	cellName != null
							&& cellName.trim().length() > 0) {
							String cellId = lineItem.getCellId();
														
									// Find this cell in the top level list of diagram nodes, and mark
									// it as already created.
							boolean cellFoundAndUpdated = markCellInDiagramNodeListAutoGenerated(cellId);
														
							if(!cellFoundAndUpdated) {
								String msg = 
									"The cell <"
									+ cellName
									+ "> could not be found to be marked as auto-generated.";
								// A cell that cannot be found throws only in developer mode.
								// Otherwise it is logged at level 5 and the loop continues.
								if(ClassTester.isDeveloperMode()) {
									throw new ApplicationException(msg);
								} else {
									getLog().log(5, msg);
								}
							}
						}
					}
				}
			}
		}
	}
	

	
	/**
	 * Cells are matched by their original node id. Only the first matching cell is marked. Returns
	 * false for a null id or when no cell matches.
	 */
	private boolean markCellInDiagramNodeListAutoGenerated(String searchedCellId)
	{
		boolean success = false;
		
		if(searchedCellId != null)
		{
			for(int testIndex = 0; testIndex < _diagramNodeList.size(); ++testIndex)
			{
				Node testNode = (Node) _diagramNodeList.get(testIndex);
				ImportProperties testProperties = getImportProperties(testNode);
				
				if(testProperties.getIsACellNode())
				{
					String cellId = testProperties.getOriginalNodeID();
					
					if(searchedCellId.equals(cellId))
					{
						testProperties.setIsAutoGeneratedCell(true); // found the cell, mark it as an autogenerated node
						success = true;
						
						break;
					}
					
				}
				
				
			}
			
			
			
		}
		
		return success;
	}
	
	
	/***
	 * mark these cells as autogenerated:
	 *    -- prioritize node
	 *    -- test split outbound
	 *    -- AB test inbound
	 */
	private void markPrioritizeAndABTestCellsAutogenerated(NodeDataDO nodeDataDO) throws ApplicationException
	{
		boolean isPrioritize = nodeDataDO instanceof PrioritizeNodeDataDO;
		boolean isABSplitOutbound = nodeDataDO instanceof TestSplitNodeDataDO;
		boolean isABSplitInbound = nodeDataDO instanceof IBTestSplitNodeDataDO;
		
		if(isPrioritize || isABSplitOutbound || isABSplitInbound)
		{
			
			List<String> cellNames = new ArrayList<>();
			
			// A/B split nodes take their cell names from their line items. Names are trimmed, and
			// blank or duplicate names are skipped.
			if(isABSplitOutbound || isABSplitInbound)
			{
				CellLineItemProvider cellLineItemProvider = (CellLineItemProvider) nodeDataDO;
				List<? extends CellLineItem> lineItems = cellLineItemProvider.getCellLineItems();
				
				for(CellLineItem lineItem : lineItems)
				{
					if(lineItem != null)
					{
						String cellName = _xmlHandler.getCellName(lineItem);
						if(cellName != null)
						{
							cellName = cellName.trim();
							
							if((cellName.length() > 0) && (!cellNames.contains(cellName)))
							{
								cellNames.add(cellName);
							}
							
						}
						
					}
					
				}
				
				
			}
			else
			{
				// Prioritize nodes take their cell names from their output node names. A null
				// result marks nothing.
				List<String> outputNodeNames = findOutputNodeNames(nodeDataDO.getNodeName());
				
				if(outputNodeNames != null)
				{
					for(String ouputNodeName : outputNodeNames)
					{
						cellNames.add(ouputNodeName);
					}
					
					
				}
				
				
			}
			
			
			for(String cellName : cellNames)
			{
				for(int testIndex = 0; testIndex < _diagramNodeList.size(); ++testIndex)
				{
					Node testNode = (Node) _diagramNodeList.get(testIndex);
					ImportProperties testProperties = getImportProperties(testNode);
					
					if(testProperties.getIsACellNode())
					{
						String testCellName = testProperties.getNodeName();
						
						// Unlike the id-based methods, here cells are matched by node name. Only
						// the first cell with each name is marked.
						if(cellName.equals(testCellName))
						{
							testProperties.setIsAutoGeneratedCell(true); // found the cell, mark it as an autogenerated node
							
							break;
						}
						
					}
					
					
				}
				
				
			}
			
			
		}
		
		
	}
	
	
	
	private void markMultiSelectRemainderCellAutogenerated(NodeDataDO nodeDataDO)
	{
		if(nodeDataDO instanceof MultiSelectNodeDataDO)
		{
			MultiSelectNodeDataDO mutliSelectNodeDataDO = (MultiSelectNodeDataDO) nodeDataDO;
			String remainderCellId = mutliSelectNodeDataDO.getRemainderOutputCellID();
			
			// A null or empty remainder cell id marks nothing. Otherwise the cell is matched by
			// original node id.
			if((remainderCellId != null) && (remainderCellId.length() > 0))
			{
				for(int testIndex = 0; testIndex < _diagramNodeList.size(); ++testIndex)
				{
					Node testNode = (Node) _diagramNodeList.get(testIndex);
					ImportProperties testProperties = getImportProperties(testNode);
					
					if(testProperties.getIsACellNode())
					{
						String cellId = testProperties.getOriginalNodeID();
						
						if(remainderCellId.equals(cellId))
						{
							testProperties.setIsAutoGeneratedCell(true); // found the cell, mark it as an autogenerated node
							
							break;
						}
						
					}
					
					
				}
				
				
			}
			
			
		}
		
		
	}
	
	
	
	/**persist the top level object to the database
	 * 
	 * @return the message returned by the persist call
	 * @throws ApplicationException
	 */
	public String persistChanges() throws ApplicationException
	{
		String msg = null;
		
		String importMode = _importProperties.getImportMode();
		String persistAction = _rulesEngine.getPersistAction(importMode);
		String domainAction = _rulesEngine.getDomainAction(importMode, _supportsDomainAssociation);
		// Every import mode except Amend marks the persisted object as imported.
		boolean markAsImported = !"Amend".equalsIgnoreCase(importMode);
		
				
		// The state is reset first, so a persist that fails or throws leaves the state at "none".
		setPersistState("none");
		boolean persisted = false;

			
		// The domain action is resolved before any persist call, so a missing write permission or
		// a wrong object type aborts the import before anything is saved.
		if(domainAction != "none") // prepare domain association, this had better be a definition
		{
			if(domainAction == "set")
			{
				BusinessContextConciseInfoDO contextConcise = null;
				String contextName = _apiSession.getOriginalBusinessContextName();
				
				if(!MAMetaGatewayFactory.isNoContext(contextName)) // it does not make sense to attempt if there is no context
				{
					contextConcise =  _apiSession.getConciseContext(contextName);
					
					if((contextConcise == null) || contextConcise.isReadOnly())
					{
						StringBuffer buf = new StringBuffer("User <");
						buf.append(_apiSession.getUsername());
						buf.append("> does not have write access to business context <");
						buf.append(contextName);
						buf.append(">");
						
						throw new ApplicationException(buf.toString());
					}
					
					
				}
				
				
				List contexts = new ArrayList();
				// With no business context, the contexts list stays empty and the definition is
				// not touched. In that case the DefinitionDO type check is skipped.
				if(contextConcise != null)
				{
					contexts.add(contextConcise);
					
					if(!(_topLevelDO instanceof DefinitionDO))
					{
						throw new CodingException("Not possible to set context association on object of type " + _topLevelDO.getClass().getName());
					}

					
					DefinitionDO definition = (DefinitionDO) _topLevelDO;
					definition.setBusinessContexts(contexts);
				
				}
				
				
			}
			else
			{
				throw new CodingException("Unhandled domainAction <" + domainAction + ">");
			}
			
			
		}
		
		
		
		if(persistAction.equalsIgnoreCase("SAVE"))
		{
			msg = _apiSession.saveDO(markAsImported, _topLevelDO);
					
			if(_apiSession.getPersistedOK())
			{
				setPersistState("saved");
				persisted = true;
				
				
			}
			
			
		}
		else if(persistAction.equalsIgnoreCase("SAVEOVER"))
		{
			String groupName = _apiSession.inCampaignGroup(_topLevelDO);
			
			// A campaign that belongs to a group is never saved over. Only a non-empty group name
			// blocks it.
			if((groupName != null) && (groupName.length() > 0))
			{
				String inGroupMsg = "You can not replace this campaign. It is a member of a group <" + groupName + ">";
				throw new UserException(inGroupMsg);
			}
			
			msg = _apiSession.saveOverDO(markAsImported, _topLevelDO);
			
			if(_apiSession.getPersistedOK())
			{
				setPersistState("saved");
				persisted = true;
				
				
			}
			
			
			
		}
		else if(persistAction.equalsIgnoreCase("DELETE"))
		{
			// Delete mode acts only on the first root-level node, so at least one root node must
			// be present. An empty list makes get(0) throw.
			Node node = _rootLevelDOs.get(0);
			
			msg = deleteRootDOs(node); // the _numberDeleted variable is used in this case
			
			if(_apiSession.getPersistedOK())
			{
				setPersistState("deleted");
				persisted = true;
			}
			
			
		}
		else
		{
			throw new CodingException("unrecognised persist action <" + persistAction + ">");
		}
		
		return msg;
		
		
	}
	
	/**perform any required clean up associated with the logical unit
	 * 
	 * @throws ApplicationException
	 */
	public void close() throws ApplicationException
	{
		
		if(_topLevelDO != null)
		{
			// The reference is cleared, so calling close a second time does nothing.
			_apiSession.closeInterfaceFor(_topLevelDO);
			_topLevelDO = null;
		}	
			
	}
	
	private String deleteRootDOs(Node node) throws ApplicationException
	{
		String msg = null;
		
		String objectName = _xmlHandler.findTagValue(node, "Name", null); // dependent on the schema
		BaseDO baseDO = _xmlHandler.processNode(null, node, objectName, null);
		
		
		_apiSession.checkLicenseForObject(null, baseDO); // null as this is a root DO

		verifyParentFolderForDeletion(baseDO);
		
		String groupName = _apiSession.inCampaignGroup(baseDO);

		if((groupName != null) && (groupName.length() > 0))
		{
			String inGroupMsg = "You can not delete this campaign. It is a member of a group <" + groupName + ">";
			
			throw new UserException(inGroupMsg);

		}	
		
		
				
		if(baseDO instanceof TreatmentDO)
		{
			TreatmentDO treatment = (TreatmentDO) baseDO;
					
			// The treatment path resets the counter, so its message reports at most one deletion.
			// The other path adds to the running count only when the delete succeeded.
			_numberDeleted = 0;
			if(_apiSession.deleteTreatment(treatment))
			{
				++ _numberDeleted;
			}
			
			msg = _numberDeleted + " Treatments deleted";
		}
		else
		{
			msg = _apiSession.deleteDO(baseDO, null); 
			
			if(_apiSession.getPersistedOK())
			{
				++_numberDeleted;
			}
			
		}
	
		
		return msg;
		
		
	}
	
	
	/**build the root level DO given the situation obtaining
	 * 
	 * @param containingDO ---- the containing DO, null when the containing DO itself is being built
	 * @param node  ---- the child node
	 * @return  ---- a concrete data DO
	 * 
	 * @throws ApplicationException
	 */
	private BaseDO buildRootLevelDO(BaseDO containingDO, Node node) throws ApplicationException
	{
		BaseDO thisDO = null;
		
		ImportProperties importProperties = getImportProperties(node);
		String importMode = importProperties.getImportMode(); 
		
		String objectName = _xmlHandler.findDataDONameFromNode(node);
		List containingDOs = new ArrayList();
		
		
		boolean buildContainingDO = (containingDO == null);
		if(buildContainingDO)
		{
			boolean isAmend = importMode.equals("Amend");
			String id = _xmlHandler.findTagValue(node, "Id", null);
			boolean idSet = (id != null) && (id.length() > 0);
			// The stored Id is used to find the target only in Amend mode, and only when the node
			// carries a non-empty Id. In every other case the object is found by name.
			boolean idTakesPrecedence = isAmend && idSet;
				
			int numberMatching = -1;
			
			// This only counts matches, so a rejected import leaves the database untouched.
			List idList = countOrloadContainingDOs(node, false, idTakesPrecedence); // count only, does not modify the database
			numberMatching = idList.size();
		
			
				
			// The rule engine decides from the match count and the import mode whether the
			// existing objects allow the import to go on. Any reply other than "OK" is used as the
			// error message.
			String errMsg = _rulesEngine.initialumberExistingObjectsOK(numberMatching, objectName, importMode);
			if(!errMsg.equals("OK"))
			{
				throw new AlreadyExistsException(errMsg);
			}
			
					
			String loadAction = _rulesEngine.getLoadOrNew(importMode);
					
			if(loadAction.equals("CREATE_NEW"))
			{				
				
				containingDOs = createOrLoadContainingDOs(node, true); // the real thing
				
				if(containingDOs.size() > 0)
				{
					thisDO = (BaseDO) containingDOs.get(0);
					
					if((thisDO != null) && thisDO instanceof TreatmentDO)
					{
						TreatmentDO deletedTreatment = _apiSession.getDeletedTreatment();
						
						if(deletedTreatment != null)
						{
							getCodeAndIncrementVersionFromExistingTreatment(deletedTreatment, (TreatmentDO)thisDO);
						}
							
					}
						
					
					if(consolidateNotificationUsers(thisDO))
					{
						BaseDO container = containingDO;
						
						// containingDO is always null in this branch, so the notification
						// container is thisDO itself.
						if(container == null)
						{
							container = thisDO; // the thisDO is the container 
						}
					
						FlowDO withChanges = _apiSession.updateNotifications(container, ((FlowDO)thisDO).getConfiguredNotifications());
						((FlowDO)thisDO).setConfiguredNotifications(withChanges.getConfiguredNotifications());
					}
					
					createNotes(thisDO);
						
				}
				
				
			}
			else if(loadAction.equals("LOAD"))
			{
				containingDOs = createOrLoadContainingDOs(node, false, idTakesPrecedence); // the real thing
						
				if(containingDOs.size() > 0)
				{
					thisDO = (BaseDO) containingDOs.get(0);
							
				}
				
				
			}
			else if(loadAction.equals("NO_INSTANTIATION"))
			{
				// With no instantiation, thisDO stays null.
				;// take no action
				
			}
			else
			{
				throw new ApplicationException("unepected load action <" + loadAction + ">");
			}
				
			
			// at this point, thisDO should be set, unless we are doing some form of replace
			
			if(idTakesPrecedence) // last check, is the name changing
			{
						
				String oldName = ClassTester.getName(thisDO);
				String newName = objectName;
						
				if((newName != null) && (newName.length() > 0) && (!newName.equals(oldName))) // the name changes while the id takes precedence
				{
					setOldName(oldName); // save the old name
					
							
					// This is a second count with idTakesPrecedence false, so the search is by the
					// new name. It catches a rename onto a name that another object already holds.
					List currentIds = countOrloadContainingDOs(node, false, false); // count only, false to pick out an object with the target name
							
					if((currentIds != null) && (currentIds.size() > 0)) // target name already exists independent of id
					{
						StringBuffer errBuff = new StringBuffer("An object of type ");
						errBuff.append(node.getNodeName());
						errBuff.append(" with the name ");
						errBuff.append(newName);
						errBuff.append(" already exists.");
								
						throw new AlreadyExistsException(errBuff.toString());
								
					}
							
				}
				
				
			}
			
			
		}
		else // containing DO is non null, contained DO is being built
		{
			BaseDO containedDO = loadContainedDO(containingDO, node); // try to load what exists
			
			if(containedDO == null)
			{
				// The object did not exist, so it is built from the XML and then license-checked
				// against its container.
				containedDO = createContainedDO(containingDO, node);
				
				_apiSession.checkLicenseForObject(containingDO, containedDO);
				
			}
			else
			{
				if(containedDO instanceof FlowDO)
				{
					FlowDO containedFlow = (FlowDO) containedDO;
					
					// The existing flow is kept, and a template rebuilt from the XML supplies the
					// imported content that is merged into it.
					BaseDO template = _xmlHandler.processNode(null, node, objectName, null); // build the template
					
					setDummyNodeName(template);
					
					_xmlHandler.setAllSharedDefinitionInfoNull(template); // set appropriate fields to null
					
					
					// fix the folders of the template's non tear off definitions from the source root folder to the target root folder
					
					String sourceRootFolderPath = importProperties.getRootDataFolderPath();
					String targetRootFolderPath = _apiSession.getRootDataFolderPath();
					
					_xmlHandler.fixFoldersFromNonTearOffDefinitions(template, _apiSession.getNonTearOffDefinitionTemplates(), sourceRootFolderPath, targetRootFolderPath);
					
					// campaign may have replaced the owner
					
					if(containingDO instanceof CampaignDO)
					{
						// The flow takes the campaign's owner, last-modified user and dates, so it
						// matches the campaign that contains it.
						CampaignDO containingCampaignDO = (CampaignDO) containingDO;
						FlowDO flowTemplate = (FlowDO) template;
						
						flowTemplate.setOwner(containingCampaignDO.getOwner());
						flowTemplate.setLastModUser(containingCampaignDO.getModifiedUser());
						flowTemplate.setLastModDate(containingCampaignDO.getDateModified());
						flowTemplate.setCreationDate(containingCampaignDO.getDateCreated());
								
					
						if(consolidateNotificationUsers(flowTemplate))
						{
							FlowDO modified = _apiSession.updateNotifications(containingDO, flowTemplate.getConfiguredNotifications());
							flowTemplate.setConfiguredNotifications(modified.getConfiguredNotifications());
						}
							
						createNotes(flowTemplate);
								
					}
					
				
					
					createStandardReply((FlowDO)template, (FlowDO)containedDO);  // set up the standard reply, if there is one
					
					saveNodeGroupTemplateInfo(template);
					
					// Diagram properties must exist before the calculated data items are created
					// below.
					containedDO = createDiagramProperties(template, (FlowDO) containedDO);
									
					saveRDMInfo(template);
					
					
					// update annotations
					
					containedFlow = (FlowDO) containedDO;
					containedFlow = updateAnnotations((FlowDO)template, containedFlow);
					
					
					if(!saveIBCalculatedDataItemList(template))
					{
						containedDO = createCalculatedDataItems(template, containedFlow); // do this after the diagram properties
					}
					
					
					// fix up user role and owner if necessary for amend
					containedDO = updateUserRolesAndOwnerToFlow(containingDO, template, containedDO, importMode);
				}
				
				
			}
			
			thisDO = containedDO;
					
		}

		
		setDummyNodeName(containingDO, thisDO);
		
		
		// Every built object, contained or not, gets a final license check as a root object.
		_apiSession.checkLicenseForObject(null, thisDO);
		
		return thisDO;
	}
	
	
	/**a specific search or load, used when building a rootlevel DO
	 * 
	 * @param node
	 * @param load
	 * @param idTakesPrecedence
	 * @return
	 * @throws ApplicationException
	 */
	private List countOrloadContainingDOs(Node node, boolean load, boolean idTakesPrecedence) throws ApplicationException
	{
		SearchOrLoadDefinition searchDef = _xmlHandler.getSearchOrLoadDefinition(node, idTakesPrecedence);
		
		if(_xmlHandler.isAFolderBasedDefinitionDoNode(node))
		{
		
			ImportProperties props = getImportProperties(node);
		
			if(props != null)
			{
				String importMode = props.getImportMode();
			
				// In Amend mode, folder-based definitions are searched across all contexts, not
				// just the current one.
				if("Amend".equalsIgnoreCase(importMode))
				{
					// force a search of all contexts
					searchDef.setDefsAllContexts(true);
				}
			
			}
		
		}
		
		// A treatment search with no folder is limited to the context root folder.
		if(searchDef.getClassName().equals("TreatmentDO") && (searchDef.getFolder() == null))
		{
			FolderDO rootFolder = _apiSession.getContextRootFolder();
			searchDef.setFolder(rootFolder);
		}
			
		List objectIDs = _apiSession.countOrloadRootObjects(searchDef, load);
			
		return objectIDs;
		
		
	}

	private List countOrloadContainingDOs(Node node, boolean load) throws ApplicationException
	{
		return countOrloadContainingDOs(node, load, false);
	}

	/**attempt to load a contained DO based on the node.  Null is returned if the contained DO does not exist
	 * 
	 * @param containingDO --- the containing DO
	 * @param node --- the node
	 * @return the contained DO
	 * @throws ApplicationException
	 */
	private BaseDO loadContainedDO(BaseDO containingDO, Node node) throws ApplicationException
	{
		BaseDO contained = null;

		node.getNodeName();
		_xmlHandler.findDataDONameFromNode(node);
		
		SearchOrLoadDefinition loadDef = _xmlHandler.getSearchOrLoadDefinition(node);
		
		contained = _apiSession.getContainedDO(containingDO, loadDef);
		
		return contained;
	}

	private BaseDO loadContainedDO(BaseDO containingDO, NodeDataDO node) throws ApplicationException
	{
		BaseDO contained = null;

		String className = node.getClass().getName();
		String objectName = node.getNodeName();
		String ciObjectType = _xmlHandler.findCiObjectType(node);
		
		SearchOrLoadDefinition loadDef = new SearchOrLoadDefinition(objectName, className, ciObjectType, null);
		
		contained = _apiSession.getContainedDO(containingDO, loadDef);
		
		return contained;
	}

	
	/**an object should be obtained and built using the children at the level below the root
	 * 
	 * @param node -- the child level 0
	 * @param create -- if true, create the DOS, else load them
	 * @return a list of the root data objects
	 * @throws ApplicationException
	 */
	private List createOrLoadContainingDOs(Node node, boolean create) throws ApplicationException
	{
		return createOrLoadContainingDOs(node, create, false);
	}
	
	private List createOrLoadContainingDOs(Node node, boolean create, boolean idTakesPrecedence) throws ApplicationException
	{
		if(create && idTakesPrecedence)
		{
			// Ids only pick which existing object to load. Creating an object while the Id takes
			// precedence is rejected outright.
			throw new CodingException("illegal attempt to call this method with create == true and idTakesPrecedence == true");
		}
		
		String objectName = _xmlHandler.findTagValue(node, "Name", null); // dependent on the schema
		BaseDO baseDO = _xmlHandler.processNode(null, node, objectName, null);
		
		_apiSession.checkLicenseForObject(null,  baseDO); // a root DO
		
		// single DO built, now can be loaded or saved
		
		if(create)
		{
			// Shared definition info is cleared only for objects that will be created, never for
			// loaded ones.
			_xmlHandler.setAllSharedDefinitionInfoNull(baseDO); // set appropriate fields to null, only makes sense if this object is going to be created
		}
		
		
		
		List dos = null;
		
		if(create)
		{
		
			// remove the calculated data items from the flowchart unit.  It is saved with no calculated data items
			// and they are added in a subsequent call.
			
			List calculatedDataItemList = null;
			
			if(baseDO instanceof FlowDO)
			{
				saveNodeGroupTemplateInfo(baseDO);
				saveRDMInfo(baseDO);
			
				// The list is detached before the containing DO is saved and restored afterwards.
				// The calculated data items are then created for each returned DO in the loop
				// below.
				calculatedDataItemList = ((FlowDO)baseDO).getCalculatedDataItemList(); // save (may be an empty list) for later use
				((FlowDO)baseDO).setCalculatedDataItemList(new ArrayList());
			}
			
			// build this up every time you make a save call of some sort
			
			_templateTreatmentUniverse = makeCampaignTreatmentUniverse(baseDO, getImportProperties(node));

			// ensure that there is not a problem with the treatment code
			
			if(baseDO instanceof TreatmentDO)
			{
				TreatmentDO templateTreatment = (TreatmentDO) baseDO;
				
				TreatmentDO replacedTreatment = null;
				String codeToUse = null;
				
				// In Replace mode the existing treatment is deleted first and its code is reused.
				// Otherwise the template's own code is kept, unless that code is already in use,
				// in which case it is cleared to null.
				if("Replace".equalsIgnoreCase(getImportMode()))
				{
					if(_apiSession.deleteTreatment(templateTreatment, true)) // delete the treatment
					{
						replacedTreatment = _apiSession.getDeletedTreatment();
					}
					
				}
				
					
				if(replacedTreatment != null)
				{
					codeToUse = replacedTreatment.getCode();
				}
				else
				{
					codeToUse = templateTreatment.getCode();
					
					if(codeToUse != null)
					{
						if(_apiSession.treatmentCodeExists(codeToUse))
						{
							codeToUse = null; // the code exists already
						}
						
					}
					
				}
			
				templateTreatment.setCode(codeToUse);
				
			}
			
			
			if(baseDO instanceof CampaignDO)
			{
				CampaignDO camp = (CampaignDO) baseDO;
				// An imported campaign never keeps the group or optimize-group membership from the
				// source.
				camp.setParentGroupId(null);
				camp.setParentGroupName(null);
				camp.setMemberOfOptimizeGroup(false);
				
				// campaign approval issue
				
				ApprovalStepDO approvalStep = camp.getApprovalStep();
				
				if(approvalStep != null)
				{
					List approvals = new ArrayList();
					approvalStep.setApprovalHistory(approvals);
					
					List approvalUsersSource = approvalStep.getApprovalHistory();
					
					
					boolean notStartedWithApproval = (approvalUsersSource != null) && (approvalUsersSource.size() > 0);
					
					if(notStartedWithApproval)
					{
					}
					
				}
				
				
				setCampaignStatus(baseDO, "__0");  // campaign status IN_DESIGN
			}	
			
			
			getAPISession().fixUpResponses(baseDO);
			
			// Scheduler information from the source is cleared before the object is created.
			clearSentToSchedulerInfo(baseDO);
			
			_xmlHandler.reconstructCheckListInfoDefaultStatus(baseDO);
			
			dos = _apiSession.createContainingDO(baseDO);
			// save the rootDO, note that multiple fcDO's may be returned
		
			if((dos != null) && dos.size() > 0 && (dos.get(0) instanceof HasImage))
			{
				ImageDO image = ((HasImage)dos.get(0)).getImage();
				((HasImage)baseDO).setImage(image);
			}
			_apiSession.updateAccessControlList(baseDO);
			
			if(calculatedDataItemList != null)
			{
				((FlowDO)baseDO).setCalculatedDataItemList(calculatedDataItemList); // restore the saved list
				
			}
			
			setUpGlobalCalculatedItemMappings(baseDO); // set up default mappings, this must come after the containing DO is persisted
			
			if(dos != null)
			{
				for(int i = 0; i < dos.size(); ++i)
				{
					BaseDO newDO = (BaseDO) dos.get(i);
					
					// saveIBCalculatedDataItemList is evaluated once per returned DO. When it
					// returns false, the calculated items are created against that DO and the DO
					// is replaced in the list.
					if(!saveIBCalculatedDataItemList(baseDO))
					{
						newDO = createCalculatedDataItems(baseDO, newDO);
					}
					
					// The list entry is replaced so callers get the DO that includes the created
					// calculated items.
					dos.set(i, newDO);
					createStandardReply(baseDO, newDO);
				}
				
			}
			
		}
		else
		{
			dos = _apiSession.loadContainingDO(baseDO, idTakesPrecedence);
		}
			
		return dos;
	}
	
	
	/**create a contained definition.  It is known that it can not already exist
	 * 
	 * @param containingDO
	 * @param node
	 * @return
	 * @throws ApplicationException
	 */
	private BaseDO createContainedDO(BaseDO containingDO, Node node) throws ApplicationException
	{
		BaseDO containedDO = null;
		
		String objectName = _xmlHandler.findDataDONameFromNode(node);
		BaseDO sourceDO = _xmlHandler.processNode(null, node, objectName, null);
		
		_apiSession.checkLicenseForObject(containingDO,  sourceDO);
				
		_xmlHandler.setAllSharedDefinitionInfoNull(sourceDO); // set appropriate fields to null, only makes sense if this object is going to be created
			
		ImportProperties importProperties = getImportProperties(node);
		containedDO = createContainedDO(containingDO, sourceDO, importProperties);
		
		return containedDO;
		
		
	}

	private BaseDO createContainedDO( BaseDO containingDO, BaseDO sourceDO, ImportProperties importProperties )
		throws ApplicationException
	{
		BaseDO containedDO = null;

		updateTreatmentsFromUniverse(containingDO, sourceDO,_templateTreatmentUniverse);
		
		updateTreatmentCampaignSetReference(containingDO, sourceDO);
		
		clearSentToSchedulerInfo(sourceDO);
		
		List inputNames = null;

		BaseDO originalSource = null;
		boolean isADiagramNode = importProperties.getIsADiagramNode();

		if (isADiagramNode)
		{
			inputNames = importProperties.getInputNodeNames();

			setDiagramNodeInputIds( containingDO, sourceDO, inputNames );

			if (importProperties.getIsALinkNode())
			{
				if (sourceDO instanceof LinkNodeDataDO)
				{
					LinkNodeDataDO link = (LinkNodeDataDO)sourceDO;
					updateLinkIds( link );
					link.setImported(true);
				}
				else if (sourceDO instanceof ReportLinkNodeDataDO)
				{
					ReportLinkNodeDataDO reportLink = (ReportLinkNodeDataDO) sourceDO;
					updateLinkIds( reportLink );
					reportLink.setImported(true);	
				}
				else
				{
					// A link node must be a LinkNodeDataDO or a ReportLinkNodeDataDO; any other
					// class stops the import.
					throw new ApplicationException( "expected LinkNodeDataDO but got " + sourceDO.getClass() );
				}
			}

			// Every diagram-node source is cast to NodeDataDO here and below, so a source of any
			// other class fails with ClassCastException.
			updateStartEvent( (NodeDataDO)sourceDO );

			// Do node state changes.
			doNodeStateChanges( (NodeDataDO)sourceDO, false );

			// Convert numeric selection list values.
			fixNumericSelectionListValues( sourceDO );

			// Clone the original.
			originalSource = fullClone(sourceDO);
			
			// The clone above was taken before this fix-up and the steps below, so the pair
			// recorded for this node keeps the source as it was before them.
			getAPISession().fixUpResponses((NodeDataDO)sourceDO);

			// This is the second call for diagram nodes; it runs after fixUpResponses and before
			// the contained DO is created.
			clearSentToSchedulerInfo(sourceDO);
			
			doSubDiagramNodeSubstitutions(containingDO, (NodeDataDO) sourceDO);
			
			doABSplitFixUp((NodeDataDO)sourceDO);
		}
		
		// The remainder cell name is read before createContainedDO and written back by
		// updateMultiSelectRemainderCellName, so the created DO keeps the source's name.
		String multiSelectNodeRemainderNodeName = getMutliSeletNodeRemainderNodeName(sourceDO);

		// Create the contained DO.
		containedDO = _apiSession.createContainedDO( containingDO, sourceDO, isADiagramNode, inputNames );

		// Restore the multi-select remainder cell name.
		updateMultiSelectRemainderCellName( containingDO, containedDO, multiSelectNodeRemainderNodeName);

		if (isADiagramNode) 
		{
			// Copy the original source DO and the new DO.
			List sourceTargetPair = new ArrayList();
			Object originalSourceCopy = ClassTester.copyObject( originalSource );
			Object containedDOCopy = ClassTester.copyObject( containedDO );
			sourceTargetPair.add( originalSourceCopy );
			sourceTargetPair.add( containedDOCopy );
			// updateRefinementNodeLists reads each pair as element 0 source and element 1 target,
			// and skips any pair whose two classes differ.
			_diagramNodeSoureTargetPairs.add( sourceTargetPair );
		}

		return containedDO;
	}

	private boolean isFound( String [] strings, String testValue )
	{
		boolean found = false;
		// Any index below strings.length counts as found, so findIndex must report a miss with a
		// value of at least strings.length.
		if (findIndex(strings,testValue) < strings.length) 
		{
			found=true;
		}

		return found;
	}

	public void setPersistState( String s ) throws ApplicationException
	{
		boolean ok = false;

		// The match is exact and case-sensitive, and a null state never matches, so null and
		// differently cased values throw.
		for (int i=0;i<_permissiblePersistStates.length; i++)
		{
			if (_permissiblePersistStates[i].equals(s) )
			{
				ok = true;
				break;
			}
		}
		if (ok)
		{
			_persistState = s;
		}
		else
		{
			throw new ApplicationException( "Unexepected persistance state set <"+ s + ">" );
		}
	}

	public String getPersistState() 
	{ 
		return _persistState; 
	}

	public String getLogicalUnitName() 
	{
		// The name is looked up only while it still has the default value. Once a name is found it
		// is cached, and a null result keeps the default so the lookup runs again on the next
		// call.
		if ((_logicalUnitName.equals( "LogicalUnit" ) ) && (_rootLevelDOs != null) && (_rootLevelDOs.size() > 0) )  
		{
			Node node = _rootLevelDOs.get(0);

			String name = _xmlHandler.findDataDONameFromNode(node);
			if (name != null)
			{
				_logicalUnitName = name;
			}
		}

		return _logicalUnitName;
	}

	private String updateLinkIds( NodeDataDO dataDO )
		throws ApplicationException
	{
		String msg = null;

		// If the source diagram is defined on the link node then get the flowId and the sourceNodeId.
		if (dataDO instanceof LinkNodeDataDO )
		{
			LinkNodeDataDO linkDO = (LinkNodeDataDO)dataDO;	
			String cellName = linkDO.getCellName();
			String flowName = linkDO.getFlowName();

			// A null and an empty string both count as undefined, and the lookup runs only when
			// both cell and flow names are set.
			boolean sourceCellDefined = ((cellName != null) && (!cellName.equals("")) &&
					(flowName != null) && (!flowName.equals("")) );

			if (sourceCellDefined)
			{
				// Clear them first.
				linkDO.setCellId(null);
				// IDs are cleared before the lookup so that a failed lookup leaves them null
				// instead of keeping the template's IDs.
				linkDO.setFlowId(null);

				FolderDO flowFolderDO = linkDO.getFlowFolder();
				boolean cellFromCampaign = linkDO.isFromCampaign();
				NodeConciseInfoDO sourceNodeInfo = _apiSession.findNodeActsAsCellConciseInfo(flowFolderDO,flowName,cellName, cellFromCampaign );
				if (sourceNodeInfo == null)
				{
					StringBuffer buff = new StringBuffer( "Failed to find link node source cell <" );
					if (cellFromCampaign)
					{
						buff.append("(campaign)");
					}
					else
					{
						buff.append("(diagram)");
					}
					buff.append(flowName);
					buff.append("#");
					buff.append(cellName);
					buff.append("> This must be created before you can use the ");
					if (_topLevelDO instanceof CampaignDO)
					{
						buff.append("campaign.");
					}
					else
					{
						buff.append("diagram.");
					}
					// A missing source cell is only logged at level 5; the import goes on and the
					// link keeps null cell and flow IDs.
					getLog().log(5, buff.toString() );

				}
				else
				{
					linkDO.setCellId(sourceNodeInfo.getId());
					linkDO.setFlowId(sourceNodeInfo.getFlowId());
				}

				// Do a load of the table.
				linkDO.getMemberTableDO();
			}
		}
		else if (dataDO instanceof ReportLinkNodeDataDO )
		{
			// Clear the report export link IDs.
			ReportLinkNodeDataDO reportLinkDO = (ReportLinkNodeDataDO) dataDO;
			// The count is set to -1 and the ID to null first, so if the report export is not
			// found the link carries no ID from the template.
			reportLinkDO.setReportExportCount(-1L);
			reportLinkDO.setReportExportId(null);

			String reportExportName = reportLinkDO.getReportExportName();
			FolderDO reportExportFolder = reportLinkDO.getReportExportFolder();

			ReportExportConciseInfoDO concise = _apiSession.getReportExportConciseInfo(reportExportFolder, reportExportName);

			if (concise != null)
			{
				reportLinkDO.setReportExportId(concise.getId());
				reportLinkDO.setReportExportDescription(concise.getDescription());
				reportLinkDO.setReportExportQueryType(concise.getQueryType());
			}
			else
			{
				StringBuffer buff = new StringBuffer( "Failed to find exported report <" );
				if (reportExportFolder != null && reportExportFolder.getFullPathName() != null)
				{
					buff.append(reportExportFolder.getFullPathName());
					buff.append("\\");
				}
				buff.append(reportExportName);
				buff.append(">");
				buff.append("> This must be created before you can use the ");
				if (_topLevelDO instanceof CampaignDO)
				{
					buff.append("campaign.");
				}
				else
				{
					buff.append("diagram.");
				}
						
				getLog().log(5, buff.toString() );
			}

		}
		else
		{
			throw new ApplicationException( "Unexpected class <"+dataDO.getClass()+">" );
		}

		return msg;
	}

	private void substituteCalculatedItemIDs(FlowDO flowTemplate, FlowDO newFlow) throws ApplicationException
	{
		List templateDefs = flowTemplate.getCalculatedDataItemList();
		// Do nothing if there are no transient calculated data item definitions.
		if (templateDefs != null && templateDefs.size() != 0)
		{
			for (int i=0; i < templateDefs.size(); i++)
			{
				Object obj = templateDefs.get(i);
				if (obj != null && obj instanceof CalculatedItemDO)
				{
					CalculatedItemDO templateDef = (CalculatedItemDO) obj;
					String oldId = templateDef.getOldId();
					String newId = templateDef.getId();
					// Each template item's old ID maps to its current ID. Null entries and entries
					// that are not CalculatedItemDO are skipped.
					setSubstitution( oldId, newId );
				}
			}
		}
	}

	// Create calculated data item definitions if they are in the template.
	private BaseDO createCalculatedDataItems( BaseDO template, BaseDO newDO ) throws ApplicationException
	{
		BaseDO returnDO = newDO;

		// The flag is set once and never cleared here, so calculated data items are created at
		// most once per LogicalUnit.
		if (!_calcDataItemListGenerated && template != null && newDO != null )
		{
			if (template instanceof FlowDO && newDO instanceof FlowDO )
			{
				FlowDO flowTemplate = (FlowDO)template;
				FlowDO newFlow = (FlowDO)newDO;

				FlowDO updatedFlow = _apiSession.createCalculatedDataItems(flowTemplate,newFlow);
				_calcDataItemListGenerated = true;
				
				// Important: do calculated item ID substitution immediately after creating definitions.
				substituteCalculatedItemIDs( flowTemplate, updatedFlow );
				// Callers must use the returned flow, because it is the one updated by
				// createCalculatedDataItems.
				returnDO = updatedFlow;
			}
		}

		return returnDO;
	}

	// Import diagram properties.
	private BaseDO createDiagramProperties( BaseDO template, BaseDO newDO ) throws ApplicationException
	{
		BaseDO returnDO = newDO;

		if (template != null && newDO != null )
		{
			if (template instanceof FlowDO && newDO instanceof FlowDO )
			{
				FlowDO flowTemplate = (FlowDO)template;
				FlowDO newFlow = (FlowDO)newDO;

				// A pair that is not two FlowDOs, or that has a null, comes back as newDO
				// unchanged.
				returnDO = _apiSession.createDiagramProperties(flowTemplate,newFlow);
			}
		}

		return returnDO;
	}

	private void doNodeStateChanges( NodeDataDO nodeDataDO, boolean preserveState ) throws ApplicationException
	{
        // Mark prioritize and A/B split cells as autogenerated.
		markPrioritizeAndABTestCellsAutogenerated( nodeDataDO );
        
        // Mark the remainder cell of a multi-select node.
        markMultiSelectRemainderCellAutogenerated(nodeDataDO);
        
        // Mark outbound process nodes as autogenerated.
        markOutboundProcessNodeCellsAutogenerated(nodeDataDO);

        // Mark custom nodes as auto generated.
        markCustomNodeCellsAutogenerated( nodeDataDO );
        
		// Node states 3 and 4 are reset to 0.
		int nodeState = nodeDataDO.getNodeState();
		// Only states 3 and 4 are reset to 0; every other state is kept as imported.
		if (nodeState == 3 || nodeState == 4)
		{
			nodeDataDO.setNodeState(0);
		}
	}

	private void setOldName( String oldName ) { _oldName = oldName; }
	/**
	 * Get the old name if we are performing a rename.
	 * 
	 * @return The old name or null if this is not a rename.
	 */
	public String getOldName() { return _oldName; }
	/**
	 * A rename is signalled only by a non-null old name.
	 */
	public boolean isRename() { return _oldName != null; }

	public BaseDO getTopLevelDO() { return _topLevelDO; }

	private boolean generateAutoCodes( String importMode, BaseDO theDO) throws ApplicationException
	{
		boolean updated = false;

		boolean doIt = false;
		boolean isCamp = false;
		boolean isComm = false;
		boolean isAuto = false;
		boolean isAutoCellCode = false;
		boolean isMarketingCell = false;

		CommunicationDO commDO = null;
		CommunicationDefinitionDO commDef = null;
		CampaignDO campDO = null;
		CampaignDefinitionDO campDef = null;
		MarketingCellNodeDataDO marketingCell = null;

		if (theDO instanceof CampaignDO)
		{
			isCamp = true;
			campDO = (CampaignDO)theDO;
			campDef = campDO.getDefinition();
		}
		else if (theDO instanceof CommunicationDO)
		{
			isComm = true;
			commDO = (CommunicationDO)theDO;
			commDef = commDO.getCommunicationDefinition();
		}

		if (theDO instanceof MarketingCellNodeDataDO)
		{
			isMarketingCell = true;
			marketingCell = (MarketingCellNodeDataDO) theDO;
		}

		if (isCamp || isComm || isMarketingCell)
		{
			if (isCamp && campDef != null)
			{
				CampaignBriefDO brief = campDef.getBriefData();
				if (brief != null)
				{
					isAuto = brief.isCodeAutoGenerated();
				}
			}
			if (isComm && commDef != null)
			{
				isAuto = commDef.isCodeAutoGenerated();
			}
			if (isMarketingCell)
			{
				isAutoCellCode = _apiSession.isContextAutoGeneratedCellCode();
			}

			if (isAuto)
			{
				if (isPromote())
				{
					doIt = true;
				}
				else
				{
					// In promote mode the code is always regenerated. Otherwise it is regenerated
					// only for "New" or "Replace" (any case) and only when the code is null or
					// empty. A null importMode throws here when not promoting.
					if (importMode.equalsIgnoreCase( "New") ||
							importMode.equalsIgnoreCase( "Replace") )
					{
						if (isCamp)
						{
							if (campDO.getCode() == null || campDO.getCode().length() == 0)
							{
								doIt = true;
							}
						}
						else if (isComm)
						{
							if (commDO.getCode() == null || commDO.getCode().length() == 0)
							{
								doIt = true;
							}
						}
					}
				}
				if (doIt)
				{
					updated = _apiSession.autoGenerateCode(theDO);
				}
			}

			if (isAutoCellCode)
			{
				if (isPromote())
				{
					doIt = true;
				}
				else
				{
					if (importMode.equalsIgnoreCase( "New") ||
							importMode.equalsIgnoreCase( "Replace") )
					{
						if (marketingCell.getNodeCode() == null || marketingCell.getNodeCode().length() == 0)
						{
							doIt = true;
						}
					}
				}
				if (doIt)
				{
					// For a marketing cell, this result replaces any value set by the campaign or
					// communication branch.
					updated = _apiSession.autoGenerateMarketingCellCode(marketingCell);
				}
			}

		}

		return updated;

	}

	public boolean isPromote()
	{
		return _promote;
	}

	public void setPromote(boolean promote)
	{
		this._promote = promote;
	}

	private void updateRefinementNodeLists( BaseDO containingDO )
	throws ApplicationException
	{
		Iterator it = _diagramNodeSoureTargetPairs.iterator();
		while (it.hasNext())
		{
			Object next = it.next();
			if (next != null && next instanceof List )
			{
				List pair = (List)next; 
				// Pairs that do not hold exactly two entries are ignored.
				if (pair.size()==2)
				{
					// Elements 0 (sourceObject) and 1 (targetObject)
					Object sourceObject = pair.get(0);
					Object targetObject = pair.get(1);
					if (sourceObject != null && targetObject != null &&
							sourceObject instanceof NodeDataDO &&
							sourceObject.getClass().equals(targetObject.getClass()))
					{
						boolean doRefresh=false;
						((NodeDataDO)sourceObject).getNodeName();
						if (sourceObject instanceof ExportNodeDataDO) 
						{
							ExportNodeDataDO sourceDO = (ExportNodeDataDO)sourceObject;
							ExportNodeDataDO targetDO = (ExportNodeDataDO)targetObject;
							List sourceRefinmentNodeList = sourceDO.getRefinementNodeList();
							List targetNodeRefinementList = targetDO.getRefinementNodeList();
							// Clear the target refinement node list, update the node, then restore the list.
							targetDO.setRefinementNodeList(null);
							_apiSession.updateDiagramNode( containingDO, targetDO );
							targetDO.setRefinementNodeList(targetNodeRefinementList);
							processNodeRefinementListUpdates( sourceRefinmentNodeList, targetNodeRefinementList, containingDO);
							doRefresh = true;
						}
						else if (sourceObject instanceof CommunicationDO) 
						{
							CommunicationDO sourceDO = (CommunicationDO)sourceObject;
							CommunicationDO targetDO = (CommunicationDO)targetObject;
							List sourceNodeRefinementList = sourceDO.getRefinementNodeList();
							List targetNodeRefinementList = targetDO.getRefinementNodeList();
							// Clear the target refinement node list, update the node, then restore the list.
							targetDO.setRefinementNodeList(null);
							_apiSession.updateDiagramNode( containingDO, targetDO );
							targetDO.setRefinementNodeList(targetNodeRefinementList);
							processNodeRefinementListUpdates( sourceNodeRefinementList, targetNodeRefinementList, containingDO ); 
							doRefresh = true;
						}
						if (doRefresh)
						{
							// Refresh the target DO.
							_apiSession.updateDiagramNode( containingDO, (NodeDataDO)targetObject );
						}
					}
				}
			}
		}
	}

	private void processNodeRefinementListUpdates( List templateNodeRefinementList, List targetNodeRefinementList, BaseDO containingDO ) 
		throws ApplicationException
	{
		if (templateNodeRefinementList != null && targetNodeRefinementList != null ) 
		{
			for (int i=0; i<templateNodeRefinementList.size() ; i++)
			{
				Object templateObj = templateNodeRefinementList.get(i);
				// Currently we only process nodes going through inputs of type InputNodeDescriptorDO.
				if (templateObj != null && templateObj instanceof InputNodeDescriptorDO )
				{
					InputNodeDescriptorDO templateNodeDescriptorDO = (InputNodeDescriptorDO)templateObj;
					String templateName = templateNodeDescriptorDO.getNodeName();
		
					// Find a matching descriptor in the target list.
					for (int j=0; j<targetNodeRefinementList.size() ; j++)
					{
						Object targetObj = targetNodeRefinementList.get(j);
						// Currently we only process nodes going through inputs of type InputNodeDescriptorDO.
						if (targetObj != null && targetObj instanceof InputNodeDescriptorDO )
						{
							InputNodeDescriptorDO targetNodeDescriptorDO = (InputNodeDescriptorDO)targetObj;
							String targetName = targetNodeDescriptorDO.getNodeName();
							
							// If we find a match. Now descend to the refinement level.
							if ( targetName != null && targetName.equals(templateName) )
							{
								//1) Get refinement node list.
								List templateRefinementList = templateNodeDescriptorDO.getRefinementNodeList();
								List targetRefinementList = targetNodeDescriptorDO.getRefinementNodeList();
								
								if (templateRefinementList != null && targetRefinementList != null )
								{
									// 2) Match RefinementNodeDO objects.
									for (int k=0; k<templateRefinementList.size(); k++)
									{
										Object templateRefinementNodeDOObj = templateRefinementList.get(k);
										if (templateRefinementNodeDOObj != null && 
												templateRefinementNodeDOObj instanceof  RefinementNodeDO )
										{
											RefinementNodeDO templateRefinementNodeDO = (RefinementNodeDO)templateRefinementNodeDOObj;
											String templateRefinementNodeName = templateRefinementNodeDO.getNodeName();
											for (int l=0; l<targetRefinementList.size(); l++)
											{
												Object targetRefinementNodeDOObj = targetRefinementList.get(l);
												if (targetRefinementNodeDOObj != null && 
									    			    targetRefinementNodeDOObj instanceof  RefinementNodeDO )
												{
													RefinementNodeDO targetRefinementNodeDO = (RefinementNodeDO)targetRefinementNodeDOObj;
													String targetRefinementNodeName = targetRefinementNodeDO.getNodeName();
													if (targetRefinementNodeName != null && 
															targetRefinementNodeName.equals(templateRefinementNodeName) )
													{
														//3) - copy selected property.
														targetRefinementNodeDO.setSelected(templateRefinementNodeDO.isSelected());
														NodeDataDO newNodeOnDiagram = _apiSession.findNodeDataDO( containingDO, targetRefinementNodeName );  
														targetRefinementNodeDO.setNodeID(newNodeOnDiagram.getNodeId());
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This must run before createNodeGroups, which reads _templateNodeGroupList. A template that
	 * is not a FlowDO clears the list.
	 */
	private void saveNodeGroupTemplateInfo( BaseDO template )
	{
		if (template != null && template instanceof FlowDO)
		{
			// Save template node group list.
			_templateNodeGroupList = ((FlowDO)template).getNodeGroupList();
		}
		else
		{
			_templateNodeGroupList = null;
		}
	}

	private void createNodeGroups( BaseDO containingDO ) throws ApplicationException
	{
		// Clean the list of template node group list to get rid of invalid values.
		_templateNodeGroupList = ClassTester.cleanList( _templateNodeGroupList, NodeGroupDO.class );

		// If there is a node group list and a diagram to operate upon.
		if (_templateNodeGroupList != null  && containingDO != null &&
				( containingDO instanceof CampaignDO || containingDO instanceof FlowDO )  && 
				_templateNodeGroupList.size() > 0 )
		{
			//  Match them up.
			Iterator groupIt = _templateNodeGroupList.iterator();

			while (groupIt.hasNext())
			{
				// For each group.
				// 1) Fix up the node ID's and create the group.
				// 1a) For each node ID, get the new node ID and build up a new list of node ID's.
				NodeGroupDO nodeGroup = (NodeGroupDO)groupIt.next(); 
				String groupName = nodeGroup.getGroupName();
				String groupDescription = nodeGroup.getDescription();
				// Collapsed is stored as the inverse of the template's expanded flag.
				boolean groupCollapsed = !nodeGroup.isExpanded();

				List newNodeIdList = new ArrayList();
				List oldNodeIdList = nodeGroup.getNodeIdList();
				if (oldNodeIdList != null)
				{
					Iterator oldIdIt = oldNodeIdList.iterator();
					while (oldIdIt.hasNext())
					{
						Object idObject = oldIdIt.next();
						if (idObject != null && idObject instanceof String )
						{
							// Old node IDs are mapped through the substitution table. IDs with no
							// match are logged at level 6 and left out of the group.
							String newId = getSubstitution(idObject);
							if (newId != null)
							{
								newNodeIdList.add(newId);
							}
							else
							{
								StringBuffer errBuff = new StringBuffer("No match could be found for string id ");
								errBuff.append(idObject);
								errBuff.append(" while creating node group ");
								errBuff.append(groupName);
								getLog().log(6, errBuff.toString() );
							}
						}

					}

					// Needs to be more than 1 to create the group.
					if (newNodeIdList.size() > 1)
					{
						// A group is created only when at least two node IDs were mapped. For
						// example, a template group of three nodes where two have no match ends up
						// with one ID and is not created.
						_apiSession.createNodeGroup(containingDO, groupName, newNodeIdList, groupCollapsed, groupDescription );
					}
				}
			}
		}
	}
    /**
     * Save test cases and standard reply of an inbound template flow
     * @param template The basic information source
     */
    private void saveRDMInfo(BaseDO template ){
        // A template that is not an inbound flow clears both fields, so test cases and replies
        // from an earlier template never carry over.
        if( template != null && 
                template instanceof FlowDO && 
                _xmlHandler.isInbound( (FlowDO)template ) ){
            _templateRDMTestCases = ((FlowDO)template).getTestCases();
            _templateRDMStandardReply = ((FlowDO)template).getStandardReply();       
        }
        else {
            _templateRDMTestCases = null;
            _templateRDMStandardReply = null;
        }                
    } 
    /**
     * Create the RDM Test cases for a particular Campaign or Flow.
     * @param containingDO Campaign or Flow that the objects will be part of
     * @param testCases Test Cases intended to be added to the object
     * @throws ApplicationException Anything goes wrong
     */
    private void createRDMInfo( BaseDO containingDO, List testCases ) throws ApplicationException{
        _apiSession.createRDMInfo( containingDO, testCases );
    }
    /**
     * Create standard reply when both objects are inbound flows.
     * @param template Object that contains the information
     * @param target Object that will receive the information
     * @throws ApplicationException When something goes wrong
     */
    private void createStandardReply( BaseDO template, BaseDO target ) throws ApplicationException{
        // Nothing happens unless both objects are inbound flows.
        if( template instanceof FlowDO &&
                target instanceof FlowDO &&
                _xmlHandler.isInbound( template ) &&
                _xmlHandler.isInbound( target ) ){
            createStandardReply( (FlowDO)template, (FlowDO)target );
        }        
    }
    /**
     * Create a StandardReply for a given DO.
     * @param template Template Flow to get the standard reply from
     * @param target Target Flow to assign the Standard Reply to
     * @throws ApplicationException Anything goes wrong
     */
    private void createStandardReply( FlowDO template, FlowDO target ) throws ApplicationException {
        if( template != null && target != null){
            //Fix up the responses in the source flow
            getAPISession().fixUpResponses(template);       
            StandardReplyDO templateReply = template.getStandardReply();
            if( templateReply != null ) {
                BusinessContextDO context = _apiSession.getBusinessContext();
                boolean autoGenCellCode = context.isAutoGenerateCellCodes();
                boolean autoGenReplyCode = context.isAutoGenerateReplyCodes();
                boolean autoGenPackageCode = context.isAutoGeneratePackageCodes();
                //Prep the replies sk
                Long newReplySK = _apiSession.getNextSK( templateReply );
                // The template's own reply is modified in place and then handed to the target, so
                // the template ends up carrying the new keys and codes. The reply key is assigned
                // first because the reply code below is derived from it.
                templateReply.setSurrogateKeyNbr( newReplySK );
                //prep the reply cell sk (a dummy diagram node is needed for this)
                CellNodeDataDO dummyCellData = new CellNodeDataDO();
                Long newCellSK = _apiSession.getNextSK( dummyCellData );
                templateReply.setCellSK( newCellSK );
                // Codes are replaced only when the business context generates them automatically.
                // Otherwise the template's codes are kept as they are.
                if( autoGenCellCode ){
                    String cellCode = _apiSession.getNextCellCode();
                    templateReply.setCellCode( cellCode );
                }
                if( autoGenReplyCode ){
                    String replyCode = _apiSession.getReplyCode( newReplySK );
                    templateReply.setReplyCode( replyCode );
                }
                //Prep the reply package (if required)
                PackageDO templatePackage = templateReply.getPackageDO();
                if( templatePackage != null ){
                    Long newPackSK = _apiSession.getNextSK( templatePackage, false );
                    templatePackage.setSurrogateKeyNbr( newPackSK );
                    if( autoGenPackageCode ){
                        String packageCode = _apiSession.getNextPackageCode();
                        templatePackage.setPackageCode( packageCode );
                        // The same generated code is written to both the package and the reply so
                        // the two stay in step.
                        templateReply.setPackageCode( packageCode );
                    }
                } 
                updateTreatmentsFromUniverse( template, templateReply, _templateTreatmentUniverse );
                _apiSession.setStandardReply( target, templateReply );               
            }
        }
    }
    //*********************************
    //Calculated Data Item processing
    //*********************************
    private boolean saveIBCalculatedDataItemList( BaseDO flowObject ){
        boolean listSaved = false;
        // If the object is not an inbound flow, the previously saved list is left untouched and
        // false is returned.
        if( flowObject != null && flowObject instanceof FlowDO ){
            FlowDO flow = (FlowDO)flowObject;
            if( _xmlHandler.isInbound( flow ) ){
                List calcDataItemList = ((FlowDO)flowObject).getCalculatedDataItemList();
                if( calcDataItemList == null ){
                    _calcDataItemList = null;
                }
                else {                    
                    // The list is copied so later changes to the flow's own list do not alter what
                    // is saved here. An empty list still counts as saved.
                    _calcDataItemList = new ArrayList();
                    _calcDataItemList.addAll( calcDataItemList );
                    listSaved = true;
                }
            }
        }
        return listSaved;
    }
    /**
     * Fix up any code output cell references to pick up new cell ids.
     * @param containingDO DO that contains the cells
     * @throws ApplicationException Anything goes wrong
     */
    private void fixUpCodeNodeOutputCellReferences( BaseDO containingDO ) throws ApplicationException {
        List allFlowNodes = _apiSession.getAllNodeData( containingDO );
        if( allFlowNodes != null ){
            // All cells are collected before any lookup, so a code node can reference a cell that
            // appears after it in the node list.
            List<CodeNodeDataDO> codeNodes = new ArrayList<CodeNodeDataDO>();
            List<CellNodeDataDO> cellNodes = new ArrayList<CellNodeDataDO>();
            Iterator it = allFlowNodes.iterator();
            while( it.hasNext() ){
                Object obj = it.next();
                if( obj instanceof CodeNodeDataDO ){
                    codeNodes.add( (CodeNodeDataDO)obj );
                }
                else if( obj instanceof CellNodeDataDO ){
                    cellNodes.add( (CellNodeDataDO)obj );
                }
            }
            it = codeNodes.iterator();
            while( it.hasNext() ){
                boolean changesDone = false;
                CodeNodeDataDO codeNode = (CodeNodeDataDO)it.next();
                List lineItems = codeNode.getOutputCellLineItems();
                if( lineItems != null ){
                    Iterator lineItr = lineItems.iterator();
                    while( lineItr.hasNext() ){
                        Object lineObj = lineItr.next();
                        if( lineObj instanceof CodeNodeLineItemDO ){
                            CodeNodeLineItemDO lineItem = (CodeNodeLineItemDO)lineObj;
                            String cellName = lineItem.getCellName();
                            if( lineItem != null ){
                                NodeDataDO cellObj = _xmlHandler.findNode( cellNodes, cellName );
                                if( cellObj instanceof CellNodeDataDO ){
                                    CellNodeDataDO cell = (CellNodeDataDO)cellObj;
                                    lineItem.setCellId( cell.getNodeId() );
                                    lineItem.setCellCode( cell.getCode() );
                                    changesDone = true;
                                }
                                else {
                                    // An unmatched cell name aborts the whole pass. Code nodes
                                    // handled before this one may already have been updated.
                                    String msg = "Could not find cell <" + cellName +
                                         "> for output from <" + codeNode.getNodeName() + ">";
                                    throw new ApplicationException( msg );
                                }
                            }
                        }
                    }
                }
                // A node is sent back only when at least one of its line items was remapped.
                if( changesDone ){
                    _apiSession.updateDiagramNode( containingDO, codeNode );
                }
            }
        }       
    }
    /**
     * Create Calculated Data Items in a given Flow or Campaign and update the
     * references to them with the new ids.
     * @param containingDO Flow to create the calculated data items in
     * @throws ApplicationException Anything goes wrong
     */
    private void createIBCalculatedDataItems( BaseDO containingDO ) throws ApplicationException {
        // This runs at most once per instance. The flag is set only after
        // createCalculatedDataItems returns, so a failure there leaves it false and a later call
        // repeats the whole step.
        if( !_calcDataItemListGenerated && 
                _calcDataItemList != null &&
                containingDO != null &&
                (containingDO instanceof FlowDO
                        || containingDO instanceof CampaignDO ) ){
            FlowDO flowTemplate = getFlowTemplate( containingDO );           
            List<String> calcItemIMapNames = new ArrayList<String>();
            //Calculated variable and calculated item folder imap names
            String calcVarImapName =
                CustdataResources.getResource( "tree.folderName.calculatedVariables.txt" );
            calcItemIMapNames.add( calcVarImapName );
            String calcItemsImapName =
                CustdataResources.getResource( "tree.folderName.calculatedItems.txt" );
            // The two folder names may resolve to the same text, and this check keeps the list
            // free of duplicates.
            if( !calcItemIMapNames.contains( calcItemsImapName )){
                calcItemIMapNames.add( calcItemsImapName );
            }
            if( _xmlHandler.isInbound( flowTemplate ) ){
                Iterator it = _calcDataItemList.iterator();
                while( it.hasNext() ){
                    Object next = it.next();
                    if( next != null && next instanceof CalculatedItemDO ){
                        CalculatedItemDO calcItem = (CalculatedItemDO)next;
                        //Substitute the node id and track the IMAP folder names being used
                        String oldNodeId = calcItem.getNodeId();
                        // A node id with no substitution keeps its old value.
                        if( oldNodeId != null ){
                            String newId = getSubstitution( oldNodeId );
                            if( newId != null ){
                                calcItem.setNodeId( newId );
                            }
                        }                       
                        String imapId = calcItem.getImapId();
                        // The item's own folder name is tracked as well, so ids prefixed with it
                        // are mapped below.
                        if( imapId != null &&
                                !calcItemIMapNames.contains( imapId ) ){
                            calcItemIMapNames.add( imapId );
                        }
                    }
                }
                // The flow's item list is replaced with the saved, substituted items. The returned
                // flow's items carry both their old and their new ids, which feeds the map below.
                flowTemplate.setCalculatedDataItemList( _calcDataItemList );
                FlowDO newFlow = _apiSession.createCalculatedDataItems( flowTemplate );
                _calcDataItemListGenerated = true;
                List newCalcDataItemList = newFlow.getCalculatedDataItemList();
                HashMap dataItemsMap = new HashMap();
                for( int i = 0; i < newCalcDataItemList.size(); i++ ){
                    Object newItem = newCalcDataItemList.get( i );
                    if( newItem != null && newItem instanceof CalculatedItemDO ){
                        String oldId = ((CalculatedItemDO)newItem).getOldId();
                        String newId = ((CalculatedItemDO)newItem).getId();
                        if( oldId != null && newId != null ){
                            // Ids are matched on their last dotted segment only. For example, old
                            // "Folder.C1" and new "Folder.C9" map as "C1" to "C9".
                            if( oldId.contains( "."  ) ){
                                oldId = oldId.substring( oldId.lastIndexOf( "." ) + 1 );
                            }                               
                            if( newId.contains( "." ) ){
                                newId = newId.substring( newId.lastIndexOf( "." ) + 1 );
                            }
                            dataItemsMap.put( oldId, newId );
                            //Also map the ids prefixed with each imap name
                            Iterator iterator = calcItemIMapNames.iterator();
                            while( iterator.hasNext() ){
                                String imapName = (String)iterator.next();
                                dataItemsMap.put( imapName + "." + oldId, imapName + "." + newId );
                            }
                        }
                    }
                }
                //Now update all flow nodes and subcomponents via the map
                if( dataItemsMap.size() > 0 ){
                    // Nodes are read from the newly returned flow, but updates are posted against
                    // containingDO.
                    List allNodeData = _apiSession.getAllNodeData( newFlow );
                    Iterator nodeIterator = allNodeData.iterator();
                    while( nodeIterator.hasNext() ){
                        Object next = nodeIterator.next();
                        if( next != null && next instanceof NodeDataDO ){
                            NodeDataDO nodeDataDO = (NodeDataDO)next;
                            if( doIBCalcDataItemIdSubstitutions( nodeDataDO, dataItemsMap) ){
                                _apiSession.updateDiagramNode( containingDO, nodeDataDO );
                            }
                        }
                    }
                    StandardReplyDO standardReply = _apiSession.getStandardReply( containingDO );
                    // The reply is written back only when a substitution actually changed it.
                    if( doIBCalcDataItemIdSubstitutions( standardReply, dataItemsMap ) ){
                        _apiSession.setStandardReply( containingDO, standardReply );
                    }
                    // Test cases are only changed in memory here and nothing is persisted. The
                    // result is not used.
                    doIBCalcDataItemIdSubstitutions( _templateRDMTestCases, dataItemsMap );
                }
                // The caller's flow object is refreshed from the stored copy so it holds the new
                // item ids. A campaign is not refreshed.
                if( containingDO instanceof FlowDO ){
                    FlowDO newFlowDO = _apiSession.getFlowDO( containingDO );
                    if( newFlowDO != null ){
                        List calcItemsList = newFlowDO.getCalculatedDataItemList();
                        ((FlowDO)containingDO).setCalculatedDataItemList( calcItemsList );
                    }
                }                
            }
        }
    }
    //Do substitutions on a list of test cases
    private boolean doIBCalcDataItemIdSubstitutions( List list, HashMap dataItemsMap ){
        return doIBCalcDataItemIdSubstitutions( list, dataItemsMap, 0, false );
    }
    //Do substitutions on a reply object
    private boolean doIBCalcDataItemIdSubstitutions( StandardReplyDO standardReply, HashMap dataItemsMap ){
        return doIBCalcDataItemIdSubstitutions( standardReply, dataItemsMap, 0, false );
    }
    private boolean doIBCalcDataItemIdSubstitutions( NodeDataDO nodeDataDO, 
                HashMap dataItemsMap ){
        return doIBCalcDataItemIdSubstitutions( nodeDataDO, dataItemsMap, 0, false );
    }
    //Actual code to do the substitution work based on an old item id map
    private boolean doIBCalcDataItemIdSubstitutions( BaseDO baseDO, 
            HashMap dataItemsMap, int depth, boolean updated ){
        if( baseDO != null ){
            // Past 100 levels the call only logs and returns the flag it was given, so that branch
            // is left partly unsubstituted instead of overflowing the stack. Each object and each
            // list adds a level, so a list element sits two levels below its owner.
            if( depth > 100 ){
                String msg = "Looping recursion encontered in object class " + baseDO.getClass().getName();
                getLog().log( 6, msg );
            }
            else if( baseDO instanceof EventDataDO ){
                EventDataDO event = (EventDataDO)baseDO;
                List replyVars = event.getReplyVars();
                List requestVars = event.getRequestVars();
                List allVars = new ArrayList();
                if( replyVars != null ){
                    allVars.addAll( replyVars );
                }
                if( requestVars != null ){
                    allVars.addAll( requestVars );
                }
                // The flag is passed down and OR-ed back in, so once any substitution happens the
                // result stays true for the rest of the walk.
                updated |= doIBCalcDataItemIdSubstitutions( allVars, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof EventReplyDO ){
                EventReplyDO event = (EventReplyDO)baseDO;
                List replyVars = event.getReplyVars();
                List allVars = new ArrayList();
                if( replyVars != null ){
                    allVars.addAll( replyVars );
                }
                updated |= doIBCalcDataItemIdSubstitutions( allVars, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof IBVariableDO ){
                IBVariableDO ibVar = (IBVariableDO)baseDO;
                List allVals = new ArrayList();
                // Any of these four values may be null, and the list walk skips nulls.
                allVals.add( ibVar.getValue() );
                allVals.add( ibVar.getDefaultValue() );
                allVals.add( ibVar.getErrorValue() );
                allVals.add( ibVar.getExpectedValue() );
                updated |= doIBCalcDataItemIdSubstitutions( allVals, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof IBVariableValueDO ){
                IBVariableValueDO ibValue = (IBVariableValueDO)baseDO;
                Object oldId = ibValue.getVarInfoId();
                // Only String values count as mappings, which keeps the cast below valid.
                if( hasMapping( dataItemsMap, oldId ) ){
                    Object newId = dataItemsMap.get( oldId );
                    ibValue.setVarInfoId( (String)newId );
                    updated = true;
                }
            }
            else if( baseDO instanceof FilterNodeDO ){
                FilterNodeDO filterNode = (FilterNodeDO)baseDO;
                VarRefDO varRef = filterNode.getVarRef();
                updated |= doIBCalcDataItemIdSubstitutions( varRef, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof LogicNodeDO ){
                LogicNodeDO logicNode = (LogicNodeDO)baseDO;               
                List children = logicNode.getChildren();
                updated |= doIBCalcDataItemIdSubstitutions( children, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof MultiSelectNodeDataDO ){
                MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO)baseDO;
                SQLExpressionDO sqlExpression = multiSelect.getSQLExpression();
                updated |= doIBCalcDataItemIdSubstitutions( sqlExpression, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof ProcessNodeDataDO ){
                ProcessNodeDataDO processNode = (ProcessNodeDataDO)baseDO;
                ProcessDO process = processNode.getProcess();
                List inputVars = process.getInputVariableList();
                updated |= doIBCalcDataItemIdSubstitutions( inputVars, dataItemsMap, depth + 1, updated );
                List outputVars = process.getOutputVariableList();
                updated |= doIBCalcDataItemIdSubstitutions( outputVars, dataItemsMap, depth + 1, updated );                
            }
            else if( baseDO instanceof ReplyNodeDataDO ){
                ReplyNodeDataDO reply = (ReplyNodeDataDO)baseDO;
                EventReplyDO replyEvent = reply.getEventReply();
                updated |= doIBCalcDataItemIdSubstitutions( replyEvent, dataItemsMap, depth + 1, updated );
                List contactHistVars = reply.getContactHistoryVariables();
                updated |= doIBCalcDataItemIdSubstitutions( contactHistVars, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof SelectNodeDataDO ){
                SelectNodeDataDO selectNode = (SelectNodeDataDO)baseDO;
                Object oldId = selectNode.getVarInfoId();
                if( hasMapping( dataItemsMap, oldId ) ){
                    Object newId = dataItemsMap.get( oldId );
                    selectNode.setVarInfoId( (String)newId );
                    updated = true;                   
                }
                VarRefDO varRef = selectNode.getVarRefDO();
                if( varRef != null ){
                    updated |= doIBCalcDataItemIdSubstitutions( varRef, dataItemsMap, depth + 1, updated );
                }
            }
            else if( baseDO instanceof SplitNodeDataDO ){
                SplitNodeDataDO splitNode = (SplitNodeDataDO)baseDO;
                NodeDataDO splitOnNode = splitNode.getSplitOnNodeDataDO();
                updated |= doIBCalcDataItemIdSubstitutions( splitOnNode, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof SQLExpressionDO ){
                SQLExpressionDO sql = (SQLExpressionDO)baseDO;
                AbstractNodeDO absNode = sql.getRootNode();
                updated |= doIBCalcDataItemIdSubstitutions( absNode, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof StartNodeDataDO ){
                StartNodeDataDO startNode = (StartNodeDataDO)baseDO;
                EventDataDO event = startNode.getEvent();
                updated |= doIBCalcDataItemIdSubstitutions( event, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof StandardReplyDO ){
                StandardReplyDO standardReply = (StandardReplyDO)baseDO;
                EventReplyDO eventReply = standardReply.getEventReply();
                updated |= doIBCalcDataItemIdSubstitutions( eventReply, dataItemsMap, depth + 1, updated );
                List contactHistory = standardReply.getContactHistoryVariables();
                updated |= doIBCalcDataItemIdSubstitutions( contactHistory, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof VarRefDO ){
                VarRefDO varRefDO = (VarRefDO)baseDO;
                Object oldId = varRefDO.getVarInfoId();
                if( hasMapping( dataItemsMap, oldId ) ){
                    Object newId = dataItemsMap.get( oldId );
                    varRefDO.setVarInfoId( (String)newId );
                    updated = true;
                }
            }
            else if( baseDO instanceof CHandRHNodeDataDO ){
                CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)baseDO;
                List variables = nodeData.getVariables();
                updated |= doIBCalcDataItemIdSubstitutions( variables, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof TestCaseDO ){
                TestCaseDO testCase = (TestCaseDO)baseDO;
                List requestVars = testCase.getRequestVars();
                updated |= doIBCalcDataItemIdSubstitutions( requestVars, dataItemsMap, depth + 1, updated );
                List replyVars = testCase.getReplyVars();
                updated |= doIBCalcDataItemIdSubstitutions( replyVars, dataItemsMap, depth + 1, updated );
            }
        }
        return updated;
    }
    private boolean doIBCalcDataItemIdSubstitutions( List list, 
            HashMap dataItemsMap, 
            int depth,
            boolean updated ){
        if( list != null ){
            Iterator it = list.iterator();
            while( it.hasNext() ){
                Object next = it.next();
                // Entries that are null or are not BaseDO are skipped without error.
                if( next != null && next instanceof BaseDO ){
                    updated |= doIBCalcDataItemIdSubstitutions( (BaseDO)next, dataItemsMap, depth + 1, updated );
                }
            }           
        }
        return updated;       
    }
    /**
     * Does the map have a valid mapping for a given key
     * @param dataItemsMap Map that has the key mappings
     * @param key Key to check
     * @return Boolean result
     */
    boolean hasMapping( HashMap dataItemsMap, Object key ){
        boolean found = false;
        if( dataItemsMap != null && key != null ){
            Object value = dataItemsMap.get( key );
            if( value != null && value instanceof String ){
                found = true;
            }
        }        
        return found;        
    }
    //Get the flow template DO if the containingDO is a campaign or a flow
    //otherwise returns null
    private FlowDO getFlowTemplate( BaseDO containingDO ) throws ApplicationException {
        FlowDO flowTemplate = null;
        if( containingDO instanceof FlowDO ){
            flowTemplate = (FlowDO)containingDO;
        }
        else if( containingDO instanceof CampaignDO ){
            flowTemplate = _apiSession.getFlowDO( (CampaignDO)containingDO );
        }
        return flowTemplate;       
    }

	/**
	 * Replaces the event of a start node with the matching event of the target
	 * context, after merging the reply and request variables of the source
	 * event into it.
	 */
	private void updateStartEvent(NodeDataDO sourceDO)
			throws ApplicationException {
		// Going through Object lets the instanceof check compile whatever the static relation
		// between the declared type and StartNodeDataDO.
		if ((Object) sourceDO instanceof StartNodeDataDO) {
			StartNodeDataDO startNode = (StartNodeDataDO) (Object) sourceDO;
			EventDataDO sourceEvent = startNode.getEvent();
			if (sourceEvent != null) {
				EventDataDO targetEvent = _apiSession
						.findEventByName(sourceEvent);
				if (targetEvent != null) {
					List sourceReplyVars = ClassTester.cleanList(
							sourceEvent.getReplyVars(), IBVariableDO.class);
					List targetReplyVars = ClassTester.cleanList(
							targetEvent.getReplyVars(), IBVariableDO.class);
					_xmlHandler.updateIBVariableList(sourceReplyVars,
							targetReplyVars);

					List sourceRequestVars = ClassTester
							.cleanList(sourceEvent.getRequestVars(),
									IBVariableDO.class);
					List targetRequestVars = ClassTester
							.cleanList(targetEvent.getRequestVars(),
									IBVariableDO.class);
					_xmlHandler.updateIBVariableList(sourceRequestVars,
							targetRequestVars);

					// Now update the event with the updated lists.
					targetEvent.setReplyVars(targetReplyVars);
					targetEvent.setRequestVars(targetRequestVars);
					// The start node is only switched to the target event when that event exists.
					// Otherwise it keeps the source event.
					startNode.setEvent(targetEvent);
				}
				// The event can't be found in the target context; the import
				// goes on, but the campaign will need fixing later.
				else {
					// A missing event is logged and the import continues. The start node keeps the
					// source event.
					StringBuffer buf = new StringBuffer(
							"Failed to find Event <");
					buf.append(sourceEvent.getName());
					buf.append("> in target context <");
					buf.append(_apiSession.getCurrentBussinessContextName());
					buf
							.append(">. Import will continue, but the imported campaign will require fixing.");
					getLog().log(5, buf.toString());
				}
			}
		}
	}

	/**
	 * Initializes the publish version history of a campaign when the import
	 * mode is New or Replace.
	 * 
	 * @param dataDO
	 * @param importMode
	 * @return baseDO
	 * @throws ApplicationException
	 */
	private BaseDO initializeCampaignPublishVersionHistory(BaseDO dataDO,
			String importMode) throws ApplicationException {
		if (dataDO != null) {
			if (dataDO instanceof CampaignDO) {
				// The mode is matched case-insensitively, so "replace" also counts. A null or any
				// other mode returns the campaign as it was.
				if (importMode != null
						&& ("New".equalsIgnoreCase(importMode) || ("Replace"
								.equalsIgnoreCase(importMode)))) {
					CampaignDO campData = (CampaignDO) dataDO;
					// The result replaces dataDO, so callers must use the returned object rather
					// than the one they passed in.
					dataDO = _apiSession
							.initializeCampaignPublishVersionHistory(campData);
				}
			}
		}
		return dataDO;
	}

	/**
	 * Recasts the list values of a selection list on a date or numeric
	 * variable to the proper type.
	 * 
	 * @param sourceDO
	 * @throws ApplicationException
	 */
	private void fixNumericSelectionListValues(BaseDO sourceDO)
			throws ApplicationException {
		if (sourceDO != null) {
			if ((Object) sourceDO instanceof MultiSelectNodeDataDO) {
				// Selection lists (MultiSelects)
				MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO) (Object) sourceDO;
				SQLExpressionDO sqlExpression = multiSelect
						.getSQLExpression();
				if (sqlExpression != null) {
					AbstractNodeDO abstractNode = sqlExpression
							.getRootNode();
					if (abstractNode != null) {
						if ((Object) abstractNode instanceof FilterNodeDO) {
							FilterNodeDO filter = (FilterNodeDO) (Object) abstractNode;
							VarRefDO varRef = filter.getVarRef();
							if (varRef != null) {
								// Char variables and variables with no type are left alone. Any
								// other type reaches the recast below.
								if (varRef.getType() != null
										&& !"Char".equals(varRef.getType())) {
									// We have something we can look at.
									String type = varRef.getType();
									List values = filter.getValues();
									if (values != null) {
										for (int listPos = 0; listPos < values
												.size(); listPos++) {
											Object thisValue = values
													.get(listPos);
											/*
											 * We only deal with lists at
											 * this point.
											 */
											if (thisValue instanceof List) {
												/*
												 * Recast all the values of
												 * the list to the proper
												 * type.
												 */
												Class cls = null;
												if (type.equals("Date")) {
													cls = Date.class;
												} else if (type
														.equals("Numeric")) {
													cls = Double.class;
												} else {
													// An unknown non-Char type fails only if a list
													// value is actually present. A filter with no list
													// values passes silently.
													throw new CodingException(
															"Unexpected varType "
																	+ type);
												}
												List newValues = _xmlHandler
														.recastList(
																(List) thisValue,
																cls);
												values.set(listPos,
														newValues);
											}
										}

									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Helper function that turns a value into a double, or null if it can't
	 * be parsed.
	 * 
	 * @param obj
	 * @return
	 */
	private Double createDouble(Object obj) {
		Double value = null;
		if (obj != null) {
			String stringValue = obj.toString();
			try {
				// Any parse failure gives null instead of an exception. For example, "12.5" gives
				// 12.5, " 3 " gives 3.0, and "abc" gives null.
				value = new Double(stringValue);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Helper function that turns a value into a date, or null if it can't be
	 * parsed.
	 * 
	 * @param obj
	 * @return
	 */
	private Date createDate(DateHandler dateHandler, Object obj) {
		// Null is returned when there is no date handler, no value, or a value the handler
		// rejects.
		Date value = null;
		if (dateHandler != null) {
			if (obj != null) {
				String stringParam = obj.toString();
				try {
					value = dateHandler.stringToDate(null, stringParam);
				} catch (ApplicationException e) {
					// The value is simply left unset.
				}
			}
		}
		return value;
	}

	private void setNumberDeleted(int numberDeleted) {
		_numberDeleted = numberDeleted;
	}

	public int getNumberDeleted() {
		return _numberDeleted;
	}

	/**
	 * Builds the treatment universe of a campaign from the treatments found
	 * on, or created in, the target system, and sets it on the campaign.
	 * 
	 * @param baseDO
	 * @param importProperties
	 * @return the new treatment universe, or null if there is none
	 * @throws ApplicationException
	 */
	private List makeCampaignTreatmentUniverse(BaseDO baseDO,
			ImportProperties importProperties) throws ApplicationException {
		List newUniverse = null;
		if (baseDO != null && baseDO instanceof CampaignDO) {
			CampaignDO templateCamp = (CampaignDO) baseDO;
			List<TreatmentDO> templateUniverse = templateCamp
					.getTreatmentUniverse();
			if (templateUniverse != null) {
				templateUniverse = ClassTester.cleanList(templateUniverse,
						TreatmentDO.class);
				newUniverse = new ArrayList<>();
				for (Iterator<TreatmentDO> it = templateUniverse.iterator(); it
						.hasNext();) {
					TreatmentDO sourceCampaignTreatment = it.next();
					// Both attachment stores are read before the lookups and the clone, and
					// written back after them, so each treatment ends up with the store it held on
					// entry.
					List<AttachmentTemporaryStorageDO> sourceCampaignAttachmentData = sourceCampaignTreatment
							.getAttachmentsTempStore();
					TreatmentDO sourceSystemTreatment = _apiSession
							.findSourceSystemTreatmentDefinition(sourceCampaignTreatment);
					List<AttachmentTemporaryStorageDO> sourceSystemAttachmentData = sourceSystemTreatment == null ? null : sourceSystemTreatment
							.getAttachmentsTempStore();
					TreatmentDO targetTreatment = _apiSession
							.getTreatment(sourceCampaignTreatment);
					boolean createOnTarget = false;
					// This is recorded before the fallback creation, so it tells whether the
					// treatment already existed on the target, not whether one was obtained.
					boolean treatmentFoundOnTargetSystem = targetTreatment != null;
					if (!treatmentFoundOnTargetSystem) {
						targetTreatment = _apiSession
								.makeTreatmentFromContainedTemplate(sourceCampaignTreatment);
					}
					// Being neither found nor creatable aborts this unit with an
					// ApplicationException, and no partial universe is set on the campaign.
					if (targetTreatment == null) {
						String fullPath = _xmlHandler.getFullPathAndName(
								sourceCampaignTreatment, _apiSession
										.getRootFolder());
						String msg = "Failed to find or create treatment <"
								+ fullPath + ">";
						throw new ApplicationException(msg);
					}
					/*
					 * Use a clone of the campaign's treatment that carries the
					 * identity of the target treatment.
					 */
					TreatmentDO treatmentToUse = null;
					// The clone keeps everything from the campaign's own treatment. Only the
					// surrogate key, folder, id and code are taken from the target treatment, so
					// the imported campaign points at the target's identity but keeps its own
					// content.
					treatmentToUse = (TreatmentDO) fullClone(sourceCampaignTreatment);
					treatmentToUse.setSurrogateKeyNbr(targetTreatment
							.getSurrogateKeyNbr());
					treatmentToUse.setFolder(targetTreatment.getFolder());
					treatmentToUse.setId(targetTreatment.getId());
					treatmentToUse.setCode(targetTreatment.getCode());
					newUniverse.add(treatmentToUse);
					if (sourceSystemTreatment != null) {
						_xmlHandler.setAttachmentTempStore(sourceSystemTreatment,
								sourceSystemAttachmentData);
					}
					_xmlHandler.setAttachmentTempStore(
							sourceCampaignTreatment,
							sourceCampaignAttachmentData);
					setTreatmentUpdatesPending(treatmentToUse,
							sourceSystemTreatment, sourceCampaignTreatment,
							treatmentFoundOnTargetSystem, targetTreatment);
					String sourceId = sourceCampaignTreatment.getId();
					String targetId = treatmentToUse.getId();
					// A substitution is recorded only when both ids are present and differ. An
					// unchanged id needs no remapping.
					if (sourceId != null && targetId != null
							&& !sourceId.equals(targetId)) {
						setSubstitution(sourceId, targetId);
					}
				}
				// Any non-null source universe is replaced, even an empty one. A null universe
				// leaves the campaign untouched and the method returns null.
				templateCamp.setTreatmentUniverse(newUniverse);
			}
		}
		return newUniverse;
	}

	/**
	 * Used to find a treatment in a list. Returns null if not found.
	 * 
	 * @param list
	 * @param treatment
	 * @return
	 */
	private TreatmentDO findTreatmentInList(List list, TreatmentDO treatment) {
		TreatmentDO treatmentFound = null;
		if (list != null && treatment != null) {
			String name = treatment.getName();
			FolderDO folder = treatment.getFolder();
			BusinessContextDO context = _apiSession.getBusinessContext();
			// The first entry matching by folder and name in the current business context wins.
			// Later duplicates are never returned.
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object next = it.next();
				if (next instanceof TreatmentDO) {
					TreatmentDO thisTreatment = (TreatmentDO) next;
					if (ClassTester.isTreatmentMatch(folder, name, thisTreatment
							.getFolder(), thisTreatment.getName(), context)) {
						treatmentFound = thisTreatment;
						break;
					}
				}
			}
		}
		return treatmentFound;
	}

	private void updateTreatmentCampaignSetReference(BaseDO containingDO,
			BaseDO baseDO) throws ApplicationException {
		if ((Object) baseDO instanceof ReplyNodeDataDO) {
			ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) (Object) baseDO;
			List audienceList = replyNodeDataDO.getAudienceList();
			if (audienceList != null) {
				for (Iterator alit = audienceList.iterator(); alit.hasNext();) {
					Object obj = alit.next();
					if (obj != null) {
						if (obj instanceof AudienceDO) {
							AudienceDO audienceDO = (AudienceDO) obj;
							/*
							 * This is the arbitration group which includes the
							 * treatment campaign set reference that we need to
							 * reset to the one found on the target.
							 */
							ArbitrationGroupDO arbitrationGroupDO = audienceDO
									.getArbitrationGroup();
							if (arbitrationGroupDO != null) {
								FolderDO sourceFolder = arbitrationGroupDO
										.getTreatmentCampaignSetFolder();
								String sourceId = arbitrationGroupDO
										.getTreatmentCampaignSetID();
								String sourceName = arbitrationGroupDO
										.getTreatmentCampaignSetName();
								// Both the folder and the name are needed for the lookup. Without
								// either, the arbitration group is left as it was.
								if (sourceFolder != null && sourceName != null) {
									FolderDO targetFolder = new FolderDO(
											sourceFolder);
									String targetName = sourceName;
									String targetId = _apiSession
											.findTreatmentCampaignSetId(
													targetFolder, targetName);
									if (targetId == null) {
										StringBuffer buf = new StringBuffer(
												"Treatment campaign set <");
										buf.append(targetName);
										buf.append("> in folder <");
										buf.append(targetFolder
												.getFullPathName());
										buf
												.append("> could not be found. The treatment campaign set must be created before this campaign can be validated.");
										getLog().log(5, buf.toString());
									}
									// The ID is set even when the lookup returned null. A missing
									// campaign set clears the reference and is only logged, so the
									// import goes on.
									arbitrationGroupDO.setTreatmentCampaignSetID(targetId);
								}
							}
						}
					}
				}
			}
		}
	}

	private void updateTreatmentsFromUniverse(BaseDO containingDO,
			BaseDO baseDO, List treatmentUniverse) throws ApplicationException {
		if (baseDO != null) {
			if ((baseDO instanceof CommunicationDO)
					|| ((Object) baseDO instanceof ReplyNodeDataDO)
					|| (baseDO instanceof StandardReplyDO)) {
				List audienceList = null;
				CommunicationDO commDO = null;
				ReplyNodeDataDO replyDO = null;
				StandardReplyDO stndReplyDO = null;
				// A StandardReplyDO has no audience list, so its own treatment list is verified
				// directly instead.
				if (baseDO instanceof CommunicationDO) {
					commDO = (CommunicationDO) baseDO;
					audienceList = commDO.getAudienceList();
				} else if ((Object) baseDO instanceof ReplyNodeDataDO) {
					replyDO = (ReplyNodeDataDO) (Object) baseDO;
					audienceList = replyDO.getAudienceList();
				} else if (baseDO instanceof StandardReplyDO) {
					stndReplyDO = (StandardReplyDO) baseDO;
				} else {
					// Any other class is unexpected here.
					throw new ApplicationException(
							"baseDO of unexpected class + " + baseDO.getClass());
				}
				// Update the treatments of the standard reply, or of every
				// audience.
				if (stndReplyDO != null) {
					List treatmentList = stndReplyDO.getTreatmentList();
					List newTreatmentList = getVerifiedTreatmentList(
							treatmentList, true);
					stndReplyDO.setTreatmentList(newTreatmentList);
				} else if (audienceList != null) {
					for (Iterator audIt = audienceList.iterator(); audIt
							.hasNext();) {
						Object nextAud = audIt.next();
						if (nextAud != null) {
							if (nextAud instanceof AudienceDO) {
								AudienceDO audience = (AudienceDO) nextAud;
								List treatmentList = audience
										.getTreatmentList();
								// Custom details of each imported treatment are copied onto the
								// verified copy, so they survive the swap for the universe's
								// treatment.
								List newTreatmentList = getVerifiedTreatmentList(
										treatmentList, true);
								audience.setTreatmentList(newTreatmentList);
							}
						}
					}
				}
			}
		}
	}

	private List getVerifiedTreatmentList(List oldList)
			throws ApplicationException {
		return getVerifiedTreatmentList(oldList, false);
	}

	/**
	 * A null input list gives null, not an empty list. A treatment with no match in the template
	 * universe fails the whole call rather than being skipped.
	 */
	private List getVerifiedTreatmentList(List oldList,
			boolean saveCustomFields) throws ApplicationException {
		List newList = null;
		if (oldList != null) {
			newList = new ArrayList();
			/*
			 * Each treatment of the old list is looked up in the template
			 * treatment universe, and the treatment found there is put in its
			 * place.
			 */
			for (Iterator treatmentIt = oldList.iterator(); treatmentIt
					.hasNext();) {
				Object nextTreatObj = treatmentIt.next();
				if (nextTreatObj != null) {
					if (nextTreatObj instanceof TreatmentDO) {
						TreatmentDO oldTreatment = (TreatmentDO) nextTreatObj;
						// Entries coded _NOT TREATMENT are dropped from the result without error,
						// as are null and non-TreatmentDO entries.
						if (!isNotTreatment(oldTreatment)) {
							// This lookup depends on _templateTreatmentUniverse having been filled
							// first. While it is null, every real treatment fails to match and the
							// import throws.
							TreatmentDO foundTreatment = findTreatmentInList(
									_templateTreatmentUniverse, oldTreatment);
							if (foundTreatment == null) {
								StringBuffer buf = new StringBuffer(
										"The Treatment <");
								FolderDO folder = oldTreatment.getFolder();
								if (folder != null) {
									buf.append(folder.getFullPathName());
									buf.append("\\");
								}
								buf.append(oldTreatment.getName());
								buf
										.append("> is part of the import but no matching Treatment was found in the Treatment Universe.");
								throw new ApplicationException(buf.toString());
							} else {
								/*
								 * A copy of foundTreatment needs to be made
								 * since modifying the custom details of the
								 * foundTreatment TreatmentDO can affect other
								 * logical units.
								 */
								TreatmentDO newTreatment = (TreatmentDO) ClassTester.copyObject(foundTreatment);

								/*
								 * Here the custom details of the oldTreatment
								 * TreatmentDO are placed on the newTreatment TreatmentDO
								 */
								if (saveCustomFields) {
									copyCustomDetails(oldTreatment, newTreatment);
								}
								newList.add(newTreatment);
							}
						}
					}
				}
			}
		}
		return newList;
	}

	private void getCodeAndIncrementVersionFromExistingTreatment(
			TreatmentDO old, TreatmentDO treatment)
			throws ApplicationException {
		if (treatment != null && old != null) {
			// Code and code number are carried over unchanged from the existing treatment. Only
			// the versions move forward.
			String code = old.getCode();
			int codeNumber = old.getCodeNumber();
			int userVersion = old.getUserVersion();
			long realVersion = old.getRealVersion();
			
			treatment.setCode(code);
			treatment.setCodeNumber(codeNumber);
			// The old treatment is not changed, because only the local copies are incremented. For
			// example, an old user version of 3 and real version of 7 give 4 and 8 on the new
			// treatment.
			userVersion++;
			treatment.setUserVersion(userVersion);
			treatment.setRealVersion(++realVersion);
		}
	} 
	public boolean isOrignalTreatmentDeleted()
	{
		return _orignalTreatmentDeleted;
	}
	
	private boolean isNotTreatment(TreatmentDO treatment) {
		boolean notTreatment = false;
		if (treatment != null) {
			/*
			 * The code _NOT TREATMENT marks an entry that is not a treatment.
			 */
			if (_notTreatmentCode.equals(treatment.getCode())) {
				notTreatment = true;
			}
		}
		return notTreatment;
	}

	/**
	 * Fills in the source business context ID of the import properties from
	 * the node when it is missing.
	 */
	private void checkSourceContextId(Node node) {
		if (node != null) {
			ImportProperties importProperties = getImportProperties(node);
			if (importProperties != null) {
				String originalId = importProperties.getBusinessContextId();
				// Only a missing or empty ID is filled from the node. An ID already present is
				// kept even if the node carries another.
				if (originalId == null || originalId.length() == 0) {
					String contextId = _xmlHandler.findTagValue(node, "BusinessContextId", null);
					// When the node has no BusinessContextId tag, the properties stay without an
					// ID.
					if (contextId != null) {
						importProperties.setBusinessContextId(contextId);
					}
				}
			}
		}
	}

	/**
	 * Replaces the users of the notifications configured on a flow with the
	 * matching users of the target system, and removes those that have no
	 * match.
	 * 
	 * @param baseDO
	 * @return true if the baseDO was changed at all.
	 * @throws ApplicationException
	 */
	private boolean consolidateNotificationUsers(BaseDO baseDO)
			throws ApplicationException {
		boolean changed = false;
		if (baseDO != null) {
			if (baseDO instanceof FlowDO) {
				FlowDO flowDO = (FlowDO) baseDO;
				/*
				 * Get the configured notifications from the flow.
				 */
				List configNotifications = flowDO.getConfiguredNotifications();
				if (configNotifications != null) {
					for (int i = 0; i < configNotifications.size(); i++) {
						Object objecti = configNotifications.get(i);
						if (objecti != null) {
							if (objecti instanceof NotificationDO) {
								NotificationDO notification = (NotificationDO) objecti;
								/*
								 * Collect the notification events for the
								 * current notification
								 */
								List events = notification.getEvents();
								if (events != null) {
									/*
									 * Loop through any notification events
									 */
									for (int j = 0; j < events.size(); j++) {
										Object objectj = events.get(j);
										if (objectj != null) {
											if (objectj instanceof NotificationEventDO) {
												NotificationEventDO event = (NotificationEventDO) objectj;
												/*
												 * Collect the CC list and the
												 * To list for the notification
												 * event. A null list needs no
												 * replacing.
												 */
												List ccList = event.getCcList();
												List toList = event.getToList();
												// 1 = To, 2 = CC
												for (int k = 1; k < 3; k++) {
													List userList = null;
													/*
													 * Get the To list first
													 */
													if (k == 1) {
														userList = toList;
													} else {
														userList = ccList;
													}
													/*
													 * Now loop through either
													 * the TO or CC list
													 */
													if (userList != null) {
														/*
														 * Loop from back to
														 * front so that
														 * removing an entry
														 * doesn't disturb the
														 * ones still to come.
														 */
														for (int l = userList
																.size() - 1; l >= 0; l--) {
															// Removing by index only works because the loop runs
															// from the end. A forward loop would skip the entry
															// that slides into the removed slot.
															Object objectl = userList
																	.get(l);
															if (objectl != null) {
																if (objectl instanceof UserAndGroupDO) {
																	UserAndGroupDO thisUser = (UserAndGroupDO) objectl;
																	/*
																	 * Get the
																	 * matching
																	 * user in
																	 * the target
																	 * context
																	 */
																	UserAndGroupDO foundUser = _apiSession
																			.getMatchingUser(
																					thisUser,
																					true,
																					true);
																	if (foundUser != null) {
																		/*
																		 * We found a user so replace it.
																		 */
																		userList
																				.set(
																						l,
																						foundUser);
																	} else {
																		/*
																		 * Remove the user that has no
																		 * match on the target and log it.
																		 */
																		userList
																				.remove(l);
																		logNotificationUserNotFound(thisUser);
																		/*
																		 * Set the changed flag to indicate
																		 * that the object had to change.
																		 */
																		changed = true;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return changed;
	}

	private void logNotificationUserNotFound(UserAndGroupDO thisUser) {
		if (thisUser != null) {
			StringBuffer buf = new StringBuffer("No user ");
			// The same group check is repeated so that both halves of the message name a group
			// consistently.
			if (thisUser.getIsAGroup()) {
				buf.append("group ");
			}
			buf.append("<");
			buf.append(thisUser.getName());
			buf.append("> could be found. This user ");
			if (thisUser.getIsAGroup()) {
				buf.append("group ");
			}
			buf.append("will be removed from any notifications.");
			String msg = buf.toString();
			getLog().logOneTime(5, msg);
		}
	}

	private void createNotes(BaseDO baseDO) throws ApplicationException {
		if (baseDO != null) {
			if (baseDO instanceof FlowDO) {
				FlowDO flowDO = (FlowDO) baseDO;
				List notesTemplate = ClassTester.cleanList(flowDO
						.getNoteList(), NoteDO.class);
				if (notesTemplate != null) {
					// An empty or null note list leaves the flow's note list untouched, and no
					// create call is made.
					if (notesTemplate.size() > 0) {
						List newNotes = _apiSession.createNotes(flowDO,
								notesTemplate);
						flowDO.setNoteList(newNotes);
					}
				}
			}
		}
	}

	private FlowDO updateAnnotations(FlowDO template, FlowDO target)
			throws ApplicationException {
		FlowDO returnValue = target;
		if (template != null) {
			if (target != null) {
				String annotations = template.getAnnotationXml();
				if (annotations != null && annotations.length() > 0) {
					/*
					 * Copy the annotations onto the target flow and update it.
					 */
					target.setAnnotationXml(annotations);
					// The flow returned by updateFlow is what is returned. When the template has
					// no annotation XML, the target comes back with no update made.
					returnValue = (FlowDO) _apiSession.updateFlow(target);
				}
			}
		}
		return returnValue;
	}

	/**
	 * Makes sure that the folder of a context based lockable object lies
	 * under the root data folder path, and sets that folder on the object.
	 * 
	 * @param baseDO
	 * @throws ApplicationException
	 */
	private void verifyParentFolderForDeletion(BaseDO baseDO)
			throws ApplicationException {
		if (baseDO != null) {
			if (baseDO instanceof LockableDO) {
				// Only context-based lockable objects that support a folder are touched.
				// Everything else passes through unchanged.
				if (!ClassTester.isNonContextBasedLockable(baseDO)) {
					if (_xmlHandler.supportsFolderDO(baseDO)) {
						FolderDO folderToUse = null;
						// A missing folder or a folder with no path is handled as the empty path,
						// which then falls into the combine branch below.
						String currentFullPath = "";
						/*
						 * Chase the folder down
						 */
						FolderDO currentFolder = _xmlHandler
								.getFolder(baseDO);
						/*
						 * Get the current path; a missing folder or path
						 * counts as an empty path.
						 */
						if (currentFolder != null) {
							currentFullPath = currentFolder.getFullPathName();
							if (currentFullPath == null) {
								currentFullPath = "";
							}
						}
						currentFullPath = _xmlHandler
								.stripLeadingAndTrailingFolderSeparators(currentFullPath);
						/*
						 * This is the target import folder path.
						 */
						String rootFolderPath = _apiSession
								.getRootDataFolderPath();
						// A path already under the root data folder is used as it is. Any other
						// path, for example "Campaigns/Q1" with a root of "Data", is combined with
						// the root.
						if (currentFullPath.startsWith(rootFolderPath)) {
							/*
							 * This object already lives in some data partition
							 * folder
							 */
							folderToUse = new FolderDO(currentFullPath);
						} else {
							/*
							 * This object does not live in a data partition
							 * folder. Combine its path with the root import
							 * folder.
							 */
							folderToUse = new FolderDO(currentFullPath,
									rootFolderPath);
						}
						/*
						 * Now, set this fixed explicit folder onto the object.
						 */
						_xmlHandler.setFolder(baseDO, folderToUse);
					}
				}
			}
		}
	}

    /**
     * Set the status for the given campaign if the {@link BaseDO} object
     * is a campaign.
     *
     * @param baseDO The {@link BaseDO} object, which can be any type,
     *  but only does something for a campaign.
     * @param statusId The name of the status to set. If null, no status
     *  is set.
     */
    private void setCampaignStatus(final BaseDO baseDO,
                                   final String statusId)
    {
        if (baseDO instanceof CampaignDO)
        {
            if (statusId != null)
            {
                CampaignDO campaignDO = (CampaignDO)baseDO;

                List occurrences = campaignDO.getOccurences();

                // Only a campaign with exactly one occurrence gets the status. With no occurrences
                // or several, nothing is set, and a non-OccurenceDO entry is skipped.
                if (occurrences != null && occurrences.size() == 1)
                {
                    Object object = occurrences.get(0);

                    if (object instanceof OccurenceDO)
                    {
                        OccurenceDO occurrence = (OccurenceDO)object;

                        occurrence.setStatusId(statusId);
                    }
                }
            }
        }
    }

    /**
     * Copy the custom details prompt values and promptValuesXMLMap from the sourceTreatment
     * to the targetTreatment.
     *
     * @param sourceTreatment
     * @param targetTreatment
     */
    private void copyCustomDetails(final TreatmentDO sourceTreatment,
                                   final TreatmentDO targetTreatment)
    {
        if (sourceTreatment != null && targetTreatment != null)
        {
            // Both values are set on the target even when the source returns null, so the target's
            // existing prompt values are overwritten rather than merged.
            PromptValuesInterface pfi = sourceTreatment.getPromptValues();

            Map<String, String> xmlMap = sourceTreatment.getPromptValuesXMLMap();

            targetTreatment.setPromptValues(pfi);
            targetTreatment.setPromptValuesXMLMap(xmlMap);
        }
    }

    /**
     * Copy custom dynamic field values from the sourceTreatment to the target treatment
     *
     * @param sourceTreatment
     * @param targetTreatment
     */
    private void copyCustomDynamicFieldValues(final TreatmentDO sourceTreatment,
                                              final TreatmentDO targetTreatment)
    {
        if (sourceTreatment != null &&
            targetTreatment != null &&
            sourceTreatment.isDynamic() &&
            targetTreatment.isDynamic())
        {
            // Fields are paired by name, and only when both treatments are dynamic and both fields
            // are dynamic with equal data types. Source fields with no named counterpart in the
            // target are skipped.
            List<FieldInfoDO> sourceCustom = sourceTreatment.getCustomDetailList();

            if (sourceCustom != null)
            {
                for (FieldInfoDO sourceField : sourceCustom)
                {
                    int type = sourceField.getDataType();

                    if (sourceField != null && sourceField.isDynamicField())
                    {
                        String fieldName = sourceField.getName();

                        FieldInfoDO targetField = targetTreatment.getCustomDetailByName(fieldName, false);

                        if (targetField != null && targetField.isDynamicField())
                        {
                            type = sourceField.getDataType();

                            if (type == targetField.getDataType())
                            {
                                // Type 5 values are not copied across. The target gets its own
                                // matching entry from its possible values, and keeps its current
                                // value if no entry has both the same value and display value.
                                if (type == 5)
                                {
                                    Object sourceValue = sourceField.getValue();

                                    if (sourceValue instanceof ListValueDisplayDO)
                                    {
                                        ListValueDisplayDO match =
                                            findListValue(targetField.getPossibleValues(),
                                                          (ListValueDisplayDO)sourceField.getValue());

                                        if (match != null)
                                        {
                                            targetField.setValue(match);
                                        }
                                    }
                                }
                                else
                                {
                                    // All other matching types take the source value as is.
                                    targetField.setValue(sourceField.getValue());
                                }
                            }

                        }
                    }

                }
            }

        }
    }

    /**
     * See if the toFind value-display value pair is in the list values list.
     *
     * @param values The list of possible values.
     * @param toFind The value-display value pair sought.
     *
     * @return the first matching value-display value pair if found;
     *  null if not found.
     */
    private ListValueDisplayDO findListValue(final List values,
                                             final ListValueDisplayDO toFind)
    {
        // Stays null unless an entry matches, so null inputs, an empty list or no match all return
        // null.
        ListValueDisplayDO found = null;    //pessimistic

        if (values != null && toFind != null)
        {
            String value = toFind.getValue();
            String displayValue = toFind.getDisplayValue();

            // Null and empty compare equal here. A null value or display value on either side is
            // treated as "", so a null display value matches an empty one.
            if (value == null)
            {
                value = "";
            }

            if (displayValue == null)
            {
                displayValue = "";
            }

            for (Object object : values)
            {
                if (object instanceof ListValueDisplayDO)
                {
                    ListValueDisplayDO thisListValue = (ListValueDisplayDO)object;

                    String thisValue = thisListValue.getValue();

                    if (thisValue == null)
                    {
                        thisValue = "";
                    }

                    String thisDisplayValue = thisListValue.getDisplayValue();

                    if (thisDisplayValue == null)
                    {
                        thisDisplayValue = "";
                    }

                    // Both value and display value must match. The first such entry wins, and
                    // non-ListValueDisplayDO entries are ignored.
                    if (value.equals(thisValue))
                    {
                        if (displayValue.equals(thisDisplayValue))
                        {
                            found = thisListValue;
                            break;
                        }

                    }
                }
            }

        }

        return found;
    }


    /**
     * Given an {@link Object} representing the name or ID sought,
     * use the String substitution logic to return the new String value
     * for that name or ID, if one exists.
     *
     * @param object An {@link Object} representing the name or ID sought.
     * @return The mapped value or null.
     */
    private String getSubstitution(final Object object)
    {
        String value = null;
        // Only String keys can be looked up; any other object, including null, yields null.
        if (object instanceof String)
        {
            value = getSubstitution((String)object);
        }

        return value;
    }

    /**
     * Given a String representing the name or ID sought,
     * use the String substitution logic to return the new String value
     * for that name or ID, if one exists.
     *
     * @param key A String representing the name or ID sought.
     * @return The mapped value or null.
     */
    private String getSubstitution(final String key)
    {
        String value = null;

        if (key != null)
        {
            Object subObj = _substitutions.get(key);

            // A stored pair with a null new value reads back as null, the same as no mapping.
            if (subObj instanceof StringSubstitutionPair)
            {
                StringSubstitutionPair subPair = (StringSubstitutionPair)subObj;
                value = subPair.getNew();
            }
        }

        return value;
    }

    /**
     * Returns true if a substitution exists for the given key and false otherwise.
     * The old value for each substitution represents the name or
     * ID sought, and the new value represents the mapped value.
     *
     * @param key The name or ID of the mapped value.
     * @return True if a substitution exists, false otherwise.
     */
    private boolean substitutionExists(final String key)
    {
        // True only when a non-null new value is mapped, so a pair stored with a null new value
        // counts as absent and can be replaced.
        return (getSubstitution(key) != null);
    }

    /**
     * Sets a String substitution pair to be checked for finding a
     * substitution.  The old value represents the name or ID sought,
     * and the new value represents the mapped value.
     *
     * @param oldValue The old name or ID.
     * @param newValue The new name or ID.
     */
    private void setSubstitution(final String oldValue, final String newValue)
    {
        // The first non-null mapping for a key wins, and later calls for the same old value are
        // ignored, so the order in which substitutions are added decides which one holds. A null
        // old value is never stored.
        if (oldValue != null && !substitutionExists(oldValue))
        {
            StringSubstitutionPair sub = new StringSubstitutionPair(oldValue, newValue);
            _substitutions.put(oldValue, sub);
        }
    }

    /**
     * Get the template global calculated items list and return
     * true if thisNode provided it.
     *
     * @param thisNode The {@link Node} to check.
     *
     * @return true if thisNode provided the template list of global calculated items.
     */
    private boolean getGlobalCalcItemsTemplate(final Node thisNode)
        throws ApplicationException
    {
        boolean done = false;

        if (thisNode != null)
        {
            String tagName = thisNode.getNodeName();

            if ("GlobalCalculatedItems".equals(tagName))
            {
                List list = _xmlHandler.createListOfDOs(thisNode, null);
                // The template list is replaced each time a GlobalCalculatedItems node is read. It
                // becomes an empty list rather than null when the node holds no items, and entries
                // of other types are dropped.
                _globalCalcItemsTemplate = new ArrayList<CalculatedItemDO>();

                if (list != null)
                {
                    Iterator it = list.iterator();
                    Object next;

                    while (it.hasNext())
                    {
                        next = it.next();

                        if (next instanceof CalculatedItemDO)
                        {
                            _globalCalcItemsTemplate.add((CalculatedItemDO)next);
                        }

                    }

                }

                // Returns true for any GlobalCalculatedItems node, even one with no items.
                done = true;
            }

        }

        return done;
    }

    /**
     * For the given containing {@link BaseDO} object, look up the global calculated
     * items matching the template ones and add a "mapping" (substitution) from each
     * template ID, and its name part, to the matching item's.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     *
     * @throws ApplicationException If an error occurs.
     */
    private void setUpGlobalCalculatedItemMappings
    (
        final BaseDO containingDO
    )
        throws ApplicationException
    {
        // Mappings are looked up only for a FlowDO or CampaignDO; any other containing object adds
        // none. The template list is still null here if no GlobalCalculatedItems node was read.
        if (containingDO instanceof FlowDO || containingDO instanceof CampaignDO)
        {
            Map<String, CalculatedItemDO> map =
                _apiSession.getGlobalCalculatedItems(containingDO, _globalCalcItemsTemplate);

            if (map != null)
            {
                Set keySet = map.keySet();

                if (keySet != null)
                {
                    Iterator it = keySet.iterator();
                    Object key, value;
                    CalculatedItemDO calcItem;
                    String oldId, newId;

                    while (it.hasNext())
                    {
                        key = it.next();

                        // Entries whose key is not a String, whose value is not a
                        // CalculatedItemDO, or whose matched item has no qualified ID add no
                        // mapping.
                        if (key instanceof String)
                        {
                            value = map.get(key);

                            if (value instanceof CalculatedItemDO)
                            {
                                calcItem = (CalculatedItemDO)value;

                                oldId = (String)key;
                                newId = calcItem.getQualifiedId();

                                if (newId != null)
                                {
                                    setSubstitution(oldId, newId);

                                    //
                                    //Also add mappings for names of these items.
                                    //

                                    if (oldId.contains("."))
                                    {
                                        // The part after the last dot is mapped as well. A
                                        // template ID "A.B.Item1" matched to "X.Y.Item9" adds
                                        // "A.B.Item1" to "X.Y.Item9" and then "Item1" to "Item9".
                                        // If either ID lacks a dot, only the full ID mapping is
                                        // added.
                                        oldId = oldId.substring(oldId.lastIndexOf(".") + 1);

                                        if (newId.contains("."))
                                        {
                                            newId = newId.substring(newId.lastIndexOf(".") + 1);
                                            setSubstitution(oldId, newId);
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final BaseDO templateDO,
        final BaseDO targetDO
    )
        throws ApplicationException
    {
        boolean changed = false;

        // Template and target must be the same node kind. A mismatched pair, or any other kind, is
        // left unchanged and returns false.
        if (templateDO instanceof SelectNodeDataDO && targetDO instanceof SelectNodeDataDO)
        {
            // changed is passed through each overload and only ever ORed, so once true it stays
            // true for the rest of the chain.
            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, (SelectNodeDataDO)templateDO, (SelectNodeDataDO)targetDO, changed
                );

        }
        else if ((Object)templateDO instanceof MultiSelectNodeDataDO && (Object)targetDO instanceof MultiSelectNodeDataDO)
        {
            // The cast through Object lets the instanceof test and the cast compile even where the
            // compiler sees the declared types as unrelated. The real check happens at run time.
            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, (MultiSelectNodeDataDO)(Object)templateDO, (MultiSelectNodeDataDO)(Object)targetDO, changed
                );

        }
        else if (templateDO instanceof SplitNodeDataDO && targetDO instanceof SplitNodeDataDO)
        {
            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, (SplitNodeDataDO)templateDO, (SplitNodeDataDO)targetDO, changed
                );

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final SplitNodeDataDO templateDO,
        final SplitNodeDataDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            // A split node is handled through the node it splits on, which must be a select node
            // or a multi-select node on both sides.
            NodeDataDO splitOnNodeTemplate = templateDO.getSplitOnNodeDataDO();
            NodeDataDO splitOnNodeTarget = targetDO.getSplitOnNodeDataDO();

            if (splitOnNodeTemplate instanceof SelectNodeDataDO &&
                splitOnNodeTarget instanceof SelectNodeDataDO)
            {
                changed |=
                    doGlobalCalcItemSubstitutionsByName
                    (
                        containingDO, (SelectNodeDataDO)splitOnNodeTemplate, (SelectNodeDataDO)splitOnNodeTarget, changed
                    );

            }
            else
            {
                if ((Object)splitOnNodeTemplate instanceof MultiSelectNodeDataDO &&
                    (Object)splitOnNodeTarget instanceof MultiSelectNodeDataDO)
                {
                    changed |=
                        doGlobalCalcItemSubstitutionsByName
                        (
                            containingDO, (MultiSelectNodeDataDO)(Object)splitOnNodeTemplate, (MultiSelectNodeDataDO)(Object)splitOnNodeTarget, changed
                        );

                }

            }

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final SelectNodeDataDO templateDO,
        final SelectNodeDataDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            // The template var ref is the one rewritten; the target var ref supplies the usage
            // test.
            VarRefDO targetVarRef = targetDO.getVarRefDO();
            VarRefDO templateVarRef = templateDO.getVarRefDO();
            String varInfoId;

            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, templateVarRef, targetVarRef, changed
                );

            if (changed)
            {
                // The select node carries its own var info ID, which is brought in line with the
                // template var ref.
                varInfoId = templateVarRef.getVarInfoId();
                templateDO.setVarInfoId(varInfoId);
            }

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final MultiSelectNodeDataDO templateDO,
        final MultiSelectNodeDataDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            SQLExpressionDO templateSql = templateDO.getSQLExpression();
            SQLExpressionDO targetSql = targetDO.getSQLExpression();

            if (templateSql == null || targetSql == null)
            {
                //we're done here
            }
            else
            {
                AbstractNodeDO templateRoot = templateSql.getRootNode();
                AbstractNodeDO targetRoot = targetSql.getRootNode();

                if (templateRoot == null || targetRoot == null)
                {
                    //we're done here
                }
                else
                {
                    List templateChildren = templateRoot.getChildren();
                    List targetChildren = targetRoot.getChildren();

                    Object templateObj, targetObj;
                    VarRefDO templateVarRef, targetVarRef;

                    // Children are compared by position, so the target needs at least as many
                    // children as the template. Extra target children are ignored, and a shorter
                    // target skips the comparison entirely.
                    if (templateChildren == null || targetChildren == null ||
                        targetChildren.size() < templateChildren.size())
                    {
                        //we're done here
                    }
                    else
                    {
                        //
                        //Compare the template's children with the target's children at the same positions.
                        //
                        for (int listIndex = 0; listIndex < templateChildren.size(); listIndex++)
                        {
                            templateObj = templateChildren.get(listIndex);

                            // Only positions where both sides hold a FilterNodeDO with non-null
                            // var refs are compared. Other node kinds at the same index are passed
                            // over.
                            if (templateObj instanceof FilterNodeDO)
                            {
                                targetObj = targetChildren.get(listIndex);

                                if (targetObj instanceof FilterNodeDO)
                                {
                                    templateVarRef = ((FilterNodeDO)templateObj).getVarRef();
                                    targetVarRef = ((FilterNodeDO)targetObj).getVarRef();

                                    if (templateVarRef != null && targetVarRef != null)
                                    {
                                        changed |=
                                            doGlobalCalcItemSubstitutionsByName
                                            (
                                                containingDO, templateVarRef, targetVarRef, changed
                                            );

                                    }

                                }

                            }

                        }

                    }

                    // The root is checked on its own as well, and this runs even when the child
                    // comparison above was skipped for a short or missing child list.
                    if ((Object)templateRoot instanceof FilterNodeDO
                    && (Object)targetRoot instanceof FilterNodeDO)
                    {
                        FilterNodeDO template = (FilterNodeDO)(Object)templateRoot;
                        FilterNodeDO target = (FilterNodeDO)(Object)targetRoot;
                        templateVarRef = template.getVarRef();
                        targetVarRef = target.getVarRef();

                        if (templateVarRef != null && targetVarRef != null)
                        {
                            changed |=
                                doGlobalCalcItemSubstitutionsByName
                                (
                                    containingDO, templateVarRef, targetVarRef, changed
                                );

                        }

                    }

                }

            }

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final VarRefDO templateDO,
        final VarRefDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            // A null or empty template name leaves the var ref unchanged.
            String templateVarName = templateDO.getVarName();

            if (templateVarName == null || templateVarName.length() <= 0)
            {
                //can't do what needs doing without a name
            }
            else
            {
                String targetVarName = targetDO.getVarName();

                if (!templateVarName.equals(targetVarName))
                {
                    //
                    //Only substitute if the target's calculated item is in use.
                    //
                    if (_apiSession.isGlobalCalculateItemUsed(containingDO, targetDO))
                    {
                        // The lookup is by the template's name in the import target, so the item
                        // must already exist there under that name.
                        CalculatedItemDO newCalcItem =
                            _apiSession.findGlobalCalculatedDataItemByName(containingDO, templateVarName);

                        // A missing item is an error rather than a warning: the substitution fails
                        // instead of leaving a var ref to an item the import target lacks.
                        if (newCalcItem == null)
                        {
                            String msg = "Failed to find global calculated item " + templateVarName;
                            throw new ApplicationException(msg);
                        }
                        else
                        {
                            changed |= true;
                            // Only the template var ref gets the target's qualified ID; the target
                            // var ref is read but not changed.
                            templateDO.setVarInfoId(newCalcItem.getQualifiedId());
                        }

                    }

                }

            }

        }

        return changed;
    }

    /**
     * Attempts to match the ReportLinkNodeDataDO's reportExport name.
     * Stuffs the appropriate folder, ID and name into the
     * objects if successful.  If not successful, generates a
     * warning.
     *
     * @param templateDO  The {@link BaseDO} from the template.
     * @param targetDO  The {@link BaseDO} from the target.
     *
     * @return true if templateDO was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doReportLinkNodeDataDOSubstitutions
    (
        final BaseDO templateDO,
        final BaseDO targetDO
    )
        throws ApplicationException
    {
        boolean changed = false;

        if (templateDO instanceof ReportLinkNodeDataDO && targetDO instanceof ReportLinkNodeDataDO)
        {
            ReportLinkNodeDataDO template = (ReportLinkNodeDataDO)templateDO;
            ReportLinkNodeDataDO target = (ReportLinkNodeDataDO)targetDO;

            String templateName = template.getReportExportName();
            FolderDO templateFolder = template.getReportExportFolder();

            ReportExportConciseInfoDO concise;

            // Without a report export name there is nothing to look up, and the method returns
            // false.
            if (templateName != null && templateName.length() > 0)
            {
                if (templateFolder == null)
                {
                    //
                    //template asked for the default folder
                    //
                    templateFolder = target.getReportExportFolder();
                }

                concise = _apiSession.getReportExportConciseInfo(templateFolder, templateName);

                if (concise != null)
                {
                    // Template and target get the same five fields from the found export, so both
                    // end up naming the export that was found.
                    template.setReportExportDescription(concise.getDescription());
                    template.setReportExportFolder(concise.getFolder());
                    template.setReportExportId(concise.getId());
                    template.setReportExportName(concise.getName());
                    template.setReportExportQueryType(concise.getQueryType());

                    target.setReportExportDescription(concise.getDescription());
                    target.setReportExportFolder(concise.getFolder());
                    target.setReportExportId(concise.getId());
                    target.setReportExportName(concise.getName());
                    target.setReportExportQueryType(concise.getQueryType());

                    changed = true;
                }
                else
                {
                    // A missing export only logs and returns false; unlike a missing link target,
                    // it does not throw.
                    StringBuffer buf = new StringBuffer("The report export <");
                    buf.append(templateFolder.getFullPathName());
                    buf.append("\\");
                    buf.append(templateName);
                    buf.append("> was not found");

                    getLog().log(5, buf.toString());
                }

            }

        }

        return changed;
    }

    /**
     * Attempt to match the LinkNodeDataDO's target flow/campaign and cell.
     * Stuffs the appropriate folder path, flowID and name into the
     * objects if successful.  If not successful, throws an exception.
     *
     * @param templateNode  The XML node of the template objects.
     * @param templateDO  The {@link BaseDO} from the template.
     * @param targetDO  The {@link BaseDO} from the target.
     *
     * @return true if templateDO was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    boolean doLinkNodeDataDOSubstitutions
    (
        final Node templateNode,
        final BaseDO templateDO,
        final BaseDO targetDO
    )
        throws ApplicationException
    {
        boolean changed = false;

        if (templateNode == null)
        {
            //
            //Missing data - can't do what we wanted.
            //
        }
        else
        {
            if (templateDO instanceof LinkNodeDataDO && targetDO instanceof LinkNodeDataDO)
            {
                LinkNodeDataDO template = (LinkNodeDataDO)templateDO;
                LinkNodeDataDO target = (LinkNodeDataDO)targetDO;

                boolean fromCampaign = target.isFromCampaign();
                // A boolean read from the template object can't show whether the template gave
                // FromCampaign at all, so the raw XML tag decides. Without the tag, the target's
                // value is kept.
                String setValue = _xmlHandler.findTagValue(templateNode, "FromCampaign", null);

                //
                //If template provided a value, use that, else just clone the
                //target's value (done just above here).
                //
                if (setValue != null)
                {
                    fromCampaign = template.isFromCampaign();
                }

                // For folder, flow name and cell name, a non-null template value overrides the
                // target's, and nulls fall back to the target.
                FolderDO flowFolder = target.getFlowFolder();

                if (template.getFlowFolder() != null)
                {
                    flowFolder = template.getFlowFolder();
                }

                String flowName = target.getFlowName();

                if (template.getFlowName() != null)
                {
                    flowName = template.getFlowName();
                }

                String cellName = target.getCellName();

                if (template.getCellName() != null)
                {
                    cellName = template.getCellName();
                }

                APISession.LinkTargetInfoEncapsulation linkInfo =
                    _apiSession.findLinkTarget(flowFolder,
                                               flowName,
                                               cellName,
                                               fromCampaign);

                NodeDataDO from = null;
                String flowId = null;
                if (linkInfo != null)
                {
                    flowId = linkInfo._flowId;
                    from = linkInfo._linkable;
                }

                // The lookup result decides what is copied. A link node gives all five fields from
                // the found node, while a cell node gives only the cell, with the folder and flow
                // name coming from the resolved inputs and the flow ID from the lookup.
                if (from instanceof LinkNodeDataDO)
                {
                    LinkNodeDataDO linkTarget = (LinkNodeDataDO)from;
                    template.setCellId(linkTarget.getCellId());
                    template.setCellName(linkTarget.getCellName());
                    template.setFlowFolder(linkTarget.getFlowFolder());
                    template.setFlowId(linkTarget.getFlowId());
                    template.setFlowName(linkTarget.getFlowName());

                    target.setCellId(linkTarget.getCellId());
                    target.setCellName(linkTarget.getCellName());
                    target.setFlowFolder(linkTarget.getFlowFolder());
                    target.setFlowId(linkTarget.getFlowId());
                    target.setFlowName(linkTarget.getFlowName());

                    changed = true;
                }
                else
                {
                    // A report link target is accepted as is: nothing is copied and the method
                    // returns false.
                    if (from instanceof ReportLinkNodeDataDO)
                    {
                        //
                        //well, this is ok
                        //
                    }
                    else
                    {
                        if (from instanceof CellNodeDataDO)
                        {
                            CellNodeDataDO linkTarget = (CellNodeDataDO)from;
                            template.setCellId(linkTarget.getNodeId());
                            template.setCellName(linkTarget.getNodeName());
                            template.setFlowFolder(flowFolder);
                            template.setFlowId(flowId);
                            template.setFlowName(flowName);

                            target.setCellId(linkTarget.getNodeId());
                            target.setCellName(linkTarget.getNodeName());
                            target.setFlowFolder(flowFolder);
                            target.setFlowId(flowId);
                            target.setFlowName(flowName);

                            changed = true;
                        }
                        else
                        {
                            // Any other result, including a null lookup result, fails the
                            // substitution with an exception.
                            StringBuffer buf = new StringBuffer("Failed to find link target ");
                            buf.append(cellName);
                            buf.append(" in ");
                            if (fromCampaign)
                            {
                                buf.append("(campaign)");
                            }
                            else
                            {
                                buf.append("(diagram)");
                            }

                            buf.append(flowFolder.getFullPathName());
                            buf.append("\\");
                            buf.append(flowName);

                            throw new ApplicationException(buf.toString());
                        }

                    }

                }

            }

        }

        return changed;
    }

    /**
     * Tries to match the sub diagram and event by name in the target
     * system, moving the sub diagram folder to the target root path.
     * Logs warnings if the event cannot be matched.
     *
     * @param containingDO  The flow which contains the node in question.
     * @param sourceDO  The {@link NodeDataDO} that is being cloned/copied/imported
     *  from the another system.
     *
     * @throws ApplicationException If an error occurs that can't be recovered from.
     */
    private void doSubDiagramNodeSubstitutions
    (
        final BaseDO containingDO,
        NodeDataDO sourceDO
    )
        throws ApplicationException
    {
        if (containingDO == null)
        {
            //
            //Nothing to do without a containing object.
            //
        }
        else
        {
            // Only a SubDiagramNodeDataDO is changed; other node kinds pass through untouched.
            if ((Object)sourceDO instanceof SubDiagramNodeDataDO)
            {
                SubDiagramNodeDataDO subDiagramData = (SubDiagramNodeDataDO)(Object)sourceDO;

                FolderDO sourceFolder = subDiagramData.getSubdiagramFolder();
                String flowName = subDiagramData.getSubdiagramName();
                EventDataDO sourceEvent = subDiagramData.getSubdiagramEvent();
                String eventName = null;
                if (sourceEvent != null)
                {
                    eventName = sourceEvent.getName();
                }

                // The sub diagram folder is moved from the source root path, taken from the import
                // properties, to the session's root path.
                String targetRootPath = _apiSession.getRootDataFolderPath();
                String sourceRootPath = _importProperties.getRootDataFolderPath();

                FolderDO targetFolder;

                targetFolder = _xmlHandler.getFolderForNewRootPath(sourceFolder,
                                                                   sourceRootPath,
                                                                   targetRootPath);

                // The event lookup below searches the remapped folder, not the source one.
                subDiagramData.setSubdiagramFolder(targetFolder);

                String campaignId;
                String flowId;
                EventDataDO targetEvent;
                String errorMessage;

                APISession.SubDiagramEventEncapsulation eventData =
                    _apiSession.getSubdiagramEvent(targetFolder,
                                                   flowName,
                                                   eventName);

                campaignId = eventData.getCampaignId();
                flowId = eventData.getFlowId();
                targetEvent = eventData.getEvent();
                errorMessage = eventData.getErrorMessage();

                // A missing named event only logs. The node is still updated, and no exception is
                // thrown.
                if (eventName != null
                &&  eventName.length() > 0
                &&  targetEvent == null)
                {
                    String msg = "Warning failed to find sub diagram event <" + eventName + ">";
                    getLog().log(5, msg);
                }

                if (errorMessage != null)
                {
                    getLog().log(5, errorMessage);
                }

                //
                //A named sub diagram event that is missing in the target
                //leaves this diagram invalid.
                //
                if (targetFolder != null
                &&  flowName != null
                &&  eventName != null
                &&  eventName.length() > 0
                &&  targetEvent == null)
                {
                    StringBuffer buf = new StringBuffer();

                    buf.append("The campaign <");
                    buf.append(targetFolder.getFullPathName());
                    buf.append("\\");
                    buf.append(flowName);
                    buf.append("> must provide the event <");
                    buf.append(eventName);
                    buf.append("> before this diagram can be valid.");

                    getLog().log(5, buf.toString());
                }

                // This runs before the event on the node is replaced, while both source and target
                // events are still at hand; either may be null here.
                _xmlHandler.updateIBVarListValues(sourceEvent, targetEvent);

                // With no target event the source event is kept. When there is no source event
                // either, the node keeps no event.
                if (targetEvent == null)
                {
                    if (sourceEvent != null)
                    {
                        //
                        //Keep the source event's definition, without its ID.
                        //
                        sourceEvent.setId(null);
                        subDiagramData.setSubdiagramEvent(sourceEvent);
                    }

                }
                else
                {
                    // A found target event replaces the source one entirely.
                    subDiagramData.setSubdiagramEvent(targetEvent);
                }

                //
                //Reset this.
                //
                subDiagramData.setSubdiagramId(flowId);

                if (campaignId == null)
                {
                    //
                    //The campaign ID can't be null; use '_' instead.
                    //
                    campaignId = "_";
                }

                // flowId is written even when the lookup returned null, so the sub diagram ID is
                // always reset.
                subDiagramData.setCampaignId(campaignId);
            }
        }

    }

	//	The following are helper methods for processing specific kinds of objects.

	

	/**
	 * Sets the appropriate StoredProcDetailDo into the specified CodeNodeDataDO if
	 * it is of type 'storedProc'.
	 * 
	 * @param baseDO - the CodeNodeDataDO to be processed
	 * 
	 * @throws ApplicationException
	 */
	private void setStoredProcIntoCodeNode(BaseDO baseDO) throws ApplicationException
	{
		// Only CodeNodeDataDOs of type "storedProc" with a stored-process detail are changed.
		// Everything else passes through untouched.
		if (baseDO instanceof CodeNodeDataDO)
		{
			CodeNodeDataDO codeNode = (CodeNodeDataDO )baseDO;
			
			// Handle stored process call entry.
			String type = codeNode.getType();
			if ("storedProc".equals(type))
			{
				StoredProcDetailDO templateProc = codeNode.getStoredProcDetail();
				if (templateProc != null)
				{
					// The template detail is replaced by the matching one on the target side.
					// Without a match the import fails and the node keeps the template.
					StoredProcDetailDO foundProc = _apiSession.findMatchingStoredProc(templateProc);
					if (foundProc == null)
					{
						String msg = "An appropriate match for stored process <" +
										templateProc.getName() + "> could not be found";
						throw new ApplicationException(msg);
					}
					else
					{
						codeNode.setStoredProcDetail(foundProc);
					}
				}
			}
		}
	}
	
	/**
	 * Resets execution dates as though they were never sent
	 * 
	 * @param containingDO
	 * 
	 * @throws ApplicationException
	 */
	private void resetExecutionDates(BaseDO containingDO) throws ApplicationException
	{		
		_apiSession.resetExecutionDates(containingDO);
	}
	
	/**
	 * Clears the scheduler flow ids as though the DO was never sent to the scheduler
	 * 
	 * @param baseDO
	 * 
	 * @throws ApplicationException
	 */
	private void clearSentToSchedulerInfo(BaseDO baseDO) throws ApplicationException
	{		
		// Clear _scheduleFlowId and _parentScheduleFlowId values
		_xmlHandler.setValue(baseDO, "_scheduleFlowId", null);
		_xmlHandler.setValue(baseDO, "_parentScheduleFlowId", null);
	}

	/**
	 * Node types other than the two test-split kinds are left unchanged.
	 */
	private void doABSplitFixUp(NodeDataDO nodeDataDO)
	{
		if (nodeDataDO instanceof TestSplitNodeDataDO)
		{
			doABSplitFixUp((TestSplitNodeDataDO )nodeDataDO);
		}
		else if (nodeDataDO instanceof IBTestSplitNodeDataDO)
		{
			doABSplitFixUp((IBTestSplitNodeDataDO )nodeDataDO);
		}
	}

	/**
	 * Clears the cell id of every line item. A null node, null list or null item is skipped.
	 */
	private void doABSplitFixUp(TestSplitNodeDataDO testSplitNode)
	{
		if (testSplitNode != null)
		{
			List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
			if (lineItems != null)
			{
				for (TestSplitNodeLineItemDO lineItem : lineItems)
				{
					if (lineItem != null)
					{
						lineItem.setCellID(null);
					}
				}
			}
		}
	}

	private void doABSplitFixUp(IBTestSplitNodeDataDO testSplitNode)
	{
		if (testSplitNode != null)
		{
			List<IBTestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
			if (lineItems != null)
			{
				for (IBTestSplitNodeLineItemDO lineItem : lineItems)
				{
					if (lineItem != null)
					{
						lineItem.setCellID(null);
					}
				}
			}
		}
	}

	/**
	 * Create a new list of NonTearOffDefinitionTemplates from this and store in _apiSession. Folders of the DOs
	 * are moved from the source root folder path to the target root folder path.
	 * 
	 * @throws ApplicationException
	 */
	private void createNonTearOffDefinitionTemplates() throws ApplicationException
	{
		List<LockableDO> nonTearOffDefinitionTemplates = new ArrayList<LockableDO>();
		
		// The source and target root paths are read once, before the loop.
		if (_nonTearOffDefinitions != null)
		{
			String	sourceRootFolderPath = getImportProperties().getRootDataFolderPath();
			String	targetRootFolderPath = getAPISession().getRootDataFolderPath();
			
			Iterator	iter = _nonTearOffDefinitions.iterator();
			while (iter.hasNext())
			{
				Node node = (Node )iter.next();

				String objectName = _xmlHandler.findTagValue(node, "Name", null);
				// Every node is turned into a DO and license-checked, even one that is later not
				// kept.
				BaseDO baseDO = _xmlHandler.processNode(null, node, objectName, null);
				
				_apiSession.checkLicenseForObject(null, baseDO);
														
				// Remove any sharedDefinitionsInfoDO that may be present.
				_xmlHandler.setAllSharedDefinitionInfoNull(baseDO);
														
				// DOs that are not non-tear-off definitions are processed but not added to the
				// templates.
				if (_xmlHandler.isANonTearOffDefinition(baseDO))
				{
					nonTearOffDefinitionTemplates.add((LockableDO )baseDO);

					/**
					 * Relocate the folder that holds the Lockable DO from the source root folder path to the target root folder path.
					 * The folder may be null, which is a valid state, so do not throw an exception if it is.
					 */
					if (!ClassTester.isNonContextBasedLockable(baseDO))
					{
						FolderDO folder = _xmlHandler.getFolder(baseDO, null);
						
						if (folder != null)
						{
							// If we are reparenting the folder we need to change it in the object as well

							FolderDO newFolder = _xmlHandler.makeFolderPathSubstitutions(folder, sourceRootFolderPath, targetRootFolderPath);
							
							// If the substitution yields null, the original folder stays on the
							// DO.
							if (newFolder != null)
							{
								_xmlHandler.setFolder(baseDO, newFolder);
							}
						}
					}
				}
			}
		}
	
		// The list is always set, even when empty, replacing any earlier templates in the session.
		_apiSession.setNonTearOffDefinitionTemplates(nonTearOffDefinitionTemplates);
	}
	
	/**
	 * Get the remainder cell name if the input DO is a MultiSelectNodeDataDO and has a valid remainderCellID
	 * 
	 * @param sourceDO
	 * 
	 * @return
	 */
	private String getMutliSeletNodeRemainderNodeName(BaseDO sourceDO)
	{
		String cellName = null;
		
		if (sourceDO instanceof MultiSelectNodeDataDO)
		{
			MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO )sourceDO;
			
			String remainderCellId = multiSelect.getRemainderOutputCellID();
			// A null or empty remainder id returns null without scanning the diagram nodes.
			if ((remainderCellId != null) && (remainderCellId.length() > 0))
			{
				// A linear scan by original node id; the first match wins.
				for (int testIndex = 0; testIndex < _diagramNodeList.size(); testIndex++)
				{
					Node testNode = (Node )_diagramNodeList.get(testIndex);
					ImportProperties testProperties = getImportProperties(testNode);
					
					String cellId = testProperties.getOriginalNodeID();
					if (remainderCellId.equals(cellId))
					{
						cellName = testProperties.getNodeName();
						break;
					}
				} 
			}
		}
		
		return cellName;
	}

	/**
	 * Reset the remainder cell name of a cell if the prevailing remainder cell name is different from
	 * the original remainder cell name recorded in the diagram.
	 * 
	 * @param containingDO
	 * @param containedDO
	 * @param multiSelectNodeRemainderNodeName
	 * 
	 * @throws ApplicationException
	 */
	private void updateMultiSelectRemainderCellName(BaseDO containingDO, BaseDO containedDO, String multiSelectNodeRemainderNodeName) throws ApplicationException
	{
		if ((containingDO != null) &&
			(containedDO instanceof MultiSelectNodeDataDO) &&
			(multiSelectNodeRemainderNodeName != null) &&
			(multiSelectNodeRemainderNodeName.length() > 0))
		{
			MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO )containedDO;
			
			String remainderID = multiSelect.getRemainderOutputCellID();
			if ((remainderID != null) && (remainderID.length() > 0))
			{
				NodeDataDO remainder = _apiSession.findNodeDataDOFromId(containingDO, remainderID);
				if (remainder instanceof CellNodeDataDO)
				{
					CellNodeDataDO cell = (CellNodeDataDO )remainder;

					String oldName = cell.getNodeName();
					// Renaming happens only when the names differ, so an unchanged name costs no
					// API update.
					if (!multiSelectNodeRemainderNodeName.equals(oldName))
					{
						remainder.setNodeName(multiSelectNodeRemainderNodeName);
						_apiSession.updateDiagramNode(containingDO, remainder);
						
						// Check that once again the node by name can be found (i.e. the rename worked).
						NodeDataDO nodeFound = _apiSession.findNodeDataDO(containingDO, multiSelectNodeRemainderNodeName);
						boolean nameSetOk = false;
						if (nodeFound instanceof CellNodeDataDO)
						{
							CellNodeDataDO testNode = (CellNodeDataDO )nodeFound;
							nameSetOk = multiSelectNodeRemainderNodeName.equals(testNode.getNodeName());
						}
						if (!nameSetOk)
						{
							String msg = "Failed to recover the expected remainder node<" + multiSelectNodeRemainderNodeName + ">";
							throw new ApplicationException(msg);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Set the 'updatesPending' flag for the TreatmentDO in the campaign being constructed.
	 * To set this flag we use TreatmentDO.setRealVersion().
	 * An update is pending when the source system treatment has a newer version than the treatment in the exported campaign.
	 * If the treatment already existed on the target system, the exported campaign treatment is compared with the target
	 * system treatment instead: updates are shown as pending when the two are not display-equal.
	 * 
	 * @param campaignTreatment
	 * @param sourceSystemTreatment
	 * @param exportSourceCampaignTreatment
	 * @param treatmentAlreadyExistedTargetSystem
	 * @param targetSystemTreatment
	 * 
	 * @throws ApplicationException
	 */
	private void setTreatmentUpdatesPending(TreatmentDO campaignTreatment, TreatmentDO sourceSystemTreatment, TreatmentDO exportSourceCampaignTreatment, boolean treatmentAlreadyExistedTargetSystem, TreatmentDO targetSystemTreatment) throws ApplicationException
	{
		if ((sourceSystemTreatment != null) && (exportSourceCampaignTreatment != null) && (targetSystemTreatment != null))
		{
			// Pending only when the source version is strictly newer. Equal versions count as no
			// update.
			boolean sourceSystemUpdatePending = sourceSystemTreatment.getRealVersion() > exportSourceCampaignTreatment.getRealVersion();

			boolean showUpdatePending = sourceSystemUpdatePending;
			
			// Together with the next block: when the treatment already existed on the target, the
			// final flag follows the display comparison, not the version test. This block can only
			// clear the flag, and the next one runs whenever the flag is clear.
			if (treatmentAlreadyExistedTargetSystem && showUpdatePending)
			{
				// Put the attachment data of the target treatment into the temp store so that the comparison below sees it.
				if (getAPISession().isAttachmentTempStoreSet(sourceSystemTreatment) && !getAPISession().isAttachmentTempStoreSet(targetSystemTreatment))
				{
					getAPISession().setTempAttachmentData(targetSystemTreatment);
				}
				
				// If the two treatments are otherwise equal, no update is shown as pending.
				if (_xmlHandler.displayEqual(exportSourceCampaignTreatment, targetSystemTreatment))
				{
					showUpdatePending = false;
				}
			}

			if (treatmentAlreadyExistedTargetSystem && !showUpdatePending)
			{
				// Put the attachment data of the target treatment into the temp store so that the comparison below sees it.
				if (getAPISession().isAttachmentTempStoreSet(exportSourceCampaignTreatment) && !getAPISession().isAttachmentTempStoreSet(targetSystemTreatment))
				{
					getAPISession().setTempAttachmentData(targetSystemTreatment);
				}
				
				// If the two treatments are not equal show updates as pending.
				if (!_xmlHandler.displayEqual(exportSourceCampaignTreatment, targetSystemTreatment))
				{
					showUpdatePending = true;
				}
			}
			
			markTreatmentUpdatePending(campaignTreatment, targetSystemTreatment, showUpdatePending);
		}
		else
		{
			// If any of the three treatments is null, the campaign treatment's version is left
			// unchanged.
			getLog().log(5, "setTreatmentUpdatesPending() called with at least one null parameter");
		}
	}
	
	/**
	 * Mark the TreatmentDO in the campaign being constructed for import according to whether updates are pending (which is what we use the 'RealVersion' field for).
	 * If updates are pending, set the version to be one less than that of the treatment in the target system, otherwise set it to the same version.
	 * 
	 * @param campaignTreatment
	 * @param targetSystemTreatment
	 * @param updatesPending
	 * 
	 * @throws ApplicationException
	 */
	private void markTreatmentUpdatePending(TreatmentDO campaignTreatment, TreatmentDO targetSystemTreatment, boolean updatesPending) throws ApplicationException
	{
		if ((campaignTreatment != null) && (targetSystemTreatment != null))
		{
			long targetSystemTreatmentVersionNumber = targetSystemTreatment.getRealVersion();
			
			// A version below 2 is only logged, once, and not rejected. With a pending update,
			// version 1 becomes 0 here.
			if (targetSystemTreatmentVersionNumber < 2)
			{
				String fullPath = _xmlHandler.getFullPathAndName(targetSystemTreatment, null);

				StringBuffer buf = new StringBuffer("For TreatmentDO <");
				buf.append(fullPath);
				buf.append("> realVersion is <");
				buf.append(targetSystemTreatmentVersionNumber);
				buf.append(">");

				getLog().logOneTime(5, buf.toString());
			}

			// The campaign treatment copies the target's version, or one less when updates are
			// pending. For example, target version 7 gives 7, or 6 when pending.
			long newCampaignTreatmentVersionNumber = targetSystemTreatmentVersionNumber;
			
			if (updatesPending)
			{
				// Make the TreatmentDO look like it has updates pending.
				newCampaignTreatmentVersionNumber--;
			}

			campaignTreatment.setRealVersion(newCampaignTreatmentVersionNumber);
		}
	}
	
	private BaseDO updateUserRolesAndOwnerToFlow(BaseDO containingDO, BaseDO templateDO, BaseDO targetDO, String importMode) throws ApplicationException
	{
		BaseDO updated = targetDO;
		
		// Roles and owner are updated only for a flow inside a campaign, and only in "New" or
		// "Replace" mode, compared case-insensitively.
		if ((containingDO instanceof CampaignDO) && (templateDO instanceof FlowDO) && (targetDO instanceof FlowDO) &&
			("New".equalsIgnoreCase(importMode) || "Replace".equalsIgnoreCase(importMode)))
		{
			updated = getAPISession().updateUserRolesAndOwnerToFlow(containingDO, templateDO, targetDO);
		}
		
		return updated;
	}
	
	/**
	 * Return the names of the nodes attached to the output of the named node,
	 * as recorded in the import properties of that node.
	 * 
	 * @param nodeName
	 * 
	 * @return
	 */
	private List<String> findOutputNodeNames(String nodeName)
	{
		// Stays null when nodeName is null or no diagram node has that name. It is an empty list
		// when the node is found but records no outputs.
		List<String> outputNodeNames = null;
		
		if (nodeName != null)
		{
			Node dataDONode;
			boolean isADiagramNode;
			// Every entry is scanned, with no early exit. If several diagram nodes share the name,
			// the list of the last one found replaces earlier ones.
			for (int dataDOIndex = 0; dataDOIndex < getLength(); dataDOIndex++)
        	{
				dataDONode = get(dataDOIndex);
				isADiagramNode = _xmlHandler.isADiagramNodeNode(dataDONode);
				if (isADiagramNode)
				{
					// Get the name of the current NodeDataDO represented by this node.
					String thisNodeName = _xmlHandler.findDataDONameFromNode(dataDONode);
					
					// Is this node one we are searching for?
					if (nodeName.equals(thisNodeName))
					{
						// Found the nodeName search target.
						// Now we collect the list of destinations for this node from its import properties.
						outputNodeNames = new ArrayList<String>();
						ImportProperties thisNodeImportProperties = getImportProperties(dataDONode);
						
						List outputNodeNamesFromProperties = thisNodeImportProperties.getOutputNodeNames();
						if (outputNodeNamesFromProperties != null)
						{
							Iterator it = outputNodeNamesFromProperties.iterator();
							while (it.hasNext())
							{
								Object obj = it.next();
								// Non-String entries are skipped. Trimmed duplicates are added
								// only once.
								if (obj instanceof String)
								{
									String thisString = ((String )obj).trim();
									if (!outputNodeNames.contains(thisString))
									{
										outputNodeNames.add(thisString);
									}
								}
							}
						}
					}
				}
			}
		}
		
		return outputNodeNames;
	}

	/**
	 * Set the input Nodes on the NodeDataDO.
	 * We set either the specified list of input names if they are non-empty, or the root node.
	 * 
	 * @param containingDO
	 * @param node
	 * @param inputNames
	 * 
	 * @throws ApplicationException
	 */
	private void setDiagramNodeInputIds(BaseDO containingDO, BaseDO node, List inputNames) throws ApplicationException
	{
		if (node instanceof NodeDataDO)
		{
			// Sanitize parameter.
			if (inputNames == null)
			{
				inputNames = new ArrayList();
			}
			
			// Extract non-zero-length strings into a list.
			List<String> cleanNames = new ArrayList<String>();
			// Non-String, empty and whitespace-only names are dropped. If none remain, the node is
			// wired to the root node.
			for (Object o : inputNames)
			{
				if (o instanceof String)
				{
					String s = ((String )o).trim();
					if (s.length() > 0)
					{
						cleanNames.add(s.trim());
					}
				}
			}
			
	    	List<String> inputIds = new ArrayList<String>();
			
	    	// If there are no inputs defined we use the root node.
			if (cleanNames.size() == 0)
			{
	    		// The root id is fetched once and then reused for every later call on this
	    		// instance, whatever containingDO is passed.
	    		if (_rootNodeId == null)
	    		{
	    			_rootNodeId = getAPISession().getRootNodeId(containingDO);
		    	}
	    		inputIds.add(_rootNodeId);				
			}
			else
			{
				if (_nodeNameToIdMap == null)
				{
					_nodeNameToIdMap = new HashMap<String, String>();
				}
				for (String inputName : cleanNames)
				{
					// Name-to-id results are cached for the life of this instance, so a name
					// resolved once is not looked up again.
					String inputId = _nodeNameToIdMap.get(inputName);
					if (inputId == null)
					{
						NodeDataDO nodeDataDO = getAPISession().findNodeDataDO(containingDO, inputName);
						if (nodeDataDO == null)
						{
							String msg = "Failed to find input node " + inputName;
							// A missing input aborts before setInputNodes, so the node keeps its
							// previous inputs.
							throw new ApplicationException(msg);
						}
						inputId = nodeDataDO.getNodeId();
						_nodeNameToIdMap.put(inputName, inputId);
					}
					inputIds.add(inputId);
				}
			}

			((NodeDataDO )node).setInputNodes(inputIds);
		}
	}

	/**
	 * Replaces the dummy names of the diagram nodes in the containing DO by their real names.
	 * 
	 * @param containingDO
	 * 
	 * @throws ApplicationException
	 */
	private void setDummyNodeNamesReal(BaseDO containingDO) throws ApplicationException
	{
		if (containingDO != null)
		{
			List<NodeDataDO> nodeDataDOs = _apiSession.getAllNodeData(containingDO);
			
			for (NodeDataDO nodeDataDO : nodeDataDOs)
			{
				if (useDummyName(nodeDataDO))
				{
					String currentName = nodeDataDO.getNodeName();
					String newName = getRealNodeName(currentName);
					// getRealNodeName returns null for a name that is not a dummy from this run.
					// Such nodes, and nodes already holding their real name, are skipped.
					if ((newName != null) && (!newName.equals(currentName)))
					{
						_apiSession.updateDiagramNodeName(containingDO, nodeDataDO.getNodeId(), newName);
					}
				}
			}
		}
	}

	/**
	 * Clears the data descriptor id of all marketing cells in the containing DO.
	 * 
	 * @param containingDO
	 * 
	 * @throws ApplicationException
	 */
	private void clearAllDataDescriptorID(BaseDO containingDO) throws ApplicationException
	{
		if (containingDO != null)
		{
			List<MarketingCellNodeDataDO> cells = _apiSession.getAllMarketingCells(containingDO);
			for (MarketingCellNodeDataDO cell : cells)
			{
				String dataDescriptorId = cell.getDataDescriptorId();
				// Only cells that carry an id are changed, so cells without one cause no API
				// update.
				if (dataDescriptorId != null)
				{
					// Clear the ID from the in memory NodeDataDO
					cell.setDataDescriptorId(null);
					
					// Update the diagram in the API
					_apiSession.updateDiagramNode(containingDO, (NodeDataDO )cell);
				}
			}
		}
	}

	/**
	 * Only response nodes use dummy names.
	 */
	private boolean useDummyName(NodeDataDO nodeDataDO)
	{
		boolean useDummy = false;
		
		if (nodeDataDO instanceof ResponseNodeDataDO)
		{
			useDummy = true;
		}
		
		return useDummy;
	}
	
	/**
	 * Gives the node a dummy name, if its kind uses one.
	 * 
	 * @param baseDO
	 * 
	 * @throws ApplicationException
	 */
	private void setDummyNodeName(BaseDO baseDO) throws ApplicationException
	{
		setDummyNodeName(null, baseDO);
	}
	
	/**
	 * Gives the node a dummy name, if its kind uses one, and updates it in the containing DO if that is given.
	 * 
	 * @param containingDO
	 * @param baseDO
	 * 
	 * @throws ApplicationException
	 */
	private void setDummyNodeName(BaseDO containingDO, BaseDO baseDO) throws ApplicationException
	{
		if (baseDO instanceof NodeDataDO)
		{
			NodeDataDO nodeDataDO = (NodeDataDO )baseDO;
			
			if (useDummyName(nodeDataDO))
			{
				String thisNodeName = nodeDataDO.getNodeName();
				
				// A dummy name is assigned only when the current name has no mapping yet. A node
				// whose real name is already mapped keeps its name.
				NodeNameMapping test = getNodeNameMappingFromReal(thisNodeName);
				if (test == null)
				{
					String dummyNodeName = getDummyNodeName(nodeDataDO);
					nodeDataDO.setNodeName(dummyNodeName);
					
					// Update the node name in the API object
					if (containingDO != null)
					{
						String nodeID = nodeDataDO.getNodeId();
						_apiSession.updateDiagramNodeName(containingDO, nodeID, dummyNodeName);
					}
				}
			}
		}
	}
	
	/***
	 * getDummyNodeName(NodeDataDo nodeDataDO) - Given a NodeDataDO this will return a dummy node name.
	 * Dummy node name is consistent for the same node name within one run.
	 * 
	 * @param nodeDataDO - node DO to get dummy name for.
	 * 
	 * @return dummy name
	 */
	private String getDummyNodeName(NodeDataDO nodeDataDO) throws ApplicationException
	{
		String dummyName = null;
		
		if (useDummyName(nodeDataDO))
		{			
			dummyName = getDummyNodeName(nodeDataDO.getNodeName()); 
		}
		
		return dummyName;
	}

	/***
	 * getDummyNodeName(String realName) - Given a Node name this will return a dummy node name.
	 * Dummy node name is consistent for the same realName within one run.
	 * 
	 * @param realName - name to get dummy name for.
	 * 
	 * @return dummy name
	 */
	private String getDummyNodeName(String realName) throws ApplicationException
	{
		String dummyName = null;
		
		if (realName != null)
		{
			NodeNameMapping mapping = getNodeNameMappingFromReal(realName);
			if (mapping == null)
			{
				// Mappings are created on first request, one per real name. Later requests for the
				// same name return the same dummy for the rest of the run.
				mapping = new NodeNameMapping(realName);
				getNodeNameMappings().add(mapping);
			}
			
			dummyName = mapping.getDummyName();
		}

		return dummyName;
	}

	/***
	 * getRealNodeName(String dummyName) - given a dummy node name determine a real node name.  Suitable for
	 * converting dummy names previously generated within this run back to real names.
	 * 
	 * @param dummyName - dummy name to be converted to a real name.
	 * 
	 * @return real name
	 */
	private String getRealNodeName(String dummyName) throws ApplicationException
	{
		String realName = null;
		
		if (dummyName != null)
		{
			NodeNameMapping mapping = getNodeNameMappingFromDummy(dummyName);
			if (mapping != null)
			{				
				realName = mapping.getRealName();
			}
		}
		
		return realName;
	}
	
	/***
	 * getNodeNameMappingFromReal(String realName)- Given a realName find the appropriate mapping.  Returns
	 * the mapping if found else null.
	 * 
	 * @param realName - real node name
	 * 
	 * @return NodeNameMapping  or null if not available. 
	 */
	private NodeNameMapping getNodeNameMappingFromReal(String realName)
	{	
		NodeNameMapping found = null;
		
		if (realName != null)
		{
			List<NodeNameMapping> mappings = getNodeNameMappings();
			NodeNameMapping mapping = null;
			
			Iterator iterator = mappings.iterator();
			while(iterator.hasNext())
			{
				mapping = (NodeNameMapping )iterator.next();
				if ((mapping != null) && (realName.equals(mapping._realName)))
				{
					found = mapping;
					break;
				}
			}
		}
		
		return found;
	}
	
	/***
	 * getNodeNameMappingFromDummy(String dummyName)- Given a dummyName find the appropriate mapping.  Returns
	 * the mapping if found else null.
	 * 
	 * @param dummyName - dummy node name
	 * 
	 * @return NodeNameMapping  or null if not available. 
	 */
	private NodeNameMapping getNodeNameMappingFromDummy(String dummyName)
	{	
		NodeNameMapping found = null;
		
		if (dummyName != null)
		{
			List<NodeNameMapping> mappings = getNodeNameMappings();
			NodeNameMapping mapping = null;
			
			Iterator iterator = mappings.iterator();
			while(iterator.hasNext())
			{
				mapping = (NodeNameMapping )iterator.next();
				if ((mapping != null) && (dummyName.equals(mapping._dummyName)))
				{
					found = mapping;
					break;
				}
			}
		}
		
		return found;
	}
	
	/***
	 * getNodeNameMappings() - lazy loading construction to retrieve all known mappings.
	 * 
	 * @return List of all existing node name mappings.
	 */
	private List<NodeNameMapping> getNodeNameMappings()
	{
		if (_nodeNameMappings == null)
		{
			_nodeNameMappings = new ArrayList<NodeNameMapping>();
		}
		
		return _nodeNameMappings;
	}
	/** A full copy of the data object (its contained objects copied too). */
	private static BaseDO fullClone(BaseDO baseDO) throws ApplicationException {
		try {
			return (BaseDO) baseDO.fullClone();
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException(e);
		}
	}
}
