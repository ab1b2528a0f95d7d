package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.HasImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LogicalUnit extends Loggable implements NodeList {
    
    private List<Node> _rootLevelDOs = new ArrayList<Node>();
    private List<Node> _nonTearOffDefinitions = new ArrayList<Node>();
    /**
     * Set once a non tear off definitions element has been read, and never reset.
     */
    private boolean _nonTearOfDefinitionsFound = false;
    
    /**
     * Its order gives the tie-break when sorting root nodes of the same type.
     */
    private List _diagramNodeList = new ArrayList();
    
    /**
     * Holds the first instantiated root level object.
     */
    private BaseDO _topLevelDO = null;
    
    private ImportProperties _importProperties = new ImportProperties();
    
    /**
     * Maps each node of the unit of work to the import properties that govern its processing.
     */
    private HashMap _propertiesMap = new HashMap();
    
    /**
     * Maps old id strings from the import file to their new values. Entries are added as objects
     * are instantiated and then applied to later nodes.
     */
    private HashMap _substitutions = new HashMap();
    
    private XMLHandler _xmlHandler = null;
    private APISession _apiSession = null;
    private ImportRuleEngine _rulesEngine = new ImportRuleEngine();
    
    /**
     * Passed to test case creation after instantiation. May still be null at that point.
     */
    private List _templateRDMTestCases = null;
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
    
}
