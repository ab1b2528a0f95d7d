package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.util.DateHandler;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.MASearch.MatchType;
import com.ralnoro.analytics.crm.auxdataio.util.MultipleSearchItem;
import com.ralnoro.analytics.crm.auxdataio.util.SearchItem;
import com.ralnoro.analytics.crm.auxdataio.util.UnicodeReaderFactory;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This is the main class for reading/processing the XML request file.
 */
public class MAExtractRequest extends Loggable {
    /**
     * Used to determine the detail level of the object that was returned in the XML representation.
     * This class describes all of the data in the object. (See EXPLICIT for more info).
     */
    public static final int DETAIL_ALL = 1;

    /**
     * Used to determine the detail level of the object that was returned in the XML representation.
     * This class describes only those fields that were explicitly set in a search request.
     * For instance, for a CampaignList class where the XML was a blank <CampaignList></CampaignList>,
     * everything would be returned in ALL mode, but all the fields would not be returned in EXPLICIT mode
     * (since none were specified in the search).
     */
    public static final int DETAIL_EXPLICIT = 2;

    public static final String DETAIL_ALL_KEY = "ALL";

    public static final String DETAIL_EXPLICIT_KEY = "EXPLICIT";

    public static class MAExtractRequestException extends Exception {

        public MAExtractRequestException(String msg) {
            super(msg);
        }
        
        public MAExtractRequestException(String msg, Throwable t) {
            super(msg, t);
        }
    }

    /**
     * Each row starts with a request type name. The remaining entries are the only child names
     * that may carry a search (see isSearchField) under that type. Children that are not searches
     * are not limited by this table. Names match case-sensitively.
     */
    private String[][] FIELDS = {
            { "CampaignDefinitionDO",
                "CampaignType", "DateModified", "Description", "Folder", "FolderDO", "Id", "Name", "Owner", "WhoModified" },

            { "CampaignGroupDefinitionDO",
                "DateModified", "Description", "Folder", "FolderDO", "Id", "Name", "WhoModified" },

            { "CampaignDO",
                "CampaignType", "Code", "DateModified", "Description", "EndDate", "Folder", "FolderDO",
                "Id", "Name", "Owner", "StartDate" },

            { "CommunicationDefinitionDO",
                "Channel", "DateModified", "Description", "Folder", "FolderDO", "Id", "Name", "Staging", "WhoModified" },

            { "CommunicationDO",
                "CampaignId", "CampaignName", "Code", "DateModified", "Description", "EndDate", "Folder", "FolderDO",
                "Id", "Name", "StartDate" },

            { "CustomNodeDefinitionDO",
                "DateModified", "DefinitionType", "DefinitionTypeDescription", "Id", "Label", "Name",
                "ProcessDescription", "ProcessFolder", "ProcessName", "WhoModified" },

            { "ExportDefinitionDO",
                "ChannelID", "DateCreated", "DateModified", "Description", "Folder", "FolderDO", "Id",
                "InfoMapUrl", "Name", "OutputType", "SubjectID", "WhoModified" },

            { "FieldInfoGroupDO",
                "DateModified", "Description", "Folder", "FolderDO", "Id", "Name", "WhoModified" },

            { "ResponseListItemDO",
                "Code", "Description", "Folder", "FolderDO", "Id", "Name", "WhoModified" },

            { "SeedListDO",
                "DateModified", "Description", "Folder", "FolderDO", "Id", "InfoMapUrl", "Name", "WhoModified" },

            { "TreatmentCampaignSetDO",
                "DateCreated", "DateModified", "Description", "Folder", "FolderDO", "Id", "Name", "WhoModified" },

            { "TreatmentDO",
                "Code", "DateCreated", "DateModified", "Description", "Folder", "FolderDO", "Id", "Name", "WhoModified" } }

    ;
    private Document doc = null;

    private Node topNode = null;

    private int docDetailLevel;

    private int detailLevel;

    /**
     * -1 places the cursor before the first request, as with a fresh ResultSet. next() must run
     * before getValue or the search methods see any fields.
     */
    private int nodeIndex = -1;

    private String nodeType = "";

    private Node currentNode = null;

    private int fieldIndex = -1;

    private boolean requestValid = false;

    // Node values
    private List reqNodes = new ArrayList();

    // Fields (children) of node currently being processed
    private List fieldNodes = new ArrayList();

    private String defaultParentFolder = null;

    private boolean defaultPropertiesLoaded = false;

    private boolean defaultOperatorEquals = false;

    private APISession apiSession = null;

    private XMLHandler _xmlHandler = null;

    public MAExtractRequest(Log log, APISession apiSession) throws ApplicationException {
        setLog(log);
        setAPISession(apiSession);
        initialise();
    }

    public MAExtractRequest(Node requestNode,
                            Log log,
                            APISession apiSession) throws ApplicationException {
        setLog(log);
        setAPISession(apiSession);
        initialise();
        // A null node leaves the object empty until readDoc or readXML is called.
        if (requestNode!=null) {
            readXML(requestNode);      
        }
    }

    /**
     * Reset all instance variables.
     */
    private void initialise() throws ApplicationException {
        // doc, topNode, defaultParentFolder and the loaded properties are kept; the cursor
        // position, field lists and detail levels are reset.
        docDetailLevel = DETAIL_ALL;
        detailLevel = DETAIL_ALL;
        nodeIndex = -1;
        nodeType = "";
        currentNode = null;
        fieldIndex = -1;
        requestValid = false;
        reqNodes = new ArrayList();
        fieldNodes = new ArrayList();
        getDefaultProperties();
    }

