package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: DefaultNodeNameGenerator.java</p>
 * <p>Description: This class is used to generate default node names for Flows. 
 * You create an instance of this class, passing a CIFlow object, when creating 
 * or opening a flow. Then when you need to assign node names, call
 * getNextDefaultNodeName() or makeNameUnique().</p>
 *  
 * <p>The first counter value is zero; the first name generated for a node
 * type carries no number, later ones are suffixed "(n)".</p>
 * <p>getNextNodeTypeCount returns an int. Caller is responsible for formatting
 * it as it sees fit, see getNextDefaultNodeName()</p>
 * 
 * <p>updateNodeNumberMap is useful when reading a flow and the name of a node 
 * is in the default name family, held out as "Node Name(999)".</p>
 */
public class DefaultNodeNameGenerator
{   
    /** Log without any session ID context */
    private static Log _logWithoutSid = LoggingService.getInstance()
    				.getLog (MAUtil.class.getName()); 
    /** Key to map is String: node type id
     *  Values are Integers: most recent number used */
    private volatile Map _nodeTypeCounts = null;
    /** Instance of concrete implementation of Flow */
    private volatile CIFlow _ciFlow = null;
    
    /** 
     * Constructor
     * @param ciFlow   
     * @throws ApplicationException
     */
    public DefaultNodeNameGenerator (CIFlow ciFlow) throws ApplicationException {
        // The flow must be set before the map is built, because createInitialNodeNameCountMap
        // reads the session ID through the flow.
        setCIFlow (ciFlow);
        setNodeTypeCounts (createInitialNodeNameCountMap());
    }
    
    
    /** 
     * Constructor
     * @param ciFlow
     * @param nameValueMap
     */
    public DefaultNodeNameGenerator (CIFlow ciFlow, Map nameValueMap) {
        setCIFlow (ciFlow);
        // The passed map is used directly, not copied. Counts recorded by this generator also
        // change the caller's map. Its values must be Integers, because getNextNodeTypeCount casts
        // them.
        setNodeTypeCounts (nameValueMap); 
    }
    
    /**
     * This method performs initialization based on using the content of a List
     * of FlowKeyValuePairs to populate the name generator.
     */
    public DefaultNodeNameGenerator (CIFlow ciFlow, List nameValueList) throws ApplicationException {
        Map nodeNameCountMap = new HashMap();
        Iterator i = null;
        setCIFlow (ciFlow);
        if (nameValueList != null) {
            i = nameValueList.iterator();
            while (i.hasNext()) {
                FlowKeyValuePair kvp = (FlowKeyValuePair) i.next();
                // Each value must be an Integer; getNextNodeTypeCount casts map values to Integer.
                nodeNameCountMap.put (kvp.getKey(), kvp.getValue());
            }     
        }
        else {
            nodeNameCountMap = createInitialNodeNameCountMap();
        }
        setNodeTypeCounts (nodeNameCountMap);
    }
    
    /** 
     * Get the map which is created and maintained by this instance. Note that
     * callers may change the returned map as needed, e.g. put/remove/set values. 
     * Using this method could leave this object in a bad state. */
    private Map getNodeTypeCounts() {
        return _nodeTypeCounts;
    }
    
    
    /** Set the map to be used by this instance to something which is not newly
     * created. This is generally only used when the Map has been converted 
     * from a List into a map. */
    private void setNodeTypeCounts (Map map) {
        _nodeTypeCounts = map;
    }

