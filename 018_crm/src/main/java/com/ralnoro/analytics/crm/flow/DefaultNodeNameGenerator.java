package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generate default names for CI Nodes. Nodes of a node type are numbered in
 * sequence such that first occurance of the node type doesn't have a number,
 * subsequent nodes have (1), (2), ...
 * <p>
 * The generator keeps a map of (node definition ID, count) pairs. It can be
 * instantiated with an initial map, with a list of FlowKeyValuePair objects,
 * or with only the flow, in which case all known node definitions start
 * without a count. Repeated calls to <code>getNextNodeTypeCount</code> or
 * <code>getNextDefaultNodeName</code> return the next available count or
 * default node name.
 * <p>
 * <code>makeNameUnique</code> makes a name unique within the CI Object.
 * 
 */

public class DefaultNodeNameGenerator {

	/**
	 * Keys are node definition IDs and values are Integer counts. -1 means no node of that type
	 * yet, so the next request returns 0 and the name gets no suffix.
	 */
	private volatile Map _nodeTypeCounts = null;
	private volatile CIFlow _ciFlow = null;

	/*
	 * Logger that is not bound to a session
	 */
	private static Log _logWithoutSid = LoggingService.getInstance().getLog(
			MAUtil.class.getName());

	public DefaultNodeNameGenerator(CIFlow ciFlow) throws ApplicationException {
		setCIFlow(ciFlow);
		setNodeTypeCounts(createInitialNodeNameCountMap());
	}

	/**
	 * Set the initial state of this class for node naming.
	 * 
	 * @param map
	 *            the initial (node definition ID, count) map.
	 */
	public DefaultNodeNameGenerator(CIFlow ciFlow, Map map) {
		setCIFlow(ciFlow);
		setNodeTypeCounts(map);
	}

	/**
	 * Set the initial state of this class for node naming.
	 * 
	 * @param nameValueList
	 *            this describes the initial (Type, Count) on all nodes in a
	 *            flow.
	 */
	public DefaultNodeNameGenerator(CIFlow ciFlow, List nameValueList)
			throws ApplicationException {
		Map nodeNameCountMap = new HashMap();
		setCIFlow(ciFlow);
		if (nameValueList != null) {
			// copy each (type, count) pair into the map
			Iterator i = nameValueList.iterator();
			while (i.hasNext()) {
				FlowKeyValuePair kvp = (FlowKeyValuePair) i.next();
				// Values are cast to Integer in getNextNodeTypeCount, so each pair's value must be
				// an Integer.
				nodeNameCountMap.put(kvp.getKey(), kvp.getValue());
			}
		} else
			nodeNameCountMap = createInitialNodeNameCountMap();
		setNodeTypeCounts(nodeNameCountMap);
	}

	/**
	 * @return Returns the nodeTypeCounts.
	 */
	private Map getNodeTypeCounts() {
		return _nodeTypeCounts;
	}

	private void setNodeTypeCounts(Map map) {
		this._nodeTypeCounts = map;
	}