    // TODO: Consider making this a package default so that the search classes can use it
    /**
     * Determine if a certain node exists in the object hierarchy that was retrieved.  Note that
     * this assumes a single instance of the object for cases where a container object has multiple
     * instances of the same type of object.
     * 
     * @param fldName The field that you're checking.
     * @param treeLocation The names of the objects in the hierarchy of the object you're looking
     * for.  For example, for the "Name" of TkCell number 3 in a TkCampaign object, "Name" would
     * have a treeLocation of {"TkCampaignList", "TkCampaign".  (TkCellList isn't needed since
     * it's just a container).
     * @return True or false based on whether the value should be returned.
     * @throws CodingException
     * @throws ApplicationException
     */
    public boolean isIncluded(String fldName,
                              Stack treeLocation) throws CodingException,
                                                         ApplicationException {
        // topNode is set only by readDoc or readXML, so this throws until one of them has run.
        if (topNode == null) {
            throw new CodingException(
                    "isIncluded: This method not supported when MAExtractRequest is intialised with a complete xml document rather than a request node.");
        }

        boolean levelNotFound = false;
        boolean retVal = false;
        String nextLevel = "";
        int currDetailLevel = DETAIL_ALL;

        // A Stack iterates from bottom to top, so the first element pushed must name the top node
        // and each later one a child of the level before it. The walk moves the cursor:
        // currentNode, reqNodes and fieldNodes are left on the deepest level reached. An empty
        // stack skips the loop and yields true.
        Iterator iter = treeLocation.iterator();
        while (iter.hasNext()) {
            if (nextLevel.equals("")) {
                nextLevel = (String) iter.next();
                String topLevel = goTopLevel();
                currDetailLevel = getDetailLevel();
                if (!nextLevel.equals(topLevel)) {
                    throw new CodingException(
                            "isIncluded: Top level of object not the same as treeLocation passed in."
                                    + " (Top Level/Next Level) = (" + topLevel + "/"
                                    + nextLevel + ")");
                }
            }
            else {
                nextLevel = (String) iter.next();
                if (goDownOneLevel(nextLevel)) {
                    currDetailLevel = getDetailLevel();
                }
                else {
                    // A missing level takes the detail level of the deepest level found. Under ALL
                    // everything below it is returned; under EXPLICIT nothing is.
                    levelNotFound = true;
                    if (currDetailLevel == DETAIL_ALL) {
                        retVal = true;
                    }
                    else {
                        retVal = false;
                    }
                    break;
                }
            }
        }

        // When every level was found, ALL includes every field, while EXPLICIT includes only
        // fields given as child elements of the deepest node. Example: with detail="EXPLICIT" and
        // children Id and Name, a check for "Description" returns false.
        if (!levelNotFound) {
            if (currDetailLevel == DETAIL_ALL) {
                retVal = true;
            }
            else if (isFieldPresent(fldName)) {
                retVal = true;
            }
            else {
                retVal = false;
            }
        }
        return retVal;
    }

    private boolean goDownOneLevel(String nextLevel) throws CodingException,
                                                    ApplicationException {
        return switchToNode(nextLevel);
    }

    /**
     * Looks at the routine's top node and sets the detail level properly and readies the program
     * to start processing child nodes.
     * 
     * @return topNode The type of the root node of the current object being processed.
     */
    private String goTopLevel() throws CodingException, ApplicationException {
        if (topNode == null) {
            throw new CodingException(
                    "goTopLevel: This method not supported when MAExtractRequest is intialised with a complete xml document rather than a request node.");
        }
        // Makes the top node the only request and, through next(), loads its children as
        // fieldNodes, so isIncluded restarts from the top on every call.
        readNode(topNode);
        String ret = topNode.getNodeName();
        if (hasNext()) {
            try {
                next();
            }
            catch (MAExtractRequestException e) {
                Log.printStackTrace(this, e);
            }
        }
        return ret;
    }

    /**
     * Get the detail level of the node currently being processed.
     * 
     * @return Detail Level
     */

    public int getDetailLevel() {
        return detailLevel;
    }

    public String getDetailLevelAsString() {
        return getDetailLevelAsString(this.detailLevel);
    }

    public String getDetailLevelAsString(int detail) {
        String s;
        // Any value other than DETAIL_EXPLICIT, including invalid ones, is reported as ALL.
        if (detail==MAExtractRequest.DETAIL_EXPLICIT) {
            s = new String(MAExtractRequest.DETAIL_EXPLICIT_KEY);
        } else {
            s = new String(MAExtractRequest.DETAIL_ALL_KEY);
        }
        return s;
    }   
    
    public int getDetailLevelAsInt(String detail) {
        int i;
        // Unlike setDetailLevel(String), an unrecognised string maps to ALL instead of throwing.
        // detail must not be null.
        if (detail.equalsIgnoreCase(MAExtractRequest.DETAIL_EXPLICIT_KEY)) {
            i = MAExtractRequest.DETAIL_EXPLICIT;
        } else {
            i = MAExtractRequest.DETAIL_ALL;
        }
        return i;
    }

    /**
     * Set detail level based on that level set on the node passed in, or closest parent with the
     * detail attribute set.
     * 
     * @param node
     * @throws MAExtractRequestException
     */
    public void setDetailLevel(Node node) throws MAExtractRequestException {
        Node thisNode = node;
        String detailAttribute = "";

        detailAttribute = getAttribute(thisNode, "detail", "");
        // An empty detail="" is treated like a missing attribute and the walk continues upward.
        // The walk stops at an element named MAExtractRequest, or just past the Document node,
        // whose parent is null; either way ALL applies. An <MAPromotionRequest> root has no name
        // stop and ends at the null parent. A value other than ALL or EXPLICIT throws from
        // setDetailLevel(String).
        while (detailAttribute.equals("")) {
            if (thisNode.getNodeName().equals("MAExtractRequest")) {
                detailAttribute = DETAIL_ALL_KEY;
            }
            else {
                thisNode = thisNode.getParentNode();
                if (thisNode == null) {
                    detailAttribute = DETAIL_ALL_KEY;
                    continue;
                }
                detailAttribute = getAttribute(thisNode, "detail", "");
            }
        }
        setDetailLevel(detailAttribute);
    }

