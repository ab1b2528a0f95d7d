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

}