	/**
	 * returns the next highest ID value for this nodeType and increments it,
	 * such that
	 * 
	 * <pre><code>
	 *             a = getNextNodeTypeCount(&quot;myNode&quot;);
	 *             b = getNextNodeTypeCount(&quot;myNode&quot;);
	 *             where b &gt; a
	 * </code></pre>
	 * 
	 * if nodeType not found in the map, assumes it is a new nodeType and sets
	 * value to 0.
	 * 
	 * @return next highest ID value for this nodeType.
	 */
	public int getNextNodeTypeCount(String nodeID) {
		Map nodeTypeCounts = this.getNodeTypeCounts();

		// With no map loaded, 0 is returned and nothing is recorded.
		if (nodeTypeCounts == null) {
			if (getLog().isWarnEnabled()) {
				StringBuffer stb = new StringBuffer(80);
				stb.append("getNextNodeTypeCount called for node type ");
				stb.append(nodeID);
				stb.append(" before node type/count map loaded.");

				getLog().warn(stb);
			}

			return 0;
		}

		if (this.getNodeTypeCounts().containsKey(nodeID)) {

			// Increments the stored count. For example, -1 returns 0 and stores 0; the next call
			// returns 1 and stores 1.
			Integer currMax = (Integer) nodeTypeCounts.get(nodeID);
			int nextValue = currMax.intValue() + 1;
			currMax = new Integer(nextValue);

			nodeTypeCounts.remove(nodeID);
			nodeTypeCounts.put(nodeID, currMax);

			return nextValue;
		} else {
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer(80);
				stb.append("getNextNodeTypeCount called for node type ");
				stb.append(nodeID);
				stb
						.append(" which wasn't found in map, assume is a new node type.");

				getLog().debug(stb);
			}
			// An unknown type starts at 0, so its next call returns 1.
			Integer firstNo = new Integer(0);

			nodeTypeCounts.put(nodeID, firstNo);

			return 0;
		}
	}

	/**
	 * Get the next default generated name for the CI Node specified. The
	 * nodeType is used to identify "type".
	 * 
	 * @param nodeDefID
	 *            type of node, i.e. "communication"
	 * @return default name for that node type. i.e. "communication", or
	 *         "communication(2)"
	 * @throws ApplicationException
	 */
	public String getNextDefaultNodeName(String nodeDefID)
			throws ApplicationException {

		StringBuffer name = new StringBuffer(25);

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		NodeDefinitionDO ndo = maConfig.getNodeDefinition(getCIFlow()
				.getMASession().getSessionId(), nodeDefID);

		if (ndo != null) {
			name.append(ndo.getLabel());

			// The count is keyed by the definition's own ID, not by the nodeDefID passed in. For
			// example, label "Select" gives "Select", then "Select(1)", then "Select(2)".
			int nodeTypeCount = getNextNodeTypeCount(ndo.getId());

			if (nodeTypeCount > 0)
				name.append("(").append(nodeTypeCount).append(")");

			return name.toString();
		}
		StringBuffer errMsg = new StringBuffer(80);
		errMsg.append("Unknown Node Definition ID: ").append(nodeDefID);

		// An unknown definition ID throws a CodingException instead of producing a name.
		throw new CodingException(errMsg.toString());

	}

	/**
	 * Modify a node name so that it is unique in the flow
	 * 
	 * @param baseName
	 *            if baseName doesn't end with "(n)", (n) will be appended to
	 *            baseName
	 * @param nodeType
	 *            type of node
	 * @return returns baseName if baseName is not used on the flow, otherwise
	 *         baseName(n)
	 */
	public String makeNameUnique(String baseName, int nodeType)
			throws ApplicationException {

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		NodeDefinitionDO ndo = maConfig.getNodeDefinition(getCIFlow()
				.getMASession().getSessionId(), nodeType);

		String nodeDefID = null;
		if (ndo != null)
			nodeDefID = ndo.getId();

		if (nodeDefID == null)
			throw new CodingException(
					"Unable to find nodeDefinitionID for nodeType "
							+ Integer.toString(nodeType));

		if (baseName == null)
			throw new CodingException("null base name passed in to makeNameUnique");

		if (getCIFlow() == null)
			throw new ApplicationException("Default name generator doesn't have a session associated with it.");

		// if name is unique, return base name
		if (getCIFlow().getCINodeByName(baseName) == null) {
			return baseName;
		}

		StringBuffer newName = new StringBuffer(30);
		newName.append(baseName);

		boolean needToAppendParenN = false;

		// A name keeps its own suffix only if its last "(" is closed by the final character and
		// the text between parses as an integer. "Cell(3)" keeps its suffix, while "Cell()",
		// "Cell(a)" and "Cell(3)x" get "(n)" appended.
		int lparenLoc = newName.lastIndexOf("(");
		if (lparenLoc == -1)
			needToAppendParenN = true;
		else {
			int rparenLoc = newName.indexOf(")", lparenLoc);
			if (rparenLoc != newName.length() - 1)
				needToAppendParenN = true;
			else {
				// +1 to skip the lparen, rparenLoc is the rparen
				String maybeNum = newName.substring(lparenLoc + 1, rparenLoc);

				try {
					Integer.valueOf(maybeNum);
				} catch (NumberFormatException ne) {
					needToAppendParenN = true;
				}
			}
		}

		// if basename doesn't end with (n), add one and replace lparenLoc to
		// point to "(n)"
		if (needToAppendParenN) {
			int num = getNextNodeTypeCount(nodeDefID);

			// A first-of-type request returns 0, so a second call moves to 1. This avoids "(0)"
			// whenever the count map is loaded.
			if (num <= 0) // its 0 or -1 so there was no object, so do it again
				num = getNextNodeTypeCount(nodeDefID);

			newName.append("(").append(num).append(")");

			// After appending, lparenLoc points at the new "(".
			lparenLoc = newName.lastIndexOf("(");

			while (getCIFlow().getCINodeByName(newName.toString()) != null) {
				num = getNextNodeTypeCount(nodeDefID);

				if (num <= 0)
					num = getNextNodeTypeCount(nodeDefID);

				newName.replace(lparenLoc + 1, newName.length() - 1, Integer
						.toString(num));
			}
		} else {
			// otherwise, just loop with "(n)" until unique name is found.
			while (getCIFlow().getCINodeByName(newName.toString()) != null) {
				int num = getNextNodeTypeCount(nodeDefID);

				if (num <= 0)
					num = getNextNodeTypeCount(nodeDefID);

				// Only the digits between the parentheses are replaced; the closing ")" is kept.
				newName.replace(lparenLoc + 1, newName.length() - 1, Integer
						.toString(num));

			}
		}

		return newName.toString();

	}

	/**
	 * Get a list of FlowKeyValuePair for all pairs in nodeTypeCounts.
	 * 
	 * @return a List of FlowKeyValuePair where key=nodeDefinitionID,
	 *         value=node count.
	 */
	public List getKeyValueList() {
		Map kvMap = this.getNodeTypeCounts();
		Set keySet = kvMap.keySet();
		// The order follows HashMap iteration, not the counts.
		List keyValueList = new ArrayList(keySet.size());
		Iterator i = keySet.iterator();
		while (i.hasNext()) {
			Object key = i.next();
			keyValueList.add(new FlowKeyValuePair(key, kvMap.get(key)));
		}
		return keyValueList;
	}

	/**
	 * Instantiate an empty map, fill it with all know nodeDefnintionIDs. A call
	 * to getNextNodeTypeCount will then result in a name with no serial number
	 * - i.e. firsts nodename on the node, etc.
	 * 
	 * @return Map with all known nodeDefinitionIDs pointing to -1, to be
	 *         replaced by new serial numbers with each new node of that type
	 *         added to the flow.
	 * @throws ApplicationException
	 */
	private Map createInitialNodeNameCountMap() throws ApplicationException {
		Map nodeNameCountMap = new HashMap();

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		List ndoList = maConfig.getAllNodeDefinitions(getCIFlow()
				.getMASession().getSessionId());

		if (ndoList == null)
			throw new InfrastructureException(
					"Unable to obtain list of all NodeDefinitionDOs");

		// Put all known nodeTypes into nodeNameCountMap with -1 values
		Iterator i = ndoList.iterator();
		while (i.hasNext()) {
			NodeDefinitionDO ndo = (NodeDefinitionDO) i.next();
			// Null definitions are skipped. Every other ID starts at -1, so its first node is
			// named without a number.
			if (ndo != null) {
				nodeNameCountMap.put(ndo.getId(),
						new Integer(-1));
			}
		}
		return nodeNameCountMap;
	}

	private CIFlow getCIFlow() {
		return _ciFlow;
	}

	private void setCIFlow(CIFlow ciFlow) {
		this._ciFlow = ciFlow;
	}

	private Log getLog() {
		return _logWithoutSid;
	}

}