    /**
     * Set detail level based on currentNode or closest parent with detail attribute set.
     * 
     * @throws MAExtractRequestException
     */
    public void setDetailLevel() throws MAExtractRequestException {
        setDetailLevel(this.currentNode);
    }

    /**
     * Set up the detail level for the current request mode.
     * 
     * @param level Detail level (DETAIL_ALL or DETAIL_EXPLICIT)
     */
    public void setDetailLevel(int level) throws MAExtractRequestException {
        if (level != DETAIL_ALL && level != DETAIL_EXPLICIT) {
            throw new MAExtractRequestException("Invalid detail level: "
                    + (new Integer(level)).toString());
        }
        else {
            detailLevel = level;
        }
    }

    /**
     * Set up the detail level for the current request mode.
     * 
     * @param level Detail level ("ALL" or "EXPLICIT" -- case doesn't matter.)
     */
    public void setDetailLevel(String level) throws MAExtractRequestException {
        if (level.compareToIgnoreCase(DETAIL_ALL_KEY) == 0) {
            detailLevel = DETAIL_ALL;
        }
        else if (level.compareToIgnoreCase(DETAIL_EXPLICIT_KEY) == 0) {
            detailLevel = DETAIL_EXPLICIT;
        }
        else {
            throw new MAExtractRequestException("Invalid detail level: " + level
                    + " (should be ALL or EXPLICIT)");
        }
    }

    /**
     * Set up the detail level for the document mode. Document mode is a less granular level than
     * the detail level for the object in case someone only wants the top level.
     * 
     * @param level Detail level. Only supports DETAIL_ALL or DETAIL_EXPLICIT.
     */
    public void setDocDetailLevel(int level) throws MAExtractRequestException {
        if (level != DETAIL_ALL && level != DETAIL_EXPLICIT) {
            throw new MAExtractRequestException("Invalid document detail level: "
                    + (new Integer(level)).toString());
        }
        else {
            docDetailLevel = level;
        }
    }

    /**
     * Set up the document detail level for the current request mode. Document mode is a less
     * granular level than the detail level for the object in case someone only wants the top level.
     * 
     * @param level Detail level. Only supports ALL or EXPLICIT (case doesn't matter).
     */
    public void setDocDetailLevel(String level) throws MAExtractRequestException {
        if (level.compareToIgnoreCase(DETAIL_ALL_KEY) == 0) {
            docDetailLevel = DETAIL_ALL;
        }
        else if (level.compareToIgnoreCase(DETAIL_EXPLICIT_KEY) == 0) {
            docDetailLevel = DETAIL_EXPLICIT;
        }
        else {
            throw new MAExtractRequestException("Invalid document detail level: " + level
                    + " (should be ALL or EXPLICIT)");
        }
    }