    /**
     * This method obtains the number of the next node type name, i.e.
     * getNextNodeTypeCount("includeFile") would return the first
     * value of 0, then the second via 1, then 2, etc. 
     * @param nodeID  ID of the nodeDefinition object
     */
    public int getNextNodeTypeCount (String nodeID) {
        return getNextNodeTypeCount (nodeID, true);
    }


    
    /**
     * This method obtains the number of the next node type name, i.e.
     * getNextNodeTypeCount("includeFile") would return the first
     * value of 0, then the second via 1, then 2, etc. 
     * @param nodeID ID of the nodeDefinition object
     * @param increment If true, the internal tracking value associated with the
     * nodeID is incremented. If false, just returns the next number but doesn't
     * modify the value associated with the nodeID in the map, i.e.
     * repeated calls with false return the same value.
     */
    public int getNextNodeTypeCount (String nodeID, boolean increment) {

        int nextValue = 0;
        Map nodeTypeCounts = getNodeTypeCounts();

        // this should never happen...
        if (nodeTypeCounts == null) {
            if (getLog().isWarnEnabled()) {
                StringBuffer stb = new StringBuffer (80);
                stb.append ("getNextNodeTypeCount called for node type ");
                stb.append (nodeID);
                stb.append (" before node type/count map loaded.");
                getLog().warn (stb);
            }
            // fake out and try to keep things going forward...            
            return 0;
        }
        
        // Do we know about the node type (map behavior conceals String/Object compares)?
        if (getNodeTypeCounts().containsKey (nodeID)) {
            // yes, get the current max number
            Integer currMax = (Integer) nodeTypeCounts.get (nodeID);
            // and return the next number
            nextValue = currMax.intValue()+1;
            // With increment false, the map is left alone, so repeated peeks return the same
            // value.
            currMax = new Integer (nextValue);
            if (increment) {
                nodeTypeCounts.remove (nodeID);
                nodeTypeCounts.put (nodeID,currMax); 
            }    
            return nextValue;
        }
        // A new node type, record it. Since this is the first
        // node type we're seeing, it is added to the map and returned as
        // zero, meaning the first instance of this node type (positionwise)
        // is zero
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer (80);
            stb.append ("getNextNodeTypeCount called for node type ");
            stb.append (nodeID);
            stb.append (" which wasn't found in map, assume is a new node type.");
            getLog().debug (stb);
        }
        Integer firstNo = new Integer (0);
        // When incrementing, a new type is stored as 0, so the next call for it returns 1. This
        // matches a type seeded with -1 that has already been asked once.
        if (increment) {
            nodeTypeCounts.put (nodeID, firstNo);
        }
        return firstNo;

    }

    /**
     * Used on a new flow to quickly obtain the next sequential node name.
     * @param ndID  The ID of the node definition
     * @param assignedNames  List of default names already used
     * @return String name to be passed to createNode
     */
    public String getNextDefaultNodeName (String ndID, Collection<String> assignedNames) throws ApplicationException {
        StringBuilder  name = new StringBuilder (60);
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        // The lookup is per session; an unknown ID gives null and leads to the CodingException
        // below.
        NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO (
                    getCIFlow().getMASession().getSessionId(), ndID);

        if (null == assignedNames) {
            assignedNames = new ArrayList<String>(0);
        }
        // Note this could be sped up by obtaining the formatted node name and searching
        // for it in the map: if in map, assigned name's start with this name, process it
        // if its "n" value is larger.
        if (ndo != null)  {
           String rv = null;
           String baseName = DefaultNodeDefinitions.getClientLabelForDefaultNodeOnly (ndo.getNodeType(), ndo.getLabel());
           do {
               name.setLength(0);
               name.append (baseName);
               // Each pass advances the counter, so numbers already taken in assignedNames are
               // used up rather than reused. For example, with a stored -1 and assignedNames
               // holding "Select" and "Select(1)", the passes give 0, 1 and 2, and the result is
               // "Select(2)".
               int nodeTypeCount = getNextNodeTypeCount (ndID);
               // The first number for a type (0) yields the bare base name. Only later numbers get
               // a "(n)" suffix.
               if (nodeTypeCount > 0) {
                  name.append ('(').append(nodeTypeCount).append(')');
               }
               rv = name.toString();
           }
           while (assignedNames.contains (rv));
           return rv;
        }
        StringBuilder errMsg = new StringBuilder (80);
        errMsg.append ("Unknown Node Definition ID: ").append(ndID);
        throw new CodingException (errMsg.toString());
        
    } // getNextDefaultNodeName


        
    /**
     * Updates node numbering info for the passed node. If the
     * node's number is greater than the last seen, resets the last seen,
     * so that the next default name created for the node's type will not
     * collide with the passed node's to-be-updated number.
     * @param nodeDefID  ID of node definition for this node
     * @param nodeName Name to be applied to the node.
     * @throws ApplicationException
     */
    public void updateNodeNumberMap (int nodeDefID, String nodeName) throws ApplicationException {

        // if passing nulls...
        if (nodeName == null) return;
        
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO (
              getCIFlow().getMASession().getSessionId(), nodeDefID);

        StringBuffer name = new StringBuffer (25);
        // Load the requested data
        if (ndo != null) {
            name.append (ndo.getLabel());
            // Is the node's name of the form <NodeType> (n), where n is
            // a digit
            int closeParenLoc = nodeName.lastIndexOf (")");
            int openParenLoc = nodeName.lastIndexOf ("(");
            // The "(" must not be the first character, and at least one character must lie between
            // the parentheses. The ")" does not have to be last, so "Select(3) copy" is read as 3.
            if (openParenLoc > 0 && closeParenLoc > 0 && closeParenLoc > openParenLoc+1) {
               String nbrStr = nodeName.substring (openParenLoc+1,closeParenLoc);
               int nbr = -1; 
               try {
                  // Integer.valueOf also accepts a leading sign, so "(-2)" parses. A negative
                  // number is always below mapNumber, so it leaves the map unchanged.
                  nbr = Integer.valueOf (nbrStr);
               } catch (NumberFormatException e) {
                  // A non-numeric "(…)" leaves the counter untouched, because the count lookup
                  // comes after this return.
                  return; // (n) is not a number, so we return.
               }
               String typeStr = nodeName.substring (0,openParenLoc);
               
               // Does the number for the node reach the next one? If so we
               // update it, so that future requests for the node type provide
               // the new number in the 'sequence' 
               // however, this works only for those using the default name
               // generator.
               int mapNumber = getNextNodeTypeCount(ndo.getId(), false);
               if (nbr >= mapNumber) {
                   setHighWaterMark (ndo.getId(), nbr);
               }
               // otherwise the list is unchanged.          
            }
            // else ignore nodes with name like "segment 1".
            return;
        }
        
        StringBuffer errMsg = new StringBuffer (80);
        errMsg.append ("Unknown Node Definition ID: ").append(nodeDefID);
        throw new ApplicationException (errMsg.toString());    	
    } // updateNodeNumberMap

    
    
    /**
     * Returns the passed base name if no node in the flow uses it yet;
     * otherwise adds or replaces an auto-generated "(n)" count at the end
     * until the name is unique in the flow and to the audience control groups.
     * @param baseName Base name to be made unique. Must not be null.
     * @param nodeType Node type used to look up the node definition
     */
    public String makeNameUnique (String baseName, int nodeType) throws ApplicationException {
        
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO (
              getCIFlow().getMASession().getSessionId(), nodeType);

        String nodeDefID = null;
        if (ndo != null)
           nodeDefID = ndo.getId();

        
        // Ensure passed values consistent at a minimum...
        if (nodeDefID == null)
           throw new CodingException ("Unable to find nodeDefinitionID for nodeType " +  
                 Integer.toString(nodeType));
        
        if (baseName == null) 
           throw new CodingException ("null base name passed in to makeNameUnique");
        
        if (getCIFlow() == null)
           throw new ApplicationException ("Default name generator doesn't have a session associated with it.");

        // Ensure the passedName isn't used already.
        if (getCIFlow().getCINodeByName(baseName) == null) {
            // not used, accept it
            return baseName;
        }
        
        // Needed below (the "rename the node if not unique...")
        StringBuffer newName = new StringBuffer(30); 
        newName.append (baseName);
        
        boolean needToAppendParenN = false;
        
        int lparenLoc = newName.lastIndexOf("(");
        
        // no "(n)" at all, affix one
        if (lparenLoc == -1) {
            needToAppendParenN = true;
        }
        else {
            // Is the existing "(n)" at the end?
            int rparenLoc = newName.indexOf (")",lparenLoc);
            // This also covers a "(" with no ")" after it. In that case indexOf returns -1, which
            // can never equal length-1 here.
            if ( rparenLoc != newName.length()-1) {
                needToAppendParenN = true;
            }
            else {
               // An empty "()" or any non-numeric text between the parentheses throws, and a new
               // "(n)" is appended after it.
               String maybeNum = newName.substring (lparenLoc+1,rparenLoc);
               try {
                 Integer.valueOf (maybeNum);
               }
               catch (NumberFormatException ne) {
                 needToAppendParenN = true;  // ready for new "(n)"
               }
            }
        }
        
        // We pretty much know the name isn't used, but we compare again in the
        // while loop below in case we conflict via a later chosen number.
        if (needToAppendParenN == true) {
            
          int num = getNextNodeTypeCount (nodeDefID);
          // A count of 0 would produce a "(0)" suffix. Asking again moves a fresh or initial (-1)
          // entry on to 1, so generated suffixes start at "(1)".
          if (num <= 0) {
              num = getNextNodeTypeCount (nodeDefID);
          }
          newName.append("(").append(num).append(")");
          // This points lparenLoc at the newly appended "(", so the replace in the loop below
          // rewrites that number and not an earlier parenthesis in the base name.
          lparenLoc = newName.lastIndexOf ("(");
        }

        
        // The name must be free among the flow's nodes and also unique to the audience control
        // groups. A name that is free in the flow can still loop here.
        while (getCIFlow().getCINodeByName (newName.toString()) != null ||
              !getCIFlow().isNameUniqueToAudienceControlGroups (newName.toString()))
        {
            int num = getNextNodeTypeCount (nodeDefID);
            // Same rule as above: skip 0 so the loop never writes "(0)".
            if (num <= 0) {
                num = getNextNodeTypeCount (nodeDefID);
                //Note this should rarely happen as makeNameUnique is called only
                //when we know the "n" does not exist in the map.
            }
            // Replaces only the characters between the last "(" and the closing ")", so the ")"
            // stays at the end. For example, "Select(2)" becomes "Select(7)" when the counter
            // gives 7. This works because both branches above leave newName ending in ")".
            newName.replace (lparenLoc+1, newName.length()-1, 
                             Integer.toString(num));
         }

        return newName.toString();
        
    } // makeNameUnique
    
    /* Returns the key/value pairs used by the name generator as a list. Note
     * that the returned list is NOT linked/related to the name generator. 
     * @return The keys and values as a list of FlowKeyValuePairs.
     */
    public List getKeyValueList() {
        
        Map kvMap = getNodeTypeCounts();
        Set keySet = kvMap.keySet();
        
        List keyValueList = new ArrayList(keySet.size());

        for (Iterator i = keySet.iterator(); i.hasNext(); ) {
            Object key = i.next();
            // The list is new, but each pair holds the same key and value objects as the map.
            keyValueList.add (new FlowKeyValuePair (key, kvMap.get(key)));
        }

        return keyValueList;
    }
    
    
    /**
     * Obtains the list of all known node definitions and creates a map of their
     * IDs, assigning each a value of -1, indicating that no
     * nodes have yet been seen. getNextNodeTypeCount will return zero the first
     * time each is called for a particular class of nodes.
     */
    private Map createInitialNodeNameCountMap() throws ApplicationException{

        Map nodeNameCountMap = new HashMap();        
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        List ndoList = maConfig.getAllNodeDefinitions (
                getCIFlow().getMASession().getSessionId());
        
        // Without the definition list no type can be seeded, so construction fails rather than
        // starting with an empty map.
        if (ndoList == null) {
            throw new InfrastructureException ("Unable to obtain list of all NodeDefinitionDOs");
        }
        
        // Now, copy the DOs into the map
        for (Iterator i = ndoList.iterator(); i.hasNext();) {
            NodeDefinitionConciseInfoDO ndo = (NodeDefinitionConciseInfoDO) i.next();
            // Null entries in the definition list are skipped.
            if (ndo != null) {
                // -1 means no node of this type has been seen yet. The first getNextNodeTypeCount
                // then returns 0, which is the unnumbered name.
                nodeNameCountMap.put (ndo.getId(), new Integer (-1));
            }
        }    
        return nodeNameCountMap;
    }
    
    /** Obtains the value of the CI flow assigned to this instance. */
    private CIFlow getCIFlow() {
       return _ciFlow;
    }
    
    /** 
     * Sets the CIFlow instance used to obtain information about the current
     * session and about the names used in the flow. This field should be only
     * set at instance creation and shouldn't be nulled out or changed at any
     * other time. Not yet checked. */
    private void setCIFlow (CIFlow ciFlow) {
       _ciFlow = ciFlow;
    }
    
    /** Obtains the log to be used for messages. */
    private Log getLog() {
        return _logWithoutSid;
    }

    /**
     * Sets the map entry for the node type to the passed number.
     * This is needed when reading an existing flow (see updateNodeNumberMap)
     */
    private void setHighWaterMark (String nodeType, int nbr) {

            if (_nodeTypeCounts.containsKey (nodeType)) {
              _nodeTypeCounts.remove (nodeType);
            }
            // nbr is boxed to an Integer, which matches the cast in getNextNodeTypeCount. The
            // stored value is nbr itself, so the next count for this type is nbr+1.
            _nodeTypeCounts.put (nodeType, nbr);        
    } 

    
}