    /**
     * Read the doc.
     * 
     * @param thisDoc The XML DOM Document to process.
     */
    public void readDoc(Document thisDoc) throws MAExtractRequestException,
                                         ApplicationException {
        initialise();
        getLog().println("Start extract request processing");
        doc = thisDoc;
        try {
            // A missing attribute on the root means ALL; an invalid one throws and is rewrapped
            // below.
            this.setDocDetailLevel(getAttribute(doc.getDocumentElement(),
                    "detail", "ALL"));
            setTopNodeFromDoc();
            // Leaves nodeIndex at -1, so the caller moves to the first request with next().
            validateRootRequest();
        }
        catch (Exception e) {
            // The inner message is reused when present, so the caller sees the specific cause.
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                throw new MAExtractRequestException(e.getMessage(), e);
            }
            else {
                throw new MAExtractRequestException("Problem reading extract request from the Document", e);
            }
        }
    }

    /**
     * Read the doc from XML file.
     * 
     * @param xmlInput Name of the file containing the XML.
     */
    public void readDocFromFile(String xmlInput) throws MAExtractRequestException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			DocumentBuilderFactory.newInstance();

			// Do not resolve external entities in the request file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			DocumentBuilder parser = factory.newDocumentBuilder();

			// Obtain a FileInputStream
			String enc = null;
            FileInputStream fis = UnicodeReaderFactory.fileInputStream(xmlInput);
            try {
                InputSource source = UnicodeReaderFactory.inputSource(fis, enc);
                doc = parser.parse(source);
            } 
            finally {
                // The stream is closed before readDoc, since the parsed DOM no longer needs it.
                UnicodeReaderFactory.close(null, fis);
            }

			this.readDoc(doc);
		}
		catch (Exception e) {
			// Any failure, including one raised by readDoc, is rewrapped with this general
			// message; the cause is kept.
			throw new MAExtractRequestException("Problem reading extract request from the XML", e);
		}

	}


    private void setTopNodeFromDoc() {

        topNode = doc.getDocumentElement();

    }

    private void validateRootRequest() throws MAExtractRequestException {
        String requestName = doc.getDocumentElement().getNodeName();
        if (!(requestName.equalsIgnoreCase("MAExtractRequest") ||
        		requestName.equalsIgnoreCase("MAPromotionRequest"))) {
            throw new MAExtractRequestException(
                    "Invalid XML Extract Request: root node must be <MAExtractRequest> or <MAPromotionRequest>");
        }
        // Cleared so a repeated call does not append to earlier nodes. Document order is kept, and
        // next() walks the list in that order.
        reqNodes.clear();
        NodeList children = doc.getDocumentElement().getChildNodes();
        if (children != null) {
            for (int j = 0; j < children.getLength(); j++) {
                Node node = children.item(j);
                String nodeName = node.getNodeName();
                // Children that are not elements, such as whitespace text and comments, are
                // ignored.
                if ((node.getNodeType() == Node.ELEMENT_NODE) && (nodeName == null)) {
                    throw new MAExtractRequestException(
                            "Invalid XML Extract Request: null element node name found");
                }
                // Make sure this is a supported request type
                else if (node.getNodeType() == Node.ELEMENT_NODE
                        && !nodeName.equals("CampaignDO")
                		&& !nodeName.equals("CampaignDefinitionDO")
                		&& !nodeName.equals("CampaignGroupDefinitionDO")
                		&& !nodeName.equals("CommunicationDO")
                		&& !nodeName.equals("CommunicationDefinitionDO")
                		&& !nodeName.equals("CustomNodeDefinitionDO")
                		&& !nodeName.equals("ExportDefinitionDO")
                		&& !nodeName.equals("FieldInfoGroupDO")
                		&& !nodeName.equals("FieldInfoTagDO")
                		&& !nodeName.equals("FlowDO")
                		&& !nodeName.equals("EventDataDO")
                		&& !nodeName.equals("IdentifierDO")
                		&& !nodeName.equals("NodeDO")
                		&& !nodeName.equals("ProcessDO")
                		&& !nodeName.equals("ResponseListItemDO")
                		&& !nodeName.equals("SeedListDO")
                		&& !nodeName.equals("ReplyDefinitionDO")
                		&& !nodeName.equals("TreatmentDO")
                		&& !nodeName.equals("TreatmentCampaignSetDO")
                        ) {
                    throw new MAExtractRequestException("Invalid XML Extract Request: "
                            + node.getNodeName() + " is not supported as a request type");
                }
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    reqNodes.add(node);
                }
            }
        }
    }

    /**
     * Get list of valid elements from the node list passed in.
     * 
     * @param nodeList
     */
    private List getValidNodesAsList(NodeList nodeList) {
        List retNodesAsList = new ArrayList();
        if (nodeList != null) {
            for (int j = 0; j < nodeList.getLength(); j++) {
                Node node = nodeList.item(j);
                if ((node.getNodeType() == Node.ELEMENT_NODE)
                        && (node.getNodeName() != null)) {
                    retNodesAsList.add(node);
                }
            }
        }
        return retNodesAsList;
    }

    // TODO: Should be add a forward() method so we don't go backward through nodes?
    /**
     * Check to see if there is another node in the list left. Equivalent to ResultSet.next();
     * 
     * @return True or false depending on whether or not there is another node.
     */
    public boolean hasNext() {
        boolean retVal = false;
        // With three request nodes this is true at nodeIndex -1, 0 and 1, and false at 2.
        if (nodeIndex < (reqNodes.size() - 1)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Move to the next node in the XML. Equivalent to ResultSet.next();
     * 
     * @return The type of node you moved to.
     */
    public String next() throws MAExtractRequestException {

        if (!hasNext()) {
            throw new MAExtractRequestException(
                    "Invalid attempt to move to next request.");
        }
        nodeIndex++;
        currentNode = (Node) reqNodes.get(nodeIndex);
        nodeType = currentNode.getNodeName();

        // Set up the next level of Nodes
        setDetailLevel();

        // Validate current request and get field list
        try {
            // Every type sent to validateRequest must have a row in FIELDS, or findRequestIndex
            // throws. NodeDO has its own search list and FlowDO is refused. The other types
            // accepted by validateRootRequest (FieldInfoTagDO, EventDataDO, IdentifierDO,
            // ProcessDO, ReplyDefinitionDO) go to validateFields, which checks no search field
            // names.
            if (nodeType.equals("CampaignDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("CampaignDefinitionDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("CampaignGroupDefinitionDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("CommunicationDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("CommunicationDefinitionDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("CustomNodeDefinitionDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("ExportDefinitionDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("FieldInfoGroupDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("FlowDO")) {
                throw new CodingException("FlowDO extract request no longer valid.");
            }
            else if (nodeType.equals("NodeDO")) {
                fieldNodes = validateNodeFields();
            }
            else if (nodeType.equals("SeedListDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("ResponseListItemDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("TreatmentCampaignSetDO")) {
                fieldNodes = validateRequest();
            }
            else if (nodeType.equals("TreatmentDO")) {
                fieldNodes = validateRequest();
            }
            else {
                fieldNodes = validateFields();
            }
        }
        catch (CodingException e) {
            throw new MAExtractRequestException("Error in MAExtractRequest.", e);
        }
        return nodeType;
    }

    /**
     * Validate the request and return a list of valid nodes.
     * 
     */
    private List validateNodeFields() throws CodingException,
                                     MAExtractRequestException {

        List fldList = new ArrayList();

        if (currentNode == null) {
            throw new CodingException("Invalid call to validateNodeFields:"
                    + " currentNode is null");
        }
        else if (!currentNode.getNodeName().equals("NodeDO")) {
            throw new CodingException("Invalid call to validateNodeFields:"
                    + " currentNode (" + currentNode.getNodeName() + ") is not <NodeDO>");
        }
        else {
            NodeList children = currentNode.getChildNodes();
            if (children != null) {
                for (int j = 0; j < children.getLength(); j++) {
                    Node node = children.item(j);
                    if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == null)) {
                        throw new MAExtractRequestException(
                                "Invalid XML Extract Field: null element node name found");
                    }
                    else if (node.getNodeType() == Node.ELEMENT_NODE) {
                        // Make sure it's a supported field
                        if (isSearchField(node)) {
                            // Only search fields are limited to this list; other children of
                            // NodeDO are returned as output fields.
                            if ((!node.getNodeName().equals("FlowId")) 
                                    && (!node.getNodeName().equals("FlowName"))
                                    && (!node.getNodeName().equals("Id"))
                                    && (!node.getNodeName().equals("Name"))
                                    && (!node.getNodeName().equals("Description"))
                                    && (!node.getNodeName().equals("MemberTable"))
                                    && (!node.getNodeName().equals("NodeType"))
                                    && (!node.getNodeName().equals("Folder"))
                                    && (!node.getNodeName().equals("FolderDO"))
                                    && (!node.getNodeName().equals("DateModified"))
                                    && (!node.getNodeName().equals("LastRunOn"))
                                    ) {
                                throw new MAExtractRequestException("Invalid XML Extract Search Field: "
                                        + node.getNodeName()
                                        + " not currently supported as a search type");
                            }
                        }
                        fldList.add(node);
                    }
                }
            }
        }
        return fldList;
    }

    /**
     * Validate the request and return a list of valid nodes.
     * 
     */
    private List validateFlowFields() throws CodingException,
                                     MAExtractRequestException {

        List fldList = new ArrayList();

        if (currentNode == null) {
            throw new CodingException("Invalid call to validateFlowFields:"
                    + " currentNode is null");
        }
        else if (!currentNode.getNodeName().equals("FlowDO")) {
            throw new CodingException("Invalid call to validateFlowFields:"
                    + " currentNode (" + currentNode.getNodeName() + ") is not <FlowDO>");
        }
        else {
            NodeList children = currentNode.getChildNodes();
            if (children != null) {
                for (int j = 0; j < children.getLength(); j++) {
                    Node node = children.item(j);
                    if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == null)) {
                        throw new MAExtractRequestException(
                                "Invalid XML Extract Field: null element node name found");
                    }
                    else if (node.getNodeType() == Node.ELEMENT_NODE) {
                        // Make sure it's a supported field
                        if (isSearchField(node)) {
                            if ((!node.getNodeName().equals("Id")) 
                                    && (!node.getNodeName().equals("Name"))
                                    && (!node.getNodeName().equals("Owner"))
                                    && (!node.getNodeName().equals("Folder"))
                                    && (!node.getNodeName().equals("FolderDO"))
                                    && (!node.getNodeName().equals("DateModified"))
                                    && (!node.getNodeName().equals("DateLastRun"))
                                    ) {
                                throw new MAExtractRequestException("Invalid XML Extract Search Field: "
                                        + node.getNodeName()
                                        + " not currently supported as a search type");
                            }
                        }
                        fldList.add(node);
                    }
                }
            }
        }
        return fldList;
    }


    /**
     * Return a list of valid nodes from the currentNode.
     */
    private List validateFields() throws MAExtractRequestException {

        List fldList = new ArrayList();

        // currentNode must be set. All child elements are returned, and none are checked as search
        // fields.
        NodeList children = currentNode.getChildNodes();
        if (children != null) {
            for (int j = 0; j < children.getLength(); j++) {
                Node node = children.item(j);
                if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == null)) {
                    throw new MAExtractRequestException(
                            "Invalid XML Extract Field: null element node name found");
                }
                else if (node.getNodeType() == Node.ELEMENT_NODE) {
                    fldList.add(node);
                }
            }
        }

        return fldList;
    }

    /**
     * Get the value of a particular node. Works like ResultSet.getString("fieldName") where
     * fieldName is actually the name of a node.
     * 
     * @param valueName The name of the field you're looking for.
     */
    public String getValue(String valueName) {
        return getValue(fieldNodes, valueName);
    }

    /**
     * Get the value of a particular field. Works like ResultSet.getString("fieldName") where
     * fieldName is actually the name of a node.
     * 
     * @param valueName The name of the field you're looking for.
     */
    public String getValue(NodeList nodeList, String valueName) {
        List newList = new ArrayList();
        for (int i = 0; i < nodeList.getLength(); i++) {
            newList.add(nodeList.item(i));
        }
        return getValue(newList, valueName);
    }

    /**
     * Get the value of a particular field. Works like ResultSet.getString("fieldName") where
     * fieldName is actually the name of a node.
     * 
     * @param valueName The name of the field you're looking for.
     */
    public String getValue(List nodeList, String valueName) {
        // An absent field and an empty element both give "", so callers cannot tell them apart
        // here. Only the first node of that name is read.
        Node foundNode = null;
        String retVal = "";

        foundNode = findNode(nodeList, valueName);
        if (foundNode != null) {
            retVal = XMLHandler.getElementValue(foundNode);
        }

        return retVal;
    }

    /**
     * For a node passed in (as a String), see if it is present in the list of
     * valid Nodes. TODO: Revisit this. All the fields may not be used in searches.
     * 
     * @return boolean true if the field is in the list, false if not.
     */
    public boolean isFieldPresent(String fieldName) {
        boolean retVal = false;

        if (findNode(fieldNodes, fieldName) != null) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * See if there is a nested node under the object currently being processed.
     * 
     * @param nodeName Name of node to look for (something like "TkCampaignList").
     * @return true if the node was found (and will have become the new object to process),
     * false if not found.
     */
    public boolean switchToNode(String nodeName) throws CodingException,
                                                ApplicationException {
        Node node = null;
        Node foundNode = null;
        boolean found = false;

        // Only the children of the current request are searched. On a match readNode discards the
        // current list and position, so a caller stepping through requests with next() cannot
        // resume afterwards.
        foundNode = findNode(fieldNodes, nodeName);
        if (foundNode != null) {
            // Now the object being processed with be the node which was found.
            readNode(foundNode);
            found = true;
            // After readNode the single node always leaves hasNext() true, so this makes the found
            // node current and loads its children. A failure there is logged and found still
            // returns true.
            if (hasNext()) {
                try {
                    next();
                }
                catch (MAExtractRequestException e) {
                    Log.printStackTrace(this, e);
                }
            }
        }
        return found;
    }

    /**
     * Get a search item from a node.
     * 
     * @param valueName The name of the node.
     */
    public SearchItem getSearchItem(String valueName,
                                       MatchType matchType) throws ApplicationException {
        return getSearchItem(fieldNodes, valueName, matchType, true);
    }

    /**
     * Get a search item from a node.
     * 
     * @param valueName The name of the node.
     * @return A SearchItem
     */
    public SearchItem getSearchItem(String valueName) throws ApplicationException {
        // Passes false for the default '=' operator. The List overloads that lack this argument
        // pass true.
        return getSearchItem(valueName, false);
    }

    /**
     * Get a search item from a node.
     * 
     * @param valueName The name of the node.
     * @param defaultOperatorEqualsThisItem True to use '=' operator as a default (overrides default
     * set for the XML).
     * @return A SearchItem
     */
    public SearchItem getSearchItem(String valueName,
                                       boolean defaultOperatorEqualsThisItem) throws ApplicationException {
        return getSearchItem(fieldNodes, valueName, MatchType.NON_DATE,
                defaultOperatorEqualsThisItem);
    }

    /**
     * Get a search item from a node.
     * 
     * @param nodeList List of nodes to search for (generally the child nodes of the node being
     * processed).
     * @param valueName The name of the node.
     * @param matchType DATE to put the search item into date mode, otherwise NON_DATE.
     * @return A SearchItem
     */
    public SearchItem getSearchItem(NodeList nodeList,
                                       String valueName,
                                       MatchType matchType,
                                       boolean defaultOperatorEqualsThisItem) throws ApplicationException {
        return getSearchItem(convertToList(nodeList), valueName, matchType,
                defaultOperatorEqualsThisItem);
    }

    /**
     * Convert a NodeList to a List.
     * 
     * @param nodeList The list of nodes
     * @return The list of nodes.
     */
    private List convertToList(NodeList nodeList) {
        List newList = new ArrayList();
        for (int i = 0; i < nodeList.getLength(); i++) {
            newList.add(nodeList.item(i));
        }
        return newList;
    }

    /**
     * Get a search item from a node.
     * 
     * @param nodeList List of nodes to search for (generally the child nodes of the node being
     * processed).
     * @param valueName The name of the node.
     * @return A SearchItem
     */
    public SearchItem getSearchItem(List nodeList,
                                        String valueName) throws ApplicationException {
        return getSearchItem(nodeList, valueName, MatchType.NON_DATE);
    }

    /**
     * Get a search item from a node.
     * 
     * @param nodeList List of nodes to search for (generally the child nodes of the node being
     * processed).
     * @param valueName The name of the node.
     * @param matchType DATE to put the search item into date mode, otherwise NON_DATE.
     * @return A SearchItem
     */
    public SearchItem getSearchItem(List nodeList,
                                       String valueName,
                                       MatchType matchType) throws ApplicationException {
        return getSearchItem(nodeList, valueName, matchType, true);
    }

    /**
     * Get a search item from a node.
     * 
     * @param nodeList List of nodes to search for (generally the child nodes of the node being
     * processed).
     * @param valueName The name of the node.
     * @param matchType DATE to put the search item into date mode, otherwise NON_DATE.
     * @param defaultOperatorEqualsThisItem True to use '=' operator as a default (overrides
     * default set for the XML).
     * @return A SearchItem
     */
    public SearchItem getSearchItem(List nodeList,
                                       String valueName,
                                       MatchType matchType,
                                       boolean defaultOperatorEqualsThisItem) throws ApplicationException {
        Node foundNode = null;
        SearchItem retSI = null;

        foundNode = findNode(nodeList, valueName);
        if (foundNode != null) {

            // Child elements named Value turn the field into a multi-value search, with one item
            // per Value, each using the same default-operator flag. Example:
            // <Code><Value>A</Value><Value>B</Value></Code> yields a MultipleSearchItem with two
            // items.
            List <Node> valueNodes = this.getXMLHandler().findChildNodes(foundNode, "Value");

            if (valueNodes.size() > 0) {
                // multiple values (assume "IN" search)
                MultipleSearchItem msi = new MultipleSearchItem();
                for (Node valueNode : valueNodes) {
                    SearchItem searchItem = SearchItem.makeSearchItem(valueNode, defaultOperatorEqualsThisItem);
                    msi.addSearchItem(searchItem);
                }
                retSI = msi;
            }
            else { // single value
                retSI = SearchItem.makeSearchItem(foundNode, defaultOperatorEqualsThisItem);
            }

        }

        // A missing field returns null and is never put into date mode.
        if (retSI != null && matchType == MatchType.DATE) {
            DateHandler dateHandler = new DateHandler(this.getLog());
            retSI.setToDateMode(dateHandler);
        }

        return retSI;
    }

    /**
     * Get a search Folder based on the desired folder node name passed in, falling back to a
     * "FolderDO" element.
     * 
     * @param folderElement Type of folder you want (may be something like "Folder" for a parent
     * folder of an object, or "ProcessFolder" for a parent folder of a Node). This is the value as
     * set in the xml search file.
     * @return A FolderDO or null.
     */
    public FolderDO getSearchFolder(String folderElement) throws ApplicationException {

        Node foundNode = null;
        FolderDO fsV = null;
        foundNode = findNode(fieldNodes, folderElement);
        // The requested element wins over FolderDO when both are present.
        if (foundNode == null) {
            // Fall back to a 'FolderDO' element when the requested one is not present.
            foundNode = findNode(fieldNodes, "FolderDO");
        }
        if (foundNode != null) {
            String nodeName = foundNode.getNodeName();
            if (nodeName.equals(folderElement) || nodeName.equals("FolderDO")) {
                // Make sure there are attributes specified
                NamedNodeMap nodeMap = foundNode.getAttributes();
                if (nodeMap != null) {
                    // Make sure the operator attribute has been set in the XML.
                    Node opNode = nodeMap.getNamedItem("operator");
                    // Without an operator attribute, and with the property default off, the method
                    // returns null even though a folder element exists.
                    if ((opNode != null) || defaultOperatorEquals) {
                        // Build a folder search value object based on the XML
                        List childNodes = convertToList(foundNode.getChildNodes());
                        SearchItem name = getSearchItem(childNodes, "Name");
                        SearchItem dateModified = getSearchItem(childNodes, "DateModified");
                        SearchItem parentFolder = getSearchItem(childNodes, "ParentFolder");
                        SearchItem owner = getSearchItem(childNodes, "Owner");
                        SearchItem versionNumber = getSearchItem(childNodes, "VersionNumber");
                        fsV = new FolderDO();
                        if (name != null) {
                            fsV.setName(name.getValue());
                        }
                        else {
                            // An absent Name gives an empty string rather than null.
                            fsV.setName("");
                        }
                        if (dateModified != null) {
                            try {
                                // The SHORT pattern follows the JVM default locale. An unparsable
                                // value is logged and the date is left unset rather than failing
                                // the request.
                                fsV.setDateModified(DateFormat.getDateInstance(DateFormat.SHORT).parse(
                                        dateModified.getValue()));
                            }
                            catch (ParseException e) {
                                Log.printStackTrace(this, e);
                            }
                        }
                        if (parentFolder != null) {
                            fsV.setParentFolder(parentFolder.getValue());
                        }
                        else {
                            // This may be null if no default folder was set, or if the business
                            // context supplied no root data folder.
                            fsV.setParentFolder(defaultParentFolder);
                        }
                        if (owner != null) {
                            fsV.setOwner(owner.getValue());
                        }
                        if (versionNumber != null) {
                            fsV.setVersionNumber(versionNumber.getValue());
                        }
                    } // if opNode!=null
                } // if NodeMap!=null
            } // if folder nodes
        } // if not null
        return fsV;
    }

    /**
     * Read the xml.
     * 
     * @param node The XML node to process.
     */
    public void readXML(Node node) throws ApplicationException {
        initialise();
        doc = node.getOwnerDocument();
        try {
            // The detail attribute is read from the document root even when node lies deeper. If
            // it is invalid, the error is logged and neither topNode nor reqNodes is set from
            // node.
            this.setDocDetailLevel(getAttribute(doc.getDocumentElement(),
                    "detail", "ALL"));
            topNode = node;
            readNode(node);
        }
        catch (MAExtractRequestException e) {
            Log.printStackTrace(this, e);
        }
    }

    /**
     * Reset the state and add the node to reqNodes.
     * 
     * @param node The XML node
     */
    private void readNode(Node node) throws ApplicationException {
        // Wipes all cursor state, so the node becomes the only entry in reqNodes with nodeIndex at
        // -1. Callers must call next() before its children are loaded into fieldNodes. doc,
        // topNode and the loaded properties survive this reset.
        initialise();

        if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName() != null) {
            reqNodes.add(node);
            try {
                // An invalid detail attribute is logged, and the level stays ALL as set by
                // initialise.
                setDetailLevel(node);
            }
            catch (MAExtractRequestException e) {
                Log.printStackTrace(this, e);
            }
        }
        else {
            throw new CodingException(
                    "readNode: Node passed in is not an ELEMENT node or is null.");
        }
    }

    /**
     * Find the matching node and return it or null if not found.
     * 
     * @param nodeList List of nodes to search through or null to search through all top-level
     * elements.
     * @param nodeName Name of node to find.
     * @return The matching Node or null.
     */
    public Node findNode(List nodeList, String nodeName) {
        Node node = null;
        Node foundNode = null;

        // Null means search the request list instead of a field list. Only the first node with the
        // name is returned, so later duplicates are never seen. Names match case-sensitively.
        if (nodeList == null) {
            nodeList = this.reqNodes;
        }
        Iterator iter = nodeList.iterator();
        while (iter.hasNext()) {
            node = (Node) iter.next();
            if (node != null) {
                if (node.getNodeName().equals(nodeName)) {
                    foundNode = node;
                    break;
                }
            }
        }
        return foundNode;
    }

    /**
     * Find all nodes not processed yet and return their names in a list.
     * 
     * @param nodeList List of nodes to search through.
     * @param usedNodeNames List of node names that have been processed.
     * @return A List containing the names of all of the chosen nodes that weren't processed.
     */
    public List findUnusedNodes(NodeList nodeList, List usedNodeNames) {
        Node node = null;
        List nodesToCheck = new ArrayList();
        List unusedNodeNames = new ArrayList();

        // A null list checks the request list; otherwise only element children are checked. A name
        // missing from usedNodeNames appears once per node carrying it. usedNodeNames must not be
        // null.
        if (nodeList == null) {
            nodesToCheck = reqNodes;
        }
        else {
            nodesToCheck = getValidNodesAsList(nodeList);
        }

        Iterator iter = nodesToCheck.iterator();
        while (iter.hasNext()) {
            node = (Node) iter.next();
            if (node != null) {
                String currentNodeName = node.getNodeName();
                if (!usedNodeNames.contains(currentNodeName)) {
                    unusedNodeNames.add(currentNodeName);
                }
            }
        }
        return unusedNodeNames;
    }

    /**
     * Get the attribute from the node. The calling method may provide a default for situations when
     * the attribute was not supplied in the XML.
     * 
     * @param node The inquiry node.
     * @param attrName Name of the attribute to find.
     * @param defaultValue Default value to set for the return value if nothing found in the XML.
     * @return The attribute.
     */
    public String getAttribute(Node node, String attrName, String defaultValue) {
        String retVal = null;
        NamedNodeMap nodeMap = node.getAttributes();
        if (nodeMap != null) {
            // Make sure the attribute has been set in the XML.
            Node opNode = nodeMap.getNamedItem(attrName);
            // An attribute present with an empty value returns "", not the default. Nodes without
            // attribute maps, such as the Document, always get the default.
            if (opNode != null) {
                retVal = opNode.getNodeValue();
            }
            else {
                retVal = defaultValue;
            }
        }
        else {
            retVal = defaultValue;
        }
        return retVal;
    }

    /**
     * Check to see if an attribute exists for the node passed in.
     * 
     * @param node The inquiry node.
     * @param attrName Name of the attribute to find.
     * @return True or false based on whether the attribute was set in the XML.
     */
    public boolean isAttribute(Node node, String attrName) {
        boolean retVal = false;
        NamedNodeMap nodeMap = node.getAttributes();
        if (nodeMap != null) {
            // Make sure the attribute has been set in the XML.
            Node opNode = nodeMap.getNamedItem(attrName);
            if (opNode != null) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Check to see if a field appears to be a search field based on whether or not the operator
     * attribute has been set in the XML. This can only be used at the top level of the object since
     * attributes are only supported for search values at the top-level (no lowwer level IC objects
     * allow searches the same way).
     * 
     * @param node The inquiry node.
     * @return True or false based on whether a search field was set in the XML.
     */
    public boolean isSearchField(Node node) {
        boolean retVal = false;
        // With xml.default.operatorequals=true, any element with a non-empty value counts as a
        // search field. So <Name>abc</Name> becomes a search without an operator attribute, while
        // an empty <Name/> stays a plain output field.
        retVal = isAttribute(node, "operator");
        if (!retVal && defaultOperatorEquals) {
            if (XMLHandler.getElementValue(node).length() > 0) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Get the current node being processed.
     */
    public Node getCurrentNode() {
        return currentNode;
    }

    /**
     * Get document detail level, which is a main "domain" mode that is valid for the entire request
     * no matter how deep down we go in the processing. See getDetailLevel() for detail-level within
     * a domain.
     * 
     * @return The detail level.
     */
    public int getDocDetailLevel() {
        return docDetailLevel;
    }

    /**
     * Set the parent folder of a type of folder when no parent folder is passed in.
     * 
     * @param parentFolder
     */
    public void setDefaultParentFolder(String parentFolder) {
    	defaultParentFolder = parentFolder;
    }

    /**
     * Set the parent folder given a business context
     * @param context
     */
    public void setDefaultParentFolder(BusinessContextDO context) {
    	String parentFolderName = null;
    	// A null context, or one without a root data folder, clears any earlier default to null.
    	if (context != null) {
    		FolderDO rootDataFolder = context.getRootDataFolder();
    		if (rootDataFolder != null) {
    			parentFolderName = rootDataFolder.getName();
    		}
    	}
    	setDefaultParentFolder(parentFolderName);
    }

    private void getDefaultProperties() {

        // The flag is not cleared by initialise, so the file is read at most once per instance and
        // later edits to it are not seen.
        if (!defaultPropertiesLoaded) {
            Properties pFile = new Properties();
            // The file is read relative to the working directory. A missing or unreadable file
            // leaves pFile empty, and the default of false applies.
            try (FileInputStream propertiesStream = new FileInputStream("Auxdataio.properties")) {
                pFile.load(propertiesStream);
            }
            catch (FileNotFoundException e) {
            }
            catch (IOException e) {
            }

            String defOpEquals = pFile.getProperty("xml.default.operatorequals",
                    "false");
            // Only "true", in any case, enables it; any other value disables it.
            if (defOpEquals.equalsIgnoreCase("true")) {
                defaultOperatorEquals = true;
            }
            else {
                defaultOperatorEquals = false;
            }


            // TODO: Read in other parameters here if necessary (once seted up)
            // As they are created, they should have a default.

            defaultPropertiesLoaded = true;
        }

    }

    private void setAPISession(APISession api) {
    	apiSession = api;
    } 
    
    /**
     * Returns every child element of the current request in document order, after checking that
     * each search field is allowed for its type in FIELDS.
     */
    private List<Node> validateRequest() throws CodingException,
	MAExtractRequestException {
	
	    List<Node> fldList = new ArrayList<Node>();

		if (currentNode == null) {
		    throw new CodingException("null request node");		
		}

		String requestName = currentNode.getNodeName();

		List fieldNames = getFields(requestName);
	
		// Now check the fields
		NodeList children = currentNode.getChildNodes();
		if (children != null) {
		    for (int j = 0; j < children.getLength(); j++) {
		        Node node = children.item(j);
		        if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == null)) {
		            throw new MAExtractRequestException(
		                "Invalid XML Extract Field: null element node name found");
		        }
		        else if (node.getNodeType() == Node.ELEMENT_NODE) {
		            // Make sure it's a supported field
		            if (isSearchField(node)) {
		                String fieldName = node.getNodeName();
		                // Only search fields are checked; other children are returned unchecked as
		                // fields to output. Example: under TreatmentDO, <Code operator="=">
		                // passes, while <Owner operator="="> throws because Owner is not in the
		                // TreatmentDO row.
		                if (!fieldNames.contains(fieldName)) {
		                    throw new MAExtractRequestException("Invalid XML Extract Search Field: "
		                        + node.getNodeName() + " not supported as a search value.");
		                }
		            }
		            fldList.add(node);
		        }
		    }
		}
		return fldList;
    }   

    private int findRequestIndex(String requestName) throws CodingException {
    	int index = -1;

    	if (requestName != null) {
    	    for (int i = 0; i<FIELDS.length; i++) {
                if (requestName.equals(FIELDS[i][0])) {
                	index = i;
                	break;
                }
    	    }
    	}

    	// Null and unknown names both end here; the lookup is case-sensitive.
    	if (index < 0) {
    		StringBuffer buf = new StringBuffer("<");
    		buf.append(requestName).append("> is not a valid request");
    		throw new CodingException(buf.toString());
    	}
    	
    	return index;
    }

    private List<String> getFields(String request) throws CodingException {
        return getFields(findRequestIndex(request));
    }

    private List<String> getFields(int requestIndex) {
        List<String> fields = new ArrayList<String>();
        
        // An index outside the table yields an empty list rather than an error. Example: the
        // CampaignGroupDefinitionDO row yields its seven field names, without the type name.
        if (requestIndex >= 0 && requestIndex < FIELDS.length) {
        
        	String[] strings = FIELDS[requestIndex];
        
        	boolean first = true;

        	// The first entry is the request name, the rest are its fields
        	for (String string : strings) {
        		if (!first) {
        			fields.add(string);
          		}
        		first = false;
        	}
        }
        return fields;
    }
    
    public String getNodeType() {
    	return this.nodeType;
    }

    private XMLHandler getXMLHandler() throws ApplicationException {
    	// Created once on first use, so it keeps the session held at that moment.
    	if (this._xmlHandler == null) {
    	    this._xmlHandler = new XMLHandler(this.getLog());
    	    this._xmlHandler.setAPISession(this.apiSession);
    	}

    	return this._xmlHandler;
    }
}
